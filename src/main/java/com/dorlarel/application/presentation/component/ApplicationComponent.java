/*
 * Root injection graph for the application. It injects BaseApplication and creates three child
 * graphs. The data graph needs caller-supplied data-layer and mapper modules at creation time, the
 * resource graph needs a resource module, and the util graph needs none.
 */
package com.dorlarel.application.presentation.component;

import com.dorlarel.application.framework.mappers.di.MapperModule;
import com.dorlarel.application.framework.state.di.StateModule;
import com.dorlarel.application.presentation.base.BaseApplication;
import com.dorlarel.application.presentation.di.ApplicationContextModule;
import com.dorlarel.application.presentation.di.DeviceModule;
import com.dorlarel.application.presentation.network.di.NetworkModule;
import com.dorlarel.application.presentation.util.di.FFmpegModule;
import com.dorlarel.application.presentation.util.di.InjectorModule;
import com.dorlarel.application.presentation.util.di.ResourceModule;
import com.dorlarel.application.presentation.util.di.UtilModule;

import dagger.Component;

import dorlarel.data.dataorg.di.DoModule;

/**
 * Seven modules supply the app-wide bindings; InjectorModule is also listed on ActivityComponent.
 */
@Component(
    modules = {UtilModule.class, NetworkModule.class,
        StateModule.class, DeviceModule.class, ApplicationContextModule.class,
        InjectorModule.class, FFmpegModule.class})
public interface ApplicationComponent {
  void inject(BaseApplication application);

  // The DoModule and MapperModule instances come from the caller here, because DataSubcomponent
  // declares them as its own modules.
  DataSubcomponent createDataSubcomponent(DoModule doModule, MapperModule mapperModule);

  UtilSubcomponent createUtilSubcomponent();

  ResourceSubcomponent createResourceSubcomponent(ResourceModule resourceModule);
}
