package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.net.TerminalConfigResult;

/** Shows the watch's IMEI as a QR code, the code the add-watch scanner reads. */
public class QRCodePager extends BasePager {

	private ImageView qrcode_iv;
	private TextView desc_tv, qrcode_tv;

	public QRCodePager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(ct).inflate(R.layout.selravan_pager_qrcode, null);
		qrcode_iv = (ImageView) view.findViewById(R.id.qrcode_iv);
		desc_tv = (TextView) view.findViewById(R.id.desc_tv);
		qrcode_tv = (TextView) view.findViewById(R.id.qrcode_tv);
		return view;
	}

	/** A null config, or one without an IMEI, leaves the page as it is. */
	public void refresh(TerminalConfigResult config) {
		if (config == null || TextUtils.isEmpty(config.imei)) {
			return;
		}
		int size = DensityUtil.dip2px(ct, 200);
		Bitmap bitmap = createQRCode(config.imei, size);
		if (bitmap != null) {
			qrcode_iv.setImageBitmap(bitmap);
		}
		desc_tv.setText("其他家人扫描二维码即可关注手表");
		qrcode_tv.setText(config.imei);
	}

	private Bitmap createQRCode(String content, int size) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
