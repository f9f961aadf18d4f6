/*
 * Gives the app's FragmentActivity screens their shared start-up, waiting dialog, header, image
 * and logout behaviour. onCreate closes any earlier instance of the same class (except two named
 * screens), registers with AppManager, injects views, builds one progress dialog, then calls the
 * subclass's initHead and initView in that order. Messages sent to handler reach the subclass's
 * apiMessage by their what code. The header helpers fill the title and the btn_left/btn_right
 * FButtons of the subclass layout. Logout runs goToLoginByInvalid, then clearData, then goToLogin.
 * onResume and onPause report page start and end to MobclickAgent under the class's simple name.
 */
package com.belriria.bencao.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.LoginActivity;
import com.belriria.bencao.bean.AppDoctorBean;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.holder.EmojiXmlParserHandler;
import com.belriria.bencao.interfaces.WaitingProcessInterface;
import com.belriria.bencao.tencent.EmojiInfo;
import com.belriria.bencao.tencent.EmojiUtil;
import com.belriria.bencao.tencent.PushUtil;
import com.belriria.bencao.tencent.TLSHelper;
import com.belriria.bencao.tencent.UserInfoManagerNew;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.calligraphy.CalligraphyContextWrapper;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.tabhost.AnimationTabHost;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.TIMManager;
import com.tencent.tls.service.TLSService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Activity 基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements WaitingProcessInterface {

    /**
     * Built once in onCreate: progressView is the inflated custom_load_dialog layout, installed as
     * the dialog content when it is shown, and progressMessage is its tv_loading label, which
     * showProgressDialog rewrites.
     */
    protected ProgressDialog progressDialog;
    protected TextView progressMessage;
    protected View progressView = null;
    /**
     * Kept in a field so the click listener created in goToLoginByInvalid can dismiss the same
     * dialog it belongs to.
     */
    protected AppTipDialog appTipDialog;
    protected AppResponse appApiResponse;

    /**
     * Created when the activity is constructed, so it handles messages on that thread; only each
     * message's what code reaches apiMessage, and its arg and obj fields are dropped.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            apiMessage(msg.what);
        }
    };

    /**
     * Receives the what code of every message sent to handler; subclasses branch on it.
     */
    protected abstract void apiMessage(int what);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 除AppListActivity和GuidePageActivity外，其他页面先关闭之前打开的同类页面实例。
        if (!"AppListActivity".equals(this.getClass().getSimpleName()) && !"GuidePageActivity".equals(this.getClass().getSimpleName())) {
            // Runs before addActivity below, so the instance being created is not yet registered
            // and only earlier instances of this class are closed.
            AppManager.getInstance().killActivity(this.getClass());
        }
        // Must come before super.onCreate and any setContentView, because window features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Leaves the window without a background, so each screen's layout has to paint its own.
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getInstance().addActivity(this);
        // Injection comes before initHead and initView so fields bound by ViewUtils are ready when
        // the subclass hooks use them.
        ViewUtils.inject(this);
        LogUtils.i("onCreate");
        //初始化组件
        if (progressDialog == null) {
            // Back press and outside touches cannot close it; only dismissProgressDialog or
            // onDestroy do.
            progressDialog = new ProgressDialog(BaseFragmentActivity.this, R.style.LodingDialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressView = this.getLayoutInflater().inflate(R.layout.custom_load_dialog, null);
            progressMessage = (TextView) progressView.findViewById(R.id.tv_loading);
        }

        // Subclass hooks run last, after the dialog exists, so initView may already call
        // showProgressDialog; initHead always runs before initView.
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
        // The empty message clears any text a previous call left on the label.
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
        // Depends on onCreate having run, since progressDialog is used without a null check; a
        // call while the dialog is already showing only updates the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show because ProgressDialog installs its own layout when first shown;
            // replacing it afterwards puts the custom_load_dialog view in its place.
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
        // Closes a dialog that is still showing so it is not left attached to a destroyed
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Combines the tag, a label string and an icon drawable from resources, and the Intent the tab
     * launches, into one TabSpec.
     */
    protected TabHost.TabSpec buildTabSpec(AnimationTabHost mTabHost, String tag, int resLabel, int resIcon, final Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper, so views inflated through this
        // activity pass through that wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // 设置 Android Activity 的 Title
    public void setTitle(String title) {
        // Needs the current layout to contain app_title_context; the view is made visible because
        // the layout may start it hidden.
        TextView tvTitle = (TextView) findViewById(R.id.app_title_context);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title.toString());
    }

    // 设置 Android Activity 的 Title
    public void setTitle(int title_id) {
        // Overrides Activity.setTitle(int), so resource-id titles also go to the header TextView
        // instead of the window title.
        setTitle(getResources().getString(title_id));
    }

    /**
     * 公共头部左边按钮的点击返回事件
     */
    public void setLeftBack() {
        // Uses the left_back icon with empty text; a click hides the keyboard and closes the top
        // activity through AppManager rather than calling finish.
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
        // Targets the default btn_right header button.
        setRightBtn(R.id.btn_right, imgResId, content, click);
    }

    public void setRightBtn(int resId, int imgResId, String content, View.OnClickListener click) {
        FButton ivs = (FButton) findViewById(resId);
        ivs.setVisibility(View.VISIBLE);
        // Icon id 0 means no icon and clears any icon set earlier; setBounds is needed because
        // setCompoundDrawables draws nothing for a drawable without bounds.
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
        // Replaces any listener set earlier; passing null leaves the button with none.
        ivs.setOnClickListener(click);
    }

    /**
     * 左 上角只带一个按钮的按钮控件的设定和响应。
     */
    public void setLeftBtn(int resId, int imgResId, String content, View.OnClickListener click) {
        // Same steps as setRightBtn, but with no default id: the caller always names the button.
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

        // Needs btn_left, btn_right and app_title_context in the layout; click listeners are not
        // touched, so ones set earlier remain.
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
        // Both buttons get a transparent background and white text, and the title turns white too.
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
            // The right button's icon also sits to the left of its text, as on the left button.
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
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image needs
        // 20,000 bytes rather than 40,000.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        try (InputStream is = context.getResources().openRawResource(resId)) {
            // Gives null when the stream cannot be decoded; try-with-resources closes the stream,
            // and an IOException there also yields null.
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // caught, so the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are keyed by the same simple class name, so onPause must report the name
        // onResume began.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    protected void goToLogin() {
        // Starts LoginActivity first, then has AppManager close the other screens down to that
        // same class.
        AppCore.getInstance().openActivity(LoginActivity.class);
        AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
    }

    protected void goToLoginByInvalid() {
        // Not cancellable, so the user leaves only through the confirm button, whose listener runs
        // dismiss, clearData and goToLogin in that order.
        appTipDialog = new AppTipDialog(this, getString(R.string.loginout), null, false);
        appTipDialog.setCancelable(false);
        appTipDialog.open(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appTipDialog.dismiss();

                clearData();

                goToLogin();
            }
        });
    }

    /**
     * The stored password and last login date are set to null, and the member and doctor beans are
     * replaced with new empty instances rather than null, so later readers get blank objects.
     */
    protected void clearData() {
        // 清除数据
        AppCore.getInstance().getSetting().putString("login_password", null);
        AppCore.getInstance().getSetting().putString("login_last_date", null);
        AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
        AppCommonMethod.setDoctorBean(new AppDoctorBean());
        //腾讯即时通讯 退出登录
        TIMManager.getInstance().logout();
        // After the IM logout, the push counter is reset and Application's bLogin flag is cleared.
        PushUtil.resetPushNum();

        Application.getInstance().bLogin = false;

        // TLS user info and UserInfoManagerNew are cleared only when bHostRelaytionShip is set;
        // TLSHelper.userID is read for both the clearing and the log line.
        if(Application.getInstance().bHostRelaytionShip) {
            // 注销IMSDK
            TLSService.getInstance().clearUserInfo(TLSHelper.userID);
            Log.d(BaseFragmentActivity.class.getSimpleName(), "log out:" + TLSHelper.userID);
            UserInfoManagerNew.getInstance().ClearData();
        }
    }


    // 获取腾讯IM sdk 使用的 登录用户id
    protected String getTLSLoginName(String username) {
        // The IM login id is the username lowercased; username must not be null.
        return username.toLowerCase();
    }

    // 获取腾讯IM sdk 使用的 登录用户的密码
    protected String getTLSLoginPwd(String username) {
        // Takes characters 8 through 23 of the toMd5 result for the username, 16 characters,
        // lowercased, so one username always maps to the same password; the result must be at
        // least 24 characters long.
        return AppCommonMethod.mademd5.toMd5(username).substring(8, 24).toLowerCase();
    }

    /**
     * Fills EmojiUtil.mEmojis with drawable ids keyed by each entry's Chinese name, for the
     * entries listed in assets/default.xml.
     */
    protected void initEmoji() {
        AssetManager assetManager = getAssets();
        InputStream inputStream;
        SAXParserFactory spf;
        SAXParser parser;

        try {
            // Any Throwable from opening, parsing or filling is printed and swallowed; entries put
            // before a failure in the loop stay in the map.
            inputStream = assetManager.open("default.xml");
            spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true); // EmojiXmlParserHandler reads the localName, which only a namespace-aware parser gives
            parser = spf.newSAXParser();
            EmojiXmlParserHandler handler = new EmojiXmlParserHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            for (EmojiInfo info: handler.getEmojiInfos()) {
                // The image file name without .png is looked up as an R.drawable field: an entry
                // naming smile.png resolves to R.drawable.smile, or to 0 when that field does not
                // exist.
                int emojiImgId = getImage(info.getEmojiImgId().replace(".png", ""));
                // Entries with no matching drawable or an empty Chinese name are skipped.
                if (emojiImgId != 0 && !AppCommonMethod.isEmpty(info.getEmojiNameChs())) {
                    EmojiUtil.getInstace().mEmojis.put(info.getEmojiNameChs(), emojiImgId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a drawable name to its id by reflection on R.drawable; 0 means not found, whether
     * the name is null, blank or matches no field, which works as a marker because no resource is
     * given id 0.
     */
    public int getImage(String pic) {
        int drawableId = 0;
        if (pic == null || pic.trim().equals("")) {
            return drawableId;
        }
        Class<R.drawable> draw = R.drawable.class;
        try {
            Field field = draw.getDeclaredField(pic);
            // The field is static, so the object argument is ignored and the value read is the
            // generated id.
            drawableId = field.getInt(pic);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return drawableId;
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes scaled down so the
     * image fits roughly within 100x80.
     */
    protected Bitmap getBitmap(String path){
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;//只返回图片的大小信息 当decode时，则直接返回为空
        BitmapFactory.decodeFile(path, ops);
        ops.inSampleSize = 1;
        int picHeight = ops.outHeight;
        int picWidth = ops.outWidth;
        int minTwitterWidth = 100;
        int minTwitterHeight = 80;
        // Scales by whichever side overflows the 100x80 box more: a 1000x400 image gives ratios 10
        // and 5, so inSampleSize is 10, which the decoder rounds down to 8 for 125x50; a 50x40
        // image gives ceil(0.5) = 1 and stays full size.
        if ((float)picHeight/minTwitterHeight < (float)picWidth/minTwitterWidth) {
            ops.inSampleSize = (int) Math.ceil((float)picWidth/minTwitterWidth);
        } else {
            ops.inSampleSize = (int) Math.ceil((float)picHeight/minTwitterHeight);
        }
        // Must be cleared before the second decode, or it would again return only bounds and no
        // pixels.
        ops.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, ops);

    }

    /**
     * Turns a Uri into a file path: a Uri with no scheme or a file Uri gives its path, a content
     * Uri gives the DATA column of its first row, and a null Uri or any other scheme gives null.
     */
    protected String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals ( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals ( scheme ) ) {
            // A null cursor, no rows or no DATA column all leave data null.
            Cursor cursor = context.getContentResolver ().query ( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst () ) {
                    int index = cursor.getColumnIndex ( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString ( index );
                    }
                }
                // Closed only when the query returned a cursor.
                cursor.close ();
            }
        }
        return data;
    }

}
