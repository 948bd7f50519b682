/*
 * Follows new and edited fences from the list through the map editor and its details screen back
 * to the list. Each test gives the watch a last position so the editor can centre on it;
 * addFromList opens the editor from the add button and waits for that position and its address.
 * details and tick drive the details screen, and save passes each screen's result to the one below
 * it by hand, since Robolectric does not deliver results between activities. The size label reads
 * as a diameter or as length and width, and the server's stored fence is checked against what the
 * editor showed.
 */
package com.selravan.kids.activity;

import static com.selravan.kids.activity.SafeZoneSession.click;
import static com.selravan.kids.activity.SafeZoneSession.lastToast;
import static com.selravan.kids.activity.SafeZoneSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.findByText;
import static standin.Screens.run;
import static standin.Screens.waitFor;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.FenceCommands;
import standin.WatchServer;

/** Jobs 10 and 11: a new fence and an edited one, from the list through the editor and the details screen. */
@RunWith(RobolectricTestRunner.class)
public class SafetyEditActivity2Test {
    /** The watch's last position: 深圳市福华实验小学. */
    static final LatLng WATCH = new LatLng(22.5402, 114.0598);
    static final String WATCH_ADDRESS = "广东省深圳市福田区福华三路66号";

    private SafeZoneSession session;
    private String boy, girl;

    @Before
    public void login() throws Exception {
        session = new SafeZoneSession();
        boy = session.boy.terminal.terminalid;
        girl = session.girl.terminal.terminalid;
        // This position is what addFromList expects the editor to centre on and reverse geocode.
        session.server.addPosition(boy, WATCH.latitude, WATCH.longitude, 80, 1, WatchServer.now());
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    static SafetyEditActivity2 openEditor(Intent intent) {
        SafetyEditActivity2 editor = Robolectric.buildActivity(SafetyEditActivity2.class, intent).setup().get();
        // While the lookup runs, the address field shows a text starting with 正在, so an empty
        // field or that text means the address is not in yet.
        waitFor(() -> !address(editor).isEmpty() && !address(editor).startsWith("正在"));
        return editor;
    }

    /** Opens the editor from the list's add button; it waits for the watch's position and its address. */
    static SafetyEditActivity2 addFromList(SafetyActivity list) {
        click(list, R.id.title_bar_right_iv);
        SafetyEditActivity2 editor = openEditor(started(list, SafetyEditActivity2.class));
        // The selected watch button and a centre at the watch's latitude show that the editor took
        // the watch position rather than the phone's.
        waitFor(() -> editor.honey_location_layout.isSelected() && editor.endLatlng.latitude == WATCH.latitude
                && WATCH_ADDRESS.equals(address(editor)));
        return editor;
    }

    static String address(SafetyEditActivity2 editor) {
        return editor.safezoom_address_textview.getText().toString();
    }

    static String size(SafetyEditActivity2 editor) {
        return editor.radiusMessage.getText().toString();
    }

    /** The details screen the editor opens with its setting button, after its relation query if it edits. */
    static SafeCommitActivity details(SafetyEditActivity2 editor) {
        click(editor, R.id.safezoom_setting_image);
        // started checks that the editor's last start was the details screen and hands over that
        // intent with its extras.
        return Robolectric.buildActivity(SafeCommitActivity.class, started(editor, SafeCommitActivity.class)).setup().get();
    }

    /** Ticks or unticks a child in the details screen's list of children. */
    static void tick(SafeCommitActivity details, String name) {
        click(details, R.id.safezoom_terminallist_layout);
        // Lets the popup list of children appear before its rows are searched by name.
        run(300);
        // findByText returns the name's label; its parent is the row that holds the checkbox.
        View row = (View) findByText(details.findViewById(R.id.safezoom_terminallist_lv), name).getParent();
        ((CheckBox) row.findViewById(R.id.safeadd_checkbox)).performClick();
    }

    /** Completes the details screen and passes its answer back through the editor to the list. */
    static void save(SafeCommitActivity details, SafetyEditActivity2 editor, SafetyActivity list) {
        // receiveResult matches a result to the intent that started the screen, so the details
        // intent is kept before the screen finishes.
        Intent detailsIntent = details.getIntent();
        click(details, R.id.safezoom_complete);
        waitFor(details::isFinishing);
        // 10088 and 10087 are the codes each screen sets on success; save passes them on with no
        // data, so the list's new row can only come from the server.
        assertEquals(10088, shadowOf(details).getResultCode());
        shadowOf(editor).receiveResult(detailsIntent, 10088, null);
        assertTrue(editor.isFinishing());
        assertEquals(10087, shadowOf(editor).getResultCode());
        shadowOf(list).receiveResult(editor.getIntent(), 10087, null);
    }

    @Test
    public void aNewFenceIsSavedForTwoChildrenAndListed() {
        SafetyActivity list = SafetyActivityTest.open(boy);
        SafetyEditActivity2 editor = addFromList(list);
        // The asserted pairs fit diameter = 500 + 10 × progress metres: progress 70 gives 1200 and
        // 100 gives 1500. The enlarge and shrink buttons step by 50 m, so 500 becomes 550 and 1200
        // becomes 1150.
        assertEquals("直径500米", size(editor));
        click(editor, R.id.enlargeImage);
        assertEquals("直径550米", size(editor));
        editor.safety_seekbar.setProgress(70);
        assertEquals("直径1200米", size(editor));
        click(editor, R.id.shrinkImage);
        assertEquals("直径1150米", size(editor));

        Point centre = editor.baiduMap.getProjection().toScreenLocation(editor.endLatlng);
        // A tap 120 pixels right of the centre moves the centre east on the same latitude.
        tap(editor, centre.x + 120, centre.y);
        assertTrue(editor.endLatlng.longitude > WATCH.longitude);
        assertEquals(WATCH.latitude, editor.endLatlng.latitude, 1e-5);
        LatLng chosen = editor.endLatlng;

        SafeCommitActivity details = details(editor);
        click(details, R.id.safezoom_complete);
        // Completing without a name only shows a toast; no savefencing request leaves the phone.
        assertEquals("请设置围栏的名字", lastToast());
        assertEquals(0, session.count("savefencing"));
        // The school preset fills in the name that is later stored as 学校.
        click(details, R.id.dialog_safezoom_school);
        tick(details, "小红");
        click(details, R.id.safezoom_rule_layout);
        // The second rule option is saved as notice 1 on the fence.
        click(details, R.id.safezoom_rule_radioBtn2);
        save(details, editor, list);
        waitFor(() -> list.safeZooms.size() == 1);

        FenceCommands.Fence fence = session.fences.fencesOf(girl).get(0);
        assertEquals("学校", fence.fencingname);
        assertEquals(1, fence.notice);
        // The descriptor is latitude and longitude times 1e6, cut to int, then the radius: half of
        // 1150 m is 575.
        assertEquals((int) (chosen.latitude * 1e6) + "," + (int) (chosen.longitude * 1e6) + ",575", fence.fencingdesc);
        assertTrue(SafetyActivityTest.row(list, 0).matches("学校广东省深圳市.*直径1150米"));
        // One of ten slots used leaves 9.
        assertEquals("9", SafetyActivityTest.count(list));
        // The fence was also saved for the ticked second watch, so that watch's list shows it.
        assertTrue(SafetyActivityTest.row(SafetyActivityTest.open(girl), 0).startsWith("学校"));
    }

    @Test
    public void aTappedFenceOpensWithItsChildrenAndSavesItsChanges() {
        session.fences.addFence("学校", 1, SafetyActivityTest.CIRCLE, 3, boy, girl);
        SafetyActivity list = SafetyActivityTest.open(boy);
        // Position 1 is the first fence, after the list header; no row view is passed.
        list.safety_listview.performItemClick(null, 1, 0);
        SafetyEditActivity2 editor = openEditor(started(list, SafetyEditActivity2.class));
        assertEquals("广东省深圳市福田区红荔路6030号", address(editor));
        assertEquals("直径1200米", size(editor));
        // The right title button switches the read-only view into editing and retitles the screen.
        click(editor, R.id.title_bar_right_iv);
        assertEquals("编辑", ((TextView) editor.findViewById(R.id.title_bar_title_tv)).getText().toString());
        editor.safety_seekbar.setProgress(100);
        assertEquals("直径1500米", size(editor));

        SafeCommitActivity details = details(editor);
        TextView children = details.findViewById(R.id.safezoom_terminallist_tv);
        // The children label fills in after the relation query; a comma appears once both names
        // are listed.
        waitFor(() -> children.getText().toString().contains(","));
        assertTrue(children.getText().toString().contains("小明"));
        assertTrue(children.getText().toString().contains("小红"));
        ((EditText) details.findViewById(R.id.dialog_safezoom_edittext)).setText("新学校");
        save(details, editor, list);
        waitFor(() -> "新学校".equals(list.safeZooms.get(0).fencingname));
        assertEquals("新学校广东省深圳市福田区红荔路6030号直径1500米", SafetyActivityTest.row(list, 0));
        // Renaming keeps both watches' relations.
        assertEquals(2, session.fences.fencesOf(girl).get(0).relations.size());
    }

    /** Square, length and width: each mode keeps the side it does not change. */
    @Test
    public void theRectangleModesChangeOneSideEach() {
        SafetyActivity list = SafetyActivityTest.open(boy);
        SafetyEditActivity2 editor = addFromList(list);
        editor.safety_seekbar.setProgress(70);
        // changeImage switches to a rectangle, which starts as a square whose side equals the
        // current 1200 m diameter.
        click(editor, R.id.changeImage);
        assertEquals("长1200米,宽1200米", size(editor));
        // selectImage shows the row of mode buttons.
        click(editor, R.id.selectImage);
        assertEquals(View.VISIBLE, editor.changeRectLayout.getVisibility());
        // rectImage1, 2 and 3 pick the square, length and width modes; only the chosen side
        // follows the seekbar, so progress 100 sets the length to 1500 m and leaves the width at
        // 1200 m.
        click(editor, R.id.rectImage2);
        editor.safety_seekbar.setProgress(100);
        assertEquals("长1500米,宽1200米", size(editor));
        click(editor, R.id.rectImage3);
        // Switching mode alone leaves both sides as they are.
        assertEquals("长1500米,宽1200米", size(editor));
        click(editor, R.id.rectImage2);
        assertEquals("长1500米,宽1200米", size(editor));
        click(editor, R.id.rectImage3);
        // In width mode, progress 30 gives an 800 m width only; in square mode, 50 sets both sides
        // to 1000 m.
        editor.safety_seekbar.setProgress(30);
        assertEquals("长1500米,宽800米", size(editor));
        click(editor, R.id.rectImage1);
        editor.safety_seekbar.setProgress(50);
        assertEquals("长1000米,宽1000米", size(editor));
    }

    @Test
    public void thePhoneAndWatchButtonsMoveTheCentre() {
        SafetyActivity list = SafetyActivityTest.open(boy);
        SafetyEditActivity2 editor = addFromList(list);
        // The phone's own position differs from the watch's here, so the centre leaves the watch
        // latitude and the watch button is deselected.
        click(editor, R.id.phone_location_layout);
        waitFor(() -> editor.phone_location_layout.isSelected());
        assertEquals("成功获取您的位置信息", lastToast());
        assertNotEquals(WATCH.latitude, editor.endLatlng.latitude, 1e-6);
        assertFalse(editor.honey_location_layout.isSelected());
        click(editor, R.id.honey_location_layout);
        waitFor(() -> editor.honey_location_layout.isSelected());
        assertEquals("成功获取手表的位置信息", lastToast());
        assertEquals(WATCH.latitude, editor.endLatlng.latitude, 1e-6);
        assertEquals(WATCH.longitude, editor.endLatlng.longitude, 1e-6);
    }

    static void tap(SafetyEditActivity2 editor, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as a tap on the map, not a drag.
        editor.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
