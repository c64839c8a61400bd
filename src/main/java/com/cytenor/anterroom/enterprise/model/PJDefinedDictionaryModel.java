/*
 * Declares one query for a company's user-defined dictionary entries, filtered by a conditions
 * string.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.OnGetDictionaryListener;

/**
 * 自定义字典查询
 */

public interface PJDefinedDictionaryModel {
    void getDefinedDictionaryByConditions(String token, String userId, String companyId, String conditions, OnGetDictionaryListener listener);

}
