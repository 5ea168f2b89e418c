/*
 * The camera is opened in onResume and released in onPause. The surface callbacks only record the
 * holder. Preview starts once both the camera and the holder exist, whichever comes last. The
 * decoding flag gates the stream of preview frames: it is cleared when a code is read, and set
 * again when the invitation check is rejected or the network fails, so scanning resumes.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberAddActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans a code with the camera: each preview frame is decoded until one holds a code. A QR code is
 * a team's invitation code, checked by the server before the user joins the team as
 * Apply_JoinDanceActivity does; an EAN-13 bar code opens Apply_CodemessageActivity.
 */
public class Apply_CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, HttpAPIResponser {
	Camera camera;
	SurfaceHolder holder;
	HttpAPIRequester requester;
	/**
	 * One reader is reused across frames and reset after each decode attempt, whether it succeeded
	 * or not.
	 */
	MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Frames keep arriving after a code is found, so this flag makes them return at once until the
	 * server's answer re-enables scanning.
	 */
	boolean decoding = true;
	/**
	 * Kept for getRequestParams and passed on to the member form once the server accepts it.
	 */
	String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_capture);
		getActionBar().hide();
		requester = new HttpAPIRequester(this);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
		findViewById(R.id.apply_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opening here rather than in onCreate re-acquires the camera each time onPause has
			// released it. If opening fails, camera stays null and only a toast is shown.
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// When resuming with the surface still alive, surfaceCreated is not called again, so
			// it is invoked by hand to restart the preview.
			if (holder != null) {
				surfaceCreated(holder);
			}
		} catch (RuntimeException e) {
			camera = null;
			Toast.makeText(this, "无法打开相机！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The preview callback is cleared first, so no frame is delivered while the camera is
			// being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The holder is remembered so that onResume can start the preview on an existing surface.
		holder = surfaceHolder;
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	/** A preview frame in the camera's default NV21 format: its first width*height bytes are the luminance. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!decoding) {
			return;
		}
		// The whole frame is decoded, with no crop and no horizontal mirroring. For a 640x480
		// preview, all 640x480 luminance bytes are used.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code was found in this frame: scanning simply goes on with the next one, and the
			// finally block still resets the reader.
			return;
		} finally {
			reader.reset();
		}
		decoding = false;
		// EAN-13 goes to the product code screen. Every other format, QR included, is treated as a
		// trimmed invitation code.
		if (result.getBarcodeFormat() == BarcodeFormat.EAN_13) {
			Intent intent = new Intent(this, Apply_CodemessageActivity.class);
			intent.putExtra("EAN_13_Code", result.getText());
			startActivity(intent);
			finish();
		} else {
			invitationCode = result.getText().trim();
			requester.execute(new TypeReference<User>() {
			}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_setValidateInvitationCode.api");
		}
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo,
			String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			Intent intent = new Intent(this, Apply_DanceMemberAddActivity.class);
			intent.putExtra("InvitationCode", invitationCode);
			intent.putExtra("joindance", "joindance");
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(this, "邀请码输入错误！", Toast.LENGTH_LONG).show();
			// On rejection, scanning resumes with the next preview frame.
			decoding = true;
		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(this, "网络异常！", Toast.LENGTH_LONG).show();
		decoding = true;
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("InvitationCode", invitationCode);
		return params;
	}
}
