/*
 * Covers the doctor's account screens: a relaunch that logs in again, a profile edit whose address
 * comes from the map, and the settings. The personal helper opens the profile and waits until the
 * doctor's name is filled in. The map test sets the phone's location through system properties and
 * clears them in a finally block. It reaches the map's private click listener and location client
 * by reflection. Results are checked on screen, through DoctorHomeTest.api against the local
 * server, and in server.log(), which records logins and feedback.
 */
package com.belriria.bencao.activity.doctor;

import android.app.ActivityThread;
import android.text.InputType;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belriria.bencao.AppTest;
import com.belriria.bencao.R;
import com.belriria.bencao.activity.AppExtensionActivity;
import com.belriria.bencao.activity.AppSystemSetActivity;
import com.belriria.bencao.activity.FeedbackActivity;
import com.belriria.bencao.activity.StartTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.belriria.bencao.activity.AccountsTest.clickForToast;
import static com.belriria.bencao.activity.AccountsTest.deliver;
import static com.belriria.bencao.activity.AccountsTest.edit;
import static com.belriria.bencao.activity.AccountsTest.qr;
import static com.belriria.bencao.activity.AccountsTest.text;
import static com.belriria.bencao.activity.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's account: a new start logs in again, the profile (address from the map) and the settings. */
public class DoctorAccountTest extends AppTest {

    private static DMyPersonalActivity personal(DMainActivity main) {
        main.findViewById(R.id.ll_d_personal).performClick();
        final DMyPersonalActivity personal = next(DMyPersonalActivity.class);
        // The name view stays empty until the doctor's info arrives, so an empty name means the
        // profile has not loaded yet.
        waitFor("doctor/info", () -> !text(personal, R.id.tv_name).isEmpty());
        return personal;
    }

    @Test
    public void aNewStartLogsTheDoctorInAgain() {
        StartTest.login(DOCTOR, PASSWORD, true);
        next(DMainActivity.class);
        // The second start() is a relaunch with no login form; the doctor's home is expected to
        // open directly.
        start();
        assertEquals("张仲文", text(next(DMainActivity.class), R.id.tv_name));
        // Exactly two doctor-login lines in the server log, one for each launch, show that the
        // relaunch logged in again with the saved details.
        assertEquals(2, server.log().stream().filter(l -> l.equals("LOGIN doctor " + DOCTOR)).count());
    }

    @Test
    public void doctorEditsTheProfileWithAnAddressFromTheMap() throws Exception {
        StartTest.login(DOCTOR, PASSWORD, true);
        DMainActivity main = next(DMainActivity.class);
        DMyPersonalActivity personal = personal(main);
        // qr reads the content of the QR image, which must be the link carrying the doctor number
        // D001.
        assertEquals("http://fir.im/bencaov1?doctorNo=D001", qr(personal, R.id.iv_qr_code));
        personal.findViewById(R.id.txt_edit).performClick();
        DMyPersonalEditActivity form = next(DMyPersonalEditActivity.class);
        assertEquals("北京中医医院", text(form, R.id.tv_hospital));
        // The edit helper opens the hospital editor from the form with the new value "本草国医馆".
        DMyPersonalEditContentActivity hospital = edit(form, R.id.ry_hospital, DMyPersonalEditContentActivity.class, "本草国医馆");
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as multi-line are
        // ignored and the field must be plain text, not a number or phone field.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) hospital.findViewById(R.id.edit_content)).getInputType() & InputType.TYPE_MASK_CLASS);
        System.setProperty("bencao.location.city", "杭州"); // the phone is in Hangzhou; the doctor's stored point in Beijing
        System.setProperty("bencao.location.lat", "30.2741");
        System.setProperty("bencao.location.lng", "120.1551");
        try {
            form.findViewById(R.id.ry_address).performClick();
            final AppBaiDuMapActivity map = next(AppBaiDuMapActivity.class);
            // Before any tap, the map shows the address of the doctor's stored point in Beijing,
            // not of the phone's location.
            waitFor("the address of the stored point", () -> text(map, R.id.text_area).equals("北京市北京"));
            // The map's click listener has no public getter, so reflection reads BaiduMap's
            // private field and calls it directly, as a tap would.
            Field tap = BaiduMap.class.getDeclaredField("onMapClickListener"); // a tap near Hangzhou
            tap.setAccessible(true);
            ((BaiduMap.OnMapClickListener) tap.get(((MapView) map.findViewById(R.id.bmapView)).getMap())).onMapClick(new LatLng(30.26, 120.13));
            waitFor("the address of the tapped point", () -> text(map, R.id.text_area).equals("浙江省杭州"));
            type(map, R.id.edit_detail_area, "西湖区文三路88号");
            map.findViewById(R.id.btn_right).performClick();
            // Confirming the map sets result code 200, and deliver passes that result back to the
            // form.
            assertEquals(200, shadowOf(map).getResultCode());
            deliver(form, map);
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(map);
            Field gps = AppBaiDuMapActivity.class.getDeclaredField("mLocClient");
            gps.setAccessible(true);
            assertFalse("location still running after the map closed", ((LocationClient) gps.get(map)).isStarted());
        } finally {
            System.clearProperty("bencao.location.city");
            System.clearProperty("bencao.location.lat");
            System.clearProperty("bencao.location.lng");
        }
        // The form's address is the area from the tap followed by the typed detail.
        assertEquals("浙江省杭州西湖区文三路88号", text(form, R.id.tv_address));
        assertEquals("修改成功", clickForToast(form, R.id.btn_submit));
        DMyPersonalActivity again = personal(main);
        assertEquals("本草国医馆", text(again, R.id.edit_hospital));
        assertEquals("浙江省杭州西湖区文三路88号", text(again, R.id.edit_area));
        // The doctor list by city now finds D001 under Hangzhou and not under Beijing, so saving
        // the address moved the doctor.
        assertTrue(DoctorHomeTest.api("doctor/list", "city", "杭州").toString().contains("D001"));
        assertFalse(DoctorHomeTest.api("doctor/list", "city", "北京").toString().contains("D001"));
    }

    @Test
    public void doctorSettings() throws Exception {
        StartTest.login(DOCTOR, PASSWORD, true);
        // The profile's right button opens the system settings.
        personal(next(DMainActivity.class)).findViewById(R.id.btn_right).performClick();
        AppSystemSetActivity set = next(AppSystemSetActivity.class);
        set.findViewById(R.id.ly_system_set_feedback).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        type(feedback, R.id.edit_content, "处方模板希望能分类");
        assertEquals("感谢您提出的宝贵意见,我们会尽快处理", clickForToast(feedback, R.id.btn_submit));
        // The feedback reaches the server, logged with the doctor's mobile number and the text.
        assertTrue(server.log().contains("ADVICE " + DOCTOR + " 处方模板希望能分类"));
        set.findViewById(R.id.ly_system_set_extension).performClick();
        assertEquals("http://fir.im/bencaov1?doctorNo=D001", qr(next(AppExtensionActivity.class), R.id.view_iv_qr_code));
    }
}
