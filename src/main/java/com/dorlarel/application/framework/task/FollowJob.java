package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.FollowRequest;
import rx.Observable;

public class FollowJob extends PersonDetailTask {

    public FollowJob(int timestamp, String targetId) {
        super(timestamp, targetId);
    }

    @Override
    protected Observable<okhttp3.ResponseBody> prepareSource() {
        // Sends a follow request for targetUserId through the follow API.
        return follow().follow(FollowRequest.create(targetUserId));
    }
}
