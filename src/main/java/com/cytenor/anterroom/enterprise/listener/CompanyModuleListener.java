/*
 * Reports company module results. The add, modify and single-fetch callbacks each carry one
 * BaseCompanyModuleInfo, the list fetch carries a List of them, and delete carries nothing.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface CompanyModuleListener extends BaseListener {
    void addCompanyModuleListener(BaseCompanyModuleInfo companyModuleInfo);
    void modifyCompanyModuleListener(BaseCompanyModuleInfo companyModuleInfo);
    void deleteCompanyModuleListener();
    void getCompanyModulesListener(List<BaseCompanyModuleInfo> companyModules);
    void getSignleCompanyModuleListener(BaseCompanyModuleInfo companyModule);
}
