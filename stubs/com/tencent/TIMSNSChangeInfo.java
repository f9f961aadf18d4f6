// Stand-in for the Tencent IM SDK: the account a friendship change is about.
package com.tencent;

public class TIMSNSChangeInfo {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
