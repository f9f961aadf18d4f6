/*
 * Shows a tip dialog with an optional title, a plain or styled message, and one or two buttons.
 * The constructors only store their arguments. onCreate runs on the first show, inflates
 * R.layout.app_tip and applies those arguments. Callers use open, which shows the dialog, sizes it
 * and attaches their listener to ly_ok; ly_no, when visible, dismisses the dialog.
 */
package com.belriria.bencao.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.utils.common.AppCommon;

/**
 * 提示对话框
 */
@SuppressLint("NewApi")
public class AppTipDialog extends AlertDialog {

	private Context context;
	/**
	 * Each constructor sets only one message field: the Spanned constructors fill tipMessage and
	 * the String constructors fill str_tipMessage.
	 */
	private Spanned tipMessage;
	private String str_tipMessage;
	private String str_title;
	/**
	 * True shows ly_no and the line1 divider. False hides both, and open then gives ly_ok the
	 * app_tip_content_bg background.
	 */
	private boolean btnFlag=true;
	
	public AppTipDialog(Context context, Spanned tipMessage,String title,boolean btnFlag){
		super(context);
		this.context = context;
		this.str_title = title;
		this.btnFlag = btnFlag;
		this.tipMessage = tipMessage;
	}

	public AppTipDialog(Context context, String tipMessage,String title,boolean btnFlag){
		super(context);
		this.context = context;
		this.str_title = title;
		this.btnFlag = btnFlag;
		this.str_tipMessage = tipMessage;
	}

	/**
	 * The shorter constructors pass a null title, which hides the title view, and btnFlag true.
	 */
	public AppTipDialog(Context context, Spanned tipMessage){
		this(context, tipMessage, null, true);
	}

	public AppTipDialog(Context context, String tipMessage){
		this(context, tipMessage, null, true);
	}

	public AppTipDialog(Context context, Spanned tipMessage,String title){
		this(context, tipMessage, title, true);
	}

	public AppTipDialog(Context context, String tipMessage,String title){
		this(context, tipMessage, title, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_tip);
		TextView tip_text = (TextView) findViewById(R.id.tip_text);
		TextView tip_title = (TextView) findViewById(R.id.tip_title);
		View line1 = findViewById(R.id.line1);
		LinearLayout ly_no = (LinearLayout) findViewById(R.id.ly_no);
		if(this.str_title != null) {
			tip_title.setText(str_title);
			tip_title.setVisibility(View.VISIBLE);
		}else{
			tip_title.setVisibility(View.GONE);
		}
		// The Spanned message is used when it is set; otherwise the plain string is shown.
		if(tipMessage == null) {
			tip_text.setText(str_tipMessage);
		}else{
			tip_text.setText(tipMessage);
		}
		ly_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if(btnFlag){
			ly_no.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
		}else{
			ly_no.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
	}

	public void open(View.OnClickListener onClickListener) {
		// show() must come first because it triggers onCreate, which sets the content view, so
		// ly_ok can only be found afterwards.
		show();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Example: a 1080 px screen width gives 864 px.
		p.width = (int) (AppCommon.getInstance().getScreenWidth() * 0.8);
		getWindow().setAttributes(p);
		getWindow().setWindowAnimations(R.style.dialog_animstyle);
		if(onClickListener != null){
			LinearLayout ly_ok = (LinearLayout) getWindow().findViewById(R.id.ly_ok);
			if(!btnFlag){
				ly_ok.setBackground(ContextCompat.getDrawable(context, R.drawable.app_tip_content_bg));
			}
			// This listener does not dismiss the dialog; the caller must do that itself.
			ly_ok.setOnClickListener(onClickListener);
		}
	}

	/**
	 * With no listener, nothing is attached to ly_ok here.
	 */
	public void open() {
		this.open(null);
	}
}
