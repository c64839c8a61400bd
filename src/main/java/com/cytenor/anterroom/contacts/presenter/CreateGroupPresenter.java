package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Creates a chat group with the given members (their TX user ids) and name: first the IM group,
 * then the group record on the server.
 */
public class CreateGroupPresenter extends BasePresenter implements OnCreateGroupListener {
    private CreateGroupView createGroupView;
    private GroupModelImpl groupModel;

    public CreateGroupPresenter(CreateGroupView createGroupView) {
        super(createGroupView);
        this.createGroupView = createGroupView;
        this.groupModel = new GroupModelImpl();
    }

    public void createGroup(ArrayList<String> txUserIds, String groupName, ArrayList<MemberInfo> memberInfos) {
        groupModel.createGroup(txUserIds, groupName, memberInfos, this);
    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        createGroupView.onCreateGroupSuccess(groupInfo);
    }
}
