package com.fenvinor.android.sdk.wall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.util.BaseAsyncTask;

/**
 * Presents the wall ad activity once the SDK has finished initializing. show first tells the
 * listener that a presentation is coming, then runs an ADVSWallShowTask. The task waits in the
 * background until AppDavis reaches the done status or records an init exception. Back on the main
 * thread it either reports the exception message as a load failure or starts the given activity
 * class from the stored activity.
 */
public class WallAdLoaderImpl implements ADVSWallAdLoader {

	Activity mActivity;
	ADVSWallAdLoadListener mListener;
	
	public WallAdLoaderImpl(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void setOnWallAdLoadListener(ADVSWallAdLoadListener wallAdLoadListener) {
		mListener = wallAdLoadListener;
	}

	@Override
	public void show() {
		// Uses the plain WallAdActivity; the overload accepts subclasses that override its hooks.
		show(WallAdActivity.class);
	}

	@Override
	public void show(Class<? extends WallAdActivity> wallAdActivityClass) {
		if (mListener != null) {
			mListener.wallAdLoaderWillPresentWallAd();
		}
		new ADVSWallShowTask(wallAdActivityClass).execute();
	}

	class ADVSWallShowTask extends BaseAsyncTask<Void, Void, String> {
		private final Class<? extends WallAdActivity> wallAdActivityClass;
		
		public ADVSWallShowTask(Class<? extends WallAdActivity> wallAdActivityClass) {
			this.wallAdActivityClass = wallAdActivityClass;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String message = "";
			// wait until the SDK initialization has finished or failed
			while (AppDavis.ADVSInitStatus != AppDavis.ADVSInitStatusType.ADVSInitStatusTypeDone) {
				if (AppDavis.ADVSInitException != null) {
					message = AppDavis.ADVSInitException.getMessage();
					break;
				}
			}
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (!TextUtils.isEmpty(result)) {
				if (mListener != null) {
					mListener.wallAdLoaderDidFailToLoadAdError(result);
				}
			} 
			else {
				Intent intent = new Intent(mActivity, this.wallAdActivityClass);
				try {
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
