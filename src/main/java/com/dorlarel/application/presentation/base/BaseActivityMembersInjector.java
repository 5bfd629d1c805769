/*
 * Fills the presenter field of a BaseActivity. inject first runs the supplied superclass injector
 * on the instance and then assigns a value taken from navigatorProvider, so the subclass field is
 * written last. create is the static factory, and injectMembers is the untyped entry point that
 * casts to BaseActivity and delegates to inject.
 */
package com.dorlarel.application.presentation.base;

import android.support.v7.app.AppCompatActivity;

import com.dorlarel.application.framework.ViewContract;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseActivityMembersInjector implements MembersInjector {
   private final MembersInjector<? super BaseActivity> superInjector;
   private final Provider<ViewContract> navigatorProvider;

   public BaseActivityMembersInjector(MembersInjector<? super BaseActivity> superInjector, Provider<ViewContract> navigatorProvider) {
      assert superInjector != null;

      this.superInjector = superInjector;
      assert navigatorProvider != null;

      this.navigatorProvider = navigatorProvider;
   }

   /**
    * A null instance throws NullPointerException before either injector touches it, so a partial
    * injection never happens.
    */
   public void inject(BaseActivity instance) {
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.superInjector.injectMembers(instance);
         instance.presenter = this.navigatorProvider.get();
      }
   }

   public static MembersInjector<BaseActivity> create(MembersInjector<? super BaseActivity> superInjector, Provider<ViewContract> navigatorProvider) {
      return new BaseActivityMembersInjector(superInjector, navigatorProvider);
   }

   @Override
   public void injectMembers(Object o) {
      // Any object that is not a BaseActivity fails here with ClassCastException before inject
      // runs.
      inject((BaseActivity) o);
   }
}
