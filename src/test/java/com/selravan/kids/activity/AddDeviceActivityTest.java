/*
 * Tests adding a watch through AddDeviceActivity against a WatchServer. The cases are a typed
 * code, a QR code scanned by MipcaActivityCapture from a built camera frame, malformed codes and
 * watch numbers, duplicate and refused codes, and an owner who admits no new members. startServer
 * sets GlobalParams to a logged-in user with no watch before each test. The helpers act as a user
 * would: typeCode fills the input dialog, fillIn steps through SetWeightAndHeightActivity, and
 * each screen's result goes back to the add screen through receiveResult, which starts the bind
 * request.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.nineoldandroids.animation.ValueAnimator;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.register.UserInfo;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.AddWatchCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    /**
     * Phone of the user the server creates for each test; the server also keys its bindings by it.
     */
    private static final String PHONE = "13800138008";
    private WatchServer server;
    private WatchServer.User user;

    @Before
    public void startServer() throws Exception {
        // frames come with the clock: the scan button's endless pulse would otherwise run the clock on for ever
        ShadowChoreographer.setPaused(true);
        server = new WatchServer();
        // The user's key and id go into GlobalParams, so that the screens send their requests as
        // this user.
        user = server.user(PHONE);
        // logged in with no watch yet, as MainService leaves it
        GlobalParams.userkey = user.userkey;
        GlobalParams.userid = user.userid;
        GlobalParams.ip = WatchServer.HOST;
        GlobalParams.port = WatchServer.PORT;
        GlobalParams.ipUpdated = true;
        // Starts false, so the tests can tell whether a successful add set it.
        GlobalParams.isListModified = false;
        // what the main screen measures before it opens this one
        GlobalParams.widowWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 480 pixels wide gives a dialog width of 450.
        GlobalParams.dialogWidth = GlobalParams.widowWidth - 30;
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    /** The scan button's pulse stops while the screen is paused and runs again, once, after a resume. */
    @Test
    public void thePulseStopsAtPauseAndRunsOnceAfterEachResume() {
        // Clears animators left by earlier tests, so the counts below come from this screen alone.
        ValueAnimator.clearAllAnimations();
        ActivityController<AddDeviceActivity> add = Robolectric.buildActivity(AddDeviceActivity.class).setup();
        run(100);
        // Two animators run while the screen is resumed. Pausing must stop both, and each resume
        // must start exactly two again rather than adding two more; the loop checks three rounds.
        assertEquals(2, ValueAnimator.getCurrentAnimationsCount());
        for (int i = 0; i < 3; i++) {
            add.pause();
            run(100);
            assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
            add.resume();
            run(100);
            assertEquals(2, ValueAnimator.getCurrentAnimationsCount());
        }
    }

    @Test
    public void typedCodeAndTheChildsDataBindTheWatch() throws Exception {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // Returns the intent of the child's data screen that the add screen started for a result.
        Intent details = typeCode(add, "860000000000018");
        fillIn(add, details, "小明", "13912345678");
        // The add screen finishes once binding succeeds, and waitFor polls for that.
        waitFor(add::isFinishing);
        assertEquals("添加成功，您已成为管理员", toast());
        assertTrue(GlobalParams.isListModified);
        WatchServer.Binding bound = server.bindingsOf(user).get(0);
        assertEquals("860000000000018", bound.terminal.imei);
        assertEquals("13912345678", bound.mobile);
        // The child's details go in a separate updateuserterminalinfo request tied to the new
        // binding, with the values fillIn chose: boy sent as gender 1, 25, 120, and the second
        // relation tile sent as Mother.
        JSONObject info = last("updateuserterminalinfo");
        assertEquals(bound.userterminalid, info.getString("userterminalid"));
        assertEquals(Arrays.asList("小明", 1, 25, 120, "Mother"), Arrays.asList(info.get("name"),
                info.get("gender"), info.get("weight"), info.get("height"), info.get("relation")));
        // the main screen reloads its list as MainService does on login
        Robolectric.buildService(MainService.class, new Intent().putExtra("type", 9)
                .putExtra("phonenumber", PHONE).putExtra("channel", "橘子")).create().startCommand(0, 1);
        // Reloading through MainService must put the new terminal into dict with its nickname and
        // make it the only entry in terminalList.
        waitFor(() -> GlobalParams.dict.containsKey(bound.terminal.terminalid));
        assertEquals(1, GlobalParams.terminalList.size());
        assertEquals("小明", GlobalParams.dict.get(bound.terminal.terminalid).name);
    }

    @Test
    public void scannedQrCodeBindsTheWatch() throws Exception {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // The scan button starts the capture screen for a result.
        add.findViewById(R.id.scan_qrcode_btn).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // the phone's back camera previews 320x240
        Camera phoneCamera = Camera.open();
        phoneCamera.getParameters().setPreviewSize(320, 240);
        phoneCamera.release();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder();
        // No real surface is made, so every registered callback is told by hand that it exists;
        // the camera is read from the screen only after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The capture screen's private camera field, read by reflection so frames can be fed to
        // it.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // An all-white frame holds no code, so the screen keeps scanning; the frame with a code
        // makes it finish and release its camera.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("860000000000026"));
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        // Passing the scan result back makes the add screen open the data screen with the scanned
        // code as imei.
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent details = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("860000000000026", details.getStringExtra("imei"));
        fillIn(add, details, "小红", "13912345679");
        waitFor(add::isFinishing);
        assertEquals("860000000000026", server.bindingsOf(user).get(0).terminal.imei);
        assertTrue(GlobalParams.isListModified);
    }

    @Test
    public void aCodeOf14DigitsAndABadWatchNumberAreRefused() {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // A 14-digit code is refused: no data screen starts, a toast appears, and the input dialog
        // stays open.
        assertNull(typeCode(add, "86000000000001"));
        assertEquals("WID号码格式不正确", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        add.findViewById(R.id.scan_qrcode_btn).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // A scanned result with the same 14 digits is refused the same way.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "86000000000001"));
        assertNull(shadowOf(add).getNextStartedActivityForResult());
        assertEquals("WID号码格式不正确", toast());

        // The data screen checks the watch number; a two-digit number gives the phone-number error
        // toast and the screen stays open.
        SetWeightAndHeightActivity set = Robolectric.buildActivity(SetWeightAndHeightActivity.class,
                new Intent().putExtra("imei", "860000000000018")).setup().get();
        ((EditText) set.findViewById(R.id.nick_name_et)).setText("小明");
        ((EditText) set.findViewById(R.id.phone_number_et)).setText("12");
        set.findViewById(R.id.title_save_btn).performClick();
        assertEquals(set.getString(R.string.selravan_error_phonenumber_input), toast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void theSameCodeAgainAnswers5AndACodeTheServerRefusesAnswers300() {
        // The user already has this watch, so adding it again shows the already-added toast and
        // closes the add screen.
        server.bind(PHONE, "860000000000018", "小明");
        AddDeviceActivity again = bindWith("860000000000018");
        waitFor(() -> toast() != null);
        assertEquals("您已成功添加该终端，请不要重复添加", toast());
        assertTrue(again.isFinishing());

        // After the server refuses the code, the user still has only the one earlier binding.
        server.area(AddWatchCommands.class).refuse("860000000000034");
        bindWith("860000000000034");
        waitFor(() -> "非法的WID号码，无法添加".equals(toast()));
        assertEquals(1, server.bindingsOf(user).size());
    }

    @Test
    public void aWatchWhoseOwnerLetsNoMemberInNamesTheOwner() {
        // Another phone owns this watch with confirmstate 0; the dialog must name that owner and
        // no binding may be made.
        server.bind("13900000000", "860000000000042", "小明").terminal.confirmstate = 0;
        AddDeviceActivity add = bindWith("860000000000042");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("请联系13900000000打开添加成员开关"));
        assertTrue(server.bindingsOf(user).isEmpty());
        assertFalse(GlobalParams.isListModified);
        // Touching the dialog's confirm button closes the add screen.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        assertTrue(add.isFinishing());
    }

    /** Types the code in the add dialog; the child's data screen it opens, or null. */
    private static Intent typeCode(AddDeviceActivity add, String code) {
        // Opens the input dialog, types the code and confirms through touch() instead of
        // performClick.
        add.findViewById(R.id.input_qrcode_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.myEdit)).setText(code);
        touch(dialog.findViewById(R.id.sureBtn));
        ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
        // Returns null when the code was refused and no screen started.
        return next == null ? null : next.intent;
    }

    /** Goes through the five steps: boy, 25 kg, 120 cm, mother, then the nickname and the watch's number. */
    private static void fillIn(AddDeviceActivity add, Intent details, String name, String number)
            throws InterruptedException {
        SetWeightAndHeightActivity set = Robolectric.buildActivity(SetWeightAndHeightActivity.class, details).setup().get();
        run(600);
        // One scale step is 7 dp in pixels; at density 1.5 a step is 10.5 px, so the weight scroll
        // below is 210 px and the height scroll is 840 px.
        float cell = 7 * set.getResources().getDisplayMetrics().density;
        set.findViewById(R.id.gender_boy_iv).performClick();
        run(600);
        ((MyHorizontalScrollView) set.findViewById(R.id.weight_hsv)).scrollTo(Math.round(20 * cell), 0);
        assertEquals("25", ((TextView) set.findViewById(R.id.setting_number_tv1)).getText().toString());
        next(set);
        ((MyScrollView) set.findViewById(R.id.height_sv)).scrollTo(0, Math.round(80 * cell));
        assertEquals("120", ((TextView) set.findViewById(R.id.setting_number_tv1)).getText().toString());
        next(set);
        GridView relations = set.findViewById(R.id.set_relation_gv);
        // Picks the second relation tile, at position 1.
        relations.performItemClick(relations.getChildAt(1), 1, 0);
        next(set);
        ((EditText) set.findViewById(R.id.nick_name_et)).setText(name);
        ((EditText) set.findViewById(R.id.phone_number_et)).setText(number);
        next(set);
        assertTrue(set.isFinishing());
        // Hands the data screen's result to the add screen as the system would, and that starts
        // the bind.
        shadowOf(add).receiveResult(details, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /** The screen takes one click in 500 ms of the phone's own clock, which a user's hand leaves anyway. */
    private static void next(Activity set) throws InterruptedException {
        Thread.sleep(500);
        set.findViewById(R.id.next_btn).performClick();
        run(600);
    }

    /** Opens the add screen and hands it the child's data for this code, as the data screen would. */
    private AddDeviceActivity bindWith(String imei) {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Intent details = typeCode(add, imei);
        // The data screen returns a UserInfo under the key userinfo; building it here skips the
        // five steps.
        UserInfo info = new UserInfo();
        info.imei = imei;
        info.nickName = "小明";
        info.phoneNumber = "13912345678";
        info.relation = "Father";
        info.picPath = "relationship_1.png";
        shadowOf(add).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("userinfo", info));
        return add;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends a down and then an up at (1,1), both at the same instant, straight to the view.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        }
    }

    /**
     * Reads the text from the latest toast's view, or returns null if no toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private JSONObject last(String cmd) {
        // Holds the server's lock while it walks the request list from newest to oldest, so the
        // latest request with that cmd wins.
        synchronized (server) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                if (cmd.equals(server.requests.get(i).optString("cmd"))) {
                    return server.requests.get(i);
                }
            }
        }
        throw new AssertionError("no " + cmd);
    }

    /** An NV21 preview frame 320x240: the QR code of the text in the middle, or nothing but white. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full luma plane of 320*240 = 76800 bytes followed by interleaved chroma at
        // half that size, so 115200 bytes in all.
        byte[] nv21 = new byte[320 * 240 * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        // Luma 255 is white, and chroma 128 is neutral, so the frame has no color.
        Arrays.fill(nv21, 320 * 240, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (qr.get(x, y)) {
                        // Dark modules are written as luma 0, with the 200x200 code centred:
                        // (320-200)/2 = 60 across and (240-200)/2 = 20 down.
                        nv21[(y + 20) * 320 + x + 60] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
