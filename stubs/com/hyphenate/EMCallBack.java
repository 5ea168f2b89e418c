/*
 * Stand-in for the Hyphenate chat SDK (a chat/sign-in service that can't be had here): the callback
 * of its asynchronous calls.
 */
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
