/*
 * Same two-step pattern as the activity injector, applied to the navigationController field of
 * BaseApplication; the provider and superclass injector are fixed at construction and reused on
 * every inject call.
 */
package com.dorlarel.application.presentation.base;

import android.app.Application;

import com.dorlarel.application.framework.presenter.NavigationController;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Fills a BaseApplication, injecting the Application members through superInjector first and then
 * navigationController.
 */
public final class BaseApplicationMembersInjector implements MembersInjector {
   private final MembersInjector<? super BaseApplication> superInjector;
   private final Provider<NavigationController> navigationControllerProvider;

   public BaseApplicationMembersInjector(MembersInjector<? super BaseApplication> superInjector, Provider<NavigationController> navigationControllerProvider) {
      // Assert statements only run when assertions are enabled. Without them a null argument is
      // stored as is and only surfaces as a NullPointerException on the first inject.
      assert superInjector != null;

      this.superInjector = superInjector;
      assert navigationControllerProvider != null;

      this.navigationControllerProvider = navigationControllerProvider;
   }

   public void inject(BaseApplication instance) {
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.superInjector.injectMembers(instance);
         // The provider is asked once per inject call, so whether repeated injections share one
         // controller depends on the Provider given to the constructor.
         instance.navigationController = this.navigationControllerProvider.get();
      }
   }

   public static MembersInjector<BaseApplication> create(MembersInjector<? super BaseApplication> superInjector, Provider<NavigationController> navigationControllerProvider) {
      return new BaseApplicationMembersInjector(superInjector, navigationControllerProvider);
   }

   @Override
   public void injectMembers(Object o) {
      // The cast throws ClassCastException for anything that is not a BaseApplication.
      inject((BaseApplication) o);
   }
}
