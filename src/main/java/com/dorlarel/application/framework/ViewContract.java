package com.dorlarel.application.framework;

import android.content.DialogInterface;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.presentation.fragment.SearchTopMenuFragment;

/**
 * View接口
 *
 * What an activity offers its presenters and fragments: it opens screens, puts pages in the
 * activity's containers and shows its dialogs.
 */
public interface ViewContract {



    void goBackOrFinish();

    void showRegister();

    void openAvatarPicker(String pageType);

    void showResetPassword();

    void showSpitSlot(String userId);

    void showLikesOnRecom(String recomId);

    void showSelectRecom();

    void showSelectCategory();

    void openPersonWorks(String personId, Bundle options);

    boolean hasLikesOnRecom();

    void showCommentsOnRecom(String recomId);

    void showCategory(String categoryId, String tag);

    void showUserExistenceDialog();

    void finishActivity();

    void showCaptchaIssueSuccessDialog();

    boolean hasCommentsOnRecom();

    void openRecomDetail(String recomId, Bundle options, boolean createMode);

    boolean clearBackStack();

    void showRecomMakeWork();

    void showRecomDetail(String recomId);

    boolean hasCommentMenu();

    void goBack();

    void openAccount(boolean resetPassword);

    void showDailyMostActivePersons();

    void showCommentMenu(String recomId);

    void showWorksTopMenu(String userId);

    boolean hasMainFragment();

    void showChangeBio(String userId);

    /**
     * mode is SearchTopMenuFragment's enum, so implementers depend on that fragment type.
     */
    void showSearchTopMenu(SearchTopMenuFragment.SearchMode mode, String tag);

    void showUserNavBar();

    void showUserCenterTopMenu(String userId);

    /**
     * Shows the error dialog for the structured ApiError.
     */
    void showDialog(ApiError error);

    void showByReferrer(String referrer);

    /**
     * Writes percent into the dialog that showProgress opens, while that dialog is showing.
     */
    void setProgressPercent(int percent);

    void showAccountAccess();

    void showLogin();

    void showCategories();

    void openPerson(String personId, Bundle options);

    void showSearchPersons(String tag);

    void openMediaPicker();

    /**
     * cancelListener follows Android's DialogInterface contract and is called when the shown
     * progress is cancelled.
     */
    void showProgress(boolean visible, DialogInterface.OnCancelListener cancelListener);

    void showInterestedRecom();

    void showTopMenu();

    void showRecomTopMenu(boolean createRecom, String recomId);

    void showChangeNickName(String userId);

    /**
     * Uses the AMap LatLng type, not Android's Location.
     */
    void openLocationPicker(LatLng location);

    void setLoadingDialogVisible(boolean visible);

    boolean hasCategories();

    boolean hasTopMenu();

    void openSearch(Bundle options);

    void showNotValidUsernameDialog();

    void showChangeAvatar(String userId);

    void showForgetPassword();

    void popBackStackTo(String tag);

    void showSettings(String userId);
    void showUserCenter(String userId);
    void showRankingRuleDialog();

    /**
     * false after a 401 or no-permission answer: the user must end up logged out.
     */
    void setLoggedIn(boolean loggedIn);
}
