/*
 * The main screen's activity, which hosts seven tab fragments, indexed by the TAB_ constants,
 * under one title bar. onCreate drops restored fragments, closes the login screens, builds the
 * views and presenters, shows the first page, then starts the work-count request, the cache login,
 * push registration and the account-conflict check. showTab hides and shows fragments in the main
 * container, except the project home page, which stays attached in its own container and only
 * changes visibility. Presenter callbacks feed the work badge, the scanned-code screens and user
 * lookups, and an account-conflict intent leads through a dialog to a full logout.
 */
package com.cytenor.anterroom.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.ContactsSearchActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.GroupActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.fragment.FriendFragment;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.enterprise.fragment.WorkFragment;
import com.cytenor.anterroom.enterprise.presenter.GetUserAppsPresenter;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.cytenor.anterroom.main.fragment.FirstPageFragment;
import com.cytenor.anterroom.main.fragment.MineFragment;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.hwpush.HwpushUtil;
import com.cytenor.anterroom.main.jpush.JpushUtil;
import com.cytenor.anterroom.main.mzpush.MzpushUtil;
import com.cytenor.anterroom.main.xmpush.XmpushUtil;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.cache.NetCache;
import com.cytenor.anterroom.main.widget.AddPopWindow;
import com.cytenor.anterroom.project.activity.ProjectPickerActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The main screen after login: a title bar (title, blackboard search, "+" menu) over six tabs:
 * first page, projects, project home page, work, conversations and mine. It keeps the unread
 * badges of the tabs and handles the results of the screens the "+" menu starts.
 */
public class MainActivity extends MyBaseActivity implements View.OnClickListener, GetUserAppsView, GetQRCodeView, MainView {

    /**
     * Each constant indexes fragments, titles and tabs alike, so all three arrays must keep this
     * order; TAB_CONTACTS, the seventh, is the friend list.
     */
    public static final int TAB_FIRSTPAGE = 0, TAB_PROJECT = 1, TAB_PROJECT_HOME = 2, TAB_WORK = 3,
            TAB_CONVERSATION = 4, TAB_MINE = 5, TAB_CONTACTS = 6;

    /** Index of the tab on screen, -1 before the first one is shown. */
    public int mCurrentIndex = -1;
    public ProjectFragment projectFragment;
    public ProjectHomePageFragment projectHomePageFragment;
    /** Per-app unread counts of the current company, null until loaded. */
    public List<UserAppCountInfo> userAppCountInfos;

    private FirstPageFragment firstPageFragment;
    private WorkFragment workFragment;
    private ConversationFragment conversationFragment;
    private MineFragment mineFragment;
    private FriendFragment friendFragment;
    /**
     * Built once in setupView in TAB_ order; showTab adds each one to the main container the first
     * time it is chosen.
     */
    private Fragment[] fragments;
    /**
     * showTab copies the chosen entry into MyBaseActivity.currentMainTitle and, except on the work
     * and project home tabs, into the title bar.
     */
    private final int[] titles = {R.string.firstpage, R.string.project, R.string.main_tab_project_home,
            R.string.enterprise_work, R.string.main_tab_message, R.string.me, R.string.contacts};
    private Button[] tabs;
    private View home_container;
    private TextView tv_main_title;
    private ImageView iv_main_search;
    private ImageView iv_main_add;
    /**
     * The first-page badge is written by updateNoticenum and updateNoticenumForProject, the
     * project badge by updateNoticenum and updateNoticenumForClient; whichever call comes last
     * wins.
     */
    private TextView tv_unread_firstpage, tv_unread_project, tv_unread_work, tv_unread_conversation;
    /**
     * Kept so that a second conflict intent arriving while the dialog is up does not open another
     * one.
     */
    private AlertDialog conflictDialog;
    private GetUserAppsPresenter getUserAppsPresenter;
    private GetQRCodePresenter getQRCodePresenter;
    private GetUserInfoPresenter getUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // Restored tab fragments are dropped: the tabs are built anew below.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            // commitNow applies the removal at once, so none of the old instances are left in the
            // manager when the new fragments are added below.
            ft.commitNow();
        }
        // The login screens stay below this one otherwise, and back would return to them.
        for (Activity activity : new ArrayList<Activity>(MyApplication.activityList)) {
            if (activity instanceof BaseLoginActivity) {
                activity.finish();
            }
        }
        // Each presenter gets this activity as its view; their answers return through the
        // interface methods further down.
        getUserAppsPresenter = new GetUserAppsPresenter(this);
        getQRCodePresenter = new GetQRCodePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        // setupView must run first: showTab reads tabs, fragments and home_container, which it
        // creates.
        setupView();
        showTab(TAB_FIRSTPAGE);
        // The answer arrives in getCompanyUserAppCountSuccess, which sets the work badge; nothing
        // is requested when the user has no company.
        loadWorkCount();
        // Friends, groups, spaces, verify applies and the black list are loaded by the cache's
        // silent login, which the login screen leaves to the main screen.
        new NetCache().Login();
        if (!JpushUtil.getInstance().jpushinited()) {
            JpushUtil.getInstance().setAlias();
        }
        registerVendorPush();
        // Covers a conflict flag in the starting intent; onNewIntent does the same for intents
        // that reach the running screen.
        checkConflict(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the newest intent instead of the starting one.
        setIntent(intent);
        checkConflict(intent);
    }

    /** Xiaomi, Huawei and Meizu phones get their offline pushes from the vendor service (see MyApplication). */
    private void registerVendorPush() {
        // Build.MANUFACTURER is guarded against null and lowercased with a fixed English locale,
        // so the matches below do not change with the device language; makers other than these
        // three register nothing here.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (manufacturer.contains("xiaomi")) {
            XmpushUtil.registerPush(this);
        } else if (manufacturer.contains("huawei")) {
            HwpushUtil.registerPush(this);
        } else if (manufacturer.contains("meizu")) {
            MzpushUtil.registerPush(this);
        }
    }

    private void setupView() {
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        iv_main_search = (ImageView) findViewById(R.id.iv_main_search);
        iv_main_add = (ImageView) findViewById(R.id.iv_main_add);
        tv_unread_firstpage = (TextView) findViewById(R.id.tv_unread_firstpage);
        tv_unread_project = (TextView) findViewById(R.id.tv_unread_project);
        tv_unread_work = (TextView) findViewById(R.id.tv_unread_work);
        tv_unread_conversation = (TextView) findViewById(R.id.tv_unread_conversation);
        tabs = new Button[]{(Button) findViewById(R.id.btn_tab_firstpage), (Button) findViewById(R.id.btn_tab_project),
                (Button) findViewById(R.id.btn_tab_project_home), (Button) findViewById(R.id.btn_tab_work),
                (Button) findViewById(R.id.btn_tab_conversation), (Button) findViewById(R.id.btn_tab_mine),
                (Button) findViewById(R.id.btn_tab_contacts)};

        firstPageFragment = new FirstPageFragment();
        projectFragment = new ProjectFragment();
        // The followed projects with the filter header, as the work tab's project list; the "+"
        // menu's more-projects row opens all of them.
        projectFragment.location = "contact";
        projectFragment.isAddHeader = true;
        projectHomePageFragment = new ProjectHomePageFragment();
        // The home page's project is chosen now, as the fragment chooses it (the saved one, else the
        // first followed one): given as its argument, the fragment loads it fully when it is brief.
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        // A saved ProjectId that GlobalData does not know is replaced by the first followed
        // project; with no followed project the saved value is passed as it is.
        if (GlobalData.getInstace().getProject(projectId) == null && projectHomePageFragment.getAttentionProject().size() > 0) {
            projectId = projectHomePageFragment.getAttentionProject().get(0).getId();
        }
        Bundle arguments = new Bundle();
        arguments.putString("ProjectId", projectId);
        projectHomePageFragment.setArguments(arguments);
        workFragment = new WorkFragment();
        conversationFragment = new ConversationFragment();
        mineFragment = new MineFragment();
        // The contacts tab: the friend list, headed by a row that opens the group chats.
        friendFragment = new FriendFragment();
        friendFragment.Header = getLayoutInflater().inflate(R.layout.contacts_friend_header, null);
        friendFragment.Header.setOnClickListener(this);
        fragments = new Fragment[]{firstPageFragment, projectFragment, projectHomePageFragment, workFragment,
                conversationFragment, mineFragment, friendFragment};

        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }
        tv_main_title.setOnClickListener(this);
        iv_main_search.setOnClickListener(this);
        iv_main_add.setOnClickListener(this);
        // The "+" menu acts on the project home page (quit, transfer, more), so it is attached
        // from the start, in its own container that stays invisible until its tab is chosen: a
        // hidden (gone) fragment is never laid out, and its module pages would get no views.
        home_container = findViewById(R.id.main_home_container);
        // showTab never adds, shows or hides this fragment in the main container; it relies on
        // this attachment and only toggles home_container.
        getSupportFragmentManager().beginTransaction().add(R.id.main_home_container, projectHomePageFragment).commit();
    }

    /** Shows the tab at index, adding its fragment on first use, and updates the title bar. */
    public void showTab(int index) {
        // Switching from work (3) to project home (2): the work fragment is hidden, tab 3
        // unselected, nothing is added or shown, and home_container turns visible. Switching back
        // from 2 to first page (0) skips the hide, since fragment 2 is never in the main
        // container, and home_container turns invisible again.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0) {
            if (mCurrentIndex != TAB_PROJECT_HOME) {
                ft.hide(fragments[mCurrentIndex]);
            }
            tabs[mCurrentIndex].setSelected(false);
        }
        if (index != TAB_PROJECT_HOME) {
            if (!fragments[index].isAdded()) {
                ft.add(R.id.main_container, fragments[index]);
            }
            ft.show(fragments[index]);
        }
        ft.commit();
        home_container.setVisibility(index == TAB_PROJECT_HOME ? View.VISIBLE : View.INVISIBLE);
        tabs[index].setSelected(true);
        mCurrentIndex = index;
        MyBaseActivity.currentMainTitle = titles[index];
        // Search appears only on the first page and contacts tabs, matching the two cases onClick
        // handles for it.
        iv_main_search.setVisibility(index == TAB_FIRSTPAGE || index == TAB_CONTACTS ? View.VISIBLE : View.GONE);
        // The "+" menu is on every tab except mine.
        iv_main_add.setVisibility(index == TAB_MINE ? View.GONE : View.VISIBLE);
        if (index == TAB_WORK) {
            setCompanyTitleName();
        } else if (index == TAB_PROJECT_HOME) {
            // The home page starts without a project: it takes the saved or the first followed one.
            if (projectHomePageFragment.getView() != null && projectHomePageFragment.selectedProjectInfo == null) {
                projectHomePageFragment.OnProjectChangeListener();
            }
            setProjectTitleName();
        } else {
            tv_main_title.setText(titles[index]);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab buttons are matched first; tapping the tab already on screen returns without
        // rebuilding anything.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                if (i != mCurrentIndex) {
                    showTab(i);
                }
                return;
            }
        }
        switch (v.getId()) {
            case R.id.iv_main_add:
                // The rows depend on the tab on screen, so the menu is built for each opening.
                new AddPopWindow(this).showPopupWindow(v);
                break;
            case R.id.iv_main_search:
                if (mCurrentIndex == TAB_CONTACTS) {
                    startActivity(new Intent(this, ContactsSearchActivity.class));
                } else {
                    firstPageFragment.queryBlackBoard();
                }
                break;
            // Opens the group chats; the friend header built in setupView uses this same listener.
            case R.id.tv_friend_groups:
                startActivity(new Intent(this, GroupActivity.class));
                break;
            case R.id.tv_main_title:
                if (mCurrentIndex == TAB_PROJECT_HOME) {
                    Intent intent = new Intent(this, ProjectPickerActivity.class);
                    intent.putExtra("Id", (String) SharedPreferencesHelper.getInstance().getData("ProjectId", ""));
                    // Started through the fragment, so the PROJECT_PICKER result goes to the
                    // fragment's own onActivityResult rather than to this activity.
                    projectHomePageFragment.startActivityForResult(intent, ProjectHomePageFragment.PROJECT_PICKER);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved ProjectId can change while another screen is on top, so the project home title
        // is read again on each return.
        if (mCurrentIndex == TAB_PROJECT_HOME) {
            setProjectTitleName();
        }
    }

    @Override
    public void onBackPressed() {
        // The main screen is the root of the app: back sends it to the background.
        moveTaskToBack(true);
    }

    // ---- badges ----

    private void setBadge(TextView badge, int count) {
        // Counts of zero or below hide the badge; its text is set anyway. Example: 7 shows "7",
        // 150 shows "99+".
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /** Unread blackboard reminders of the default project type: first page and project tabs. */
    public void updateNoticenum(int count, String faceImage) {
        setBadge(tv_unread_firstpage, count);
        setBadge(tv_unread_project, count);
    }

    /** The first page's count while the project list shows another type. */
    public void updateNoticenumForProject(int count, String faceImage) {
        setBadge(tv_unread_firstpage, count);
    }

    /** Unread reminders of the client projects shown in the project list. */
    public void updateNoticenumForClient(int count, String faceImage) {
        setBadge(tv_unread_project, count);
    }

    public void setEnterpriseMainFragmentUnreadCount(int count) {
        setBadge(tv_unread_work, count);
    }

    public void setConversationUnreadCount(int count) {
        setBadge(tv_unread_conversation, count);
    }

    // ---- titles ----

    /** On the work tab, the title names the current company (the saved CompanyId, else the first). */
    public void setCompanyTitleName() {
        // Returns at once on other tabs, so calling it there never overwrites another tab's title.
        if (mCurrentIndex != TAB_WORK) {
            return;
        }
        CompanyInfo companyInfo = currentCompany();
        // When WorkFragment.currentMainTitle holds the project string, the generic work title is
        // shown even when a company is known.
        if (companyInfo != null && WorkFragment.currentMainTitle != R.string.project) {
            tv_main_title.setText(companyInfo.getName());
        } else {
            tv_main_title.setText(R.string.enterprise_work);
        }
    }

    private void setProjectTitleName() {
        // Falls back to the tab's own name when the saved ProjectId is not found in GlobalData.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject((String) SharedPreferencesHelper.getInstance().getData("ProjectId", ""));
        tv_main_title.setText(projectInfo != null ? projectInfo.getName() : getString(R.string.main_tab_project_home));
    }

    private CompanyInfo currentCompany() {
        // The saved CompanyId first, then the first loaded company; null when no companies are
        // loaded.
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany((String) SharedPreferencesHelper.getInstance().getData("CompanyId", ""));
        if (companyInfo == null && GlobalData.getInstace().companyInfos != null && GlobalData.getInstace().companyInfos.size() > 0) {
            companyInfo = GlobalData.getInstace().companyInfos.get(0);
        }
        return companyInfo;
    }

    /**
     * Followed projects in which the user is more than a guest, i.e. where memos and supervision
     * records can be created.
     */
    public List<ProjectInfo> canCreateProjectModule() {
        List<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            // Both conditions are required: attention must be exactly 1 and the member type
            // anything but the guest constant.
            if (projectInfo.getAttention() == 1 && projectInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    // ---- work tab counts ----

    private void loadWorkCount() {
        CompanyInfo companyInfo = currentCompany();
        if (companyInfo != null) {
            // Sent with an empty JSON parameter object.
            getUserAppsPresenter.getProjectLibRemindCount(companyInfo.getId(), new JSONObject());
        }
    }

    @Override
    public void getCompanyUserAppCountSuccess(List<UserAppCountInfo> array) {
        // Kept in the public field for other classes; the badge gets the sum of untreated counts.
        // Example: counts 3, 0 and 120 give 123, shown as "99+"; a null list gives 0 and hides the
        // badge.
        userAppCountInfos = array;
        int count = 0;
        if (array != null) {
            for (UserAppCountInfo info : array) {
                count += info.getUntreatedCount();
            }
        }
        setEnterpriseMainFragmentUnreadCount(count);
    }

    @Override
    public void getUserAppsOnSuccess(ArrayList<UserAppInfo> list) {
    }

    @Override
    public void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> array) {
    }

    // ---- conflict: the account was logged in elsewhere ----

    private void checkConflict(Intent intent) {
        // Only intents whose ACCOUNT_CONFLICT extra is true go on.
        if (intent == null || !intent.getBooleanExtra(Constant.ACCOUNT_CONFLICT, false)) {
            return;
        }
        if (conflictDialog != null && conflictDialog.isShowing()) {
            return;
        }
        // The dialog cannot be cancelled, so its only exit is the confirm button, which logs out.
        conflictDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.account_conflict)
                .setCancelable(false)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutToLogin();
                    }
                }).create();
        conflictDialog.show();
    }

    /** Closes the session and every screen, then opens the login screen without auto-login. */
    private void logoutToLogin() {
        // The session is taken down before the screens close: audio-video context, message
        // service, cached user data, then the IM logout.
        QavsdkControl.getInstance().stopContext();
        RMessageService.getInstance().disConnectService();
        GlobalData.getInstace().resetUserLogInfo();
        TIMManager.getInstance().logout();
        // Every other screen is finished and the list cleared; this screen finishes last, after
        // the login screen has been started.
        for (Activity activity : new ArrayList<Activity>(MyApplication.activityList)) {
            if (activity != this) {
                activity.finish();
            }
        }
        MyApplication.activityList.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("loginout", true);
        startActivity(intent);
        finish();
    }

    // ---- results of the screens started from the "+" menu ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 1 carries the scanned text in the extras under "result".
            case 1:
                if (data != null && data.getExtras() != null) {
                    onScanResult(data.getExtras().getString("result"));
                }
                break;
            case 10101: // memo
            case 10102: // supervision
            case 10105: // note
            case 10110: // schedule
                // Only fragments already attached are refreshed, since tab fragments are added on
                // first use.
                if (firstPageFragment.isAdded()) {
                    firstPageFragment.onHeaderRefresh(null);
                }
                if (projectHomePageFragment.isAdded()) {
                    projectHomePageFragment.onHeaderRefresh(null);
                }
                break;
            default:
                break;
        }
    }

    /** A scanned QR code: app codes are resolved on the server, links open their screen. */
    private void onScanResult(String result) {
        if (RUtils.isEmpty(result)) {
            return;
        }
        // App download links are resolved by their key parameter on the server; the answer comes
        // back in onGetValueSuccess. A link without a key does nothing.
        if (result.contains(Constant.ANTEROOM_APPDOWNLOAD_URL)) {
            Map<String, String> map = RUtils.URLRequest(result);
            if (!RUtils.isEmpty(map.get("key"))) {
                getQRCodePresenter.GetQRCodeValue(map.get("key"));
            }
        } else if (result.startsWith("http://") || result.startsWith("https://")) {
            Map<String, String> map = RUtils.URLRequest(result);
            // Space designer links and company index links both open SpaceInfoActivity, the
            // company case with sourceType 2 and the whole scanned text; any other http or https
            // link opens WebActivity.
            if (result.contains("designer.html?spaceId") && !RUtils.isEmpty(map.get("spaceId"))) {
                Intent intent = new Intent(this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", map.get("spaceId"));
                startActivity(intent);
            } else if (result.contains("index.html?companyId") && !RUtils.isEmpty(map.get("companyId"))) {
                Intent intent = new Intent(this, SpaceInfoActivity.class);
                intent.putExtra("result", result);
                intent.putExtra("spaceId", map.get("companyId"));
                intent.putExtra("sourceType", 2);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.setData(Uri.parse(result));
                startActivity(intent);
            }
        } else {
            // Text that is neither an app link nor an http or https link only shows a
            // format-mismatch toast.
            showToast(getString(R.string.format_mismatch));
        }
    }

    @Override
    public void onGetKeySuccess(String key) {
    }

    /** The value of a scanned app code: 1 a user, 3 a company, 4 a space. */
    @Override
    public void onGetValueSuccess(int type, String value) {
        if (type == 1) {
            // The user's own id matches first, but a friend with the same id replaces it; if
            // neither matches, the server is asked and the answer arrives in onGetUserInfoSuccess.
            UserInfo userInfo = value.equals(GlobalData.getInstace().user.getId()) ? GlobalData.getInstace().user : null;
            for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
                if (value.equals(friendInfo.getContactId())) {
                    userInfo = friendInfo;
                    break;
                }
            }
            if (userInfo != null) {
                openUserInfo(userInfo);
            } else {
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), value);
            }
        } else if (type == 3) {
            // A company the user already has opens its info screen marked "add_company"; an
            // unknown id opens SpaceInfoActivity with sourceType 2.
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(value);
            if (companyInfo != null) {
                Intent intent = new Intent(this, CompanyInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyInfo", companyInfo);
                bundle.putString("commit", "add_company");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", value);
                intent.putExtra("sourceType", 2);
                startActivity(intent);
            }
        } else if (type == 4 && !RUtils.isEmpty(value)) {
            Intent intent = new Intent(this, SpaceInfoActivity.class);
            intent.putExtra("spaceId", value);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        openUserInfo(userInfo);
    }

    private void openUserInfo(UserInfo userInfo) {
        // FriendInfoActivity expects the user inside a bundle under "bd", keyed "friendInfo".
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> arrayList) {
    }

    @Override
    public void onSetInvitationStateSuccess(String state) {
    }

    @Override
    public void GetProjectInfoSuccess() {
    }

    @Override
    public void GetCompanyInfoError() {
    }
}
