// Stand-in for the Tencent IM SDK: a conversation with one peer and the messages kept on this device.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    long unreadMessageNum;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    /** Marks every message of this conversation read. */
    public void setReadMessage() {
        unreadMessageNum = 0;
    }

    /** Answers at most count messages older than lastMsg (or the newest when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<TIMMessage>();
        int i = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg) - 1;
        for (; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** Keeps the message in this conversation, as sent by the logged-in user, and hands it to TIMManager.send. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMMessage sent = msg.copyTo(this);
        sent.sender = TIMManager.getInstance().getLoginUser();
        sent.self = true;
        messages.add(sent);
        TIMManager.getInstance().send(sent, cb);
    }
}
