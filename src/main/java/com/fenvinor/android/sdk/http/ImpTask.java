/*
 * Sends an impression request for each given model and records each successful one in
 * ImpTaskInfoCache. Only the first element is checked for null. A failed request is printed and
 * skipped, so that model is not cached.
 */
package com.fenvinor.android.sdk.http;

import android.content.Context;

import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;
import com.fenvinor.android.sdk.util.BaseAsyncTask;

public class ImpTask extends BaseAsyncTask<ADVSClickURLInfoModel, Void, Void>{
	private Context context;
	public ImpTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(ADVSClickURLInfoModel... adVSClickURLInfoModels) {
		if (adVSClickURLInfoModels == null || adVSClickURLInfoModels.length == 0 || adVSClickURLInfoModels[0] == null) 
			return null;
		
		HttpRequest httpRequest = new HttpRequest();
		for (ADVSClickURLInfoModel model : adVSClickURLInfoModels) {
			try {
				httpRequest.impRequest(context, model);
				ImpTaskInfoCache.setInfo(model);
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
