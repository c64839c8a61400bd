/*
 * Entry screen for adding contacts. A search row opens AddNewContactActivity, and a scan row
 * starts CaptureActivity to read a QR code. onActivityResult sorts the scanned text. Links
 * containing the app download URL carry a "key" that GetQRCodePresenter resolves into a typed
 * value, while spaceId and companyId links open SpaceInfoActivity, other web links open
 * WebActivity, and anything else shows a format toast. onGetValueSuccess then opens a user,
 * company or space screen, looking first in the cached GlobalData lists and asking a presenter
 * only when the record is not cached; those presenters answer through onGetUserInfoSuccess,
 * onGetCompanyInfoSuccess and GetCompanyInfoError.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Map;

public class AddNewFriendActivity extends MyBaseActivity implements View.OnClickListener, GetQRCodeView, MainView {
    private FrameLayout fl_search;
    private RelativeLayout rlt_scan;
    /**
     * Resolves a scanned key into a type and value, delivered to onGetValueSuccess.
     */
    private GetQRCodePresenter qrCodePresenter;
    /**
     * Used only for scanned users who are not in the cached friend list.
     */
    private GetUserInfoPresenter getUserInfoPresenter;
    /**
     * Used only for scanned companies missing from the cached company list.
     */
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_friend);
        setUpView();
        setUpClick();
        setupPresenter();
    }

    private void setUpView() {
        this.fl_search = (FrameLayout) findViewById(R.id.fl_search);
        this.rlt_scan=(RelativeLayout)findViewById(R.id.rlt_scan);
    }

    private void setUpClick() {
        this.fl_search.setOnClickListener(this);
        this.rlt_scan.setOnClickListener(this);
    }
    private void setupPresenter(){
        qrCodePresenter=new GetQRCodePresenter(this);
        getUserInfoPresenter=new GetUserInfoPresenter(this);
        getCompanyInfoPresenter=new GetCompanyInfoPresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:
                Intent intent = new Intent(this, AddNewContactActivity.class);
                intent.putExtra("ApplyType", 1);
                startActivity(intent);
                break;
            case R.id.rlt_scan:
                onScan(v);
                break;

        }
    }

    /**
     * Opens the phone-contacts list with adapterFunction set to "add".
     */
    public void onPhoneContects(View view) {
        Intent intent = new Intent(this, MobileContactsActivity.class);
        intent.putExtra("adapterFunction", "add");
        startActivity(intent);
    }

    public void onScan(View view) {
        Intent intent = new Intent(AddNewFriendActivity.this,
                CaptureActivity.class);
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGetKeySuccess(String key) {

    }

    @Override
    public void onGetValueSuccess(int type, String value) {
        // 1: user, 3: company, 4: space
        if(type == 1){
            String userId = value;
            // Scanning one's own code shows the current user's profile without any lookup.
            if(!userId.equals(GlobalData.getInstace().user.getId())){
                FriendInfo getFriendInfo = null;
                // Scans cached friends; a match opens the profile and stops the loop, and the null
                // check below then skips the server request.
                for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
                    if(friendInfo.getContactId().equals(userId)){
                        getFriendInfo = friendInfo;
                        Intent intent = new Intent(this, FriendInfoActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("friendInfo", friendInfo);
                        intent.putExtra("bd", bd);
                        startActivity(intent);
                        break;
                    }
                }
                if(getFriendInfo==null) {
                    // Not a friend: fetches the user by id with the current token; the answer
                    // arrives in onGetUserInfoSuccess.
                    getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
                }
            }else {
                Intent intent = new Intent(this, FriendInfoActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("friendInfo", GlobalData.getInstace().user);
                intent.putExtra("bd", bd);
                startActivity(intent);
            }
        }else if(type == 3){
            String companyId = value;
            CompanyInfo companyInfo = null;
            // Same pattern as friends: a cached company opens directly and suppresses the server
            // query.
            for(CompanyInfo info : GlobalData.getInstace().companyInfos){
                if(info.getId().equals(companyId)){
                    companyInfo = info;
                    Intent intent = new Intent(AddNewFriendActivity.this, CompanyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyInfo", info);
                    bundle.putString("commit", "add_company");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                }
            }
            if (companyInfo==null){
                // Builds a condition such as id='abc'; an id like o'x becomes id='o''x' through
                // quoteLiteral.
                getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), "id='" + quoteLiteral(companyId) + "'");
            }
        }else if(type == 4){
            String spaceId =value;
            // An empty space id opens nothing.
            if (!RUtils.isEmpty(spaceId)){
                Intent intent=new Intent(this,SpaceInfoActivity.class);
                intent.putExtra("spaceId",spaceId);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns "" for null, and otherwise doubles every single quote so the value stays inside the
     * quoted condition.
     */
    private static String quoteLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    // Reads the scanner's text from the "result" extra.
                    String result = data.getExtras().getString("result");
                    // App-download links are tested first, so such a link never reaches the
                    // web-link branch even if it starts with http.
                    if(result.contains(Constant.ANTEROOM_APPDOWNLOAD_URL)){
                        // URLRequest yields the query parameters as a map; only "key" is used, and
                        // without it nothing happens.
                        Map<String,String> map= RUtils.URLRequest(result);
                        if(!RUtils.isEmpty(map.get("key"))){
                            String key = map.get("key");
                            qrCodePresenter.GetQRCodeValue(key);
                        }
                    }else if(result.startsWith("http://")||result.startsWith("https://")){
                        // Plan-viewing links open SpaceInfoActivity with their spaceId parameter.
                        if(result.contains("designer.html?spaceId")){//扫二维码看方案

                            Map<String,String> map= RUtils.URLRequest(result);
                            if (!RUtils.isEmpty(map.get("spaceId"))){
                                String spaceId = map.get("spaceId");
                                Intent intent = new Intent(AddNewFriendActivity.this, SpaceInfoActivity.class);
                                intent.putExtra("spaceId", spaceId);
                                startActivity(intent);
                            }
                        }else if(result.contains("index.html?companyId")){ // 判断是否是公司二维码
                            // Company links also open SpaceInfoActivity, passing the companyId
                            // under "spaceId" together with the whole link and sourceType 2.
                            Map<String,String> map= RUtils.URLRequest(result);
                            if (!RUtils.isEmpty(map.get("companyId"))){
                                String spaceId = map.get("companyId");
                                Intent intent = new Intent(AddNewFriendActivity.this, SpaceInfoActivity.class);
                                intent.putExtra("result",result);
                                intent.putExtra("spaceId", spaceId);
                                intent.putExtra("sourceType",2);
                                startActivity(intent);
                            }
                        }else {
                            // Any other web link is handed to WebActivity as its data Uri.
                            Intent intent = new Intent(AddNewFriendActivity.this, WebActivity.class);
                            Uri uri = Uri.parse(result);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                    } else{
                        // Text that is neither an app link nor a web link gets a format-mismatch
                        // toast.
                        showToast(getString(R.string.format_mismatch));
                    }

                }
                break;

        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // Uses the same "bd" bundle and "friendInfo" key as the cached-friend path, so
        // FriendInfoActivity sees both cases alike.
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        // A company found on the server opens like a local one.
        Intent intent = new Intent(this, CompanyInfoActivity.class);
        // Same "add_company" commit value as the cached-company path.
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit", "add_company");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void GetCompanyInfoError() {
        // Shown when the server query for a scanned company fails.
        Toast.makeText(this,getString(R.string.no_this_company_info),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }
}
