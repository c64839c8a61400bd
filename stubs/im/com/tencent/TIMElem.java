// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
