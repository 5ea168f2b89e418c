/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {}
