// Stand-in for the Tencent IM SDK (in-memory, no server): the user's profile; nick name and face URL are accepted.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack cb) {
        TIMManager.answer(cb);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack cb) {
        TIMManager.answer(cb);
    }
}
