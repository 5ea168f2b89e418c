/*
 * Stand-in for React Native's package interface: the JS runtime is native code and the bundle is
 * not part of this project, so a package contributes nothing here.
 */
package com.facebook.react;

public interface ReactPackage {
}
