/*
 * Sets the members of an ActivityNavigator from eight providers. The six dialogs and the error
 * dialog handler go in as lazies that build their value on first use, while the injector is
 * fetched during injection itself. The class implements the raw MembersInjector, so injectMembers
 * receives an Object and casts it before delegating to inject. The constructor only stores the
 * providers, and none is called before inject.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

/**
 * Fills the members of an ActivityNavigator from eight providers, taken in the fixed order used by
 * both the constructor and create.
 */
public final class ActivityNavigatorMembersInjector implements MembersInjector {
   /**
    * Read in inject in field order: the first provider goes to loadingDialog, then
    * percentLoadingDialog, userExistenceDialog, notValidUsernameDialog and
    * captchaIssueSuccessDialog, and the sixth to rankingRuleDialog.
    */
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> firstDialogProvider;
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> secondDialogProvider;
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> thirdDialogProvider;
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> fourthDialogProvider;
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> fifthDialogProvider;
   private final Provider<com.afollestad.materialdialogs.MaterialDialog> sixthDialogProvider;
   /**
    * Also wrapped lazily, so the handler is built only on the first use of errorDialogHandler.
    */
   private final Provider<ErrorDialogHandler> errorDialogHandlerProvider;
   /**
    * The only provider that is called during inject itself.
    */
   private final Provider<Injector> injectorProvider;

   public ActivityNavigatorMembersInjector(Provider<com.afollestad.materialdialogs.MaterialDialog> firstDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> secondDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> thirdDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> fourthDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> fifthDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> sixthDialogProvider, Provider<ErrorDialogHandler> errorDialogHandlerProvider, Provider<Injector> injectorProvider) {
      // An assert runs only when assertions are enabled, so these checks usually do not reject a
      // null provider.
      assert firstDialogProvider != null;

      this.firstDialogProvider = firstDialogProvider;
      assert secondDialogProvider != null;

      this.secondDialogProvider = secondDialogProvider;
      assert thirdDialogProvider != null;

      this.thirdDialogProvider = thirdDialogProvider;
      assert fourthDialogProvider != null;

      this.fourthDialogProvider = fourthDialogProvider;
      assert fifthDialogProvider != null;

      this.fifthDialogProvider = fifthDialogProvider;
      assert sixthDialogProvider != null;

      this.sixthDialogProvider = sixthDialogProvider;
      assert errorDialogHandlerProvider != null;

      this.errorDialogHandlerProvider = errorDialogHandlerProvider;
      assert injectorProvider != null;

      this.injectorProvider = injectorProvider;
   }

   /**
    * Writes the fields directly, so they cannot be private in ActivityNavigator. Each call gives
    * the instance fresh lazies, so a second inject replaces the references to any dialogs built
    * through the earlier ones.
    */
   public void inject(ActivityNavigator instance) {
      // A null instance is rejected before any provider is touched.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Each DoubleCheckLazy calls its provider at most once, on the first get(), and returns
         // that same instance afterwards. No dialog is built during injection.
         instance.loadingDialog = DoubleCheckLazy.create(this.firstDialogProvider);
         instance.percentLoadingDialog = DoubleCheckLazy.create(this.secondDialogProvider);
         instance.userExistenceDialog = DoubleCheckLazy.create(this.thirdDialogProvider);
         instance.notValidUsernameDialog = DoubleCheckLazy.create(this.fourthDialogProvider);
         instance.captchaIssueSuccessDialog = DoubleCheckLazy.create(this.fifthDialogProvider);
         instance.rankingRuleDialog = DoubleCheckLazy.create(this.sixthDialogProvider);
         instance.errorDialogHandler = DoubleCheckLazy.create(this.errorDialogHandlerProvider);
         // Fetched at once rather than lazily, so this provider runs on every inject call.
         instance.injector = this.injectorProvider.get();
      }
   }

   /**
    * Arguments pass to the constructor in the same order, so swapping two dialog providers swaps
    * which dialog each field receives.
    */
   public static MembersInjector<ActivityNavigator> create(Provider<com.afollestad.materialdialogs.MaterialDialog> firstDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> secondDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> thirdDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> fourthDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> fifthDialogProvider, Provider<com.afollestad.materialdialogs.MaterialDialog> sixthDialogProvider, Provider<ErrorDialogHandler> errorDialogHandlerProvider, Provider<Injector> injectorProvider) {
      return new ActivityNavigatorMembersInjector(firstDialogProvider, secondDialogProvider, thirdDialogProvider, fourthDialogProvider, fifthDialogProvider, sixthDialogProvider, errorDialogHandlerProvider, injectorProvider);
   }

   /**
    * Because the interface is raw, this is the Object-taking override; create returns this same
    * class typed as MembersInjector<ActivityNavigator>.
    */
   @Override
   public void injectMembers(Object o) {
      // Any object that is not an ActivityNavigator fails with a ClassCastException.
      inject((ActivityNavigator) o);
   }
}
