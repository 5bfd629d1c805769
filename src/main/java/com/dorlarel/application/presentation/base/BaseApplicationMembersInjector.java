package com.dorlarel.application.presentation.base;

import android.app.Application;

import com.dorlarel.application.framework.presenter.NavigationController;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills a BaseApplication, injecting the Application members through superInjector first and then
 * applicationComponent.
 */
public final class BaseApplicationMembersInjector implements MembersInjector {
   private final MembersInjector<? super BaseApplication> superInjector;
   private final Provider<NavigationController> appComponentProvider;

   public BaseApplicationMembersInjector(MembersInjector<? super BaseApplication> superInjector, Provider<NavigationController> appComponentProvider) {
      assert superInjector != null;

      this.superInjector = superInjector;
      assert appComponentProvider != null;

      this.appComponentProvider = appComponentProvider;
   }

   public void inject(BaseApplication instance) {
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.superInjector.injectMembers(instance);
         // Taken from the provider on every inject call, after the superclass members are set.
         instance.applicationComponent = this.appComponentProvider.get();
      }
   }

   public static MembersInjector<BaseApplication> create(MembersInjector<? super BaseApplication> superInjector, Provider<NavigationController> appComponentProvider) {
      return new BaseApplicationMembersInjector(superInjector, appComponentProvider);
   }

   @Override
   public void injectMembers(Object o) {
      // Any other type fails with a ClassCastException.
      inject((BaseApplication) o);
   }
}
