// Stand-in for the Tencent IM SDK: a group of the list (the list is empty here).
package com.tencent;

public class TIMGroupBaseInfo {
    private String groupId;
    private String groupName;
    private String groupType;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
