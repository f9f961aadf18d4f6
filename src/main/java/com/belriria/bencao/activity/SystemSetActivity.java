/*
 * Message-notification settings screen, where the vibration and sound checkboxes are stored
 * together as one integer under "notification_flag" in the AppCore settings. initView reads the
 * flag back into the two boxes when the screen opens. A click on either box rewrites the flag from
 * both current states. The online and invisible boxes are only kept opposite to each other in the
 * click handler and are not saved here.
 */
package com.belriria.bencao.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 系统设置消息通知界面
 *
 */
@ContentView(R.layout.activity_system_set)
@SuppressLint("NewApi")
public class SystemSetActivity extends BaseActivity {
    @ViewInject(R.id.cb_sound)
    private CheckBox cb_sound;
    @ViewInject(R.id.cb_vibration)
    private CheckBox cb_vibration;
    @ViewInject(R.id.cb_online)
    private CheckBox cb_online;
    @ViewInject(R.id.cb_invisible)
    private CheckBox cb_invisible;

    @SuppressWarnings("deprecation")
    @OnClick({R.id.cb_online, R.id.cb_invisible, R.id.cb_vibration, R.id.cb_sound})
    private void setOnclick(View view) {
        switch (view.getId()) {
            case R.id.cb_online:
                // The click has already toggled the box, so its new state drives the partner to
                // the opposite: unchecking online checks invisible, and checking it unchecks
                // invisible.
                cb_invisible.setChecked(!cb_online.isChecked() ? true : false);
                break;
            case R.id.cb_invisible:
                // Mirror of the case above, so the two boxes never end a click both checked or
                // both unchecked.
                cb_online.setChecked(!cb_invisible.isChecked() ? true : false);
                break;
            case R.id.cb_vibration:
                // Both boxes recompute the flag from the pair rather than from the clicked box
                // alone, so the stored value reflects both after each click.
                setNotificationFlag();
                break;
            case R.id.cb_sound:
                setNotificationFlag();
                break;
        }
    }

    /**
     * Stored flag: -1 means vibration and sound, 2 vibration only, 1 sound only, 0 neither.
     */
    private void setNotificationFlag() {
        // The combined case must be tested first, since either single-box branch would otherwise
        // catch it; for example, both boxes checked stores -1, not 2.
        if (cb_vibration.isChecked() && cb_sound.isChecked()) {
            AppCore.getInstance().getSetting().putInt("notification_flag", -1);
        } else if (cb_vibration.isChecked()) {
            AppCore.getInstance().getSetting().putInt("notification_flag", 2);
        } else if (cb_sound.isChecked()) {
            AppCore.getInstance().getSetting().putInt("notification_flag", 1);
        } else {
            AppCore.getInstance().getSetting().putInt("notification_flag", 0);
        }
    }

    @Override
    protected void initHead() {
        setTitle(R.string.system_set_message_notification);
        setLeftBack();

    }

    @Override
    protected void initView() {
        // -1 is also the default, so with nothing saved both boxes start checked.
        int flag = AppCore.getInstance().getSetting().getInt("notification_flag", -1);
        if (flag == -1) {
            cb_vibration.setChecked(true);
            cb_sound.setChecked(true);
        } else if (flag == 2) {
            cb_vibration.setChecked(true);
            cb_sound.setChecked(false);
        } else if (flag == 1) {
            cb_vibration.setChecked(false);
            cb_sound.setChecked(true);
        } else if (flag == 0) {
            cb_vibration.setChecked(false);
            cb_sound.setChecked(false);
        }
    }

    @Override
    protected void apiMessage(int what) {
    }

}
