/*
 * Runs whole account flows through the real screens against the local server. Each test reaches
 * the login screen through StartActivity or StartTest.login, fills fields by id, clicks, and
 * follows each screen the app starts with next. Outcomes are checked through toasts, the app's tip
 * dialogs, the text of views, decoded QR codes and the lines in the server's log. The helpers at
 * the top are static and public or package-level, so other tests build on them.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMainActivity;
import com.belriria.bencao.activity.doctor.DRegistInfoActivity;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.utils.application.AppCore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: register, reset a password, stay logged in, log out, an unknown token, the member's profile and settings. */
public class AccountsTest extends AppTest {
    /**
     * This mobile is not registered after a server reset. The registration tests can therefore
     * register it, and the reset test expects it to be refused.
     */
    static final String NEW = "13700000009";

    // ---------------------------------------------------------------- helpers

    public static String text(Activity a, int id) {
        // The id must name a TextView, EditText included. Any other view throws
        // ClassCastException, and a missing id throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Clicks the view and returns the toast it leads to. */
    public static String clickForToast(Activity a, int id) {
        // The latest toast is cleared first, so the wait below cannot return on a toast left over
        // from an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor("a toast", () -> toast() != null);
        return toast();
    }

    /** Hands the result of child to parent, as the system does when child closes. */
    public static void deliver(Activity parent, Activity child) {
        // Fails unless the click really made the child call finish.
        assertTrue(child.isFinishing());
        // The child's own intent is passed as the request intent, so Robolectric can match it to
        // what the parent started for result and recover the request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the field's editor from the form, types the value and hands it back. */
    public static <T extends Activity> T edit(Activity form, int row, Class<T> editor, String value) {
        // The row click must start the editor, otherwise next times out.
        form.findViewById(row).performClick();
        T content = next(editor);
        type(content, R.id.edit_content, value);
        content.findViewById(R.id.btn_submit).performClick();
        // Robolectric does not hand results back by itself. Without this call, the form would
        // never see the typed value.
        deliver(form, content);
        return content;
    }

    /** Clicks the OK of the app's own tip dialog (AppTipDialog) and returns its text. */
    public static String confirm() {
        // This takes the most recently created dialog, which must be an AppTipDialog. Otherwise
        // the id lookups return null and the test fails.
        Dialog tip = ShadowDialog.getLatestDialog();
        String text = ((TextView) tip.findViewById(R.id.tip_text)).getText().toString();
        tip.findViewById(R.id.ly_ok).performClick();
        return text;
    }

    /** The text that the QR code shown in the view carries. */
    public static String qr(Activity a, int id) throws Exception {
        // This assumes the ImageView holds a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The pixels are copied row by row, with the stride equal to the width, into the packed
        // ARGB array that RGBLuminanceSource reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws if no QR code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** A call to the server, as another client would make it. */
    static String api(String path) throws Exception {
        // This bypasses the app and sends a plain POST to the same server the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/bencao/api/" + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            // With the \A delimiter, next() returns the whole body as one token. An empty body
            // would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static LoginActivity loginScreen() {
        // With the first-start flag cleared, the start screen goes on to LoginActivity, which next
        // then waits for.
        AppCore.getInstance().getSetting().putBoolean("isFirstStart", false);
        start();
        return next(LoginActivity.class);
    }

    /** Logs in on this login screen. */
    static void login(LoginActivity login, String mobile, String password, boolean doctor) {
        ((RadioButton) login.findViewById(doctor ? R.id.radiogroup_2 : R.id.radiogroup_1)).setChecked(true);
        type(login, R.id.edit_phone, mobile);
        type(login, R.id.edit_password, password);
        // This only clicks. Callers wait for the outcome with next, a toast or the server log.
        login.findViewById(R.id.btn_login).performClick();
    }

    static void drawer(MainActivity main, int row) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // A null row view is passed, and the row index doubles as the item id. In these tests, row
        // 0 opens MyActivity and row 7 opens AppSystemSetActivity.
        drawer.performItemClick(null, row, row);
    }

    /** From the login screen through the SMS step of registering; returns the screen that follows. */
    static <T extends Activity> T registSms(LoginActivity login, String mobile, boolean doctor, Class<T> then) {
        ((RadioButton) login.findViewById(doctor ? R.id.radiogroup_2 : R.id.radiogroup_1)).setChecked(true);
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.et_phone, mobile);
        // The success toast is awaited first, so the server has logged the SMS line by the time
        // smsCode reads it.
        assertEquals("验证码发送成功", clickForToast(regist, R.id.tv_get_code));
        type(regist, R.id.et_code, smsCode(mobile));
        regist.findViewById(R.id.btn_submit).performClick();
        // then is the info screen for the chosen role: RegistInfoActivity for a member or
        // DRegistInfoActivity for a doctor.
        return next(then);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void memberRegistersThenLogsIn() {
        RegistInfoActivity info = registSms(loginScreen(), NEW, false, RegistInfoActivity.class);
        type(info, R.id.et_password, "abc123");
        type(info, R.id.et_password2, "abc123");
        assertEquals("注册成功，可以进行登录了", clickForToast(info, R.id.btn_submit));
        // Registering returns to a fresh LoginActivity, which must accept the new password.
        login(next(LoginActivity.class), NEW, "abc123", false);
        next(MainActivity.class);
        // The exact line shows the server saw a member login, not a doctor one.
        assertTrue(server.log().contains("LOGIN member " + NEW));
    }

    @Test
    public void doctorRegistersThenLogsInAndIsListed() throws Exception {
        final DRegistInfoActivity info = registSms(loginScreen(), NEW, true, DRegistInfoActivity.class);
        // Waits for the dialog shown while the departments load to close before opening the
        // department picker.
        waitFor("the departments", () -> !ShadowDialog.getLatestDialog().isShowing());
        info.findViewById(R.id.tv_department).performClick();
        // Item index 2 is picked. The final check expects the new doctor in the list for menuId=3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        type(info, R.id.et_name, "赵新医");
        type(info, R.id.et_age, "40");
        type(info, R.id.et_hospital, "本草新医院");
        type(info, R.id.et_password, "abc123");
        type(info, R.id.et_password2, "abc123");
        assertEquals("注册成功，可以进行登录了", clickForToast(info, R.id.btn_submit));
        login(next(LoginActivity.class), NEW, "abc123", true);
        DMainActivity main = next(DMainActivity.class);
        assertEquals("赵新医", text(main, R.id.tv_name));
        assertEquals("本草新医院", text(main, R.id.tv_hospital));
        // The public doctor list is read directly from the server, as another client would read
        // it.
        assertTrue(api("doctor/list?menuId=3").contains("\"name\":\"赵新医\""));
    }

    /** RetrievePasswordActivity → RetrieveSetPasswordActivity; then the old password fails and the new one logs in. */
    static void resetPassword(String mobile, boolean doctor) {
        LoginActivity login = loginScreen();
        ((RadioButton) login.findViewById(doctor ? R.id.radiogroup_2 : R.id.radiogroup_1)).setChecked(true);
        login.findViewById(R.id.tv_retrieve_password).performClick();
        RetrievePasswordActivity retrieve = next(RetrievePasswordActivity.class);
        type(retrieve, R.id.et_phone, mobile);
        assertEquals("验证码发送成功", clickForToast(retrieve, R.id.tv_get_code));
        type(retrieve, R.id.et_code, smsCode(mobile));
        retrieve.findViewById(R.id.btn_submit).performClick();
        RetrieveSetPasswordActivity set = next(RetrieveSetPasswordActivity.class);
        type(set, R.id.et_password, "new456");
        type(set, R.id.et_password2, "new456");
        assertEquals("密码修改成功，可以进行登录了", clickForToast(set, R.id.btn_submit));
        login = next(LoginActivity.class);
        // The old password is tried first on the same screen and must be refused with the error
        // toast before the new one is used.
        login(login, mobile, PASSWORD, doctor);
        waitFor("the old password refused", () -> "手机号或密码错误".equals(toast()));
        login(login, mobile, "new456", doctor);
        if (doctor) {
            next(DMainActivity.class);
        } else {
            next(MainActivity.class);
        }
    }

    @Test
    public void memberResetsAForgottenPassword() {
        resetPassword(MEMBER, false);
    }

    @Test
    public void doctorResetsAForgottenPassword() {
        resetPassword(DOCTOR, true);
    }

    @Test
    public void aNewStartLogsTheMemberInAgain() {
        StartTest.login(MEMBER, PASSWORD, false);
        next(MainActivity.class);
        // A second start without logging out must log in again with the saved credentials. The
        // count of two LOGIN lines proves it did.
        start();
        next(MainActivity.class);
        assertEquals(2, server.log().stream().filter(l -> l.equals("LOGIN member " + MEMBER)).count());
    }

    @Test
    public void logOutFromSettingsKeepsMobileAndRoleOnTheLoginScreen() {
        StartTest.login(MEMBER, PASSWORD, false);
        // Drawer row 7 opens the settings screen.
        drawer(next(MainActivity.class), 7);
        next(AppSystemSetActivity.class).findViewById(R.id.btn_logout).performClick();
        assertEquals("您确认要退出当前账户？", confirm());
        LoginActivity login = next(LoginActivity.class);
        assertEquals(MEMBER, text(login, R.id.edit_phone));
        // Logging out empties the password but keeps the mobile and the member role.
        assertEquals("", text(login, R.id.edit_password));
        assertTrue(((RadioButton) login.findViewById(R.id.radiogroup_1)).isChecked());
        // After logging out, a new start must stay on the login screen, so exactly one LOGIN line
        // is expected.
        start();
        next(LoginActivity.class);
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("LOGIN")).count());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToTheLoginScreen() {
        StartTest.login(MEMBER, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        // The reset makes the server forget every token, so the next authenticated call is
        // refused.
        server.reset(); // the server forgets every token
        drawer(main, 0);
        next(MyActivity.class);
        // Waits for the tip dialog specifically, not merely for any dialog to be the latest.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AppTipDialog);
        assertEquals("登录已失效，请重新登录", confirm());
        assertEquals(MEMBER, text(next(LoginActivity.class), R.id.edit_phone));
    }

    @Test
    public void memberEditsTheProfile() throws Exception {
        StartTest.login(MEMBER, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        drawer(main, 0);
        final MyActivity my = next(MyActivity.class);
        // member/info loads in the background, so the name is polled until it arrives.
        waitFor("member/info", () -> text(my, R.id.tv_name).equals("王小明"));
        assertEquals("http://fir.im/bencaov1?memberNo=M001", qr(my, R.id.iv_qr_code));
        my.findViewById(R.id.txt_edit).performClick();
        MyEditActivity form = next(MyEditActivity.class);
        assertEquals("教师", text(form, R.id.tv_job));
        edit(form, R.id.ry_job, MyEditContentActivity.class, "医生");
        // The age editor is kept so its input type can be checked.
        MyEditContentActivity age = edit(form, R.id.ry_age, MyEditContentActivity.class, "36");
        // Full equality is used: the age field must be exactly TYPE_CLASS_NUMBER, with no
        // variation flags.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) age.findViewById(R.id.edit_content)).getInputType());
        form.findViewById(R.id.ry_sex).performClick();
        // Item 1 of the sex picker is chosen. The reloaded profile below must show the matching
        // value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The job row shows the edited value before saving, which proves deliver reached the form.
        assertEquals("医生", text(form, R.id.tv_job));
        assertEquals("保存成功", clickForToast(form, R.id.btn_submit));
        // The profile is reopened so the saved values are read back from the server.
        drawer(main, 0);
        final MyActivity again = next(MyActivity.class);
        waitFor("member/info", () -> text(again, R.id.tv_job).equals("医生"));
        assertEquals("36", text(again, R.id.tv_age_text));
        assertEquals("女", text(again, R.id.tv_sex));
    }

    @Test
    public void memberSettings() throws Exception {
        StartTest.login(MEMBER, PASSWORD, false);
        drawer(next(MainActivity.class), 7);
        AppSystemSetActivity set = next(AppSystemSetActivity.class);
        set.findViewById(R.id.ly_system_set_message_notification).performClick();
        // The sound box is toggled once, and the screen is reopened to check that the choice was
        // stored and not only shown.
        next(SystemSetActivity.class).findViewById(R.id.cb_sound).performClick();
        set.findViewById(R.id.ly_system_set_message_notification).performClick();
        SystemSetActivity notification = next(SystemSetActivity.class);
        assertFalse(((CheckBox) notification.findViewById(R.id.cb_sound)).isChecked());
        // Vibration was not touched and must still be on.
        assertTrue(((CheckBox) notification.findViewById(R.id.cb_vibration)).isChecked());

        set.findViewById(R.id.ly_system_set_feedback).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        type(feedback, R.id.edit_content, "希望增加夜间问诊");
        assertEquals("感谢您提出的宝贵意见,我们会尽快处理", clickForToast(feedback, R.id.btn_submit));
        // The server logs the advice together with the sender's mobile.
        assertTrue(server.log().contains("ADVICE " + MEMBER + " 希望增加夜间问诊"));

        set.findViewById(R.id.ly_system_set_about_us).performClick();
        // The year is read when the test runs, so the about screen must show the current year.
        assertTrue(screen(next(AboutUsActivity.class)).contains("Copyright @1994-" + Calendar.getInstance().get(Calendar.YEAR)));
        set.findViewById(R.id.ly_system_set_version_information).performClick();
        assertEquals("已经是最新版本了", clickForToast(next(VersionInfoActivity.class), R.id.btn_search_new_version));
        set.findViewById(R.id.ly_system_set_extension).performClick();
        // The extension screen must encode the same text as the QR code on the profile.
        assertEquals("http://fir.im/bencaov1?memberNo=M001", qr(next(AppExtensionActivity.class), R.id.view_iv_qr_code));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void registrationRefusesAWrongCodeAndPasswordsThatDiffer() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.et_phone, NEW);
        clickForToast(regist, R.id.tv_get_code);
        // Picks a code that is certain to differ from the one the server sent.
        type(regist, R.id.et_code, smsCode(NEW).equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForToast(regist, R.id.btn_submit));
        // A wrong code must not start any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same screen then accepts the correct code.
        type(regist, R.id.et_code, smsCode(NEW));
        regist.findViewById(R.id.btn_submit).performClick();
        RegistInfoActivity info = next(RegistInfoActivity.class);
        type(info, R.id.et_password, "abc123");
        type(info, R.id.et_password2, "abc124");
        info.findViewById(R.id.btn_submit).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("两次输入密码不一致", shadowOf(tip).getMessage().toString());
        // The password mismatch is caught in the app, so no registration request reaches the
        // server.
        assertFalse(server.log().stream().anyMatch(l -> l.startsWith("API member/regist")));
    }

    @Test
    public void resetRefusesAMobileThatIsNotRegistered() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_retrieve_password).performClick();
        RetrievePasswordActivity retrieve = next(RetrievePasswordActivity.class);
        type(retrieve, R.id.et_phone, NEW);
        assertEquals("该手机号未注册用户!", clickForToast(retrieve, R.id.tv_get_code));
        // The refusal comes before any SMS is sent, so no SMS line is logged.
        assertFalse(server.log().stream().anyMatch(l -> l.startsWith("SMS")));
    }

    @Test
    public void aLoginIsKeptThirtyDaysOnly() {
        StartTest.login(MEMBER, PASSWORD, false);
        next(MainActivity.class);
        // login_last_date stores epoch milliseconds as a string. day is 86,400,000 ms.
        long day = 24 * 60 * 60 * 1000L, saved = Long.parseLong(AppCore.getInstance().getSetting().getString("login_last_date", null));
        // A saved date thirty days back still logs in again. Thirty-one days back falls through to
        // the login screen. The count of two LOGIN lines covers the first login and the thirty-day
        // restart.
        AppCore.getInstance().getSetting().putString("login_last_date", saved - 30 * day + "");
        start();
        next(MainActivity.class);
        AppCore.getInstance().getSetting().putString("login_last_date", saved - 31 * day + "");
        start();
        next(LoginActivity.class);
        assertEquals(2, server.log().stream().filter(l -> l.startsWith("LOGIN")).count());
    }

    @Test
    public void theQrCodeBeforeTheProfileIsInATextFieldAndNotificationsWithNeitherSoundNorVibration() throws Exception {
        StartTest.login(MEMBER, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        // While offline, member/info fails with the network toast. The QR image is then tapped
        // before any profile has loaded.
        OrdersTest.offline(() -> {
            drawer(main, 0);
            MyActivity my = next(MyActivity.class);
            waitFor("member/info", () -> "网络连接失败".equals(toast()));
            my.findViewById(R.id.my_img_fy).performClick();
        });
        drawer(main, 0);
        final MyActivity my = next(MyActivity.class);
        waitFor("member/info", () -> text(my, R.id.tv_name).equals("王小明"));
        my.findViewById(R.id.txt_edit).performClick();
        next(MyEditActivity.class).findViewById(R.id.ry_job).performClick();
        TextView job = (TextView) next(MyEditContentActivity.class).findViewById(R.id.edit_content);
        // Only the class bits are compared, so variation flags do not matter. The job field must
        // be plain text, unlike the age field.
        assertEquals(InputType.TYPE_CLASS_TEXT, job.getInputType() & InputType.TYPE_MASK_CLASS);

        drawer(main, 7);
        AppSystemSetActivity set = next(AppSystemSetActivity.class);
        set.findViewById(R.id.ly_system_set_message_notification).performClick();
        SystemSetActivity notification = next(SystemSetActivity.class);
        notification.findViewById(R.id.cb_sound).performClick();
        notification.findViewById(R.id.cb_vibration).performClick();
        set.findViewById(R.id.ly_system_set_message_notification).performClick();
        notification = next(SystemSetActivity.class);
        assertFalse(((CheckBox) notification.findViewById(R.id.cb_sound)).isChecked());
        assertFalse(((CheckBox) notification.findViewById(R.id.cb_vibration)).isChecked());
        // With both boxes off, notification_flag must be stored as 0. The default of -1 makes a
        // missing key fail.
        assertEquals(0, AppCore.getInstance().getSetting().getInt("notification_flag", -1));
    }
}
