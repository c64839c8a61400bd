package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyUserInfoModel;
import com.cytenor.anterroom.mine.model.ModifyUserInfoModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Saves changed fields of the user record (UserService/modifyUserInfo). On success the view is told through modifyOnSuccess.
 */
public class ModifyUserInfoPresenter extends BasePresenter implements OnModifyListener {

    private MyDetailView myDetailView;
    private ModifyUserInfoModel model;

    public ModifyUserInfoPresenter(MyDetailView myDetailView) {
        super(myDetailView);
        this.myDetailView = myDetailView;
        this.model = new ModifyUserInfoModelImpl();
    }

    /** row holds the Id and the changed fields, e.g. {"Id":..,"NickName":..}. */
    public void modifyUserInfo(String token, String userId, JSONObject row) {
        model.modifyUserInfo(token, userId, row, this);
    }

    @Override
    public void onSuccess() {
        myDetailView.hideProgressDialog();
        myDetailView.modifyOnSuccess();
    }
}
