/*
 * Sends project-group deletion requests through ProjectGroupModelImpl and tells a SubProjectView
 * when one succeeds. The presenter passes itself to the model as the callback, so the handlers it
 * does not override come from BasePresenter, which was built with the same view. Its own onSuccess
 * reports removeProjectGroupSuccess first.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SubProjectView;
import com.cytenor.anterroom.contacts.model.ProjectGroupModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveProjectGroupPresenter extends BasePresenter{
    private ProjectGroupModel projectGroupModel;
    private SubProjectView subProjectView;
    public RemoveProjectGroupPresenter(SubProjectView subProjectView){
        super(subProjectView);
        projectGroupModel = new ProjectGroupModelImpl();
        this.subProjectView = subProjectView;
    }

    public void removeProjectGroup(String token ,String loginUserId ,String projectId ,String projectGroupId){
        projectGroupModel.removeProjectGroup(token, loginUserId, projectId, projectGroupId, this);
    }

    public void removeProjectGroupMembers(ArrayList<MemberInfo> memberInfos){
        try{
            // Builds the request body {"Rows":[{"Id":...},...]} with one object per member in list
            // order; an empty list gives an empty Rows array.
            JSONArray jsonArray = new JSONArray();
            for (MemberInfo memberInfo : memberInfos){
                JSONObject object = new JSONObject();
                object.put("Id", memberInfo.getId());
                jsonArray.put(object);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Rows", jsonArray);

            // Token and user id come from the logged-in user in GlobalData rather than from
            // parameters, unlike removeProjectGroup.
            projectGroupModel.removeProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObject, this);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess() {
        // The view is notified before BasePresenter's own success handling runs. Both removal
        // calls pass this presenter, so a successful member removal also reaches
        // removeProjectGroupSuccess.
        subProjectView.removeProjectGroupSuccess();
        super.onSuccess();
    }
}
