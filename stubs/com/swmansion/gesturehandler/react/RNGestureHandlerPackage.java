/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {}
