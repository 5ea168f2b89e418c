/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): keeps the shares made
 * (see ShareAction). No share returns through another screen, so onActivityResult has nothing to
 * finish.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	/** The shares made, oldest first. */
	public final List<ShareAction> shares = new CopyOnWriteArrayList<ShareAction>();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
