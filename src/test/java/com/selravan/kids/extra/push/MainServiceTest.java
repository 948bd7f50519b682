package com.selravan.kids.extra.push;

import static org.junit.Assert.assertEquals;
import static standin.Screens.run;
import static standin.Screens.waitFor;

import android.content.Intent;

import com.selravan.kids.EQCServer;
import com.selravan.kids.extra.GlobalParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private WatchServer server;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void loginLoadsTheWatchesAndRegistersPushIds() {
        WatchServer.Binding boy = server.bind("13800138000", "860000000000001", "小明");
        WatchServer.Binding girl = server.bind("13800138000", "860000000000002", "小红");
        run(0); // the bind that WatchApplication's push start sent reaches PushMsgReceiver first
        EQCServer.setChannelId("channel-1");
        EQCServer.setUserId("push-user-1");
        Robolectric.buildService(MainService.class, new Intent().putExtra("type", 9)
                .putExtra("phonenumber", "13800138000").putExtra("channel", "橘子")).create().startCommand(0, 1);
        waitFor(() -> GlobalParams.dict.size() == 2 && "channel-1".equals(boy.user.channelId));
        assertEquals(boy.user.userkey, GlobalParams.userkey);
        assertEquals(2, GlobalParams.terminalList.size());
        assertEquals("小红", GlobalParams.dict.get(girl.terminal.terminalid).name);
        assertEquals("push-user-1", boy.user.baiduUserId);
        assertEquals(1, boy.user.pushFlag);
    }
}
