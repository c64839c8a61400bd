/*
 * Callbacks, extending BaseView, for receivables: signals with no data after create, audit and
 * modify, and ReceivableInfo lists for details and for detail change records.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ReceivableView extends BaseView{
    void createReceivablesOnSuccess();
    void auditReceivablesOnSuccess();
    void getChangeInfoOfReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> list);
    void modifyReceivablesOnSuccess();
    void getReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> list);
}
