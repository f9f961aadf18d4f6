/*
 * Member flows for doctor inquiries under Robolectric, checked both on screen and on the test
 * server. UI helpers log in, open the doctor list or my inquiries, and flatten the department list
 * into one string; server helpers post with the member's token and read back an inquiry's status
 * and pay type, the balance and the newest account record. Each payment or cancel is thus checked
 * by its effect on the server, not only by the screen that follows. Alipay and WeChat payments
 * succeed only while the static testPaid flag of PayTask or WXAPIFactory is set, and each test
 * resets the flag in a finally block so later steps and tests see unpaid answers.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.ChatNewActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.wxapi.WXPayEntryActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a doctor, book an inquiry, pay it by balance, Alipay or WeChat, and follow it in my inquiries. */
public class InquiryTest extends AppTest {

    @Test
    public void findADoctorByDepartmentAndChatWithThem() {
        DoctorInquiryActivity page = doctors(MEMBER);
        // In the default city only the acupuncture department, group 3, has a doctor; the others
        // are listed empty.
        assertEquals("内科[] 妇科[] 儿科[] 针灸科[刘金针] 骨伤科[]", groups(page));
        View row = doctor(page, 3, 0);
        assertEquals("0.00 元", text(row, R.id.tv_price));
        assertEquals("(深圳本草针灸馆)", text(row, R.id.tv_place));
        row.findViewById(R.id.iv_chat).performClick();
        // The chat is opened with the doctor's IM user name, d004.
        assertEquals("d004", next(ChatNewActivity.class).getIntent().getStringExtra("userName"));
    }

    @Test
    public void theChosenCityListsItsDoctorsAndEmptyDepartments() {
        DoctorInquiryActivity page = city(doctors(MEMBER), "北京");
        assertEquals("内科[张仲文] 妇科[李素问] 儿科[] 针灸科[] 骨伤科[]", groups(page));
        assertEquals("3.0 km", text(doctor(page, 0, 0), R.id.tv_distance));
        ExpandableListAdapter adapter = ((ExpandableListView) page.findViewById(R.id.expandablelistview)).getExpandableListAdapter();
        // The bottom line view is hidden for group 0, which has a doctor, and shown for group 2,
        // which is empty.
        assertEquals(View.GONE, adapter.getGroupView(0, true, null, null).findViewById(R.id.v_bottom).getVisibility());
        assertEquals(View.VISIBLE, adapter.getGroupView(2, true, null, null).findViewById(R.id.v_bottom).getVisibility());
    }

    @Test
    public void bookAnInquiryAtTheChosenDayAndTime() {
        AppointmentActivity book = appointment(MEMBER);
        assertTrue(screen(book).contains("专长：内科"));
        Calendar day = Calendar.getInstance();
        // Tomorrow, so the chosen day is always in the future.
        day.add(Calendar.DAY_OF_MONTH, 1);
        book.findViewById(R.id.tv_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the updates posted by the dialog button before the next
        // click.
        ShadowLooper.idleMainLooper();
        book.findViewById(R.id.tv_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) time.findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"))).setHour(10);
        ((NumberPicker) time.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"))).setValue(2);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10:30", text(book, R.id.tv_time));
        book.findViewById(R.id.btn_submit).performClick();

        PayActivity pay = next(PayActivity.class);
        String when = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:30";
        assertEquals("张仲文 | " + when + " | 20.00元", text(pay, R.id.tv_name) + " | " + text(pay, R.id.tv_time) + " | " + text(pay, R.id.tv_price));
        // The list is newest change first, so entry 0 is the inquiry just booked; reservationTime
        // comes back in milliseconds and is formatted like the pay screen's time.
        JsonObject added = inquiries().get(0).getAsJsonObject();
        assertEquals(s(added, "inquiryNo") + " D001 nopay " + when, pay.getIntent().getStringExtra("inquiryNo") + " " + s(added, "doctorNo") + " "
                + s(added, "inquiryStatus") + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(added.get("reservationTime").getAsLong())));
    }

    @Test
    public void payAnInquiryWithTheBalance() {
        MyInquiryActivity mine = myInquiries();
        // Row 2 is I005, unpaid in the seed.
        row(mine, 2).findViewById(R.id.to_pay).performClick();
        PayActivity pay = next(PayActivity.class);
        waitForText(pay, R.id.tv_balance, "账户余额：1000.00元");
        pay.findViewById(R.id.btn_pay).performClick();
        PaySuccessActivity done = next(PaySuccessActivity.class);
        // Paying 30.00 from the balance leads to the success screen.
        assertEquals("预约李素问医生成功！ | 30.00元", text(done, R.id.tv1) + " | " + text(done, R.id.tv_price));
        done.findViewById(R.id.btn_back).performClick();
        final MyInquiryActivity list = next(MyInquiryActivity.class);
        waitFor("my inquiries", () -> rows(list) == 5);
        assertEquals("问诊状态：待接受", text(row(list, 0), R.id.tv_status));
        // 1000.00 - 30.00 = 970.00; the account record holds the amount in fen, 3000, against
        // order I005.
        assertEquals("970.00", balance());
        assertEquals("yuyue_fukuan 3000 I005", water());
    }

    @Test
    public void alipayAndWeChatAnswerUnpaidUnlessTheTestPays() {
        row(myInquiries(), 2).findViewById(R.id.to_pay).performClick();
        PayActivity pay = next(PayActivity.class);
        pay.findViewById(R.id.zhifubao_ry).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // With testPaid unset, Alipay answers as if the user cancelled.
        waitFor("Alipay's answer", () -> "用户取消".equals(toast()));
        pay.findViewById(R.id.weixin_ry).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The WeChat entry screen finishes at once; resuming the pay screen makes it read the
        // outcome and show the cancel toast.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        resume(pay);
        assertEquals("取消支付", toast());
        assertEquals("nopay", state("I005"));

        // The flag is reset in finally so a failure here cannot leave WeChat paying in later
        // tests.
        WXAPIFactory.testPaid = true;
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            next(WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.testPaid = false;
        }
        resume(pay);
        next(PaySuccessActivity.class);
        assertEquals("pay weixin", state("I005"));
        // Paid through WeChat, so the balance is untouched.
        assertEquals("1000.00", balance());
    }

    @Test
    public void myInquiriesOpenOneToSeeItsAddressChatOrCancelIt() {
        MyInquiryActivity mine = myInquiries();
        // Row 3 is I002, accepted and paid from the balance.
        assertEquals("问诊状态：已接受", text(row(mine, 3), R.id.tv_status));
        InquiryDetailActivity detail = detail(mine, 3);
        assertEquals("问诊地址：北京市东城区东直门内大街5号", text(detail, R.id.tv_address));
        detail.findViewById(R.id.ll_address).performClick();
        WebView map = (WebView) next(DrugPointMapActivity.class).findViewById(R.id.webview);
        // The map page gets the address URI-encoded as its wd parameter.
        assertTrue(shadowOf(map).getLastLoadedUrl().contains("wd=" + Uri.encode("北京市东城区东直门内大街5号")));
        detail.findViewById(R.id.iv_image).performClick();
        assertEquals("d001", next(ChatNewActivity.class).getIntent().getStringExtra("userName"));

        detail.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_ok).performClick();
        waitFor("the cancel", () -> "取消成功".equals(toast()));
        assertTrue(detail.isFinishing());
        assertEquals("memberCancel yu_e", state("I002"));
        // Cancelling refunds 20.00, recorded as 2000 fen: 1000.00 + 20.00 = 1020.00.
        assertEquals("1020.00", balance());
        assertEquals("yuyue_tuikuan 2000 I002", water());
    }

    @Test
    public void onlyAPaidInquiryNotYetTreatedCanBeCancelled() {
        MyInquiryActivity mine = myInquiries();
        // An unpaid inquiry offers pay and hides cancel.
        InquiryDetailActivity unpaid = detail(mine, 2);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_pay).getVisibility());
        assertFalse(unpaid.findViewById(R.id.btn_cancel).isShown());
        // Row 0 is I003, already complete; the server refuses the cancel and the detail screen
        // stays open.
        InquiryDetailActivity complete = detail(mine, 0);
        complete.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_ok).performClick();
        waitFor("the refusal", () -> "该预约不能取消".equals(toast()));
        assertFalse(complete.isFinishing());
        assertEquals("complete yu_e", state("I003"));
        assertEquals("1000.00", balance());
    }

    @Test
    public void anInquiryIsPaidOnlyOnce() {
        InquiryDetailActivity detail = detail(myInquiries(), 2);
        detail.findViewById(R.id.btn_pay).performClick();
        PayActivity pay = next(PayActivity.class);
        pay.findViewById(R.id.zhifubao_ry).performClick();
        PayTask.testPaid = true;
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            next(PaySuccessActivity.class);
        } finally {
            PayTask.testPaid = false;
        }
        // The detail screen still offers pay; the second attempt is refused by the server and
        // nothing changes.
        detail.findViewById(R.id.btn_pay).performClick();
        pay = next(PayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("the refusal", () -> "该预约已支付或已失效".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("pay zhifubao", state("I005"));
        assertEquals("1000.00", balance());
    }

    @Test
    public void anIncompleteProfileIsCompletedFirstAndTooLittleBalanceChangesNothing() {
        // This member's profile is incomplete, so booking first asks to complete it.
        AppointmentActivity book = appointment("13800000002");
        book.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先完善您的资料", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tip_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_ok).performClick();
        assertEquals("13800000002", ((AppMemberInfoResponse) next(MyEditActivity.class).getIntent()
                .getSerializableExtra("object")).getMobileNo());
        // The profile is completed through the API rather than the edit screen; resuming the
        // booking screen makes it reload the member, whose age must read 30 before submitting
        // again.
        api("member/update", "age", "30", "job", "会计", "psignature", "平安", "address", "人民路1号");
        resume(book);
        waitFor("the completed profile", () -> AppCommonMethod.getMemberBean().getAge() == 30);
        book.findViewById(R.id.btn_submit).performClick();

        PayActivity pay = next(PayActivity.class);
        // A 10.00 balance is less than the 20.00 booking, so paying is refused and the inquiry
        // stays unpaid.
        waitForText(pay, R.id.tv_balance, "账户余额：10.00元");
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("the refusal", () -> "账户余额不足".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("nopay", s(inquiries().get(0).getAsJsonObject(), "inquiryStatus"));
        assertEquals("10.00", balance());
    }

    @Test
    public void aPullAfterAPageThatFailedToLoadReloadsMyInquiries() throws Exception {
        MyInquiryActivity mine = myInquiries();
        OrdersTest.pullAgainAfterAFailure(mine, ApiUrl.INQUIRYLIST);
        waitFor("my inquiries", () -> rows(mine) == 5);
    }

    // ------------------------------------------------------------ helpers

    private static DoctorInquiryActivity doctors(String mobile) {
        StartTest.login(mobile, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        // The doctor list is opened only after the cities load.
        waitFor("the cities", () -> !Constant.CITYLIST.isEmpty());
        main.findViewById(R.id.ll_doctor).performClick();
        final DoctorInquiryActivity page = next(DoctorInquiryActivity.class);
        // The default city's acupuncturist appearing marks the first load as done.
        waitFor("the doctors", () -> groups(page).contains("刘金针"));
        return page;
    }

    private static DoctorInquiryActivity city(final DoctorInquiryActivity page, String city) {
        page.findViewById(R.id.btn_city).performClick();
        ListView cities = (ListView) page.findViewById(R.id.city_listview);
        // Clicks the row whose name matches; a name absent from the list clicks nothing and the
        // wait below then times out.
        for (int i = 0; i < cities.getCount(); i++) {
            View item = cities.getAdapter().getView(i, null, cities);
            if (city.equals(text(item, R.id.city_name))) {
                cities.performItemClick(item, i, i);
            }
        }
        // The new city's list is taken as loaded once the default city's doctor is gone.
        waitFor("the doctors of " + city, () -> !groups(page).contains("刘金针"));
        return page;
    }

    /** The departments shown, each with its doctors: 内科[张仲文] 妇科[] ... */
    private static String groups(DoctorInquiryActivity page) {
        ExpandableListAdapter adapter = ((ExpandableListView) page.findViewById(R.id.expandablelistview)).getExpandableListAdapter();
        StringBuilder s = new StringBuilder();
        // Each department is its group view's name followed by its doctors, comma-separated in
        // brackets; the trailing space is trimmed, giving "内科[张仲文] 妇科[] ...".
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            s.append(text(adapter.getGroupView(g, false, null, null), R.id.tv_doctor)).append('[');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                s.append(c > 0 ? "," : "").append(text(doctor(page, g, c), R.id.tv_name));
            }
            s.append("] ");
        }
        return s.toString().trim();
    }

    private static View doctor(DoctorInquiryActivity page, int group, int child) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.expandablelistview);
        // A fresh child view, built without convertView or parent.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** 张仲文's booking screen in 北京. */
    private static AppointmentActivity appointment(String mobile) {
        DoctorInquiryActivity page = city(doctors(mobile), "北京");
        doctor(page, 0, 0).findViewById(R.id.tv_appointment).performClick();
        return next(AppointmentActivity.class);
    }

    private static MyInquiryActivity myInquiries() {
        StartTest.login(MEMBER, PASSWORD, false);
        MainActivity main = next(MainActivity.class);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        final MyInquiryActivity mine = next(MyInquiryActivity.class);
        waitFor("my inquiries", () -> rows(mine) == 5);
        return mine;
    }

    /** My inquiries' list: row 0 is the pull header, then I003 I006 I005 I002 I001 (last changed first) in the seed. */
    private static ListView list(MyInquiryActivity mine) {
        return ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int rows(MyInquiryActivity mine) {
        // Minus one for the pull header in row 0.
        return list(mine).getCount() - 1;
    }

    private static View row(MyInquiryActivity mine, int i) {
        // i is counted from the first inquiry, so it is shifted past the header.
        return list(mine).getAdapter().getView(i + 1, null, list(mine));
    }

    private static InquiryDetailActivity detail(MyInquiryActivity mine, int i) {
        // The click position must also include the header, hence i + 1.
        list(mine).performItemClick(row(mine, i), i + 1, i + 1);
        return next(InquiryDetailActivity.class);
    }

    /** Pauses and resumes the activity, as when the user comes back to it. */
    private static void resume(Activity activity) {
        // Pause then resume, so the activity runs the same refresh it does when the user returns.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(text, () -> text.equals(text(activity, id)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------ the server, read with the member's token

    private static JsonElement api(String path, String... params) {
        // The token comes from the member stored by the last login; params are read as name, value
        // pairs, so they must come in an even number.
        RequestParams p = new RequestParams();
        p.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        for (int i = 0; i < params.length; i += 2) {
            p.addQueryStringParameter(params[i], params[i + 1]);
        }
        final AppResponse[] answer = new AppResponse[1];
        // The callback stores the answer in a one-element array, which the lambda below can read;
        // waitFor polls until it is set.
        ApiHttpUtils.getInstance().doPost(Constant.APIPATH + path, p, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                answer[0] = appResponse;
            }
        });
        waitFor(path, () -> answer[0] != null);
        // Fails with the server's message unless the status is 1; an empty data string yields
        // null.
        assertEquals(answer[0].getMsg(), 1, answer[0].getStatus());
        return answer[0].getData().isEmpty() ? null : JsonParser.parseString(answer[0].getData());
    }

    /** My inquiries, newest change first. */
    private static JsonArray inquiries() {
        return api(ApiUrl.INQUIRYLIST, "userType", "member").getAsJsonObject().getAsJsonArray("rows");
    }

    /** The inquiry's status and pay type. */
    private static String state(String no) {
        for (JsonElement e : inquiries()) {
            if (no.equals(s(e.getAsJsonObject(), "inquiryNo"))) {
                // trim drops the trailing space when the pay type is empty, so an unpaid inquiry
                // reads just "nopay".
                return (s(e.getAsJsonObject(), "inquiryStatus") + " " + s(e.getAsJsonObject(), "payType")).trim();
            }
        }
        // null when no inquiry has that number.
        return null;
    }

    /** The available balance in yuan. */
    private static String balance() {
        // availableBalance comes in fen; movePointLeft(2) turns 97000 into "970.00".
        return new BigDecimal(api(ApiUrl.MEMBERINFO).getAsJsonObject().get("availableBalance").getAsLong()).movePointLeft(2).toString();
    }

    /** The newest account record: amtType amt orderNo. */
    private static String water() {
        // limit 1 returns only the newest record.
        JsonObject w = api(ApiUrl.ACCOUNTWATER_LIST, "start", "0", "limit", "1").getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        return s(w, "amtType") + " " + s(w, "amt") + " " + s(w, "orderNo");
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
