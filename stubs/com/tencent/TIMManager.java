// Stand-in for the Tencent IM SDK (in-memory, no server): login, the conversations of this device and the message listeners; callbacks come on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<TIMConversation>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMUserStatusListener userStatusListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        loginUser = user.getIdentifier();
        answer(cb);
    }

    /** Forgets the user and the conversations kept for them. */
    public void logout() {
        loginUser = null;
        conversations.clear();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** The conversation with the peer, made when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(type, peer);
        conversations.add(conversation);
        return conversation;
    }

    public long getConversationCount() {
        return conversations.size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return conversations.get((int) index);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversations.remove(conversation);
            }
        }
        return false;
    }

    /** The one place where a message leaves this device: nothing carries it to the peer yet, so it only answers onSuccess. */
    void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    static void answer(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
