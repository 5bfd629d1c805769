/*
 * Dagger module that binds ViewContract to an ActivityNavigator wrapping the @ActivityContext
 * activity, and pulls in ActivityContextModule alongside it.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.base.ActivityNavigator;
import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ActivityContext;

import dagger.Module;
import dagger.Provides;

@Module(includes = ActivityContextModule.class)
public class ActivityModule
{

    @Provides
    public ViewContract provideAdapter(
            @ActivityContext final BaseActivity activity)
    {
        // There is no scope annotation, so each injection builds a new navigator.
        return new ActivityNavigator(activity);
    }

}
