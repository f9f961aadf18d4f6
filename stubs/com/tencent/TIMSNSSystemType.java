// Stand-in for the Tencent IM SDK: the kind of a friendship change.
package com.tencent;

public enum TIMSNSSystemType {
    TIM_SNS_SYSTEM_ADD_FRIEND, TIM_SNS_SYSTEM_DEL_FRIEND
}
