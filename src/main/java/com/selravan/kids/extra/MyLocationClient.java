/*
 * Sends an active-location or time-sync request for a terminal through NetUtils.execute. The
 * request goes as a SendRunnable carrying the request params, the callback and a heartbeat params
 * object. Without a network connection, the callback instead gets state 1 and a null location at
 * once, on the caller's thread.
 */
package com.selravan.kids.extra;

import android.content.Context;

import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationActiveParams;
import com.selravan.kids.extra.net.SyncTimeParams;

import java.lang.ref.WeakReference;

public class MyLocationClient {

	private MyLocationClient() {
	}

	public static void requestLocation(LocationCallBack callBack, String userkey, String userid, String terminalid, Context context) {
		if (NetUtils.checkNet(context)) {
			// The callback is held weakly, so the queued request alone does not keep it reachable.
			WeakReference<LocationCallBack> reference = new WeakReference<LocationCallBack>(callBack);
			LocationActiveParams param = new LocationActiveParams(userkey, userid, terminalid);
			NetUtils.execute(new SendRunnable(param.getParams(), reference, new HeartParams(userkey, userid)));
		} else
			callBack.onReceiveLocation(1, null);
	}

	public static void syncTime(LocationCallBack callBack, String userkey, String userid,String terminalid, Context context) {
		if (NetUtils.checkNet(context)) {
			WeakReference<LocationCallBack> reference = new WeakReference<LocationCallBack>(callBack);
			SyncTimeParams param = new SyncTimeParams(userkey, userid, terminalid);
			NetUtils.execute(new SendRunnable(param.getParams(), reference,new HeartParams(userkey, userid)));
		} else
			callBack.onReceiveLocation(1, null);

	}
}
