/*
 * Stand-in for React Native's core package (no native modules without the RN runtime).
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
