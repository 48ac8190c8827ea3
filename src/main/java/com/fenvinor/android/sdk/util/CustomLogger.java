/*
 * Static logging helpers over android.util.Log at debug, error, info, verbose and warn levels.
 * Every call first checks the global mute flag and drops the message when it is set.
 * Single-argument forms log under a fixed tag, and two-argument forms log under the caller's tag.
 */
package com.fenvinor.android.sdk.util;

import android.util.Log;

import com.fenvinor.android.sdk.AppDavis;

public class CustomLogger {
	private static final String TAG = "AppDavis";

	public static final void d(String msg) {
		// The flag is read on each call, so muting takes effect from the next message.
		if (!AppDavis.muteLogOutput()) {
			Log.d(TAG, msg);
		}
	}

	public static final void d(String tag, String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.d(tag, msg);
		}
	}

	public static final void e(String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.e(TAG, msg);
		}
	}

	public static final void e(String tag, String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.e(tag, msg);
		}
	}

	public static final void i(String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.i(TAG, msg);
		}
	}

	public static final void i(String tag, String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.i(tag, msg);
		}
	}

	public static final void v(String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.v(TAG, msg);
		}
	}

	public static final void v(String tag, String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.v(tag, msg);
		}
	}

	public static final void w(String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.w(TAG, msg);
		}
	}

	public static final void w(String tag, String msg) {
		if (!AppDavis.muteLogOutput()) {
			Log.w(tag, msg);
		}
	}
}
