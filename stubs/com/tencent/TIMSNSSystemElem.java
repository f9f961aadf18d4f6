// Stand-in for the Tencent IM SDK: a friendship change (none arrives here).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    private TIMSNSSystemType subType;
    private List<TIMSNSChangeInfo> changeInfoList = new ArrayList<TIMSNSChangeInfo>();

    public TIMSNSSystemType getSubType() {
        return subType;
    }

    public List<TIMSNSChangeInfo> getChangeInfoList() {
        return changeInfoList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.SNSTips;
    }
}
