/*
 * Presenter that sends a verification application through CRVerifyApplyModelImpl and reports the
 * outcome to a CRVerifyApplyView: a success callback or a toast with the error text.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.View.CRVerifyApplyView;
import com.cytenor.anterroom.contacts.model.CRVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.CRVerifyApplyModelImpl;

public class CRSendVerifyApplyPresenter implements BaseListener{

    /**
     * The token and user id are read once, when the presenter is built. If the logged-in user
     * changes later, this presenter keeps sending the old values.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();
    private CRVerifyApplyModel crVerifyApplyModel;
    private CRVerifyApplyView crVerifyApplyView;

    public CRSendVerifyApplyPresenter(CRVerifyApplyView crVerifyApplyView){
        this.crVerifyApplyView = crVerifyApplyView;
        crVerifyApplyModel = new CRVerifyApplyModelImpl();
    }

    public void SendVerifyApply(final int appleType, final String senderPeerId, final String senderPeerTXId, final String receivePeerId, final String message){
        // An empty string is passed in the argument slot between receivePeerId and message. The
        // senderPeerTXId value is forwarded as given.
        crVerifyApplyModel.sendVerifyApply(token,userId,appleType,senderPeerId,senderPeerTXId,receivePeerId,"",message,this);
    }

    /**
     * onStart, onFinish and onFail leave the view alone, so no progress indicator is shown for
     * this request.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        crVerifyApplyView.sendVerifyAppleSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        crVerifyApplyView.showToast(errorInfo);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFail() {

    }
}
