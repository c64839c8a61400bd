/*
 * Declares three company operations. Each takes an access token and user id, returns nothing and
 * reports its result only through a listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.Listener.OnGetCompanySpaceByConditionsListener;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;

public interface CompanyModel {
    void getCompaniesByConditions(String accessToken, String userId, String condition,OnGetCompanyInfoListener listener);
    void getCompanySpaceByConditions(String accessToken, String userId,OnGetCompanySpaceByConditionsListener listener);
    /**
     * Besides the user id, quitting also needs txUserId and the CompanyInfo concerned.
     */
    void quitCompany(String accessToken, String userId, String txUserId, CompanyInfo companyInfo,OnQuitCompanyListener listener);
}
