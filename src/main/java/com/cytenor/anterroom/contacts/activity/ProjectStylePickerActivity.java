/*
 * Shows a single-choice list of dictionary entries chosen by the bundle's 'keyname', marks the
 * entries the caller passed in as already selected, and returns the pick as a result Intent extra
 * under that same key. setupData picks the list and applies the preselection, setupClick sends
 * item taps to save, and save joins the checked entries into a semicolon-separated string. For a
 * project source with a non-empty companyId, the list is filled later in
 * getDefinedDictionaryOnSuccess from the presenter. In that list, picking the 'other' entry opens
 * a dialog whose text becomes a new dictionary entry, returned from createDictionaryOnSuccess.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.adapter.ProjectStyleAdapter;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.presenter.DefinedDictionaryPresenter;
import com.cytenor.anterroom.project.view.DefinedDictionaryView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectStylePickerActivity extends MyBaseActivity implements DefinedDictionaryView {
    /**
     * Backs the adapter; positions in this list are the ListView positions used by setItemChecked
     * and isItemChecked, so it must match what the adapter shows.
     */
    private ArrayList<Dictionary> projectStyles = new ArrayList<>();
    private TextView tv_style_title;
    private ListView lv_styles;
    private Button btn_save;
    private DefinedDictionaryPresenter definedDictionaryPresenter;
    private MyEditText mEdittext;
    /**
     * Selects which list is shown and whether entries are compared by value or by name, and is
     * also the extra key of the returned result.
     */
    private String keyname;
    /**
     * Text typed in the custom-source dialog, kept so createDictionaryOnSuccess can return it
     * after the presenter confirms creation.
     */
    private String definedText;
    private ProjectStyleAdapter projectStyleAdapter;
    /**
     * The caller's current selection, entries separated by ';', used only to preselect rows.
     */
    String styles;
    /**
     * A non-empty value switches the project-source list to company-defined entries and enables
     * the 'other' dialog.
     */
    private  String companyId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_style);
        // Order matters: setupData uses the views and adapter from setupView, and setupClick reads
        // the keyname that setupData sets.
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        definedDictionaryPresenter = new DefinedDictionaryPresenter(this);
        tv_style_title = (TextView) findViewById(R.id.tv_style_title);
        lv_styles = (ListView) findViewById(R.id.lv_styles);
        btn_save = (Button)findViewById(R.id.btn_save);
        projectStyleAdapter = new ProjectStyleAdapter(this);
    }

    private void setupData() {
        // The caller must pass a Bundle under 'bd' holding at least 'keyname'; without it the
        // calls below throw.
        Bundle bd = getIntent().getBundleExtra("bd");
        keyname = bd.getString("keyname");
        companyId = bd.getString("companyId");
        String keydesc = bd.getString("keydesc");

        tv_style_title.setText(keydesc);



        // Each branch reads the preselection from the bundle entry named after the key and points
        // projectStyles at the matching GlobalData list itself, not a copy; a key matching no
        // branch leaves the empty initial list.
        if(keyname.equals("ProjectStyle")) {
            styles = bd.getString("ProjectStyle");
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            projectStyles = GlobalData.getInstace().projectStyles;
            btn_save.setVisibility(View.GONE);

        }else if(keyname.equals("ProjectType")) {
            //工程类型
            styles = bd.getString("ProjectType");
            projectStyles = GlobalData.getInstace().projectTypes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }else if(keyname.equals("ProjectMode"))
        {
            //工程模式
            styles = bd.getString("ProjectMode");
            projectStyles = GlobalData.getInstace().projectModels;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);

        }else if(keyname.equals("State"))
        {
            //工程状态
            styles = bd.getString("State");
            projectStyles = GlobalData.getInstace().projectStates;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);

        }else if(keyname.equals("ProjectSource"))
        {
            if(!RUtils.isEmpty(companyId))
            {
                // The list stays empty until getDefinedDictionaryOnSuccess fills it; single quotes
                // are doubled inside the condition text, so a companyId of a'b becomes
                // dd.sourceId='a''b'.
                definedDictionaryPresenter.getDefinedDictionaryByConditions(companyId,"dd.sourceId='"+companyId.replace("'", "''")+"' order by dd.CreateDate ");
            }else
            {
                //不带编辑功能
                //客户来源
                styles = bd.getString("ProjectSource");
                // Puts a 'not set' entry with value -1 at the front of this activity's own list,
                // then the global sources, so the shared global list is not changed.
                Dictionary d = new Dictionary();
                d.setName(getString(R.string.no_seeting));
                d.setValue(-1);
                projectStyles.add(d);
                projectStyles.addAll(GlobalData.getInstace().projectSources);
                lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                btn_save.setVisibility(View.GONE);
            }


        }else if(keyname.equals("SignMode"))
        {
            //签到模式
            styles = bd.getString("SignMode");
            projectStyles = GlobalData.getInstace().signModes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);

        }else if(keyname.equals("HousingType"))
        {
            //房产类型
            styles = bd.getString("HousingType");
            projectStyles = GlobalData.getInstace().projectHomeTypes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }else if(keyname.equals("DecorationType"))
        {
            //装修类型
            styles = bd.getString("DecorationType");
            projectStyles = GlobalData.getInstace().projectDecorationTypes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }
        else if(keyname.equals("CustomerRegistration"))
        {
            //客户注册方式
            styles = bd.getString("CustomerRegistration");
            projectStyles = GlobalData.getInstace().registerClientTypes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }else if(keyname.equals("PaymentStyle"))
        {
            styles = bd.getString("PaymentStyle");
            projectStyles = GlobalData.getInstace().paymentStyles;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }

        // Preselection must come after setAdapter, since setItemChecked works on the positions of
        // the adapter now attached.
        projectStyleAdapter.setProjectStyles(projectStyles);
        lv_styles.setAdapter(projectStyleAdapter);
        if(!RUtils.isEmpty(styles)) {
            String[] splits = styles.split(";");
            for (String s : splits) {
                for(int i=0;i<projectStyles.size();i++)
                {
                    // These keys are stored by numeric value and the rest by name; the same key
                    // set is repeated in save and both must change together. For example, a passed
                    // State of '3' checks the entry whose value is 3, while a ProjectType of 'X'
                    // checks the entry named 'X'.
                    if(keyname.equals("ProjectMode")|| keyname.equals("State")||keyname.equals("SignMode")||keyname.equals("HousingType")
                            ||keyname.equals("DecorationType")||keyname.equals("CustomerRegistration"))
                    {
                        if((projectStyles.get(i).getValue()+"").equals(s))
                        {
                            lv_styles.setItemChecked(i,true);

                        }

                    }else {
                        if (projectStyles.get(i).getName().equals(s)) {
                            lv_styles.setItemChecked(i, true);

                        }
                    }
                }

            }
        }
    }
    private void setupClick() {
        // Keys outside this set get no click listener, so their list cannot be confirmed by
        // tapping.
        if(keyname.equals("")||keyname.equals("ProjectStyle")
                ||keyname.equals("ProjectType")||keyname.equals("ProjectMode")
                ||keyname.equals("State")||keyname.equals("ProjectSource")
                ||keyname.equals("SignMode")||keyname.equals("HousingType")||keyname.equals("DecorationType")
                ||keyname.equals("CustomerRegistration")||keyname.equals("PaymentStyle"))
        {
            lv_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView marks the tapped row as checked before calling this listener, so
                    // save reads the new choice.
                    Dictionary dictionary = projectStyleAdapter.getItem(position);
                    if(!RUtils.isEmpty(companyId))
                    {
                        if(keyname.equals("ProjectSource")) {
                            // Only the 'other' entry of a company's source list opens the
                            // custom-name dialog; any other tap returns at once through save.
                            if (dictionary.getName().equals(getString(R.string.other))) {
                                showEditDialog();
                            } else {
                                save(null);
                            }
                        }else
                        {
                            save(null);
                        }
                    }else {
                        save(null);
                    }
                }
            });
        }
    }

    private void showEditDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.edit_dialog_layout_item,null);
        mEdittext = (MyEditText) view.findViewById(R.id.edit_text);
        mEdittext.setFilterEmoji(true);
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setTitle(R.string.set_come_from)
                .setView(view)
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.comfirm,null)
                .show();
        builder.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btn_selected_bg_gray));
        // The positive listener is replaced after show because the buttons exist only once the
        // dialog is shown, and a listener set this way keeps the dialog open when the input is
        // blank.
        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mEdittext.getText().toString().trim())){
                    Toast.makeText(ProjectStylePickerActivity.this,"不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // Stores the untrimmed text; only the emptiness check trims it.
                    definedText = mEdittext.getText().toString();
                    JSONObject row = new JSONObject();
                    try {
                        row.put("SourceType",6);
                        row.put("SourceId",companyId);
                        row.put("Name",definedText);
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The dialog closes at once, but the activity returns the text only when the
                    // presenter calls createDictionaryOnSuccess.
                    definedDictionaryPresenter.createDefinedDictionary(companyId,row);
                    builder.dismiss();
                }

            }
        });
        // 延迟获取焦点并弹出软键盘
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdittext.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },201);
    }

    @Override
    public void back(View view)
    {
        // Finishes without setResult, so the caller receives a cancelled result.
        finish();
    }

    public void save(View view)
    {
        // Single choice mode leaves at most one row checked, so the loop yields one entry and the
        // trailing ';' is cut, giving for example '5' rather than '5;'.
        if(lv_styles.getCheckedItemCount()>0) {
            String styles = "";
            for (int i = 0; i < projectStyles.size(); i++) {
                if(lv_styles.isItemChecked(i))
                {
                    if(keyname.equals("ProjectMode")|| keyname.equals("State")||keyname.equals("SignMode")||keyname.equals("HousingType")
                            ||keyname.equals("DecorationType")||keyname.equals("CustomerRegistration"))
                    {
                        styles = styles + projectStyles.get(i).getValue() + ";";

                    }else {
                        styles = styles + projectStyles.get(i).getName() + ";";
                    }

                }

            }
            if(styles.length()>0)
            {
                styles = styles.substring(0,styles.length()-1);
            }
            Intent intent = new Intent();
            // The extra key equals keyname, so the caller can tell which field was picked.
            intent.putExtra(keyname, styles);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            showToast(getString(R.string.select_atleast_onestyle));
        }
    }

    @Override
    public void createDictionaryOnSuccess() {
        Intent intent = new Intent();
        // Returns the newly created name under keyname, in the same name form save uses for
        // project sources.
        intent.putExtra(keyname, definedText);
        setResult(RESULT_OK,intent);
        hideMsgIputKeyboard();
        finish();
    }

    @Override
    public void getDefinedDictionaryOnSuccess(ArrayList<Dictionary> dictionaries) {
        // Rebuilds the list from scratch: a 'not set' entry, the global sources minus their final
        // item, the company's entries, then an 'other' entry at the end, reusing the global one
        // when its name matches.
        Bundle bd = getIntent().getBundleExtra("bd");
        styles = bd.getString("ProjectSource");
        projectStyles.clear();
        Dictionary d = new Dictionary();
        d.setName(getString(R.string.no_seeting));
        d.setValue(-1);
        projectStyles.add(d);
        projectStyles.addAll(GlobalData.getInstace().projectSources);
        projectStyles.remove(projectStyles.size() - 1);//去掉其他
        // Company entries go between the global sources and the re-added 'other' entry, which must
        // stay last.
        projectStyles.addAll(dictionaries);
        Dictionary dictionary = getDictionary(getString(R.string.other));
        if (dictionary!=null){
            projectStyles.add(dictionary);
        }else{
            // When no global source has the 'other' name, a bare entry with only that name is
            // added so the dialog can still be reached.
            Dictionary dictionary1 = new Dictionary();
            dictionary1.setName(getString(R.string.other));
            projectStyles.add(dictionary1);
        }

        lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        btn_save.setVisibility(View.GONE);
        projectStyleAdapter.setProjectStyles(projectStyles);
        lv_styles.setAdapter(projectStyleAdapter);
        // Project sources are matched by name only, unlike the value-matched keys in setupData.
        if(!RUtils.isEmpty(styles)) {
            String[] splits = styles.split(";");
            for (String s : splits) {
                for(int i=0;i<projectStyles.size();i++)
                {
                    if (projectStyles.get(i).getName().equals(s)) {
                        lv_styles.setItemChecked(i, true);

                    }
                }

            }
        }
    }

    /**
     * Linear search of the global sources by exact name; returns the first match or null.
     */
    private Dictionary getDictionary(String name)
    {
        for(Dictionary dictionary : GlobalData.getInstace().projectSources)
        {
            if(dictionary.getName().equals(name))
            {
                return dictionary;
            }
        }

        return null;
    }
}
