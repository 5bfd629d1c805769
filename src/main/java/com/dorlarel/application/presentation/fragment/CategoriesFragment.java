/*
 * Shows a set of categories as checkable tags and lets the user pick at most two of them for a
 * recommendation. setItems turns each category holder into a CheckBox inside a FlowLayout and
 * stores the category id as the view's tag. onClick reads that tag back and reports the toggle to
 * the presenter, undoing any check that would go over the limit. setRecommendation ticks the boxes
 * whose tags equal the recommendation's category ids, so it finds boxes only after setItems has
 * built them.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.github.johnpersano.supertoasts.util.Style;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.CategoriesView;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.presentation.base.BaseCategoriesFragment;
import com.dorlarel.application.presentation.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.FlowLayout;

public class CategoriesFragment extends BaseCategoriesFragment implements View.OnClickListener, CategoriesView {

    /*
    * Layout members
    * */
    private FlowLayout tagLayout;

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    private LayoutInflater inflater;
    /**
     * Created lazily by getToastHelper the first time a selection is rejected, then reused.
     */
    private ToastHelper toastHelper;

    /*
    * Life cycle
    * */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflater is kept for addTagViews. setItems called before onCreateView would
        // find both this field and tagLayout null.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_having_categories, container, false);

        tagLayout = (FlowLayout) v.findViewById(R.id.flow_layout);
        return v;
    }

    @Override public ContentPage getPage() {
        return ContentPage.PICK_CATEGORIES;
    }

    /**
     * Returns null because no recommendation id is attached to this page.
     */
    @Override public String getRecomId() {
        return null;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setLoadingMore(boolean loadingMore) {

    }


    /*
    * Contract
    * */

    @Override
    public void setItems(List<Holder<Category>> categories) {
        renderTags(toTags(categories));
    }

    /**
     * Unwraps each holder. A null list yields an empty list, so renderTags then clears every tag.
     */
    private List<Category> toTags(List<Holder<Category>> categories) {
        List<Category> list = new ArrayList<>();
        if (categories != null) {
            for (Holder<Category> c : categories) {
                list.add(c.get());
            }
        }

        return list;
    }

    private void renderTags(List<Category> tags) {
        addTagViews(tagLayout, tags);
    }


    private void addTagViews(FlowLayout tagLayout, List<Category> tags) {
        // Existing tags are removed first, so every call replaces the whole set and any checked
        // state on the old boxes is lost.
        tagLayout.removeAllViews();
        for (Category tag : tags) {
            CheckBox tagView = (CheckBox) inflater.inflate(R.layout.item_tag_style, tagLayout, false);
            tagView.setText(tag.getName());
            // The category id becomes the view tag. onClick acts only when this tag is a String,
            // and checkSelectedCategories finds the box by it.
            tagView.setTag(tag.getId());
            tagView.setOnClickListener(this);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagLayout.addView(tagView, params);
        }
    }

    /**
     * Without a presenter this returns Integer.MAX_VALUE, so onClick's limit check treats the
     * selection as full and no box can be newly checked.
     */
    public int getSelectedCount() {
        return hasPresenter() ? getPresenter().getCategoryCount() : Integer.MAX_VALUE;
    }

    @Override
    public void appendItems(List<Holder<Category>> categories) {


    }

    public ToastHelper getToastHelper() {
        if (toastHelper == null) {
            toastHelper = new ToastHelper(getActivity());
        }
        return toastHelper;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already flipped its state when the click listener runs, so isChecked()
        // below is the new state.
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            Object tag = cb.getTag();
            if (tag != null && tag instanceof String) {
                //如果是从选中变成未选中
                if (!cb.isChecked()) {
                    // Unchecking is never limited and goes straight to the presenter when one is
                    // attached.
                    if (hasPresenter()) getPresenter().onCategoryToggled((String) tag, cb.isChecked());

                }
                else {

                    // Example: with two categories already counted by the presenter, checking a
                    // third gives 2 >= 2, so the box is reverted, an orange toast is shown and the
                    // presenter is not told. With one counted, the check goes through.
                    if (getSelectedCount() >= 2) {
                        cb.setChecked(false);
                        getToastHelper().showResource(R.string.alert_only_two_categories_for_one_recom,
                                Style.getStyle(Style.ORANGE));

                        return;
                    }

                    if (hasPresenter()) getPresenter().onCategoryToggled((String) tag, cb.isChecked());
                }
            }
        }
    }


    @Override
    public void setRecommendation(Recommendation recom) {
        bindRecomInfo(recom);
    }


    private void bindRecomInfo(Recommendation info) {
        if (info != null) {
            checkSelectedCategories(info.getCategories());
        }
    }


    /**
     * setChecked does not fire the click listener, so boxes ticked here are not reported through
     * onCategoryToggled. Ids with no matching box are skipped, and so is everything when the
     * fragment has no view.
     */
    protected void checkSelectedCategories(List<Recommendation.CategoryRef> categories) {
        if (categories != null) {
            for (Recommendation.CategoryRef c : categories) {
                if (getView() != null) {
                    View tag = getView().findViewWithTag(c.id);
                    if (tag != null && tag instanceof CheckBox) {
                        CheckBox cb = (CheckBox) tag;
                        cb.setChecked(true);
                    }
                }
            }
        }
    }

}
