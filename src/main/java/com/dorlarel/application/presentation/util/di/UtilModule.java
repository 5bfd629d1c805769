/*
 * Supplies shared utilities: the default EventBus, a MessageSink, and two JobSchedulers told apart
 * by the GeneralPurpose and ForDatabase qualifiers. The two schedulers differ only in their thread
 * pools and share the job queue held by the BaseApplication instance, so that instance must exist
 * before either scheduler is provided.
 */
package com.dorlarel.application.presentation.util.di;

import com.b.a.a_2;
import com.b.a.d_2;
import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.qualifiers.ForDatabase;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.util.JobQueueScheduler;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.base.BaseApplication;
import com.dorlarel.application.presentation.util.AndroidLogger;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

@Module
public class UtilModule {
    @Provides
    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Provides
    public MessageSink provideLogger() {

        // Runs on every call, before the sink is returned, so it is repeated each time a
        // MessageSink is provided.
        d_2.a().a(new a_2());

        return new AndroidLogger();
    }

    @Provides
    @GeneralPurpose
    public JobScheduler provideMultiThreadExecutor() {
        // Pool size is twice the core count plus one; for example 4 cores give 9 threads.
        int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        int NUMBER_OF_THREADS = CPU_COUNT * 2 + 1;

        // Each call creates a new thread pool, so two requests for this binding produce two
        // separate pools.
        return new JobQueueScheduler(
                Executors.newFixedThreadPool(NUMBER_OF_THREADS),
                BaseApplication.getInstance().getJobQueue());
    }

    @Provides
    @ForDatabase
    public JobScheduler provideDatabaseThreadExecutor() {
        // The single-thread executor runs at most one task at a time.
        return new JobQueueScheduler(
                Executors.newSingleThreadExecutor(),
                BaseApplication.getInstance().getJobQueue());
    }
}
