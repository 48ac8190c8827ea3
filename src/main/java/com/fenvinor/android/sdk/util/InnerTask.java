/*
 * AsyncTask subclass that forwards every callback to the wrapper passed in; as AsyncTask schedules
 * them, doInBackground runs on the worker thread and the other hooks run on the main thread.
 */
package com.fenvinor.android.sdk.util;

import android.os.AsyncTask;

class InnerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private BaseAsyncTask<Params, Progress, Result> mWrapper = null;

	InnerTask(BaseAsyncTask<Params, Progress, Result> wrapper) {
		mWrapper = wrapper;
	}

	/**
	 * Exposes AsyncTask's protected publishProgress to the wrapper in the same package.
	 */
	void callPublishProgress(Progress... values) {
		publishProgress(values);
	}

	@Override
	protected Result doInBackground(Params... params) {
		return mWrapper.doInBackground(params);
	}

	@Override
	protected void onCancelled() {
		mWrapper.onCancelled();
	}

	@Override
	protected void onCancelled(Result result) {
		mWrapper.onCancelled(result);
	}

	@Override
	protected void onPostExecute(Result result) {
		mWrapper.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		mWrapper.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		mWrapper.onProgressUpdate(values);
	}
}
