package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.CompanyInfo;

/**
 * Delivers the company the user has left.
 */
public interface OnQuitCompanyListener extends BaseListener {
    void onQuitCompanyInfoSuccess(CompanyInfo companyInfo);
}
