package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;

import org.json.JSONObject;

/**
 * Changes the customer record or the supply data of a client project.
 */
public interface ClientProjectModifyModel {
    void updateCustomer(String token, String userId, String projectId, JSONObject row, UpdateCustomerListener listener);

    void updateProjectSupply(String token, String userId, String projectId, JSONObject row, UpdateProjectSupplyListener listener);
}
