/*
 * Starts a password change through ModifyPasswordModelImpl, either with the new password alone or
 * checked against the old one, and registers itself as the model's OnModifyListener for both. When
 * the model reports success, onSuccess hides the view's progress dialog before passing the news
 * on.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyPasswordModel;
import com.cytenor.anterroom.mine.model.ModifyPasswordModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Changes the password, with or without the old one. On success the view is told through modifyOnSuccess.
 */
public class ModifyPasswordPresenter extends BasePresenter implements OnModifyListener {

    private MyDetailView myDetailView;
    private ModifyPasswordModel model;

    public ModifyPasswordPresenter(MyDetailView myDetailView) {
        super(myDetailView);
        this.myDetailView = myDetailView;
        this.model = new ModifyPasswordModelImpl();
    }

    public void modifyPassword(String token, String userId, String newPassword) {
        // Passes this presenter as the listener, so the model's success lands in onSuccess below.
        model.modifyPassword(token, userId, newPassword, this);
    }

    public void modifyPasswordByOld(String token, String userId, String password, String newPassword) {
        model.modifyPasswordByOld(token, userId, password, newPassword, this);
    }

    @Override
    public void onSuccess() {
        // The dialog is hidden first, so the view's success handling runs with no progress dialog
        // left on screen.
        myDetailView.hideProgressDialog();
        myDetailView.modifyOnSuccess();
    }
}
