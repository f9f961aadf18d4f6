/*
 * Gives the app's TabActivity screens a shared start-up, waiting dialog and header helpers.
 * onCreate closes any earlier instance of the same class (except two named screens), registers
 * with AppManager, injects views, builds one progress dialog, then calls initHead and initView in
 * that order. Messages sent to handler reach apiMessage by their what code. The header helpers
 * fill the title and the btn_left/btn_right FButtons of the subclass layout.
 */
package com.belriria.bencao.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.interfaces.WaitingProcessInterface;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * TabActivity 基类
 */
public abstract class BaseTabActivity extends TabActivity implements WaitingProcessInterface {

    /**
     * Private, so subclasses reach the dialog only through showProgressDialog and
     * dismissProgressDialog; all three fields are set once in onCreate.
     */
    private ProgressDialog progressDialog;
    private TextView progressMessage;
    private View progressView = null;

    /**
     * Created with the activity, so it handles messages on that thread; only each message's what
     * code reaches apiMessage.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            apiMessage(msg.what);
        }
    };

    protected abstract void apiMessage(int what);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 除AppListActivity和GuidePageActivity外，其他页面先关闭之前打开的同类页面实例。
        if (!"AppListActivity".equals(this.getClass().getSimpleName()) && !"GuidePageActivity".equals(this.getClass().getSimpleName())) {
            // Runs before addActivity, so only earlier instances of this class are closed, never
            // the one being created.
            AppManager.getInstance().killActivity(this.getClass());
        }
        // Must precede super.onCreate and any setContentView, because window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getInstance().addActivity(this);
        ViewUtils.inject(this);
        LogUtils.i("onCreate");
        //初始化组件
        if (progressDialog == null) {
            // Back press and outside touches cannot close it; only dismissProgressDialog or
            // onDestroy do.
            progressDialog = new ProgressDialog(BaseTabActivity.this, R.style.LodingDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressView = this.getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
            progressMessage = (TextView) progressView.findViewById(R.id.tv_loading);
        }

        // Hooks run after injection and after the dialog exists, so initView may already show it.
        initHead();
        initView();
    }



    protected abstract void initHead();


    protected abstract void initView();

    /**
     * 显示请等待对话框方法
     */
    @Override
    public void showProgressDialog() {
        hideKeyboard();
        showProgressDialog("");
    }

    /**
     * 显示指定提示信息的对话框方法
     *
     * @param message 提示信息
     */
    @Override
    public void showProgressDialog(CharSequence message) {
        hideKeyboard();
        if (progressMessage != null) {
            progressMessage.setText(message);
        }
        // Depends on onCreate having run; a call while the dialog is showing only updates the
        // text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show because ProgressDialog installs its own layout when first shown, and
            // this replaces it.
            progressDialog.setContentView(progressView);
        }
    }

    /**
     * 关闭等待对话框方法
     */
    @Override
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it is not left on a destroyed activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag, int resLabel, int resIcon, final Intent content) {
        // Combines the tag, label string, icon drawable and the Intent the tab launches into one
        // TabSpec.
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes this activity's context, and views inflated through it, through
        // CalligraphyContextWrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // 设置 Android Activity 的 Title
    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.app_title_context);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title.toString());
    }

    // 设置 Android Activity 的 Title
    public void setTitle(int title_id) {
        // Overrides Activity.setTitle(int), so resource titles go to the header TextView, which
        // the layout must contain.
        setTitle(getResources().getString(title_id));
    }

    /**
     * 公共头部左边按钮的点击返回事件
     */
    public void setLeftBack() {
        // A click hides the keyboard and closes the top activity through AppManager rather than
        // calling finish.
        setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                AppManager.getInstance().killTopActivity();
            }
        });
    }

    /**
     * 右上角只带一个按钮的按钮控件的设定和响应。
     */
    public void setRightBtn(int imgResId, String content, View.OnClickListener click) {
        setRightBtn(R.id.btn_right, imgResId, content, click);
    }

    public void setRightBtn(int resId, int imgResId, String content, View.OnClickListener click) {
        FButton ivs = (FButton) findViewById(resId);
        ivs.setVisibility(View.VISIBLE);
        // Icon id 0 clears any icon; setBounds is needed because setCompoundDrawables draws
        // nothing without bounds.
        if (imgResId != 0) {
            Drawable nav_up = getResources().getDrawable(imgResId);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            ivs.setCompoundDrawables(nav_up, null, null, null);// 设定Button的左图标
        } else {
            ivs.setCompoundDrawables(null, null, null, null);
        }
        if (content == null) {// 按钮文字设定
            ivs.setText("");
        } else {
            ivs.setText(content);
        }
        ivs.setOnClickListener(click);
    }

    /**
     * 左 上角只带一个按钮的按钮控件的设定和响应。
     */
    public void setLeftBtn(int resId, int imgResId, String content, View.OnClickListener click) {
        // Same steps as setRightBtn, with the button id always given by the caller.
        FButton ivs = (FButton) findViewById(resId);
        ivs.setVisibility(View.VISIBLE);
        if (imgResId != 0) {
            Drawable nav_up = getResources().getDrawable(imgResId);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            ivs.setCompoundDrawables(nav_up, null, null, null);// 设定Button的左图标
        } else {
            ivs.setCompoundDrawables(null, null, null, null);
        }
        if (content == null) {// 按钮文字设定
            ivs.setText("");
        } else {
            ivs.setText(content);
        }
        ivs.setOnClickListener(click);
    }


    /**
     * 新版本头部设定
     */
    public void setHeaderPanelThemW(int leftImg, String leftStr, int rightImg, String rightStr) {

        // Needs btn_left, btn_right and app_title_context in the layout; existing click listeners
        // stay in place.
        FButton leFButton = (FButton) findViewById(R.id.btn_left);
        FButton rightButton = (FButton) findViewById(R.id.btn_right);
        TextView title = (TextView) findViewById(R.id.app_title_context);

        leFButton.setVisibility(View.VISIBLE);
        if (leftImg != 0) {
            Drawable nav_up = getResources().getDrawable(leftImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            leFButton.setCompoundDrawables(nav_up, null, null, null);// 设定Button的左图标
        } else {
            leFButton.setCompoundDrawables(null, null, null, null);
        }
        leFButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        leFButton.setTextColor(getResources().getColor(android.R.color.white));
        if (leftStr == null) {// 按钮文字设定
            leFButton.setText("");
        } else {
            leFButton.setText(leftStr);
        }

        rightButton.setVisibility(View.VISIBLE);
        if (rightImg != 0) {
            Drawable nav_up = getResources().getDrawable(rightImg);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            // The right button's icon also sits to the left of its text.
            rightButton.setCompoundDrawables(nav_up, null, null, null);// 设定Button的左图标
        } else {
            rightButton.setCompoundDrawables(null, null, null, null);
        }
        rightButton.setButtonColor(getResources().getColor(android.R.color.transparent));
        rightButton.setTextColor(getResources().getColor(android.R.color.white));
        if (rightStr == null) {// 按钮文字设定
            rightButton.setText("");
        } else {
            rightButton.setText(rightStr);

        }
        title.setTextColor(getResources().getColor(android.R.color.white));
    }


    /**
     * 将本地图片资源转换成位图
     *
     * @param resId   图片资源ID
     */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the decoded image.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        try (InputStream is = context.getResources().openRawResource(resId)) {
            // Null when decoding fails or closing the stream throws an IOException.
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view getCurrentFocus is null; the exception is caught, so nothing
            // happens.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the framework call; subclasses can override it to hook in.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
