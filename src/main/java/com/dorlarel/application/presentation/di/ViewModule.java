/*
 * Dagger module supplying an ErrorDialogHandler built around the @ActivityContext activity; with
 * no scope, every request gets a fresh handler.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;
import com.dorlarel.application.presentation.qualifiers.ActivityContext;
import com.dorlarel.application.presentation.view.ErrorDialogHandler;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule
{

    @Provides
    public ErrorDialogHandler provideView(
            @ActivityContext final BaseActivity activity)
    {
        return new ErrorDialogHandler(activity);
    }

}
