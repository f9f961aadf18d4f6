// Stand-in for the Tencent IM SDK: groups; the user belongs to none.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new ArrayList<TIMGroupBaseInfo>());
            }
        });
    }
}
