/*
 * Asks a model to check notification settings for a current row and an extra row, passing the
 * current user's token and id from GlobalData. It keeps no view reference of its own and
 * implements no listener, so it only starts the check, handing the presenter itself to the model.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.enterprise.model.SendNotifyConfigModel;
import com.cytenor.anterroom.enterprise.model.SendNotifyConfigModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class SendNotifyConfigPresenter extends BasePresenter{

    private SendNotifyConfigModel sendNotifyConfigModel;

    public SendNotifyConfigPresenter(BaseView baseView) {
        super(baseView);
        sendNotifyConfigModel = new SendNotifyConfigModelImpl();
    }

    public void checkNotifyConfig(JSONObject currentRow, JSONObject extraRow){

        sendNotifyConfigModel.checkNotifyConfig(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                currentRow, extraRow, this);
    }
}
