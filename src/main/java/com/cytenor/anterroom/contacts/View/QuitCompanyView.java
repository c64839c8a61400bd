package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * Delivers the company the user has left.
 */
public interface QuitCompanyView extends BaseView {
    void quitCompanySuccess(CompanyInfo companyInfo);
}
