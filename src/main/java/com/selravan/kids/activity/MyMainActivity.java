package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.SPUtils;

/**
 * The main screen. Started with the String extras phonenumber and channel, which it stores in SP
 * for the screens that relaunch it.
 */
public class MyMainActivity extends FragmentActivity {
	private FrameLayout infowindow_contener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveExtras(getIntent());
		getDimension();
		setContentView(R.layout.selravan_first_activity);
		infowindow_contener = (FrameLayout) findViewById(R.id.infowindow_contener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		saveExtras(intent);
	}

	private void saveExtras(Intent intent) {
		String phonenumber = intent.getStringExtra("phonenumber");
		if (phonenumber != null) {
			SPUtils.saveString(this, "phonenumber", phonenumber);
		}
		String channel = intent.getStringExtra("channel");
		if (channel != null) {
			SPUtils.saveString(this, "channel", channel);
		}
	}

	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParams.widowWidth = dm.widthPixels;
		GlobalParams.widowHeight = dm.heightPixels;
		GlobalParams.dialogWidth = GlobalParams.widowWidth - DensityUtil.dip2px(this, 30.0F);
	}

	/**
	 * The container over the map, at the same origin, that holds the info windows.
	 */
	public FrameLayout getInfowindowContener() {
		return infowindow_contener;
	}
}
