package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.FollowRequest;
import okhttp3.ResponseBody;
import rx.Observable;

public class FollowJob extends PersonDetailTask {

    public FollowJob(int displayId, String targetId) {
        super(displayId, targetId);
    }

    @Override
    protected Observable<ResponseBody> prepareSource() {
        // Sends a follow request for targetUserId through the follow API.
        return follow().follow(FollowRequest.create(targetUserId));
    }
}
