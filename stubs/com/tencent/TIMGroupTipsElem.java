// Stand-in for the Tencent IM SDK: a group tip (no groups here, so none arrives).
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
    private String groupName;
    private TIMGroupTipsType tipsType;

    public String getGroupName() {
        return groupName;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
