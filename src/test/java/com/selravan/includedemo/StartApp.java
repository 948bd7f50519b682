package com.selravan.includedemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StepCommands;
import standin.VersionServer;
import standin.WatchServer;

/**
 * The host of the app here, not a test: `mvn test -Dtest=StartApp` starts the stand-in servers,
 * launches the manifest's launcher activity with the real Application (optionally with the
 * -Dstart.username / -Dstart.password extras), runs the main looper for -Dstart.seconds (5),
 * starts each service and activity the app starts, and saves the top screen to
 * target/screen.png. -Dstart.watches ("imei:name,imei:name") binds those watches to
 * -Dstart.username in the watch server, each with a position and today's track near a place of
 * the map stand-in (walking, then cycling, the battery falling) and steps of today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    @Test
    public void run() throws Exception {
        // frames come with the clock, so that an endless animation (the add-watch screen's pulse) lets the looper idle
        ShadowChoreographer.setPaused(true);
        VersionServer versions = new VersionServer(System.getProperty("start.appVersion", "1.0.0"),
                System.getProperty("start.minVersion", "1.0.0"));
        versions.proxyTo();
        WatchServer watchServer = new WatchServer();
        if (System.getProperty("start.username") != null && System.getProperty("start.watches") != null) {
            addWatches(watchServer, System.getProperty("start.username"), System.getProperty("start.watches"));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("start.username") != null) {
            launch.putExtra("username", System.getProperty("start.username"))
                    .putExtra("password", System.getProperty("start.password", ""));
        }
        startServices(app);
        Activity top = start(launch);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            startServices(app);
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                top = start(next);
            }
        }
        save(top, new File("target/screen.png"));
        System.out.println("screen of " + top.getClass().getName() + " saved to target/screen.png");
        versions.stop();
        watchServer.stop();
    }

    /** Creates each service of the app once, binds it for bindService and delivers each start to it. */
    @SuppressWarnings("unchecked")
    private void startServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            Service service = services.get(component.getClassName());
            if (service == null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                service = Robolectric.buildService(type, intent).create().get();
                services.put(component.getClassName(), service);
                shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(intent));
            }
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** Binds each "imei:name" to the phone; each gets a position and today's track near a place of the map stand-in. */
    private static void addWatches(WatchServer server, String phone, String watches) throws Exception {
        List<StubData.Place> places = StubData.places();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String[] entries = watches.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] entry = entries[i].split(":", 2);
            WatchServer.Binding binding = server.bind(phone, entry[0].trim(), entry.length > 1 ? entry[1].trim() : "");
            binding.gender = i % 2 == 0 ? 1 : 2;
            String terminalid = binding.terminal.terminalid;
            LatLng place = places.get(i % places.size()).location;
            for (int k = 0; k < 6; k++) {
                server.addTrackPoint(terminalid, place.latitude - 0.003 + 0.0005 * k, place.longitude - 0.002 + 0.0004 * k,
                        95 - 2 * k, 1, k < 3 ? 1 : 3, today + String.format(Locale.US, "08%02d00", k * 5));
            }
            server.addPosition(terminalid, place.latitude + 0.0003, place.longitude + 0.0003, 80 - 15 * i, 1, WatchServer.now());
            server.area(StepCommands.class).addSteps(terminalid, new Date(), 1200 + 800 * i);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
