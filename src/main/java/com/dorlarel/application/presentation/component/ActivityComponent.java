/*
 * Declares the activity-scoped injection graph, built on top of ApplicationComponent, that fills a
 * BaseActivity's members and creates two child graphs that share its bindings for error dialogs
 * and the activity navigator.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.di.ActivityContextModule;
import com.dorlarel.application.presentation.di.ActivityModule;
import com.dorlarel.application.presentation.di.DialogModule;
import com.dorlarel.application.presentation.di.ViewModule;
import com.dorlarel.application.presentation.qualifiers.ActivityScope;
import com.dorlarel.application.presentation.util.di.InjectorModule;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class,
    modules = {ActivityModule.class, ActivityContextModule.class, DialogModule.class,
  InjectorModule.class})
public interface ActivityComponent {

  void inject(BaseActivity activity);

  ViewSubcomponent createViewSubcomponent();

  // The ViewModule passed here must be non-null; the implementation throws NullPointerException
  // otherwise.
  BaseSubcomponent createBaseSubcomponent(ViewModule module);
}
