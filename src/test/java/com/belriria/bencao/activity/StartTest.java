/*
 * Drives the app's launch and login screens under Robolectric and checks where each one leads. The
 * shared login helper turns off the first-start flag, launches, fills the login form and clicks;
 * it leaves the caller to collect whichever activity follows, and other test classes reuse it that
 * way. The first-start test instead pages through the guide pager to find its one visible button.
 * The other tests check the home screen that opens next or the toast that is shown.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMainActivity;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.widgets.viewpage.ScrollbleViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: first start, then log in as a member or a doctor. Run alone, it is the README's start command. */
public class StartTest extends AppTest {

    /** Logs in from the login screen; the next screen is left to the caller. */
    public static LoginActivity login(String mobile, String password, boolean doctor) {
        // With the flag set to false, the launch skips the guide, so the next activity is the
        // login screen; the first-start test depends on the flag not being set.
        AppCore.getInstance().getSetting().putBoolean("isFirstStart", false);
        start();
        LoginActivity login = next(LoginActivity.class);
        ((RadioButton) login.findViewById(doctor ? R.id.radiogroup_2 : R.id.radiogroup_1)).setChecked(true);
        ((TextView) login.findViewById(R.id.edit_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        // Clicking is the last step, and any server reply comes later, so callers wait on the next
        // activity or on a toast instead of checking at once.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static void show(Activity activity) {
        // Prints the activity's simple name with its screen text, so a test run shows what each
        // screen displayed.
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + screen(activity));
    }

    @Test
    public void firstStartShowsThreeGuidePagesThenTheLoginScreen() {
        show(start());
        GuideActivity guide = next(GuideActivity.class);
        ScrollbleViewPager pager = (ScrollbleViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        View button = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Runs the work that setCurrentItem posted, so the page views are laid out and their
            // visibility is current before they are read.
            ShadowLooper.idleMainLooper();
            System.out.println("[GuideActivity page " + (i + 1) + "] " + screen(guide));
            // Scans every page view the pager holds and keeps the last visible next button, so
            // after the loop the button is whichever page shows it.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View next = pager.getChildAt(c).findViewById(R.id.btn_first_next);
                if (next.getVisibility() == View.VISIBLE) {
                    button = next;
                }
            }
        }
        button.performClick();
        show(next(LoginActivity.class));
        // Reading with a default of true and getting false proves the guide's button stored the
        // flag, so a later launch goes straight to login.
        assertFalse(AppCore.getInstance().getSetting().getBoolean("isFirstStart", true));
    }

    @Test
    public void memberLogsInToTheHomeScreen() {
        login(MEMBER, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Passing null as the recycled view makes the adapter build the first drawer row fresh,
        // which carries the member's name.
        View member = drawer.getAdapter().getView(0, null, drawer);
        System.out.println("[MainActivity] " + screen(main) + " drawer: " + ((TextView) member.findViewById(R.id.tv_name)).getText());
        assertEquals("王小明", ((TextView) member.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void doctorLogsInToTheDoctorHome() {
        login(DOCTOR, PASSWORD, true);
        show(next(DMainActivity.class));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        final LoginActivity login = login(MEMBER, "654321", false);
        // The wrong password is judged by the server, so the toast shows up only after its reply;
        // waitFor polls until there is one.
        waitFor("the server's answer", () -> toast() != null);
        assertEquals("手机号或密码错误", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Empty fields are refused before any request, so the toast is already there when it is
        // read, with no wait.
        login("", PASSWORD, false);
        assertEquals("请输入手机号", toast());
        login(MEMBER, "", false);
        assertEquals("请输入密码", toast());
    }
}
