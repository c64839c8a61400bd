/*
 * Shows the members of one group in a list and opens a one-to-one chat when a member other than
 * the signed-in user is tapped. The caller sets groupId before setupView runs, and setupView looks
 * the group up in GlobalData and fills the adapter. setupClick uses the list view that setupView
 * found, so it must run after it.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.adapter.MemberAdapter;

public class MemberFragment extends MyBaseFragment {
    private ListView listView;
    private MemberAdapter memberAdapter;
    /**
     * Must be assigned before setupView. An id with no matching group leaves the list without an
     * adapter, so nothing is shown.
     */
    public String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_member,container,false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {
        listView = (ListView)getView().findViewById(R.id.members);

        memberAdapter = new MemberAdapter(getActivity());
        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupById(groupId);
        if(groupInfo!=null){
            memberAdapter.setMemberInfoList(groupInfo.members);
            listView.setAdapter(memberAdapter);
        }

    }

    @Override
    public void setupClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MemberInfo memberInfo = memberAdapter.getItem(position);
                // Tapping the signed-in user's own row does nothing.
                if(!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                    // CLEAR_TOP reuses a ChatNewActivity already in the task and removes the
                    // activities above it, instead of stacking another chat screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    intent.putExtra("userName",memberInfo.getTXUserId());
                    intent.putExtra("userinfo",memberInfo);

                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onFile() {

    }
}
