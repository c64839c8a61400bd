/*
 * Defines the contract for creating a company-scoped defined dictionary from a JSON row and for
 * querying dictionaries by a conditions string, each reporting through a dedicated listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.CreateDefinedDictionaryListener;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;

import org.json.JSONObject;

public interface DefinedDictionaryModel {
    void createDefinedDictionary(String token, String userId, String companyId, JSONObject row, CreateDefinedDictionaryListener listener);
    void getDefinedDictionaryByConditions(String token, String userId, String companyId, String conditions, GetDefinedDictionaryListener listener);
}
