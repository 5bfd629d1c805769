/*
 * Child graph that injects a DorlarelImageView using a caller-supplied ResourceModule plus the
 * application bindings.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.presentation.util.di.ResourceModule;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import dagger.Subcomponent;

@Subcomponent(modules = ResourceModule.class)
public interface ResourceSubcomponent {
  void inject(DorlarelImageView dorlarelImageView);
}
