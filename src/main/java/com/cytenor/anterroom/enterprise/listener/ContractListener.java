/*
 * Reports contract operations. Create, update and audit signal success with no data, the list
 * callback carries ProjectMemoInfo items, and the detail and count callbacks carry a ContractInfo
 * and an int.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ContractListener  extends BaseListener{
    void onCreateContractListener();
    void onUpdateContractListener();
    void getContractListSuccess(ArrayList<ProjectMemoInfo> contractInfos);
    void getContractInfoSuccess(ContractInfo contractInfo);
    void getContractCountSuccess(int count);
    void auditContractSuccess();
}
