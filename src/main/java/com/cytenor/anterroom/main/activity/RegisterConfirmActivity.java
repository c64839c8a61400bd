/*
 * Collects a nickname, city and role after sign-up and saves them as the user's profile. The city
 * comes from a province popup whose first row is the current location from AMap, plus a second
 * popup listing a province's cities. The role comes from RoleSettingActivity and is shown by name.
 * Finish sends Id, nickname, city name and city code through ModifyUserInfoPresenter; on success
 * it uploads the nickname, shows a wait dialog and runs the base login success. The hardware back
 * key is consumed, so it does not close this screen.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterConfirmActivity extends BaseLoginActivity implements View.OnClickListener, AMapLocationListener, CityPopupWindow.OnSelectCityListener,CityPopupWindow.ShowPopupWindowListener,MyDetailView{

    private Button mFinishBtn;
    private ClearWriteEditText mNickNameText;
    private TextView mCityText;
    private TextView mRoleText;
    /**
     * PROVINCE and CITY tell selectCity which popup reported a tap; SETROLE is the request code
     * for the role picker.
     */
    private static final int PROVINCE = 1;
    private static final int CITY = 2;
    private static final int SETROLE = 100;
    private String mobilePhone = "";
    /**
     * Value of getIsHot that marks a hot entry in the province list.
     */
    private int HOT = 1;
    /**
     * Assigned from GlobalData when the activity object is built, so the popups read that same
     * list object.
     */
    private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;
    /**
     * Location row shown first in the province popup. onLocationChanged fills its name and code,
     * and an empty name is replaced by a failure label when the popup opens.
     */
    private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_confirm);

        mobilePhone = getIntent().getStringExtra("mobilePhone");

        setupView();
        setupPresenter();
        // setupData runs after setupView because it writes into the views found there.
        setupData();
        setupOnClick();
        setupLocation();
    }

    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private void setupView(){
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);

        mFinishBtn = (Button)findViewById(R.id.finish);
        mNickNameText = (ClearWriteEditText)findViewById(R.id.login_nickname);
        mCityText = (TextView)findViewById(R.id.login_city);
        mRoleText = (TextView)findViewById(R.id.login_role);
    }

    private void setupOnClick(){
        mFinishBtn.setOnClickListener(this);
        mCityText.setOnClickListener(this);
        mRoleText.setOnClickListener(this);
    }

    private void setupLocation(){
        LocationUtils.startLocation(this, this);
    }

    private void setupData(){
        // Masks the middle digits, e.g. "13812345678" becomes "138****5678". The masked value
        // replaces the original field value. A number shorter than seven characters stays as it is.
        if(mobilePhone.length() >= 7){
            mobilePhone = mobilePhone.substring(0,3) + "****" + mobilePhone.substring(7,mobilePhone.length());
        }
        mNickNameText.setText("");
        // The default label and cityCode are set together, so finishSetting has a code to send
        // even if the picker is never opened.
        mCityText.setText(R.string.shanghai);
        cityCode = "3101";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish:
                finishSetting();
                break;
            case R.id.login_city:
                hideMsgIputKeyboard();
                ShowProvincePopWindow(v);
                break;
            case R.id.login_role:
                setRole();
                break;
            default:
                break;
        }
    }

    private void setRole(){
        // Picking a role needs the network; without it only a toast is shown.
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, RoleSettingActivity.class);
            intent.putExtra("setotherrole",true);
            startActivityForResult(intent, SETROLE);
        }
    }

    private void finishSetting(){
        // Both the nickname and the role label must be non-empty after trimming; the role label is
        // filled only in onActivityResult.
        if(RUtils.isEmpty(mNickNameText.getText().toString().trim())){
            Toast.makeText(abApplication, getString(R.string.nickName_no_empty), Toast.LENGTH_SHORT).show();
        }else if(RUtils.isEmpty(mRoleText.getText().toString().trim())){
            Toast.makeText(this, getString(R.string.role_no_empty), Toast.LENGTH_SHORT).show();
        }else {
            // Builds the profile row from the on-screen values and the stored cityCode. If a put
            // fails, the exception is printed and the request is still sent with the keys added so
            // far; success arrives in modifyOnSuccess.
            JSONObject row = new JSONObject();
            String Id = GlobalData.getInstace().user.getId();
            try {
                row.put("Id", Id);
                row.put("NickName", mNickNameText.getText().toString().trim());
                row.put("CityName", mCityText.getText().toString().trim());
                row.put("CityCode", cityCode);
            } catch(JSONException ex) {
                ex.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(), Id, row);
        }
    }

    private CityPopupWindow provincePopupWindow;
    private CityListAdapter cityListAdapter;
    private CityListAdapter cityChildListAdapter;
    private String cityCode;

    private void ShowProvincePopWindow(View view) {

        // Location is restarted on each open, so a later popup can show a newer place; the row
        // built below uses whatever onLocationChanged has stored by now.
        setupLocation();

        ArrayList<BaseCityModuleInfo> baseCityModuleInfos = new ArrayList<>();
        if(RUtils.isEmpty(locationCityInfo.getNameC())){
            locationCityInfo.setNameC(getString(R.string.location_fail));
        }
        // The location row goes at index 0 and the provinces follow, so element i of provinceInfos
        // sits at position i+1; showChildPopWindow and selectCity rely on this offset.
        baseCityModuleInfos.add(locationCityInfo);

        baseCityModuleInfos.addAll(provinceInfos);
        String cityName = mCityText.getText().toString().toString().trim();
        cityListAdapter = new CityListAdapter(cityName,this, baseCityModuleInfos);
        provincePopupWindow = new CityPopupWindow(this, cityListAdapter,PROVINCE);
        provincePopupWindow.setOnSelectCityListener(this);
        provincePopupWindow.setShowPopupWindowListener(this);
        provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        provincePopupWindow.showPopupWindow(view);
        //弹窗显示时背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // The dismiss listener restores full alpha however the popup closes, undoing the dimming
        // above.
        provincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is success; on a null location or any other code the row keeps its
            // previous name and code.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                locationCityInfo.setNameC(getString(R.string.location_city) + aMapLocation.getCity());
                String areaCode = aMapLocation.getAdCode();
                // The city code is the first four characters of the adcode, e.g. "123456" gives
                // "1234".
                locationCityInfo.setCode(areaCode.substring(0,4));
            }
        }
    }

    @Override
    public void selectCity(int position,int popupType) {
        // Position 0 of the province popup is the location row. Its label loses the location
        // prefix, and if what remains equals the fail string, a tip is shown and the popup stays
        // open; otherwise the name and code are applied.
        if(position==0&&popupType==PROVINCE) {

            BaseCityModuleInfo baseCityModuleInfo = cityListAdapter.getItem(position);
            String cityName = baseCityModuleInfo.getNameC().replace(getString(R.string.location_city),"");
            if(cityName.equals(getString(R.string.fail))){
                //定位失败
                Toast.makeText(abApplication, getString(R.string.location_fail_tip), Toast.LENGTH_SHORT).show();
            }else {
                mCityText.setText(cityName);
                cityCode = baseCityModuleInfo.getCode();
                closePopupWindow();
            }

        }else {

            BaseCityModuleInfo baseCityModuleInfo = null;
            if (popupType==PROVINCE) {
                baseCityModuleInfo = cityListAdapter.getItem(position);
            } else {
                baseCityModuleInfo = cityChildListAdapter.getItem(position);
            }
            // A hot entry in the province popup is taken directly and only the province popup
            // closes; any other pick also dismisses the city popup.
            if (baseCityModuleInfo.getIsHot() == HOT && popupType==PROVINCE) {
                mCityText.setText(baseCityModuleInfo.getNameC());
                closePopupWindow();
            } else {
                mCityText.setText(baseCityModuleInfo.getNameC());
                closePopupWindow();
                cityPopupWindow.dismiss();
            }
            // cityCode is updated for every pick on this branch, so it matches the label set just
            // above.
            cityCode = baseCityModuleInfo.getCode();
        }
    }

    private CityPopupWindow cityPopupWindow;
    @Override
    public void showChildPopWindow(int position) {
        String cityName = mCityText.getText().toString().toString().trim();
        // position-1 skips the location row at index 0 of the province popup.
        cityChildListAdapter = new CityListAdapter(cityName,this, provinceInfos.get(position-1).cityInfos);
        cityPopupWindow = new CityPopupWindow(this, cityChildListAdapter,CITY);
        cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        // Anchored to the city field, with this activity as listener, so city taps come back to
        // selectCity with CITY.
        cityPopupWindow.showPopupWindow(findViewById(R.id.login_city));
        cityPopupWindow.setOnSelectCityListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and ignored on this screen; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
          return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void modifyOnSuccess() {
        // Runs after the profile is saved: it sends the nickname through RUtils, shows the wait
        // dialog, then runs the base login success.
        RUtils.uploadTxUserNick(mNickNameText.getText().toString().trim());
        showProgressDialog();
        super.loginOnSuccess();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {

    }

    private void closePopupWindow(){
        // The reference is cleared after dismissing, so a later call finds no popup and leaves the
        // window as it is.
        if (provincePopupWindow != null && provincePopupWindow.isShowing()) {
            provincePopupWindow.dismiss();
            provincePopupWindow = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        包含结果返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Role ids come from the shared user in GlobalData, not from the returned intent.
        String roleIds = GlobalData.getInstace().user.getRoleIds();

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case SETROLE: {

                    if (!RUtils.isEmpty(roleIds)){
                        // Each role's value is replaced by its name, from the last entry to the
                        // first. Example: ids "1,2" with roles 1→A and 2→B display as "A,B".
                        for (int i = GlobalData.getInstace().userRoles.size() - 1; i >= 0; i--) {
                            Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                            roleIds = roleIds.replace("" + dictionary.getValue(), dictionary.getName());
                        }
                        // An empty roleIds leaves the label unchanged, so finishSetting keeps
                        // rejecting until a role is set.
                        mRoleText.setText(roleIds);
                    }
                } break;

            }
        }
    }
}
