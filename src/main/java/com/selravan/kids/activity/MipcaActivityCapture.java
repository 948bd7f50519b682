/*
 * Opens the camera only when the activity is resumed and the preview surface exists, whichever
 * happens last, and decodes one preview frame at a time. A frame that fails to decode asks for the
 * next one. A readable QR code releases the camera, plays a beep and ends the activity. The camera
 * is released on pause and opened again on resume, and hasSurface records whether the surface is
 * still alive.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravan.kids.R;
import com.selravan.kids.extra.PromptManager;

import java.io.IOException;
import java.util.List;

/**
 * QR code scanner. Decodes preview frames until a QR code is read, then returns RESULT_OK with the
 * text in the extra "result".
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
	 * once or wait for the surface callback.
	 */
	private boolean hasSurface;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open gives null when there is no back-facing camera; throwing sends that case
			// down the same release, toast and finish path.
			if (camera == null) {
				throw new IOException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			previewSize = camera.getParameters().getPreviewSize();
			// The screen is portrait; the frames stay landscape, which QR decoding does not mind.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			// One-shot, so at most one frame is decoded at a time and the next is requested only
			// after a failed decode.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			releaseCamera();
			PromptManager.toast(getApplicationContext(), "无法打开相机");
			finish();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null) {
			return;
		}
		// The luminance plane leads each preview frame, so the whole width × height area from the
		// origin is read, unmirrored; a 640×480 preview reads the first 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// Nothing readable in this frame: wait for the next one.
			reader.reset();
			camera.setOneShotPreviewCallback(this);
			return;
		}
		releaseCamera();
		MediaPlayer player = MediaPlayer.create(this, R.raw.selravan_beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each player releases itself when the beep ends, because the activity
					// finishes right after starting it.
					mp.release();
				}
			});
			player.start();
		}
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
}
