package com.dorlarel.application.framework;

import android.content.DialogInterface;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.presentation.fragment.SearchTopMenuFragment;

/**
 * View接口
 *
 * Callback set a screen implements so tasks and presenters can drive loading, messages,
 * navigation and lifecycle.
 */
public interface ViewContract {



    void hideLoading();

    void onRetry();

    void openAvatarPicker(String pageType);

    void resetForm();

    void removeItem(String codeId);

    void fillField(String prefill);

    void showContent();

    void onPause();

    void openPersonWorks(String personId, Bundle options);

    boolean isOnline();

    void openUrl(String url);

    void showTitledText(String title, String content);

    void showRetry();

    void finishActivity();

    void onResume();

    boolean hasPermission();

    void openRecomDetail(String recomId, Bundle options, boolean createMode);

    boolean isLoading();

    void showTimeout();

    void showInfo(String msg);

    boolean isFinishing();

    void goBack();

    void openAccount(boolean resetPassword);

    void showServerError();

    void showEmptyMessage(String message);

    void putPreference(String key);

    boolean isActive();

    void loadUrl(String url);

    /**
     * mode is SearchTopMenuFragment's enum, so implementers depend on that fragment type.
     */
    void showAuthMode(SearchTopMenuFragment.SearchMode mode, String searchPlaceText);

    void hideKeyboard();

    void showError(String msg);

    /**
     * Takes the structured ApiError rather than a text message, unlike the show* methods that take
     * a String.
     */
    void showDialog(ApiError error);

    void showWarning(String msg);

    /**
     * textRes is an Android string resource id, not the text itself.
     */
    void showMessageRes(int textRes);

    void dismissDialog();

    void finishPage();

    void onStart();

    void openPerson(String personId, Bundle options);

    void showSuccess(String msg);

    void openMediaPicker();

    /**
     * cancelListener follows Android's DialogInterface contract and is called when the shown
     * progress is cancelled.
     */
    void showProgress(boolean value, DialogInterface.OnCancelListener cancelListener);

    void showNetworkError();

    void showEmpty();

    void setBusy(boolean value, String operation);

    void finishWithMessage(String msg);

    /**
     * Uses the AMap LatLng type, not Android's Location.
     */
    void openLocationPicker(LatLng location);

    void setRefreshing(boolean flag);

    boolean isRunning();

    boolean isReady();

    void openSearch(Bundle options);

    void scrollToTop();

    void setSubtitle(String subtitle);

    void clearCache();

    void showToast(String msg);

    void showNotice(String msg);
    void showHint(String msg);
    void showLoading();

    /**
     * false after a 401 or no-permission answer: the user must end up logged out.
     */
    void setLoggedIn(boolean loggedIn);
}
