/*
 * Tests place search opened from the fence editor. A keyword is searched in the editor's current
 * city, the results fill a list, and a tapped result goes back to the editor, which moves its
 * centre and looks up the new address. search types the keyword, presses the title bar button and
 * lets the answer arrive. The second test checks that an answer arriving after the screen is
 * destroyed leaves its results empty.
 */
package com.selravan.kids.activity;

import static com.selravan.kids.activity.SafeZoneSession.click;
import static com.selravan.kids.activity.SafeZoneSession.lastToast;
import static com.selravan.kids.activity.SafeZoneSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;
import com.selravan.kids.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.WatchServer;

/** Job 12: place search from the editor. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SafeZoneSession session;

    @Before
    public void login() throws Exception {
        session = new SafeZoneSession();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    private static void search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.searchCityEdit)).setText(keyword);
        click(search, R.id.title_bar_right_iv);
        // The search answer arrives asynchronously; 200 ms of run time lets it land before the
        // list is read.
        run(200);
    }

    @Test
    public void aKeywordListsThePlacesOfTheCityAndATapMovesTheCentre() throws Exception {
        String boy = session.boy.terminal.terminalid;
        LatLng watch = SafetyEditActivity2Test.WATCH;
        session.server.addPosition(boy, watch.latitude, watch.longitude, 80, 1, WatchServer.now());
        SafetyEditActivity2 editor = SafetyEditActivity2Test.addFromList(SafetyActivityTest.open(boy));
        // The editor set the current city from the address of the watch's position, and the search
        // runs in that city.
        assertEquals("深圳市", Constant.currentCity);

        click(editor, R.id.title_bar_right_iv);
        Intent searchIntent = started(editor, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        search(search, "动物园");
        assertEquals("未检索到结果", lastToast());
        assertEquals(0, search.resultListView.getCount());

        search(search, "小学");
        assertEquals(2, search.resultListView.getCount());
        assertEquals("深圳市福华实验小学广东省深圳市福田区福华三路66号",
                textOf(search.mAdapter.getView(0, null, search.resultListView)));
        assertEquals("深圳市南园实验小学广东省深圳市南山区南园路18号",
                textOf(search.mAdapter.getView(1, null, search.resultListView)));

        // Picking row 1 finishes the screen with RESULT_CANCELED, yet the place travels in the
        // result intent, which the editor reads.
        search.resultListView.performItemClick(null, 1, 1);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        shadowOf(editor).receiveResult(searchIntent, Activity.RESULT_CANCELED, shadowOf(search).getResultIntent());
        // The editor's centre becomes the second result's coordinates.
        assertEquals(22.5360, editor.endLatlng.latitude, 1e-6);
        assertEquals(113.9300, editor.endLatlng.longitude, 1e-6);
        waitFor(() -> "广东省深圳市南山区南园路18号".equals(SafetyEditActivity2Test.address(editor)));
    }

    /** A screen closed before the answer comes lets go of its search: the answer no longer reaches it. */
    @Test
    public void aClosedScreenReleasesItsSearch() {
        // Without the editor nothing sets the city, so the test sets it before searching.
        Constant.currentCity = "深圳市";
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        ((EditText) search.findViewById(R.id.searchCityEdit)).setText("小学");
        click(search, R.id.title_bar_right_iv);
        // The screen is destroyed before the queued answer is run, so poiInfos stays empty.
        controller.pause().stop().destroy();
        run(200);
        assertEquals(0, search.poiInfos.size());
    }
}
