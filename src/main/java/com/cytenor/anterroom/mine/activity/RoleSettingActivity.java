/*
 * Lets the user pick roles from the global role dictionary and saves the chosen role values as a
 * semicolon-joined string through ModifyUserInfoPresenter. setupView lists the role names and
 * pre-checks the rows whose value appears in the user's current role ids. onSave builds the new
 * string from the checked rows and sends a request only when it differs. modifyOnSuccess stores it
 * in the profile and on the global user, returns it as a result in setotherrole mode, and then
 * finishes.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleSettingActivity extends MyBaseActivity implements MyDetailView {
    private ListView list_role;
    public ArrayList<Dictionary> userRoles;
    private String[] roles;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private Button btn_save;
    private boolean setotherrole;
    private String userRoleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_setting);
        // In setotherrole mode the list is single-choice, the save button is hidden and tapping a
        // row saves at once.
        setotherrole = getIntent().getBooleanExtra("setotherrole", false);
        // setupView replaces this value with the global user's role ids in both modes.
        userRoleId = getIntent().getStringExtra("roleids");
        modifyUserInfoPresenter=new ModifyUserInfoPresenter(this);
        setupView();
        setupClick();
    }

    private void setupClick() {
        if(setotherrole) {
            list_role.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes null because onSave ignores its view and reads the checked rows
                    // directly.
                    onSave(null);
                }
            });
        }
    }

    private void setupView(){
        btn_save=(Button)findViewById(R.id.btn_save);
        list_role= (ListView) findViewById(R.id.list_role);
        ViewStub viewStub =new ViewStub(this);
        list_role.addFooterView(viewStub);
        ArrayList<String> rolelist=new ArrayList<>();
        if(setotherrole){
            btn_save.setVisibility(View.GONE);
            userRoles=new ArrayList<>();
            list_role.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            userRoles= GlobalData.getInstace().userRoles;
        }else{
            btn_save.setVisibility(View.VISIBLE);
            userRoles= GlobalData.getInstace().userRoles;
        }
        // Row index i in roles matches index i in userRoles; onSave relies on this to map checked
        // rows back to values.
        for (Dictionary dictionary:userRoles){
            rolelist.add(dictionary.getName());
        }
        roles=rolelist.toArray(new String[0]);
        list_role.setAdapter(new ArrayAdapter<String>(this,R.layout.role_item,roles));

        if(!setotherrole){
            userRoleId=GlobalData.getInstace().user.getRoleIds();
        }else {
            userRoleId=GlobalData.getInstace().user.getRoleIds();
            list_role.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // A null or empty value becomes "", so onSave's comparison treats no roles before and no
        // roles after as unchanged.
        if(RUtils.isEmpty(userRoleId)){
            userRoleId="";
        }
        if(!RUtils.isEmpty(userRoleId)) {
            // Each part must be an integer string or parseInt throws; e.g. "2;5" checks every row
            // whose value is 2 or 5.
            String[] roleids= userRoleId.split(";");
            if(roleids!=null&&roleids.length!=0){
                for(String roleid:roleids){
                    for(int i=0;i<userRoles.size();i++){
                        if(Integer.parseInt(roleid)==userRoles.get(i).getValue()){
                            list_role.setItemChecked(i, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void modifyOnSuccess() {
        // newRoleIds holds the string built by the latest onSave.
        UserProfileManager.getInstance().saveData("RoleIds",newRoleIds);
        GlobalData.getInstace().user.setRoleIds(newRoleIds);
        if(setotherrole){
            Intent intent=new Intent();
            intent.putExtra("roleids",newRoleIds);
            setResult(RESULT_OK,intent);
        }
        finish();
    }
    /**
     * Set in onSave and read in modifyOnSuccess after the request returns.
     */
    String newRoleIds="";
    public void onSave(View view){
        newRoleIds="";
        // E.g. checked rows with values 3 and 7 give "3;7;", which is trimmed to "3;7".
        for (int i=0;i<roles.length;i++){
            if(list_role.isItemChecked(i)){
                newRoleIds+=userRoles.get(i).getValue()+";";
            }
        }
        if(!newRoleIds.equals("")){
            newRoleIds=newRoleIds.substring(0,newRoleIds.length()-1);
        }

        // An unchanged selection finishes the screen without sending a request.
        if(!newRoleIds.equals(userRoleId))
        {
            JSONObject jsonObjectParams = new JSONObject();

            try {
                jsonObjectParams.put("RoleIds", newRoleIds);
                jsonObjectParams.put("Id", GlobalData.getInstace().user.getId());
            }catch (JSONException e){
                e.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObjectParams);
        }else {
            finish();
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {

    }
}
