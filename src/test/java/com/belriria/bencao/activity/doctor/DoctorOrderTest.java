/*
 * Drives the doctor's order screens through Robolectric: it opens the order list from the doctor
 * home, reads rows in its three tabs and pays an order for a patient by Alipay or WeChat. It
 * borrows the list, row, click, shown, texts and resume helpers from PrescriptionTest, and next,
 * waitFor, toast, screen and the server log from AppTest. Whether a payment goes through depends
 * on two static testPaid flags. Some tests switch these flags on, and the @After method switches
 * them off again. The payment tests all start from O001, the unpaid order priced at 10.15元.
 */
package com.belriria.bencao.activity.doctor;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;

import static com.belriria.bencao.activity.doctor.PrescriptionTest.click;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.doctorHome;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.list;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.resume;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.row;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.shown;
import static com.belriria.bencao.activity.doctor.PrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor follows the orders of his prescriptions and pays one for a patient. */
public class DoctorOrderTest extends AppTest {

    /**
     * Runs after every test, so a flag that one test turned on never makes a later test's payment
     * succeed.
     */
    @After
    public void unpaid() {
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
    }

    /**
     * Signs the doctor in and taps the orders entry on the home screen; next hands back the
     * activity that the tap started.
     */
    static DMyOrderActivity orders() {
        doctorHome().findViewById(R.id.ll_d_order).performClick();
        return next(DMyOrderActivity.class);
    }

    /** The pay screen of the unpaid order O001 that the button opens, with a pickup point chosen. */
    static DPayOrderDaiFuActivity payO001(View daifu) {
        daifu.performClick();
        DPayOrderDaiFuActivity pay = next(DPayOrderDaiFuActivity.class);
        // The amount checked here is the amount both payment tests later expect in the receipt
        // tab.
        assertEquals("10.15元", shown(pay, R.id.tv_price));
        // Paying before a pickup point is chosen is refused with the toast 请选择取药点, so the helper
        // also checks that rule.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择取药点", toast());
        pay.findViewById(R.id.tv_medicine_point).performClick();
        // Waits until at least one pickup point is listed, then taps the first row showing 福田药点.
        click(list(next(DSelectMedicinePointActivity.class), 1), "福田药点");
        // Puts the pay screen back on top, as when the picker closes, so that it shows the chosen
        // point.
        resume(pay);
        assertEquals("福田药点", shown(pay, R.id.tv_medicine_point));
        return pay;
    }

    @Test
    public void doctorFollowsTheOrdersOfHisPrescriptions() {
        DMyOrderActivity orders = orders();
        // The first tab holds the rows that can be paid; the helper waits until two of them are
        // listed.
        ListView rows = list(orders, 2);
        assertEquals(View.VISIBLE, row(rows, "O001").findViewById(R.id.btn_daifu).getVisibility());
        // insured: the patient pays it
        assertEquals(View.GONE, row(rows, "O005").findViewById(R.id.btn_daifu).getVisibility());

        // d_my_order_2 is the receipt tab; O002's waiting_comments button opens the map of its
        // pickup point.
        orders.findViewById(R.id.d_my_order_2).performClick();
        row(list(orders, 1), "O002").findViewById(R.id.waiting_comments).performClick();
        WebView map = (WebView) next(DDrugPointMapActivity.class).findViewById(R.id.webview);
        // Uri.encode is needed because the address appears percent-encoded in the URL the map page
        // loads.
        assertTrue(shadowOf(map).getLastLoadedUrl().contains(Uri.encode("北京市北京东城区东直门外大街8号")));

        // Rows in the third tab show whether each order has been commented on.
        orders.findViewById(R.id.d_my_order_3).performClick();
        rows = list(orders, 2);
        assertTrue(texts(row(rows, "O003")).contains("评价状态：未评价"));
        assertTrue(texts(row(rows, "O004")).contains("评价状态：已评价"));
        click(rows, "O004");
        DMyOrderDetailActivity detail = next(DMyOrderDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains("订单状态：交易完成"));
        assertTrue(screen(detail), screen(detail).contains("医生很耐心，药效很好。"));
        // Every one of the five stars in the first comment row must be drawn from icon_star_on,
        // which matches the score of 5.
        View comment = row(list(detail, 1), 0); // C001 scores 5
        for (int star : new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}) {
            assertEquals(R.drawable.icon_star_on, shadowOf(((ImageView) comment.findViewById(star)).getDrawable()).getCreatedFromResId());
        }
        // tv_look_recipe opens the prescription behind the order, and the test checks its
        // diagnosis and one of its herbs.
        detail.findViewById(R.id.tv_look_recipe).performClick();
        DMyPatientCaseDetailActivity recipe = next(DMyPatientCaseDetailActivity.class);
        assertTrue(screen(recipe), screen(recipe).contains("风寒头痛"));
        assertTrue(screen(recipe), screen(recipe).contains("川芎"));
    }

    @Test
    public void theAnswerForATabLeftBeforeItCameIsDropped() {
        DMyOrderActivity orders = orders();
        // Waits for the first tab's two rows, so that tab's answer is already in before the tabs
        // are switched.
        list(orders, 2);
        orders.findViewById(R.id.d_my_order_2).performClick();
        // This tap comes before the receipt tab's answer arrives, so that answer is now late.
        orders.findViewById(R.id.d_my_order_3).performClick(); // before the answer for the receipt tab
        ListView rows = list(orders, 2);
        // The waitFor condition only checks the clock, so the test simply waits 500 ms of wall
        // time for any late answer to land.
        long end = System.currentTimeMillis() + 500;
        waitFor("any late answer", () -> System.currentTimeMillis() > end);
        // Exactly two data rows must remain, O003 and O004. If the late receipt answer had been
        // applied, the rows would differ, and row() throws an AssertionError when a text is
        // missing.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        row(rows, "O003");
        row(rows, "O004");
    }

    @Test
    public void paymentsForAPatientThatDontGoThroughLeaveTheOrderUnpaid() {
        DMyOrderActivity orders = orders();
        DPayOrderDaiFuActivity pay = payO001(row(list(orders, 2), "O001").findViewById(R.id.btn_daifu));
        pay.findViewById(R.id.btn_pay).performClick();
        // While testPaid is false, PayTask answers resultStatus 6001 with the memo 用户取消, and the
        // app shows that memo as a toast. waitFor is used because the answer arrives later.
        waitFor("Alipay's answer", () -> "用户取消".equals(toast()));
        // weixin_ry switches the method to WeChat, so the pay button now opens WXPayEntryActivity.
        pay.findViewById(R.id.weixin_ry).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        next(WXPayEntryActivity.class);
        // Coming back to the pay screen after the WeChat screen makes it report 取消支付.
        resume(pay);
        assertEquals("取消支付", toast());
        // Neither cancelled payment reached the server's order/payDetail call.
        assertFalse(server.log().toString().contains("order/payDetail"));

        // With the WeChat flag on, the same taps now lead to the success screen.
        WXAPIFactory.testPaid = true;
        pay.findViewById(R.id.btn_pay).performClick();
        next(WXPayEntryActivity.class);
        resume(pay);
        next(DPayOrderSuccessActivity.class);
        resume(orders);
        // After paying, the unpaid tab holds two entries, with O005 first, while O001 shows in the
        // receipt tab at its price.
        ListView waitpay = list(orders, 1);
        assertEquals(2, waitpay.getAdapter().getCount());
        assertTrue(texts(row(waitpay, 0)).contains("O005"));
        orders.findViewById(R.id.d_my_order_2).performClick();
        View o001 = row(list(orders, 2), "O001");
        assertTrue(texts(o001).contains("价格：10.15元"));
        o001.findViewById(R.id.waiting_comments).performClick();
        WebView map = (WebView) next(DDrugPointMapActivity.class).findViewById(R.id.webview);
        // The map now shows the address of the pickup point chosen in payO001, not O002's address.
        assertTrue(shadowOf(map).getLastLoadedUrl().contains(Uri.encode("福田区福华路20号")));
    }

    @Test
    public void aPaidAlipayPaymentMovesTheOrderToReceipt() {
        DMyOrderActivity orders = orders();
        // This time O001 is opened in its detail screen, and that screen's own daifu button leads
        // to the same pay screen.
        click(list(orders, 2), "O001");
        DMyOrderDetailActivity detail = next(DMyOrderDetailActivity.class);
        DPayOrderDaiFuActivity pay = payO001(detail.findViewById(R.id.btn_daifu));
        PayTask.testPaid = true;
        pay.findViewById(R.id.btn_pay).performClick();
        next(DPayOrderSuccessActivity.class);
        // On success, both the pay screen and the detail screen finish, leaving the order list
        // below the success screen.
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
        orders.findViewById(R.id.d_my_order_2).performClick();
        // row() throws if O001 is missing from the receipt tab.
        row(list(orders, 2), "O001");
    }
}
