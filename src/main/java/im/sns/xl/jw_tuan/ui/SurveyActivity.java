/*
 * Hosts a web survey. initComponents enables JavaScript and zoom, turns the page's alert() calls
 * into toasts, exposes a DemoJavaScriptInterface to the page as "androidClient" and loads the
 * address from the survey_url string resource. The page reports its result by calling test with a
 * status code string.
 */
package im.sns.xl.jw_tuan.ui;

import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import im.sns.xl.jw_tuan.R;

public class SurveyActivity extends BaseActivity {
    private WebView webview;
    private String htmlurl;
    @Override
    public void initComponents() {
        webview= (WebView) findViewById(R.id.web);
        //设置WebView支持JavaScript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.addJavascriptInterface(new DemoJavaScriptInterface(),"androidClient");
        htmlurl = getString(R.string.survey_url);
        webview.loadUrl(htmlurl);
    }

    @Override
    public int getConentLayout() {
        return R.layout.survey_activity;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
    final class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // confirm lets the page's script continue, and returning true stops WebView from
            // showing its own dialog.
            result.confirm();
            Toast.makeText(SurveyActivity.this, message, Toast.LENGTH_SHORT).show();
            return true;
        }
    }
    public class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        @JavascriptInterface
        public void test(String code) {
            // 200 closes the screen with a success toast, and any other number keeps the page open
            // with a failure toast. A non-numeric string makes parseInt throw.
            if(Integer.parseInt(code) == 200){
                SurveyActivity.this.finish();
                Toast.makeText(SurveyActivity.this,"提交成功!",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(SurveyActivity.this,"提交失败!",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
