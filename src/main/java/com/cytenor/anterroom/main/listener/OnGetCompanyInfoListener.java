/*
 * Callback that hands one CompanyInfo to the caller, besides the inherited BaseListener callbacks.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetCompanyInfoListener extends BaseListener {
    void onGetCompanyInfoSuccess(CompanyInfo companyInfo);
}
