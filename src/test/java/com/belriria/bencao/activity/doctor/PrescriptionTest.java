/*
 * Tests the doctor's prescription work. It writes prescriptions for a waiting consultation and for
 * a scanned patient code, fills one from a template, checks the input rules and the price
 * arithmetic, and adds and deletes templates. Each flow is followed into the order list, and once
 * into the member's own screens. Its static helpers are shared with DoctorOrderTest. list waits
 * for rows to arrive, row and click find data rows by index or by shown text, texts flattens a
 * view's strings for matching, and resume reruns onResume where a screen would come back on top.
 * Server answers arrive asynchronously, so the tests wait for them with AppTest's waitFor instead
 * of assuming they have come.
 */
package com.belriria.bencao.activity.doctor;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.LoginActivity;
import com.belriria.bencao.activity.MainActivity;
import com.belriria.bencao.activity.MyOrderActivity;
import com.belriria.bencao.activity.MyRecipeActivity;
import com.belriria.bencao.activity.StartTest;
import com.belriria.bencao.activity.SweepActivity;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.widget.TagGroup;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor writes prescriptions and keeps templates. */
public class PrescriptionTest extends AppTest {

    /**
     * StartTest.login carries out the sign-in, and next returns the doctor's home screen that
     * follows it.
     */
    static DMainActivity doctorHome() {
        StartTest.login(DOCTOR, PASSWORD, true);
        return next(DMainActivity.class);
    }

    /** The write screen for the consultation that waits for its prescription. */
    static DWriteRecipeActivity writeForConsultation() {
        doctorHome().findViewById(R.id.ll_d_inquiry).performClick();
        // Opens the consultations, waits for one row, and taps to_look_recipe in the first row
        // showing 填写处方.
        row(list(next(DInquiryActivity.class), 1), "填写处方").findViewById(R.id.to_look_recipe).performClick();
        return next(DWriteRecipeActivity.class);
    }

    /** The list of a screen, once it holds n rows. */
    static ListView list(Activity activity, final int n) {
        View v = activity.findViewById(R.id.listview);
        // A PullToRefreshListView wraps the real ListView, so its refreshable view is taken;
        // otherwise R.id.listview is itself the ListView.
        final ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        // The adapter's count includes header views, so they are subtracted. The helper waits
        // because the rows come from later server answers.
        waitFor("rows", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() >= n);
        return list;
    }

    /**
     * i counts data rows from 0, with headers skipped. getView with a null convertView builds a
     * new view bound to that row's data, not the view on screen, so its texts and buttons work
     * even when the row isn't laid out.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The first row that shows the text. */
    static View row(ListView list, String text) {
        return row(list, index(list, text));
    }

    /** Taps the first row that shows the text. */
    static void click(ListView list, String text) {
        // performItemClick takes a list position, so the headers are added back to the data index;
        // the row id passed is 0.
        int i = index(list, text);
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
    }

    /**
     * Returns the first data row whose texts() contain the text anywhere, and fails the test with
     * that text if no row matches.
     */
    private static int index(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The activity comes back on top, as when the one it opened closes. */
    static void resume(Activity activity) {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(activity);
    }

    /** The texts a view shows. */
    static String texts(View view) {
        // Walks the view tree depth first, appending each TextView's text followed by " | ".
        // Neighbouring fields therefore read as "王小明 | 男 | 35岁 | ", and other kinds of view add
        // nothing.
        String s = view instanceof TextView ? ((TextView) view).getText() + " | " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    /**
     * Sets the text directly instead of typing it key by key.
     */
    static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types a herb, picks it from the suggestions and adds it with its grams. */
    static void herb(final Activity write, String name, String grams) {
        // The suggestions appear in the TagGroup after the name is set. The helper waits until the
        // group is visible and has children, then picks the first one.
        text(write, R.id.medicine, name);
        final TagGroup tags = (TagGroup) write.findViewById(R.id.select_data);
        waitFor("suggestions", () -> tags.getVisibility() == View.VISIBLE && tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        text(write, R.id.metering, grams);
        write.findViewById(R.id.btn_add).performClick();
    }

    /** Swipes a row of the list to the left and taps the delete button it uncovers. */
    static void swipe(final ListView list, int i) {
        // Touch events need laid-out children, which row() does not provide.
        waitFor("the rows laid out", () -> list.getChildCount() > 0);
        // Unlike row(), i is a list position here, with headers included; subtracting the first
        // visible position gives the child index.
        ViewGroup row = (ViewGroup) list.getChildAt(i - list.getFirstVisiblePosition());
        // The gesture starts 10 px in from the row's right edge, at half its height.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, a move 400 px to the left 50 ms later, and an up at 100 ms all share the same down
        // time, so the list reads them as one swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 400, y, 0));
        // A positive scrollX means the row slid left over its menu. The first child of the menu,
        // the row's second child, is then tapped.
        assertTrue("menu uncovered", row.getScrollX() > 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in as the member on the login screen, where a sign-out leads. */
    static MainActivity memberHome() {
        // Starts a new login screen with an empty intent and checks radiogroup_1 before entering
        // MEMBER's phone and password.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((RadioButton) login.findViewById(R.id.radiogroup_1)).setChecked(true);
        text(login, R.id.edit_phone, MEMBER);
        text(login, R.id.edit_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }

    /** Picks the screen of the member's side menu. */
    static <T extends Activity> T drawer(MainActivity main, int item, Class<T> cls) {
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        // Clicks menu position item with a null view and id 0; in these tests position 3 opens
        // MyRecipeActivity and position 4 opens MyOrderActivity.
        menu.performItemClick(null, item, 0);
        return next(cls);
    }

    @Test
    public void doctorWritesAPrescriptionForAConsultation() {
        DWriteRecipeActivity write = writeForConsultation();
        assertTrue(screen(write), screen(write).contains("王小明 | 男 | 35岁"));
        text(write, R.id.diagnosis, "脾虚湿盛");
        herb(write, "甘草", "10");
        herb(write, "黄芪", "20");
        // This is the herb total before a shop is chosen.
        assertEquals("1.30元", shown(write, R.id.txt_count2));
        write.findViewById(R.id.ll_shop).performClick();
        DSelectShopActivity shop = next(DSelectShopActivity.class);
        // Waits for the shops, then resumes the screen while they are shown.
        ListView shops = list(shop, 1);
        resume(shop);
        // the list is told at once that the rows it shows are gone
        assertEquals(shops.getAdapter().getCount(), shops.getCount());
        // list waits again for the shops to come back after the resume.
        click(list(shop, 1), "鹏城本草馆");
        resume(write);
        assertEquals("鹏城本草馆", shown(write, R.id.tv_shop));
        write.findViewById(R.id.btn_submit).performClick();
        DInquirySuccessPageActivity done = next(DInquirySuccessPageActivity.class);
        assertTrue(screen(done), screen(done).contains("处方已开出"));
        done.findViewById(R.id.btn_back).performClick();
        // herbs 1.30 + decoction 5.00 at the shop
        View order = row(list(next(DMyOrderActivity.class), 1), 0);
        // The new order's number is O1002, and its price is the 6.30 total.
        assertTrue(texts(order), texts(order).contains("王小明 | 聊天 | 订单编号：O1002 | 价格：6.30元"));

        // The same prescription must reach the member, as a recipe and as an unpaid order.
        MainActivity member = memberHome();
        View recipe = row(list(drawer(member, 3, MyRecipeActivity.class), 1), 0);
        assertTrue(texts(recipe), texts(recipe).contains("症状：脾虚湿盛"));
        TabActivity orders = drawer(member, 4, MyOrderActivity.class);
        // MyOrderActivity is a TabActivity, so the rows belong to the activity of its current tab.
        View waitpay = row(list(orders.getLocalActivityManager().getCurrentActivity(), 1), 0);
        assertTrue(texts(waitpay), texts(waitpay).contains("6.30"));
    }

    @Test
    public void doctorScansAPatientsCodeAndLoadsATemplate() throws Exception {
        // the member's code, as MyActivity shows it, in front of the camera
        BitMatrix code = new QRCodeWriter().encode("http://fir.im/bencaov1?memberNo=M001", BarcodeFormat.QR_CODE, 200, 200);
        // Copies the 200 by 200 QR matrix into an RGB image: set modules are black (0), the rest
        // white (0xFFFFFF).
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("member-code", ".png");
        ImageIO.write(image, "png", png);
        // The PNG's path is passed on in the system property bencao.camera.image.
        System.setProperty("bencao.camera.image", png.getPath());
        doctorHome().findViewById(R.id.ll_d_recipe).performClick();
        DMyRecipeListActivity recipes = next(DMyRecipeListActivity.class);
        recipes.findViewById(R.id.btn_saoma_kaifang).performClick();
        final SweepActivity sweep = next(SweepActivity.class);
        waitFor("the scan", () -> sweep.isFinishing());
        // The property and the file are removed as soon as the scan finishes, so later tests don't
        // read them.
        System.clearProperty("bencao.camera.image");
        png.delete();
        // Delivers the scan screen's result code and intent to the template list, as
        // onActivityResult would. The list then opens the write screen for the scanned member.
        shadowOf(recipes).receiveResult(sweep.getIntent(), shadowOf(sweep).getResultCode(), shadowOf(sweep).getResultIntent());
        DWriteRecipeActivity write = next(DWriteRecipeActivity.class);
        assertTrue(screen(write), screen(write).contains("王小明 | 男 | 35岁"));

        write.findViewById(R.id.btn_select_recipe).performClick();
        DSelectRecipeActivity select = next(DSelectRecipeActivity.class);
        // The selection screen hosts tabs, and the public templates' expandable list lives in the
        // current tab's activity.
        ExpandableListView common = (ExpandableListView) select.getLocalActivityManager().getCurrentActivity().findViewById(R.id.expandablelistview);
        final ExpandableListAdapter groups = common.getExpandableListAdapter();
        // Only once the data has loaded are there three groups, with a single child in group 1.
        waitFor("public prescriptions", () -> groups.getGroupCount() == 3 && groups.getChildrenCount(1) == 1);
        assertEquals(2, groups.getChildrenCount(0));
        assertTrue(texts(groups.getGroupView(1, false, null, common)).contains("解表剂"));
        assertTrue(texts(groups.getChildView(1, 0, true, null, common)).contains("症状：外感风邪头痛 | 处方号：G003"));
        // The second tab lists the doctor's own templates; the test waits for two of them.
        select.findViewById(R.id.d_my_order_2).performClick();
        ListView own = list(select.getLocalActivityManager().getCurrentActivity(), 2);
        // Choosing a template's button fills the write screen and closes the selection screen.
        row(own, "症状：脾胃虚弱").findViewById(R.id.to_look_recipe).performClick();
        assertTrue(select.isFinishing());
        resume(write);
        // 10 g at 0.03, 12 g at 0.04 and 12 g at 0.04
        assertEquals("1.26元", shown(write, R.id.txt_count2));
        text(write, R.id.diagnosis, "脾胃虚弱");
        ((RadioButton) write.findViewById(R.id.rb_no_decoct)).setChecked(true);
        write.findViewById(R.id.btn_submit).performClick();
        next(DInquirySuccessPageActivity.class).findViewById(R.id.btn_back).performClick();
        View order = row(list(next(DMyOrderActivity.class), 1), 0);
        assertTrue(texts(order), texts(order).contains("价格：1.26元"));
    }

    @Test
    public void doctorListsOpensAndAddsTemplates() {
        doctorHome().findViewById(R.id.ll_d_recipe).performClick();
        DMyRecipeListActivity recipes = next(DMyRecipeListActivity.class);
        ListView rows = list(recipes, 2);
        // T002 is listed before T001.
        assertTrue(texts(row(rows, 0)), texts(row(rows, 0)).contains("症状：风寒头痛 | 处方号：T002"));
        click(rows, "T001");
        DSelectRecipeDetailActivity detail = next(DSelectRecipeDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains("症状：脾胃虚弱 | 处方号：T001"));
        assertTrue(screen(detail), screen(detail).contains("甘草 | 10克 | 白术 | 12克 | 茯苓 | 12克"));
        // A template opened from this list can only be viewed, because its submit button is
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());

        recipes.findViewById(R.id.btn_right).performClick();
        DAddRecipeActivity add = next(DAddRecipeActivity.class);
        text(add, R.id.diagnosis, "血虚萎黄");
        herb(add, "当归", "12");
        add.findViewById(R.id.btn_submit).performClick();
        // The server's answer arrives later. After it, the add screen finishes and the new
        // template appears first in the list.
        waitFor("the template", () -> "处方添加成功".equals(toast()));
        assertTrue(add.isFinishing());
        resume(recipes);
        rows = list(recipes, 3);
        assertTrue(texts(row(rows, 0)), texts(row(rows, 0)).contains("症状：血虚萎黄"));
    }

    @Test
    public void deletingATemplateBySwipingAsksFirst() {
        doctorHome().findViewById(R.id.ll_d_recipe).performClick();
        DMyRecipeListActivity recipes = next(DMyRecipeListActivity.class);
        ListView rows = list(recipes, 2);
        swipe(rows, 0);
        // ly_no cancels, so both templates are still there.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ly_no).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        swipe(rows, 0);
        // ly_ok deletes; the list drops a row once the 删除成功 toast appears.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ly_ok).performClick();
        waitFor("the deletion", () -> "删除成功".equals(toast()));
        assertEquals(1, rows.getAdapter().getCount());
        // read again from the server
        resume(recipes);
        // After the reload only T001 remains, so T002 was deleted on the server too.
        rows = list(recipes, 1);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, 0)), texts(row(rows, 0)).contains("处方号：T001"));
    }

    @Test
    public void aPrescriptionNeedsADiagnosisAndHerbsWithGrams() {
        DWriteRecipeActivity write = writeForConsultation();
        View submit = write.findViewById(R.id.btn_submit);
        // The checks come in this order: diagnosis, then at least one herb, then a herb picked
        // from the suggestions, then grams entered.
        submit.performClick();
        assertEquals("请输入诊断", toast());
        text(write, R.id.diagnosis, "脾虚湿盛");
        submit.performClick();
        assertEquals("请添加药材", toast());
        // typed but not picked from the suggestions
        text(write, R.id.medicine, "甘草");
        text(write, R.id.metering, "10");
        write.findViewById(R.id.btn_add).performClick();
        assertEquals("请选择药材", toast());
        herb(write, "甘草", "");
        assertEquals("请输入药材量", toast());
        // The add button accepts "0" grams, but submit then refuses it and names the herb.
        herb(write, "甘草", "0");
        submit.performClick();
        assertEquals("请输入甘草的药材量", toast());
        // None of the refused submits sent order/openPrescription to the server.
        assertFalse(server.log().toString().contains("order/openPrescription"));
    }

    @Test
    public void theOrderTotalIsPriceTimesGramsAtTheShopTimesTheCount() {
        DWriteRecipeActivity write = writeForConsultation();
        // Waits for the five cities to load before the city picker is used.
        waitFor("the cities", () -> Constant.CITYLIST.size() == 5);
        text(write, R.id.diagnosis, "气虚");
        herb(write, "甘草", "10");
        herb(write, "人参", "2");
        assertEquals("1.30元", shown(write, R.id.txt_count2));
        write.findViewById(R.id.ll_shop).performClick();
        DSelectShopActivity shop = next(DSelectShopActivity.class);
        list(shop, 1);
        shop.findViewById(R.id.btn_city).performClick();
        // Switches the shop list to 北京, then waits for its two shops.
        click((ListView) shop.findViewById(R.id.city_listview), "北京");
        click(list(shop, 2), "同仁本草馆");
        resume(write);
        // the shop's prices: 10 g at 0.02 and 2 g at 0.45
        waitFor("the shop's prices", () -> "1.10元".equals(shown(write, R.id.txt_count2)));
        // The treatment count multiplies the whole order.
        text(write, R.id.et_treatment_num, "3");
        write.findViewById(R.id.btn_submit).performClick();
        next(DInquirySuccessPageActivity.class).findViewById(R.id.btn_back).performClick();
        // (1.10 + decoction 5.00) x 3
        View order = row(list(next(DMyOrderActivity.class), 1), 0);
        // (1.10 + 5.00) × 3 = 6.10 × 3 = 18.30.
        assertTrue(texts(order), texts(order).contains("价格：18.30元"));
    }
}
