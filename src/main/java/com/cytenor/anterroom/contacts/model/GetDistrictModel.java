/*
 * Looks up cities matching a free-text condition.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.DistrictListener;

public interface GetDistrictModel {
    void getCitiesByConditions(String conditions, DistrictListener districtListener);
}
