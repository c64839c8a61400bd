/*
 * Shows the friend list sorted by first letter with an index sidebar, plus pull-to-refresh and
 * delete. getAllFriendInfos copies GlobalData's friends into a local list and assigns each friend
 * a first letter, either an uppercase Latin letter, a letter from pinyin, or "#". It appends the
 * extra team entry and sorts the list, and the adapter holds that same list. A pull refresh asks
 * GetFriendsPresenter to reload, and getFriendsViewOnSuccess rebuilds the list. A delete goes
 * through a confirm dialog and DeleteFriendPresenter; onDeleteFriendSuccess removes the friend
 * locally and globally and then notifies other friend-change listeners. This fragment skips its
 * own rebuild while isDeleting is set.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnFriendChangeListener;
import com.cytenor.anterroom.common.presenter.GetFriendsPresenter;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.common.view.GetFriendsView;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.adapter.FriendIndexableAdapter;
import com.cytenor.anterroom.contacts.presenter.DeleteFriendPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 联系人列表
 * */
public class FriendFragment extends MyBaseFragment implements FriendView,FriendAdapterListener,OnFriendChangeListener,GetFriendsView {
    public View Header;
    private MyPullToRefreshView mFriendRefreshView;
    private IndexableListView rv_friends;//右边sidebar的ListView
    private FriendIndexableAdapter friendIndexableAdapter;
    private ArrayList<FriendInfo> friendInfos;
    private GetFriendsPresenter getFriendsPresenter;

    private DeleteFriendPresenter deleteFriendPresenter;
    /**
     * This field and the next are stored when the delete dialog is confirmed;
     * onDeleteFriendSuccess reads delete_friendInfo afterwards, so a success callback assumes a
     * confirmed request.
     */
    private int delete_position;
    private FriendInfo delete_friendInfo;
    /**
     * This flag is true only while onDeleteFriendSuccess broadcasts the change, so that
     * onFriendChangeListener here does not rebuild the list it has just updated.
     */
    private boolean isDeleting = false;
    /**
     * The regex must match the whole string: "A" gives true and a Chinese character gives false.
     */
    public static boolean isEnglish(String charaString){

        return charaString.matches("^[a-zA-Z]*");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_friend, container, false);
    }
    @Override
    protected void setupPresenter() {
       getFriendsPresenter = new GetFriendsPresenter(this);
       deleteFriendPresenter = new DeleteFriendPresenter(this);
    }
    @Override
    protected void setupView() {
        mFriendRefreshView = (MyPullToRefreshView)getView().findViewById(R.id.friend_refresh_view);
        rv_friends = (IndexableListView)getView().findViewById(R.id.friend_listView);
        // Header is added here, before setAdapter further down, so Header must be assigned before
        // setupView runs.
        setHeader();
        mFriendRefreshView.setPullRefreshEnable(true);//改变刷新、加载更多的开关
        mFriendRefreshView.setLoadMoreEnable(false);
        mFriendRefreshView.setOnHeaderRefreshListener(new MyPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MyPullToRefreshView view) {
                getFriendsPresenter.getFriends();
            }
        });
        friendIndexableAdapter = new FriendIndexableAdapter(getActivity());
        // This fills friendInfos before the adapter receives it; the adapter then keeps a
        // reference to the same list that later rebuilds clear and refill.
        getAllFriendInfos();
        friendIndexableAdapter.setFriendInfos(friendInfos);//将获得List放入FriendInfos
        friendIndexableAdapter.setFriendAdapterListener(this);
        rv_friends.setAdapter(friendIndexableAdapter);//将设配器与主ListView绑定
        rv_friends.setFastScrollEnabled(true);//启用快速滚动（true启用假，没有）

        registerFriendChangeListener();


    }

    @Override
    public void onDestroy() {
        unregisterFriendChangeListener();
        super.onDestroy();
    }

    /**
     * Tests whether the touch point lies within the view's left/top/width/height box, with
     * inclusive edges. For example, left 10 and width 100 accept x from 10 to 110.
     */
    public boolean inRangeOfView(View view, MotionEvent ev) {

        int x = view.getLeft();
        int y = view.getTop();
        int w = view.getWidth();
        int h = view.getHeight();

        double notX = ev.getX();
        double notY = ev.getY();

        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;

    }
    @Override
    public void setupClick() {

    }

    @Override
    public void onDeleteFriendSuccess() {
        // Besides removing the friend, this drops the one-to-one conversation with that user and
        // tells conversation listeners to refresh.
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, delete_friendInfo.getTXUserId());
        GlobalHelper.getInstance().executeConversationChangeListener();
        isDeleting = true;
        // The friend is removed from both the global list and the local list, because a later
        // getAllFriendInfos copies from the global one.
        GlobalData.getInstace().friendInfos.remove(delete_friendInfo);
        friendInfos.remove(delete_friendInfo);
        friendIndexableAdapter.notifyDataSetChanged();

        executeFriendChangeListener();
        isDeleting = false;
    }

    @Override
    public void onDeleteFriendListener(final FriendInfo friendInfo, final int position) {
        ArrayList<FriendInfo> deleteMembers = new ArrayList<>();
        deleteMembers.add(friendInfo);
        // The friend is saved as a stranger before the dialog opens, so this also happens when the
        // user cancels.
        GlobalData.getInstace().saveStranger(deleteMembers);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_friend).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String token  = (String) UserProfileManager.getInstance().getData("Token","");
                        String user_id = (String) UserProfileManager.getInstance().getData("Id","");
                        delete_position = position;
                        delete_friendInfo = friendInfo;
                        // The request uses the stored token and user id; the result comes back
                        // through onDeleteFriendSuccess.
                        deleteFriendPresenter.removeContact(token,user_id,friendInfo.getContactId());
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onDisplayFriendInfoListener(FriendInfo friendInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo",friendInfo);
        intent.putExtra("bd",bundle);
        startActivity(intent);
    }

    @Override
    public void onFriendInfoListener(UserInfo userInfo) {

    }

    @Override
    public void onFile() {

    }

    /**
     * Rebuilds the local list in place. For each friend, the first remark-name character becomes
     * the sort letter. "bob" gives "B". A Chinese character gives the uppercase first pinyin
     * letter, and a pinyin that does not start with a letter gives "#". The team entry is appended
     * without a new letter, and then the whole list is sorted by FriendInfo's natural order.
     */
    public void getAllFriendInfos(){
        if(friendInfos == null)
            friendInfos = new ArrayList<>();
        friendInfos.clear();
        for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
            // 根据汉字来设置排序字母
            char firstalp = friendInfo.getRemarkName().charAt(0);
            Log.e("TAG", "getAllFriendInfos: 第一个字符："+firstalp );
            if(isEnglish(firstalp+"")){
                friendInfo.setFirstLetter(String.valueOf(firstalp).toUpperCase());
                Log.e("TAG", "getAllFriendInfos:是 "+firstalp);
            }else{
                String pinyin = HanZiToPinYin.toPinYin(firstalp);
                String sortString = pinyin.substring(0, 1).toUpperCase();
                Log.e("TAG", "getAllFriendInfos: 汉子"+pinyin +"----首字母"+sortString);
                if (sortString.matches("[a-zA-Z]")) {
                    friendInfo.setFirstLetter(sortString.toUpperCase());
                } else {
                    friendInfo.setFirstLetter("#");
                }
            }
            friendInfos.add(friendInfo);

        }
        if(GlobalData.getInstace().he1juTeam != null){
            friendInfos.add(GlobalData.getInstace().he1juTeam);
        }
        Collections.sort(friendInfos);
    }

    @Override
    public void onFriendChangeListener() {
        // During a local delete the list has already been updated, so the rebuild is skipped.
        if(!isDeleting){
            getAllFriendInfos();
            friendIndexableAdapter.notifyDataSetChanged();
        }

    }

    public void registerFriendChangeListener(){
        GlobalHelper.getInstance().registerFriendChangeListener(this);
    }
    public void unregisterFriendChangeListener(){
        GlobalHelper.getInstance().unregisterFriendChangeListener(this);
    }
    public void executeFriendChangeListener(){
        GlobalHelper.getInstance().executeFriendChangeListener();
    }
    public void searchFriends(String s){
        setSearchFriends(s);
        friendIndexableAdapter.notifyDataSetChanged();
    }
    /**
     * Filters by remark-name substring only; it keeps the global order, does not recompute first
     * letters and leaves out the team entry.
     */
    public void setSearchFriends(String s){

        if(friendInfos == null)
            friendInfos = new ArrayList<>();
        friendInfos.clear();
        for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
            if(friendInfo.getRemarkName().contains(s)){
                friendInfos.add(friendInfo);
            }
        }

    }
    public void resetFriends(){
        getAllFriendInfos();
        friendIndexableAdapter.notifyDataSetChanged();
    }
    public void setHeader(){
        if (Header != null) {
            rv_friends.addHeaderView(Header);
        }
    }

    @Override
    public void getFriendsViewOnSuccess() {
        getAllFriendInfos();
        friendIndexableAdapter.setFriendInfos(friendInfos);//将获得List放入FriendInfos
        friendIndexableAdapter.notifyDataSetChanged();
        mFriendRefreshView.onHeaderRefreshFinish();
    }
}
