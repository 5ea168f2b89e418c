/*
 * Process-wide mutable static state: a number defaulting to 9 and one shared list of Activity
 * instances.
 */
package im.sns.xl.jw_tuan.utils.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static int num = 9;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
