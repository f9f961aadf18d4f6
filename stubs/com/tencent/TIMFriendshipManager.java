// Stand-in for the Tencent IM SDK : the user's profile; nick name and face URL are kept and read back.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private String nickName;
    private String faceUrl;

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        this.nickName = nickName;
        TIMManager.answer(cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        this.faceUrl = faceUrl;
        TIMManager.answer(cb);
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
