/*
 * Application subclass that builds the root Dagger component and its data, util and resource
 * subcomponents at startup, then acts as the Injector for background tasks, use cases and image
 * views. inject sorts each object by base type and then by concrete class, and hands it to
 * whichever subcomponent has a matching inject method. It also exposes the shared
 * NavigationController and the root component that BaseActivity builds its own component from. A
 * JobManager is created lazily behind a synchronized getter, and onCreate creates it right away.
 * The constructor stores the instance in a static field for getInstance.
 */
package com.dorlarel.application.presentation.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.dorlarel.application.framework.task.UserExistenceCaptchaTask;
import com.dorlarel.application.framework.task.CaptchaTask;
import com.dorlarel.application.framework.task.LastCaptchaTimeLoadTask;
import com.dorlarel.application.framework.task.LoginTask;
import com.dorlarel.application.framework.task.LogoutTask;
import com.dorlarel.application.framework.task.PostCommentTask;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.task.RecordTokenTask;
import com.dorlarel.application.framework.task.CaptchaStartTimeTask;
import com.dorlarel.application.framework.task.RemoveCommentTask;
import com.dorlarel.application.framework.task.ResetPasswordTask;
import com.dorlarel.application.framework.task.SaveCoverTask;
import com.dorlarel.application.framework.task.SignUpTask;
import com.dorlarel.application.framework.task.PostSpitSlotTask;
import com.dorlarel.application.framework.task.LikeRecommendationTask;
import com.dorlarel.application.framework.task.ChangeAvatarTask;
import com.dorlarel.application.framework.task.ChangeCoverPhotoTask;
import com.dorlarel.application.framework.task.CancelFollowTask;
import com.dorlarel.application.framework.task.ChangePersonInfoTask;
import com.dorlarel.application.framework.task.CheckUserExistenceTask;
import com.dorlarel.application.framework.task.ClearCacheTask;
import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.FollowJob;
import com.dorlarel.application.framework.task.CommentsListJob;
import com.dorlarel.application.framework.task.DailyActivePersonsJob;
import com.dorlarel.application.framework.task.ListCategoriesJob;
import com.dorlarel.application.framework.task.InterestedRecommendationsJob;
import com.dorlarel.application.framework.task.PersonDetailJob;
import com.dorlarel.application.framework.task.LikesListJob;
import com.dorlarel.application.framework.task.RecommendationDetailJob;
import com.dorlarel.application.framework.task.RecommendationsByCategoryJob;
import com.dorlarel.application.framework.task.RecommendationsByReferrerJob;
import com.dorlarel.application.framework.task.SearchPersonJob;
import com.dorlarel.application.framework.task.SelectRecommendationsJob;
import com.dorlarel.application.framework.task.AccessTokenJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.framework.usecase.CallbackUseCase;
import com.dorlarel.application.framework.usecase.CaptchaUseCase;
import com.dorlarel.application.framework.usecase.CountdownUseCase;
import com.dorlarel.application.framework.usecase.PasswordUseCase;
import com.dorlarel.application.framework.usecase.UsernameUseCase;
import com.dorlarel.application.presentation.component.ApplicationComponent;
import com.dorlarel.application.presentation.component.DaggerApplicationComponent;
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

public class BaseApplication extends Application implements Injector {
    /**
     * Set in the constructor, which runs before onCreate, so it is non-null once the application
     * object exists, but the components may still be unset until onCreate finishes.
     */
    private static BaseApplication instance;
    /**
     * Filled by injectorComponent.inject(this) at the end of initComponents; null before that.
     */
    @Inject
    NavigationController navigationController;

    /**
     * Root component; creates the data organizer component and the other subcomponents
     */
    ApplicationComponent injectorComponent;
    /**
     * Holds inject methods for every StateJob subclass routed in inject below.
     */
    DataSubcomponent doComponent;
    /**
     * Used only to inject DorlarelImageView instances.
     */
    ResourceSubcomponent resourceComponent;
    /**
     * Used only to inject CallbackUseCase subclasses.
     */
    UtilSubcomponent utilComponent;
    /**
     * Job Manager used to handle jobs.
     */
    JobManager jobQueue;

    public BaseApplication() {
        instance = this;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the running application is
     * not a BaseApplication.
     */
    public static BaseApplication fromContext(final Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Components come first: the job queue created below and any activity calling
        // getInjectorComponent or getNavigationController depend on them.
        initComponents(); // initializing of main component and data organizer component
        initServices();
        // Calling the getter here creates the JobManager at startup rather than at the first job
        // submission.
        getJobQueue(); // starts job manager
    }

    private void initComponents() {
        // Each module gets the application or nothing, so application-scoped bindings live in this
        // root and subcomponents inherit them.
        injectorComponent = DaggerApplicationComponent.builder()
                .injectorModule(new InjectorModule(this))
                .networkModule(new NetworkModule())
                .applicationContextModule(new ApplicationContextModule(this))
                .fFmpegModule(new FFmpegModule(this))
                .build();
        // Data and mapper modules are supplied only to this subcomponent, so classes needing them
        // must be injected through doComponent.
        doComponent = injectorComponent.createDataSubcomponent(new DoModule(), new MapperModule());
        utilComponent = injectorComponent.createUtilSubcomponent();
        resourceComponent = injectorComponent.createResourceSubcomponent(new ResourceModule());
        // Runs last and fills navigationController, the NavigationController shared by activities.
        injectorComponent.inject(this);


    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public ApplicationComponent getInjectorComponent() {
        return injectorComponent;
    }

    /**
     * Objects that match no branch are left uninjected without any error, so a new task, use case
     * or view class needs its own branch here and an inject method on the matching subcomponent.
     */
    @Override
    public void inject(Object object) {
        // Within each chain the first matching instanceof wins; if one listed class ever extends
        // another listed class, the subclass branch must come before its parent or it receives the
        // parent's injection.
        if (object instanceof StateJob) {
            if (object instanceof UserExistenceCaptchaTask) {
                doComponent.inject((UserExistenceCaptchaTask) object);
            } else if (object instanceof CaptchaTask) {
                doComponent.inject((CaptchaTask) object);
            } else if (object instanceof LastCaptchaTimeLoadTask) {
                doComponent.inject((LastCaptchaTimeLoadTask) object);
            } else if (object instanceof LoginTask) {
                doComponent.inject((LoginTask) object);
            } else if (object instanceof LogoutTask) {
                doComponent.inject((LogoutTask) object);
            } else if (object instanceof PostCommentTask) {
                doComponent.inject((PostCommentTask) object);
            } else if (object instanceof PostRecommendationTask) {
                doComponent.inject((PostRecommendationTask) object);
            } else if (object instanceof RecordTokenTask) {
                doComponent.inject((RecordTokenTask) object);
            } else if (object instanceof CaptchaStartTimeTask) {
                doComponent.inject((CaptchaStartTimeTask) object);
            } else if (object instanceof RemoveCommentTask) {
                doComponent.inject((RemoveCommentTask) object);
            } else if (object instanceof ResetPasswordTask) {
                doComponent.inject((ResetPasswordTask) object);
            } else if (object instanceof SaveCoverTask) {
                doComponent.inject((SaveCoverTask) object);
            } else if (object instanceof SignUpTask) {
                doComponent.inject((SignUpTask) object);
            } else if (object instanceof PostSpitSlotTask) {
                doComponent.inject((PostSpitSlotTask) object);
            } else if (object instanceof LikeRecommendationTask) {
                doComponent.inject((LikeRecommendationTask) object);
            } else if (object instanceof ChangeAvatarTask) {
                doComponent.inject((ChangeAvatarTask) object);
            } else if (object instanceof ChangeCoverPhotoTask) {
                doComponent.inject((ChangeCoverPhotoTask) object);
            } else if (object instanceof CancelFollowTask) {
                doComponent.inject((CancelFollowTask) object);
            } else if (object instanceof ChangePersonInfoTask) {
                doComponent.inject((ChangePersonInfoTask) object);
            } else if (object instanceof CheckUserExistenceTask) {
                doComponent.inject((CheckUserExistenceTask) object);
            } else if (object instanceof ClearCacheTask) {
                doComponent.inject((ClearCacheTask) object);
            } else if (object instanceof CompressVideoJob) {
                doComponent.inject((CompressVideoJob) object);
            } else if (object instanceof FollowJob) {
                doComponent.inject((FollowJob) object);
            } else if (object instanceof CommentsListJob) {
                doComponent.inject((CommentsListJob) object);
            } else if (object instanceof DailyActivePersonsJob) {
                doComponent.inject((DailyActivePersonsJob) object);
            } else if (object instanceof ListCategoriesJob) {
                doComponent.inject((ListCategoriesJob) object);
            } else if (object instanceof InterestedRecommendationsJob) {
                doComponent.inject((InterestedRecommendationsJob) object);
            } else if (object instanceof PersonDetailJob) {
                doComponent.inject((PersonDetailJob) object);
            } else if (object instanceof LikesListJob) {
                doComponent.inject((LikesListJob) object);
            } else if (object instanceof RecommendationDetailJob) {
                doComponent.inject((RecommendationDetailJob) object);
            } else if (object instanceof RecommendationsByCategoryJob) {
                doComponent.inject((RecommendationsByCategoryJob) object);
            } else if (object instanceof RecommendationsByReferrerJob) {
                doComponent.inject((RecommendationsByReferrerJob) object);
            } else if (object instanceof SearchPersonJob) {
                doComponent.inject((SearchPersonJob) object);
            } else if (object instanceof SelectRecommendationsJob) {
                doComponent.inject((SelectRecommendationsJob) object);
            }else if(object instanceof AccessTokenJob){
                doComponent.inject((AccessTokenJob) object);
            }
        } else if (object instanceof CallbackUseCase) {
            // Use cases go to utilComponent, not doComponent.
            if (object instanceof CaptchaUseCase) {
                utilComponent.inject((CaptchaUseCase) object);
            } else if (object instanceof PasswordUseCase) {
                utilComponent.inject((PasswordUseCase) object);
            } else if (object instanceof UsernameUseCase) {
                utilComponent.inject((UsernameUseCase) object);
            } else if (object instanceof CountdownUseCase) {
                utilComponent.inject((CountdownUseCase) object);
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
        // The custom logger routes queue logs to Logcat under the JOBS tag, formats messages with
        // String.format, always reports debug as enabled, and discards verbose messages.
        Configuration.Builder builder = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d("JOBS", String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e("JOBS", String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e("JOBS", String.format(text, args));
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        jobQueue = new JobManager(builder.build());
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a separate JobManager; every
     * later call returns the same instance.
     */
    public synchronized JobManager getJobQueue() {
        if (jobQueue == null) {
            initJobQueue();
        }
        return jobQueue;
    }

    /**
     * Returns null only if called before the application object has been constructed.
     */
    public static BaseApplication getInstance() {
        return instance;
    }
}
