/*
 * Top bar for the recommendation pages. It inflates back, cancel, publish and author views and
 * sends taps to the presenter as MenuItem values. menuButtons maps each MenuItem to a view id, and
 * setMenu records the reverse in menuActions, so onClick can turn a view id back into the item
 * that was shown. The author avatar carries the author's user id as a view tag: setRecommendation
 * sets it, and a click reads it for navigation. Publish errors become toasts through
 * alertMessages, while progress goes to the ViewContract when there is one.
 */
package com.dorlarel.application.presentation.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.RecomMakeView;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.MenuItem;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.base.BaseCategoriesFragment;
import com.dorlarel.application.presentation.util.ToastHelper;
import com.dorlarel.application.presentation.view.DorlarelImageView;
import com.github.johnpersano.supertoasts.util.Style;

import java.util.HashMap;
import java.util.Map;

/**
 * Top bar of a recommendation page. The presenter decides which buttons appear through
 * setMenu.
 */
public class RecomTopMenuFragment extends BaseCategoriesFragment
        implements View.OnClickListener,RecomMakeView {

    //region definition
    static final Map<String, Integer> alertMessages = new HashMap<>();

    static {
        // Maps ApiError.message of a publish error to the string resource shown in the toast. Keys
        // must match those reason strings exactly.
        alertMessages.put("alert_content_not_empty", R.string.alert_content_not_empty);
        alertMessages.put("alert_title_not_empty", R.string.alert_title_not_empty);
        alertMessages.put("alert_location_not_empty", R.string.alert_location_not_empty);
        alertMessages.put("alert_des_not_empty", R.string.alert_des_not_empty);
        alertMessages.put("alert_recom_index_not_empty", R.string.alert_recom_index_not_empty);
        alertMessages.put("alert_categories_not_empty", R.string.alert_categories_not_empty);
    }

    /**
     * AUTHOR maps to the ly_author container, not the btn_author avatar. Showing AUTHOR therefore
     * reveals the whole author area, while avatar clicks still go through navigate instead of
     * onMenuItemClick.
     */
    static final Map<MenuItem, Integer> menuButtons = new HashMap<>();

    static {
        menuButtons.put(MenuItem.BACK, R.id.imgbtn_back);
        menuButtons.put(MenuItem.CANCEL, R.id.btn_cancel);
        menuButtons.put(MenuItem.AUTHOR, R.id.ly_author);
        menuButtons.put(MenuItem.PUBLISH, R.id.btn_publish);

    }

    /**
     * Reverse of menuButtons, filled by setMenu. A button clicked before its action has been
     * shown maps to null.
     */
    private Map<Integer, MenuItem> menuActions = new HashMap<>();


    /**
     * createRecom picks the mode string stored under "recom_detail_mode": true stores the edit
     * mode, false the present mode. recomId is stored as given, null included.
     */
    public static RecomTopMenuFragment newInstance(boolean createRecom, String recomId) {
        Bundle args = new Bundle();

        if (createRecom) {
            args.putString("recom_detail_mode", "recom_detail_mode_edit");
        } else {
            args.putString("recom_detail_mode", "recom_detail_mode_present");
        }

        args.putString("recom_id", recomId);

        RecomTopMenuFragment fragment = new RecomTopMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ImageButton backButton;
    Button cancelButton;
    DorlarelImageView authorAvatar;
    ViewGroup authorLayout;
    Button publishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_recom_top_menu, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);

        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // The click target is the btn_author avatar, while menuButtons shows and hides the
        // ly_author layout. onClick handles the two ids apart.
        authorAvatar = (DorlarelImageView) rootView.findViewById(R.id.btn_author);
        authorAvatar.setOnClickListener(this);

        publishButton = (Button) rootView.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);

        authorLayout = (ViewGroup) rootView.findViewById(R.id.ly_author);
        return rootView;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {

        // Every click is dropped while no presenter is attached, so neither menuActions nor the
        // avatar tag is read.
        if (!hasPresenter()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.imgbtn_back:
            case R.id.btn_publish:
                // The action comes from the most recent setMenu call.
                getPresenter().onMenuItemClick(menuActions.get(view.getId()));
                break;

            case R.id.btn_author:
                // The tag is set in setRecommendation. It is null if no author has been loaded yet.
                String userId = (String) view.getTag(R.id.tag_recom_author);
                // The avatar's view state from ViewUtils goes to navigate together with the user
                // id.
                getPresenter().navigate(userId,ViewUtils.getViewState(view));

            default:
                break;
        }

    }
    //endregion



    private void resetMenu() {
        // Hides and deselects every known button, so only the items passed next stay visible. The
        // buttons are looked up in this fragment's view: the activity holds another btn_cancel.
        for (Integer buttonId : menuButtons.values()) {
            View btm = getView().findViewById(buttonId);
            btm.setVisibility(View.GONE);
            btm.setSelected(false);
        }
    }

    @Override
    public String getMode() {
        // Falls back to the edit mode when no mode was stored. newInstance always stores one.
        return getArguments().getString("recom_detail_mode", "recom_detail_mode_edit");
    }

    @Override
    public void setRecommendation(Recommendation recom) {

        // A null recommendation or a null author leaves the avatar as it was, including any tag
        // from an earlier recommendation.
        if (recom != null) {
            User recomAuthor = recom.getAuthor();
            if (recomAuthor != null) {
                authorAvatar.setTag(R.id.tag_recom_author,recomAuthor.getUserId());
                authorAvatar.setAvatarMode(true);
                authorAvatar.loadAvatar(recomAuthor);
            }
        }

    }

    @Override
    public void setMenu(MenuItem[] items,
                              MenuItem selectItem) {
        // resetMenu runs first, so each call replaces the previous menu rather than adding to it.
        // For example, setMenu([BACK, PUBLISH], PUBLISH) hides all four views, shows imgbtn_back
        // and btn_publish with btn_publish selected, and records both ids. menuActions is not
        // cleared, but entries left from earlier calls belong to views that are now hidden.
        resetMenu();
        for (MenuItem item : items) {

            // An item that is not in menuButtons gives a null id here, and unboxing that id for
            // findViewById throws.
            Integer menuId = menuButtons.get(item);

            View btm = getView().findViewById(menuId);
            // A null selectItem selects nothing. Otherwise only the shown item equal to selectItem
            // is selected.
            if (selectItem != null && selectItem == item) {
                btm.setSelected(true);
            }
            btm.setVisibility(View.VISIBLE);
            menuActions.put(menuId, item);
        }
    }

    @Override
    public ContentPage getPage() {
        return ContentPage.RECOM_TOP_MENU;
    }

    @Override
    public String getRecomId() {
        return getArguments().getString("recom_id");
    }

    //region Toaster

    /**
     * Shows error toast to users
     *
     * @param error API ERROR
     */
    @Override
    public void showError(ApiError error) {
        // Only PUBLISH_ERROR is turned into a toast here, with its message used as the key into
        // alertMessages. Every other code goes to the base class.
        if (error.code.equals(ApiError.ErrorType.PUBLISH_ERROR)) {
            String reason = error.message;
            getToaster().showResource(alertMessages.get(reason), Style.getStyle(Style.ORANGE));
        } else {
            super.showError(error);
        }
    }

    private ToastHelper toaster;

    /**
     * getActivity is null before the fragment is attached, so the helper is built on first use and
     * kept for later toasts.
     */
    ToastHelper getToaster() {
        if (toaster == null) {
            toaster = new ToastHelper(getActivity());
        }


        return toaster;
    }

    //endregion

    //region spinning

    @Override
    public void showProgress(boolean show, DialogInterface.OnCancelListener cancelListener) {
        // With no ViewContract, both progress and messages are dropped.
        if (getViewContract() != null) {
            getViewContract().showProgress(show, cancelListener);
        }
    }

    @Override
    public void setProgress(int progress) {
        // Forwards the percentage unchanged. Without a ViewContract the value is dropped.
        if (getViewContract() != null) {
            getViewContract().setProgressPercent(progress);
        }
    }
    //endregion
}
