/*
 * Base for the app's activities. When the system restores saved state, it opens MyMainActivity
 * again, passing the saved phonenumber and channel, and closes itself.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.SPUtils;

public class BaseActivity extends Activity {
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent intent = new Intent(this, MyMainActivity.class);
		// SPUtils supplies "" when a key has no stored value.
		intent.putExtra("phonenumber", SPUtils.getString(this, "phonenumber", ""));
		intent.putExtra("channel", SPUtils.getString(this, "channel", ""));
		startActivity(intent);
		finish();
	}

	/**
	 * Stores the screen's pixel width and height in GlobalParams. The dialog width is that width
	 * minus 30 dp, converted to pixels by DensityUtil.dip2px.
	 */
	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParams.widowWidth = dm.widthPixels;
		GlobalParams.widowHeight = dm.heightPixels;

		GlobalParams.dialogWidth = GlobalParams.widowWidth - DensityUtil.dip2px(this, 30.0F);
	}
}
