/*
 * Describes the running device for app-wide bindings. Given the application Context, it reads the
 * telephony service and display metrics, then fills a new DeviceEntity with the model, screen
 * density, resolution, OS level and fixed client-app values.
 */
package com.dorlarel.application.presentation.di;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dorlarel.application.framework.AppConstants;

import dagger.Module;
import dagger.Provides;

import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.qualifiers.ApplicationContext;

@Module(includes = {ApplicationContextModule.class})
public class DeviceModule {

    @Provides
    public DeviceEntity provideDeviceEntity(@ApplicationContext Context context) {
        return buildDeviceEntity(context);
    }

    private DeviceEntity buildDeviceEntity(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        DeviceEntity deviceEntity = new DeviceEntity();
        deviceEntity.type = "android";
        deviceEntity.model = Build.MODEL;
        // xdpi is a float and the int cast truncates, so a reading of 320.9 becomes "320".
        deviceEntity.ppi = String.valueOf((int)dm.xdpi);
        deviceEntity.imei = telephonyManager.getDeviceId();
        deviceEntity.imsi = telephonyManager.getSubscriberId();

        DeviceEntity.ResolutionEntity resolutionEntity = new DeviceEntity.ResolutionEntity();
        // DisplayMetrics reports the current orientation, so height and width swap between
        // portrait and landscape.
        resolutionEntity.height = dm.heightPixels;
        resolutionEntity.width = dm.widthPixels;
        deviceEntity.resolution = resolutionEntity;

        DeviceEntity.OSEntitiy osEntity = new DeviceEntity.OSEntitiy();
        osEntity.name = "android";
        // version and distribution both carry the SDK level as text; for example, SDK level 23
        // becomes "23" in each.
        osEntity.version = String.valueOf(Build.VERSION.SDK_INT);
        osEntity.distribution = String.valueOf(Build.VERSION.SDK_INT);
        deviceEntity.os = osEntity;

        DeviceEntity.ClientAppEntity clientAppEntity = new DeviceEntity.ClientAppEntity();
        clientAppEntity.name = "android_yujian";
        // internalVersion comes from AppConstants, while the other client-app values are literals
        // set here.
        clientAppEntity.internalVersion = AppConstants.APP_INTERNAL_VERSION;
        clientAppEntity.releaseVersion = "1.0.0";
        deviceEntity.clientApp = clientAppEntity;

        return deviceEntity;
    }
}
