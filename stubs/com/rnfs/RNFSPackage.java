/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {}
