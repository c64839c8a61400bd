/*
 * Creates, modifies, audits and reads receivables tied to a contract for the signed-in user. Each
 * request method reads the token and user id from the GlobalData user and passes its arguments
 * unchanged to the single model created at field initialisation. Every request registers this
 * presenter as the listener. Each of the five success callbacks forwards to the view method with
 * the matching name.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.ReceivableListener;
import com.cytenor.anterroom.enterprise.model.ReceivableModel;
import com.cytenor.anterroom.enterprise.model.ReceiviableModelImpl;
import com.cytenor.anterroom.enterprise.view.ReceivableView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetReceivablePresenter extends BasePresenter implements ReceivableListener {

    private ReceivableModel receivableModel=new ReceiviableModelImpl();
    private ReceivableView receivableView;
    public GetReceivablePresenter(ReceivableView receivableView) {
        super(receivableView);
        this.receivableView=receivableView;
    }

    public void createReceivables(String contractId, JSONObject receivablesReceivableInfo){
        receivableModel.createReceivables(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),contractId,receivablesReceivableInfo,this);
    }
    /**
     * Modify and audit identify their target by contract id plus a link source type and id, while
     * create needs only the contract id.
     */
    public void  modifyReceivables(String contractId, int linkSourceType, String linkSourceId, JSONObject receivablesReceivableInfo){
        receivableModel.modifyReceivables(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),contractId,linkSourceType,linkSourceId,receivablesReceivableInfo,this);
    }
    public void  auditReceivables(String contractId, int linkSourceType, String linkSourceId){
        receivableModel.auditReceivables(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),contractId,linkSourceType,linkSourceId,this);
    }
    /**
     * Results arrive as a ReceivableInfo list in getReceivableDetailsSuccess.
     */
    public void getReceivablesReceivableDetails(String contractId, String conditions){
        receivableModel.getReceivablesReceivableDetails(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),contractId,conditions,this);
    }
    /**
     * Takes one contractIds string and no conditions; results arrive as a ReceivableInfo list in
     * getChangeInfoOfReceivableDetailsSuccess.
     */
    public void getChangeInfoOfReceivableDetails(String contractIds){
        receivableModel.getChangeInfoOfReceivableDetails(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),contractIds,this);
    }
    /**
     * The create, modify and audit callbacks carry no data, so the view learns only that the
     * operation succeeded.
     */
    @Override
    public void createReceivablesSuccess() {
        receivableView.createReceivablesOnSuccess();
    }

    @Override
    public void modifyReceivablesSuccess() {
        receivableView.modifyReceivablesOnSuccess();
    }

    @Override
    public void auditReceivablesSuccess() {
        receivableView.auditReceivablesOnSuccess();
    }

    /**
     * Both list callbacks pass the ArrayList from the model straight to the view without filtering
     * it.
     */
    @Override
    public void getReceivableDetailsSuccess(ArrayList<ReceivableInfo> list) {
        receivableView.getReceivableDetailsOnSuccess(list);
    }

    @Override
    public void getChangeInfoOfReceivableDetailsSuccess(ArrayList<ReceivableInfo> list) {
        receivableView.getChangeInfoOfReceivableDetailsOnSuccess(list);
    }
}
