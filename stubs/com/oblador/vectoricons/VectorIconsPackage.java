package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

/** Stand-in for a third-party React Native package (its native side needs the RN runtime). */
public class VectorIconsPackage implements ReactPackage {}
