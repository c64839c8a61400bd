/*
 * Callbacks, extending BaseView, for company module results: the module list, a module that was
 * added, modified or fetched on its own, and a signal with no data after deletion.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface CompanyModuleView extends BaseView{

    void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> baseCompanyModuleInfoList);

    void addCompanyModuleSuccess(BaseCompanyModuleInfo baseCompanyModuleInfo);

    void deleteCompanyModulesSuccess();

    void modifyCompanyModuleSuccess(BaseCompanyModuleInfo baseCompanyModuleInfo);

    void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo baseCompanyModuleInfo);

}
