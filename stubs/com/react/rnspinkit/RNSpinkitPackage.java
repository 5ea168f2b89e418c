/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.react.rnspinkit;

import com.facebook.react.ReactPackage;

public class RNSpinkitPackage implements ReactPackage {}
