/*
 * Starts the shared EQCServer instance and the push service, keyed by the api_key metadata value,
 * when the application process is created.
 */
package com.selravan.includedemo;

import android.app.Application;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.selravan.kids.EQCServer;
import com.selravan.kids.extra.CommonUtils;

public class WatchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EQCServer.getInstance().start(this);
        PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY,
                CommonUtils.getMetaValue(this, "api_key"));
    }
}
