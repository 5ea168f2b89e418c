package im.sns.xl.jw_tuan;

import com.facebook.react.ReactPackage;

/**
 * The app's own React Native package, listed in MainApplication's host.
 */
public class MyReactPackage implements ReactPackage {
}
