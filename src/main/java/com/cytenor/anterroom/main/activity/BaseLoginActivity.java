/*
 * Base for login screens. It implements the view callbacks of the login, company, project, group,
 * friend, verify-apply, space and blacklist presenters. Subclasses must call setupPresenter before
 * starting a login, because onCreate does not create the presenters. A successful login clears
 * cached projects and companies, empties the manager token, then requests projects, groups and
 * members plus companies. When projects or blacklisted contacts report success, the user is marked
 * as logged in and MainActivity starts with the static conflict flag. Touches outside a focused
 * EditText also hide the soft keyboard.
 */
package com.cytenor.anterroom.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetBlackContactsPresenter;
import com.cytenor.anterroom.common.presenter.GetCompanysPresenter;
import com.cytenor.anterroom.common.presenter.GetFriendsPresenter;
import com.cytenor.anterroom.common.presenter.GetGroupsPresenter;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.presenter.GetSpacesPresenter;
import com.cytenor.anterroom.common.presenter.GetVerifyApplysPresenter;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.common.view.GetCompanysView;
import com.cytenor.anterroom.common.view.GetFriendsView;
import com.cytenor.anterroom.common.view.GetGroupsView;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.view.LoginView;

public class BaseLoginActivity extends MyBaseActivity implements GetBlackContactsView,LoginView,GetCompanysView
        ,GetProjectsView,GetGroupsView,GetFriendsView,GetVerifyApplysView,GetSpacesView {
    /**
     * Static, so every instance shares it. Its value is copied into the "conflict" extra each time
     * MainActivity is started.
     */
    public static boolean isConflict = false;
    public LoginPresenter loginPresenter;
    private GetCompanysPresenter companysPresenter;
    private GetProjectsPresenter projectsPresenter;
    private GetGroupsPresenter groupsPresenter;
    private GetFriendsPresenter friendsPresenter;
    private GetVerifyApplysPresenter verifyApplysPresenter;
    private GetSpacesPresenter spacesPresenter;
    private GetBlackContactsPresenter getBlackContactsPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupPresenter() {
        // Net caching is switched off in the shared GlobalData before any presenter is created.
        GlobalData.getInstace().isNetCache = false;
        loginPresenter = new LoginPresenter(this);
        companysPresenter = new GetCompanysPresenter(this);
        projectsPresenter = new GetProjectsPresenter(this);
        groupsPresenter = new GetGroupsPresenter(this);
        friendsPresenter = new GetFriendsPresenter(this);
        verifyApplysPresenter = new GetVerifyApplysPresenter(this);
        spacesPresenter = new GetSpacesPresenter(this);
        getBlackContactsPresenter = new GetBlackContactsPresenter(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per touch rather than on
        // every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                // Hides the keyboard when the focused view is an EditText and the touch falls
                // outside it.
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. For a
     * null or non-EditText view it returns false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        boolean hideInput = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            // The bounds are strict. An EditText at left 100 with width 200 has right 300, so a
            // touch at x 300 counts as outside and hides the keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                hideInput = false;
            } else {
                hideInput = true;
            }
        }
        return hideInput;
    }

    private void HideSoftInput(IBinder token) {
        // A view without a window gives a null token, and in that case nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays shown.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void getSpacesOnSuccess() {


    }



    @Override
    public void loginOnSuccess() {
        // Cached projects and companies from an earlier session are cleared before reloading, so
        // old entries do not mix with the new account.
        GlobalData.getInstace().projectInfos.clear();
        GlobalData.getInstace().companyInfos.clear();
        // The manager token is reset to an empty string, so the new session starts without the
        // previous one.
        Business.getInstance().setManagerToken("");
        // These two loads start together, and their callbacks arrive separately.
        projectsPresenter.getProjectsAndGroupsAndMembers();
        companysPresenter.getCompanys();
    }

    @Override
    public void getCityListSuccess() {

    }


    @Override
    public void getProjectsOnSuccess() {
        // The user is marked as logged in before MainActivity starts, passing the current
        // isConflict value.
        GlobalData.getInstace().isLogined = true;
        Intent intent=new Intent();
        intent.setClass(this,MainActivity.class);
        intent.putExtra("conflict", isConflict);
        startActivity(intent);
    }


    @Override
    public void getProjectsForClientOnSuccess() {

    }

    @Override
    public void getGroupsOnSuccess() {

    }

    @Override
    public void getCompanysOnSuccess() {
    }

    @Override
    public void getVerifyApplysOnSuccess() {

    }

    @Override
    public void getFriendsViewOnSuccess() {

    }

    @Override
    public void showProgressDialog() {
        // pg comes from the base activity. A new dialog is built only when there is none or it is
        // not showing, so repeated calls do not stack dialogs.
        if (pg == null || !pg.isShowing()) {
            pg = new ProgressDialog(this, AlertDialog.THEME_TRADITIONAL);
            pg.setTitle(R.string.logining);
            pg.setMessage(getString(R.string.wait));
            pg.show();
        }
    }



    @Override
    public void getBlackContactsOnSuccess() {
        // Performs the same hand-off to MainActivity as getProjectsOnSuccess.
        GlobalData.getInstace().isLogined = true;
        Intent intent=new Intent();
        intent.setClass(this,MainActivity.class);
        intent.putExtra("conflict", isConflict);
        startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
    }
}
