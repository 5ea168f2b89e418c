/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {}
