/*
 * Menu for starting a new post. Each of three text options opens a different composer: text only,
 * text with pictures, or video recording. The clear icon closes the menu. When this screen was
 * opened with a "mark" extra equal to "1", that extra and "groupid" are copied onto the outgoing
 * intent; otherwise the composer starts with no extras.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

/**
 * 发布帖子的activity
 */
public class PublishArticleActivity extends Activity implements View.OnClickListener{
	ImageView bt;
	TextView tv_pic;
	TextView tv_video;
	TextView tv_word;
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_publish_article);
		tv_word = (TextView)this.findViewById(R.id.send_word);
		tv_pic = (TextView)this.findViewById(R.id.send_pic);
		tv_video = (TextView)this.findViewById(R.id.send_video);
		bt = (ImageView)this.findViewById(R.id.img_clear);
		// All four views share this activity's onClick, which dispatches on the clicked view's id.
		tv_word.setOnClickListener(this);
		tv_pic.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_word: {
			Intent intent = new Intent(PublishArticleActivity.this, ArticleWordActivity.class);
			// 从群组进入时把群组信息一并传递
			if (!TextUtils.isEmpty(getIntent().getStringExtra("mark"))
					&& getIntent().getStringExtra("mark").equals("1")) {
				intent.putExtra("mark", getIntent().getStringExtra("mark"));
				intent.putExtra("groupid", getIntent().getStringExtra("groupid"));
			}
			startActivity(intent);
			break;
		}
		case R.id.send_pic: {
			// Same group forwarding as the text case, aimed at the picture composer.
			Intent it = new Intent(PublishArticleActivity.this, Article_WordAndPictureActivity.class);
			if (!TextUtils.isEmpty(getIntent().getStringExtra("mark"))
					&& getIntent().getStringExtra("mark").equals("1")) {
				it.putExtra("mark", getIntent().getStringExtra("mark"));
				it.putExtra("groupid", getIntent().getStringExtra("groupid"));
			}
			startActivity(it);
			break;
		}
		case R.id.send_video: {
			// Same group forwarding again, aimed at the video recorder.
			Intent intent_video = new Intent(PublishArticleActivity.this, RecorderVideoActivity.class);
			if (!TextUtils.isEmpty(getIntent().getStringExtra("mark"))
					&& getIntent().getStringExtra("mark").equals("1")) {
				intent_video.putExtra("mark", getIntent().getStringExtra("mark"));
				intent_video.putExtra("groupid", getIntent().getStringExtra("groupid"));
			}
			startActivity(intent_video);
			break;
		}
		case R.id.img_clear:
			finish();
			break;
		default:
			break;
		}
	}

}
