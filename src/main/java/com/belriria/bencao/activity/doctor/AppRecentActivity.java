/*
 * Builds a recent-conversations list from the Tencent IM conversations and lets the user open or
 * delete a conversation. loadRecentContent clears the shared entitys list. It then asks each
 * non-system conversation for its latest messages asynchronously and sends the first non-deleted
 * one to ProcessGroupMsg or ProcessC2CMsg. Group entries take their name from the
 * UserInfoManagerNew cache and reload the group list when the name is missing. One-to-one entries
 * get their nick and face from an HTTP lookup in findMember. Every insert goes through
 * addListItem, which keeps entitys newest first. loadNo lets replies from an earlier load be
 * dropped.
 */
package com.belriria.bencao.activity.doctor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.bencao.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.dialog.AppTipDialog;
import com.belriria.bencao.tencent.GroupInfo;
import com.belriria.bencao.tencent.RecentEntity;
import com.belriria.bencao.tencent.RecentListAdapter;
import com.belriria.bencao.tencent.UserInfo;
import com.belriria.bencao.tencent.UserInfoManagerNew;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.widgets.emptylayout.EmptyLayout;
import com.belriria.utils.widgets.listview.SwipeMenu;
import com.belriria.utils.widgets.listview.SwipeMenuCreator;
import com.belriria.utils.widgets.listview.SwipeMenuItem;
import com.belriria.utils.widgets.listview.SwipeMenuListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import com.belriria.bencao.config.Constant;

@ContentView(R.layout.d_app_recent_layout)
public class AppRecentActivity extends BaseActivity {
	private static String TAG = AppRecentActivity.class.getSimpleName();

	@ViewInject(R.id.listview)
	private SwipeMenuListView recentList;
	private RecentListAdapter adapter;
	/**
	 * Backs the adapter directly. It holds at most one entry per peer name, ordered by message
	 * timestamp with the newest first.
	 */
	private List<RecentEntity> entitys = new ArrayList<RecentEntity>();
	private boolean mHidden = false;
	private static long conversation_num = 0;
	/**
	 * Each load increments this counter. findMember captures its value and ignores any reply whose
	 * captured value no longer matches.
	 */
	private int loadNo;	//最后一次加载会话列表的序号

	// 标记点击列表后，调整到相应的item
	public int backPos = 0;

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		// This must run before anything calls refreshList, because refreshList uses emptyLayout.
		initEmptyLayout();
		adapter = new RecentListAdapter(this, entitys);
		recentList.setAdapter(adapter);

		recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// For a group entry the name holds the group ID. For a one-to-one entry the name
				// holds the peer's user name.
				RecentEntity entity = (RecentEntity) adapter.getItem(position);
				Intent intent = new Intent(AppRecentActivity.this, ChatNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (entity.getIsGroupMsg()) {
					intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
					intent.putExtra("groupID", entity.getName());
					intent.putExtra("groupName", entity.getNick());
				} else {
					intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
					intent.putExtra("userName", entity.getName());
					intent.putExtra("nickName", entity.getNick());
					intent.putExtra("faceUrl", entity.getFaceUrl());
				}

				// 保存位置以便返回时，定位到该位置
				intent.putExtra("itemPos", position);
				startActivityForResult(intent, 1);
			}

		});
		// Gives every row the same single delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenuDatele(menu);

			}
		};
		recentList.setMenuCreator(creator);
		recentList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				RecentEntity entity = (RecentEntity) adapter.getItem(position);
				// createMenuDatele adds only one item, so index is not consulted; any swipe action
				// goes to the delete confirmation.
				deleteMessage(entity);
			}
		});

	}

	private void initEmptyLayout() {
		// emptyLayout is not declared here, so this sets the field inherited from BaseActivity.
		emptyLayout = new EmptyLayout(this, recentList);
		emptyLayout.setEmptyMessage(getString(R.string.list_no_data));
		emptyLayout.setLoadingMessage(getString(R.string.list_load));
		emptyLayout.setErrorMessage(getString(R.string.list_error));
		emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Asks for confirmation first. The conversation is identified by the type and peer of the
	 * entry's stored message. On success the whole list is rebuilt instead of removing one row.
	 */
	private void deleteMessage(final RecentEntity entity) {
		appTipDialog = new AppTipDialog(this, "确定删除该会话吗？", null, true);
		appTipDialog.setCancelable(false);
		appTipDialog.open(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appTipDialog.dismiss();
				// deleteConversation returns its result synchronously, so the reload happens only
				// when it reports true.
				boolean result = TIMManager.getInstance().deleteConversation(entity.getMessage().getConversation().getType(), entity.getMessage().getConversation().getPeer());
				Log.d(TAG, "delete result:" + result);
				if (result) {
					loadRecentContent();
				}
			}
		});
	}

	private void createMenuDatele(SwipeMenu menu) {
		SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
		// Red background, 90 dp wide, white 14-size title.
		openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		openItem.setWidth(AppCommon.getInstance().Dp2Px(90));
		openItem.setTitle("删除");
		openItem.setTitleSize(14);
		openItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(openItem);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume while logged in, so changes made in the chat screen
		// show up on return.
		if (!mHidden) {
			Log.d(TAG, "activity resume ,refresh list:" + backPos);
			if (Application.getInstance().bLogin)
				loadRecentContent();
		}
	}

	/**
	 * Rebuilds the list from scratch. The synchronous part only clears the list and starts the
	 * requests; rows arrive later as the callbacks complete, in no fixed order.
	 */
	public void loadRecentContent() {
		conversation_num = TIMManager.getInstance().getConversationCount();
		// The counter is bumped before clearing, so member lookups still pending from the previous
		// load are discarded.
		++loadNo;
		Log.d(TAG, "loadRecentContent begin:" + conversation_num);
		entitys.clear();
		// Clears the visible list straight away and shows the empty state until callbacks add
		// rows.
		refreshList();

		for (long i = 0; i < conversation_num; ++i) {
			final TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
			Log.d(TAG, "loadRecentContent:" + i + ":" + conversation.getType() + ":" + conversation.getUnreadMessageNum());

			// System conversations never become rows; only their unread count is stored for use
			// elsewhere.
			if (conversation.getType() == TIMConversationType.System) {
				UserInfoManagerNew.getInstance().setUnReadSystem(conversation.getUnreadMessageNum());
				Log.d(TAG, "setUnReadSystem:" + conversation.getUnreadMessageNum());
			} else {
				// Asks for up to 5 messages; the callback may run after this loop has finished.
				conversation.getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {
					@Override
					public void onError(int code, String desc) {
						Log.e(TAG, "get msgs failed");
					}

					@Override
					public void onSuccess(List<TIMMessage> msgs) {
						// The first message not marked HasDeleted is used. If every returned
						// message is deleted, msg0 stays null and both handlers return without
						// adding a row.
						if (msgs.size() >= 1) {
							TIMMessage msg0 = null;
							for (TIMMessage msg : msgs) {
								if (msg.status() != TIMMessageStatus.HasDeleted) {
									msg0 = msg;
									break;
								}

							}

							if (conversation.getType() == TIMConversationType.Group)
								ProcessGroupMsg(msg0);
							else {
								System.out.println("11111111111111111111");
								ProcessC2CMsg(msg0);
							}
						}
					}

				});
			}
		}

	}

	@Override
	protected void apiMessage(int what) {
	}

	/*
	 * 处理接收到的新消息
	 */
	public void ProcessNewMsg(TIMMessage msg) {
		if (msg.status() != TIMMessageStatus.HasDeleted) {
			if (msg.getConversation().getType() == TIMConversationType.Group)
				ProcessGroupMsg(msg);
			else
				ProcessC2CMsg(msg);
		}
	}

	private void ProcessGroupMsg(TIMMessage msg) {
		if (msg == null)
			return;

		final TIMMessage tmpMsg = msg;

		final TIMConversation conversation = msg.getConversation();
		final String strGroupID = conversation.getPeer();

		// 最近列表中已有该会话且时间较旧，则删除后重新添加
		for (int i = 0; i < entitys.size(); ++i) {
			if (entitys.get(i).getName().equals(strGroupID)) {
				if (entitys.get(i).getMessage().timestamp() < tmpMsg.timestamp())
					entitys.remove(i);
				else
					return;

				break;
			}
		}

		// When the group ID is unknown, the entry is built inside the group-list callback, so it
		// appears only after that round trip. If the fetch fails, no row is added.
		if (UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(strGroupID) == false) {
			// 没有该群的信息时，重新拉取群列表后再添加
			Log.d(TAG, "grp recent msg, no name,may be change " + strGroupID);
			TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
				@Override
				public void onError(int code, String desc) {
					Log.e(TAG, "get gruop list failed: " + code + " desc");
				}

				@Override
				public void onSuccess(List<TIMGroupBaseInfo> groupBaseInfos) {
					// All four caches are emptied before being refilled, so only groups in the
					// fresh list remain.
					UserInfoManagerNew.getInstance().getGroupID2Info().clear();
					UserInfoManagerNew.getInstance().getPrivateGroupID2Name().clear();
					UserInfoManagerNew.getInstance().getPublicGroupID2Name().clear();
					UserInfoManagerNew.getInstance().getChatRoomID2Name().clear();
					for (TIMGroupBaseInfo baseInfo : groupBaseInfos)
						UserInfoManagerNew.getInstance().UpdateGroupID2Name(baseInfo.getGroupId(), baseInfo.getGroupName(), baseInfo.getGroupType(), true);

					RecentEntity entity = new RecentEntity();
					entity.setMessage(tmpMsg);
					entity.setName(strGroupID);
					entity.setIsGroupMsg(true);

					// The group can still be missing after the refresh, in which case the row
					// shows an empty name.
					if (UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(strGroupID))
						entity.setNick(UserInfoManagerNew.getInstance().getGroupID2Info().get(strGroupID).getName());
					else {
						entity.setNick("");
						Log.e(TAG, "can't get group nmae" + strGroupID);
					}

					entity.setCount(conversation.getUnreadMessageNum());

					addListItem(entity);
					refreshList();

				}
			});

			return;
		}

		Log.d(TAG, "grp msg:" + strGroupID + ":" + UserInfoManagerNew.getInstance().getGroupID2Info().get(strGroupID) + "|unreadNum:" + conversation.getUnreadMessageNum() + "|entitys size:" + entitys.size());

		RecentEntity entity = new RecentEntity();
		entity.setMessage(tmpMsg);
		entity.setName(strGroupID);
		entity.setIsGroupMsg(true);
		entity.setNick(UserInfoManagerNew.getInstance().getGroupID2Info().get(strGroupID).getName());

		entity.setCount(conversation.getUnreadMessageNum());

		addListItem(entity);
		refreshList();

	}

	/**
	 * Shows the empty state whenever entitys is empty, then redraws and scrolls to backPos.
	 */
	private void refreshList() {
		if (entitys.size() <= 0) {
			emptyLayout.showEmpty();
		}
		adapter.notifyDataSetChanged();
		recentList.setSelection(backPos);
	}

	/*
	 * 处理收到的腾讯云的消息
	 */
	private void ProcessC2CMsg(TIMMessage msg) {
		if (msg == null)
			return;

		final TIMMessage tmpMsg = msg;
		final TIMConversation conversation = msg.getConversation();
		String strUserName = conversation.getPeer();

		final RecentEntity entity = new RecentEntity();
		entity.setMessage(tmpMsg);
		if (!AppCommonMethod.isEmpty(strUserName)) {
			entity.setName(strUserName);
			entity.setIsGroupMsg(false);

			entity.setCount(conversation.getUnreadMessageNum());
			System.out.println("222222222222222222222222222");
			System.out.println(entity);
			if (strUserName != null) {
				findMember(tmpMsg, strUserName, entity);
			}

		}
	}

	/**
	 * Inserts before the first entry whose timestamp is strictly older. With timestamps [300, 200,
	 * 100], a new 250 goes to index 1, giving [300, 250, 200, 100]. A new 100 lands after the
	 * existing 100.
	 */
	private void addListItem(RecentEntity entity) {
		for (int i = 0; i < entitys.size(); ++i) {
			if (entity.getMessage().timestamp() > entitys.get(i).getMessage().timestamp()) {
				entitys.add(i, entity);
				return;
			}
		}

		entitys.add(entity);
	}

	/**
	 * Looks up the peer's profile and then inserts the entry, replacing an older entry for the
	 * same peer.
	 */
	private void findMember(final TIMMessage tmpMsg, final String memberNo, final RecentEntity entity) {
		System.out.println("3333333333333333333333");
		// Captures the load counter now, so the reply can be checked against loads started while
		// the request was in flight.
		final int no = loadNo;
		UserInfo userInfo = UserInfoManagerNew.getInstance().getContactsList().get(memberNo);
		if (userInfo == null) {
			userInfo = new UserInfo();
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberNo", memberNo);
		String url = Constant.APIPATH;
		String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		// A "member" setting means the peer is a doctor, so doctor/detail is queried with the
		// member token. Any other value, including a missing one, queries member/find with the
		// doctor token.
		if ("member".equals(member_or_doctor)) {
			url += "doctor/detail";
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		} else {
			url += "member/find";
			params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		}

		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// 列表重新加载前发出的查询已过时，不再加入列表
				if (no != loadNo)
					return;
				try {
					UserInfo userInfo = new UserInfo();
					// Status 1 fills userInfo and caches it in the contacts map under the returned
					// number. Status 2 sends the user to login and adds nothing. Any other status
					// leaves userInfo blank, so the row is still added without a nick or face.
					if (appResponse.getStatus() == 1) {
						String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
						if ("member".equals(member_or_doctor)) {
							AppDoctorInfoResponse ddi = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), AppDoctorInfoResponse.class);
							userInfo.setName(ddi.getDoctorNo());
							userInfo.setNick(ddi.getName());
							userInfo.setFaceUrl(ddi.getHeadPath());
							UserInfoManagerNew.getInstance().getContactsList().put(ddi.getDoctorNo(), userInfo);
						} else {
							AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(appResponse.getData(), AppMemberInfoResponse.class);
							userInfo.setName(memberBean.getMemberNo());
							userInfo.setNick(memberBean.getMemberName());
							userInfo.setFaceUrl(memberBean.getHeadPath());
							UserInfoManagerNew.getInstance().getContactsList().put(memberBean.getMemberNo(), userInfo);
						}
					} else if (appResponse.getStatus() == 2) {
						goToLoginByInvalid();
						return;
					}

					entity.setNick(userInfo.getNick());
					entity.setFaceUrl(userInfo.getFaceUrl());
					// Same dedupe rule as groups: an older entry for this peer is replaced, and an
					// equal or newer one keeps this entry out.
					for (int i = 0; i < entitys.size(); i++) {
						if (entitys.get(i).getName().equals(memberNo)) {
							if (entitys.get(i).getMessage().timestamp() < tmpMsg.timestamp())
								entitys.remove(i);
							else
								return;
							break;
						}
					}
					addListItem(entity);
					refreshList();
				} catch (Exception e) {
					// On any exception the entry is not added.
					e.printStackTrace();
					System.out.println("findMember==" + e.getMessage());
				}
			}
		});

	}

}
