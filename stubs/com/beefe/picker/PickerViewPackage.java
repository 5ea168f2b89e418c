/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.beefe.picker;

import com.facebook.react.ReactPackage;

public class PickerViewPackage implements ReactPackage {}
