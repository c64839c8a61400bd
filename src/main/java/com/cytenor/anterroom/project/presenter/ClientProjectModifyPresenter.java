/*
 * Sends customer and supply updates for a project to ClientProjectModifyModelImpl, using the
 * current user's token and id from GlobalData, and passes itself as the listener for both. Success
 * callbacks go to the matching ClientProjectModifyView methods, while start, finish, error and
 * fail handling come from BasePresenter.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;
import com.cytenor.anterroom.project.model.ClientProjectModifyModel;
import com.cytenor.anterroom.project.model.ClientProjectModifyModelImpl;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;

import org.json.JSONObject;

public class ClientProjectModifyPresenter extends BasePresenter implements UpdateCustomerListener , UpdateProjectSupplyListener {

    /**
     * The same view object is also held by BasePresenter; setBaseView replaces only that reference
     * and not this field, so after such a call success and progress updates can go to different
     * views.
     */
    private ClientProjectModifyView clientProjectModifyView;
    private ClientProjectModifyModel clientProjectModifyModel;

    public ClientProjectModifyPresenter(ClientProjectModifyView clientProjectModifyView)
    {
        super(clientProjectModifyView);
        this.clientProjectModifyView = clientProjectModifyView;
        this.clientProjectModifyModel = new ClientProjectModifyModelImpl();
    }

    public void updateCustomer(String projectId, JSONObject customer) {
        clientProjectModifyModel.updateCustomer(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectId,customer,this);
    }

    public void updateProjectSupply(String projectId, JSONObject Supply) {
        clientProjectModifyModel.updateProjectSupply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId,Supply, this);
    }

    @Override
    public void updateCustomerOnSuccess() {
        clientProjectModifyView.updateCustomerOnSuccess();
    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        clientProjectModifyView.updateProjectSupplyOnSuccess();
    }
}
