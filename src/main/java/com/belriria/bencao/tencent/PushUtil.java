/*
 * Posts a status-bar notification for an incoming instant message. PushNotify(TIMMessage, Context)
 * is the entry point. It stores the message and context in static fields and does nothing when the
 * app is in the foreground on AppRecentActivity or ChatNewActivity. Otherwise it calls findMember,
 * which fetches the peer's profile over HTTP, caches it in the contacts map and then calls
 * PushNotify(UserInfo, TIMMessage) to build the notification. That overload reads the static
 * context, so it only works after the entry point has set it. A static counter numbers successive
 * notifications until resetPushNum clears it.
 */
package com.belriria.bencao.tencent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belriria.bencao.R;
import com.belriria.bencao.activity.MessageActivity;
import com.belriria.bencao.activity.doctor.DMessageActivity;
import com.belriria.bencao.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.bencao.bean.app_ret.AppMemberInfoResponse;
import com.belriria.bencao.config.Application;
import com.belriria.bencao.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.belriria.bencao.config.Constant;

/**
 * 通知工具类
 */
public class PushUtil {
    /**
     * Every notification is posted under this one id, so each new one replaces the previous entry
     * instead of stacking.
     */
    private final static int pushId = 1;
    /**
     * Shown as the notification count. It rises by one per posted notification and only
     * resetPushNum sets it back to zero.
     */
    private static int pushNum = 0;

    /**
     * Both statics are overwritten on every entry call, so the latest call wins. Inside
     * PushNotify(UserInfo, TIMMessage) the msg parameter shadows this field.
     */
    private static TIMMessage msg;
    private static Context context;

    /**
     * 消息发送通知
     *
     * @param member 发送者信息
     * @param msg    收到的消息
     */
    public static void PushNotify(UserInfo member, TIMMessage msg) {
        // 获取会话类型。
        TIMConversationType type = msg.getConversation().getType();
        // Only one-to-one (C2C) and group conversations are handled; any other type returns
        // without posting anything.
        if (type == TIMConversationType.Group
                || type == TIMConversationType.C2C) {
            String chatName;
            switch (type) {
                case C2C:
                    chatName = UserInfoManagerNew.getInstance().getDisplayName(
                            msg.getConversation().getPeer());
                    break;
                case Group:
                    GroupInfo info = UserInfoManagerNew.getInstance().getGroupID2Info()
                            .get(msg.getConversation().getPeer());
                    // A group whose receive option is ReceiveNotNotify returns here before any
                    // notification is built.
                    if (info.getMessageOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
                        return;
                    chatName = info.getName();
                    break;
                default:
                    break;
            }

            String msgStr = "";
            // Only the first element sets the text. A text element gives its own text, image and
            // sound give bracketed labels, and any other type gives a generic new-message label.
            switch (msg.getElement(0).getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem) msg.getElement(0);
                    msgStr = e.getText();
                    break;
                case Image:
                    msgStr = "[图片]";
                    break;
                case Sound:
                    msgStr = "[语音]";
                    break;
                default:
                    msgStr = "一条新消息";
                    break;
            }

            // A sender with an empty nick gets no notification, because the nick is used as the
            // title.
            if (!AppCommonMethod.isEmpty(member.getNick())) {
                String senderStr = member.getNick();
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        context);
                Intent notificationIntent;
                // The stored role decides the target screen: "member" opens MessageActivity, and
                // any other value, including an absent one, opens DMessageActivity.
                String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
                if("member".equals(member_or_doctor)){
                    notificationIntent = new Intent(context,
                            MessageActivity.class);
                }else{
                    notificationIntent = new Intent(context,
                            DMessageActivity.class);
                }
                notificationIntent.putExtra("selectFlag", 1);

                // If the target is already in the task, the activities above it are closed and the
                // existing instance receives this intent instead of a new one being created.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, 0);
                // setNumber pre-increments, so after resetPushNum three messages show 1, 2 and 3.
                // setDefaults reads "notification_flag" and falls back to -1, which turns on every
                // default (sound, vibration, lights).
                mBuilder.setContentTitle(senderStr)
                        .setContentText(msgStr)
                        .setContentIntent(pendingIntent)
                        .setNumber(++pushNum)//displays the thing in the circle like no. of email
                        .setTicker(senderStr + ":" + msgStr) // 通知首次出现在通知栏，带上升动画效果的
                        .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示

                        .setDefaults(AppCore.getInstance().getSetting().getInt("notification_flag", -1)) // 统一修改通知
                        .setSmallIcon(R.drawable.ic_launcher);// 设置通知小ICON

                Notification notify = mBuilder.build();
                // Auto-cancel makes the system remove the notification when the user taps it.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(pushId, notify);
            }

        }
    }

    /**
     * 消息发送通知
     *
     * @param message 收到的消息
     */
    public static void PushNotify(TIMMessage message, Context mContext) {
        // Must be set before anything else runs, since the notification builder later reads this
        // context.
        msg = message;
        context = mContext;
        if (msg != null) {
            // The app is foreground and the current activity's simple name is AppRecentActivity or
            // ChatNewActivity, so no notification is posted.
            if (Foreground.get().isForeground() && (
                    "AppRecentActivity".equals(Application.getInstance()
                            .currentActivity.getClass().getSimpleName())
                            || "ChatNewActivity".equals(Application.getInstance()
                            .currentActivity.getClass().getSimpleName()))) {

            } else {
                //判断是否在列表中
                UserInfo member = UserInfoManagerNew.getInstance().getContactsList().get(msg.getConversation().getPeer());
                if(member==null){
                    member = new UserInfo();
                }
                // The profile is fetched from the server whether or not the peer is already in the
                // contacts list.
                findMember(msg.getConversation().getPeer(), msg);
            }
        }
    }

    /**
     * After this, the next notification shows a count of 1 again.
     */
    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * The endpoint and token follow the stored role. For "member", the peer is fetched from
     * doctor/detail using the member token. For any other value, it is fetched from member/find
     * using the doctor token. Both send memberNo as a query parameter.
     */
    private static void findMember(String memberNo, final TIMMessage msg) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("memberNo", memberNo);
        String url = Constant.APIPATH;
        String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
        if("member".equals(member_or_doctor)){
            url+="doctor/detail";
            params.addQueryStringParameter("token",AppCommonMethod.getMemberBean().getToken());
        }else{
            url+="member/find";
            params.addQueryStringParameter("token",AppCommonMethod.getDoctorBean().getToken());
        }
        ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                try {
                    UserInfo userInfo = new UserInfo();
                    // Only status 1 leads to parsing, caching and notifying; any other status
                    // posts nothing.
                    if (appResponse.getStatus() == 1) {
                        String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
                        if("member".equals(member_or_doctor)){
                            AppDoctorInfoResponse bean = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), AppDoctorInfoResponse.class);
                            userInfo.setName(bean.getDoctorNo());
                            userInfo.setNick(bean.getName());
                            userInfo.setFaceUrl(bean.getHeadPath());
                            // The contact is cached under its number, which is the key that later
                            // contact lookups by peer use.
                            UserInfoManagerNew.getInstance().getContactsList().put(bean.getDoctorNo(),userInfo);
                        }else{
                            AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(appResponse.getData(),AppMemberInfoResponse.class);
                            userInfo.setName(memberBean.getMemberNo());
                            userInfo.setNick(memberBean.getMemberName());
                            userInfo.setFaceUrl(memberBean.getHeadPath());
                            UserInfoManagerNew.getInstance().getContactsList().put(memberBean.getMemberNo(),userInfo);
                        }
                        // Passes the msg captured by this method, so the callback notifies for the
                        // message it was given even if a newer entry call has replaced the static
                        // field.
                        PushNotify(userInfo, msg);
                    }
                } catch (Exception e) {
                    // Any failure in parsing or building is printed and swallowed, and no
                    // notification is posted.
                    e.printStackTrace();
                    System.out.println("findMember==" + e.getMessage());
                }
            }
        });
    }
}
