/*
 * Uses the same upload flow as the avatar change, but sends the completion notice for the uploaded
 * file to the person service's change-my-cover-photo call.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * 更换封面
 */
public class ChangeCoverPhotoTask extends UploadFilesBaseTask {

	public ChangeCoverPhotoTask(int displayId, String filePath) {
		super(displayId, filePath);
	}

	@Override
	protected Observable<ResponseBody> notifyFileUploaded(NotifyFileUploadedRequest notifyFileUploadedRequest) {
		return person().changeMyCoverPhoto(notifyFileUploadedRequest);
	}

}
