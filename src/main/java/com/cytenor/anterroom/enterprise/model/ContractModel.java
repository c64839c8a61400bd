/*
 * Declares the contract operations used by the enterprise screens: querying, typing, creating,
 * updating, fetching, auditing and counting contracts. Each method takes a token, a pappKey and
 * usually a companyId, returns nothing, and reports its outcome only through the listener passed
 * in, so results arrive later through callbacks rather than as return values.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.ContractListener;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;

import org.json.JSONObject;

public interface ContractModel {
    void getContractsByConditions(String token, String pappKey, String companyId, String conditions, ContractListener contractListener);

    void getContractType(String token, String pappKey, String companyId, int sourceType, String sourceId, GetDefinedDictionaryListener getDefinedDictionaryListener);

    void createContractAndPaymentPlan(String token, String pappKey, String companyId, JSONObject conditions, JSONObject paymentplan, ContractListener contractListener);

    void updateContractAndPaymentPlan(String token, String pappKey, String companyId, JSONObject conditions, JSONObject paymentplan, ContractListener contractListener);

    void getContractInfo(String token, String pappKey, String companyId, String contractId, ContractListener contractListener);

    void auditContract(String token, String pappKey, String companyId, String contractId, ContractListener contractListener);

    void getContractCount(String token, String pappKey, String companyId, String conditions, ContractListener contractListener);
}
