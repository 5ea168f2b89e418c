/*
 * Shows five share buttons, and each one sends a fixed message through the Umeng social SDK to one
 * platform. The button's view id picks the SHARE_MEDIA target. All shares report back through one
 * listener that shows a toast naming the platform. Results from the platform apps come in through
 * onActivityResult, which hands them to the SDK.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import im.sns.xl.jw_tuan.R;

public class Apply_ShareActivity extends Activity implements
		View.OnClickListener {
	Button share_weipeng;
	Button share_weiquan;
	Button share_qqpeng;
	Button share_qqkong;
	Button share_weibo;
	/**
	 * One image object is built per activity instance and attached to every share below.
	 */
	UMImage image = new UMImage(Apply_ShareActivity.this,
			"http://images.example/83d5baf0-77fa-42c0-b321-15916753da2d");
	
	String url = "http://www.umeng.com";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__share);
		// This is a static SDK setting, so it stays on for every later share in the process, not
		// just this screen.
		Config.OpenEditor = true;//分享编辑页开关
		share_weipeng = (Button) findViewById(R.id.share_weipeng);
		share_weiquan = (Button) findViewById(R.id.share_weiquan);
		share_qqpeng = (Button) findViewById(R.id.share_qqpeng);
		share_qqkong = (Button) findViewById(R.id.share_qqkong);
		share_weibo = (Button) findViewById(R.id.share_weibo);
		share_weipeng.setOnClickListener(this);
		share_weiquan.setOnClickListener(this);
		share_qqpeng.setOnClickListener(this);
		share_qqkong.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two WeChat cases and the two QQ cases send the same text, image, title and target
		// link; only the platform constant differs.
		case R.id.share_weipeng: {
			// 微信好友
			new ShareAction(Apply_ShareActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withText("hello zhangsan")
					.withMedia(image).withTitle("qqshare")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=im.sns.xl.jw_tuan")
					.share();
		}
			break;
		case R.id.share_weiquan: {
			// 微信朋友圈
			new ShareAction(Apply_ShareActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withText("hello zhangsan")
					.withMedia(image).withTitle("qqshare")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=im.sns.xl.jw_tuan")
					.share();
		}
			break;
		case R.id.share_qqpeng: {
			// QQ好友
			new ShareAction(Apply_ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withText("hello zhangsan")
					.withMedia(image).withTitle("qqshare")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=im.sns.xl.jw_tuan")
					.share();
		}
			break;
		case R.id.share_qqkong: {
			// QQ空间
			new ShareAction(Apply_ShareActivity.this)
					.setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
					.withText("hello zhangsan").withMedia(image)
					.withTitle("qqshare")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=im.sns.xl.jw_tuan")
					.share();
		}
			break;
		// The Weibo share sends only text and the image, with no title or target link.
		case R.id.share_weibo: {
			// 新浪微博
			new ShareAction(Apply_ShareActivity.this)
					.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
					.withText("zhangsan").withMedia(image).share();
		}
			break;
		}
	}

	 /**
	  * All five buttons share this listener, and each toast adds the platform's enum name to a
	  * success, failure or cancel message.
	  */
	 private UMShareListener umShareListener = new UMShareListener() {
	        @Override
	        public void onResult(SHARE_MEDIA platform) {
	            Toast.makeText(Apply_ShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onError(SHARE_MEDIA platform, Throwable t) {
	            Toast.makeText(Apply_ShareActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform) {
	            Toast.makeText(Apply_ShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
	        }
	    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the SDK so it can finish the share flow it started and call
		// umShareListener.
		UMShareAPI.get(Apply_ShareActivity.this).onActivityResult(requestCode,
				resultCode, data);
	}
}
