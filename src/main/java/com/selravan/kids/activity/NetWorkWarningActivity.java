/*
 * Shows a page explaining that the network connection is unavailable: a WebView loads a bundled
 * HTML asset, the title is set, and the back icon finishes the activity.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.R;

public class NetWorkWarningActivity extends BaseActivity implements
		View.OnClickListener {

	WebView agreement_webview;
	TextView title_bar_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_network_warning);

		// Must precede initData, which uses the views looked up here.
		initView();
		initData();
	}

	private void initData() {
		agreement_webview.loadUrl("file:///android_asset/network_warning.htm");
		title_bar_name.setText("网络连接不可用");
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		agreement_webview = (WebView) findViewById(R.id.agreement_webview);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		}
	}
}
