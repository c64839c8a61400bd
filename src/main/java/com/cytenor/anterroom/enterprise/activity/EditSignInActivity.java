/*
 * Records a sign-in visit at a company by overriding hooks of BaseEditCompanyModuleActivity and
 * using its shared fields, such as companyInfo, newsUpdate, targetList, addFileInfos and the
 * presenters. setupIntent reads the device location, an optional POI, the address, the visit name,
 * the contact id and the sign date. setupView shows the time, place and company. onSave builds a
 * news update with location JSON, author, visit brief and memo, and a target list made of the
 * company and each of the user's departments. It then either uploads up to 20 pending photos or
 * adds the update directly. A successful add marks sign data for refresh and closes the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSignInActivity extends BaseEditCompanyModuleActivity {

    private TextView tv_sign_in_time_value;
    private TextView tv_sign_in_location_value;
    private TextView tv_sign_in_company_value;

    private double latitude;
    private double longitude;
    PoiItem poiItem;
    private String address;
   private String visitName;
    /**
     * Starts as the current date but is replaced in setupIntent by the "signDate" extra.
     */
    private String signDate = Utils.getSaveCurrentDate();
    private String visitObjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_eidt_sign_info);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // Tags this module as a sign-in for the base class and the presenters.
        Company_sourceType = Constant.COMPANY_SOURCETYPE_SIGN_IN;

        // Coordinates are 0 when the extras are missing.
        latitude = getIntent().getDoubleExtra("LocationLatitude",0);
        longitude = getIntent().getDoubleExtra("LocationLongitude",0);
        poiItem = getIntent().getParcelableExtra("poiItem");
        address = getIntent().getStringExtra("address");

        visitName = getIntent().getStringExtra("VisitName");
        visitObjectId = getIntent().getStringExtra("VisitContactId");
        signDate = getIntent().getStringExtra("signDate");
    }

    @Override
    public void setupData() {
        super.setupData();
    }

    @Override
    public void setupView() {
        super.setupView();
        tv_sign_in_time_value = (TextView) findViewById(R.id.tv_sign_in_time_value);
        tv_sign_in_location_value = (TextView) findViewById(R.id.tv_sign_in_location_value);
        tv_sign_in_company_value = (TextView) findViewById(R.id.tv_sign_in_company_value);

        setTime();
        setAddress();
        setConpanyName();
    }

    public void setTime(){
        // signDate is shown through Utils.secondToDateHHMM.
        tv_sign_in_time_value.setText(Utils.secondToDateHHMM(signDate));
    }

    public void setAddress(){
        // POI ids "-1" and "0" count as no real POI, so the raw address is shown; onSave follows
        // the same rule.
        if(poiItem != null && !poiItem.getPoiId().equals("-1") && !poiItem.getPoiId().equals("0")){
            RUtils.setTextView(tv_sign_in_location_value,poiItem.getTitle());
        }else{
            RUtils.setTextView(tv_sign_in_location_value,address);
        }

    }

    public void setConpanyName(){
        if(companyInfo != null){
            RUtils.setTextView(tv_sign_in_company_value,companyInfo.getName());
        }

    }

    @Override
    public void setupClick() {
        super.setupClick();
    }


    @Override
    public void onSave() {
        super.onSave();

        try {
            newsUpdate = new JSONObject();
            JSONObject json = new JSONObject();

            // Without a real POI, the device coordinates fill both coordinate pairs and the
            // address becomes GeoName. With a POI, Longitude and Latitude come from the POI, the
            // Location pair keeps the device position, and PoiId and the POI title are added.
            if(poiItem == null || poiItem.getPoiId().equals("0") || poiItem.getPoiId().equals("-1")){
                json.put("Longitude",longitude);
                json.put("Latitude",latitude);
                json.put("LocationLongitude",longitude);
                json.put("LocationLatitude",latitude);

                newsUpdate.put("GeoName",address);

            }else{
                json.put("Longitude",poiItem.getLatLonPoint().getLongitude());
                json.put("Latitude",poiItem.getLatLonPoint().getLatitude());
                json.put("LocationLongitude",longitude);
                json.put("LocationLatitude",latitude);
                json.put("PoiId",poiItem.getPoiId());

                newsUpdate.put("GeoName",poiItem.getTitle());

            }

            // Stored as "@@" followed by JSON text, the same form used for Brief below.
            String jsonParams = "@@" + json.toString();

            newsUpdate.put("GeoAddress",jsonParams);

            newsUpdate.put("AuthorUserId", GlobalData.getInstace().user.getId());

            JSONObject json1 = new JSONObject();
            json1.put("VisitName",visitName);
            json1.put("SignDate",signDate);
            // For example, visit name v and date d give "@@{"VisitName":"v","SignDate":"d"}".
            String visitParams = "@@" + json1.toString();
            newsUpdate.put("Brief",visitParams);

            newsUpdate.put("Mem",et_content.getText().toString());

            // Targets are the company first, then one entry for each department in
            // myDepartmentInfos.
            targetList = new JSONArray();

            JSONObject targetJson = new JSONObject();
            targetJson.put("TargetServName","corporation");
            targetJson.put("TargetId",companyInfo.getId());
            targetList.put(targetJson);

            for(DepartmentInfo departmentInfo : myDepartmentInfos) {
                JSONObject targetJson1 = new JSONObject();
                targetJson1.put("TargetServName","department");
                targetJson1.put("TargetId",departmentInfo.getId());
                targetList.put(targetJson1);
            }

            // Selected files are added to the pending upload list.
            addFileInfos.addAll(selectFileInfos);
            /**
             * 判断是否有照片要上传，有上传后添加，没有直接添加
             */
            if (addFileInfos.size() > 0) {
                List<ProjectFileInfo> batchFiles = new ArrayList<>();
                // At most 20 files go in one batch; for example, with 25 pending, the first 20 are
                // sent and 5 stay in addFileInfos.
                if (addFileInfos.size() >= 20){
                    batchFiles.addAll(addFileInfos.subList(0, 20));
                } else {
                    batchFiles.addAll(addFileInfos);
                }
                // The batch is removed from the pending list so later batches do not send it
                // again.
                addFileInfos.removeAll(batchFiles);
                List<String> filePaths = new ArrayList<>();
                String fileIds = "";
                String FileDateTimes = "";
                for (ProjectFileInfo projectFileInfo : batchFiles) {
                    filePaths.add(projectFileInfo.getLocalPath());
                    fileIds += projectFileInfo.getId() + ";";

                    String time = "";
                    try
                    {
                        // Photo time comes from EXIF for JPEG originals; if it is unreadable or
                        // empty, the current photo time is used.
                        if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath()))
                        {
                            ExifInterface exif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                            time = exif.getAttribute(ExifInterface.TAG_DATETIME);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (RUtils.isEmpty(time))
                        time = Utils.getCurrentPhotoDateTime();
                    FileDateTimes += time + ";";
                }
                // Cuts the trailing ';', for example "t1;t2;" becomes "t1;t2"; the batch is never
                // empty here.
                FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                // This upload is tagged with item index 1.
                ItemIndex = 0;
                ItemIndex += 1;
                companyUploadFilePresenter.uploadFiles(companyInfo.getId(), Constant.COMPANY_SOURCETYPE_SIGN_IN, "", "", FileDateTimes, ItemIndex, filePaths);
            } else {
                // With no files, the update is added at once, with null as the last argument.
                companyModulePresenter.addNewsUpdate(Constant.COMPANY_SOURCETYPE_SIGN_IN, newsUpdate, targetList, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled; all other clicks are ignored.
        switch (v.getId()) {
            case R.id.btn_save:
                onSave();
                break;
            default:
                break;
        }
    }

    @Override
    public void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        // Tells other screens through GlobalData that sign-in data is stale.
        GlobalData.getInstace().signNeedFresh = true;
        showToast("签到成功");
        finish();
    }

    /**
     * The view interfaces below are not needed on this screen, so their callbacks do nothing.
     */
    @Override
    public void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    @Override
    public void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> companyModuleInfo) {

    }

    @Override
    public void deleteCompanyModulesSuccess() {

    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
