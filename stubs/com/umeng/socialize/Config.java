/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): its settings.
 */
package com.umeng.socialize;

public class Config {

	/** Whether a share first opens the SDK's editor; the stand-in has none and only keeps the value. */
	public static boolean OpenEditor;
}
