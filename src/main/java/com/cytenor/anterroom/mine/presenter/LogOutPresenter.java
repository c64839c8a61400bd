package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnLogOutListener;
import com.cytenor.anterroom.mine.model.LogOutModel;
import com.cytenor.anterroom.mine.model.LogOutModelImpl;
import com.cytenor.anterroom.mine.view.MineView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Logs the user out on the server (UserService/logout and the IM account); on success the view
 * closes the local session.
 */
public class LogOutPresenter extends BasePresenter implements OnLogOutListener {

    private MineView mineView;
    private LogOutModel logOutModel;

    public LogOutPresenter(MineView mineView) {
        super(mineView);
        this.mineView = mineView;
        this.logOutModel = new LogOutModelImpl();
    }

    public void logOut(String token) {
        logOutModel.logout(token, this);
    }

    @Override
    public void onSuccess() {
        mineView.hideProgressDialog();
        mineView.loginOutOnSuccess();
    }
}
