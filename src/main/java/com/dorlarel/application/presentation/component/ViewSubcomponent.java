/*
 * Activity-scoped child graph whose single method fills an ErrorDialogHandler's dialog fields from
 * the parent component's providers.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.presentation.qualifiers.ActivityScope;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent
public interface ViewSubcomponent {
  void inject(ErrorDialogHandler view);
}
