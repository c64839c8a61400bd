// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

public class TIMSNSSystemElem extends TIMElem {
    private final TIMSNSSystemType subType;

    public TIMSNSSystemElem(TIMSNSSystemType subType) {
        super(TIMElemType.SNSTips);
        this.subType = subType;
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }
}
