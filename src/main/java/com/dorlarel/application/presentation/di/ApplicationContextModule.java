/*
 * Holds the Context given at construction, rejecting null, and provides that same object under the
 * ApplicationContext qualifier for app-wide bindings such as the device description.
 */
package com.dorlarel.application.presentation.di;

import android.content.Context;

import com.dorlarel.application.framework.util.Preconditions;

import dagger.Module;
import dagger.Provides;

import dorlarel.data.qualifiers.ApplicationContext;

@Module
public class ApplicationContextModule {
  private final Context context;

  public ApplicationContextModule(Context context) {
    this.context = Preconditions.checkNotNull(context, "application cannot be null");
  }

  @Provides
  @ApplicationContext
  public Context provideApplicationContext() {
    return context;
  }
}
