/*
 * Answers a verification request through VerifyApplyModelImpl and reports back to a
 * VerifyApplyView, which shows a progress dialog during the request and toasts errors. The state
 * passed to acceptVerifyApply is both sent to the model and stored in the presenter. onSuccess
 * reads the stored value, so only an answer with state 1 produces onAcceptVerifyApplySuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.model.GetFriendsModel;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;
import com.cytenor.anterroom.contacts.View.VerifyApplyView;
import com.cytenor.anterroom.contacts.model.VerifyApplyModel;
import com.cytenor.anterroom.contacts.model.VerifyApplyModelImpl;

public class VerifyApplyPresenter implements AcceptVerifyApplyListener {
    private VerifyApplyView verifyApplyView;
    private VerifyApplyModel verifyApplyModel;
    private GetFriendsModel getFriendsModel;
    /**
     * Package-private; holds the state of the pending answer until onSuccess reads it.
     */
    int state;

    public VerifyApplyPresenter(VerifyApplyView verifyApplyView){
        this.verifyApplyView = verifyApplyView;
        verifyApplyModel = new VerifyApplyModelImpl();
        getFriendsModel = new GetFriendsModelImpl();
    }

    public void acceptVerifyApply(String token , String loginUserId , String verifyApplyId , int state)
    {
        this.state = state;
        verifyApplyModel.receiveVerifyApply(token, loginUserId, verifyApplyId, state, this);
    }

    @Override
    public void onStart() {
        verifyApplyView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        verifyApplyView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        // A success for any other state, such as 2, shows nothing. After a state 1 answer is
        // reported the field is reset to 0, so a repeated success does not report again.
        if (state == 1){
            verifyApplyView.onAcceptVerifyApplySuccess();
            state = 0;
        }
    }

    @Override
    public void onError(String errorInfo) {
        verifyApplyView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
    }
}
