/*
 * Schedules RxJobs by queueing each one on the job manager in the background. Once the manager
 * reports the job as added, a runnable posted to the main thread subscribes to the job and hands
 * the subscription to the caller's CompositeSubscription, so the caller can cancel everything it
 * started in one place. The job is subscribed only after it is added and only on the main thread.
 */
package com.dorlarel.application.framework.util;

import android.os.Handler;
import android.os.Looper;

import com.birbit.android.jobqueue.AsyncAddCallback;
import com.birbit.android.jobqueue.JobManager;
import com.dorlarel.application.framework.job.RxJob;

import java.util.concurrent.ExecutorService;

import rx.subscriptions.CompositeSubscription;

public class JobQueueScheduler implements JobScheduler {

    /**
     * Static, so every scheduler shares one handler bound to the main looper; this is why the
     * subscriptions are created on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService executorService;

    private final JobManager jobManager;

    public JobQueueScheduler(ExecutorService executorService, JobManager jobManager) {
        this.executorService = Preconditions.checkNotNull(executorService, "executorService cannot be null");
        this.jobManager = jobManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> void execute(final RxJob<R> job, final CompositeSubscription subscriptions) {

        // addJobInBackground returns at once, so the subscription arrives later, after onAdded,
        // and the CompositeSubscription may still lack it when execute returns.
        this.jobManager.addJobInBackground(job, new AsyncAddCallback() {
            @Override
            public void onAdded() {
                mainHandler.post(new ResultRunnable<R>(job, subscriptions));
            }
        });
    }

    /**
     * Carries the job and its target subscriptions from the job manager's callback over to the
     * main thread.
     */
    class ResultRunnable<R> implements Runnable {

        private final RxJob<R> request;
        private final CompositeSubscription subscriptions;

        @SuppressWarnings("unchecked")
        ResultRunnable(final RxJob<R> request, final CompositeSubscription subscriptions) {

            this.request = request;
            this.subscriptions = subscriptions;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void run() {
            // With null subscriptions the job is still subscribed; only the handing on of its
            // subscription is skipped.
            if (subscriptions != null) {
                subscriptions.add(request.subscribe());
            } else {
                request.subscribe();
            }
        }
    }
}
