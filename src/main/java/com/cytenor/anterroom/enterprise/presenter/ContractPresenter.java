/*
 * Handles company contracts: listing and counting by a condition string, reading one contract,
 * creating or updating a contract with its payment plan, auditing, and fetching contract types.
 * Every request sends the current user's token and id. Each also passes this presenter as the
 * callback; it implements both ContractListener and GetDefinedDictionaryListener. Every success
 * method forwards its result straight to ContractView.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.ContractListener;
import com.cytenor.anterroom.enterprise.model.ContractModel;
import com.cytenor.anterroom.enterprise.model.ContractModelImpl;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContractPresenter extends BasePresenter implements ContractListener,GetDefinedDictionaryListener{

    private ContractModel contractModel = new ContractModelImpl();
    private ContractView contractView;

    public ContractPresenter(ContractView contractView){
        super(contractView);
        this.contractView = contractView;
    }

    public void getContractList(String companyId,String conditions){
        contractModel.getContractsByConditions(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),companyId, conditions, this);
    }

    /**
     * Besides the company, the lookup is narrowed by sourceType and sourceId, which go to the
     * model unchecked.
     */
    public void getContractType(String companyId,int sourceType,String sourceId){
        contractModel.getContractType(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                companyId,sourceType,sourceId,this);
    }

    /**
     * The contract row and its payment plan entities are sent in one request. Completion is
     * signalled by onCreateContractListener with no payload, so the view receives no saved data
     * from this path.
     */
    public void createContractAndPaymentPlan(String companyId,JSONObject row,JSONObject paymentplanentities){
        contractModel.createContractAndPaymentPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                companyId, row,paymentplanentities, this);
    }

    /**
     * Takes the same arguments as create and reports through onUpdateContractListener.
     */
    public void updateContractAndPaymentPlan(String companyId,JSONObject row,JSONObject paymentplanentities){

        contractModel.updateContractAndPaymentPlan(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId,
                row,paymentplanentities, this);
    }

    public void getContractInfo(String companyId,String id){
        contractModel.getContractInfo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId,
                id,this);
    }

    /**
     * Audit success carries no data; only auditContractSuccess is fired.
     */
    public void auditContract(String companyId,String id){
        contractModel.auditContract(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId, id,this);

    }

    /**
     * Takes a condition string like getContractList and reports an int through
     * getContractCountSuccess.
     */
    public void getContractCount(String companyId, String conditions) {
        contractModel.getContractCount(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),companyId, conditions, this);
    }

    /**
     * The contract list arrives typed as ProjectMemoInfo entries and is passed on as received.
     */
    @Override
    public void getContractListSuccess(ArrayList<ProjectMemoInfo> projectMemoInfos) {
        contractView.getContractListOnSuccess(projectMemoInfos);
    }


    @Override
    public void onCreateContractListener() {
        contractView.onCreateContractSuccess();
    }

    @Override
    public void onUpdateContractListener() {
        contractView.onUpDateContractSuccess();
    }


    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {
        contractView.getContractInfoSuccess(contractInfo);
    }


    @Override
    public void auditContractSuccess() {
        contractView.auditContractSuccess();
    }

    @Override
    public void getContractCountSuccess(int count) {
        contractView.getContractCountSuccess(count);
    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionaries) {
        contractView.getDefinedDictionarySuccess(dictionaries);
    }

}
