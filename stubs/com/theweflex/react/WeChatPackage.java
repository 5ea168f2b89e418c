/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.theweflex.react;

import com.facebook.react.ReactPackage;

public class WeChatPackage implements ReactPackage {}
