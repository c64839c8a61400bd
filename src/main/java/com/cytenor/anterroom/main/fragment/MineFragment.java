/*
 * Shows the signed-in user's profile card and menu entries, and routes taps to other screens or to
 * the logout flow. setUserView reads the current user from GlobalData and fills the views found in
 * setupView. It runs again from onResume and from onMeChangeListener, so the card follows profile
 * changes. The space entry opens a web page built from the cached spaceId. On logout success,
 * loginOutOnSuccess tears down the message, user and IM sessions, then opens the login screen and
 * finishes the host activity.
 */
package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.activity.RecommendActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.mine.activity.MyDetailInfoActivity;
import com.cytenor.anterroom.mine.activity.ProjectFoldersActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;
import com.cytenor.anterroom.mine.presenter.LogOutPresenter;
import com.cytenor.anterroom.mine.view.MineView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMManager;

public class MineFragment extends MyBaseFragment implements View.OnClickListener, MineView, OnMeChangeListener {
    private LinearLayout llt_suggestion;
    private LinearLayout llt_setting;
    private LinearLayout llt_recommend_friend;
    private TextView btn_quit;
    private RelativeLayout rlt_mine_head;
    private LinearLayout llt_cloud_files;
    private LinearLayout llt_my_space;
    private View view_llt_cloud_files_line;
    private ImageView img_head_icon;
    private TextView tv_nick;
    private TextView tv_username;
    private ImageView img_qrcode;
    private LogOutPresenter logOutPresenter;
    /**
     * Cached by setUserView and read by onClick and GetInSpace, so it reflects the user as of the
     * last refresh.
     */
    private String spaceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onResume() {
        // Refreshes before registering so the card is current even if no change event arrives; the
        // listener stays registered until onDestroy.
        setUserView();
        GlobalHelper.getInstance().registerMeChangeListener(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        GlobalHelper.getInstance().unregisterMeChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        // Every view field used by setUserView and setupClick is looked up here, so both need this
        // to have run first or they hit null fields.
        view_llt_cloud_files_line = getView().findViewById(R.id.view_llt_cloud_files);
        llt_cloud_files = (LinearLayout) getView().findViewById(R.id.llt_cloud_files);
        llt_my_space = (LinearLayout) getView().findViewById(R.id.llt_my_space);
        img_head_icon = (ImageView) getView().findViewById(R.id.img_head_icon);
        tv_nick = (TextView) getView().findViewById(R.id.tv_nick);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        img_qrcode = (ImageView) getView().findViewById(R.id.img_qrcode);
        llt_recommend_friend = (LinearLayout) getView().findViewById(R.id.llt_recommend_friend);
        llt_setting = (LinearLayout) getView().findViewById(R.id.llt_setting);
        rlt_mine_head = (RelativeLayout) getView().findViewById(R.id.rlt_mine_head);

        setUserView();

    }

    /**
     * Reads everything from GlobalData's current user, so that user must be set before the view is
     * filled.
     */
    public void setUserView() {
        // The cloud files entry and its divider are hidden on every refresh; the space check below
        // decides the divider's final state.
        llt_cloud_files.setVisibility(View.GONE);
        view_llt_cloud_files_line.setVisibility(View.GONE);
        spaceId = GlobalData.getInstace().user.getSpaceId();

        // The space entry is only shown when the user has a space
        if (RUtils.isEmpty(spaceId)) {
            llt_my_space.setVisibility(View.GONE);
            view_llt_cloud_files_line.setVisibility(View.GONE);
        } else {
            // For example, a user with spaceId "s1" sees both the space entry and its divider.
            llt_my_space.setVisibility(View.VISIBLE);
            view_llt_cloud_files_line.setVisibility(View.VISIBLE);
        }
        String headpath = GlobalData.getInstace().user.getFaceImage();
        RUtils.setSmallHead(img_head_icon, headpath, false);
        RUtils.setTextView(tv_nick, GlobalData.getInstace().user.getNickName());
        // Shows the account after a localized label, e.g. a label reading "Account" and account
        // "u100" give "Account:u100".
        tv_username.setText(getString(R.string.account) + ":" + GlobalData.getInstace().user.getAccount());
    }

    @Override
    public void setupPresenter() {
        logOutPresenter = new LogOutPresenter(this);
    }

    @Override
    public void setupClick() {
        llt_setting.setOnClickListener(this);
        rlt_mine_head.setOnClickListener(this);
        llt_cloud_files.setOnClickListener(this);
        llt_my_space.setOnClickListener(this);
        llt_recommend_friend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_mine_head:
                onGoMyDetail();
                break;
            case R.id.llt_cloud_files:
                onCloud();
                break;
            case R.id.llt_my_space:
                // Passes no module id, so the page opens at the space itself; the null check uses
                // the id cached by the last setUserView.
                if (spaceId != null) {
                    GetInSpace(null);
                }
                break;
            case R.id.llt_recommend_friend:
                RecommendFriend();
                break;
            case R.id.llt_setting:
                onSetting();
                break;
            default:
                break;
        }
    }

    private void RecommendFriend() {
        // Connectivity is checked first so no screen opens offline; the user gets a toast instead.
        boolean HaveNet = CommonHelper.GetNetWorkStatus(getContext());
        if (!HaveNet) {
            Toast.makeText(getContext(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), RecommendActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Builds the designer page URL from the cached spaceId and an optional module id, e.g. spaceId
     * "s1" and moduleId "m2" give DESIGNER_URL?spaceId=s1&moduleId=m2, while a null or empty
     * module id leaves only the spaceId parameter. The URL becomes the intent's data and the
     * spaceId is also passed as an extra.
     */
    public void GetInSpace(String moduleId) {
        String finalUrl = Constant.DESIGNER_URL + "?spaceId=" + spaceId;
        if (!RUtils.isEmpty(moduleId)) {
            finalUrl = finalUrl + "&moduleId=" + moduleId;
        }
        if (finalUrl != null) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Uri uri = Uri.parse(finalUrl);
            intent.setData(uri);
            intent.putExtra("spaceId", spaceId);
            startActivity(intent);
        }

    }

    private void onCloud() {
        Intent intent = new Intent(getActivity(), ProjectFoldersActivity.class);
        startActivity(intent);
    }

    private void onGoMyDetail() {
        Intent intent = new Intent(getActivity(), MyDetailInfoActivity.class);
        startActivity(intent);
    }

    private void onSuggestion() {

    }

    private void onSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void onQuit() {
        // Sends the stored token to the presenter, falling back to an empty token when none is
        // saved.
        logOutPresenter.logOut((String) UserProfileManager.getInstance().getData("Token", ""));
    }

    @Override
    public void onFile() {
    }

    @Override
    public void loginOutOnSuccess() {
        // Closes the message service, clears stored login data and logs out of the IM SDK before
        // the login screen starts, so the old session is torn down first.
        RMessageService.getInstance().disConnectService();
        GlobalData.getInstace().resetUserLogInfo();
        TIMManager.getInstance().logout();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The loginout extra marks this launch as coming from logout; finishing the host activity
        // keeps the back button from returning here.
        intent.putExtra("loginout", true);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onMeChangeListener() {
        setUserView();
    }
}
