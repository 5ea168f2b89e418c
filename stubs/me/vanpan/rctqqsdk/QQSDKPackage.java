/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package me.vanpan.rctqqsdk;

import com.facebook.react.ReactPackage;

public class QQSDKPackage implements ReactPackage {}
