package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the tests share: a logged-in state, running the main looper while the stand-ins answer, and finding text on a screen. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper (its clock 50 ms a step) until the condition holds, for 15 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A stand-in server's stop. */
    public interface Server {
        void stop() throws Exception;
    }

    /**
     * Ends a test: the requests its screens started come back and their messages are handled, the
     * server stops, and what the stop ends is handled too, so that nothing of this test reaches the next.
     */
    public static void stop(Server server) throws Exception {
        settle();
        server.stop();
        settle();
    }

    /** Runs the main looper until the app's workers are done and no message is due, for 15 s at most. */
    private static void settle() {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy() ? 0 : quiet + 1;
            assertTrue("still running at the test's end", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a request or a worker thread of the app is still running, or a message is due. */
    private static boolean busy() {
        if (running(workers()) || running((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                || !shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        // the threads the app starts itself (playback, downloads, the update check) keep their default name
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                return true;
            }
        }
        return false;
    }

    private static boolean running(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** NetUtils' pool, where the screens' requests run. */
    private static ThreadPoolExecutor workers() {
        try {
            Field service = NetUtils.class.getDeclaredField("service");
            service.setAccessible(true);
            return (ThreadPoolExecutor) service.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for this long of its clock. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text that the view and its children show, in order. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The state MainService's login leaves for this phone: the session, the terminal list and the children's info. */
    public static void logIn(WatchServer server, String phone) {
        WatchServer.User user = server.user(phone);
        GlobalParams.userkey = user.userkey;
        GlobalParams.userid = user.userid;
        GlobalParams.ip = WatchServer.HOST;
        GlobalParams.port = WatchServer.PORT;
        GlobalParams.ipUpdated = true;
        GlobalParams.terminalList = new ArrayList<>();
        GlobalParams.dict.clear();
        for (WatchServer.Binding binding : server.bindingsOf(user)) {
            TerminalListResult terminal = new TerminalListResult();
            terminal.terminalid = binding.terminal.terminalid;
            terminal.userterminalid = binding.userterminalid;
            terminal.isowner = binding.isowner;
            GlobalParams.terminalList.add(terminal);
            QueryUserTerminalInfoResult info = new QueryUserTerminalInfoResult();
            info.name = binding.name;
            info.gender = binding.gender;
            GlobalParams.dict.put(terminal.terminalid, info);
        }
    }
}
