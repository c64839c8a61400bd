package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.ReceivableListener;

import org.json.JSONObject;

/**
 * Receivable operations. Results come back asynchronously through ReceivableListener; nothing is
 * returned.
 */
public  interface ReceivableModel {
    void createReceivables(String accessToken, String userID, String clientadminID, JSONObject obj, ReceivableListener listener);
    void modifyReceivables(String accessToken, String userID, String clientadminID,int dim,String dimID,JSONObject obj, ReceivableListener listener);
    void auditReceivables(String accessToken, String userID, String contractsID,int dim,String dimID,ReceivableListener listener);
    /**
     * getRange is passed through to the service as given.
     */
    void getReceivablesReceivableDetails(String accessToken, String userID, String receivablesID,String getRange,ReceivableListener listener);
    void getChangeInfoOfReceivableDetails(String accessToken, String userID,String receivablesID,ReceivableListener listener);
}
