/*
 * Robolectric tests that drive a member's prescription and order screens: log in, open drawer
 * items and order tabs, wait for the server's rows, click rows and buttons, and check the texts
 * and states shown. The static helpers build on AppTest's next, waitFor, toast, screen and server,
 * and each list helper assumes adapter position 0 is the pull header, so data row n sits at
 * position n + 1. Some tests call the test server's HTTP API directly, to create an order as a
 * doctor or to read results the screens do not show. Payment answers come from the
 * PayTask.testPaid flag and from the WeChat entry screen.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.bencao.bean.app_ret.AppOrderListResponse;
import com.belriria.bencao.bean.enums.OrderStatus;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.bencao.wxapi.WXPayEntryActivity;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's prescriptions and orders: paying, pickup, comments. */
public class OrdersTest extends AppTest {

    /**
     * Logs in with the shared PASSWORD and returns the MainActivity that the login opens, so the
     * drawer and tab helpers can start from it.
     */
    static MainActivity member(String mobile) {
        StartTest.login(mobile, PASSWORD, false);
        return next(MainActivity.class);
    }

    /** Clicks a drawer item: 3 my prescriptions, 4 my orders, 5 my account. */
    static void drawer(MainActivity main, int item) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, item, item);
    }

    /** The list of a screen once the server's first rows are in (row 0 is the pull header). */
    static ListView rows(Activity screen) {
        // Waits for a count above 1 because the header alone gives 1; a count of 2 means the first
        // server row has arrived.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        waitFor("rows", () -> list.getAdapter().getCount() > 1);
        return list;
    }

    static View row(ListView list, int item) {
        // Passes no convertView, so each call builds a fresh row view bound to the item; clicks on
        // it run that view's own listeners.
        return list.getAdapter().getView(item + 1, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches from the window's decor view, so the id is found anywhere in the screen's
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Back on a screen that another one covered. */
    static void resume(Activity screen) {
        // Calls onResume directly, so the screen acts as if the user had returned to it, and any
        // reload it does on resume runs.
        new Instrumentation().callActivityOnResume(screen);
    }

    /** A tab of my orders: 0 waiting for payment, 1 for pickup, 2 finished. */
    static AppListActivity tab(MainActivity main, int tab) {
        drawer(main, 4);
        MyOrderActivity orders = next(MyOrderActivity.class);
        // The tab index picks one of the three header ids; an index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        orders.findViewById(new int[]{R.id.d_my_order_1, R.id.d_my_order_2, R.id.d_my_order_3}[tab]).performClick();
        // The tabs are child activities of MyOrderActivity, and after the click the current one is
        // the tab just chosen.
        return (AppListActivity) orders.getLocalActivityManager().getCurrentActivity();
    }

    static List<String> orderNos(AppListActivity tab) {
        ListView list = rows(tab);
        List<String> nos = new ArrayList<String>();
        // Stops at count - 1 to leave out the header: with two orders the count is 3 and rows 0
        // and 1 are read.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            nos.add(text(row(list, i), R.id.tv_order_no));
        }
        return nos;
    }

    /** Chooses a pickup point in 北京, the city list's first. */
    static void pickupPoint(PayOrderActivity pay, int point) {
        pay.findViewById(R.id.tv_medicine_point).performClick();
        final SelectMedicinePointActivity select = next(SelectMedicinePointActivity.class);
        rows(select);
        select.findViewById(R.id.btn_city).performClick();
        ((ListView) select.findViewById(R.id.city_listview)).performItemClick(null, 0, 0);
        final ListView points = rows(select);
        // Until the new city's points have loaded, the list can still show the earlier rows, so
        // the test waits for the first address to match.
        waitFor("the city's points", () -> text(row(points, 0), R.id.tv_address).startsWith("东城区"));
        // Adds 1 to skip the header, as row() does.
        points.performItemClick(null, point + 1, 0);
        // Choosing a point closes the selection screen, and resume then lets the pay screen pick
        // up the choice as it would on return.
        assertTrue(select.isFinishing());
        resume(pay);
    }

    /** Calls the server stand-in (key, value pairs) and returns its answer. */
    static JsonObject api(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // Reads kv as key, value pairs, so an odd count throws on its last key; for example ("a",
        // "1", "b", "x y") gives ?a=1&b=x+y, since URLEncoder writes a space as +.
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // server.port() is the local test server's port, and each API path sits under
        // /bencao/api/.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/bencao/api/" + path + q).openConnection();
        // Sends a POST whose parameters travel in the query string, with no request body.
        c.setRequestMethod("POST");
        try (Reader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Lays the list out this tall, as the screen's next frame does. */
    static void layOut(ListView list, int height) {
        list.requestLayout();
        // Measures exactly 480 wide and the given height, then lays out, so the list gets child
        // views and a known visible area before any touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** A finger drags the list's rows up, to see later rows. */
    static void scroll(ListView list) {
        // Each pair is an action and a y value: the finger goes down at y 50 and moves to 30 and
        // then 0, so the rows are dragged 50 pixels up while x stays at 10.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] m : moves) {
            // Goes through dispatchTouchEvent, so any parent handling of the events runs as it
            // would for a real finger.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10, m[1], 0));
        }
    }

    /** Pulls the screen's list by this far (down > 0, up < 0) and lets go. */
    static void pull(Activity screen, int by) {
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview);
        // The gesture ends at y 0 when pulling up: by = -1000 goes from 1000 to 0, while by = 1000
        // goes from 0 to 1000.
        int from = by > 0 ? 0 : -by;
        // Sends the events straight to the pull-to-refresh view's onTouchEvent, the handler that
        // decides on a pull.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, from + by, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, from + by, 0));
    }

    /** Touches the screen's list while it reloads, after a pull down and after a return to the screen. */
    static void touchWhileItReloads(Activity screen, ListView list) {
        // A 60-pixel list is shorter than its rows, so the drag in scroll() really moves them.
        layOut(list, 60);
        // A long pull down starts a reload, and the scroll right after it touches the list while
        // the reload is still running.
        pull(screen, 1000);
        scroll(list);
        // Waits for the reload's rows and lays the list out again before the second case.
        rows(screen);
        layOut(list, 60);
        // Returning to the screen starts another reload, which the next scroll touches while it
        // runs.
        resume(screen);
        scroll(list);
    }

    /** Runs the steps with the server out of reach, as when the network is down. */
    static void offline(Runnable steps) throws Exception {
        int closed;
        // Takes a free port and closes its socket at once, so nothing listens on that port
        // afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The JDK's default nonProxyHosts leaves out localhost and 127.*, so it is emptied to send
        // the local calls through the proxy too; the proxy port is closed, so every connection
        // fails.
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            steps.run();
        } finally {
            // Clears the proxy in finally, so later steps and tests reach the server again even if
            // the steps throw.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** A page that fails to load as the list is pulled up at its end; a pull down at its top then loads the list again. */
    static void pullAgainAfterAFailure(Activity screen, String api) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        // A 4000-pixel list holds all its rows, so the list counts as being at its end and a pull
        // up asks for the next page.
        layOut(list, 4000);
        offline(() -> {
            pull(screen, -1000);
            // Waits until the toast shows the network failure message.
            waitFor("the failure", () -> "网络连接失败".equals(toast()));
        });
        // Counts the server's log lines for this API before the pull down, so the wait below
        // passes only on a new request.
        long loads = server.log().stream().filter(l -> l.startsWith("API " + api)).count();
        // Goes back to the first row, so the pull down starts at the top of the list.
        list.setSelection(0);
        layOut(list, 4000);
        pull(screen, 1000);
        waitFor("another load", () -> server.log().stream().filter(l -> l.startsWith("API " + api)).count() > loads);
    }

    static void assertShows(Activity screen, String... texts) {
        // screen() gives the screen's text, and each expected text is checked as a substring; a
        // failure message shows all the text.
        String shown = screen(screen);
        for (String s : texts) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    @Test
    public void myPrescriptionsOpenWithPatientHerbsDoctorAndPhotos() {
        drawer(member(MEMBER), 3);
        ListView list = rows(next(MyRecipeActivity.class));
        // Six positions are the header plus five prescriptions.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("处方号：P001", text(row(list, 0), R.id.tv_name));
        // Position 1 is the first prescription, P001.
        list.performItemClick(null, 1, 0);
        DMyPatientCaseDetailActivity detail = next(DMyPatientCaseDetailActivity.class);
        assertShows(detail, "王小明", "P001", "脾胃虚弱", "甘草", "15克", "医生：张仲文", "时间：2024年05月02日");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.my_img_1).getVisibility());
    }

    @Test
    public void myOrdersByStateOpenTheirDetail() {
        MainActivity main = member(MEMBER);
        assertEquals(Arrays.asList("订单编号：O001", "订单编号：O005"), orderNos(tab(main, 0)));
        assertEquals(Arrays.asList("订单编号：O003", "订单编号：O004"), orderNos(tab(main, 2)));
        AppListActivity receipt = tab(main, 1);
        assertEquals(Arrays.asList("订单编号：O002"), orderNos(receipt));
        rows(receipt).performItemClick(null, 1, 0);
        // Opening the only pickup order shows its doctor, state, price, and point with its phone
        // number.
        assertShows(next(OrderDetailActivity.class), "张仲文", "订单状态：等待取药", "价格：11.50元", "取药点：北京市北京东城区东直门外大街8号",
                "取药点电话：010-64100001");
    }

    @Test
    public void payingWithTheBalanceTakesTheDueAmountAndTheOrderWaitsForPickup() {
        MainActivity main = member(MEMBER);
        rows(tab(main, 0)).performItemClick(null, 1, 0);
        next(OrderDetailActivity.class).findViewById(R.id.tv_pay).performClick();
        final PayOrderActivity pay = next(PayOrderActivity.class);
        waitFor("the balance", () -> text(pay, R.id.tv_balance).equals("账户余额：1000.00元"));
        // The balance 1000.00 less this due amount 10.15 is the 989.85 the account must show after
        // paying.
        assertEquals("10.15元", text(pay, R.id.tv_price));
        assertEquals(MEMBER, AppCommonMethod.getMemberBean().getMobileNo()); // the cached member that feedback sends
        pickupPoint(pay, 0);
        assertEquals("东直门药点", text(pay, R.id.tv_medicine_point));
        pay.findViewById(R.id.btn_pay).performClick();
        next(PayOrderSuccessActivity.class);
        // O001 leaves the unpaid tab and joins O002 under pickup.
        assertEquals(Arrays.asList("订单编号：O001", "订单编号：O002"), orderNos(tab(main, 1)));
        drawer(main, 5);
        final MyAccountActivity account = next(MyAccountActivity.class);
        waitFor("the balance", () -> text(account, R.id.tv_balance).equals("989.85元"));
    }

    @Test
    public void aMedicalOrderIsPaidByInsurance() {
        MainActivity main = member(MEMBER);
        // Row 1 of the unpaid tab is O005, which pays by insurance, so the insurance choice shows
        // and the pay type choice is gone.
        row(rows(tab(main, 0)), 1).findViewById(R.id.tv_pay).performClick();
        PayOrderActivity pay = next(PayOrderActivity.class);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.yibao_type).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_type_rl).getVisibility());
        pickupPoint(pay, 1);
        pay.findViewById(R.id.btn_pay).performClick();
        next(PayOrderSuccessActivity.class);
        assertEquals(Arrays.asList("订单编号：O002", "订单编号：O005"), orderNos(tab(main, 1)));
    }

    @Test
    public void anOrderStaysUnpaidWithoutAPointOrEnoughBalanceAndWhenAlipayOrWeChatAnswerUnpaidThenAlipayPaysItAtThePoint() throws Exception {
        // Logs in as a doctor through the API and keeps the token to write a new prescription for
        // member M002.
        String doctor = api("doctor/login", "mobile", DOCTOR, "loginPwd", PASSWORD).getAsJsonObject("data").get("token").getAsString();
        api("order/openPrescription", "token", doctor, "memberNo", "M002", "diagnosis", "气虚", "shopNo", "S001", "decoctMedicine", "decoct",
                "content", "[{\"medicinalNo\":\"H05\",\"medicineName\":\"人参\",\"medicineNum\":\"30\"}]");
        MainActivity main = member("13800000002");
        rows(tab(main, 0)).performItemClick(null, 1, 0);
        next(OrderDetailActivity.class).findViewById(R.id.tv_pay).performClick();
        PayOrderActivity pay = next(PayOrderActivity.class);
        assertEquals("18.50元", text(pay, R.id.tv_price)); // 30 g at 0.45 and the decoction 5.00
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying with no pickup point chosen only shows a toast.
        assertEquals("请选择取药点", toast());
        pickupPoint(pay, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        // With a point chosen the balance payment is refused, because M002's balance is below the
        // 18.50 due.
        waitFor("the refusal", () -> "账户余额不足".equals(toast()));
        pay.findViewById(R.id.zhifubao_ry).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // While PayTask.testPaid is false, the Alipay call answers that the user cancelled.
        waitFor("Alipay's answer", () -> "用户取消".equals(toast()));
        pay.findViewById(R.id.weixin_ry).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        next(WXPayEntryActivity.class);
        // WeChat Pay opens its entry screen, and on return to the pay screen the payment counts as
        // cancelled.
        resume(pay);
        assertEquals("取消支付", toast());
        assertFalse(pay.isFinishing());
        // After the three refusals the new order is still the one unpaid order.
        assertEquals(1, orderNos(tab(main, 0)).size());
        // The flag makes the next Alipay payment succeed; it is reset in finally, so later tests
        // see the unpaid answer again.
        PayTask.testPaid = true;
        try {
            pay.findViewById(R.id.zhifubao_ry).performClick();
            pay.findViewById(R.id.btn_pay).performClick();
            next(PayOrderSuccessActivity.class);
        } finally {
            PayTask.testPaid = false;
        }
        rows(tab(main, 1)).performItemClick(null, 1, 0);
        assertShows(next(OrderDetailActivity.class), "订单状态：等待取药", "取药点：北京市北京东城区东直门外大街8号", "取药点电话：010-64100001");
    }

    @Test
    public void confirmingReceiptFinishesTheOrderAndTheMapShowsThePickupPoint() {
        MainActivity main = member(MEMBER);
        // Row 0 of the pickup tab is O002, whose point is the first Beijing point.
        View o002 = row(rows(tab(main, 1)), 0);
        o002.findViewById(R.id.tv_look_place).performClick();
        String url = shadowOf((WebView) next(DrugPointMapActivity.class).findViewById(R.id.webview)).getLastLoadedUrl();
        // The map page's URL carries the point's address in encoded form.
        assertTrue(url, url.contains(Uri.encode("北京市北京东城区东直门外大街8号")));
        o002.findViewById(R.id.tv_confirm_receipt).performClick();
        // Confirming receipt asks first, and the dialog's OK button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_ok).performClick();
        waitFor("the receipt", () -> "确认收货成功!".equals(toast()));
        // After the receipt O002 joins O003 and O004 in the finished tab.
        assertEquals(Arrays.asList("订单编号：O002", "订单编号：O003", "订单编号：O004"), orderNos(tab(main, 2)));
    }

    @Test
    public void commentingAFinishedOrderShowsTheCommentAndCountsForTheDoctor() throws Exception {
        MainActivity main = member(MEMBER);
        row(rows(tab(main, 2)), 0).findViewById(R.id.tv_comment).performClick();
        CommentActivity comment = next(CommentActivity.class);
        // The comment screen starts with five stars lit.
        assertEquals(R.drawable.icon_star_on, shadowOf(((ImageView) comment.findViewById(R.id.star5)).getDrawable()).getCreatedFromResId()); // the starting score 5
        // Touching the fourth star sets the score to 4.
        comment.findViewById(R.id.star4).performClick();
        ((TextView) comment.findViewById(R.id.et_content)).setText("药很对症");
        comment.findViewById(R.id.btn_submit).performClick();
        waitFor("the comment", () -> "评价成功！".equals(toast()));
        ListView finished = rows(tab(main, 2));
        // Once commented, the order's comment button is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, row(finished, 0).findViewById(R.id.tv_comment).getVisibility());
        finished.performItemClick(null, 1, 0);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
        View shown = row(rows(detail), 0);
        assertEquals("药很对症", text(shown, R.id.tv_content));
        assertEquals(R.drawable.icon_star_on, shadowOf(((ImageView) shown.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_star, shadowOf(((ImageView) shown.findViewById(R.id.star5)).getDrawable()).getCreatedFromResId());
        // Reads doctor D001's totals with the member's token; they include the score 4 just given.
        JsonObject d = api("doctor/detail", "token", AppCommonMethod.getMemberBean().getToken(), "memberNo", "D001").getAsJsonObject("data");
        assertEquals(27, d.get("totalScore").getAsInt());
        assertEquals(6, d.get("commentNum").getAsInt());
    }

    @Test
    public void noReceiptOfAnUnpaidOrderNorASecondOrEmptyComment() throws Exception {
        MainActivity main = member(MEMBER);
        rows(tab(main, 0)).performItemClick(null, 1, 0);
        OrderDetailActivity unpaid = next(OrderDetailActivity.class);
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_confirm_receipt).getVisibility());
        // The unpaid order has no pickup point, so no phone icon shows.
        assertFalse(unpaid.findViewById(R.id.iv_phone).isShown()); // no point, no number to call
        String token = AppCommonMethod.getMemberBean().getToken();
        // The server also refuses a receipt for an unpaid order, whatever the screen shows.
        assertEquals("订单未支付，不能确认收货", api("order/receipt", "token", token, "orderNo", "O001").get("msg").getAsString());
        ListView finished = rows(tab(main, 2));
        // Row 1 of the finished tab is O004, which already has a comment, so its button is hidden.
        assertEquals(View.INVISIBLE, row(finished, 1).findViewById(R.id.tv_comment).getVisibility());
        ((AppOrderListResponse) finished.getAdapter().getItem(2)).setOrderState(OrderStatus.complete); // a finished state the seed has no order in
        // Reuses row 0's view as convertView, which checks that the adapter sets the button's
        // visibility again on a recycled view, here to GONE for the complete state.
        assertEquals(View.GONE, finished.getAdapter().getView(2, row(finished, 0), finished).findViewById(R.id.tv_comment).getVisibility());
        // The server refuses a second comment on O004.
        assertEquals("该订单已评价", api("comment/add", "token", token, "orderNo", "O004", "score", "5", "content", "好").get("msg").getAsString());
        row(finished, 0).findViewById(R.id.tv_comment).performClick();
        // Submitting with no text shows an alert dialog rather than sending the comment.
        next(CommentActivity.class).findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入对医生的评价内容！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pullingTheOrdersOrThePickupPointsReloadsThem() throws Exception {
        MainActivity main = member(MEMBER);
        AppListActivity unpaid = tab(main, 0);
        rows(unpaid);
        // The unpaid tab must reload after a failed next page before the tests go on to the pickup
        // points.
        pullAgainAfterAFailure(unpaid, "order/list");
        row(rows(unpaid), 0).findViewById(R.id.tv_pay).performClick();
        next(PayOrderActivity.class).findViewById(R.id.tv_medicine_point).performClick();
        SelectMedicinePointActivity select = next(SelectMedicinePointActivity.class);
        rows(select);
        select.findViewById(R.id.btn_city).performClick();
        ((ListView) select.findViewById(R.id.city_listview)).performItemClick(null, 0, 0);
        ListView points = rows(select);
        // Three positions are the header plus Beijing's two points.
        waitFor("北京's two points", () -> points.getAdapter().getCount() == 3);
        touchWhileItReloads(select, points);
        // After touches during both reloads, the first point is still the expected one.
        assertEquals("东城区东直门外大街8号", text(row(rows(select), 0), R.id.tv_address));
    }
}
