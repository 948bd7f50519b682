package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.time.Duration;
import java.util.ArrayList;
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
