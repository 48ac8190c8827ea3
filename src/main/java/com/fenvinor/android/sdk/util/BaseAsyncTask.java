/*
 * Subclasses implement doInBackground and may override the empty hooks; a private InnerTask runs
 * the work and calls each hook back on this wrapper.
 */
package com.fenvinor.android.sdk.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.fenvinor.android.sdk.AppDavis;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wraps an AsyncTask by delegation so subclasses override plain protected hooks instead of extending
 * AsyncTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

	private InnerTask<Params, Progress, Result> t;

	public BaseAsyncTask() {
		// One InnerTask is created per wrapper, so like any AsyncTask a wrapper can be executed
		// only once.
		t = new InnerTask<Params, Progress, Result>(this);
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return t.cancel(mayInterruptIfRunning);
	}

	protected abstract Result doInBackground(Params... params);

	@TargetApi(11)
	public BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
		// From API 11 the work goes to the shared fixed thread pool instead of AsyncTask's default
		// executor; older versions only offer execute.
		if (Build.VERSION.SDK_INT >= 11) {
			t.executeOnExecutor(AppDavis.ADVSFixedThreadPool, params);
		} else {
			t.execute(params);
		}
		return this;
	}

	@TargetApi(11)
	public BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {

		// There is no version check here, so this needs API 11 or later.
		t.executeOnExecutor(exec, params);
		return this;
	}

	public Result get() throws InterruptedException, ExecutionException {
		return t.get();
	}

	public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return t.get(timeout, unit);
	}

	public AsyncTask.Status getStatus() {
		return t.getStatus();
	}

	public boolean isCancelled() {
		return t.isCancelled();
	}

	protected void onCancelled() {
	}

	protected void onCancelled(Result result) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
	}

	protected final void publishProgress(Progress... values) {
		// AsyncTask.publishProgress is protected, so it is reached through InnerTask.
		t.callPublishProgress(values);
	}

}
