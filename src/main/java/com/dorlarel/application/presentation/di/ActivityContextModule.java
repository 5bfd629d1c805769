/*
 * Holds one BaseActivity, rejected at construction if null, and provides it under the
 * ActivityContext qualifier so activity-level bindings such as the dialogs can be built against
 * it.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ActivityContext;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityContextModule {
  private final BaseActivity activity;

  public ActivityContextModule(BaseActivity activity) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
  }

  @ActivityContext
  @Provides
  public BaseActivity provideActivity() {
    return activity;
  }
}
