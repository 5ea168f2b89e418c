/*
 * Shows a dance group leader's panel: the group name and invitation code arrive as Intent extras,
 * the code can be shown as a QR image in a dialog, and the other entries open member and group
 * screens. onCreate registers every clickable view with this activity, so onClick is the single
 * dispatcher and branches on the view id. Create2DCode turns a ZXing BitMatrix into an ARGB
 * bitmap, and onClick places that bitmap in the dialog.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.widget.InvitationCodeDialog;

public class Apply_DanceLeaderActivity extends Activity implements
		View.OnClickListener {
	TextView tv_back, tv_dancename, tv_invite;
	ImageView img_dimension;
	/**
	 * Both are read from the launching Intent in onCreate. The code is drawn into the label and is
	 * also encoded into the QR image.
	 */
	String intentInvitationCode, intentGroupName;

	TextView dance_member, dance_newmember, dance_update, dance_addmember,
			dance_reducemember;
	/**
	 * Filled from the same "intentInvitationCode" extra at the end of onCreate. This is the value
	 * forwarded to the add-member screen.
	 */
	String InvitationCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_dance_leader);
		getActionBar().hide();
		tv_back = (TextView) findViewById(R.id.tv_applybackin);
		tv_dancename = (TextView) findViewById(R.id.tv_dancename);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		img_dimension = (ImageView) findViewById(R.id.img_dimension);

		dance_member = (TextView) findViewById(R.id.dance_member);
		dance_newmember = (TextView) findViewById(R.id.dance_newmember);
		dance_update = (TextView) findViewById(R.id.dance_update);
		dance_addmember = (TextView) findViewById(R.id.dance_addmember);
		dance_reducemember = (TextView) findViewById(R.id.dance_reducemember);
		
		intentInvitationCode = getIntent().getStringExtra(
				"intentInvitationCode");
		intentGroupName = getIntent().getStringExtra("intentGroupName");
		tv_dancename.setText(intentGroupName);
		// A missing extra yields null, and string concatenation then shows the text null after the
		// prefix.
		tv_invite.setText("邀请码:" + intentInvitationCode);
		img_dimension.setOnClickListener(this);
		dance_member.setOnClickListener(this);
		dance_newmember.setOnClickListener(this);
		dance_update.setOnClickListener(this);
		dance_addmember.setOnClickListener(this);
		dance_reducemember.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		InvitationCode= getIntent().getStringExtra("intentInvitationCode");
	}

	/**
	 * Encodes str as a QR code at a requested 500 by 500 size, then copies the matrix cell by cell
	 * into an int array with one ARGB value per cell in row-major order. For example, with a
	 * matrix 500 wide, cell x=3, y=2 lands at index 2*500+3 = 1003.
	 */
	public Bitmap Create2DCode(String str) throws WriterException {
        @SuppressWarnings("deprecation")
		BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 500, 500);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Java zero-fills new int arrays, and zero in ARGB_8888 is fully transparent, so only set
        // cells are painted opaque black.
        int[] pixels = new int[width * height];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
               if(matrix.get(x, y)){
                   pixels[y * width + x] = 0xff000000;
               }
                
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
         return bitmap;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_applybackin:
			finish();
			break;
		case R.id.img_dimension:
			// The QR image is encoded again on each tap. If encoding throws, the trace is printed
			// and bitmap stays null, so the dialog opens without an image.
			Bitmap bitmap = null;
			try {
				bitmap = Create2DCode(intentInvitationCode);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			Dialog dialog = new InvitationCodeDialog(this,
					R.style.MyDialog);
			// Dialog.findViewById searches the dialog's content view, so the InvitationCodeDialog
			// constructor must already have set a layout that holds ecode_img.
			ImageView ecode_img = (ImageView) dialog
					.findViewById(R.id.ecode_img);
			ecode_img.setImageBitmap(bitmap);
			dialog.show();
			break;
		case R.id.dance_member:
			//跳查看舞团组成员页面
			startActivity(new Intent(this,Apply_DanceInfoActivity.class));
			break;
		case R.id.dance_newmember:
			//跳去新成員加入列表
			startActivity(new Intent(this,Apply_DanceMemberIsAgreeActivity.class));
			break;
		case R.id.dance_update:
			//跳转更新信息
			startActivity(new Intent(this,Apply_DanceTeamInfoActivity.class));
			break;
		case R.id.dance_addmember:
			//跳转添加成员
			Intent intent = new Intent(this,Apply_DanceMemberAddActivity.class);
			intent.putExtra("InvitationCode", InvitationCode);
			startActivity(intent);
			break;
		case R.id.dance_reducemember:
			//跳转删除成员
			startActivity(new Intent(this,Apply_DanceMemberReduceActivity.class));
			break;

		}
	}
}
