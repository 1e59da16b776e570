/*
 * Receives the outcome of an asynchronous load: onLoaded with the result, which AppsLoader passes
 * as an ArrayList of AppItem, or onFailed.
 */
package com.solo.theme.util;

public interface LoadCallback {
	void onLoaded(Object data);

	void onFailed();
}
