package com.dorlarel.application.presentation.view;

import com.afollestad.materialdialogs.f;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

/**
 * Fills the four Lazy dialog fields of an ErrorDialogHandler, which are package-private for this
 * reason.
 */
public final class ErrorDialogHandler_MembersInjector implements MembersInjector<ErrorDialogHandler> {
  private final a.a.a_2<f> networkErrorDialogProvider;
  private final a.a.a_2<f> captchaDialogProvider;
  private final a.a.a_2<f> userExistenceDialogProvider;
  private final a.a.a_2<f> passwordDialogProvider;

  public ErrorDialogHandler_MembersInjector(a.a.a_2<f> networkErrorDialogProvider, a.a.a_2<f> captchaDialogProvider, a.a.a_2<f> userExistenceDialogProvider, a.a.a_2<f> passwordDialogProvider) {  
    // The asserts run only when assertions are enabled; otherwise a null provider fails later, on
    // first get().
    assert networkErrorDialogProvider != null;
    this.networkErrorDialogProvider = networkErrorDialogProvider;
    assert captchaDialogProvider != null;
    this.captchaDialogProvider = captchaDialogProvider;
    assert userExistenceDialogProvider != null;
    this.userExistenceDialogProvider = userExistenceDialogProvider;
    assert passwordDialogProvider != null;
    this.passwordDialogProvider = passwordDialogProvider;
  }

  public static MembersInjector<ErrorDialogHandler> create(a.a.a_2<f> networkErrorDialogProvider, a.a.a_2<f> captchaDialogProvider, a.a.a_2<f> userExistenceDialogProvider, a.a.a_2<f> passwordDialogProvider) {  
      return new ErrorDialogHandler_MembersInjector(networkErrorDialogProvider, captchaDialogProvider, userExistenceDialogProvider, passwordDialogProvider);
  }

  @Override
  public void injectMembers(ErrorDialogHandler instance) {  
    // A null instance fails here rather than when a dialog is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own DoubleCheckLazy, so its provider runs at most once per handler, on
    // the first get().
    instance.networkErrorDialog = DoubleCheckLazy.create(networkErrorDialogProvider);
    instance.captchaIncorrectDialog = DoubleCheckLazy.create(captchaDialogProvider);
    instance.userExistenceDialog = DoubleCheckLazy.create(userExistenceDialogProvider);
    instance.passwordIncorrectDialog = DoubleCheckLazy.create(passwordDialogProvider);
  }
}
