package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;
import com.cytenor.anterroom.main.model.ReadReminderModel;
import com.cytenor.anterroom.main.model.ReadReminderModelImpl;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles reading reminders: total counts, lists, counts grouped by project, and marking reminders
 * by id or by conditions. Each public method forwards to ReadReminderModel with the stored token
 * and user id and with this presenter as the listener. Each success callback is passed on to the
 * matching ReadReminderView method.
 */
public class ReadReminderPresenter extends BasePresenter implements GetReadReminderCountListener, GetReadReminderListListener, SetReadRemindersListener,GetReadingReminderCountByProjectListener, SetReadRemindersByConditionsListener
{
    private ReadReminderModel readReminderModel;
    private ReadReminderView readReminderView;

    /**
     * The token and user id are read once, when the presenter is built. GlobalData must hold a
     * user by then, and later changes to the token are not seen by this instance.
     */
    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();

    public ReadReminderPresenter(ReadReminderView baseView)
    {
        super(baseView);
        // The view is also kept typed as ReadReminderView, so that its reminder-specific methods
        // can be called; the base class receives the same object.
        readReminderView = baseView;
        readReminderModel = new ReadReminderModelImpl();
    }

    public void getReadingReminderCount(JSONObject conditions){
        readReminderModel.getReadingReminderCount(token,userId,conditions,this);
    }

    public void getReadingReminderList(JSONObject conditions){
        readReminderModel.getReadingReminderList(token,userId,conditions,this);
    }

    /**
     * state is passed to the model unchanged, so its meaning is decided by the service.
     */
    public void setReadingReminders(String id,int state){
        readReminderModel.setReadingReminders(token,userId,id,state,this);
    }

    /**
     * Here the conditions arrive as a String, while the count and list queries take a JSONObject.
     */
    public void setReadingRemindersByConditions(String conditions,int state){
        readReminderModel.setReadingRemindersByConditions(token,userId,conditions,state,this);
    }

    public void getReadReminderCountGroupByProject(JSONObject conditions){
        readReminderModel.getReadingReminderCountGroupByProject(token,userId,conditions,this);
    }

    @Override
    public void getReadReminderCountSuccess(int newMessageCount, String faceImage) {
        readReminderView.getReadingReminderCountSuccess(newMessageCount,faceImage);
    }

    @Override
    public void getReadReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {
        readReminderView.getReadingReminderListSuccess(newMsgInfos);
    }

    @Override
    public void setReadRemindersSuccess() {
        readReminderView.setReadingRemindersSuccess();
    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts) {
        readReminderView.getReadReminderCountByProjectSuccess(reminderCounts);
    }

    @Override
    public void setReadRemindersByConditionsSuccess() {
        readReminderView.setReadingRemindersByConditionsSuccess();
    }
}
