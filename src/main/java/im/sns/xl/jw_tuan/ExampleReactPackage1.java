package im.sns.xl.jw_tuan;

import com.facebook.react.ReactPackage;

/**
 * Second app package listed in MainApplication's host.
 */
public class ExampleReactPackage1 implements ReactPackage {
}
