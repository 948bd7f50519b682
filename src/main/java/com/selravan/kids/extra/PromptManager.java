package com.selravan.kids.extra;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravan.kids.extra.view.ToastPage;

public class PromptManager {

	private static FrameLayout fl;

	private PromptManager() {

	}

	/**
	 * showShortToast
	 * 
	 * @param text
	 */
	public static void toast(Context context, String text) {
		ToastPage page = new ToastPage(context);
		page.setText(text);

		Toast toast = new Toast(context);
		toast.setView(page);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void longToast(Context context, String text) {
		ToastPage page = new ToastPage(context);
		page.setText(text);

		Toast toast = new Toast(context);
		toast.setView(page);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	private static class ViewHoler {
		TextView tv_infowindow_address;
		TextView tv_infowindow_dateTime;
		ImageView iv_infowindow_positiontype;
		ImageView iv_infowindow_battery;
		TextView tv_infowindow_movetype;
	}
}
