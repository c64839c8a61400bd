/*
 * Forwards an account change to ModifyAccountModelImpl as an availability check. On the model's
 * success callback it hides the view's progress dialog and then calls modifyOnSuccess.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyAccountModel;
import com.cytenor.anterroom.mine.model.ModifyAccountModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Sets a new account name after checking that nobody holds it. On success the view is told through modifyOnSuccess.
 */
public class ModifyAccountPresenter extends BasePresenter implements OnModifyListener {

    private MyDetailView myDetailView;
    private ModifyAccountModel model;

    public ModifyAccountPresenter(MyDetailView myDetailView) {
        super(myDetailView);
        this.myDetailView = myDetailView;
        this.model = new ModifyAccountModelImpl();
    }

    public void modifyAccount(String token, String userId, String newAccount) {
        // Only the check is called here; the presenter never calls the model's modifyAccount,
        // because per the model's contract the check goes on to set the account itself.
        model.hasAccount(token, userId, newAccount, this);
    }

    @Override
    public void onSuccess() {
        myDetailView.hideProgressDialog();
        myDetailView.modifyOnSuccess();
    }
}
