/*
 * Builds the job runtime a test needs without the app's component: an in-process server on a free
 * port, an API client, one application state wired to a private EventBus, a StateJob members
 * injector assembled from the generated module factories, and a job queue with a thread pool.
 * Tests call run to inject and schedule a job, then await or seen to inspect what it posted. Every
 * bus event is recorded in order in one shared list that job threads write and the test thread
 * reads. close cancels the subscriptions, stops the queue and the server, and clears the system
 * property set at start.
 */
package com.dorlarel.application.framework.task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.dorlarel.application.framework.AppConstants;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.job.StateJobMembersInjector;
import com.dorlarel.application.framework.mappers.di.MapperModule;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelCommentEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelRecomEntityMapperFactory;
import com.dorlarel.application.framework.mappers.di.MapperModule_ProvideDorlarelReferrerEntityMapperFactory;
import com.dorlarel.application.framework.presenter.PresenterParts;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.di.StateModule;
import com.dorlarel.application.framework.state.di.StateModule_ProvideApplicationStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideBaseStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvidePersonStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideRecomStateFactory;
import com.dorlarel.application.framework.state.di.StateModule_ProvideUserStateFactory;
import com.dorlarel.application.framework.task.param.AccountParameterAdapter;
import com.dorlarel.application.framework.util.JobQueueScheduler;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.network.LoggingApiClient;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import dorlarel.data.api.di.ApiModule;
import dorlarel.data.api.di.ApiModule_ProvideAccountServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideCategoryServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideCommentAndLikeServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideFollowServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvidePersonServiceFactory;
import dorlarel.data.api.di.ApiModule_ProvideRecommendationServiceFactory;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.dataorg.di.DoModule;
import dorlarel.data.dataorg.di.DoModule_ProvideAccountDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideCategoryDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideCommentAndLikeDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideFollowDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideMemoryDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvidePersonDoFactory;
import dorlarel.data.dataorg.di.DoModule_ProvideRecommendationDoFactory;
import dorlarel.data.persistent.di.PersistentModule;
import dorlarel.data.persistent.di.PersistentModule_ProvideAccountSharedFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideGlideCacheFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideLocalFileFactory;
import dorlarel.data.persistent.di.PersistentModule_ProvideQiniuRemoteFactory;
import rx.subscriptions.CompositeSubscription;
import stubserver.StubServer;

/**
 * Runs jobs the way the presenters do (inject, then JobQueueScheduler.execute) with their
 * dependencies built from the project's own factories, as DaggerApplicationComponent wires them,
 * against the stand-in server started in-process. Collects every event posted on the bus.
 */
public final class JobHarness {

    /**
     * Started in the constructor; tests reach it for server-side values such as the last captcha
     * sent to a phone.
     */
    final StubServer server = new StubServer();
    /**
     * A separate EventBus instance, so only the state and jobs built here post into events.
     */
    final EventBus bus = new EventBus();
    /**
     * Shared with tests, which set its authentication from the tokens a sign-up returns.
     */
    final Yujian yujian;
    /**
     * The one scoped instance every injected job receives, so tests read exactly what the jobs
     * stored.
     */
    final AppStateImpl state;
    /**
     * Written from whichever thread posts an event and read by the test thread, so every access
     * holds its lock.
     */
    private final List<Object> events = new ArrayList<>();
    private final JobManager jobManager;
    private final JobScheduler scheduler;
    private final MembersInjector injector;
    /**
     * Gathers the Rx subscriptions the scheduler makes, so close can cancel them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    JobHarness() throws IOException {
        // Port 0 lets the server take any free port; baseUrl then reports the one it chose.
        server.start(0);
        // Puts the server's URL under this key for code that reads it from there; close removes it
        // again.
        System.setProperty("dorlarel.server", server.baseUrl());
        final Context app = RuntimeEnvironment.getApplication();
        // The provider hands back the same application object on every call.
        Provider<Context> context = () -> app;

        // as NetworkModule.provideYujian
        yujian = new LoggingApiClient(PresenterParts.SILENT);
        yujian.setApiVersion("v1.0");
        yujian.setAppName("android_yujian");
        yujian.setAppInternalVersion(AppConstants.APP_INTERNAL_VERSION);
        // The credential is the empty string, set in the same order of steps as the other values.
        yujian.setAppCredential("");
        Provider<Yujian> yujianProvider = () -> yujian;

        ApiModule api = new ApiModule();
        PersistentModule persistent = new PersistentModule();
        DoModule data = new DoModule();
        // one scoped AppStateImpl under its four interfaces, and the mappers made from it
        StateModule states = new StateModule();
        // ScopedProvider keeps the first instance it creates, so every factory below that takes
        // appState gets the same AppStateImpl, built with this harness's bus.
        Provider<AppStateImpl> appState = ScopedProvider.create(
                StateModule_ProvideApplicationStateFactory.create(states, () -> bus));
        // Taken once here so the field is the very object that the jobs' state providers return.
        state = appState.get();
        // Kept in variables because several of the mapper factories below share them.
        Provider<AppState> baseState = StateModule_ProvideBaseStateFactory.create(states, appState);
        Provider<RecommendationState> recomState = StateModule_ProvideRecomStateFactory.create(states, appState);
        MapperModule mappers = new MapperModule();
        // The arguments are positional and must stay in the order the generated create method
        // declares; noOp takes the place of the supertype's injector, and the last provider calls
        // FFmpeg.getInstance(app) each time it is asked.
        injector = StateJobMembersInjector.create(
                MembersInjectors.noOp(),
                () -> bus,
                DoModule_ProvideAccountDoFactory.create(data,
                        ApiModule_ProvideAccountServiceFactory.create(api, yujianProvider),
                        PersistentModule_ProvideAccountSharedFactory.create(persistent, context)),
                DoModule_ProvideRecommendationDoFactory.create(data,
                        ApiModule_ProvideRecommendationServiceFactory.create(api, yujianProvider),
                        PersistentModule_ProvideQiniuRemoteFactory.create(persistent),
                        PersistentModule_ProvideLocalFileFactory.create(persistent, context)),
                DoModule_ProvideCommentAndLikeDoFactory.create(data,
                        ApiModule_ProvideCommentAndLikeServiceFactory.create(api, yujianProvider)),
                DoModule_ProvideCategoryDoFactory.create(data,
                        ApiModule_ProvideCategoryServiceFactory.create(api, yujianProvider)),
                DoModule_ProvidePersonDoFactory.create(data,
                        ApiModule_ProvidePersonServiceFactory.create(api, yujianProvider)),
                DoModule_ProvideFollowDoFactory.create(data,
                        ApiModule_ProvideFollowServiceFactory.create(api, yujianProvider)),
                DoModule_ProvideMemoryDoFactory.create(data,
                        PersistentModule_ProvideGlideCacheFactory.create(persistent, context)),
                StateModule_ProvideUserStateFactory.create(states, appState),
                recomState,
                StateModule_ProvidePersonStateFactory.create(states, appState),
                MapperModule_ProvideDorlarelPersonDetailEntityMapperFactory.create(mappers, baseState),
                MapperModule_ProvideDorlarelReferrerEntityMapperFactory.create(mappers, baseState),
                MapperModule_ProvideDorlarelPersonProfileEntityMapperFactory.create(mappers, baseState),
                MapperModule_ProvideDorlarelRecomEntityMapperFactory.create(mappers, recomState),
                MapperModule_ProvideDorlarelCommentEntityMapperFactory.create(mappers, recomState),
                MapperModule_ProvideDorlarelRecomDetailEntityMapperFactory.create(mappers, recomState),
                MapperModule_ProvideDorlarelPersonDoneLikeEntityMapperFactory.create(mappers, recomState),
                MapperModule_ProvideDorlarelHavingCategoriesEntityMapperFactory.create(mappers, recomState),
                () -> FFmpeg.getInstance(app));

        // as BaseApplication.initJobQueue and UtilModule.provideMultiThreadExecutor
        jobManager = new JobManager(new Configuration.Builder(app)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build());
        // The scheduler gets the queue and a fixed pool of three threads, matching the queue's
        // maximum of three consumers.
        scheduler = new JobQueueScheduler(Executors.newFixedThreadPool(3), jobManager);
        // Registered last, once every field is set; anything posted on the bus before this line is
        // not recorded.
        bus.register(this);
    }

    /**
     * Subscribing to Object makes EventBus deliver every posted event here, whatever its class, on
     * the thread that posts it.
     */
    @Subscribe
    public void onEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @SuppressWarnings("unchecked")
    <T> void run(StateJob<T> job) {
        // Injection must come before execute, because the job's collaborators are set only by
        // injectMembers.
        injector.injectMembers(job);
        // Returns at once; the results arrive later as bus events, which await and seen read.
        scheduler.execute(job, subscriptions);
    }

    /** Runs the main looper until an event of this type passes the test; fails after 30 s. */
    <E> E await(Class<E> type, Predicate<E> test) {
        // The deadline is wall-clock time, so the 30 s covers both looper work and the job
        // threads.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Work that jobs post to the main thread runs under Robolectric only when the looper
            // is idled, so each pass drains it before scanning events.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (Object event : events) {
                    // The first match in posting order wins: if two events share a type and code,
                    // the earlier one is returned.
                    if (type.isInstance(event) && test.test(type.cast(event))) {
                        return type.cast(event);
                    }
                }
            }
            // A 20 ms pause between scans gives the job threads time to progress without a busy
            // loop.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
        // The message lists every event received, which shows what the job posted instead of the
        // awaited one.
        fail("no " + type.getSimpleName() + " arrived; events: " + events);
        // fail always throws, so this return is never reached.
        return null;
    }

    /** Every event of this type seen so far. */
    <E> List<E> seen(Class<E> type) {
        // Matches are copied into a new list under the lock, so callers can iterate it while jobs
        // keep posting.
        List<E> found = new ArrayList<>();
        synchronized (events) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
        }
        return found;
    }

    /**
     * Releases in order: the subscriptions, then the queue's consumers, then the server, and last
     * the URL property.
     */
    void close() {
        subscriptions.unsubscribe();
        jobManager.stop();
        server.stop();
        System.clearProperty("dorlarel.server");
    }

    /** An account's parameters as the sign-up and login forms hand them to the jobs (a phone in China). */
    static AccountParameterAdapter account(final String mobile, final String password, final String captcha) {
        // Each call returns a new adapter over the three given values; every other getter returns
        // a fixed value.
        return new AccountParameterAdapter() {
            public String getCountryCode() {
                return "86";
            }

            public String getMobileNumber() {
                return mobile;
            }

            public String getOrigin() {
                return "self";
            }

            public String getPassword() {
                return password;
            }

            public String getUnionId() {
                return null;
            }

            public DeviceEntity getDevice() {
                // A new, empty DeviceEntity on every call.
                return new DeviceEntity();
            }

            public String getCaptchaCode() {
                return captcha;
            }
        };
    }
}
