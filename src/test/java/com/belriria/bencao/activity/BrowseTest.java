/*
 * Walks the browsing screens opened from the home screen's tiles and checks the rows and details
 * that the server's data fills in. List screens are reached through their pull-to-refresh
 * wrappers, and rows are clicked by position through the adapter. Waits poll the visible text of
 * the screen, since rows arrive from background requests. Pull gestures are sent as raw touch
 * events. The located city is changed only through a system property, which is cleared after each
 * test.
 */
package com.belriria.bencao.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.config.Constant;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing from the home screen: information and shops, common diseases, the herb catalogue, medicinal points. */
public class BrowseTest extends AppTest {

    @After
    public void backToBeijing() {
        // Removes any city override so the next test starts from the default location again.
        System.clearProperty("bencao.location.city");
    }

    /** Opens a tile of the home screen, once it has the cities. */
    private static <T extends Activity> T tile(int id, Class<T> cls) {
        MainActivity main = HomeTest.home();
        // Tiles are opened only after the static city list holds its five entries, so screens that
        // read the list find it filled.
        waitFor("the cities", () -> Constant.CITYLIST.size() == 5);
        return tile(main, id, cls);
    }

    private static <T extends Activity> T tile(MainActivity main, int id, Class<T> cls) {
        main.findViewById(id).performClick();
        return next(cls);
    }

    private static AbsListView list(Activity activity, int id) {
        // The id names the PullToRefreshBase wrapper. The rows live in the list view it wraps.
        return ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
    }

    /** Waits until the screen shows the text (the list's rows come from the server). */
    private static void shows(final Activity activity, final String text) {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // screen() collects only visible text, so text in hidden rows or placeholders does
                // not count.
                return screen(activity).contains(text);
            }
        });
    }

    private static void click(AdapterView<?> list, int position) {
        // The adapter builds the row view that is passed, so the item-click listener gets a view
        // whether or not the list has laid that row out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Drags the list up from its end and lets go, as a finger would. */
    private static void pullUp(PullToRefreshBase<?> view) {
        AbsListView list = view.getRefreshableView();
        // The list is first moved to its last row, and 100 ms of looper time let the selection
        // settle before the drag.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The press lands at mid-height, and the moves go 50 and then 400 pixels above it. For a
        // height of 800, y goes from 400 to 350 and then to 0, an upward drag.
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // All four events share one timestamp and an x of 10.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, y - e[1], 0));
        }
    }

    private static String map(Activity from, int id) {
        from.findViewById(id).performClick();
        DrugPointMapActivity map = next(DrugPointMapActivity.class);
        // Returns the URL the map screen loaded into its WebView. Callers check that it carries
        // the encoded address.
        return shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void informationShowsTheShopsOfTheCityAndTheArticles() {
        InformationActivity info = tile(R.id.ll_info, InformationActivity.class);
        // InformationActivity shows its tab screens through its LocalActivityManager. The current
        // one here is the tab shown first, the shops.
        Activity shops = info.getLocalActivityManager().getCurrentActivity();
        shows(shops, "本草工坊(海淀店)");
        assertTrue(screen(shops).contains("同仁本草馆(东城店)"));
        // A shop from another city must not be listed.
        assertFalse(screen(shops).contains("沪上本草堂"));
        click((AdapterView<?>) list(shops, R.id.listview), 1);
        ShopDetailActivity shop = next(ShopDetailActivity.class);
        assertTrue(screen(shop).contains("010-64000001"));
        // Uri.encode gives the address in the form it takes inside the loaded URL.
        assertTrue(map(shop, R.id.tv_address).contains(Uri.encode("北京市北京东城区东直门内大街20号")));

        info.findViewById(R.id.d_my_order_2).performClick();
        Activity experts = info.getLocalActivityManager().getCurrentActivity();
        shows(experts, "小儿积食怎么办");
        click((AdapterView<?>) list(experts, R.id.listview), 1);
        InfoDetailActivity article = next(InfoDetailActivity.class);
        assertEquals("http://127.0.0.1:" + server.port() + "/bencao/info/N15",
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheEndSaysSo() {
        InformationActivity info = tile(R.id.ll_info, InformationActivity.class);
        info.findViewById(R.id.d_my_order_1).performClick();
        final Activity food = info.getLocalActivityManager().getCurrentActivity();
        final AbsListView rows = list(food, R.id.listview);
        // The first page gives eleven rows and one pull-up adds two more. The second pull-up loads
        // an empty page that adds nothing.
        waitFor("the first page", () -> rows.getAdapter().getCount() == 11);
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) food.findViewById(R.id.listview);
        pullUp(pull);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 13);
        pullUp(pull);
        // Waits for the loading text to disappear, then checks that the empty page left the count
        // at thirteen.
        waitFor("the empty page", () -> !screen(food).contains("正在加载"));
        assertEquals(13, rows.getAdapter().getCount());
        // A pull-up past the end keeps the old rows and shows the no-more-data text.
        pullUp(pull);
        assertTrue(screen(food).contains("山药小米粥"));
        assertTrue(screen(food).contains("没有更多数据了"));
    }

    @Test
    public void aCityWithoutShopsShowsNoData() {
        // Set before the screens start, so the shops tab sees the overridden city. The @After
        // method clears it.
        System.setProperty("bencao.location.city", "南昌");
        InformationActivity info = tile(R.id.ll_info, InformationActivity.class);
        Activity shops = info.getLocalActivityManager().getCurrentActivity();
        shows(shops, "暂无数据");
    }

    @Test
    public void commonDiseasesByCategoryAndByName() {
        CommonDiseaseActivity diseases = tile(R.id.ll_disease, CommonDiseaseActivity.class);
        shows(diseases, "咳嗽");
        assertTrue(screen(diseases).contains("妇儿疾病"));
        // Choosing the second category replaces the disease list, so the first category's entry
        // disappears.
        click((AdapterView<?>) diseases.findViewById(R.id.listview_left), 1);
        shows(diseases, "高血压");
        assertFalse(screen(diseases).contains("咳嗽"));
        ((TextView) diseases.findViewById(R.id.et_search)).setText("糖");
        diseases.findViewById(R.id.img_search).performClick();
        shows(diseases, "\"糖\"的搜索结果");
        // The search header can show before the rows change, so the new rows are awaited
        // separately.
        waitFor("the search", () -> screen(diseases).contains("糖尿病") && !screen(diseases).contains("高血压"));
        click((AdapterView<?>) list(diseases, R.id.listview_right), 1);
        DiseaseDetailActivity detail = next(DiseaseDetailActivity.class);
        assertTrue(screen(detail).contains("中医称消渴，宜益气养阴。"));
        assertTrue(screen(detail).contains("2024-05-01"));
    }

    @Test
    public void aSearchWithNoMatchShowsNoData() {
        CommonDiseaseActivity diseases = tile(R.id.ll_disease, CommonDiseaseActivity.class);
        shows(diseases, "咳嗽");
        ((TextView) diseases.findViewById(R.id.et_search)).setText("头痛");
        diseases.findViewById(R.id.img_search).performClick();
        shows(diseases, "暂无数据");
        assertFalse(screen(diseases).contains("咳嗽"));
    }

    @Test
    public void theHerbCatalogueOpensAHerb() {
        MedicineMapActivity herbs = tile(R.id.ll_map, MedicineMapActivity.class);
        shows(herbs, "川芎");
        // The catalogue grid holds exactly eight herbs.
        assertEquals(8, list(herbs, R.id.gridview).getAdapter().getCount());
        click((AdapterView<?>) list(herbs, R.id.gridview), 1);
        MedicineDetailActivity herb = next(MedicineDetailActivity.class);
        assertTrue(screen(herb).contains("当归"));
        assertTrue(screen(herb).contains("补血活血，调经止痛。"));
    }

    @Test
    public void medicinalPointsOfTheChosenCity() {
        MedicinalPointActivity points = tile(R.id.ll_shop, MedicinalPointActivity.class);
        shows(points, "福田药点");
        points.findViewById(R.id.btn_city).performClick();
        // Row 0 of the city picker switches to that city's points, replacing the ones first shown.
        click((AdapterView<?>) points.findViewById(R.id.city_listview), 0);
        shows(points, "朝阳门药点");
        assertTrue(screen(points).contains("东直门药点"));
        assertFalse(screen(points).contains("福田药点"));
        click((AdapterView<?>) list(points, R.id.listview), 1);
        MedicinalPointDetailActivity point = next(MedicinalPointDetailActivity.class);
        assertTrue(screen(point).contains("010-64100001"));
        assertTrue(map(point, R.id.tv_address).contains(Uri.encode("北京市北京东城区东直门外大街8号")));
    }

    @Test
    public void pullingDownReloadsThePointsAlsoAfterAFailedReload() throws Exception {
        MedicinalPointActivity points = tile(R.id.ll_shop, MedicinalPointActivity.class);
        shows(points, "福田药点");
        // Offline, a pull-down reload fails and shows the retry text. Back online, another
        // pull-down must load the points again.
        OrdersTest.offline(() -> {
            OrdersTest.pull(points, 1000);
            shows(points, "加载失败，点击重试");
        });
        OrdersTest.pull(points, 1000);
        shows(points, "福田药点");
    }

    @Test
    public void theChosenCityIsKeptAndACityWithoutPointsShowsNoData() {
        MainActivity main = HomeTest.home();
        waitFor("the cities", () -> Constant.CITYLIST.size() == 5);
        MedicinalPointActivity points = tile(main, R.id.ll_shop, MedicinalPointActivity.class);
        shows(points, "福田药点");
        points.findViewById(R.id.btn_city).performClick();
        // The city at row 3 has no points, so the list shows the no-data text.
        click((AdapterView<?>) points.findViewById(R.id.city_listview), 3);
        shows(points, "暂无数据");
        // Leaves the screen. Reopening it from the same MainActivity must keep the chosen city on
        // the button and in the list.
        points.findViewById(R.id.btn_left).performClick();
        MedicinalPointActivity again = tile(main, R.id.ll_shop, MedicinalPointActivity.class);
        shows(again, "暂无数据");
        assertEquals("广州", ((TextView) again.findViewById(R.id.btn_city)).getText().toString());
    }
}
