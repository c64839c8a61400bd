/*
 * Defines the contract for fetching message configuration records for a company, filtered by a
 * JSONObject of conditions.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.GetMessageInfoListener;

import org.json.JSONObject;

public interface GetMessageInfoModel {
    void getMessageInfo(String token, String userId, String companyId, JSONObject conditions, GetMessageInfoListener getMessageInfoListener);
}
