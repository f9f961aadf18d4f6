/*
 * Shows one instant-messaging conversation and sends text messages in it. initView chooses a
 * one-to-one or group conversation from intent extras and sets the title. A message listener is
 * registered only while the screen is resumed. onResume reloads up to 100 recent messages, and
 * incoming messages for the same peer and type are appended to list, as are messages sent
 * successfully from here. Each change marks the conversation read and scrolls to the newest
 * message. The adapter draws each message as a left or right bubble, with emoji names replaced by
 * images.
 */
package com.belriria.bencao.activity.doctor;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.tencent.DateHelper;
import com.belriria.bencao.tencent.EmojiUtil;
import com.belriria.bencao.tencent.UserInfoManagerNew;
import com.belriria.bencao.util.AppCommonMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 聊天
 */
@ContentView(R.layout.activity_chat_new)
public class ChatNewActivity extends BaseActivity {
	private static String TAG = ChatNewActivity.class.getSimpleName();

	/**
	 * Values of the chatType extra; any value other than CHATTYPE_GROUP is treated as one-to-one.
	 */
	public static final int CHATTYPE_C2C = 1;
	public static final int CHATTYPE_GROUP = 2;

	// 一次读取的消息条数
	private static final int MAX_MSG_NUM = 100;

	@ViewInject(R.id.listview)
	private ListView listview;

	@ViewInject(R.id.et_content)
	private EditText et_content;

	private ChatAdapter adapter;
	/**
	 * Messages in display order, oldest first. The loader, the listener, the send callback and the
	 * adapter all share this list.
	 */
	private List<TIMMessage> list = new ArrayList<TIMMessage>();

	private TIMConversation conversation;
	private TIMConversationType conversationType;
	private String peer;

	@OnClick(R.id.btn_send)
	protected void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			sendMessage();
			break;
		}
	}

	@Override
	protected void initHead() {
		setLeftBack();
	}

	@Override
	protected void initView() {
		int chatType = getIntent().getIntExtra("chatType", CHATTYPE_C2C);
		String title;
		if (chatType == CHATTYPE_GROUP) {
			conversationType = TIMConversationType.Group;
			peer = getIntent().getStringExtra("groupID");
			title = getIntent().getStringExtra("groupName");
		} else {
			conversationType = TIMConversationType.C2C;
			peer = getIntent().getStringExtra("userName");
			title = getIntent().getStringExtra("nickName");
			// For one-to-one chats without a nickname extra, the name comes from the local user
			// cache. If that is also empty, the peer id becomes the title.
			if (AppCommonMethod.isEmpty(title)) {
				title = UserInfoManagerNew.getInstance().getDisplayName(peer);
			}
		}
		setTitle(AppCommonMethod.isEmpty(title) ? peer : title);
		conversation = TIMManager.getInstance().getConversation(conversationType, peer);

		adapter = new ChatAdapter();
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added here and removed in onPause, so messages arriving while another
		// screen is on top are not appended. The reload on the next resume picks them up instead.
		TIMManager.getInstance().addMessageListener(msgListener);
		loadMessage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TIMManager.getInstance().removeMessageListener(msgListener);
	}

	/**
	 * 读取会话的消息，并标记为已读
	 */
	private void loadMessage() {
		// Passing null as the last message asks for the newest batch of up to MAX_MSG_NUM
		// messages.
		conversation.getMessage(MAX_MSG_NUM, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "get msgs failed:" + code + ":" + desc);
			}

			@Override
			public void onSuccess(List<TIMMessage> msgs) {
				// 返回的消息新的在前，显示时旧的在前
				list.clear();
				list.addAll(msgs);
				Collections.reverse(list);
				// Once loaded, the whole conversation is marked read, so its unread count in other
				// screens drops to zero.
				conversation.setReadMessage();
				refreshList();
			}
		});
	}

	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			boolean isNew = false;
			for (TIMMessage msg : msgs) {
				// The listener receives messages from every conversation, so only those matching
				// this screen's type and peer are kept.
				if (msg.getConversation().getType() == conversationType
						&& peer.equals(msg.getConversation().getPeer())) {
					list.add(msg);
					isNew = true;
				}
			}
			if (isNew) {
				conversation.setReadMessage();
				refreshList();
			}
			return false; // 返回true将终止回调链，不再调用下一个新消息监听器
		}
	};

	/**
	 * 发送文本消息
	 */
	private void sendMessage() {
		String text = et_content.getText().toString();
		// Whitespace-only text is rejected, but the untrimmed text is what gets length-checked and
		// sent.
		if (AppCommonMethod.isEmpty(text.trim())) {
			AppCommonMethod.toast("不能发送空消息");
			return;
		}
		if (text.length() > Constant.MAX_TEXT_MSG_LENGTH) {
			AppCommonMethod.toast("消息太长，最多" + Constant.MAX_TEXT_MSG_LENGTH + "个字");
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		// A nonzero result from addElement ends the send without touching the input field.
		if (msg.addElement(elem) != 0) {
			return;
		}
		// The input clears before the send finishes; on failure, the error toast is shown and the
		// typed text is not restored.
		et_content.setText("");
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "sendMessage failed:" + code + ":" + desc);
				if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
					AppCommonMethod.toast("消息太长");
				} else if (code == Constant.HAVE_SENSITIVE_WORD) {
					AppCommonMethod.toast("消息中有敏感词");
				} else {
					AppCommonMethod.toast("发送失败：" + desc);
				}
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				// Sent messages are appended only on success, so a failed send never shows in the
				// list.
				list.add(msg);
				refreshList();
			}
		});
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		// Selecting the last index scrolls the list so the newest message is visible.
		listview.setSelection(list.size() - 1);
	}

	/**
	 * 消息的文字，表情名称换成表情图片
	 */
	private CharSequence getMessageText(TIMMessage msg) {
		StringBuilder text = new StringBuilder();
		// Only text elements contribute to the shown string; elements of other types are skipped.
		for (int i = 0; i < msg.getElementCount(); i++) {
			if (msg.getElement(i).getType() == TIMElemType.Text) {
				text.append(((TIMTextElem) msg.getElement(i)).getText());
			}
		}
		String str = text.toString();
		SpannableString spannable = new SpannableString(str);
		for (Map.Entry<String, Integer> entry : EmojiUtil.getInstace().mEmojis.entrySet()) {
			// Every occurrence of each emoji name gets an image span over its characters. The
			// search resumes just past each match, so a name that appears twice gets two spans.
			int index = str.indexOf(entry.getKey());
			while (index >= 0) {
				spannable.setSpan(new ImageSpan(this, entry.getValue()), index,
						index + entry.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = str.indexOf(entry.getKey(), index + entry.getKey().length());
			}
		}
		return spannable;
	}

	@Override
	protected void apiMessage(int what) {
	}

	private class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, but their children are looked up again with findViewById on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatNewActivity.this).inflate(R.layout.chat_item_new, null);
			}
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			View ly_left = convertView.findViewById(R.id.ly_left);
			View ly_right = convertView.findViewById(R.id.ly_right);
			TextView tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
			TextView tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);

			TIMMessage msg = list.get(position);
			// 与上一条消息间隔较长时显示时间
			if (position == 0 || DateHelper.LongInterval(msg.timestamp(), list.get(position - 1).timestamp())) {
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(DateHelper.GetStringFormat(msg.timestamp()));
			} else {
				tv_time.setVisibility(View.GONE);
			}
			// Own messages go on the right and others on the left. The unused side is hidden
			// explicitly because a recycled row may have shown it.
			if (msg.isSelf()) {
				ly_left.setVisibility(View.GONE);
				ly_right.setVisibility(View.VISIBLE);
				tv_right_content.setText(getMessageText(msg));
			} else {
				ly_right.setVisibility(View.GONE);
				ly_left.setVisibility(View.VISIBLE);
				tv_left_content.setText(getMessageText(msg));
			}
			return convertView;
		}
	}
}
