/*
 * Lets the user pick one project from GlobalData. The list is filtered to projects that have
 * attention 1, sign mode 0, a member type other than Constant.MEMBERTYPE_YOUKE, the selected
 * customer-registration type and, when a CompanyId extra is given, that company.
 * getAttentionProject rebuilds projectInfos, the list the indexable adapter displays, and
 * allProjectInfos keeps a copy that text search filters. The Id extra picks the starting type and
 * preselects a row; a header view sits at list position 0, so adapter index i is list position i+1
 * throughout. Tapping a row saves its id to the "ProjectId" preference, sets RESULT_OK and
 * finishes.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.adapter.SelectRegisterTypeAdapter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.project.adapter.SelectProjectIndexableAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 项目选择器
 */
public class ProjectPickerActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * The list instance the adapter displays. getAttentionProject and search clear and refill it
     * in place, so notifyDataSetChanged is enough to show new contents.
     */
    private ArrayList<ProjectInfo> projectInfos;
    /**
     * Snapshot taken in setupView and retaken on each type change, and search() filters this list
     * rather than GlobalData. It therefore holds only the projects that pass the current type and
     * company filter.
     */
    private ArrayList<ProjectInfo> allProjectInfos;
    private SelectProjectIndexableAdapter selectProjectIndexableAdapter;
    private IndexableListView lv_projects;
    private FirstPageSelectionDialog firstPageSelectionDialog;
    private EditText mSearchEdit;
    //选择类型
    private RelativeLayout mSelectProjectTypeRlt;
    private TextView mSelectProjectTypeText;
    private SelectRegisterTypeAdapter selectRegisterTypeAdapter;
    private int selectedType = 10;//  默认显示10类型的 所有项目
    /**
     * Holds the adapter index of the preselected project, or -1. The checked list row is pos + 1
     * because of the header.
     */
    private int pos;//当前选择公司的 item的position
    private String companyId = "";//公司Id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_picker);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        companyId = getIntent().getStringExtra("CompanyId");
        View headView = LayoutInflater.from(this).inflate(R.layout.select_project_header_view, null);
        mSelectProjectTypeRlt = (RelativeLayout) headView.findViewById(R.id.selected_project_type_rlt);
        mSelectProjectTypeText = (TextView) headView.findViewById(R.id.select_project_type_text);

        lv_projects = (IndexableListView) findViewById(R.id.lv_projects);
        firstPageSelectionDialog = new FirstPageSelectionDialog(this,R.style.FirstPagePopDilaog);
        selectProjectIndexableAdapter = new SelectProjectIndexableAdapter(this);
        projectInfos = new ArrayList<>();
        allProjectInfos = new ArrayList<>();

        // resetSelect_type must run before getAttentionProject. It may switch selectedType to the
        // preselected project's type, and the filter reads that field.
        resetSelect_type();
        //显示列表(只显示 可选择的, 不是游客  的项目)
        getAttentionProject();
        allProjectInfos.addAll(projectInfos);
        selectProjectIndexableAdapter.setProjectInfos(projectInfos);
        lv_projects.addHeaderView(headView);
        lv_projects.setAdapter(selectProjectIndexableAdapter);
        lv_projects.setFastScrollEnabled(true);
        mSelectProjectTypeRlt.setSelected(true);
        mSearchEdit = (EditText) headView.findViewById(R.id.select_project_search);

        // The type selector is shown only when GlobalData holds at least one company.
        if (GlobalData.getInstace().companyInfos.size() > 0) {
            mSelectProjectTypeRlt.setVisibility(View.VISIBLE);
        } else {
            mSelectProjectTypeRlt.setVisibility(View.GONE);
        }
    }

    private void setupData() {
        String Id = getIntent().getStringExtra("Id");

        // Clears the check left from the previous pass. On the first call pos still holds its
        // default 0, so row 1 is unchecked, which changes nothing.
        if (pos != -1) {
            lv_projects.setItemChecked(pos + 1, false);
        }
        pos = -1;

        // Looks for the Id extra among the displayed projects. If a filter or search has removed
        // it, pos stays -1 and no row is checked.
        if (!RUtils.isEmpty(Id)) {
            for (int i = 0; i < selectProjectIndexableAdapter.getCount(); i++) {
                if (Id.equals(selectProjectIndexableAdapter.getItem(i).getId())) {
                    pos = i;
                    break;
                }
            }
        }

        if (pos != -1) {
            lv_projects.setItemChecked(pos + 1, true);
        }
    }

    /** 当前页面的点击事件 */
    private void setupClick() {
        mSelectProjectTypeRlt.setOnClickListener(this);

        //点击单个项目(结束当前页,并返回)
        lv_projects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(null);
            }
        });

        //搜索框监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the unsearched list by rebuilding it from GlobalData
                // with the current filters, then re-marks the preselected project.
                if (!RUtils.isEmpty(s.toString())) {
                    searchProject(s.toString());
                } else {
                    getAttentionProject();
                    selectProjectIndexableAdapter.notifyDataSetChanged();
                    setupData();
                    hideMsgIputKeyboard();
                }
            }
        });

        // This listener is assigned here rather than at the field, so setupClick must run before
        // showProjectTypeDialog can attach it. Choosing a type rebuilds the list and the snapshot,
        // then re-marks the Id extra's project if it is in the new list.
        onProjectTypeItemClickListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dictionary stateDictionary = selectRegisterTypeAdapter.getItem(position);
                selectedType = stateDictionary.getValue();
                getSearchProjectFromType();
                mSelectProjectTypeText.setText(stateDictionary.getName());
                mSelectProjectTypeRlt.setSelected(true);
                firstPageSelectionDialog.dismiss();

                if (pos != -1) {
                    lv_projects.setItemChecked(pos + 1, false);
                }

                String Id = getIntent().getStringExtra("Id");

                pos = -1;
                if (!RUtils.isEmpty(Id)) {
                    for (int i = 0; i < selectProjectIndexableAdapter.getCount(); i++) {
                        if (Id.equals(selectProjectIndexableAdapter.getItem(i).getId())) {
                            pos = i;
                            break;
                        }
                    }
                }

                if (pos != -1) {
                    lv_projects.setItemChecked(pos + 1, true);
                }
            }
        };

    }

    AdapterView.OnItemClickListener onProjectTypeItemClickListener;

    /**
     * 更新项目列表
     */
    private void getSearchProjectFromType() {
        // The snapshot is retaken after the rebuild, so later searches look only inside the new
        // type's projects. The adapter is handed the same list instance again.
        getAttentionProject();
        allProjectInfos.clear();
        allProjectInfos.addAll(projectInfos);
        selectProjectIndexableAdapter.setProjectInfos(projectInfos);
        selectProjectIndexableAdapter.notifyDataSetChanged();
        setupData();
    }

    /** 获取所有的 被关注的 项目 (Attention==1) 并展示出来 */
    public void getAttentionProject() {
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }

        projectInfos.clear();

        checkAttentionProjects();

        // ProjectInfo's natural order is applied first. Collections.sort is stable, so the
        // comparator below keeps that order among items it ranks equal.
        Collections.sort(projectInfos);//首先先排序
        Collections.sort(projectInfos, new Comparator<ProjectInfo>() {
            @Override
            public int compare(ProjectInfo lhs, ProjectInfo rhs) {
                int flag = 1;
                // Places "@" groups first and "#" groups last; for example, "#" against "B" gives
                // 1, so "#" sorts after "B". Two items that are both in "@" or both in "#" compare
                // equal.
                if (lhs.getFirstLetter().equals(rhs.getFirstLetter()) && (lhs.getFirstLetter().equals("@") || lhs.getFirstLetter().equals("#"))) {
                    flag = 0;
                } else if (lhs.getFirstLetter().equals("@") || rhs.getFirstLetter().equals("#")) {
                    flag = -1;
                } else if (lhs.getFirstLetter().equals("#") || rhs.getFirstLetter().equals("@")) {
                    flag = 1;
                } else {
                    if (lhs.getFirstLetter().compareTo(rhs.getFirstLetter()) != 0) {
                        flag = lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                    } else {
                        // Within the same letter group, items are ordered by the first character
                        // of the name, reversed when both are English letters. For example,
                        // "apple" comes before "Apple" because "A".compareTo("a") is -32.
                        boolean isLeftEnglish = HanZiToPinYin.isEnglish(lhs.getName().substring(0, 1));
                        boolean isRightEnglish = HanZiToPinYin.isEnglish(rhs.getName().substring(0, 1));
                        if (isLeftEnglish && isRightEnglish) {
                            flag = rhs.getName().substring(0, 1).compareTo(lhs.getName().substring(0, 1));
                        } else {
                            flag = lhs.getName().substring(0, 1).compareTo(rhs.getName().substring(0, 1));
                        }
                    }
                }

                return flag;
            }
        });
    }

    /**
     * 筛选被关注的项目
     * */
    private void checkAttentionProjects() {
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos
             ) {
            // A project is kept only if all four conditions hold. A non-empty companyId adds a
            // fifth condition: a matching company id.
            boolean isAdd = projectInfo.getAttention() == 1 && projectInfo.getCustomerRegistration() == selectedType && projectInfo.getMemberType()!=Constant.MEMBERTYPE_YOUKE && projectInfo.getSignMode()==0;

            if (!RUtils.isEmpty(companyId)) {
                isAdd = isAdd && projectInfo.getCompanyId().equals(companyId);
            }
            if (isAdd) {
                // The sort letter comes from the name's first character. An English letter is
                // uppercased, so "beta" gives "B"; otherwise the first character of its pinyin is
                // used when it is a letter, and "#" when it is not.
                char chs ="#".charAt(0);
                if (!RUtils.isEmpty(projectInfo.getName())) {
                    chs = projectInfo.getName().charAt(0);
                }
                Log.e("TAG", "getAllFriendInfos: 第一个字符：" + chs);
                if (isEnglish("" + chs)) {
                    projectInfo.setFirstLetter(String.valueOf(chs).toUpperCase());
                    Log.e("TAG", "getAllFriendInfos:是 " + chs);
                } else {
                    String pinyin = HanZiToPinYin.toPinYin(chs);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    Log.e("TAG", "getAllFriendInfos: 汉子" + pinyin + "----首字母" + sortString);

                    if (sortString.matches("[a-zA-Z]")) {
                        projectInfo.setFirstLetter(sortString.toUpperCase());
                    } else {
                        projectInfo.setFirstLetter("#");
                    }
                }
                projectInfos.add(projectInfo);
            }
        }
    }

    /**
     * 搜索项目
     * @param s 关键字
     * */
    private void searchProject(String s) {
        search(s);
        selectProjectIndexableAdapter.notifyDataSetChanged();
        setupData();
    }

    /**
     * Matches the keyword as a case-sensitive substring of the name, address or city name.
     */
    private void search(String s) {
        if (projectInfos == null)
            projectInfos = new ArrayList<>();

        projectInfos.clear();
        if(!RUtils.isEmpty(s)){
            for (ProjectInfo o:allProjectInfos
                 ) {
                if(o.getName().contains(s) || o.getAddress().contains(s) || o.getCityName().contains(s))
                    projectInfos.add(o);
            }
        }
    }

    /* 正则表达式：验证英文 */
    public static boolean isEnglish(String charaString) {
        // matches requires the whole string to be ASCII letters, so "a" passes while a Chinese
        // character or a digit does not.
        return charaString.matches("^[a-zA-Z]*");
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 保存选择的项目item,并返回
     */
    public void save(View view) {
        // Without a checked row the screen closes with no result, and the stored preference is
        // left unchanged.
        if (lv_projects.getCheckedItemCount() > 0) {
            int pos = lv_projects.getCheckedItemPosition();

            String projectId = "";
            Log.e(TAG, "save: 选中的item：---"+pos);
            // Converts the list position back to an adapter index because of the header; for
            // example, position 3 reads adapter item 2. A checked position 0 is the header and
            // stores an empty id.
            if (pos > 0) {
                projectId = selectProjectIndexableAdapter.getItem(pos - 1).getId();
            }

            // ProjectPhaseTreeActivity reads this preference in onResume, because it starts the
            // picker without asking for a result.
            SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);

            Intent intent = new Intent();
            intent.putExtra("ProjectId", projectId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selected_project_type_rlt:
                showProjectTypeDialog();
                break;
        }
    }

    /* 点击类型框,展示项目类型 */
    private void showProjectTypeDialog() {
        // A fresh adapter is built on each open, so it reflects the current registerClientTypes
        // and highlights selectedType.
        selectRegisterTypeAdapter = new SelectRegisterTypeAdapter(this, GlobalData.getInstace().registerClientTypes);
        selectRegisterTypeAdapter.setSelectState(selectedType);
        firstPageSelectionDialog
                .setDialogTitle(R.string.type)
                .setAdapter(selectRegisterTypeAdapter)
                .setOnItemClick(onProjectTypeItemClickListener)
                .show();
    }

    /* 重新选择的项目 项目类型 */
    public void resetSelect_type() {
        String Id = getIntent().getStringExtra("Id");

        ProjectInfo tempProjectInfo = null;

        // The preselected project is searched for in projectInfos first, then among the
        // ClientProjectInfo entries of clientProjectInfos. Its customer-registration type then
        // decides which list the picker opens on.
        if (!RUtils.isEmpty(Id)) {
            for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos
                 ) {
                if (projectInfo.getId().equals(Id)) {
                    tempProjectInfo = projectInfo;
                    break;
                }
            }
            if (tempProjectInfo == null) {
                for (ClientProjectInfo projectInfo : GlobalData.getInstace().clientProjectInfos
                     ) {
                    if (projectInfo.getId().equals(Id)) {
                        tempProjectInfo = projectInfo;
                        break;
                    }
                }
            }
        }

        if (tempProjectInfo != null) {
            selectedType = tempProjectInfo.getCustomerRegistration();
        }

        // The label shows the dictionary entry whose value equals selectedType. It stays blank
        // when no entry matches, for example when the default 10 is absent from
        // registerClientTypes.
        Dictionary stateDictionary = null;
        for (Dictionary dictionary : GlobalData.getInstace().registerClientTypes
             ) {
            if (dictionary.getValue() == selectedType) {
                stateDictionary = dictionary;
                break;
            }
        }

        if (stateDictionary != null) {
            mSelectProjectTypeText.setText(stateDictionary.getName());
        } else {
            mSelectProjectTypeText.setText("");
        }
    }
}
