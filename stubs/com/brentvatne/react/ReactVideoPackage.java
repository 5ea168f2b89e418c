/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {}
