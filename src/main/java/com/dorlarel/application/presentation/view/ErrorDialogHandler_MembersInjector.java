/*
 * Fills the four Lazy dialog fields of an ErrorDialogHandler from four providers. Each
 * injectMembers call wraps every provider in a new DoubleCheckLazy, so nothing is built until a
 * getter first asks for that dialog.
 */
package com.dorlarel.application.presentation.view;

import com.afollestad.materialdialogs.MaterialDialog;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

public final class ErrorDialogHandler_MembersInjector implements MembersInjector<ErrorDialogHandler> {
  private final javax.inject.Provider<MaterialDialog> networkErrorDialogProvider;
  private final javax.inject.Provider<MaterialDialog> captchaDialogProvider;
  private final javax.inject.Provider<MaterialDialog> userExistenceDialogProvider;
  private final javax.inject.Provider<MaterialDialog> passwordDialogProvider;

  public ErrorDialogHandler_MembersInjector(javax.inject.Provider<MaterialDialog> networkErrorDialogProvider, javax.inject.Provider<MaterialDialog> captchaDialogProvider, javax.inject.Provider<MaterialDialog> userExistenceDialogProvider, javax.inject.Provider<MaterialDialog> passwordDialogProvider) {  
    // These asserts only run when assertions are enabled; a null provider otherwise fails later,
    // on the first get().
    assert networkErrorDialogProvider != null;
    this.networkErrorDialogProvider = networkErrorDialogProvider;
    assert captchaDialogProvider != null;
    this.captchaDialogProvider = captchaDialogProvider;
    assert userExistenceDialogProvider != null;
    this.userExistenceDialogProvider = userExistenceDialogProvider;
    assert passwordDialogProvider != null;
    this.passwordDialogProvider = passwordDialogProvider;
  }

  public static MembersInjector<ErrorDialogHandler> create(javax.inject.Provider<MaterialDialog> networkErrorDialogProvider, javax.inject.Provider<MaterialDialog> captchaDialogProvider, javax.inject.Provider<MaterialDialog> userExistenceDialogProvider, javax.inject.Provider<MaterialDialog> passwordDialogProvider) {  
      return new ErrorDialogHandler_MembersInjector(networkErrorDialogProvider, captchaDialogProvider, userExistenceDialogProvider, passwordDialogProvider);
  }

  @Override
  public void injectMembers(ErrorDialogHandler instance) {  
    // A null instance is rejected at once instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Lazy calls the provider on its first get() and caches the result; injecting again
    // installs new Lazies and drops dialogs already built.
    instance.networkErrorDialog = DoubleCheckLazy.create(networkErrorDialogProvider);
    instance.captchaIncorrectDialog = DoubleCheckLazy.create(captchaDialogProvider);
    instance.userExistenceDialog = DoubleCheckLazy.create(userExistenceDialogProvider);
    instance.passwordIncorrectDialog = DoubleCheckLazy.create(passwordDialogProvider);
  }
}
