/*
 * Activity-scoped child graph that uses a caller-supplied ViewModule to inject an
 * ActivityNavigator's fields; ActivityComponent.createBaseSubcomponent creates it.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.presentation.base.ActivityNavigator;
import com.dorlarel.application.presentation.di.ViewModule;
import com.dorlarel.application.presentation.qualifiers.ActivityScope;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {ViewModule.class})
public interface BaseSubcomponent {
  void inject(ActivityNavigator activityNavigator);
}
