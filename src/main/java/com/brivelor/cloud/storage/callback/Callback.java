package com.brivelor.cloud.storage.callback;

import com.brivelor.cloud.storage.KiiObject;

/**
 * Callback for asynchronous processing of KiiObject.
 */
public abstract class Callback {
	/**
	 * Default is a no-op, so subclasses override only what they need.
	 */
	public void onError(KiiObject result, Exception error){}
}
