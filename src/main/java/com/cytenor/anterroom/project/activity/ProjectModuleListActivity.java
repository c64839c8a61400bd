/*
 * Gives each list screen one fixed start-up order and a set of public filter fields that the
 * subclass's getModuleList reads. onCreate runs the subclass layout, the presenters, the views,
 * the first load and then the click wiring. Every filter change, thumb, comment or delete that
 * succeeds ends in getModuleList(true, false), which reloads from the start. A pending thumb or
 * comment is kept in postClickType, postModuleInfo, replyId and deletePostInfo between the request
 * and its success callback. These fields only ever describe the most recent action.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.presenter.CreaterPersonPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.project.adapter.FirstPageSelectionProjectGroupAdapter;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the screens that list one kind of project item (memos) for the current project (the
 * "ProjectId" preference): pull to refresh and load more, a header with the write button and the
 * creator, group and date filters, thumbs and comments on the rows, and read marks. The subclass
 * loads the rows (getModuleList) with the filters held here.
 */
public abstract class ProjectModuleListActivity extends MyBaseActivity implements View.OnClickListener,
        ListLikeListener, SendMsgListener, ProjectPostView, OnModuleStateListener, ProjectModuleStateView, CreaterPersonsView,
        MyPullToRefreshView.OnHeaderRefreshListener, MyPullToRefreshView.OnFooterLoadListener {

    /**
     * Looked up in setupView from the subclass layout, so that layout must contain
     * pull_to_refreshview.
     */
    public MyPullToRefreshView abPullToRefreshView;
    /**
     * Resolved through GlobalData from the "ProjectId" preference. It can be null, and
     * showProjectGroupDialog then offers only the "All" entry.
     */
    public ProjectInfo selectedProjectInfo;
    public int startIndex = 0;
    /**
     * Arms refreshModuleList: one reload happens per time this is set, because refreshModuleList
     * clears it before loading.
     */
    public boolean needRefresh = false;

    public View module_head;
    public ImageView mEditModuleImage;
    public TextView mEditModuleText;
    private RelativeLayout mSelectCreaterRlt, mSelectProjectGroupRlt, mSelectModuleDateRlt;
    private TextView mSelectCreaterText, mSelectProjectGroupText, mSelectModuleDateText;

    /**
     * Stays null until the creator dialog first opens and then defaults to the synthetic "All"
     * entry with id "-1"; when it is that entry the list is not filtered by creator.
     */
    public UserInfo createPerson;
    /**
     * Same pattern as createPerson: null until the group dialog opens, and id "-1" means every
     * group.
     */
    public SubProjectInfo selectSubprojectInfo;
    /**
     * Both dates are "yyyy-MM-dd" strings. Both empty means no date filter, and they are equal for
     * the single-day "today" choice.
     */
    public String selectedStartDate = "";
    public String selectedEndDate = "";
    /**
     * Label of the chosen date entry, compared with the tapped label so that picking the same
     * entry again does not reload.
     */
    private String selectedDateItemString = "";
    /**
     * Always begins with the "All" entry (id "-1") put in by onGetCreaterPersonsSuccess, so index
     * 0 always exists for the default choice.
     */
    public ArrayList<UserInfo> createrUserInfos = new ArrayList<>();
    /**
     * Rebuilt each time the group dialog opens, so it follows the project's current groups.
     */
    private ArrayList<SubProjectInfo> subProjectInfos = new ArrayList<>();

    /**
     * One popup serves all three filters; each show method sets its title, adapter and item
     * listener again before showing it.
     */
    private FirstPageSelectionDialog firstPageSelectionDialog;
    private FirstPageSelectionCreaterAdapter createrAdapter;
    private FirstPageSelectionProjectGroupAdapter projectGroupAdapter;
    private FirstPageSelectionReadAdapter dateAdapter;

    public CreaterPersonPresenter createrPersonPresenter;
    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private ProjectPostPresenter projectPostPresenter;
    private BottomExpressionDialog bottomExpressionDialog;
    /**
     * The item whose thumb or comment request is pending; the success callbacks update its lists.
     */
    private BaseProjectModuleInfo postModuleInfo;
    private ProjectPostInfo deletePostInfo;
    /**
     * 1 is a thumb up, 3 a thumb down and 2 a comment or reply; onCreatePostSuccess and
     * onDeletePostSuccess branch on it.
     */
    private int postClickType = 1;
    /**
     * "-1" means a new comment on the item itself; any other value is the id of the post being
     * replied to.
     */
    private String replyId = "-1";

    /**
     * Formats filter dates for the server. It is used only from dialog callbacks on the UI thread.
     */
    private final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Must set the layout, because setupView looks up views from it right after this call.
     */
    protected abstract void setContentView();

    /**
     * (false, false) is the first load, (true, false) a reload from the start after a pull or a
     * change, and (false, true) the next page from the footer.
     */
    public abstract void getModuleList(boolean isRefresh, boolean isNext);

    public abstract int getRefreshSie();

    /**
     * The order matters: views must exist before setupClick wires them, and the presenters and
     * filter fields are ready before the subclass's first getModuleList in setupData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setupPresenter();
        setupView();
        setupData();
        setupClick();
    }

    public void setupPresenter() {
        createrPersonPresenter = new CreaterPersonPresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        projectPostPresenter = new ProjectPostPresenter(this);
    }

    public void setupView() {
        // getData returns an Object that is cast to String, with "" as the fallback when no
        // project was stored.
        selectedProjectInfo = GlobalData.getInstace().getProject((String) SharedPreferencesHelper.getInstance().getData("ProjectId", ""));
        abPullToRefreshView = (MyPullToRefreshView) findViewById(R.id.pull_to_refreshview);
        // Inflated without a parent, so it is not attached to anything here.
        module_head = LayoutInflater.from(this).inflate(R.layout.project_memo_list_head, null);
        mEditModuleImage = (ImageView) module_head.findViewById(R.id.edit_module_image);
        mEditModuleText = (TextView) module_head.findViewById(R.id.edit_module_text);
        mSelectCreaterRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectGroupRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_group_rlt);
        mSelectModuleDateRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_date_rlt);
        mSelectCreaterText = (TextView) module_head.findViewById(R.id.selected_project_creater_text);
        mSelectProjectGroupText = (TextView) module_head.findViewById(R.id.select_project_group_text);
        mSelectModuleDateText = (TextView) module_head.findViewById(R.id.selected_project_date_text);
        // The gallery of cameras belongs to the project tabs only.
        module_head.findViewById(R.id.gv_devices).setVisibility(View.GONE);

        firstPageSelectionDialog = new FirstPageSelectionDialog(this, R.style.FirstPagePopDilaog);
        createrAdapter = new FirstPageSelectionCreaterAdapter(this);
        projectGroupAdapter = new FirstPageSelectionProjectGroupAdapter(this);
        dateAdapter = new FirstPageSelectionReadAdapter(this);
        // The order of this list is what showDateDialog's positions mean: 0 all, 1 today, 2 this
        // week, 3 this month, 4 to 9 earlier months and 10 a month picked by hand.
        dateAdapter.setReadList(RUtils.getDateList(this));
        // Seeds the creator list with only the "All" entry, so the creator dialog has an item 0
        // before any presenter result arrives.
        onGetCreaterPersonsSuccess(null);
    }

    public void setupData() {
        getModuleList(false, false);
    }

    public void setupClick() {
        module_head.findViewById(R.id.module_head_llt).setOnClickListener(this);
        mSelectCreaterRlt.setOnClickListener(this);
        mSelectProjectGroupRlt.setOnClickListener(this);
        mSelectModuleDateRlt.setOnClickListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    /**
     * The global flag is set on every call, even when no reload happens here.
     */
    public void refreshModuleList() {
        GlobalData.getInstace().firstPageNeedFresh = true;
        if (needRefresh) {
            needRefresh = false;
            getModuleList(true, false);
        }
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        getModuleList(true, false);
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        getModuleList(false, true);
    }

    /**
     * If no creator is chosen yet, item 0, which is "All", becomes the checked row. A tap on the
     * row already chosen, compared by id, just closes the popup.
     */
    public void showCreaterDialog(View v) {
        createrAdapter.setUserInfos(createrUserInfos);
        if (createPerson == null) {
            createPerson = createrAdapter.getItem(0);
        }
        createrAdapter.setSelectUserInfo(createPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.creater).setAdapter(createrAdapter).setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstPageSelectionDialog.dismiss();
                UserInfo userInfo = createrAdapter.getItem(position);
                if (!userInfo.getId().equals(createPerson.getId())) {
                    createPerson = userInfo;
                    // The "-1" entry puts the plain "creator" label back and unmarks the header
                    // field. A real user shows their remark name and marks the field selected.
                    boolean all = userInfo.getId().equals("-1");
                    mSelectCreaterText.setText(all ? getString(R.string.creater) : userInfo.getRemarkName());
                    mSelectCreaterRlt.setSelected(!all);
                    getModuleList(true, false);
                }
            }
        }).showPopupWindow(v);
    }

    /**
     * A new "All" object is built on every open. The selection is compared by id, so a stored
     * "All" from an earlier open still matches the new one.
     */
    public void showProjectGroupDialog(View v) {
        subProjectInfos.clear();
        SubProjectInfo all = new SubProjectInfo();
        all.setName(getString(R.string.all));
        all.setId("-1");
        subProjectInfos.add(all);
        if (selectedProjectInfo != null) {
            subProjectInfos.addAll(selectedProjectInfo.subProjectInfos);
        }
        projectGroupAdapter.setSubProjectInfos(subProjectInfos);
        if (selectSubprojectInfo == null) {
            selectSubprojectInfo = all;
        }
        projectGroupAdapter.setSelectSubProjectInfo(selectSubprojectInfo);
        firstPageSelectionDialog.setDialogTitle(R.string.project_group).setAdapter(projectGroupAdapter).setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstPageSelectionDialog.dismiss();
                SubProjectInfo group = projectGroupAdapter.getItem(position);
                if (!group.getId().equals(selectSubprojectInfo.getId())) {
                    selectSubprojectInfo = group;
                    boolean none = group.getId().equals("-1");
                    mSelectProjectGroupText.setText(none ? getString(R.string.project_group) : group.getName());
                    mSelectProjectGroupRlt.setSelected(!none);
                    getModuleList(true, false);
                }
            }
        }).showPopupWindow(v);
    }

    /**
     * Defaults to the first entry ("All") the first time the dialog opens.
     */
    public void showDateDialog(View v) {
        if (RUtils.isEmpty(selectedDateItemString)) {
            selectedDateItemString = dateAdapter.getItem(0);
        }
        dateAdapter.setSelectReadString(selectedDateItemString);
        firstPageSelectionDialog.setDialogTitle(R.string.date).setAdapter(dateAdapter).setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                firstPageSelectionDialog.dismiss();
                final String item = dateAdapter.getItem(position);
                // Position 10 skips the same-entry check, so the month picker always opens and its
                // choice always reloads, even if it was the last entry used.
                if (position == 10) {
                    TimePickerView picker = new TimePickerView(ProjectModuleListActivity.this, TimePickerView.Type.YEAR_MONTH);
                    picker.setTime(new Date());
                    picker.setCyclic(false);
                    picker.setCancelable(true);
                    picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // An offset of 0 keeps the picked month, so the range is its first to
                            // its last day.
                            setDateRange(cal, 0, item);
                        }
                    });
                    picker.show();
                } else if (!item.equals(selectedDateItemString)) {
                    Calendar cal = Calendar.getInstance();
                    if (position == 0) {
                        selectedStartDate = "";
                        selectedEndDate = "";
                        updateDate(item);
                    } else if (position == 1) {
                        selectedStartDate = selectedEndDate = dateFormater.format(cal.getTime());
                        updateDate(item);
                    } else if (position == 2) {
                        // Monday to Sunday of this week.
                        cal.setFirstDayOfWeek(Calendar.MONDAY);
                        // DAY_OF_WEEK counts Sunday as 1 to Saturday as 7 whatever the first day
                        // of the week is. (d + 5) % 7 gives Monday 0, Wednesday 2 and Sunday 6, so
                        // stepping back that many days always lands on this week's Monday, and
                        // adding 6 gives its Sunday.
                        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        cal.add(Calendar.DATE, -offset);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        cal.add(Calendar.DATE, 6);
                        selectedEndDate = dateFormater.format(cal.getTime());
                        updateDate(item);
                    } else {
                        // 3: this month; 4 to 9: the whole month 1 to 6 months back.
                        setDateRange(cal, position - 3, item);
                    }
                }
            }
        }).showPopupWindow(v);
    }

    /**
     * The month is moved before day 1 is set. Going back one month from the 31st into a 30-day
     * month first lands on the 30th, then day 1 gives the start and getActualMaximum (30) gives
     * the end.
     */
    private void setDateRange(Calendar cal, int monthsBack, String item) {
        cal.add(Calendar.MONTH, -monthsBack);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        selectedStartDate = dateFormater.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedEndDate = dateFormater.format(cal.getTime());
        updateDate(item);
    }

    /**
     * Whether this is the unfiltered state is decided by the label alone: any entry whose text
     * equals the "all" string resets the field and the highlight.
     */
    private void updateDate(String item) {
        selectedDateItemString = item;
        boolean all = item.equals(getString(R.string.all));
        mSelectModuleDateText.setText(all ? getString(R.string.date) : item);
        mSelectModuleDateRlt.setSelected(!all);
        getModuleList(true, false);
    }

    /**
     * Always rebuilds the list with "All" first. A null argument, as setupView passes, leaves only
     * that entry.
     */
    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {
        createrUserInfos.clear();
        UserInfo all = new UserInfo();
        all.setRemarkName(getString(R.string.all));
        all.setId("-1");
        createrUserInfos.add(all);
        if (userInfos != null) {
            createrUserInfos.addAll(userInfos);
        }
    }

    /**
     * The action is recorded before the check, so a local-only item that sends nothing still
     * replaces the pending state.
     */
    @Override
    public void onListLikeListener(BaseInfo baseInfo, int postType) {
        postClickType = postType;
        postModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if (!postModuleInfo.isLocalCacheUnSubmit()) {
            projectPostPresenter.createLike(postModuleInfo, postType);
        }
    }

    @Override
    public void onListCancelLikeListener(BaseInfo baseInfo, int postType) {
        postClickType = postType;
        postModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if (!postModuleInfo.isLocalCacheUnSubmit()) {
            // Type 1 removes the user's thumb-up post; any other type removes the thumb-down post.
            projectPostPresenter.deletePost(postModuleInfo.getProjectId(),
                    postType == 1 ? postModuleInfo.getThumbId() : postModuleInfo.getThumbDownId());
        }
    }

    /**
     * Unlike the other handlers, replyId is left as it was for local-only items, because the
     * method returns before setting it.
     */
    @Override
    public void onListPostListener(BaseInfo baseInfo, String postId, String replyName) {
        postClickType = 2;
        postModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if (postModuleInfo.isLocalCacheUnSubmit()) {
            return;
        }
        replyId = postId;
        // A "-1" post id means a new comment. Otherwise the hint names the person being replied
        // to, followed by a full-width colon.
        final String hint = "-1".equals(postId) ? getString(R.string.edit_post) : getString(R.string.edit_reply) + replyName + "：";
        bottomExpressionDialog = new BottomExpressionDialog(this, R.style.BottomExpressionDilaog).setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        // The input view is opened 201 ms after the dialog is shown, on the app's global handler.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExpressionDialog.showInputPostView(hint);
            }
        }, 201);
    }

    @Override
    public void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo postInfo) {
        postClickType = 2;
        postModuleInfo = (BaseProjectModuleInfo) baseInfo;
        // Kept so that onDeletePostSuccess can remove this same object from postInfos.
        deletePostInfo = postInfo;
        if (!postModuleInfo.isLocalCacheUnSubmit()) {
            projectPostPresenter.deletePost(postInfo.getProjectId(), postInfo.getId());
        }
    }

    @Override
    public void sendMsgLisenter(String msg) {
        // Sends to whatever item and reply target the last onListPostListener stored.
        projectPostPresenter.createPost(postModuleInfo, replyId, msg);
    }

    /**
     * The item's local lists are updated first and the list is then reloaded from the start. The
     * dialog is closed only if it is still showing, since thumbs never open it.
     */
    @Override
    public void onCreatePostSuccess(ProjectPostInfo postInfo) {
        if (postClickType == 1) {
            postModuleInfo.setThumbId(postInfo.getId());
            postModuleInfo.thumbInfos.add(postInfo);
        } else if (postClickType == 3) {
            postModuleInfo.setThumbDownId(postInfo.getId());
            postModuleInfo.thumbDownInfos.add(postInfo);
        } else {
            postModuleInfo.postInfos.add(postInfo);
        }
        if (bottomExpressionDialog != null && bottomExpressionDialog.isShowing()) {
            bottomExpressionDialog.dismiss();
        }
        getModuleList(true, false);
    }

    /**
     * The thumb id is cleared to "" after the matching post is removed, so the item no longer
     * counts as thumbed by this user.
     */
    @Override
    public void onDeletePostSuccess() {
        if (postClickType == 1) {
            removePost(postModuleInfo.thumbInfos, postModuleInfo.getThumbId());
            postModuleInfo.setThumbId("");
        } else if (postClickType == 3) {
            removePost(postModuleInfo.thumbDownInfos, postModuleInfo.getThumbDownId());
            postModuleInfo.setThumbDownId("");
        } else {
            postModuleInfo.postInfos.remove(deletePostInfo);
        }
        getModuleList(true, false);
    }

    /**
     * Only the first post with that id is removed. The break right after the removal stops the
     * for-each loop from continuing over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private static void removePost(ArrayList<ProjectPostInfo> posts, String id) {
        for (ProjectPostInfo post : posts) {
            if (post.getId().equals(id)) {
                posts.remove(post);
                break;
            }
        }
    }

    /**
     * Marks an item read (or its linked item, with isLink):
     * {"Rows":[{UserId, SourceId, SourceType, State:1, ProjectId}]}.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo info, boolean isLink) {
        String sourceId = isLink ? info.getLinkId() : info.getId();
        int sourceType = isLink ? info.getLinkType() : info.getSourceType();
        JSONObject entities = new JSONObject();
        try {
            JSONObject row = new JSONObject();
            row.put("UserId", GlobalData.getInstace().user.getId());
            row.put("SourceId", sourceId);
            row.put("SourceType", sourceType);
            row.put("State", 1);
            row.put("ProjectId", info.getProjectId());
            entities.put("Rows", new JSONArray().put(row));
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and no state change is asked for.
            return;
        }
        // The type and id are passed alongside the body, and they match the row inside it.
        projectModuleStatePresenter.createDataState(sourceType, sourceId, entities);
    }
}
