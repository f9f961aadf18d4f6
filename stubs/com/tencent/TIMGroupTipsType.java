// Stand-in for the Tencent IM SDK: the kind of a group tip.
package com.tencent;

public enum TIMGroupTipsType {
    Join, Quit, ModifyGroupInfo
}
