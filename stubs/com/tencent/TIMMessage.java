// Stand-in for the Tencent IM SDK: a message: its elements, conversation, sender and time.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    TIMConversation conversation;
    String sender;
    boolean self;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The same elements as a message of the given conversation (one message may be sent to several). */
    TIMMessage copyTo(TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.conversation = conversation;
        return copy;
    }
}
