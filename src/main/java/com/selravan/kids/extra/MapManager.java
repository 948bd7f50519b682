/*
 * Draws a location track on a Baidu map and plays it back point by point. processFootMark links
 * the points through pre and next, converts their coordinates and records each one in movetypeList
 * with the index of its movetype run. play then walks that chain on a background thread and posts
 * each point to the handler. drawPointAndPolyLine draws a point's marker and its line segment
 * once, and drawPoint attaches the created Marker to the point's MoveTypeItem. refresh, which map
 * movements trigger through a delayed REPLACE_ICON message, swaps marker icons according to the
 * zoom level.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.R;
import com.selravan.kids.extra.net.LocusResult;

import java.util.ArrayList;
import java.util.List;

public class MapManager extends BaseMapManager {

    /**
     * Holds one entry per track point, in track order. processFootMark appends to it and clear
     * empties it, so clear must run before processFootMark, as it does in play.
     */
    private List<MoveTypeItem> movetypeList = new ArrayList<MoveTypeItem>();
    /**
     * Set after refresh puts move-type icons on markers, so zooming back out to 16 or below
     * restores the plain icons once instead of on every refresh.
     */
    private boolean isEdit = false;
    /**
     * times[0] is the time of the last refresh that did work and times[1] is the current call. A
     * refresh less than 500 ms after the last one returns at once.
     */
    private long[] times = new long[2];

    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
        }

        // While a track is loaded, each map movement posts a REPLACE_ICON message 300 ms later. An
        // open info window is passed the LatLng kept in its tag so it follows the map.
        @Override
        public void onMapStatusChange(MapStatus status) {
            if (!movetypeList.isEmpty()) {
                handler.sendEmptyMessageDelayed(REPLACE_ICON, 300);
            }
            if (holder.infoWindow.getVisibility() == View.VISIBLE) {
                LatLng ll = (LatLng) holder.infoWindow.getTag();
                updateInfoWindow(ll, false, true);
            }
        }
    };

    public MapManager(MapView mMapView, Activity context) {
        super(mMapView, context);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
    }

    @Override
    protected void refresh() {
        if (!movetypeList.isEmpty()) {
            times[1] = System.currentTimeMillis();
            if (times[1] - times[0] < 500) {
                return;
            }
            times[0] = times[1];
            MapStatus status = mBaiduMap.getMapStatus();
            // At zoom 16 or below, every marker gets its plain icon back, centred. Above 16, a
            // lower ratio shows more move-type icons: zoom 16.5 gives ratio 4, 17.5 gives 2, and
            // 18 or more gives 1.
            if (status.zoom <= 16) {
                if (isEdit) {
                    for (MoveTypeItem item : movetypeList) {
                        if (item.marker != null) {
                            if (item.marker.getIcon() != item.icon) {
                                item.marker.setIcon(item.icon);
                                item.marker.setAnchor(0.5f, 0.5f);
                            }
                        }
                    }
                    isEdit = false;
                }
            } else {
                int ratio = 1;
                if (status.zoom < 17) {
                    ratio = 4;
                } else if (status.zoom < 18) {
                    ratio = 2;
                }
                replaceIcon(ratio);
                isEdit = true;
            }
        }
    }

    private void replaceIcon(int ratio) {
        // Walks the points run by run, using the group indexes numbered by processFootMark. Within
        // a run, a point whose offset from the run's first index is a multiple of localRatio shows
        // its move-type icon, anchored near its bottom, and the other points show the plain icon.
        // For example, ratio 2 with movetype 0 doubles to 4, so offsets 0, 4 and 8 get move-type
        // icons. Off-screen markers are left as they are.
        int groupIndex = movetypeList.get(movetypeList.size() - 1).groupIndex;
        int start = 0;
        int localRatio = updateRatio(ratio, movetypeList.get(0).locusResult.movetype);
        for (int i = 0; i <= groupIndex; i++) {
            for (int j = start; j < movetypeList.size(); j++) {
                MoveTypeItem item = movetypeList.get(j);
                if (item.groupIndex != i) {
                    start = j;
                    localRatio = updateRatio(ratio, item.locusResult.movetype);
                    break;
                }
                if (item.marker != null && item.movetypeIcon != null) {
                    if ((j - start) % localRatio == 0) {
                        if (item.marker.getIcon() != item.movetypeIcon && !isOutOfScreen(item.marker.getPosition())) {
                            item.marker.setIcon(item.movetypeIcon);
                            item.marker.setAnchor(0.5f, 0.865f);
                        }
                    } else {
                        if (item.marker.getIcon() != item.icon && !isOutOfScreen(item.marker.getPosition())) {
                            item.marker.setIcon(item.icon);
                            item.marker.setAnchor(0.5f, 0.5f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Movetypes 0, 1, 7 and 8 space their icons twice as far apart, so ratio 2 becomes 4.
     */
    private int updateRatio(int ratio, int movetype) {
        switch (movetype) {
            case 0:
            case 1:
            case 7:
            case 8:
                return ratio * 2;
        }
        return ratio;
    }

    /**
     * Line colour for a movetype. Any type not listed, such as 5 or 6, draws magenta.
     */
    private int getColorByMoveType(int movetype) {
        int color = Color.MAGENTA;
        switch (movetype) {
            case 0:
                color = Color.argb(255, 253, 117, 203);// 粉色
                break;
            case 1:
                color = Color.argb(255, 133, 231, 1);// 草绿
                break;
            case 2:
                color = Color.argb(255, 248, 185, 2);// 橙色
                break;
            case 3:
                color = Color.argb(255, 46, 48, 148);// 深蓝
                break;
            case 4:
                color = Color.argb(255, 255, 41, 19);// 红色
                break;
            case 7:
                color = Color.argb(255, 0, 198, 255);// 天蓝
                break;
            case 8:
                color = Color.argb(255, 0, 179, 134);// 青色
                break;
            default:
                break;

        }
        return color;
    }

    @Override
    protected void drawPointAndPolyLine(LocusResult mark, boolean justOnePoint) {
        BitmapDescriptor icon;
        int zIndex;
        float anchorx, anchory, rotate = 0;
        // The first point (no pre) and the last point (no next) get start and end icons anchored
        // near their bottom. Middle points get a centred icon rotated toward the next point, and
        // each takes a z-index one higher than the previous middle point.
        if (mark.pre == null) {
            zIndex = START_POINT_Z_INDEX;
            icon = BitmapDescriptorHolder.getStart_point(mark.movetype);
            anchorx = 0.5f;
            anchory = 0.807f;
        } else if (mark.next == null) {
            zIndex = END_POINT_Z_INDEX;
            icon = BitmapDescriptorHolder.getEnd_point(mark.movetype);
            anchorx = 0.5f;
            anchory = 0.807f;
        } else {
            zIndex = other_point_z_index++;
            anchorx = 0.5f;
            anchory = 0.5f;
            // Points with positiontype 1 use a violet icon chosen by movetype, and all other
            // points use the blue icon.
            if(mark.positiontype==1){
                icon = BitmapDescriptorHolder.getViolet_point(mark.movetype);
            }else{
                icon = BitmapDescriptorHolder.getBlue_point();
            }
            // 361 marks a rotation that has not been computed yet
            if (mark.rotate == 361f) {
                // The angle is computed once and stored on the point, so a replay reuses it.
                mark.rotate = MapUtils.getRotate(mark, mark.next);
            }
            rotate = mark.rotate;
        }

        // markerMap stops a point from being drawn twice. A line is added only with a new marker
        // and only in line mode.
        if (markerMap.get(mark) == null) {
            drawPoint(mark, icon, zIndex, rotate, anchorx, anchory);
            if (isLine) {
                drawPolyLine(mark);
            }
        }

        // If the point is off screen, the map pans to it. Otherwise a single-point draw updates
        // the icons straight away.
        if (isOutOfScreen(mark.latlng)) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mark.latlng);
            mBaiduMap.animateMapStatus(u);
        } else if (justOnePoint) {
            refresh();
        }
    }

    @Override
    protected void drawPolyLine(LocusResult mark) {
        // Joins the point to its predecessor, using the predecessor's movetype colour, so each
        // segment takes the colour of the point it starts from. The first point draws no line. The
        // options go into lineMap even after destroy, but they are added to the map only while the
        // manager is not destroyed.
        if (mark.pre != null) {
            List<LatLng> list = new ArrayList<LatLng>();

            list.add(mark.latlng);
            list.add(mark.pre.latlng);

            PolylineOptions ooPolyline = new PolylineOptions();
            ooPolyline.color(getColorByMoveType(mark.pre.movetype))
                    .points(list).width(6).zIndex(POLYLINE_Z_INDEX);
            lineMap.put(mark, ooPolyline);
            if (!isDestroy) {
                mBaiduMap.addOverlay(ooPolyline);
            }
        }
    }

    // 加载点
    protected void drawPoint(LocusResult mark, BitmapDescriptor icon,
                             int zIndex, float rotate, float anchorx, float anchory) {
        // A point that starts a new movetype run, if it is neither the start nor the end, is drawn
        // with its move-type icon right away when that type has one.
        if (mark.isFirst && mark.pre != null && mark.next != null) {
            BitmapDescriptor movetypeIcon = BitmapDescriptorHolder.getMoveTypeIcon(mark.movetype);
            if (movetypeIcon != null) {
                icon = movetypeIcon;
                anchorx = 0.5f;
                anchory = 0.865f;
            }
        }
        Bundle bundle = new Bundle();
        // The LocusResult is stored in the marker's extra bundle under "extra", so it can be read
        // back from the Marker.
        bundle.putParcelable("extra", mark);
        MarkerOptions ooA = new MarkerOptions().position(mark.latlng)
                .extraInfo(bundle).icon(icon).anchor(anchorx, anchory).zIndex(zIndex)
                .rotate(rotate);
        markerMap.put(mark, ooA);

        if (!isDestroy) {
            Marker m = (Marker) mBaiduMap.addOverlay(ooA);
            // The entry keeps the drawn icon as its plain icon. Only middle points that don't
            // start a run get a move-type icon to swap in, so replaceIcon skips run starts and
            // endpoints.
            MoveTypeItem movetypeItem = isInMovetypeList(mark);
            if (movetypeItem != null) {
                movetypeItem.icon = icon;
                if (!mark.isFirst && mark.pre != null && mark.next != null) {
                    movetypeItem.movetypeIcon = BitmapDescriptorHolder.getMoveTypeIcon(mark.movetype);
                } else {
                    movetypeItem.movetypeIcon = null;
                }
                movetypeItem.marker = m;
            }
        }
    }

    /**
     * Searches by object identity and returns null when the point is not in the loaded track.
     */
    private MoveTypeItem isInMovetypeList(LocusResult locusResult) {
        MoveTypeItem item = null;
        for (int i = 0; i < movetypeList.size(); i++) {
            if (movetypeList.get(i).locusResult == locusResult) {
                item = movetypeList.get(i);
                break;
            }
        }
        return item;
    }



    @Override
    public synchronized void play(List<LocusResult> marks, boolean isLine, SeekBar seekbar, ImageView play_iv, ImageView playPre_iv, ImageView playNext_iv) {
        // Ignored while playback is already running.
        if (!isPlaying) {
            removeInfoWindow();

            // First play of a new track: stores the track and views, sizes the seek bar to the
            // point count, rebuilds the links and runs, starts at the first point and zooms to 15.
            // If temp is set and playback is not complete, this is skipped, the marks argument is
            // ignored and playback resumes from temp.
            if (temp == null && !isComplete) {
                this.isLine = isLine;
                this.marks = marks;
                this.seekBar = seekbar;
                this.play_iv = play_iv;
                seekbar.setMax(marks.size());

                clear();
                markerMap.clear();
                lineMap.clear();
                processFootMark(marks);
                temp = marks.get(0);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            }
            // After a finished playback, cancels pending COMPLETE messages, clears the map,
            // markerMap and lineMap, and rebuilds from the stored track so playback restarts at
            // the first point.
            if (isComplete) {
                other_point_z_index = 2;
                temp = this.marks.get(0);
                handler.removeMessages(COMPLETE);
                clear();
                markerMap.clear();
                lineMap.clear();
                processFootMark(this.marks);

                isComplete = false;
            }
            this.play_iv.setBackgroundResource(R.drawable.selravan_stop_select);
            isPlaying = true;
            // Posts message 0 with the current point each second, advancing temp. The last point
            // is posted; after one more second isPlaying becomes false and the thread ends. A
            // pause during the sleep ends the thread without posting again, and so does a newer
            // play: only the thread it started steps on. Each step holds the manager's lock, as
            // pause, stop and the manual steps do.
            playThread = new Thread() {
                public void run() {
                    while (true) {
                        synchronized (MapManager.this) {
                            if (playThread != this || !isPlaying) {
                                break;
                            }
                            Message msg = Message.obtain();
                            msg.what = START_PLAY;
                            msg.obj = temp;
                            temp = temp.next;
                            handler.sendMessage(msg);
                        }
                        if (!isPlaying) {
                            break;
                        }
                        SystemClock.sleep(1000l);
                        if (temp != null && isPlaying) {

                        } else {
                            synchronized (MapManager.this) {
                                if (playThread == this)
                                    isPlaying = false;
                            }
                            break;
                        }
                    }
                }

                ;
            };
            playThread.start();
        }
    }

    @Override
    protected void processFootMark(List<LocusResult> marks) {
        // Divides baidulat and baidulng by 1E6 to build latlng, then links each point to its
        // neighbours and numbers the runs of equal movetype. For movetypes 0,0,2,2,0 the group
        // indexes are 0,0,1,1,2, and points 2 and 4 get isFirst.
        int groupindex = 0;
        for (int i = 0; i < marks.size(); i++) {
            LocusResult mark = marks.get(i);
            mark.latlng = new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6);
            MoveTypeItem item = new MoveTypeItem();
            item.locusResult = mark;
            item.groupIndex = groupindex;
            movetypeList.add(item);
            if (i != 0) {
                mark.pre = marks.get(i - 1);
            }
            if (i != marks.size() - 1) {
                mark.next = marks.get(i + 1);
                if (mark.movetype != mark.next.movetype) {
                    groupindex++;
                    mark.next.isFirst = true;
                }
            }
        }
    }

    @Override
    public void clear() {
        if (!isDestroy) {
            mBaiduMap.clear();
            movetypeList.clear();
        }
        other_point_z_index = 2;
        removeInfoWindow();
    }
}
