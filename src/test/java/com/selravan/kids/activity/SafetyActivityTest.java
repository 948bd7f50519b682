package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the safe zone list of one child. */
@RunWith(RobolectricTestRunner.class)
public class SafetyActivityTest {
    /** A circle of radius 600 m at 莲花山公园 and a 1000 x 600 m rectangle around 深圳市民中心, as the editor writes them. */
    static final String CIRCLE = "22561700,114063200,600";
    /**
     * Four corners as latitude,longitude pairs times 1e6, separated by semicolons.
     */
    static final String RECTANGLE = "22552102,114059522;22552102,114069277;22546697,114069277;22546697,114059522";

    private SafeZoneSession session;

    @Before
    public void login() throws Exception {
        session = new SafeZoneSession();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    static SafetyActivity open(String terminalid) {
        SafetyActivity list = Robolectric.buildActivity(SafetyActivity.class,
                new Intent().putExtra("terminalid", terminalid)).setup().get();
        // safeZooms stays null until the fence list has loaded, so its being set marks the first
        // answer.
        waitFor(() -> list.safeZooms != null);
        return list;
    }

    /** The text of list row i (0 the first fence), once its address has come. */
    static String row(SafetyActivity activity, int i) {
        ListView list = activity.safety_listview;
        // Adapter position 0 is a header, so fence i sits at i + 1; the address is filled in after
        // the list itself.
        waitFor(() -> activity.safeZooms.get(i).address != null);
        return textOf(list.getAdapter().getView(i + 1, null, list));
    }

    static String count(SafetyActivity activity) {
        // The label shows free slots out of ten: 2 fences give 8, 1 after a delete gives 9, and 10
        // fences give 0.
        return ((TextView) activity.findViewById(R.id.fencing_count_tv)).getText().toString();
    }

    private void confirmDelete(SafetyActivity activity, int i) {
        ListView list = activity.safety_listview;
        list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, 0);
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn);
        long now = SystemClock.uptimeMillis();
        // The confirm button acts on touch, so a down and an up at the same point stand in for a
        // tap.
        sure.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sure.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void listsTheChildsFencesAndDeletesOneAfterTheConfirm() {
        String terminalid = session.boy.terminal.terminalid;
        session.fences.addFence("学校", 1, CIRCLE, 3, terminalid);
        session.fences.addFence("家", 2, RECTANGLE, 1, terminalid);
        SafetyActivity activity = open(terminalid);
        assertEquals("学校广东省深圳市福田区红荔路6030号直径1200米", row(activity, 0));
        assertEquals("家广东省深圳市福田区福中三路市民中心长1000米,宽600米", row(activity, 1));
        assertEquals("8", count(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_right_iv).getVisibility());

        confirmDelete(activity, 0);
        // Waits for the list to shrink to the remaining rectangle fence.
        waitFor(() -> activity.safeZooms.size() == 1);
        assertEquals("家", activity.safeZooms.get(0).fencingname);
        assertEquals(1, session.fences.fencesOf(terminalid).size());
        assertEquals("9", count(activity));
    }

    @Test
    public void theAddButtonHidesAtTenFences() {
        String terminalid = session.boy.terminal.terminalid;
        for (int i = 0; i < 10; i++) {
            session.fences.addFence("区域" + i, 1, CIRCLE, 3, terminalid);
        }
        SafetyActivity activity = open(terminalid);
        assertEquals("0", count(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar_right_iv).getVisibility());
    }

    @Test
    public void aRefusedDeleteKeepsTheFenceAndDoesNotReload() {
        String terminalid = session.boy.terminal.terminalid;
        session.fences.addFence("学校", 1, CIRCLE, 3, terminalid);
        SafetyActivity activity = open(terminalid);
        // From here on the server refuses deletes.
        session.fences.refuseDelete = true;
        confirmDelete(activity, 0);
        waitFor(() -> session.count("deletefencingrelation") == 1);
        // Gives the screen a second to act on the refusal; a reload would show as a second
        // getfencinglist request, while the one counted is the load done by open.
        run(1000);
        assertEquals(1, session.count("getfencinglist"));
        assertEquals(1, activity.safeZooms.size());
        assertEquals(1, session.fences.fencesOf(terminalid).size());
        assertTrue(row(activity, 0).startsWith("学校"));
    }
}
