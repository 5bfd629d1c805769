/*
 * Unfollows a user: the inherited target user id is wrapped in a FollowRequest and sent through
 * the follow service's cancel call.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.FollowRequest;

import okhttp3.ResponseBody;
import rx.Observable;

public class CancelFollowTask extends PersonDetailTask{

	public CancelFollowTask(int displayId, String targetUserId) {
		super(displayId, targetUserId);
	}

	@Override
	protected Observable<ResponseBody> prepareSource() {
		return follow().cancelFollow(FollowRequest.create(targetUserId));
	}

}
