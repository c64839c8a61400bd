/*
 * Base fragment for a company's list of modules that handles paging, read-state filtering,
 * creator/department filtering, and like, comment and sign actions on list items. A subclass
 * supplies the loading in getModuleList, the adapter refresh and the add action; this class calls
 * getModuleList(needRefresh, isloadMore) with (true,false) for pull-down refresh, (false,true) for
 * footer load and (false,false) whenever a filter changes. Item actions record the target item in
 * baseCompanyModuleInfo and the action kind in postClickType, then call CompanyPostPresenter. The
 * presenter's success callbacks read those two fields to patch the item's thumb, post or sign
 * lists in memory before refreshAdapter redraws them. Because only one target and one kind are
 * kept, a second action started before the first callback returns changes how the first result is
 * applied.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.enterprise.activity.CommonSelectActivity;
import com.cytenor.anterroom.enterprise.adapter.RecycleCompanyModuleAdapter;
import com.cytenor.anterroom.enterprise.listener.CompanyModuleIntentListener;
import com.cytenor.anterroom.enterprise.presenter.CompanyModulePresenter;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyModuleView;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many view and listener interfaces, so the adapter, the pull-to-refresh view and the
 * presenters can all call back into this one object. Several of the interface methods are empty
 * here and may be overridden by subclasses.
 */
public abstract class CompanyModuleListFragment extends MyBaseFragment implements CompanyModuleIntentListener, View.OnClickListener
        , MyPullToRefreshView.OnFooterLoadListener, OnGetUserInfoListener, RecycleCompanyModuleAdapter.ShowLocationListener, ListLikeListener
        , SendMsgListener, ProjectModuleStateView, OnModuleStateListener, MyPullToRefreshView.OnHeaderRefreshListener, CompanyModuleView, MainView, CompanyPostView, ListSignListener {

    public static final int REFRESH_LIST = 10101;

    public RecycleCompanyModuleAdapter companyModuleAdapter;
    public CompanyModulePresenter companyModulePresenter;

    public RecyclerView lv_Modules;
    public MyPullToRefreshView abPullToRefreshView;
    public CompanyInfo companyInfo;


    /**
     * Compared with Constant.COMPANY_SOURCETYPE_NOTIFICATION when the creator filter is cleared,
     * to pick between the "release range" label and the "department creater" label.
     */
    public int SoucrceType = 0;

    public List<BaseCompanyModuleInfo> baseCompanyModuleInfos = new ArrayList<>();

    public static final int LOADROW = 10;
    public int startIndex = 0;

    public boolean needRefresh = false;

    private GetUserInfoPresenter getUserInfoPresenter;
    private CompanyPostPresenter companyPostPresenter;

    /**
     * Parent post id used by the next comment send; "-1" means a top-level comment, and any other
     * value is the id of the post being replied to.
     */
    private String replyId = "";

    /**
     * Kept until delCompanyPostSuccess runs, which removes this exact object from postInfos when
     * postClickType is 2.
     */
    private ProjectPostInfo deletePostInfo;
    /**
     * Kind of the pending post action: 1 like, 2 comment or comment delete, 3 sign, 4 module state
     * change, and -100 set after a list load. Both showProgressDialog and addCompanyPosSuccess
     * branch on it.
     */
    private int postClickType = 1;

    public RelativeLayout module_head;
    public RelativeLayout rlt_selected_conditionRead;
    public TextView tv_conditionRead;

    //过滤条件 已读 / 未读 之类的
    private FirstPageSelectionDialog firstPageSelectionDialog;

    private FirstPageSelectionReadAdapter firstPageSelectionReadAdapter;

    /**
     * Filled in setupView in the order all, read, unread, and handed to the read-filter adapter,
     * so the dialog's item positions follow this order.
     */
    public ArrayList readStrings = new ArrayList();

    /**
     * The read filter currently chosen; it is matched against the "all" string to decide whether
     * the filter header shows as active.
     */
    public String selectedReadString = "";

    //选择部门，个人的
    public RelativeLayout module_head_llt;
    public ImageView mEditModuleImage;
    public TextView mEditModuleText;
    /**
     * Request code tying the creator picker launched in onClick to its result handling in
     * onActivityResult.
     */
    private static final int SELECT_DEPARTMENT_EMPLOYEE = 20;
    public RelativeLayout selected_company_module_creater_rlt;
    public TextView selected_company_module_creater_text;
    /**
     * Current creator filter, sent to CommonSelectActivity so it opens with these entries already
     * chosen, then replaced by the returned list.
     */
    public ArrayList<CommonSelectInfo> selectedDatas = new ArrayList<>();
    /**
     * Item targeted by the last like, comment, sign or delete action; the post callbacks change
     * its lists directly.
     */
    private BaseCompanyModuleInfo baseCompanyModuleInfo;

    /**
     * Created again for each comment; addCompanyPosSuccess dismisses it when still showing.
     */
    private BottomExpressionDialog bottomExpressionDialog;
    public TextView mNoModuleTipText;


    /**
     * Each presenter is given this fragment as its view callback, so their results come back
     * through the matching interface methods below.
     */
    @Override
    protected void setupPresenter() {
        companyModulePresenter = new CompanyModulePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);
    }

    /**
     * Uses getView() and getArguments(), so it must run after the fragment's view exists and only
     * when a "CompanyId" argument was supplied.
     */
    @Override
    protected void setupView() {
        readStrings.clear();
        readStrings.add(getString(R.string.all));
        readStrings.add(getString(R.string.readed));
        readStrings.add(getString(R.string.unread));

        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);

        String companyId = getArguments().getString("CompanyId");
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        // Inflated with no parent, so this header is not attached to any layout by this method.
        module_head = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.company_module_list_head, null);

        selected_company_module_creater_rlt = (RelativeLayout) module_head.findViewById(R.id.selected_company_module_creater_rlt);
        selected_company_module_creater_text = (TextView) module_head.findViewById(R.id.selected_company_module_creater_text);

        rlt_selected_conditionRead = (RelativeLayout) module_head.findViewById(R.id.rlt_selected_condition_read);
        tv_conditionRead = (TextView) module_head.findViewById(R.id.tv_condition_read);

        mNoModuleTipText = (TextView) getView().findViewById(R.id.no_project_memo_text);

        module_head_llt = (RelativeLayout) module_head.findViewById(R.id.module_head_llt);
        mEditModuleImage = (ImageView) module_head.findViewById(R.id.edit_module_image);
        mEditModuleText = (TextView) module_head.findViewById(R.id.edit_module_text);

        // The cast requires the tip text to sit inside a FrameLayout; its top margin becomes 60dp,
        // converted to pixels for the device density.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNoModuleTipText.getLayoutParams();
        params.topMargin = RUtils.dip2px(getActivity(), 60);
        mNoModuleTipText.setLayoutParams(params);

        abPullToRefreshView = (MyPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        lv_Modules = (RecyclerView) getView().findViewById(R.id.lv_modules);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv_Modules.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.linearlayout_diver)));
        lv_Modules.setLayoutManager(layoutManager);

        firstPageSelectionReadAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionReadAdapter.setReadList(readStrings);
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
    }

    /**
     * First load; it uses the plain (false,false) mode, as a filter change does, not the refresh
     * mode.
     */
    public void setupData() {
        getModuleList(false,false);
    }

    protected void refreshModuleList()
    {
        getModuleList(true,false);
    }



    /**
     * Both checks read global flags that other screens set. A video flag only redraws the current
     * rows, while a sign flag reloads the list in refresh mode, so changes made elsewhere show up
     * on return. Each flag is cleared once handled, and companyModuleAdapter must already be
     * assigned.
     */
    @Override
    public void onResume() {
        if(GlobalData.getInstace().videoNeedFresh)
        {
            companyModuleAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }

        if (GlobalData.getInstace().signNeedFresh) {
            GlobalData.getInstace().signNeedFresh = false;
            getModuleList(true,false);
        }

        super.onResume();
    }

    /**
     * Attach listeners to the header rows and the pull view; must run after setupView, which
     * creates these views.
     */
    @Override
    public void setupClick(){

        rlt_selected_conditionRead.setOnClickListener(this);

        selected_company_module_creater_rlt.setOnClickListener(this);
        module_head_llt.setOnClickListener(this);

        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);

        // When the scroll state changes, the current first and last visible positions go to
        // updateReadState, so subclasses can mark the shown items as read.
        lv_Modules.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int last = linearManager.findLastVisibleItemPosition();
                    int first = linearManager.findFirstVisibleItemPosition();
                    //获得当前第一个条目和最后一个条目的位置
                    //更新第一位位置
                    updateReadState(first,last);

                    //newState == RecyclerView.SCROLL_STATE_IDLE 不滑动
                    //last +1 == recyclerView.getAdapter().getItemCount() 已经滑动到最后
                    if (newState == 0 && (last + 1) == lv_Modules.getAdapter().getItemCount()) {//滑动到最后
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Chosen from the read-filter dialog. Only a choice different from the current one reloads
        // the list; picking the same entry just closes the dialog.
        onReadItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String readString = firstPageSelectionReadAdapter.getItem(position);
                if (readString.equals(selectedReadString)) {
                    selectedReadString = readString;
                    firstPageSelectionDialog.dismiss();
                } else {
                    selectedReadString = readString;
                    GlobalData.getInstace().user.getId();
                    updateModuleDataList();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };
    }

    /**
     * Runs the same visible-range read update as the scroll listener, without any scrolling;
     * getCompanyModulesSuccess calls it after a list load.
     */
    public void setListReadFirst()
    {
        RecyclerView.LayoutManager layoutManager = lv_Modules.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int last = linearManager.findLastVisibleItemPosition();
            int first = linearManager.findFirstVisibleItemPosition();
            //获得当前第一个条目和最后一个条目的位置
            //更新第一位位置
            updateReadState(first,last);
        }
    }

    private AdapterView.OnItemClickListener onReadItemClickListener;

    /**
     * Choosing "all" resets the header to the generic "read" label and clears its selected state.
     * Any other choice shows the chosen text and marks the header selected. Either way the list
     * reloads with the new filter.
     */
    private void updateModuleDataList() {
        if (selectedReadString.equals(getString(R.string.all))) {
            tv_conditionRead.setText(R.string.read);
            rlt_selected_conditionRead.setSelected(false);
        } else {
            tv_conditionRead.setText(selectedReadString);
            rlt_selected_conditionRead.setSelected(true);
        }
        getModuleList(false,false);

    }

    /***
     * 更新已读
     * @param firstPosition
     * @param lastPosition
     */
    public abstract void updateReadState(int firstPosition, int lastPosition);

    /**
     * True only when the first visible item is position 0 and its child view sits at y == 0. When
     * lv_Modules has not been set up yet, the method also returns true, so callers treat a missing
     * list as being at the top.
     */
    public boolean isListTop() {
        if (lv_Modules != null) {
            RecyclerView.LayoutManager layoutManager = lv_Modules.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                int first = linearManager.findFirstVisibleItemPosition();
                if (first == 0 && lv_Modules.getChildAt(0).getY() == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
	
    public abstract void getModuleList(boolean needRefresh, final boolean isloadMore);

    protected abstract void refreshAdapter();

    public abstract int getRefreshSie();

    /**
     * Progress is not shown for module state changes (postClickType 4); every other action shows
     * the usual dialog.
     */
    @Override
    public void showProgressDialog() {
        if (postClickType == 4) ;
        else
            super.showProgressDialog();
    }

    /**
     * Ends both the header refresh and the footer load animations, whichever one started the
     * request.
     */
    @Override
    public void onFile() {
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * The module_head_llt row triggers the subclass's add(null). The read row opens the
     * read-filter dialog with the current choice marked. The creator row opens
     * CommonSelectActivity in type 3 mode for this company.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_head_llt:
                add(null);
                break;
            case R.id.rlt_selected_condition_read:
                firstPageSelectionReadAdapter.setSelectReadString(selectedReadString);
                firstPageSelectionDialog
                        .setDialogTitle(R.string.read)
                        .setAdapter(firstPageSelectionReadAdapter)
                        .setOnItemClick(onReadItemClickListener)
                        .showPopupWindow(v);
                break;
            case R.id.selected_company_module_creater_rlt:
                Intent intent = new Intent(getActivity(), CommonSelectActivity.class);
                intent.putExtra("CompanyId", companyInfo.getId());
                intent.putExtra("selectData", selectedDatas);
                intent.putExtra("type", 3);
                startActivityForResult(intent, SELECT_DEPARTMENT_EMPLOYEE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView abPullToRefreshView) {
        getModuleList(false,true);
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView abPullToRefreshView) {
        getModuleList(true,false);
    }

    /**
     * Only RESULT_OK results are handled; the creator picker result replaces selectedDatas and
     * then reloads through updateSelectDepartmentText.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case SELECT_DEPARTMENT_EMPLOYEE:
                    selectedDatas = (ArrayList<CommonSelectInfo>) data.getSerializableExtra("selectData");
                    updateSelectDepartmentText();
                    break;
                default:
                    break;
            }
    }

    /**
     * Example: 3 entries of type 1 and 2 of type 2 give "3人（含2个部门）"; 2 of type 2 alone give
     * "2个部门". An empty list puts back the default label for the source type. If no entry has type
     * 1 or 2, the text stays as it was. The list reloads in every case, including when
     * selectedDatas is null.
     */
    private void updateSelectDepartmentText() {
        if (selectedDatas != null) {
            if (selectedDatas.size() == 0) {
                if (SoucrceType == Constant.COMPANY_SOURCETYPE_NOTIFICATION){
                    selected_company_module_creater_text.setText(R.string.release_range);
                }else {
                    selected_company_module_creater_text.setText(R.string.department_creater);
                }
                selected_company_module_creater_rlt.setSelected(false);
            } else {
                int employeeCount = 0;
                int departmentCount = 0;
                for (CommonSelectInfo c : selectedDatas) {
                    // 1: employee, 2: department
                    if (c.getType() == 1) {
                        employeeCount++;
                    } else if (c.getType() == 2) {
                        departmentCount++;
                    }
                }
                if (employeeCount == 0 && departmentCount != 0) {
                    selected_company_module_creater_text.setText(departmentCount + "个部门");
                } else if (employeeCount != 0 && departmentCount == 0) {
                    selected_company_module_creater_text.setText(employeeCount + "人");
                } else if (employeeCount != 0 && departmentCount != 0) {
                    selected_company_module_creater_text.setText(employeeCount + "人" + "（含" + departmentCount + "个部门）");
                }
                selected_company_module_creater_rlt.setSelected(true);
            }
        }
        getModuleList(false,false);
    }

    /**
     * Strips every "@@" from the stored geo address and reads Longitude and Latitude from the JSON
     * left over. If parsing fails, both stay empty, and the map opens with only the address name.
     */
    @Override
    public void showLocation(BaseCompanyModuleInfo baseCompanyModuleInfo) {
        String latitude = "";
        String longitude = "";
        String address = baseCompanyModuleInfo.getGeoName();
        String addressParams = baseCompanyModuleInfo.getGeoAddress().replace("@@", "");
        try {
            JSONObject jsonObject = new JSONObject(addressParams);
            longitude = jsonObject.getString("Longitude");
            latitude = jsonObject.getString("Latitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("address", address);
        if (!RUtils.isEmpty(longitude) && !RUtils.isEmpty(latitude)) {
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
        }
        startActivity(intent);
    }

    @Override
    public void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    /**
     * The 200 ms delay lets the new rows lay out before the visible range is read. postClickType
     * becomes -100 at that point, so a later addCompanyPosSuccess skips refreshAdapter until
     * another action sets a new kind.
     */
    @Override
    public void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> companyModuleInfo) {
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postClickType = -100;
                setListReadFirst();
            }
        },200);
    }

    @Override
    public void modifyCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    @Override
    public void deleteCompanyModulesSuccess() {

    }

    @Override
    public void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    /**
     * With no cached user, the profile is fetched first and onGetUserInfoSuccess opens the profile
     * screen; otherwise the screen opens right away.
     */
    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String id) {
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), id);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    /**
     * The like is sent as a post with OperationType 1. addCompanyPosSuccess then stores the
     * returned id as the item's thumb id, which a later cancel deletes.
     */
    @Override
    public void onListLikeListener(BaseInfo baseInfo, int postType) {
        postClickType = postType;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OperationType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseCompanyModuleInfo.getId(), jsonObject);
    }

    /**
     * Cancels a like by deleting the post recorded as the item's thumb id; delCompanyPostSuccess
     * then removes it from thumbInfos.
     */
    @Override
    public void onListCancelLikeListener(BaseInfo baseInfo, int postType) {
        postClickType = postType;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        companyPostPresenter.deletePost(baseCompanyModuleInfo.getThumbId());
    }

    /**
     * A sign is sent as a top-level post (ParentPostId "-1") with OperationType 3.
     */
    @Override
    public void onListSignListener(BaseInfo baseInfo) {
        postClickType = 3;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OperationType", 3);
            jsonObject.put("ParentPostId", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseCompanyModuleInfo.getId(), jsonObject);
    }

    /**
     * Finds the current user's sign entry, keeping the last match if there are several. No delete
     * request is made when none is found.
     */
    @Override
    public void onListCancelSignListener(BaseInfo baseInfo) {
        postClickType = 3;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        String postId = "";
        for (ProjectSignInfo projectSignInfo : baseCompanyModuleInfo.signInfos) {
            if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                postId = projectSignInfo.getId();
            }
        }
        if (postId.length() > 0)
            companyPostPresenter.deletePost(postId);
    }

    /**
     * A postId of "-1" opens the editor for a new top-level comment; any other id opens a reply
     * prompt that names the user.
     */
    @Override
    public void onListPostListener(BaseInfo baseInfo, String postId, String userName) {
        postClickType = 2;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        replyId = postId;

        if(replyId.equals("-1"))
        {
            showInputPostView(getString(R.string.edit_post));
        }
        else {
            showInputPostView(getString(R.string.edit_reply) + userName + "：");
        }
    }

    /**
     * The dialog is shown first, and the input view is opened 201 ms later on the global handler,
     * after the dialog has had time to appear.
     */
    public void showInputPostView(final String remarkName) {
        bottomExpressionDialog = new BottomExpressionDialog(getActivity(), R.style.BottomExpressionDilaog).setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExpressionDialog.showInputPostView(remarkName);
            }
        }, 201);
    }

    /**
     * Sends a comment as OperationType 2 under replyId, with the text wrapped as "@@" plus a JSON
     * object holding Content. It relies on onListPostListener having set baseCompanyModuleInfo and
     * replyId before this call.
     */
    @Override
    public void sendMsgLisenter(String msg) {
        JSONObject jsonObject = new JSONObject();
        JSONObject contentJson = new JSONObject();
        try {
            jsonObject.put("OperationType", 2);
            jsonObject.put("ParentPostId", replyId);
            contentJson.put("Content", msg);
            jsonObject.put("Brief", "@@" + contentJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseCompanyModuleInfo.getId(), jsonObject);
    }

    /**
     * Stores both the item and the post, since delCompanyPostSuccess needs the post object to
     * remove it from the item's list.
     */
    @Override
    public void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo postInfo) {
        postClickType = 2;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) baseInfo;
        deletePostInfo = postInfo;
        companyPostPresenter.deletePost(deletePostInfo.getId());
    }

    /**
     * Sends OperationType 4 for the given module; with postClickType 4, no progress dialog is
     * shown and the reply does not refresh the adapter.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo, boolean isCheck) {
        postClickType = 4;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OperationType", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseProjectModuleInfo.getId(), jsonObject);
    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String invitationId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    /**
     * For a like, the new post id becomes the thumb id. For a comment, the reply target's remark
     * name is copied when replying. For a sign, any existing sign by the current user is replaced
     * by a new signed entry at the front of the list.
     */
    @Override
    public void addCompanyPosSuccess(ProjectPostInfo projectPosInfo) {
        // 1 like, 2 comment, 3 sign
        if (postClickType == 1) {
            baseCompanyModuleInfo.setThumbId(projectPosInfo.getId());
            baseCompanyModuleInfo.thumbInfos.add(projectPosInfo);
        } else if (postClickType == 2) {
            // Links the new comment to its parent, and for replies copies the parent's remark name
            // so the row can show who was answered.
            projectPosInfo.setReplyId(replyId);
            if(!replyId.equals("-1")) {
                for (ProjectPostInfo ppi : baseCompanyModuleInfo.postInfos) {
                    if (ppi.getId().equals(replyId)) {
                        projectPosInfo.setReplyUserRemarkName(ppi.getRemarkName());
                    }
                }
            }
            baseCompanyModuleInfo.postInfos.add(projectPosInfo);
        } else if (postClickType == 3) {
            // Only the first sign entry by the current user is removed before the new one is
            // added, so each success leaves one fresh entry from this user at index 0.
            ProjectSignInfo deleteSignInfo = null;
            for (ProjectSignInfo projectSignInfo : baseCompanyModuleInfo.signInfos) {
                if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                    deleteSignInfo = projectSignInfo;
                    break;
                }
            }

            if (deleteSignInfo != null) {
                baseCompanyModuleInfo.signInfos.remove(deleteSignInfo);
            }

            ProjectSignInfo newSignInfo = new ProjectSignInfo();
            newSignInfo.setId(projectPosInfo.getId());
            newSignInfo.setSignState(1);
            newSignInfo.setUserId(GlobalData.getInstace().user.getId());
            newSignInfo.setRemarkName(GlobalData.getInstace().user.getNickName());
            newSignInfo.setSignDate(projectPosInfo.getCreateDate());
            baseCompanyModuleInfo.signInfos.add(0, newSignInfo);
        }

        // Closes the comment input once the server accepts the post; this runs for every kind, not
        // just comments.
        if (bottomExpressionDialog != null && bottomExpressionDialog.isShowing())
            bottomExpressionDialog.dismiss();
        if(postClickType != -100 && postClickType != 4)
            refreshAdapter();
    }

    /**
     * For kind 1, removes the thumb matching the stored thumb id and clears that id. For kind 2,
     * removes the stored post. For kind 3, the user's sign entry stays in the list with its sign
     * state set to 0 rather than being removed. Unlike the add path, the adapter is always
     * refreshed here.
     */
    @Override
    public void delCompanyPostSuccess() {
        if (postClickType == 1) {
            for (ProjectPostInfo projectPostInfo : baseCompanyModuleInfo.thumbInfos) {
                if (projectPostInfo.getId().equals(baseCompanyModuleInfo.getThumbId())) {
                    baseCompanyModuleInfo.thumbInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseCompanyModuleInfo.setThumbId("");
        } else if (postClickType == 2) {
            baseCompanyModuleInfo.postInfos.remove(deletePostInfo);
        } else if (postClickType == 3) {
            showToast(getString(R.string.cancel_success));
            ProjectSignInfo cancelSignInfo = null;
            for (ProjectSignInfo projectSignInfo : baseCompanyModuleInfo.signInfos) {
                if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                    cancelSignInfo= projectSignInfo;
                    break;
                }
            }

            if(cancelSignInfo != null) {
                cancelSignInfo.setSignState(0);
            }
        }
        refreshAdapter();
    }

    /**
     * Called with a null view when the module_head_llt header row is tapped; subclasses decide
     * what adding a module means.
     */
    protected abstract void add(View v);

}
