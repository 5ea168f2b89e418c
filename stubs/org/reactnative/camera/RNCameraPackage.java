/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {}
