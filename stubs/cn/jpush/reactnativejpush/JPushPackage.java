/*
 * Stand-in for a third-party React Native package (its native side needs the RN runtime).
 */
package cn.jpush.reactnativejpush;

import com.facebook.react.ReactPackage;

public class JPushPackage implements ReactPackage {
    public JPushPackage(boolean shutdownToast, boolean shutdownLog) {
    }
}
