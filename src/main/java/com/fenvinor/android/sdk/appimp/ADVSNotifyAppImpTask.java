/*
 * Sends the app-impression notice for an AppImpLoaderImpl once SDK initialization has finished,
 * then reports the outcome to the loader's listener. doInBackground stores any failure in
 * mException instead of returning it, and onPostExecute reads that field to pick the failure or
 * success callback.
 */
package com.fenvinor.android.sdk.appimp;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.AppDavis.ADVSInitStatusType;
import com.fenvinor.android.sdk.http.HttpRequest;
import com.fenvinor.android.sdk.http.HttpRequestException;
import com.fenvinor.android.sdk.util.BaseAsyncTask;

class ADVSNotifyAppImpTask extends BaseAsyncTask<Void, Void, String> {
	final AppImpLoaderImpl loader;
	private Exception mException = null;

	
	public ADVSNotifyAppImpTask(AppImpLoaderImpl aLoader){
		loader = aLoader;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Polls the shared init status; the loop ends only when the status becomes Done or an init
		// exception has been recorded.
		while(AppDavis.ADVSInitStatus != ADVSInitStatusType.ADVSInitStatusTypeDone){
			// If already the error, then stop.
			if(AppDavis.ADVSInitException != null){
				// Notify the error raised during SDK initialization.
				mException = AppDavis.ADVSInitException;
				return null;
			}
		}
		
		// Request for Appimp service
		try {
			HttpRequest request = new HttpRequest();
			// The response body is ignored; only whether the call threw decides the outcome.
			request.appImpRequest(loader.mContext);
		} catch (HttpRequestException e) {
			mException = e;
		} catch (Exception e) {
			mException = e;
		}
		
		return null;
	}

	@Override
    protected void onPostExecute(String resut){
		// Notifying an error
		if(mException != null){
			if(loader.mListener != null){				
				String errorString = "Failed to send appimp, due to an internal error";
				// Uses the generic text when the exception has no message.
				if(mException.getMessage() != null){
					errorString = mException.getMessage();
				}
				loader.mListener.appImpLoaderDidFailToNotifyingAppError(errorString);
			}
		} else{
			if(loader.mListener != null){
				loader.mListener.appImpLoaderDidFinishNotifyingApp();
			}
		}
    }
}
