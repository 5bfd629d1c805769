/*
 * Plugs the avatar endpoint into the shared upload flow: once a file has finished uploading, the
 * base class's completion notice is sent as a change-my-avatar request.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * 更换头像
 */
public class ChangeAvatarTask extends UploadFilesBaseTask {

	public ChangeAvatarTask(int displayId, String filePath) {
		super(displayId, filePath);
	}

	@Override
	protected Observable<ResponseBody> notifyFileUploaded(NotifyFileUploadedRequest notifyFileUploadedRequest) {
		return person().changeMyAvatar(notifyFileUploadedRequest);
	}

}
