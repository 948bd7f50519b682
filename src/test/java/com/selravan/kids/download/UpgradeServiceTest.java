/*
 * Runs the upgrade download against a local file server. UpgradeService starts a download of
 * Constant.downloadUrl into Constant.TMP_PATH through DownloadManager, which keeps a breakpoint
 * row per url in the download table of LibDBHelper and reports through broadcasts and a
 * notification. The tests cover whole downloads, pause and resume, resuming from a stored row,
 * hosts that ignore Range, restored tasks, slot queuing and failure. Completion is judged from the
 * last broadcast of each action, and files are compared byte for byte with seeded random data.
 */
package com.selravan.kids.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selravan.kids.database.LibDBHelper;
import com.selravan.kids.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import standin.FileServer;
import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {
    private FileServer files;
    private Application app;

    @Before
    public void startServer() throws Exception {
        files = new FileServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(files::stop);
    }

    @Test
    public void upgradeDownloadsTheWholeFileWithProgressAndTheFinishBroadcast() throws Exception {
        byte[] apk = bytes(3 * 8092 + 100);
        Constant.downloadUrl = files.put("secondwatch.apk", apk);
        Robolectric.buildService(UpgradeService.class).create().startCommand(0, 1);
        Set<String> shown = new LinkedHashSet<>();
        waitFor(() -> {
            // Progress and finish arrive as successive updates of notification 0; the set keeps
            // each distinct title-text pair seen across polls, in order.
            Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
            if (n != null) {
                shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            // Both the finish broadcast for this path and the finished notification must have
            // appeared.
            return finished(Constant.TMP_PATH + "/secondwatch.apk") && shown.contains(UpgradeService.APP_NAME + " 下载完成");
        });
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.TMP_PATH, "secondwatch.apk").toPath()));
        // At least one in-between percent from 1 to 99 must have been shown; the set is printed if
        // none was.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("正在下载 ([1-9]|[1-9][0-9])%")));
        assertTrue(sent(UpgradeService.ACTION_UPGRADE_ONDOWNBEFORE) != null);
    }

    @Test
    public void pausedTaskResumesFromItsBreakpointWithTheSameBytes() throws Exception {
        byte[] apk = bytes(4 * 8092);
        String url = Constant.downloadUrl = files.put("paused.apk", apk);
        Robolectric.buildService(UpgradeService.class).create().startCommand(0, 1);
        DownloadManager manager = DownloadManager.getInstance(app, LibDBHelper.getInstance(app));
        // Pauses only after some bytes are in, so the breakpoint is past 0.
        waitFor(() -> manager.getDowned(url) > 0);
        manager.pause(url);
        // Gives the download thread time to stop before status and breakpoint are read.
        Thread.sleep(500);
        assertEquals(DownloadThread.PAUSED, manager.getStatus(url));
        long breakpoint = manager.getDowned(url);
        // A breakpoint short of the full length proves the pause came mid-file.
        assertTrue(breakpoint < apk.length);

        manager.resume(url);
        waitFor(() -> finished(Constant.TMP_PATH + "/paused.apk"));
        // The resumed request asks for the rest, from the breakpoint onward.
        assertEquals("bytes=" + breakpoint + "-", files.ranges.get(files.ranges.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.TMP_PATH, "paused.apk").toPath()));
    }

    @Test
    public void downloadStartsFromTheBreakpointKeptInTheDatabase() throws Exception {
        byte[] apk = bytes(2 * 8092 + 7);
        String url = Constant.downloadUrl = files.put("kept.apk", apk);
        long[] most = resumeAt5000("kept.apk", apk);
        // One request was made, starting at 5000; the stored row and part file stood in for the
        // first 5000 bytes.
        assertEquals("[bytes=5000-]", files.ranges.toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.TMP_PATH, "kept.apk").toPath()));
        // A finished download removes its row.
        try (Cursor left = LibDBHelper.getInstance(app).queryAndAll("download", "url", url)) {
            assertEquals(0, left.getCount());
        }
        // The count peaked at the file length and the progress at 100.
        assertArrayEquals(new long[] {apk.length, 100}, most);
    }

    /** #28: a host that ignores Range sends the whole file again, which then counts from 0. */
    @Test
    public void aHostWithoutRangeSendsTheWholeFileAndTheCountStartsOver() throws Exception {
        byte[] apk = bytes(2 * 8092 + 7);
        Constant.downloadUrl = files.put("whole.apk", apk);
        files.ignoreRange = true;
        long[] most = resumeAt5000("whole.apk", apk);
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.TMP_PATH, "whole.apk").toPath()));
        // The count peaks at 16191, not 5000 + 16191 = 21191, because the whole-file reply
        // restarts the count from 0.
        assertArrayEquals(new long[] {apk.length, 100}, most);
    }

    /** #9: a task restored from its row has no callback; paused, it is still known and resumes. */
    @Test
    public void aRestoredTaskPausesAndResumes() throws Exception {
        byte[] apk = bytes(4 * 8092);
        String url = files.put("restored.apk", apk);
        // A row with breakpoint 0 lets checkUncompleteTasks restore the task without the service
        // or a callback.
        keep(url, 0);
        DownloadManager manager = DownloadManager.getInstance(app, LibDBHelper.getInstance(app));
        manager.checkUncompleteTasks();
        waitFor(() -> manager.getDowned(url) > 0);
        manager.pause(url);
        // The pause is read back at once, so the restored task must be known to the manager.
        assertEquals(DownloadThread.PAUSED, manager.getStatus(url));
        Thread.sleep(500);
        manager.resume(url);
        // The manager drops a task once it has finished, so UNKNOWN marks the end here.
        waitFor(() -> manager.getStatus(url) == DownloadManager.UNKNOWN);
        assertArrayEquals(apk, Files.readAllBytes(new File(Constant.TMP_PATH, "restored.apk").toPath()));
    }

    /** #27: cancelling the running downloads starts the one waiting for a slot. */
    @Test
    public void cancellingTheRunningDownloadsStartsTheWaitingOne() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(app, LibDBHelper.getInstance(app));
        String[] urls = new String[4];
        for (int i = 0; i < 4; i++) {
            urls[i] = files.put("queued" + i + ".apk", bytes(20 * 8092 + i));
            // No callback is given; only statuses and counts are checked.
            manager.addTask(urls[i], Constant.TMP_PATH, (IDownloadCallback) null);
        }
        // The fourth task is not yet downloading while the first three run.
        assertEquals(DownloadThread.START, manager.getStatus(urls[3]));
        for (int i = 0; i < 3; i++) {
            manager.cancel(urls[i]);
        }
        // Once the three are cancelled, the waiting task gets a slot and starts counting bytes.
        waitFor(() -> manager.getDowned(urls[3]) > 0);
        manager.cancel(urls[3]);
    }

    /** Resumes name from a 5000-byte part and its row; the most bytes and percent the manager reported meanwhile. */
    private long[] resumeAt5000(String name, byte[] apk) throws Exception {
        new File(Constant.TMP_PATH).mkdirs();
        // The part file and the row both say 5000 bytes are already in.
        Files.write(new File(Constant.TMP_PATH, name).toPath(), Arrays.copyOf(apk, 5000));
        keep(Constant.downloadUrl, 5000L);
        Robolectric.buildService(UpgradeService.class).create().startCommand(0, 1);
        DownloadManager manager = DownloadManager.getInstance(app, LibDBHelper.getInstance(app));
        long[] most = new long[2];
        waitFor(() -> {
            // Math.max keeps the peak values across polls.
            most[0] = Math.max(most[0], manager.getDowned(Constant.downloadUrl));
            float percent = manager.getProgress(Constant.downloadUrl); // Infinity before the size is known
            most[1] = Math.max(most[1], Float.isInfinite(percent) ? 0 : (long) percent);
            return finished(Constant.TMP_PATH + "/" + name);
        });
        return most;
    }

    /**
     * Inserts or updates the download row keyed on url, with the save folder and the breakpoint
     * the manager resumes from.
     */
    private void keep(String url, long breakpoint) {
        ContentValues row = new ContentValues();
        row.put("url", url);
        row.put("savePath", Constant.TMP_PATH);
        row.put("breakpoint", breakpoint);
        LibDBHelper.getInstance(app).updateOrInsert("download", row, "url");
    }

    @Test
    public void unreachableUrlEndsInTheFailureBroadcastAndKeepsItsBreakpoint() {
        // Nothing listens on port 1 of the loopback address here, so the connection fails.
        String url = Constant.downloadUrl = "http://127.0.0.1:1/unreachable.apk";
        Robolectric.buildService(UpgradeService.class).create().startCommand(0, 1);
        waitFor(() -> sent(UpgradeService.ACTION_UPGRADE_ONDOWNERROR) != null);
        try (Cursor row = LibDBHelper.getInstance(app).queryAndAll("download", "url", url)) {
            // The failure leaves the row in place, so a later try can resume from it.
            assertEquals(1, row.getCount());
        }
    }

    private boolean finished(String path) {
        Intent intent = sent(UpgradeService.ACTION_UPGRADE_ONDOWNEFINISH);
        // True only when the last finish broadcast names this path.
        return intent != null && path.equals(intent.getStringExtra("filePath"));
    }

    private Intent sent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Ends with the last broadcast of the action, or null if none was sent.
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        // Seeding with the length gives the same bytes for the same size on every run.
        new Random(length).nextBytes(bytes);
        return bytes;
    }
}
