/*
 * Settings menu: one click handler opens the notification, feedback, about, version and extension
 * screens through AppCore. Logout first asks for confirmation in a dialog, then clears stored data
 * and goes to login.
 */
package com.belriria.bencao.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.app_system_set_layout)
public class AppSystemSetActivity extends BaseActivity
{
	@ViewInject(R.id.btn_logout)
	private FButton btn_logout;
	@ViewInject(R.id.img_logout)
	private ImageView img_logout;	
	@ViewInject(R.id.ly_system_set_extension)
	private LinearLayout ly_system_set_extension;	
	/**
	 * One handler serves all six ids and dispatches on the clicked view's id.
	 */
	@OnClick({R.id.ly_system_set_message_notification,R.id.ly_system_set_feedback,R.id.ly_system_set_about_us,R.id.ly_system_set_version_information,R.id.ly_system_set_extension,R.id.btn_logout})
	protected void mainOnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ly_system_set_message_notification:
			AppCore.getInstance().openActivity(SystemSetActivity.class);
			break;
		case R.id.ly_system_set_feedback:
			AppCore.getInstance().openActivity(FeedbackActivity.class);
			break;
		case R.id.ly_system_set_about_us:
			AppCore.getInstance().openActivity(AboutUsActivity.class);
			break;
		case R.id.ly_system_set_version_information:
			AppCore.getInstance().openActivity(VersionInfoActivity.class);
			break;
		case R.id.ly_system_set_extension:
			AppCore.getInstance().openActivity(AppExtensionActivity.class);
			break;
		case R.id.btn_logout:
			appTipDialog = new AppTipDialog(this,"您确认要退出当前账户？");
			// With cancelable off, the back key cannot dismiss the prompt, so the user must answer
			// it.
			appTipDialog.setCancelable(false);
			appTipDialog.open(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog is dismissed before clearing data and leaving, so its window is
					// closed while the activity is still showing it.
					appTipDialog.dismiss();
					clearData();
					goToLogin();
				}
			});
			break;
		default:
			break;
		}
	}

    @Override
    protected void initHead()
    {
       setTitle(R.string.system_set);
       setLeftBack();
    }

	@Override
	protected void initView()
	{
		// Returning false leaves each touch unconsumed, so the button's own press handling and the
		// logout click still run.
		btn_logout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});
	}
	/**
	 * Left empty because this screen sends no API requests.
	 */
	@Override
	protected void apiMessage(int message)
	{
		
	}
}
