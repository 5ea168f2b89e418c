/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {}
