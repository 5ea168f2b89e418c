/*
 * Checks the web pages of the contest tab. The rule screen's four web views must each load a page
 * that contains an h3 heading. The survey must load from a loopback host, and its JavaScript
 * bridge must report results: a failed submit keeps the screen open, and a successful one closes
 * it.
 */
package im.sns.xl.jw_tuan.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.Megagame_RuleActivity;
import im.sns.xl.jw_tuan.ui.SurveyActivity;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The web pages of the contest tab: the rules and the survey, served from this machine. */
public class ContestPagesTest extends AppTestBase {

    @Test
    public void theRuleScreenLoadsItsFourPagesFromTheServer() throws Exception {
        Megagame_RuleActivity rules = start(Megagame_RuleActivity.class);
        // For each view, the last loaded URL is fetched again to check its content.
        for (int id : new int[] {R.id.webview, R.id.webview2, R.id.webview3, R.id.webview4}) {
            String url = shadowOf((WebView) rules.findViewById(id)).getLastLoadedUrl();
            assertTrue(url, new String(VotingTest.read(url), StandardCharsets.UTF_8).contains("<h3>"));
        }
    }

    @Test
    public void theSurveyLoadsFromThisMachineAndItsBridgeReportsTheAnswer() throws Exception {
        SurveyActivity survey = start(SurveyActivity.class);
        WebView web = (WebView) survey.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The survey's host must resolve to a loopback address.
        assertTrue(url, InetAddress.getByName(new URL(url).getHost()).isLoopbackAddress());
        assertTrue(new String(VotingTest.read(url), StandardCharsets.UTF_8).contains("androidClient.test"));

        Object bridge = shadowOf(web).getJavascriptInterface("androidClient");
        // The bridge method is found by reflection and must carry @JavascriptInterface, or page
        // scripts could not call it.
        Method test = bridge.getClass().getMethod("test", String.class);
        assertTrue(test.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        // "500" must keep the screen open with a failure toast; "200" must show success and finish
        // it.
        test.invoke(bridge, "500");
        waitForToast("提交失败!");
        assertEquals(false, survey.isFinishing());
        test.invoke(bridge, "200");
        waitForToast("提交成功!");
        assertTrue(survey.isFinishing());
    }
}
