/*
 * Binds a list of RecentEntity rows to the item_recent layout. getView reuses a recycled row
 * through a ViewHolder stored in its tag, then fills in the avatar, name, last-message summary,
 * time and unread badge from the entity. The constructor keeps the caller's list by reference, so
 * later changes to it appear once the adapter is notified.
 */
package com.belriria.bencao.tencent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.image.ImageLoaderUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * 最近会话列表适配器
 */
public class RecentListAdapter extends BaseAdapter {

	private Context context;
	private List<RecentEntity> entitys;

	public RecentListAdapter(Context context, List<RecentEntity> entitys) {
		this.context = context;
		this.entitys = entitys;
	}

	@Override
	public int getCount() {
		// The count and items read the shared list directly, so a null list passed to the
		// constructor fails here.
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recent, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.recent_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.recent_name);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.recent_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.recent_time);
			holder.tv_unread = (TextView) convertView.findViewById(R.id.recent_unread);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the five lookups run only once per row
			// view.
			holder = (ViewHolder) convertView.getTag();
		}
		RecentEntity entity = entitys.get(position);
		ImageLoaderUtils.getInstance().display(holder.iv_head, entity.getFaceUrl(), R.drawable.default_member_photo);
		// Shows the nickname, or the raw id when the nickname is empty.
		holder.tv_name.setText(AppCommonMethod.isEmpty(entity.getNick()) ? entity.getName() : entity.getNick());
		TIMMessage msg = entity.getMessage();
		holder.tv_msg.setText(getMessageText(msg));
		// The time is blank when there is no last message; otherwise the message timestamp goes
		// through DateHelper.GetStringFormat.
		holder.tv_time.setText(msg == null ? "" : DateHelper.GetStringFormat(msg.timestamp()));
		// Both branches set visibility, so a recycled row never keeps a badge from an earlier
		// entity; for example, a count of 3 shows "3" and a count of 0 hides it.
		if (entity.getCount() > 0) {
			holder.tv_unread.setVisibility(View.VISIBLE);
			holder.tv_unread.setText(entity.getCount() + "");
		} else {
			holder.tv_unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 消息摘要
	 */
	private String getMessageText(TIMMessage msg) {
		// A missing message, or one with no elements, gives an empty summary.
		if (msg == null || msg.getElementCount() == 0) {
			return "";
		}
		// Only the first element decides the summary; a message whose first element is text and
		// whose second is an image shows just that text.
		switch (msg.getElement(0).getType()) {
		case Text:
			return ((TIMTextElem) msg.getElement(0)).getText();
		case Image:
			return "[图片]";
		case Sound:
			return "[语音]";
		default:
			// Any other element type gets one generic label.
			return "一条新消息";
		}
	}

	private static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_msg;
		TextView tv_time;
		TextView tv_unread;
	}
}
