/*
 * Tests the main screen against a local WatchServer standin. Helpers bind children's watches to
 * one phone, log that phone in and open MyMainActivity. Each test then checks one area: the title
 * and terminal chooser, map markers and the info window, the step counter, locate and time sync,
 * track playback, navigation, or unread points. Much session state sits in GlobalParams static
 * fields, so tests reset the fields they depend on before opening the screen. The controller kept
 * in a field is destroyed after each test. waitFor polls until the screen has caught up with the
 * server's answers.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.EQCServer;
import com.selravan.kids.R;
import com.selravan.kids.UserAgent;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.extra.db.CacheManager;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.push.AppService;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MyContentProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Screens;
import standin.StepCommands;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {
    /**
     * Every watch binds to this phone, the one openMainScreen logs in, so the screen sees them all
     * as this user's children.
     */
    private static final String PHONE = "13800138000";
    private WatchServer server;
    /**
     * Only openMainScreen sets this; a test that builds the screen another way leaves it null, and
     * teardown then skips it.
     */
    private ActivityController<MyMainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new WatchServer();
        // Messages are cleared through a static call, so none left by an earlier test reach this
        // one.
        AppService.clearMessages();
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Screens.stop(server::stop);
    }

    /** Job 4: EQCServer.login runs MainService's chain; the main screen then shows both children of the phone. */
    @Test
    public void loginShowsBothChildrenAndTenDigitsOpenNothing() {
        List<WatchServer.Binding> bindings = bind("小明", "小红");
        // Clears the static session state, so the terminal list, children's info and configs are
        // filled by this login alone.
        GlobalParams.terminalList = null;
        GlobalParams.dict.clear();
        GlobalParams.configs.clear();
        GlobalParams.selectedTerminal = null;
        Application app = RuntimeEnvironment.getApplication();
        // The service is built by hand and its binder registered, so a bindService call from the
        // app for MainService connects to this instance.
        MainService service = Robolectric.buildService(MainService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.onBind(null));
        Activity login = Robolectric.buildActivity(Activity.class).create().get();
        // Clears earlier started services, so the checks below see only what the ten-digit login
        // starts.
        shadowOf(app).clearStartedServices();

        // A ten-digit number must start neither a service nor a screen.
        EQCServer.getInstance().login(new UserAgent("1380013800"));
        EQCServer.getInstance().openZainaer(login);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(login).getNextStartedActivity());

        EQCServer.getInstance().login(new UserAgent(PHONE));
        EQCServer.getInstance().openZainaer(login);
        // Robolectric records started services without running them, so the recorded intent is
        // passed to onStartCommand by hand to run the login chain.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> "小明".equals(text(activity, R.id.title_bar_terminal_name_tv)) && GlobalParams.configs.size() == 2);
        assertEquals(2, gallery(activity).getAdapter().getCount());
        // configs are keyed by terminalid, so the second child's entry carries that watch's imei.
        assertEquals(bindings.get(1).terminal.imei, GlobalParams.configs.get(bindings.get(1).terminal.terminalid).imei);
        activity.findViewById(R.id.title_open_menu_btn).performClick();
        chooser(activity).choose(1);
        waitFor(() -> "小红".equals(text(activity, R.id.title_bar_terminal_name_tv)));
        assertEquals(bindings.get(1).terminal.terminalid, GlobalParams.selectedTerminal.terminalid);
    }

    /** Job 5: the selected child's pin and info window; the other child's; none without a fix. */
    @Test
    public void latestPositionOfTheSelectedChild() throws Exception {
        List<WatchServer.Binding> bindings = bind("小明", "小红", "小刚");
        // Stub places 2 and 1 serve as the first and second child's positions; the third child
        // gets no position.
        StubData.Place school = StubData.places().get(2), park = StubData.places().get(1);
        String now = WatchServer.now();
        server.addPosition(bindings.get(0).terminal.terminalid, school.location.latitude, school.location.longitude, 80, 1, now);
        server.addPosition(bindings.get(1).terminal.terminalid, park.location.latitude, park.location.longitude, 40, 3, now);
        MyMainActivity activity = openMainScreen();

        waitFor(() -> windowOf(activity, "小明"));
        assertTrue(at(onlyMarker(activity), school.location));
        // The window view is fetched once and read again after switching, so the container must
        // keep its first child in place.
        View window = activity.getInfowindowContener().getChildAt(0);
        assertEquals(school.address, text(window, R.id.infowindow_address_tv));
        assertEquals("80%", text(window, R.id.infowindow_battery_tv));
        assertEquals(shown(now), text(window, R.id.infowindow_date_tv));

        activity.findViewById(R.id.title_open_menu_btn).performClick();
        chooser(activity).choose(1);
        waitFor(() -> windowOf(activity, "小红"));
        assertTrue(at(onlyMarker(activity), park.location));
        assertEquals(park.address, text(window, R.id.infowindow_address_tv));
        assertEquals("40%", text(window, R.id.infowindow_battery_tv));
        // a new fence starts where the main screen last showed a child, before the watch answers
        Intent newFence = new Intent().putExtra("intenttype", 1).putExtra("terminalid", bindings.get(0).terminal.terminalid);
        LatLng fence = Robolectric.buildActivity(SafetyEditActivity2.class, newFence).create().get().endLatlng;
        assertEquals(park.location.latitude, fence.latitude, 1e-6);
        assertEquals(park.location.longitude, fence.longitude, 1e-6);

        // The third child has no fix: no marker remains, the window hides, and the title still
        // switches to that child.
        chooser(activity).choose(2);
        waitFor(() -> markers(activity).isEmpty());
        assertEquals("小刚", text(activity, R.id.title_bar_terminal_name_tv));
        assertEquals(View.INVISIBLE, window.getVisibility());
    }

    /** Jobs 5/8: the step counter shows the selected child's steps of today and keeps them. */
    @Test
    public void stepCountOfTodayFollowsTheSelectedChild() {
        List<WatchServer.Binding> bindings = bind("小明", "小红");
        String boy = bindings.get(0).terminal.terminalid;
        Calendar yesterday = Calendar.getInstance();
        // The first child has 1200 steps today and 5000 yesterday. Only 1200 may show, so
        // yesterday's count neither replaces nor adds to today's.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        StepCommands steps = server.area(StepCommands.class);
        steps.addSteps(boy, new Date(), 1200);
        steps.addSteps(boy, yesterday.getTime(), 5000);
        steps.addSteps(bindings.get(1).terminal.terminalid, new Date(), 345);
        MyMainActivity activity = openMainScreen();

        waitFor(() -> "1200".equals(text(activity, R.id.step_count_tv)));
        activity.findViewById(R.id.title_open_menu_btn).performClick();
        chooser(activity).choose(1);
        waitFor(() -> "345".equals(text(activity, R.id.step_count_tv)));
        // After the switch, the first child's count stays cached under this user and terminal.
        assertEquals("1200", CacheManager.getStepCount(activity, GlobalParams.userid, boy));
    }

    /** Job 6: locate answers "locating" then the new position; a refusal; time sync sets the window's time. */
    @Test
    public void activeLocateMovesThePinAndTimeSyncSetsTheTime() throws Exception {
        WatchServer.Binding boy = bind("小明").get(0);
        LatLng home = StubData.places().get(0).location, market = StubData.places().get(4).location;
        server.addPosition(boy.terminal.terminalid, home.latitude, home.longitude, 80, 2, "20200101080000");
        // The queued fix carries coordinates as whole millionths of a degree, so a latitude
        // becomes Math.round(latitude * 1e6), with battery 75.
        boy.terminal.fixes.add(new JSONObject().put("terminalid", boy.terminal.terminalid)
                .put("baidulat", (int) Math.round(market.latitude * 1e6)).put("baidulng", (int) Math.round(market.longitude * 1e6))
                .put("battery", 75).put("positiontype", 1).put("datetime", "20200101090000").put("curdatetime", "20200101090000"));
        MyMainActivity activity = openMainScreen();
        waitFor(() -> windowOf(activity, "小明"));

        activity.findViewById(R.id.fragment_baidumap_actionbar_ll2).performClick();
        // Waits for the pin at the market and the window back on the child; the window then shows
        // the fix's battery as 75%.
        waitFor(() -> !markers(activity).isEmpty() && at(onlyMarker(activity), market) && windowOf(activity, "小明"));
        assertTrue(toasted("正在定位,请稍候"));
        assertEquals("75%", text(activity.getInfowindowContener().getChildAt(0), R.id.infowindow_battery_tv));

        // A refused locate gives the failure toast and leaves the pin where it was.
        boy.terminal.refuseLocate = true;
        activity.findViewById(R.id.fragment_baidumap_actionbar_ll2).performClick();
        waitFor(() -> toasted("定位失败,请稍后再试"));
        assertTrue(at(onlyMarker(activity), market));

        // "locating" and the position in one read: each frame is read by its announced length
        boy.terminal.refuseLocate = false;
        boy.terminal.fixAtOnce = true;
        // The newest position, home with battery 60, is where this locate must move the pin.
        server.addPosition(boy.terminal.terminalid, home.latitude, home.longitude, 60, 1, "20200101100000");
        activity.findViewById(R.id.fragment_baidumap_actionbar_ll2).performClick();
        waitFor(() -> !markers(activity).isEmpty() && at(onlyMarker(activity), home));
        // the server closes the socket: the end of the stream is no frame but a failed locate
        boy.terminal.hangUpLocate = true;
        activity.findViewById(R.id.fragment_baidumap_actionbar_ll2).performClick();
        waitFor(() -> toasted("请检查网络连接"));

        // The time is read before and after the sync, and the window's minute may match either, so
        // a minute boundary crossed during the sync doesn't fail the test.
        String before = WatchServer.now();
        activity.findViewById(R.id.fragment_baidumap_actionbar_ll4).performClick();
        waitFor(() -> toasted("对时成功"));
        String date = text(activity.getInfowindowContener().getChildAt(0), R.id.infowindow_date_tv);
        assertTrue(date, date.equals(shown(before)) || date.equals(shown(WatchServer.now())));
    }

    /** Job 7: a day's track plays one point a second with the seekbar; pause, previous, next; an empty day. */
    @Test
    public void trackOfTheDayPlaysWithItsControls() throws Exception {
        WatchServer.Binding boy = bind("小明").get(0);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
        LatLng start = StubData.places().get(2).location;
        for (int i = 0; i < 4; i++) {
            // Each point is 0.001 degree further on both axes. Its time is today's date plus "080"
            // + i + "00", so i = 1 gives 08:01:00.
            server.addTrackPoint(boy.terminal.terminalid, start.latitude + 0.001 * i, start.longitude + 0.001 * i, 80, 1, 1, today + "080" + i + "00");
        }
        MyMainActivity activity = openMainScreen();
        waitFor(() -> "小明".equals(text(activity, R.id.title_bar_terminal_name_tv)));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.locus_play_contol_seekbar);

        activity.findViewById(R.id.fragment_baidumap_actionbar_ll3).performClick();
        View trackChange = activity.findViewById(R.id.track_image_ok);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()),
                text(activity, R.id.date_tv));
        trackChange.performClick();
        waitFor(() -> seekBar.getProgress() == 1);
        // This tap pauses the playback that loading started: 1.5 s later the seekbar is still on
        // the first of its 4 points.
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        Thread.sleep(1500);
        run(100);
        assertEquals(1, seekBar.getProgress());
        assertEquals(4, seekBar.getMax());

        long resumed = System.currentTimeMillis();
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        waitFor(() -> seekBar.getProgress() == 4);
        // Resuming steps from point 1 to point 4, three steps at one a second, and taking at least
        // 2000 ms shows the steps were not run together.
        assertTrue(System.currentTimeMillis() - resumed >= 2000);
        List<Overlay> drawn = overlays(activity);
        assertEquals(4, markers(activity).size());
        // Four points give four markers and three polylines, one for each pair of neighbouring
        // points.
        assertEquals(3, drawn.stream().filter(o -> o instanceof Polyline).count());

        // Previous and next move one point each and take effect without waiting.
        activity.findViewById(R.id.locus_play_contol_playPre_iv).performClick();
        assertEquals(3, seekBar.getProgress());
        activity.findViewById(R.id.locus_play_contol_playNext_iv).performClick();
        assertEquals(4, seekBar.getProgress());

        // a replay paused and played again within its first second still plays one point a second
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        waitFor(() -> seekBar.getProgress() == 1);
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        long replayed = System.currentTimeMillis();
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        waitFor(() -> seekBar.getProgress() == 4);
        assertTrue(System.currentTimeMillis() - replayed >= 2000);

        activity.findViewById(R.id.fragment_baidumap_actionbar_ll3).performClick();
        // pre_btn moves the picker to the day before, which has no track, so a toast appears and
        // the play control is hidden.
        activity.findViewById(R.id.pre_btn).performClick();
        trackChange.performClick();
        waitFor(() -> toasted("当天没有轨迹"));
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_baidumap_locus_play_control).getVisibility());
    }

    /** Job 8: the menu's five tiles and every other entry start their screens with the extras of the table. */
    @Test
    public void menuAndEntriesStartTheirScreens() {
        List<WatchServer.Binding> bindings = bind("小明", "小红");
        MyMainActivity activity = openMainScreen();
        waitFor(() -> "小明".equals(text(activity, R.id.title_bar_terminal_name_tv)));
        // Entry 0 of the terminal list is the first child, the one selected on opening.
        TerminalListResult boy = GlobalParams.terminalList.get(0);

        activity.findViewById(R.id.title_open_menu_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_left_menu).getVisibility());
        // These three arrays are read by the same index: the tile's title, its view id and the
        // screen it must start.
        String[] titles = {"信息中心＞", "安全区域＞", "家庭成员＞", "手表工具＞"};
        int[] tiles = {R.id.custodyLayout, R.id.safezoneLayout, R.id.numbersetLayout, R.id.myalarmLayout};
        Class<?>[] screens = {SecurityActivity.class, SafetyActivity.class, NewFamilySettingActivity.class, NewTerminalSettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            View tile = activity.findViewById(tiles[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            assertTrue(standin.Screens.textOf(tile).contains(titles[i]));
            tile.performClick();
            Intent started = nextStarted(activity, screens[i]);
            // The family-number tile passes the whole TerminalListResult as the "terminal" extra;
            // the other tiles pass only the terminalid string.
            if (tiles[i] == R.id.numbersetLayout) {
                assertEquals(boy.terminalid, ((TerminalListResult) started.getParcelableExtra("terminal")).terminalid);
            } else {
                assertEquals(boy.terminalid, started.getStringExtra("terminalid"));
            }
            run(1100);
        }
        activity.findViewById(R.id.reside_setting).performClick();
        nextStarted(activity, SettingActivity.class);

        Gallery gallery = gallery(activity);
        // Tapping the gallery's selected item at position 0 opens the settings center with that
        // child's terminal.
        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        assertEquals(boy.userterminalid, ((TerminalListResult) nextStarted(activity, TerminalSettingCenterActivity.class)
                .getParcelableExtra("terminal")).userterminalid);
        run(1100);

        activity.findViewById(R.id.step_animation_view).performClick();
        Intent pedometer = nextStarted(activity, PedometerActivity.class);
        assertEquals(boy.terminalid, pedometer.getStringExtra("terminalid"));
        assertEquals(boy.userterminalid, pedometer.getStringExtra("userterminalid"));
        activity.findViewById(R.id.title_bar_right_iv).performClick();
        nextStarted(activity, AddDeviceActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, back closes the open menu instead of leaving the screen. The
        // warning bar only appears after a pause and resume, and tapping it opens the warning
        // screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_left_menu).getVisibility());
        controller.pause().resume();
        View warning = activity.findViewById(R.id.tvPromptMsg);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        nextStarted(activity, NetWorkWarningActivity.class);
    }

    /** Without a watch the screen opens AddDeviceActivity, and so does every entry that needs one. */
    @Test
    public void noWatchLeadsToAddDevice() {
        // No watch is bound, so the logged-in phone has no terminal.
        MyMainActivity activity = openMainScreen();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        nextStarted(activity, AddDeviceActivity.class);
        assertNull(GlobalParams.selectedTerminal);
        // The step count also needs a watch, so tapping it leads to AddDeviceActivity again.
        activity.findViewById(R.id.step_count_tv).performClick();
        nextStarted(activity, AddDeviceActivity.class);
    }

    /** Back on the screen, a list or info changed elsewhere (isListModified / isInfoModified) is loaded again. */
    @Test
    public void modifiedListAndInfoAreReloadedOnResume() {
        List<WatchServer.Binding> bindings = bind("小明");
        MyMainActivity activity = openMainScreen();
        waitFor(() -> "小明".equals(text(activity, R.id.title_bar_terminal_name_tv)));

        // A second watch is bound on the server after the screen has loaded. Its IMEI, ending in
        // 9, differs from the one bind() gave the first child.
        server.bind(PHONE, "860000000000009", "小红");
        // The flag makes the resume reload the terminal list, and the reload sets the flag back to
        // false.
        GlobalParams.isListModified = true;
        controller.pause().resume();
        waitFor(() -> gallery(activity).getAdapter().getCount() == 2 && GlobalParams.dict.size() == 2);
        assertTrue(!GlobalParams.isListModified);

        // The rename happens only on the server, so the new name can only reach the title through
        // the info reload.
        bindings.get(0).name = "小明明";
        GlobalParams.isInfoModified = true;
        controller.pause().resume();
        waitFor(() -> "小明明".equals(text(activity, R.id.title_bar_terminal_name_tv)));
        assertTrue(!GlobalParams.isInfoModified);
    }

    /** The title's point shows unread messages of any child; the menu's those of the selected child. */
    @Test
    public void unreadPointsFollowTheUnreadRows() {
        List<WatchServer.Binding> bindings = bind("小明", "小红");
        MyMainActivity activity = openMainScreen();
        waitFor(() -> "小明".equals(text(activity, R.id.title_bar_terminal_name_tv)));
        View title = activity.findViewById(R.id.title_red_point), menu = activity.findViewById(R.id.menu_red_point);
        assertEquals(View.GONE, title.getVisibility());

        // Adds an unread row for the second child while the first is selected. The title point
        // counts every child, and the menu point only the selected one.
        ContentValues row = new ContentValues();
        row.put("isread", 0);
        row.put("ischager", 1);
        row.put("time", "2024-05-01 08:00:00");
        row.put("date", "20240501080000");
        row.put("userid", GlobalParams.userid);
        row.put("terminalid", bindings.get(1).terminal.terminalid);
        activity.getContentResolver().insert(MyContentProvider.ISCHAGER_URI, row);
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.getVisibility());

        activity.findViewById(R.id.title_open_menu_btn).performClick();
        chooser(activity).choose(1);
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        ContentValues read = new ContentValues();
        read.put("isread", 1);
        // An update with no selection marks every row as read.
        activity.getContentResolver().update(MyContentProvider.ISCHAGER_URI, read, null, null);
        controller.pause().resume();
        // These checks come right after the resume with no waiting, so the points must be updated
        // during the resume itself.
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
    }

    private List<WatchServer.Binding> bind(String... names) {
        List<WatchServer.Binding> bindings = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The IMEI is "86000000000000" plus i + 1, 15 digits for up to nine names. Gender
            // alternates 1, 2, starting at 1 for the first name.
            WatchServer.Binding binding = server.bind(PHONE, "86000000000000" + (i + 1), names[i]);
            binding.gender = i % 2 == 0 ? 1 : 2;
            bindings.add(binding);
        }
        return bindings;
    }

    /** The state MainService's login leaves (session, terminal list, children's info), then the main screen. */
    private MyMainActivity openMainScreen() {
        Screens.logIn(server, PHONE);
        // The flags are cleared so the first resume does no extra reload. selectedTerminal is
        // cleared so the screen picks the child itself.
        GlobalParams.isListModified = false;
        GlobalParams.isInfoModified = false;
        GlobalParams.selectedTerminal = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class)
                .putExtra("phonenumber", PHONE).putExtra("channel", "橘子");
        controller = Robolectric.buildActivity(MyMainActivity.class, intent).setup();
        return controller.get();
    }

    private static ChooseTerminalGallery chooser(Activity activity) {
        return (ChooseTerminalGallery) activity.findViewById(R.id.residemenu_choose_terminal_gallery);
    }

    private static Gallery gallery(Activity activity) {
        ChooseTerminalGallery chooser = chooser(activity);
        // Searches only the chooser's direct children and fails the test if none is a Gallery.
        for (int i = 0; i < chooser.getChildCount(); i++) {
            if (chooser.getChildAt(i) instanceof Gallery) {
                return (Gallery) chooser.getChildAt(i);
            }
        }
        throw new AssertionError("no gallery");
    }

    private static List<Overlay> overlays(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays();
    }

    private static List<Marker> markers(Activity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static Marker onlyMarker(Activity activity) {
        // Fails unless exactly one marker is on the map.
        List<Marker> markers = markers(activity);
        assertEquals(1, markers.size());
        return markers.get(0);
    }

    /** The watch sends millionths of a degree. */
    private static boolean at(Marker marker, LatLng place) {
        // The 1e-6 tolerance covers rounding to millionths, which is off by at most 0.5e-6.
        return Math.abs(marker.getPosition().latitude - place.latitude) < 1e-6
                && Math.abs(marker.getPosition().longitude - place.longitude) < 1e-6;
    }

    private static boolean windowOf(MyMainActivity activity, String name) {
        View window = activity.getInfowindowContener().getChildAt(0);
        // Counts only a visible window that names the given child.
        return window.getVisibility() == View.VISIBLE && name.equals(text(window, R.id.infowindow_name_tv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** yyyyMMddHHmmss as the info window shows it. */
    private static String shown(String time) {
        // "20200101090000" becomes "2020-01-01  09:00", with two spaces and no seconds; an input
        // shorter than 12 characters throws.
        return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + "  "
                + time.substring(8, 10) + ":" + time.substring(10, 12);
    }

    private static boolean toasted(String text) {
        // Scans every toast shown so far, not just the latest, so a toast followed by others still
        // counts. Toasts whose view isn't a TextView are skipped.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView && text.contentEquals(((TextView) toast.getView()).getText())) {
                return true;
            }
        }
        return false;
    }

    /** The next screen started (after the menu's ring animation, if any), which must be this one. */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Waits, then consumes the intent, so each call checks a new start; a start of any other
        // class fails the test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
