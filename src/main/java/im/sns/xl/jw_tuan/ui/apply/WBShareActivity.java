/*
 * Subclass of the SDK's Weibo share callback activity, adding nothing.
 */
package im.sns.xl.jw_tuan.ui.apply;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
