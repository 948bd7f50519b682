/*
 * Checks the offline map screen against the Baidu SDK's offline engine. Before each test every
 * locally stored city is removed, so the hot list starts full and the local list empty. Rows are
 * built straight from the adapters, so each read reflects the adapter's current data. Downloads
 * progress in the background and are awaited through the local rows' text.
 */
package com.selravan.kids.activity;

import static com.selravan.kids.activity.SafeZoneSession.click;
import static com.selravan.kids.activity.SafeZoneSession.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.Screens.run;
import static standin.Screens.textOf;
import static standin.Screens.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.selravan.kids.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 13: offline maps. */
@RunWith(RobolectricTestRunner.class)
public class MapOfflineActivityTest {
    private ActivityController<MapOfflineActivity> controller;
    private MapOfflineActivity activity;

    @Before
    public void open() {
        MKOfflineMap catalogue = new MKOfflineMap();
        List<MKOLUpdateElement> local = catalogue.getAllUpdateInfo();
        // The null check covers a catalogue with no stored cities.
        if (local != null) {
            for (MKOLUpdateElement e : local) {
                catalogue.remove(e.cityID);
            }
        }
        controller = Robolectric.buildActivity(MapOfflineActivity.class).setup();
        activity = controller.get();
    }

    private static View row(ListView list, Adapter adapter, int i) {
        // getView with no recycled view returns a fresh row, so rows can be read before the
        // ListView lays anything out.
        return adapter.getView(i, null, list);
    }

    private View hot(int i) {
        return row(activity.hotCityListView, activity.hotCityAdapter, i);
    }

    private String local(int i) {
        return textOf(row(activity.localMapListView, activity.localMapAdapter, i));
    }

    private void search(String city) {
        ((EditText) activity.findViewById(R.id.searchCityEdit)).setText(city);
        click(activity, R.id.searchCityImg);
    }

    @Test
    public void hotCitiesSearchDownloadUpdateAndDelete() {
        assertEquals(6, activity.hotCityAdapter.getCount());
        assertEquals("北京市88.89M", textOf(hot(0)));

        search("武汉");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView found = dialog.findViewById(R.id.searchListView);
        View wuhan = row(found, found.getAdapter(), 0);
        assertEquals("武汉市41.00M", textOf(wuhan));
        // Downloading from the search dialog closes it and adds the city as the first local row at
        // 0%.
        wuhan.findViewById(R.id.downloadCityImg).performClick();
        assertEquals("开始下载离线地图", lastToast());
        assertFalse(dialog.isShowing());
        assertEquals("武汉市已下载:0%", local(0));
        waitFor(() -> local(0).equals("武汉市已下载:50%"));
        waitFor(() -> local(0).equals("武汉市下载完毕"));

        View guangzhou = hot(2);
        assertEquals("广州市63.50M", textOf(guangzhou));
        // A downloaded hot city leaves the hot list, so six entries become five.
        guangzhou.findViewById(R.id.downloadCityImg).performClick();
        assertEquals(5, activity.hotCityAdapter.getCount());
        waitFor(() -> local(1).equals("广州市有更新包，点击进行更新"));
        // While an update is offered, this row's delete image starts the update rather than
        // deleting.
        row(activity.localMapListView, activity.localMapAdapter, 1).findViewById(R.id.deleteCityImg).performClick();
        waitFor(() -> local(1).equals("广州市下载完毕"));

        // On the finished row the same image deletes, so the local list is back to one city and
        // the hot list back to six.
        row(activity.localMapListView, activity.localMapAdapter, 1).findViewById(R.id.deleteCityImg).performClick();
        assertEquals(1, activity.localMapAdapter.getCount());
        assertEquals(6, activity.hotCityAdapter.getCount());

        search("火星");
        assertEquals("请检查输入是否有误", lastToast());
    }

    /** A finished download counts as a newly installed package; a closed screen hears no more downloads. */
    @Test
    public void aFinishedDownloadKeepsTheScreenAndAClosedScreenLetsGoOfTheEngine() {
        hot(0).findViewById(R.id.downloadCityImg).performClick();
        waitFor(() -> local(0).equals("北京市下载完毕"));

        // Beijing has left the hot list, so index 0 is now the next hot city, and its download
        // becomes local row 1.
        hot(0).findViewById(R.id.downloadCityImg).performClick();
        assertEquals("上海市已下载:0%", local(1));
        // The screen is destroyed mid-download. A second later the engine reports the download
        // complete (ratio 100), yet the row still reads 0%, because the closed screen no longer
        // takes progress.
        controller.pause().stop().destroy();
        run(1000);
        assertEquals(100, new MKOfflineMap().getUpdateInfo(289).ratio);
        assertEquals("上海市已下载:0%", local(1));
    }
}
