/*
 * Reports receivable operations. Create, modify and audit signal success with no data, while the
 * detail and change-info callbacks each carry an ArrayList of ReceivableInfo.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ReceivableListener  extends BaseListener {
    void createReceivablesSuccess();
    void modifyReceivablesSuccess();
    void getReceivableDetailsSuccess(ArrayList<ReceivableInfo> receivableInfos);
    void getChangeInfoOfReceivableDetailsSuccess(ArrayList<ReceivableInfo> receivableInfos);
    void auditReceivablesSuccess();
}
