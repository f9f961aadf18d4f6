/*
 * Sends the doctor's typed text as a one-to-one IM message to each member in the "list" intent
 * extra. It opens a success page only after every send succeeds. A shared countdown counts
 * successes, and the first error zeroes it, so one failure shows one toast and blocks the success
 * page.
 */
package com.belriria.bencao.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;

@ContentView(R.layout.d_publish_message_layout)
public class DPublishMessageActivity extends BaseActivity {

	@ViewInject(R.id.d_publish_message_edit)
	private EditText d_publish_message_edit;

	/**
	 * Holds AppMemberInfoResponse items read from the intent; publishMessage casts each one.
	 */
	private ArrayList list;

	@OnClick(R.id.btn_submit)
	protected void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			if (AppCommonMethod.isEmpty(d_publish_message_edit.getText().toString())) {
				AppCommonMethod.toast(getString(R.string.d_publish_message_hint));
			} else {
				publishMessage();
			}
			break;
		}
	}

	private void publishMessage() {
		showProgressDialog();
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(d_publish_message_edit.getText().toString());
		// On a nonzero result from addElement, nothing is sent.
		if (msg.addElement(elem) != 0) {
			return;
		} else {
			// 发给全部客户后才显示发布成功
			final Runnable published = new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
					Bundle bundle = new Bundle();
					bundle.putString("message", "发布成功！\n您的客户已接受到消息。");
					bundle.putString("title", "发布成功");
					AppCore.getInstance().openActivity(DSuccessPageActivity.class, bundle);
					AppManager.getInstance().killActivity(DPublishMessageActivity.this);
				}
			};
			// A one-element array lets the anonymous callbacks change the count. For example, with
			// 3 members, two successes take it from 3 to 1. A failure then sets it to 0 and toasts
			// once, and any later success takes it to -1, never 0, so published does not run.
			final int[] left = { list.size() };	// 尚未发送成功的客户数，失败后为0
			for (Object object : list) {
				TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
						getTLSLoginName(((AppMemberInfoResponse) object).getMemberNo()));
				conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
					@Override
					public void onError(int code, String desc) {
						System.out.println("sendMessage==" + code);
						System.out.println("sendMessage==" + desc);
						// Only the first error acts, because it zeroes the count and later errors
						// see 0.
						if (left[0] > 0) {
							left[0] = 0;
							dismissProgressDialog();
							AppCommonMethod.toast("发送失败：" + desc);
						}
					}

					@Override
					public void onSuccess(TIMMessage msg) {
						if (--left[0] == 0) {
							published.run();
						}
					}
				});
			}
			// With no members, no callback fires, so the success page is opened directly.
			if (list.isEmpty()) {
				published.run();
			}
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_publish_message);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// Read once when the view is set up; publishMessage iterates this list on every submit.
		list = getIntent().getExtras().getParcelableArrayList("list");
	}

	@Override
	protected void apiMessage(int what) {
	}
}
