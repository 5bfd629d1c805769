package com.dorlarel.application.presentation.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.dorlarel.application.framework.job.DataJob1;
import com.dorlarel.application.framework.job.DataJob2;
import com.dorlarel.application.framework.job.DataJob3;
import com.dorlarel.application.framework.job.DataJob4;
import com.dorlarel.application.framework.job.DataJob5;
import com.dorlarel.application.framework.job.DataJob6;
import com.dorlarel.application.framework.job.DataJob7;
import com.dorlarel.application.framework.job.DataJob8;
import com.dorlarel.application.framework.job.DataJob9;
import com.dorlarel.application.framework.job.DataJob10;
import com.dorlarel.application.framework.job.DataJob11;
import com.dorlarel.application.framework.job.DataJob12;
import com.dorlarel.application.framework.job.DataJob13;
import com.dorlarel.application.framework.job.DataJob14;
import com.dorlarel.application.framework.job.DataJob15;
import com.dorlarel.application.framework.job.DataJob16;
import com.dorlarel.application.framework.job.DataJob17;
import com.dorlarel.application.framework.job.DataJob18;
import com.dorlarel.application.framework.job.DataJob19;
import com.dorlarel.application.framework.job.DataJob20;
import com.dorlarel.application.framework.job.DataJob21;
import com.dorlarel.application.framework.job.DataJob22;
import com.dorlarel.application.framework.job.DataJob23;
import com.dorlarel.application.framework.job.DataJob24;
import com.dorlarel.application.framework.job.DataJob25;
import com.dorlarel.application.framework.job.DataJob26;
import com.dorlarel.application.framework.job.DataJob27;
import com.dorlarel.application.framework.job.DataJob28;
import com.dorlarel.application.framework.job.DataJob29;
import com.dorlarel.application.framework.job.DataJob30;
import com.dorlarel.application.framework.job.DataJob31;
import com.dorlarel.application.framework.job.DataJob32;
import com.dorlarel.application.framework.job.DataJob33;
import com.dorlarel.application.framework.job.DataJob34;
import com.dorlarel.application.framework.job.DataJob35;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.framework.usecase.CallbackUseCase;
import com.dorlarel.application.framework.usecase.CaptchaUseCase;
import com.dorlarel.application.framework.usecase.CountdownUseCase;
import com.dorlarel.application.framework.usecase.PasswordUseCase;
import com.dorlarel.application.framework.usecase.UsernameUseCase;
import com.dorlarel.application.presentation.component.ApplicationComponent;
import com.dorlarel.application.presentation.component.ApplicationComponent2;
import com.dorlarel.application.presentation.component.DataSubcomponent;
import com.dorlarel.application.presentation.component.ResourceSubcomponent;
import com.dorlarel.application.presentation.component.UtilSubcomponent;
import com.dorlarel.application.presentation.di.ApplicationContextModule;
import com.dorlarel.application.presentation.util.Injector;
import com.dorlarel.application.framework.mappers.di.MapperModule;
import com.dorlarel.application.presentation.network.di.NetworkModule;
import com.dorlarel.application.presentation.util.di.FFmpegModule;
import com.dorlarel.application.presentation.util.di.InjectorModule;
import com.dorlarel.application.presentation.util.di.ResourceModule;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import javax.inject.Inject;

import dorlarel.data.dataorg.di.DoModule;

/**
 * Application root: builds the injection graph once, exposes it to activities, and routes field
 * injection for jobs, use cases and views to the matching subcomponent.
 */
public class BaseApplication extends Application implements Injector {
    private static BaseApplication instance;
    @Inject
    NavigationController applicationComponent;

    /**
     * Root component; creates the data organizer component and the other subcomponents
     */
    ApplicationComponent injectorComponent;
    DataSubcomponent doComponent;
    ResourceSubcomponent resourceComponent;
    UtilSubcomponent mapperComponent;
    /**
     * Job Manager used to handle jobs.
     */
    JobManager jobQueue;

    public BaseApplication() {
        // Set at construction, before onCreate, so getInstance can return this object before any
        // of its components exist.
        instance = this;
    }

    public static BaseApplication fromContext(final Context context) {
        // Throws ClassCastException unless this class, or a subclass, is the application declared
        // in the manifest.
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Components come first: the job queue created below and any activity calling
        // getInjectorComponent or getApplicationComponent depend on them.
        initComponents(); // initializing of main component and data organizer component
        initServices();
        // Creates the job manager eagerly here rather than on first use.
        getJobQueue(); // starts job manager
    }

    private void initComponents() {
        // injectorComponent is the root; every subcomponent below is created from it, so it must
        // be built first.
        injectorComponent = ApplicationComponent2.builder()
                .injectorModule(new InjectorModule(this))
                .networkModule(new NetworkModule())
                .applicationContextModule(new ApplicationContextModule(this))
                .ffmpegModule(new FFmpegModule(this))
                .build();
        doComponent = injectorComponent.createDataSubcomponent(new DoModule(), new MapperModule());
        mapperComponent = injectorComponent.createUtilSubcomponent();
        resourceComponent = injectorComponent.createResourceSubcomponent(new ResourceModule());
        // Runs last and fills applicationComponent, the NavigationController shared by activities;
        // it is a different object from injectorComponent despite the name.
        injectorComponent.inject(this);


    }

    public NavigationController getApplicationComponent() {
        return applicationComponent;
    }

    public ApplicationComponent getInjectorComponent() {
        return injectorComponent;
    }

    @Override
    public void inject(Object object) {
        // Dispatch uses the first matching instanceof, so an object that is both a StateJob and a
        // CallbackUseCase only reaches the job branch, and the order matters if one listed type
        // extends another. Types not listed are left uninjected without any error.
        if (object instanceof StateJob) {
            if (object instanceof DataJob1) {
                doComponent.inject((DataJob1) object);
            } else if (object instanceof DataJob2) {
                doComponent.inject((DataJob2) object);
            } else if (object instanceof DataJob3) {
                doComponent.inject((DataJob3) object);
            } else if (object instanceof DataJob4) {
                doComponent.inject((DataJob4) object);
            } else if (object instanceof DataJob5) {
                doComponent.inject((DataJob5) object);
            } else if (object instanceof DataJob6) {
                doComponent.inject((DataJob6) object);
            } else if (object instanceof DataJob7) {
                doComponent.inject((DataJob7) object);
            } else if (object instanceof DataJob8) {
                doComponent.inject((DataJob8) object);
            } else if (object instanceof DataJob9) {
                doComponent.inject((DataJob9) object);
            } else if (object instanceof DataJob10) {
                doComponent.inject((DataJob10) object);
            } else if (object instanceof DataJob11) {
                doComponent.inject((DataJob11) object);
            } else if (object instanceof DataJob12) {
                doComponent.inject((DataJob12) object);
            } else if (object instanceof DataJob13) {
                doComponent.inject((DataJob13) object);
            } else if (object instanceof DataJob14) {
                doComponent.inject((DataJob14) object);
            } else if (object instanceof DataJob15) {
                doComponent.inject((DataJob15) object);
            } else if (object instanceof DataJob16) {
                doComponent.inject((DataJob16) object);
            } else if (object instanceof DataJob17) {
                doComponent.inject((DataJob17) object);
            } else if (object instanceof DataJob18) {
                doComponent.inject((DataJob18) object);
            } else if (object instanceof DataJob19) {
                doComponent.inject((DataJob19) object);
            } else if (object instanceof DataJob20) {
                doComponent.inject((DataJob20) object);
            } else if (object instanceof DataJob21) {
                doComponent.inject((DataJob21) object);
            } else if (object instanceof DataJob22) {
                doComponent.inject((DataJob22) object);
            } else if (object instanceof DataJob23) {
                doComponent.inject((DataJob23) object);
            } else if (object instanceof DataJob24) {
                doComponent.inject((DataJob24) object);
            } else if (object instanceof DataJob25) {
                doComponent.inject((DataJob25) object);
            } else if (object instanceof DataJob26) {
                doComponent.inject((DataJob26) object);
            } else if (object instanceof DataJob27) {
                doComponent.inject((DataJob27) object);
            } else if (object instanceof DataJob28) {
                doComponent.inject((DataJob28) object);
            } else if (object instanceof DataJob29) {
                doComponent.inject((DataJob29) object);
            } else if (object instanceof DataJob30) {
                doComponent.inject((DataJob30) object);
            } else if (object instanceof DataJob31) {
                doComponent.inject((DataJob31) object);
            } else if (object instanceof DataJob32) {
                doComponent.inject((DataJob32) object);
            } else if (object instanceof DataJob33) {
                doComponent.inject((DataJob33) object);
            } else if (object instanceof DataJob34) {
                doComponent.inject((DataJob34) object);
            }else if(object instanceof DataJob35){
                doComponent.inject((DataJob35) object);
            }
        } else if (object instanceof CallbackUseCase) {
            // Use cases go to mapperComponent, not doComponent.
            if (object instanceof CaptchaUseCase) {
                mapperComponent.inject((CaptchaUseCase) object);
            } else if (object instanceof PasswordUseCase) {
                mapperComponent.inject((PasswordUseCase) object);
            } else if (object instanceof UsernameUseCase) {
                mapperComponent.inject((UsernameUseCase) object);
            } else if (object instanceof CountdownUseCase) {
                mapperComponent.inject((CountdownUseCase) object);
            }
        } else if (object instanceof View) {
            // Only DorlarelImageView is injected; other views pass through untouched.
            if (object instanceof DorlarelImageView) {
                resourceComponent.inject((DorlarelImageView) object);
            }
        }
    }

    private void initServices() {

    }

    private void initJobQueue() {
        // Every message is built with String.format, which throws if text holds more format
        // specifiers than the supplied args.
        Configuration.Builder builder = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        // Always true, so debug output is never suppressed by this logger.
                        return true;
                    }

                    // Logged at debug level under the "JOBS" tag.
                    @Override
                    public void a(String text, Object... args) {
                        Log.d("JOBS", String.format(text, args));
                    }

                    // Logged at error level with the throwable attached.
                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e("JOBS", String.format(text, args), t);
                    }

                    // Logged at error level without a throwable.
                    @Override
                    public void b(String text, Object... args) {
                        Log.e("JOBS", String.format(text, args));
                    }

                    // Messages passed here are discarded.
                    @Override
                    public void c(String text, Object... args) {
                    }
                })
                .c(1)
                .b(3)
                .d(3)
                .a(120);
        jobQueue = new JobManager(builder.build());
    }

    /**
     * Synchronized so that concurrent first calls create only one JobManager; later calls return
     * that same instance.
     */
    public synchronized JobManager getJobQueue() {
        if (jobQueue == null) {
            initJobQueue();
        }
        return jobQueue;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
