/*
 * A lazily created singleton that caches IM contacts and groups for the current session. Contacts
 * come from one-to-one conversations: each new peer id triggers a server lookup, and the reply
 * fills a UserInfo stored under the number it returns. Groups come from the IM group list and are
 * filed in one map of GroupInfo and also in one of three id-to-name maps chosen by group type.
 * ClearData resets all of this state at once.
 */
package com.belriria.bencao.tencent;

import com.belriria.bencao.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.ApiUrl;
import com.belriria.bencao.config.Constant;
import com.belriria.bencao.config.doctor.DApiUrl;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM联系人与群组缓存；联系人的昵称和头像取自服务器的会员/医生信息
 */
public class UserInfoManagerNew {

	/**
	 * Created on first getInstance call without synchronization, so it should be first reached
	 * from one thread.
	 */
	private static UserInfoManagerNew instance;

	// 联系人：会员/医生编号 -> 联系人
	private Map<String, UserInfo> contactsList = new HashMap<String, UserInfo>();
	// 群组：群ID -> 群信息
	private Map<String, GroupInfo> groupID2Info = new HashMap<String, GroupInfo>();
	/**
	 * UpdateGroupID2Name files each group in one of these three maps by its type, in addition to
	 * groupID2Info.
	 */
	private Map<String, String> privateGroupID2Name = new HashMap<String, String>();
	private Map<String, String> publicGroupID2Name = new HashMap<String, String>();
	private Map<String, String> chatRoomID2Name = new HashMap<String, String>();
	// 系统消息未读数
	private long unReadSystem = 0;
	// 自己的昵称和头像
	private String nickName;
	private String mMyFaceUrl;

	public static UserInfoManagerNew getInstance() {
		if (instance == null) {
			instance = new UserInfoManagerNew();
		}
		return instance;
	}

	/**
	 * The getters return the live maps, so callers read and change the cache directly.
	 */
	public Map<String, UserInfo> getContactsList() {
		return contactsList;
	}

	public Map<String, GroupInfo> getGroupID2Info() {
		return groupID2Info;
	}

	public Map<String, String> getPrivateGroupID2Name() {
		return privateGroupID2Name;
	}

	public Map<String, String> getPublicGroupID2Name() {
		return publicGroupID2Name;
	}

	public Map<String, String> getChatRoomID2Name() {
		return chatRoomID2Name;
	}

	public void setUnReadSystem(long unReadSystem) {
		this.unReadSystem = unReadSystem;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setmMyFaceUrl(String mMyFaceUrl) {
		this.mMyFaceUrl = mMyFaceUrl;
	}

	/**
	 * 显示名称：联系人昵称，没有时为编号
	 */
	public String getDisplayName(String identifier) {
		// For an identifier such as "1001" that has no cached contact, or whose contact has an
		// empty nick, the identifier "1001" itself is returned.
		UserInfo userInfo = contactsList.get(identifier);
		if (userInfo != null && !AppCommonMethod.isEmpty(userInfo.getNick())) {
			return userInfo.getNick();
		}
		return identifier;
	}

	/**
	 * Empties the caches but keeps the same singleton instance, which is reused afterward.
	 */
	public void ClearData() {
		contactsList.clear();
		groupID2Info.clear();
		privateGroupID2Name.clear();
		publicGroupID2Name.clear();
		chatRoomID2Name.clear();
		unReadSystem = 0;
		nickName = null;
		mMyFaceUrl = null;
	}

	/**
	 * 更新群组（bAdd为false时删除）
	 */
	public void UpdateGroupID2Name(String groupId, String groupName, String groupType, boolean bAdd) {
		Map<String, String> id2Name;
		// Any type other than the private and public group constants, including null, goes into
		// the chat room map.
		if (Constant.TYPE_PRIVATE_GROUP.equals(groupType)) {
			id2Name = privateGroupID2Name;
		} else if (Constant.TYPE_PUBLIC_GROUP.equals(groupType)) {
			id2Name = publicGroupID2Name;
		} else {
			id2Name = chatRoomID2Name;
		}
		// Adding an id that is already present overwrites its entries; removing an unknown id does
		// nothing.
		if (bAdd) {
			groupID2Info.put(groupId, new GroupInfo(groupId, groupName, groupType));
			id2Name.put(groupId, groupName);
		} else {
			groupID2Info.remove(groupId);
			id2Name.remove(groupId);
		}
	}

	public void getGroupListFromServer() {
		// The request is asynchronous: the maps keep their old contents until the callback runs,
		// and an error leaves them untouched.
		TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
			@Override
			public void onError(int code, String desc) {
				System.out.println("getGroupList failed: " + code + ":" + desc);
			}

			@Override
			public void onSuccess(List<TIMGroupBaseInfo> groupBaseInfos) {
				// Clears all group maps before refilling them, so groups missing from the new list
				// are dropped; contacts are not touched.
				groupID2Info.clear();
				privateGroupID2Name.clear();
				publicGroupID2Name.clear();
				chatRoomID2Name.clear();
				for (TIMGroupBaseInfo baseInfo : groupBaseInfos) {
					UpdateGroupID2Name(baseInfo.getGroupId(), baseInfo.getGroupName(), baseInfo.getGroupType(), true);
				}
			}
		});
	}

	/**
	 * 自己的昵称和头像取自当前登录的会员或医生
	 */
	public void getSelfProfile() {
		// Any saved role other than "member", including a missing one, is treated as a doctor.
		String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		if ("member".equals(member_or_doctor)) {
			nickName = AppCommonMethod.getMemberBean().getMemberName();
			mMyFaceUrl = AppCommonMethod.getMemberBean().getHeadPath();
		} else {
			nickName = AppCommonMethod.getDoctorBean().getName();
			mMyFaceUrl = AppCommonMethod.getDoctorBean().getHeadPath();
		}
	}

	/**
	 * 联系人：单聊会话的对方，昵称和头像从服务器查询
	 */
	public void getContactsListFromServer() {
		// Visits every conversation by index; only C2C conversations name a contact, and group
		// conversations are skipped.
		long conversation_num = TIMManager.getInstance().getConversationCount();
		for (long i = 0; i < conversation_num; i++) {
			TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
			if (conversation.getType() == TIMConversationType.C2C) {
				// Each uncached peer starts its own request, so five new peers mean five requests;
				// cached peers return at once.
				UpdateContactList(conversation.getPeer());
			}
		}
	}

	/**
	 * 本应用不使用黑名单
	 */
	public void getBlackListFromServer() {
	}

	/**
	 * 新增联系人
	 */
	public void UpdateContactList(String identifier) {
		// Skips empty ids and ids already cached. An id whose request is still pending is not
		// cached yet, so calling again before the reply sends a second request.
		if (AppCommonMethod.isEmpty(identifier) || contactsList.containsKey(identifier)) {
			return;
		}
		RequestParams params = new RequestParams();
		// The peer id is sent as memberNo for both roles.
		params.addQueryStringParameter("memberNo", identifier);
		String url = Constant.APIPATH;
		// The role picks the endpoint: a member looks up doctor details and a doctor looks up the
		// member, each sending its own token.
		final boolean isMember = "member".equals(AppCore.getInstance().getSetting().getString("member_or_doctor", null));
		if (isMember) {
			url += ApiUrl.DOCTORDETAIL;
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		} else {
			url += DApiUrl.MEMBER_FIND;
			params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		}
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				try {
					// Only status 1 fills the cache. Any other status, or a parse failure caught
					// below, leaves the contact uncached, so a later call tries again.
					if (appResponse.getStatus() == 1) {
						UserInfo userInfo = new UserInfo();
						if (isMember) {
							AppDoctorInfoResponse bean = GsonUtils.getInstance().fromJson(appResponse.getData(), AppDoctorInfoResponse.class);
							userInfo.setName(bean.getDoctorNo());
							userInfo.setNick(bean.getName());
							userInfo.setFaceUrl(bean.getHeadPath());
						} else {
							AppMemberInfoResponse bean = GsonUtils.getInstance().fromJson(appResponse.getData(), AppMemberInfoResponse.class);
							userInfo.setName(bean.getMemberNo());
							userInfo.setNick(bean.getMemberName());
							userInfo.setFaceUrl(bean.getHeadPath());
						}
						// The contact is stored under the number from the response, not the
						// requested identifier; if the two differ, the containsKey check above
						// will not find the requested id.
						contactsList.put(userInfo.getName(), userInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
