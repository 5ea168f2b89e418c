package im.sns.xl.jw_tuan.module;

import com.facebook.react.ReactPackage;

/**
 * React Native package of the Umeng analytics bridge.
 */
public class DplusReactPackage implements ReactPackage {
}
