/*
 * Supplies the API client for injection: each call builds a LoggingApiClient around the injected
 * MessageSink, then sets its API version, app name, internal version and credential before
 * returning it.
 */
package com.dorlarel.application.presentation.network.di;

import com.dorlarel.application.framework.AppConstants;
import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.presentation.network.LoggingApiClient;
import com.dorlarel.application.presentation.util.di.UtilModule;

import dagger.Module;
import dagger.Provides;

import dorlarel.data.api.service.Yujian;

/**
 * Including UtilModule brings in its MessageSink binding, which fills the logger parameter of
 * provideYujian.
 */
@Module(includes = {UtilModule.class})
public class NetworkModule {
    @Provides
    public Yujian provideYujian(MessageSink logger) {
        Yujian yujian = new LoggingApiClient(logger);
        yujian.setApiVersion("v1.0");
        yujian.setAppName("android_yujian");
        yujian.setAppInternalVersion(AppConstants.APP_INTERNAL_VERSION);
        yujian.setAppCredential("");
        return yujian;
    }
}
