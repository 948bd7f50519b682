/*
 * Tests the message centre of one watch. The server holds pushed messages, AppService pulls them
 * into the content provider, and SecurityActivity shows them in two tabs: safety alerts in one,
 * follow and owner-change notices in the other. Rows are grouped under day headers, newest first,
 * and rows reads them after the pull header. rowCount queries the provider directly to check which
 * messages were marked read, deleted or cleared. The second test opens a watch with no messages
 * and drives a pull-to-refresh by touch.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.push.AppService;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.view.PullRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PushCommands;
import standin.Screens;
import standin.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    private static final String PHONE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchServer server;
    private PushCommands push;
    private AppService device;
    private String boy, girl;

    @Before
    public void logIn() throws Exception {
        server = new WatchServer();
        push = server.area(PushCommands.class);
        boy = server.bind(PHONE, "860000000000001", "小明").terminal.terminalid;
        girl = server.bind(PHONE, "860000000000002", "小红").terminal.terminalid;
        device = new AppService();
        device.login(PHONE, 2);
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server::stop);
    }

    @Test
    public void messageCentreListsBothTabsWithBadgesMarksReadDeletesAndClears() throws Exception {
        push.addSos(boy, 22.5462, 114.0530, "2024-05-01 08:30:00");
        push.addFenceAlert(boy, "7", "学校", 1, 22.5402, 114.0500, "2024-05-01 09:00:00");
        push.addLowBattery(boy, "2024-04-30 20:00:00");
        push.addCharging(boy, "2024-04-30 21:00:00");
        push.addFollowRequest(boy, "13700137000", "2024-05-01 07:00:00");
        push.addOwnerChange(PHONE, boy, "2024-05-01 07:30:00");
        device.push();
        // Waits until the provider holds the unread owner-change notice, so the pushed messages
        // are stored before the screen queries them.
        waitFor(() -> rowCount(MyContentProvider.OWNERCHANGE_URI, "isread = 0") == 1);
        SecurityActivity activity = open(boy);
        ListView list = list(activity);
        // Days run newest first, and so do the messages within each day: the 09:00 arrival alert
        // comes before the 08:30 SOS.
        assertEquals(Arrays.asList("2024-05-01  星期三", "到达提醒 09:00  小明到达学校", "SOS报警 08:30  小明发出SOS报警，请及时关注",
                "2024-04-30  星期二", "充电提醒 21:00  小明的手表电量低于25%，建议充电", "低电提醒 20:00  小明的手表电量过低，请及时充电"), rows(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_userread_count_rl).getVisibility());
        // The badge counts the other tab's unread notices; the follow request and the owner change
        // make 2.
        assertEquals("2", text(activity, R.id.security_userread_count_tv));
        // Showing the safety tab marks its SOS and fence rows read.
        assertEquals(0, rowCount(MyContentProvider.SOSMSG_URI, "isread = 0") + rowCount(MyContentProvider.PUSHFENCING_URI, "isread = 0"));

        activity.findViewById(R.id.security_userread_btn).performClick();
        assertEquals(Arrays.asList("2024-05-01  星期三", "移交管理员 07:30  您被指定为手表小明的管理员",
                "关注提醒 07:00  13700137000已关注小明"), rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.security_userread_count_rl).getVisibility());
        // Opening the notice tab marks both notices read and hides the badge.
        assertEquals(0, rowCount(MyContentProvider.AUTHPHONE_URI, "isread = 0") + rowCount(MyContentProvider.OWNERCHANGE_URI, "isread = 0"));

        // Position 2 is the owner-change row: 0 is the pull header and 1 the day header.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        confirm();
        assertEquals(Arrays.asList("2024-05-01  星期三", "关注提醒 07:00  13700137000已关注小明"), rows(list));
        // The delete removes the row from the provider, not only from the list.
        assertEquals(0, rowCount(MyContentProvider.OWNERCHANGE_URI, null));

        activity.findViewById(R.id.title_bar_right_iv).performClick();
        confirm();
        // Only the pull header is left in the adapter.
        assertEquals(0, list.getAdapter().getCount() - 1);
        assertEquals(0, rowCount(MyContentProvider.AUTHPHONE_URI, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message_iv).getVisibility());
        // Clearing the notice tab leaves the four safety-tab rows in the provider.
        assertEquals(4, rowCount(MyContentProvider.SOSMSG_URI, null) + rowCount(MyContentProvider.PUSHFENCING_URI, null)
                + rowCount(MyContentProvider.ISLOWBAT_URI, null) + rowCount(MyContentProvider.ISCHAGER_URI, null));
    }

    @Test
    public void pullToRefreshLoadsThroughMainServiceAndAChildWithoutMessagesShowsTheEmptyView() throws Exception {
        SecurityActivity empty = open(girl);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_message_iv).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_message_tv).getVisibility());
        // With no messages the clear button is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.title_bar_right_iv).getVisibility());
        assertEquals(0, list(empty).getAdapter().getCount() - 1);

        SecurityActivity activity = open(boy);
        // This message is added on the server after the screen opened, so only a refresh can bring
        // it in.
        push.addLowBattery(boy, "2024-05-01 10:00:00");
        PullRefreshListView list = list(activity);
        long now = SystemClock.uptimeMillis();
        // A downward drag of 590 pixels from near the top, then a lift, is the pull gesture that
        // starts a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor(() -> rows(list).size() == 2);
        assertEquals("低电提醒 10:00  小明的手表电量过低，请及时充电", rows(list).get(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_message_iv).getVisibility());
        // The refreshed message is marked read once it is shown.
        assertEquals(0, rowCount(MyContentProvider.ISLOWBAT_URI, "isread = 0"));
    }

    private SecurityActivity open(String terminalid) {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class,
                new Intent(app, SecurityActivity.class).putExtra("terminalid", terminalid)).setup().get();
        run(0);
        return activity;
    }

    static PullRefreshListView list(SecurityActivity activity) {
        // The fragment's view, in the frame support-v4 wraps it in.
        ViewGroup fragment = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.security_listview_frame)).getChildAt(0);
        // The pull-to-refresh list is the fragment view's first child.
        return (PullRefreshListView) fragment.getChildAt(0);
    }

    /** Each row after the pull header: a day header's text, or a message's title and content. */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Day headers are bare TextViews; message rows are joined as title, a space, then
            // content.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.title_tv)).getText() + " " + ((TextView) row.findViewById(R.id.content_tv)).getText());
        }
        return rows;
    }

    private static String text(SecurityActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        View sure = ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn);
        // The sure button acts when the finger is lifted, so ACTION_UP alone is enough.
        sure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private int rowCount(Uri uri, String selection) {
        // A null selection counts every row; the try block closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }
}
