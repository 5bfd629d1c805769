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
import com.dorlarel.application.framework.model.Recom;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.RecomPresenter.ContentPage;
import com.dorlarel.application.framework.presenter.RecomPresenter.RecomTopMenuView;
import com.dorlarel.application.framework.presenter.RecomPresenter.TopMenuAction;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.base.BaseRecomMenuFragment;
import com.dorlarel.application.presentation.util.Toaster;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Top bar of a recommendation page. The presenter decides which buttons appear through
 * showMenuItems.
 */
public class RecomTopMenuFragment extends BaseRecomMenuFragment
        implements View.OnClickListener,RecomTopMenuView {

    //region definition
    static final Map<String, Integer> alertMessages = new HashMap<>();

    static {
        // Maps ApiError.reason of a publish error to the string resource shown in the toast. Keys
        // must match those reason strings exactly.
        alertMessages.put("alert_content_not_empty", R.string.alert_content_not_empty);
        alertMessages.put("alert_title_not_empty", R.string.alert_title_not_empty);
        alertMessages.put("alert_location_not_empty", R.string.alert_location_not_empty);
        alertMessages.put("alert_des_not_empty", R.string.alert_des_not_empty);
        alertMessages.put("alert_recom_index_not_empty", R.string.alert_recom_index_not_empty);
        alertMessages.put("alert_categories_not_empty", R.string.alert_categories_not_empty);
    }

    /**
     * Ids are looked up in the activity, not in this fragment's root. AUTHOR maps to the layout
     * ly_author, so the whole author area is shown or hidden, not only the avatar.
     */
    static final Map<TopMenuAction, Integer> menuButtons = new HashMap<>();

    static {
        menuButtons.put(TopMenuAction.BACK, R.id.imgbtn_back);
        menuButtons.put(TopMenuAction.CANCEL, R.id.btn_cancel);
        menuButtons.put(TopMenuAction.AUTHOR, R.id.ly_author);
        menuButtons.put(TopMenuAction.PUBLISH, R.id.btn_publish);

    }

    /**
     * Reverse of menuButtons, filled by showMenuItems. A button clicked before its action has been
     * shown maps to null.
     */
    private Map<Integer, TopMenuAction> menuActions = new HashMap<>();


    /**
     * createRecom picks edit mode, otherwise present mode. recomId is stored as given and returned
     * by getRecomId.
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
        View rootView = inflater.inflate(R.layout.fragment_recom_top_menu, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);

        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        authorAvatar = (DorlarelImageView) rootView.findViewById(R.id.btn_author);
        authorAvatar.setOnClickListener(this);

        publishButton = (Button) rootView.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);

        authorLayout = (ViewGroup) rootView.findViewById(R.id.ly_author);
        return rootView;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {

        if (!hasPresenter()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.imgbtn_back:
            case R.id.btn_publish:
                // The action comes from the most recent showMenuItems call.
                getPresenter().onMenuClick(menuActions.get(view.getId()));
                break;

            case R.id.btn_author:
                // The tag is set in setRecom. It is null if no author has been loaded yet.
                String userId = (String) view.getTag(R.id.tag_recom_author);
                getPresenter().onAuthorClick(userId,ViewUtils.getViewState(view));

            default:
                break;
        }

    }
    //endregion



    private void resetMenu() {
        // Hides and deselects every known button, so only the items passed next stay visible. The
        // fragment must be attached and every id present in the activity layout.
        for (Integer buttonId : menuButtons.values()) {
            View btm = getActivity().findViewById(buttonId);
            btm.setVisibility(View.GONE);
            btm.setSelected(false);
        }
    }

    @Override
    public String getMode() {
        // With no mode argument, the fragment falls back to edit mode.
        return getArguments().getString("recom_detail_mode", "recom_detail_mode_edit");
    }

    @Override
    public void setRecom(Recom recom) {

        if (recom != null) {
            User recomAuthor = recom.getAuthor();
            // With no author, the avatar and its tag keep their previous state.
            if (recomAuthor != null) {
                authorAvatar.setTag(R.id.tag_recom_author,recomAuthor.getUserId());
                authorAvatar.setAvatarMode(true);
                authorAvatar.loadAvatar(recomAuthor);
            }
        }

    }

    @Override
    public void showMenuItems(TopMenuAction[] top_types,
                              TopMenuAction selectItem) {
        // The reset has to come first so buttons from an earlier call don't stay visible.
        resetMenu();
        for (TopMenuAction item : top_types) {

            // Every item passed must be a key of menuButtons.
            Integer menuId = menuButtons.get(item);

            View btm = getActivity().findViewById(menuId);
            // Only selectItem is marked selected. A null selectItem selects nothing.
            if (selectItem != null && selectItem == item) {
                btm.setSelected(true);
            }
            btm.setVisibility(View.VISIBLE);
            menuActions.put(menuId, item);
        }
    }

    @Override
    public ContentPage getContentPage() {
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
        // Only publish errors use the local message table. All other errors go to the base
        // handling.
        if (error.type.equals(ApiError.ErrorType.PUBLISH_ERROR)) {
            String reason = error.reason;
            getToaster().showResource(alertMessages.get(reason), com.github.johnpersano.supertoasts.a.c_2.a(4));
        } else {
            super.showError(error);
        }
    }

    private Toaster toaster;

    /**
     * Created once on first use and tied to the activity attached at that moment.
     */
    Toaster getToaster() {
        if (toaster == null) {
            toaster = new Toaster(getActivity());
        }


        return toaster;
    }

    //endregion

    //region spinning

    @Override
    public void showProgress(boolean show, DialogInterface.OnCancelListener cancelListener) {
        // With no dialog helper, both progress and messages are dropped.
        if (getDialogHelper() != null) {
            getDialogHelper().showProgress(show, cancelListener);
        }
    }

    @Override
    public void showMessage(int message) {
        if (getDialogHelper() != null) {
            getDialogHelper().showMessage(message);
        }
    }
    //endregion
}
