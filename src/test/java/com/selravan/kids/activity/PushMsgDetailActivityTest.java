/*
 * Checks the push message detail screen reached from the message centre. The server gets an SOS
 * and a fence alert for one watch, the device side pulls them, and the message centre lists them
 * under one day header. tap turns the intent the centre starts into a built detail screen, and map
 * and text read its views. The SOS detail must put a marker at the GPS point converted to Baidu
 * coordinates and fill in its address later. The fence alert must add the fence's circle as a
 * second overlay.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.selravan.kids.R;
import com.selravan.kids.extra.push.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FenceCommands;
import standin.PushCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class PushMsgDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void aTapOnAnSosRowShowsItsPlaceAddressAndTimeAndAFenceAlertDrawsTheFence() throws Exception {
        String boy = server.bind("13800138000", "860000000000001", "小明").terminal.terminalid;
        AppService device = new AppService();
        device.login("13800138000", 1);
        PushCommands push = server.area(PushCommands.class);
        push.addSos(boy, 22.5462, 114.0530, "2024-05-01 08:30:00");
        // The fence descriptor is latitude and longitude times 1e6 followed by a radius in metres,
        // here 500 m; type 1 is the shape later drawn as a Circle overlay.
        String fencingid = server.area(FenceCommands.class).addFence("学校", 1, "22540200,114059800,500", 3, boy);
        push.addFenceAlert(boy, fencingid, "学校", 2, 22.5370, 114.0480, "2024-05-01 09:00:00");
        device.push();
        SecurityActivity centre = Robolectric.buildActivity(SecurityActivity.class,
                new Intent(app, SecurityActivity.class).putExtra("terminalid", boy)).setup().get();
        ListView list = SecurityActivityTest.list(centre);
        // Three rows follow the pull header: the day header, then newest first the fence alert and
        // the SOS, so adapter position 2 is the alert and 3 the SOS.
        waitFor(() -> SecurityActivityTest.rows(list).size() == 3);

        PushMsgDetailActivity sos = tap(centre, list, 3);
        Marker marker = (Marker) map(sos).getOverlays().get(0);
        // The screen places its marker in Baidu coordinates, so the expected point is the pushed
        // GPS point converted the same way.
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(22.5462, 114.0530)).convert();
        assertEquals(bd.latitude, marker.getPosition().latitude, 1e-6);
        assertEquals(bd.longitude, marker.getPosition().longitude, 1e-6);
        assertEquals(16f, map(sos).getMapStatus().zoom, 0f);
        assertEquals("SOS报警", text(sos, R.id.title_bar_title_tv));
        assertEquals("08:30  小明发出SOS报警，请及时关注", text(sos, R.id.pushmsg_detail_desc_tv));
        // The address arrives after the screen opens, so the test waits for it before comparing
        // the text.
        waitFor(() -> !text(sos, R.id.pushmsg_detail_address_tv).isEmpty());
        assertEquals("广东省深圳市福田区福中三路市民中心", text(sos, R.id.pushmsg_detail_address_tv));

        PushMsgDetailActivity fence = tap(centre, list, 2);
        assertEquals("离开提醒", text(fence, R.id.title_bar_title_tv));
        // Overlay 0 is the marker; the circle appears only once the fence is known, hence the wait
        // for a second overlay.
        waitFor(() -> map(fence).getOverlays().size() == 2);
        assertTrue(map(fence).getOverlays().get(1) instanceof Circle);
    }

    private static PushMsgDetailActivity tap(SecurityActivity centre, ListView list, int position) {
        // Clicking with a real row view runs the list's item listener, which starts the detail
        // screen; Robolectric only records that intent, so the test builds the screen from it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        return Robolectric.buildActivity(PushMsgDetailActivity.class, detail).setup().get();
    }

    private static BaiduMap map(PushMsgDetailActivity activity) {
        return ((MapView) activity.findViewById(R.id.pushmsg_detail_mapview)).getMap();
    }

    private static String text(PushMsgDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
