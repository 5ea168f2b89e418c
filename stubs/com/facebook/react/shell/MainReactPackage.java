package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for React Native's core package (no native modules without the RN runtime). */
public class MainReactPackage implements ReactPackage {
}
