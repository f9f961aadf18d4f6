/*
 * Exercises the member's main screen under Robolectric: a member login, banners and cities loaded
 * from the test server, the five tiles, the eight drawer items, the double-back exit and the QR
 * scan. opened() reads the intent of the next started activity from the application's shadow, so
 * each click is checked by its target class without that screen being run. The scan tests hand the
 * scanner a picture through the bencao.camera.image system property, which noPicture clears after
 * each test so no picture carries over.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.config.Constant;
import com.belriria.utils.widgets.banner.BannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's home: banners, cities, tiles, drawer, leaving, and the QR scan. */
public class HomeTest extends AppTest {

    /**
     * The false tells login this is the member, not the doctor.
     */
    static MainActivity home() {
        StartTest.login(MEMBER, PASSWORD, false);
        return next(MainActivity.class);
    }

    /** The class of the screen the app asked to open last. */
    private static String opened() {
        // getNextStartedActivity takes the oldest start not yet read, so each call checks the
        // screen opened by the click just before it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @After
    public void noPicture() {
        // Runs after each test, even a failed one, so a picture set by one scan test never reaches
        // the next test.
        System.clearProperty("bencao.camera.image");
    }

    @Test
    public void homeShowsTheServersBannersAndCitiesAndOpensEveryScreen() {
        // CITYLIST is static and outlives a test, so it is emptied first for the size-5 check to
        // count only this load.
        Constant.CITYLIST.clear();
        final MainActivity main = home();
        final BannerView banner = (BannerView) main.findViewById(R.id.adgallery);
        // The banners count as loaded when the adapter holds two and the first view's bitmap is 64
        // pixels wide, the size of the server's image.
        waitFor("the banners from the server", () -> banner.getAdapter().getCount() == 2
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 64);
        waitFor("the cities", () -> Constant.CITYLIST.size() == 5);
        assertEquals("深圳", Constant.CITYLIST.get(2).getCity());

        int[] tiles = {R.id.ll_doctor, R.id.ll_shop, R.id.ll_info, R.id.ll_disease, R.id.ll_map};
        Class<?>[] screens = {DoctorInquiryActivity.class, MedicinalPointActivity.class, InformationActivity.class,
                CommonDiseaseActivity.class, MedicineMapActivity.class};
        // tiles and screens are paired by index, as are the drawer positions and items below.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), opened());
        }
        // MyActivity is expected at both position 0 and position 6, so two drawer entries open the
        // same screen.
        Class<?>[] items = {MyActivity.class, SweepActivity.class, MyInquiryActivity.class, MyRecipeActivity.class,
                MyOrderActivity.class, MyAccountActivity.class, MyActivity.class, AppSystemSetActivity.class};
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < items.length; i++) {
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            assertEquals(items[i].getName(), opened());
        }
        // the head row's view, scrolled away, comes back for a menu row
        View row = drawer.getAdapter().getView(1, drawer.getAdapter().getView(0, null, drawer), drawer);
        // Row 1 is the scan entry; given row 0's view as convertView, the adapter must still bind
        // the menu row's name.
        assertEquals("扫一扫", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // The first back only shows a toast and keeps the screen; the second within the app's
        // window finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出系统", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Scans with the camera's picture; the home screen gets the scanner's answer as the system would hand it. */
    private static void scan(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        // The scan starts for a result; its intent is caught here and launched by hand, so
        // SweepActivity runs under the test's control.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SweepActivity sweep = launch(SweepActivity.class, intent);
        assertEquals("扫一扫", ((TextView) sweep.findViewById(R.id.app_title_context)).getText().toString());
        assertTrue(screen(sweep).contains("提示：对准扫描二维码"));
        // With a picture given, the scanner reads it and finishes during launch; its result code
        // and intent are handed back to main as the system would.
        assertTrue(sweep.isFinishing());
        ShadowActivity result = shadowOf(sweep);
        shadowOf(main).receiveResult(intent, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void scanningAQrCodeShowsItsText() throws Exception {
        // Encodes the text as a 200 by 200 QR matrix, paints set modules black and the rest white,
        // and saves it as a temporary PNG for the scanner.
        BitMatrix matrix = new QRCodeWriter().encode("http://fir.im/bencaov1?doctorNo=D001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("scan", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        System.setProperty("bencao.camera.image", png.getPath());

        MainActivity main = home();
        scan(main);
        SweepResultActivity result = next(SweepResultActivity.class);
        assertTrue(screen(result).contains("http://fir.im/bencaov1?doctorNo=D001"));
    }

    @Test
    public void aPictureWithoutAQrCodeOrNoPictureSaysSo() {
        MainActivity main = home();
        // A banner picture holds no QR code, so the scan finds nothing.
        System.setProperty("bencao.camera.image", new File("stubs/server/upload/img/banner1.png").getAbsolutePath());
        scan(main);
        assertEquals("没有扫描到结果 请对准重试！", toast());
        // The second scan runs with no picture at all and must give the same toast;
        // ShadowToast.reset makes toast() read the new toast rather than the first.
        System.clearProperty("bencao.camera.image");
        ShadowToast.reset();
        scan(main);
        assertEquals("没有扫描到结果 请对准重试！", toast());
    }
}
