// Stand-in for the Tencent IM SDK: an element (text, tips...) of a message.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
