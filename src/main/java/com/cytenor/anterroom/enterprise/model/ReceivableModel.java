/*
 * Declares receivable operations on a contract (create, modify, audit and two queries), each
 * reporting back through a ReceivableListener instead of a return value.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.ReceivableListener;

import org.json.JSONObject;

public  interface ReceivableModel {
    void createReceivables(String accessToken, String userID, String contractId, JSONObject row, ReceivableListener listener);
    /**
     * Modify and audit also take a link source type and id, which create does not take.
     */
    void modifyReceivables(String accessToken, String userID, String contractId,int linkSourceType,String linkSourceId,JSONObject row, ReceivableListener listener);
    void auditReceivables(String accessToken, String userID, String contractId,int linkSourceType,String linkSourceId,ReceivableListener listener);
    /**
     * conditions is passed through to the service as given.
     */
    void getReceivablesReceivableDetails(String accessToken, String userID, String contractId,String conditions,ReceivableListener listener);
    void getChangeInfoOfReceivableDetails(String accessToken, String userID,String contractId,ReceivableListener listener);
}
