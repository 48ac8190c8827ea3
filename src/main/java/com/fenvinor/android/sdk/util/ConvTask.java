/*
 * Background task that sends one conversion request for the first model passed to execute; an
 * HttpRequestException is printed and swallowed, and the result is always null.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;

import com.fenvinor.android.sdk.http.HttpRequest;
import com.fenvinor.android.sdk.http.HttpRequestException;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

class ConvTask extends BaseAsyncTask<ADVSClickURLInfoModel, Void, Void> {

	final AppInstallationMonitor monitor;
	private Context context;

	public ConvTask(AppInstallationMonitor monitor, Context context) {
		this.monitor = monitor;
		this.context = context;
	}

	@Override
	public Void doInBackground(ADVSClickURLInfoModel... advsClickURLInfos) {
		try {
			// Only the first argument is used, so execute needs at least one.
			new HttpRequest().convRequest(context, advsClickURLInfos[0]);
		} catch (HttpRequestException e) {
			e.printStackTrace();
		}
		return null;
	}

}
