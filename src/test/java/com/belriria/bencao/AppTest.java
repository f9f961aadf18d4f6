/*
 * Base class for the app tests. The API server's address reaches the app through a system
 * property, the server is reset before each test, and every screen opened through launch or next
 * is destroyed after it. While the app's requests run on other threads, the helpers drive the
 * paused main looper. They follow the intents the app starts, and they read toasts, SMS codes from
 * the server log, and the visible text of a screen. Subclasses combine these helpers into whole
 * user flows.
 */
package com.belriria.bencao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.bencao.activity.StartActivity;
import com.belriria.utils.manager.AppManager;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, one server for the whole run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The mobiles and the password the tests log in with after a server reset.
     */
    public static final String MEMBER = "13800000001";
    public static final String DOCTOR = "13900000001";
    public static final String PASSWORD = "123456";

    /**
     * The server is started with 0 and its real port is read back through port(). All URLs, the
     * app's and the tests', are built from that port.
     */
    protected static final ApiServer server = ApiServer.start(0);
    private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

    static {
        // This runs in the static initializer, so the property is set before any test launches an
        // activity that reads it.
        System.setProperty("bencao.server", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void resetServer() {
        // Each test starts from the server's reset state. AccountsTest relies on a reset also
        // making the server forget issued tokens.
        server.reset();
    }

    /** Closes the screens as the system would, so that none of them listens on into the next test, and logs out of the IM. */
    @After
    public void closeActivities() {
        AppManager.getInstance().AppExit(RuntimeEnvironment.getApplication());
        // The loop walks backwards so the most recently launched screen is torn down first, as it
        // would be on a back stack.
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                // A controller whose activity AppExit has already finished may throw here. That
                // case is ignored so the remaining screens are still destroyed.
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        launched.clear();
        TIMManager.getInstance().logout();
        // This runs any tasks the teardown posted, so they do not fire inside the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until cond holds: the requests of the app run on their own threads. */
    protected static void waitFor(String what, Callable<Boolean> cond) {
        // The ten-second deadline is measured in wall time, because the app's requests run on real
        // threads rather than on the looper.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Each round first runs the pending main-looper tasks, such as callbacks posted by
                // request threads, and only then checks cond.
                shadowOf(Looper.getMainLooper()).idle();
                // A null result from cond counts as not yet.
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from cond, or an interrupted sleep, fails the test at once with the
            // reason instead of retrying.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept so closeActivities can destroy the activity later.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Waits until the app starts an activity of this class, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Class<T> cls) {
        // A one-element array carries the match out of the anonymous Callable, whose captured
        // locals must be effectively final.
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // This drains the queue of started intents. Intents for other classes are consumed
                // and dropped, so a later next for one of those classes cannot find it.
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        // The activity is launched with the app's own intent, so the activity receives the extras
        // the app put on it.
        return launch(cls, found[0]);
    }

    /** StartActivity, past its three seconds. */
    protected static StartActivity start() {
        StartActivity start = launch(StartActivity.class, new Intent());
        // Advancing the main looper three seconds lets the start screen's delayed tasks run, such
        // as moving on to the next screen.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return start;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The SMS code that the server logged last for this mobile. */
    protected static String smsCode(String mobile) {
        String code = null;
        List<String> log = server.log();
        for (String line : log) {
            // Every log line is checked, and each match overwrites code, so the last SMS sent to
            // the mobile wins.
            Matcher m = Pattern.compile("SMS " + mobile + " \\S+ code (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        assertNotNull("no SMS code for " + mobile, code);
        return code;
    }

    /** The texts that a screen shows. */
    protected static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // Each text is followed by " | ", so trim removes only the final space. For example, "A |
        // B | " becomes "A | B |".
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE prunes its whole subtree, so nothing under a hidden or gone
        // parent is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and typed text are included.
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
