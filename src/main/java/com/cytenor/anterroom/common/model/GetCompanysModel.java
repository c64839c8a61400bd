package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Loads the user's companies, all of them or the one a group belongs to.
 */
public interface GetCompanysModel {
    void getCompanys(OnListener onListener);

    void getCompaniesByConditions(String token, String userid, String groupId, OnListener onListener);
}
