/*
 * Callbacks, extending BaseView, for contract work: signals with no data after create, update and
 * audit, plus contract lists, dictionary entries, a count and one ContractInfo.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ContractView extends BaseView{
    void onCreateContractSuccess();
    void onUpDateContractSuccess();
    /**
     * Contract list entries arrive typed as ProjectMemoInfo, not as ContractInfo.
     */
    void getContractListOnSuccess(ArrayList<ProjectMemoInfo> array);
    void auditContractSuccess();
    void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionarys);
    void getContractCountSuccess(int count);
    void getContractInfoSuccess(ContractInfo contractInfo);
}
