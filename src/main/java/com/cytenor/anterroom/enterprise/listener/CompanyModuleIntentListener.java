/*
 * Passes one BaseCompanyModuleInfo to its implementer, with no BaseListener parent.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;

public interface CompanyModuleIntentListener {
    void onCompanyModuleIntentListener(BaseCompanyModuleInfo companyModuleInfo);
}
