/*
 * Holds the context and listener that ADVSNotifyAppImpTask reads directly; each notifyAppImp call
 * starts a new task, and the listener is read only when that task finishes.
 */
package com.fenvinor.android.sdk.appimp;

import android.content.Context;

public class AppImpLoaderImpl implements ADVSAppImpLoader {
	Context mContext;
	ADVSAppImpLoadListener mListener;
	
	public AppImpLoaderImpl(Context context){
		mContext = context;
	}
	
	@Override
	public void notifyAppImp() {
		ADVSNotifyAppImpTask task = new ADVSNotifyAppImpTask(this);
		task.execute();
	}

	@Override
	public void setOnAppImpLoadListener(ADVSAppImpLoadListener listener) {
		mListener = listener;
	}
	
}
