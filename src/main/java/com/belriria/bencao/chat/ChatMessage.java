/*
 * Holds one chat entry as four public mutable fields and has no behaviour of its own.
 */
package com.belriria.bencao.chat;

public class ChatMessage {

    public String nickName;
    public String chatMsg;
    public int userID;
    public int image;
}
