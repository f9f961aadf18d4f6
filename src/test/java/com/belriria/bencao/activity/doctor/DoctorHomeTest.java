/*
 * Covers the doctor's home and the screens it opens, plus the member's view of the same bookings.
 * Helpers log the doctor in, open a screen by clicking a view, and wait for a pull-to-refresh list
 * to hold n data rows. They also build or click rows by data index, adding the header count, so
 * index 0 is the first data row. api posts to the local test server as a separate client;
 * memberToken and memberBooksAndPays use it to change server state without the app. The Before
 * method resets two static fields that would otherwise carry over from earlier tests.
 */
package com.belriria.bencao.activity.doctor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.InquiryDetailActivity;
import com.belriria.bencao.activity.LoginActivity;
import com.belriria.bencao.activity.MainActivity;
import com.belriria.bencao.activity.MyInquiryActivity;
import com.belriria.bencao.activity.StartTest;
import com.belriria.bencao.bean.AppInquiryBean;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The doctor's home and what it opens: bookings, inquiries to treat, patients and a text to all, account records. */
public class DoctorHomeTest extends AppTest {

    @Before
    public void nothingSeenYet() {
        // The new-bookings count on home is measured from this static last-look time. Clearing it
        // makes every test start as if no booking has been seen, so the first count is 2.
        DMyBookingActivity.inquiryLastTime = null;
        // CITYLIST is static too; it is cleared so the wait for exactly five cities counts only
        // this test's load.
        Constant.CITYLIST.clear();
    }

    static DMainActivity home() {
        StartTest.login(DOCTOR, PASSWORD, true);
        return next(DMainActivity.class);
    }

    /**
     * Clicks the view with that id and returns the activity of the given class that opens next.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return next(cls);
    }

    /** The list of a screen, once it holds n rows. */
    static ListView list(Activity activity, final int n) {
        // getRefreshableView gives the plain ListView inside the pull-to-refresh widget, whose
        // adapter includes the header rows.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // Header rows are subtracted, so n counts data rows only, and the test is at least n, so a
        // longer list also ends the wait.
        waitFor(n + " rows", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() >= n);
        return list;
    }

    static View row(ListView list, int i) {
        // With a null recycled view, each call builds a new row view, so calling row twice for the
        // same index gives two separate views.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static void click(ListView list, int i) {
        // Passes the header-adjusted position with id 0, which fires the list's item listener as a
        // tap on that row would.
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View dialog() {
        // Returns the root view of the latest dialog, where tip_text and ly_ok are looked up.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void waitToast(final String text) {
        // Comparing as text.equals(toast()) makes the wait treat a null toast as not yet shown.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Calls the server as another device would; the data of its status-1 answer. */
    static JsonElement api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // kv holds keys and values in turn; only values are URL-encoded as UTF-8. For example,
            // ("city", "杭州") gives "?city=%E6%9D%AD%E5%B7%9E".
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The parameters travel in the query string of a POST with no body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/bencao/api/" + path + q).openConnection();
        c.setRequestMethod("POST");
        try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            // The whole answer is the assertion message, so a status other than 1 shows the
            // server's full reply.
            assertEquals(o.toString(), 1, o.get("status").getAsInt());
            return o.get("data");
        }
    }

    static String memberToken() throws Exception {
        // The token from the member's login data identifies the member in later API calls.
        return api("member/login", "mobile", MEMBER, "loginPwd", PASSWORD).getAsJsonObject().get("token").getAsString();
    }

    /** The member books the seeded doctor and pays from the balance. */
    static void memberBooksAndPays() throws Exception {
        String token = memberToken();
        // inquiry/add returns the new inquiry number as its data string, which yuepay then uses to
        // pay from the member's balance.
        String no = api("inquiry/add", "token", token, "doctorNo", "D001", "reservationTime", "2030-03-01 09:30").getAsString();
        api("inquiry/yuepay", "token", token, "inquiryNo", no);
    }

    /** The doctor leaves, the member logs in and opens the inquiries. */
    static MyInquiryActivity memberInquiries() {
        // AppExit closes the app's activities; clearing the saved password makes the next launch
        // show the login form instead of logging the doctor in again.
        AppManager.getInstance().AppExit(RuntimeEnvironment.getApplication());
        AppCore.getInstance().getSetting().putString("login_password", null);
        StartTest.login(MEMBER, PASSWORD, false);
        ListView drawer = (ListView) next(MainActivity.class).findViewById(R.id.left_drawer);
        // Drawer position 2 opens the member's inquiries.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        return next(MyInquiryActivity.class);
    }

    @Test
    public void homeLogsInToImCountsNewBookingsOpensEveryScreenAndHandlesAForcedLogout() throws Exception {
        final DMainActivity home = home();
        final TextView count = (TextView) home.findViewById(R.id.tv_booking_num);
        // The home screen has loaded once all three hold: the new-bookings count reads 2, the IM
        // login flag is set, and five cities are listed.
        waitFor("home loaded", () -> "2".equals(count.getText().toString()) && Application.getInstance().bLogin && Constant.CITYLIST.size() == 5);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(screen(home), screen(home).contains("张仲文 | 北京中医医院"));
        int[] ids = {R.id.ll_d_booking, R.id.ll_d_inquiry, R.id.ll_d_order, R.id.ll_d_recipe, R.id.ll_d_patient, R.id.ll_d_personal,
                R.id.ll_d_account, R.id.ll_d_message};
        Class<?>[] screens = {DMyBookingActivity.class, DInquiryActivity.class, DMyOrderActivity.class, DMyRecipeListActivity.class,
                DMyFansActivity.class, DMyPersonalActivity.class, DAccountDetailsActivity.class, DMessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // asSubclass turns each class literal into a Class of an Activity type, as open's type
            // parameter requires; every screen opens from home in turn.
            open(home, ids[i], screens[i].asSubclass(Activity.class));
        }

        // A message sent through the server from m001 to d001 must raise home's unread badge to 1.
        api("im/send", "from", "m001", "to", "d001", "text", "医生您好");
        final TextView unread = (TextView) home.findViewById(R.id.recent_unread_num);
        waitFor("a message heard", () -> unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
        // A second IM login for d001 from another device is what brings up the forced-logout
        // dialog.
        api("im/login", "user", "d001", "login", "another phone");
        final String notice = home.getString(R.string.force_loginout);
        // The wait first checks that a dialog exists and has tip_text, since there may be no
        // dialog yet, or one without that view.
        waitFor("the forced logout notice", () -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(R.id.tip_text) != null
                && notice.equals(text(dialog(), R.id.tip_text)));
        dialog().findViewById(R.id.ly_ok).performClick();
        LoginActivity login = next(LoginActivity.class);
        // The forced logout clears the saved password, so on the login screen only the password is
        // typed again.
        assertNull(AppCore.getInstance().getSetting().getString("login_password", null));
        assertTrue(home.isFinishing());

        ((TextView) login.findViewById(R.id.edit_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        DMainActivity again = next(DMainActivity.class);
        // The first back press shows the press-again toast and keeps home open; the second one
        // finishes it.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出系统", toast());
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void doctorAcceptsABookingAtANewAddress() throws Exception {
        DMyBookingActivity bookings = open(home(), R.id.ll_d_booking, DMyBookingActivity.class);
        // Data row 1 is the member's booking still waiting for an answer.
        View booking = row(list(bookings, 2), 1);
        assertEquals("王小明", text(booking, R.id.tv_name));
        assertEquals("状态：等待预约", text(booking, R.id.tv_start));
        booking.findViewById(R.id.d_booking_accept).performClick();
        final DMyBookingAcceptActivity accept = next(DMyBookingAcceptActivity.class);
        // tv_address is read through the window's root view; the wait ends once the doctor's saved
        // address has loaded.
        waitFor("saved address", () -> "北京市东城区东直门内大街5号".equals(text(accept.getWindow().getDecorView(), R.id.tv_address)));
        ((TextView) accept.findViewById(R.id.reservationAddress_new)).setText("北京市朝阳区工体北路8号");
        accept.findViewById(R.id.btn_submit).performClick();
        DMyBookingSuccessPageActivity done = next(DMyBookingSuccessPageActivity.class);
        assertTrue(screen(done), screen(done).contains("预约客户成功"));

        done.findViewById(R.id.btn_back).performClick();
        // Going back from the success page opens the inquiries to treat, with the accepted booking
        // first and waiting for the inquiry.
        View treat = row(list(next(DInquiryActivity.class), 3), 0);
        assertEquals("王小明", text(treat, R.id.tv_name));
        assertEquals("问诊状态：等待问诊", text(treat, R.id.tv_status));
        assertTrue(bookings.isFinishing());
        // Accepting with a new address stored it: the doctor's address list on the server now
        // contains it.
        assertTrue(api("doctor/inquiryAddressList", "token", AppCommonMethod.getDoctorBean().getToken()).toString().contains("北京市朝阳区工体北路8号"));
    }

    @Test
    public void doctorRefusesAPaidBookingAndTheMemberSeesWhyAndIsRefunded() throws Exception {
        DMainActivity home = home();
        DMyBookingActivity bookings = open(home, R.id.ll_d_booking, DMyBookingActivity.class);
        row(list(bookings, 2), 1).findViewById(R.id.d_booking_refuse).performClick();
        DMyBookingRejectActivity reject = next(DMyBookingRejectActivity.class);
        // Submitted without changing the choice, so the form's default reason is what the dialog
        // and the member's detail show later.
        reject.findViewById(R.id.btn_submit).performClick();
        waitToast("拒绝成功");
        assertTrue(reject.isFinishing());

        // Calling onResume directly reloads the list; the refused booking then comes first, with
        // its accept button hidden.
        bookings.onResume();
        ListView rows = list(bookings, 2);
        View refused = row(rows, 0);
        assertEquals("王小明 状态：已拒绝", text(refused, R.id.tv_name) + " " + text(refused, R.id.tv_start));
        assertEquals(View.GONE, refused.findViewById(R.id.d_booking_accept).getVisibility());
        click(rows, 0);
        assertEquals("时间冲突，无法出诊", text(dialog(), R.id.tip_text));

        View water = row(list(open(home, R.id.ll_d_account, DAccountDetailsActivity.class), 5), 0);
        // The refund appears in the doctor's records as an outgoing 20.00.
        assertEquals("预约退款转出 -20.00元", text(water, R.id.tv_type) + " " + text(water, R.id.tv_amt));

        MyInquiryActivity mine = memberInquiries();
        ListView inquiries = list(mine, 5);
        assertEquals("张仲文 问诊状态：已拒绝", text(row(inquiries, 0), R.id.tv_name) + " " + text(row(inquiries, 0), R.id.tv_status));
        click(inquiries, 0);
        InquiryDetailActivity detail = next(InquiryDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains("拒绝理由：时间冲突，无法出诊"));
        // The member's balance, as the server returns it, must include the refund.
        assertEquals(102000, api("member/info", "token", memberToken()).getAsJsonObject().get("balance").getAsLong());
    }

    @Test
    public void inquiriesToTreatOpenThePatientTheChatAndThePrescription() {
        DInquiryActivity inquiries = open(home(), R.id.ll_d_inquiry, DInquiryActivity.class);
        ListView rows = list(inquiries, 2);
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        // Row 0 is the prescribed inquiry and row 1 the one still waiting, each with its own label
        // on the recipe button.
        assertEquals("问诊状态：问诊成功 查看处方", text(row(rows, 0), R.id.tv_status) + " " + text(row(rows, 0), R.id.to_look_recipe));
        View waiting = row(rows, 1);
        assertEquals("问诊状态：等待问诊 填写处方", text(waiting, R.id.tv_status) + " " + text(waiting, R.id.to_look_recipe));
        // the row of the prescribed inquiry, reused for the waiting one
        View reused = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, row(rows, 0), rows);
        assertEquals(inquiries.getColor(R.color.white), ((TextView) reused.findViewById(R.id.to_look_recipe)).getCurrentTextColor());

        waiting.findViewById(R.id.to_look_recipe).performClick();
        DWriteRecipeActivity write = next(DWriteRecipeActivity.class);
        // The prescription screen gets the waiting inquiry I002 as a serializable extra.
        assertEquals("I002", ((AppInquiryBean) write.getIntent().getSerializableExtra("inquiryBean")).getInquiryNo());

        waiting.findViewById(R.id.iv_chat).performClick();
        // The chat opens with the member's IM user name, m001.
        assertEquals("m001", next(ChatNewActivity.class).getIntent().getStringExtra("userName"));

        // Tapping the row opens the patient's detail, whose send button opens a chat addressed by
        // the patient's nickname.
        click(rows, 1);
        DPatientDetailActivity patient = next(DPatientDetailActivity.class);
        assertTrue(screen(patient), screen(patient).contains("王小明") && screen(patient).contains("13800000001"));
        patient.findViewById(R.id.btn_send).performClick();
        assertEquals("王小明", next(ChatNewActivity.class).getIntent().getStringExtra("nickName"));
    }

    @Test
    public void doctorSendsATextToEveryPatient() {
        DMyFansActivity fans = open(home(), R.id.ll_d_patient, DMyFansActivity.class);
        ListView rows = list(fans, 2);
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertEquals("王小明 李小红", text(row(rows, 0), R.id.tv_name) + " " + text(row(rows, 1), R.id.tv_name));

        DPublishMessageActivity publish = open(fans, R.id.btn_right, DPublishMessageActivity.class);
        ((TextView) publish.findViewById(R.id.d_publish_message_edit)).setText("下周一停诊");
        publish.findViewById(R.id.btn_submit).performClick();
        DSuccessPageActivity done = next(DSuccessPageActivity.class);
        assertTrue(screen(done), screen(done).contains("发布成功"));
        for (final String peer : new String[]{"m001", "m002"}) {
            // Splitting with limit -1 keeps trailing empty parts, so a length of 2 means exactly
            // one copy of the text, even at the end. Two copies would give 3, so a duplicate send
            // fails the wait.
            waitFor("one message to " + peer, () -> api("im/fetch", "user", peer, "since", "0").toString().split("下周一停诊", -1).length == 2);
        }

        // With the IM logged out, the next publish fails, the failure toast is shown and the
        // screen stays open.
        TIMManager.getInstance().logout(); // the IM is offline
        DPublishMessageActivity again = open(fans, R.id.btn_right, DPublishMessageActivity.class);
        ((TextView) again.findViewById(R.id.d_publish_message_edit)).setText("下周二停诊");
        again.findViewById(R.id.btn_submit).performClick();
        waitFor("the failure shown", () -> toast() != null && toast().startsWith("发送失败"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void accountRecordsShowTheIncomeOfPaidInquiriesAndOrders() throws Exception {
        memberBooksAndPays();
        ListView rows = list(open(home(), R.id.ll_d_account, DAccountDetailsActivity.class), 5);
        // Five data rows, newest first: row 0 is the 20.00 income from the booking just paid, and
        // row 3 is the income of a prescription order.
        assertEquals(5, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertEquals("预约付款转入 +20.00元", text(row(rows, 0), R.id.tv_type) + " " + text(row(rows, 0), R.id.tv_amt));
        assertEquals("处方转入 +11.50元", text(row(rows, 3), R.id.tv_type) + " " + text(row(rows, 3), R.id.tv_amt));
    }

    @Test
    public void theNewBookingsCountKeepsToBookingsSinceTheLastLook() throws Exception {
        DMainActivity home = home();
        final TextView count = (TextView) home.findViewById(R.id.tv_booking_num);
        waitFor("two new bookings", () -> "2".equals(count.getText().toString()));
        list(open(home, R.id.ll_d_booking, DMyBookingActivity.class), 2);
        // Resuming home recounts from the last look; after the bookings were opened, none are new
        // and the count is hidden.
        home.onResume();
        waitFor("none new after a look", () -> count.getVisibility() == View.GONE);
        memberBooksAndPays();
        home.onResume();
        // The one booking paid after the look brings the count back, showing 1.
        waitFor("one new booking", () -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
    }

    @Test
    public void refusingNeedsAReasonAndARefusedOrCancelledBookingCannotBeAccepted() throws Exception {
        DMyBookingActivity bookings = open(home(), R.id.ll_d_booking, DMyBookingActivity.class);
        ListView rows = list(bookings, 2);
        // Both row views are kept after the list changes and are used as stale rows: their accept
        // buttons still open the accept screen.
        View refused = row(rows, 0), cancelled = row(rows, 1);
        refused.findViewById(R.id.d_booking_refuse).performClick();
        DMyBookingRejectActivity reject = next(DMyBookingRejectActivity.class);
        // Choosing rb_5 asks for typed text, and a text of spaces only is refused like an empty
        // one.
        reject.findViewById(R.id.rb_5).performClick();
        ((TextView) reject.findViewById(R.id.edit_content)).setText("   ");
        reject.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入拒接理由", toast());
        assertFalse(reject.isFinishing());
        ((TextView) reject.findViewById(R.id.edit_content)).setText("本周出诊已满");
        reject.findViewById(R.id.btn_submit).performClick();
        waitToast("拒绝成功");

        // The member cancels I001 through the API, outside the app, so the screen still shows it
        // as open.
        api("inquiry/cancel", "token", memberToken(), "inquiryNo", "I001");
        for (View stale : new View[]{refused, cancelled}) {
            stale.findViewById(R.id.d_booking_accept).performClick();
            final DMyBookingAcceptActivity accept = next(DMyBookingAcceptActivity.class);
            waitFor("saved address", () -> "北京市东城区东直门内大街5号".equals(text(accept.getWindow().getDecorView(), R.id.tv_address)));
            // Clearing earlier toasts makes waitToast react only to this submit's answer.
            ShadowToast.reset();
            accept.findViewById(R.id.btn_submit).performClick();
            // The server refuses to accept either booking once it has been handled, and the accept
            // screen stays open.
            waitToast("该预约已处理，不能再审核");
            assertFalse(accept.isFinishing());
        }
        bookings.onResume();
        list(bookings, 1);
        // After the reload one data row is left, the booking refused here; the cancelled one is no
        // longer listed.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        assertEquals("李小红 状态：已拒绝", text(row(rows, 0), R.id.tv_name) + " " + text(row(rows, 0), R.id.tv_start));
        click(rows, 0);
        // The refused row's dialog shows the reason typed in the form.
        assertEquals("本周出诊已满", text(dialog(), R.id.tip_text));
    }
}
