/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package com.yunpeng.alipay;

import com.facebook.react.ReactPackage;

public class AlipayPackage implements ReactPackage {}
