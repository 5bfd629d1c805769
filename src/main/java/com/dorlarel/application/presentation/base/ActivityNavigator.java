/*
 * Implements the view contract for one AppCompatActivity: it opens other activities through
 * intents with extras, swaps fragments in the activity's containers, and shows dialogs. All
 * fragment changes go through the support fragment manager. The main container is either pushed
 * onto the back stack (unnamed, or named by a tag) or replaced with no entry. The top menu, bottom
 * menu and the likes, comments, comment menu and categories containers are replaced directly.
 * Dialogs are held as Dagger Lazy values, so each is built on first use and reused after that; the
 * Lazy fields and the injector must be set before any dialog or error method runs.
 */
package com.dorlarel.application.presentation.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.activity.AccountActivity;
import com.dorlarel.application.presentation.activity.AvatarPickerActivity;
import com.dorlarel.application.presentation.activity.LocationPickerActivity;
import com.dorlarel.application.presentation.activity.MediaPickerActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.activity.PersonWorksActivity;
import com.dorlarel.application.presentation.activity.RecomDetailActivity;
import com.dorlarel.application.presentation.activity.SearchActivity;
import com.dorlarel.application.presentation.fragment.AccountAccessFragment;
import com.dorlarel.application.presentation.fragment.CategoriesFragment;
import com.dorlarel.application.presentation.fragment.CategoryFragment;
import com.dorlarel.application.presentation.fragment.ChangeAvatarFragment;
import com.dorlarel.application.presentation.fragment.ChangeBioFragment;
import com.dorlarel.application.presentation.fragment.ChangeNickNameFragment;
import com.dorlarel.application.presentation.fragment.CommentMenuFragment;
import com.dorlarel.application.presentation.fragment.CommentsOnRecomFragment;
import com.dorlarel.application.presentation.fragment.DailyMostActivePersonsFragment;
import com.dorlarel.application.presentation.fragment.ByReferrerFragment;
import com.dorlarel.application.presentation.fragment.ForgetPasswordFragment;
import com.dorlarel.application.presentation.fragment.InterestedRecomFragment;
import com.dorlarel.application.presentation.fragment.LikesOnRecomFragment;
import com.dorlarel.application.presentation.fragment.LoginFragment;
import com.dorlarel.application.presentation.fragment.RecomDetailFragment;
import com.dorlarel.application.presentation.fragment.RecomMakeWorkFragment;
import com.dorlarel.application.presentation.fragment.RecomTopMenuFragment;
import com.dorlarel.application.presentation.fragment.RegisterAccessFragment;
import com.dorlarel.application.presentation.fragment.SearchPersonsFragment;
import com.dorlarel.application.presentation.fragment.SearchTopMenuFragment;
import com.dorlarel.application.presentation.fragment.SelectCategoryFragment;
import com.dorlarel.application.presentation.fragment.SelectRecomFragment;
import com.dorlarel.application.presentation.fragment.SettingsFragment;
import com.dorlarel.application.presentation.fragment.SpitSlotFragment;
import com.dorlarel.application.presentation.fragment.TopMenuFragment;
import com.dorlarel.application.presentation.fragment.UserCenterFragment;
import com.dorlarel.application.presentation.fragment.UserCenterTopMenuFragment;
import com.dorlarel.application.presentation.fragment.UserNavBarFragment;
import com.dorlarel.application.presentation.fragment.WorksTopMenuFragment;
import com.dorlarel.application.presentation.qualifiers.ForCaptchaIssueSuccessDialog;
import com.dorlarel.application.presentation.qualifiers.ForLoadingDialog;
import com.dorlarel.application.presentation.qualifiers.ForNotValidUsernameDialog;
import com.dorlarel.application.presentation.qualifiers.ForPercentLoadingDialog;
import com.dorlarel.application.presentation.qualifiers.ForRankingRuleDialog;
import com.dorlarel.application.presentation.qualifiers.ForUserExistenceDialog;
import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import dagger.Lazy;

public class ActivityNavigator implements ViewContract {
    /**
     * Each dialog field is a Lazy whose qualifier annotation picks which dialog is supplied. The
     * constructor sets none of them, so they stay null until assigned from outside; a dialog
     * method called before that throws on the field.
     */
    @ForLoadingDialog
    Lazy<MaterialDialog> loadingDialog;
    @ForPercentLoadingDialog
    Lazy<MaterialDialog> percentLoadingDialog;
    @ForUserExistenceDialog
    Lazy<MaterialDialog> userExistenceDialog;
    @ForNotValidUsernameDialog
    Lazy<MaterialDialog> notValidUsernameDialog;
    @ForCaptchaIssueSuccessDialog
    Lazy<MaterialDialog> captchaIssueSuccessDialog;
    @ForRankingRuleDialog
    Lazy<MaterialDialog> rankingRuleDialog;

    /**
     * Both fields are set from outside; getErrorDialogHandler injects into the handler through
     * injector on every call.
     */
    Lazy<ErrorDialogHandler> errorDialogHandler;
    Injector injector;

    private final AppCompatActivity activity;

    /**
     * Rejects a null activity through Preconditions.checkNotNull, so every later getActivity()
     * call can be dereferenced without a check.
     */
    public ActivityNavigator(AppCompatActivity activity) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    }

    private AppCompatActivity getActivity() {
        return activity;
    }

    private MaterialDialog getLoadingDialog() {
        return loadingDialog.get();
    }

    private MaterialDialog getPercentLoadingDialog() {
        return percentLoadingDialog.get();
    }

    private MaterialDialog getUserExistenceDialog() {
        return userExistenceDialog.get();
    }

    private MaterialDialog getCaptchaIssueSuccessDialog() {
        return captchaIssueSuccessDialog.get();
    }

    public MaterialDialog getRankingRuleDialog() {
        return rankingRuleDialog.get();
    }

    /**
     * showDialog reaches the error handler only through here, so each error display first passes
     * the handler through the injector again.
     */
    public ErrorDialogHandler getErrorDialogHandler() {
        final ErrorDialogHandler handler = this.errorDialogHandler.get();
        this.injector.inject(handler);

        return handler;
    }

    public MaterialDialog getNotValidUsernameDialog() {
        return notValidUsernameDialog.get();
    }

    @Override
    public void openAccount(boolean resetPassword) {

        // The flag travels as the boolean extra "_state"; openRecomDetail uses the same key for
        // its createMode flag.
        final Intent intent = new Intent(getActivity(), AccountActivity.class);
        intent.putExtra("_state", resetPassword);

        // This calls ActivityCompat directly with no options bundle, which has the same effect as
        // the private startActivity(intent, null).
        ActivityCompat.startActivity(getActivity(), intent, null);
    }

    @Override
    public void openPerson(String userAuthId, Bundle bundle) {

        final Intent intent = new Intent(activity, PersonActivity.class);
        // The user id goes under "_id", and the caller's bundle is passed on as activity options,
        // for example a shared-element transition state.
        intent.putExtra("_id", userAuthId);
        startActivity(intent, bundle);
    }

    @Override
    public void openPersonWorks(String userAuthId, Bundle bundle) {

        final Intent intent = new Intent(activity, PersonWorksActivity.class);
        intent.putExtra("_id", userAuthId);

        // The caller's bundle is ignored here: the options come instead from a custom
        // push-bottom-in and push-top-out animation pair.
        final ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.push_bottom_in, R.anim.push_top_out);
        startActivity(intent, compat.toBundle());
    }

    @Override
    public void openSearch(Bundle bundle) {

        final Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent, bundle);
    }

    @Override
    public void openRecomDetail(String recomId, Bundle viewState, boolean createMode) {

        final Intent intent = new Intent(activity, RecomDetailActivity.class);
        // The recom id goes under "_id" and createMode under "_state"; viewState is passed as the
        // activity options, not as an extra.
        intent.putExtra("_id", recomId);
        intent.putExtra("_state", createMode);

        startActivity(intent, viewState);
    }

    /**
     * Results come back to this activity's onActivityResult under requestCode: 2 for media, 3 for
     * location and 4 for avatar, as used below.
     */
    private void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        ActivityCompat.startActivityForResult(getActivity(), intent, requestCode, bundle);
    }

    private void startActivity(Intent intent, Bundle bundle) {
        ActivityCompat.startActivity(getActivity(), intent, bundle);
    }

    /**
     * Records the replace on the back stack with no name, so goBack() or the back button restores
     * the fragment that was there before.
     */
    private void pushMainFragment(Fragment fragment) {

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The entry is named by tag so that popBackStackTo(tag) can later pop back through it.
     */
    private void pushMainFragmentWithTag(Fragment fragment, String tag) {

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Replaces with no back stack entry, so popping cannot return to the old fragment; top-level
     * screens such as account access and reset password use this.
     */
    private void replaceMainFragment(Fragment fragment) {

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment)
                .commit();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public boolean hasMainFragment() {
        // Each has* check asks the fragment manager what currently sits in one container; null
        // means nothing has been attached there yet.
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_main) != null;
    }

    @Override
    public boolean hasTopMenu() {
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_top_menu) != null;
    }

    @Override
    public boolean hasLikesOnRecom() {
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_likes) != null;
    }

    @Override
    public boolean hasCommentsOnRecom() {
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_comments) != null;
    }

    @Override
    public boolean hasCommentMenu() {
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_comment_menu) != null;
    }

    @Override
    public boolean hasCategories() {
        return getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_having_categories) != null;
    }

    // Pops every back stack entry; returns true if there was any.
    @Override
    public boolean clearBackStack() {

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // The count is read once before popping. popBackStack() only queues each pop, so the entry
        // count would not drop inside the loop anyway. With 3 entries, three pops are queued and
        // true is returned; with none, the loop is skipped and false is returned.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {

            fragmentManager.popBackStack();
        }

        return count > 0;
    }

    @Override
    public void showLogin() {
        pushMainFragment(LoginFragment.newInstance());

    }

    @Override
    public void showRegister() {
        pushMainFragment(RegisterAccessFragment.newInstance());
    }

    @Override
    public void showForgetPassword() {
        // The false flag selects the forget-password form, and it is pushed so that back returns
        // to the login screen.
        pushMainFragment(ForgetPasswordFragment.newInstance(false));
    }

    @Override
    public void showResetPassword() {
        // This is the same fragment with the flag true, but it is replaced rather than pushed, so
        // back does not return to the previous main fragment.
        replaceMainFragment(ForgetPasswordFragment.newInstance(true));
    }

    @Override
    public void showAccountAccess() {
        replaceMainFragment(AccountAccessFragment.newInstance());
    }

    @Override
    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void popBackStackTo(String tag) {
        // POP_BACK_STACK_INCLUSIVE pops the entry named tag together with everything above it, so
        // the fragment pushed with that tag is removed too. If no entry has that name, nothing is
        // popped.
        getActivity().getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void setLoadingDialogVisible(boolean visible) {
        // The Lazy is resolved even when hiding, so hiding before any show builds the dialog only
        // to find it not showing.
        final MaterialDialog dialog = getLoadingDialog();
        if (dialog == null) {
            return;
        }

        // Showing goes through showDialogIfActive, so nothing appears once the owner activity is
        // finishing or destroyed. Hiding dismisses only a dialog that is currently showing.
        if (visible) {
            showDialogIfActive(dialog);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void showProgress(boolean active, DialogInterface.OnCancelListener listener) {
        final MaterialDialog dialog = getPercentLoadingDialog();
        if (dialog == null) {
            return;
        }

        if (active) {
            showDialogIfActive(dialog);
            // The listener is set after the show attempt, even when the dialog was not shown, and
            // it replaces any earlier listener.
            dialog.setOnCancelListener(listener);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void setProgressPercent(int progress) {
        final MaterialDialog dialog = getPercentLoadingDialog();
        // Only a showing dialog is updated, and the percent text view is looked up in its layout
        // on each call. For progress 42, the label_percent_reading format string receives 42 as
        // its argument.
        if (dialog != null && dialog.isShowing()) {
            final TextView textView = (TextView) dialog.findViewById(R.id.tv_percent);
            textView.setText(getActivity().getString(R.string.label_percent_reading, progress));
        }
    }

    @Override
    public void showSelectRecom() {
        // These feed screens replace the main fragment with no back stack entry, so moving between
        // them leaves nothing to go back to.
        replaceMainFragment(SelectRecomFragment.newInstance());
    }

    @Override
    public void showInterestedRecom() {
        replaceMainFragment(InterestedRecomFragment.newInstance());
    }

    @Override
    public void showByReferrer(String referrer) {
        replaceMainFragment(ByReferrerFragment.newInstance(referrer));
    }

    @Override
    public void showSettings(String userId) {

        // Settings and the profile edit screens below are pushed, so back returns to the screen
        // that opened them.
        pushMainFragment(SettingsFragment.newInstance(userId));
    }

    @Override
    public void showDailyMostActivePersons() {
        replaceMainFragment(DailyMostActivePersonsFragment.newInstance());
    }

    @Override
    public void showCategory(String categoryId, String tag) {

        // The back stack entry is named by tag, so a later popBackStackTo(tag) removes this
        // category and anything pushed after it.
        pushMainFragmentWithTag(CategoryFragment.newInstance(categoryId), tag);
    }

    @Override
    public void showSearchPersons(String tag) {
        pushMainFragmentWithTag(SearchPersonsFragment.newInstance(), tag);
    }

    @Override
    public void showRecomDetail(String recomId) {
        replaceMainFragment(RecomDetailFragment.newInstance(recomId));
    }

    @Override
    public void showRecomMakeWork() {
        replaceMainFragment(RecomMakeWorkFragment.newInstance());
    }

    @Override
    public void showUserCenter(String userId) {
        replaceMainFragment(UserCenterFragment.newInstance(userId));
    }

    @Override
    public void showChangeAvatar(String userId) {
        pushMainFragment(ChangeAvatarFragment.newInstance(userId));
    }

    @Override
    public void showChangeNickName(String userId) {

        pushMainFragment(ChangeNickNameFragment.newInstance(userId));
    }

    @Override
    public void showChangeBio(String userId) {
        pushMainFragment(ChangeBioFragment.newInstance(userId));
    }

    @Override
    public void showSpitSlot(String userId) {

        pushMainFragment(SpitSlotFragment.newInstance(userId));
    }

    // Shows the dialog only while its owner activity is alive.
    private void showDialogIfActive(Dialog dialog) {
        // A dialog with no owner activity is never shown by this path.
        if (dialog != null) {
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Unlike replaceTopMenu, this records the change on the back stack under tag, so popping that
     * entry restores the previous top menu.
     */
    private void replaceTopMenuWithTag(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_top_menu, fragment)
                .addToBackStack(tag)
                .commit();
    }

    private void replaceTopMenu(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_top_menu, fragment)
                .commit();
    }

    @Override
    public void showTopMenu() {
        replaceTopMenu(TopMenuFragment.newInstance());
    }

    @Override
    public void showRecomTopMenu(boolean createRecom, String recomId) {
        replaceTopMenu(RecomTopMenuFragment.newInstance(createRecom, recomId));
    }

    @Override
    public void showUserCenterTopMenu(String userId) {
        replaceTopMenu(UserCenterTopMenuFragment.newInstance(userId));
    }

    @Override
    public void showWorksTopMenu(String userId) {
        replaceTopMenu(WorksTopMenuFragment.newInstance(userId));
    }

    @Override
    public void showSearchTopMenu(SearchTopMenuFragment.SearchMode mode, String tag) {
        final Fragment fragment = SearchTopMenuFragment.newInstance(mode);
        // A null tag means the menu change is not meant to be undone by back, so no back stack
        // entry is made.
        if (tag == null) {
            replaceTopMenu(fragment);
        } else {
            replaceTopMenuWithTag(fragment, tag);
        }
    }

    @Override
    public void showUserNavBar() {

        final Fragment fragment = UserNavBarFragment.newInstance();
        // The bottom container is replaced with no back stack entry, so back never removes the nav
        // bar.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_bottom_menu, fragment)
                .commit();
    }

    @Override
    public void showUserExistenceDialog() {
        // Unlike the loading dialog, these are shown directly, with no null or owner activity
        // check.
        getUserExistenceDialog().show();
    }

    @Override
    public void showDialog(ApiError error) {
        // The handler obtained and re-injected through getErrorDialogHandler decides how the
        // ApiError is presented.
        getErrorDialogHandler().showError(error);
    }

    @Override
    public void showLikesOnRecom(String recomId) {

        final Fragment fragment = LikesOnRecomFragment.newInstance(recomId);
        // clearBackStack runs first so that its pops are queued ahead of this transaction. The new
        // fragment then lands in the likes container with no back stack entry.
        clearBackStack();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_likes, fragment)
                .commit();
    }

    @Override
    public void showCommentsOnRecom(String recomId) {

        final Fragment fragment = CommentsOnRecomFragment.newInstance(recomId);
        // The same order as showLikesOnRecom: pops are queued first, then the comments container
        // is replaced with no back stack entry.
        clearBackStack();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_comments, fragment)
                .commit();
    }

    @Override
    public void showCommentMenu(String recomId) {

        final Fragment fragment = CommentMenuFragment.newInstance(recomId);
        // The comment menu follows the same clear-then-replace order, leaving the back stack empty
        // after it runs.
        clearBackStack();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_comment_menu, fragment)
                .commit();
    }

    @Override
    public void showSelectCategory() {
        replaceMainFragment(SelectCategoryFragment.newInstance());
    }

    @Override
    public void showCategories() {

        final Fragment fragment = CategoriesFragment.newInstance();
        // The categories container is also cleared and replaced, so back after this call finishes
        // rather than returning to earlier screens.
        clearBackStack();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_having_categories, fragment)
                .commit();
    }

    @Override
    public void openMediaPicker() {

        final Intent intent = new Intent(getActivity(), MediaPickerActivity.class);
        // Request code 2 is the media picker's; the avatar picker in openAvatarPicker uses 4.
        intent.putExtra("show_camera", true);
        // Up to 9 items may be selected, and the camera option is enabled.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 0);
        // The extras of openAvatarPicker, except that this loader mode is "video" and no "_id" is
        // passed.
        intent.putExtra("loader_mode", "video");
        startActivityForResult(intent, 2, null);
    }

    @Override
    public void openAvatarPicker(String pageType) {

        final Intent intent = new Intent(getActivity(), AvatarPickerActivity.class);
        // The page type is sent under "_id", the same key the person and recom intents use for
        // their ids.
        intent.putExtra("_id", pageType);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("loader_mode", "image");
        startActivityForResult(intent, 4, null);
    }

    @Override
    public void openLocationPicker(LatLng latLng) {

        final Intent intent = new Intent(getActivity(), LocationPickerActivity.class);
        // The picker's map opens at latLng (none before a place was shown: then at the location
        // fix); the result comes back under request code 3.
        if (latLng != null) {
            // The coordinates go as two separate double extras, and a null latLng sends neither.
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
        }
        startActivityForResult(intent, 3, null);
    }

    @Override
    public void showNotValidUsernameDialog() {
        getNotValidUsernameDialog().show();
    }

    @Override
    public void showCaptchaIssueSuccessDialog() {
        getCaptchaIssueSuccessDialog().show();
    }

    @Override
    public void showRankingRuleDialog() {
        getRankingRuleDialog().show();
    }

    @Override
    public void goBackOrFinish() {
        // With any back stack entry this pops one; otherwise it finishes. For example, after
        // showLogin pushes onto an empty stack, the first call pops back to the previous screen
        // and the second finishes the activity.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        // Only a logout is ever signalled (a 401 or no-permission answer): the tokens are dropped
        // and the login screen opens.
        if (!loggedIn) {
            // Authentication is cleared through the application's navigation controller before the
            // account screen opens with resetPassword false. A true value does nothing.
            BaseApplication.fromContext(getActivity()).getNavigationController().clearAuthentication();
            openAccount(false);
        }
    }
}
