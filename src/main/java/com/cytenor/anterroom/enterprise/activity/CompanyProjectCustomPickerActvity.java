/*
 * Lets the user pick one of a company's projects and hands its customer name back to the caller.
 * onCreate builds the list and its search header, then asks the presenter for the projects of the
 * "CompanyId" intent extra. The presenter answers through getVisibleObjectSuccess, which fills
 * both lists. projectInfos is what the list shows; allProjectInfos keeps the full set that search
 * filters and that a cleared search restores. Scrolling keeps a floating title naming the current
 * section, and tapping a row ends in save.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.adapter.SelectCompanyCustomIndexableAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetVisibleObjectPresenter;
import com.cytenor.anterroom.enterprise.view.GetVisibleObjectView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyProjectCustomPickerActvity extends MyBaseActivity implements View.OnClickListener, GetVisibleObjectView {

    private TextView mSelectProjectTypeText;
    private RelativeLayout mSelectProjectTypeRlt;
    private EditText mSearchEdit;

    private ListView lv_projects;
    private SelectCompanyCustomIndexableAdapter selectProjectIndexableAdapter;
    /**
     * Handed to the adapter once in setupView and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<ProjectInfo> projectInfos;
    private ArrayList<ProjectInfo> allProjectInfos;
    private TextView tv_letter;
    /**
     * Last row used for the floating title; updateFirstTitle compares against it to skip
     * rebuilding the text while scrolling inside the same section.
     */
    private ProjectInfo currentLetterProject;

    private int pos;
    private GetVisibleObjectPresenter getVisibleObjectPresenter;
    private String companyId="";

    /**
     * The pattern uses *, so an empty string also returns true; any digit, space or non-Latin
     * letter returns false.
     */
    public static boolean isEnglish(String charaString) {
        return charaString.matches("^[a-zA-Z]*");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_project_picker);

        getVisibleObjectPresenter=new GetVisibleObjectPresenter(this);

        setupView();
        setupData();
        setupClick();
    }

    private void setupView() {
        // Read before the presenter request at the end of this method, which needs the id.
        companyId=getIntent().getStringExtra("CompanyId");
        View headView = LayoutInflater.from(this).inflate(R.layout.select_project_header_view, null);
        mSelectProjectTypeRlt = (RelativeLayout) headView.findViewById(R.id.selected_project_type_rlt);
        mSelectProjectTypeRlt.setVisibility(View.GONE);
        tv_letter = (TextView) findViewById(R.id.letter);
        tv_letter.setVisibility(View.GONE);
        mSelectProjectTypeText = (TextView) headView.findViewById(R.id.select_project_type_text);
        lv_projects = (ListView) findViewById(R.id.lv_projects);
        selectProjectIndexableAdapter = new SelectCompanyCustomIndexableAdapter(this);
        projectInfos = new ArrayList<>();
        allProjectInfos = new ArrayList<>();
        // The header takes list position 0, so every project row sits one position above its index
        // in projectInfos.
        lv_projects.addHeaderView(headView);
        selectProjectIndexableAdapter.setProjectInfos(projectInfos);
        lv_projects.setAdapter(selectProjectIndexableAdapter);
        lv_projects.setFastScrollEnabled(true);
        mSelectProjectTypeRlt.setSelected(true);

        mSearchEdit = (EditText) headView.findViewById(R.id.select_project_search);
        // Issued before setupClick attaches the listeners; results arrive later through
        // getVisibleObjectSuccess.
        getVisibleObjectPresenter.getMyProjectlibByConditions(companyId,"");
    }

    private void setupData() {}

    private void setupClick() {
        mSelectProjectTypeRlt.setOnClickListener(this);
        lv_projects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped position is ignored; save reads the list's checked position instead.
                save(null);
            }
        });

        lv_projects.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) { //滚动的时候需要对软键盘进行处理
                    View currentFocus = getCurrentFocus(); // 获取焦点控件
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the title also follows fling and programmatic
                // scrolls.
                updateFirstTitle();
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text filters the list; empty text restores the full sorted copy and
                // hides the keyboard.
                if (!RUtils.isEmpty(s.toString())) {
                    searchProject(s.toString());
                } else {
                    projectInfos.clear();
                    projectInfos.addAll(allProjectInfos);
                    selectProjectIndexableAdapter.notifyDataSetChanged();
                    hideMsgIputKeyboard();
                }
            }
        });
    }

    /**
     * 滚动时刷新顶部标题
     */
    public void updateFirstTitle() {
        // With the header shown, position 0 is the header itself and hides the title. For firstPos
        // 3 the row read is projectInfos.get(2).
        int firstPos = lv_projects.getFirstVisiblePosition();
        ProjectInfo firstproject = null;
        int topNum = 0;
        if (projectInfos.size() == 0) {
            tv_letter.setVisibility(View.GONE);
        } else {
            if (lv_projects.getHeaderViewsCount() > 0) {
                if (firstPos == 0) {
                    tv_letter.setVisibility(View.GONE);
                } else {
                    firstproject = projectInfos.get(firstPos - 1);
                    tv_letter.setVisibility(View.VISIBLE);
                }
            } else {
                tv_letter.setVisibility(View.VISIBLE);
                firstproject = projectInfos.get(firstPos);
            }
            if (firstproject != null) {
                // Rows with getIsTop() above zero form a pinned group. Other rows are grouped by
                // getState(), which is looked up in the global project-state dictionary for a
                // display name.
                if (firstproject.getIsTop() <= 0) {
                    int section = firstproject.getState();
                    // Same state as the previous non-pinned row, so the text already shown still
                    // holds.
                    if (currentLetterProject != null&&currentLetterProject.getState()==section&&currentLetterProject.getIsTop()==0) {
                        currentLetterProject = firstproject;
                        return;
                    } else {
                        // Fallback label kept when no dictionary entry has this state value.
                        tv_letter.setText("#");
                        for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                            if (dictionary.getValue() == section) {
                                tv_letter.setText(dictionary.getName());
                                break;
                            }
                        }
                        // For example, a state with five rows in the adapter shows as "Name(5)".
                        tv_letter.append("(" + selectProjectIndexableAdapter.getSectionCount(section) + ")");
                    }
                } else {
                    if (currentLetterProject != null && currentLetterProject.getIsTop() > 0) {
                        currentLetterProject = firstproject;
                        return;
                    } else {
                        tv_letter.setText(R.string.group_top);
                        // Counts pinned rows in the list as currently shown, so a search changes
                        // the number.
                        topNum = 0;
                        for (ProjectInfo info : projectInfos) {
                            if (info.getIsTop() > 0) {
                                topNum = topNum + 1;
                            }
                        }
                        tv_letter.append("(" + topNum + ")");
                    }
                }
            }
            // Remembered only after the text was rebuilt; the early returns above update it
            // themselves.
            currentLetterProject = firstproject;
        }
    }

    /**
     * 搜索
     */
    private void searchProject(String str) {
        search(str);
        selectProjectIndexableAdapter.notifyDataSetChanged();
    }

    private void search(String str) {
        if (projectInfos == null) {
            projectInfos = new ArrayList<>();
        }
        projectInfos.clear();
        if (!RUtils.isEmpty(str)) {
            for (ProjectInfo info : allProjectInfos) {
                // Case-sensitive substring match on name, address or city; one hit in any field
                // keeps the row. Rows keep the sorted order of allProjectInfos.
                if (info.getProjectName().contains(str)
                        || info.getAddress().contains(str)
                        || info.getCityName().contains(str)) {
                    projectInfos.add(info);
                }
            }
        }
    }


    @Override
    public void back(View view) {
        finish();
    }

    public void save(View view) {
        if(lv_projects.getCheckedItemCount()>0){
            // Checked positions include the header, hence pos - 1 for the adapter item; position 0
            // leaves the name empty.
            int pos=lv_projects.getCheckedItemPosition();
            String customerName="";
            Log.e(TAG, "save: 选中的item：---"+pos);
            if(pos>0){
                customerName=selectProjectIndexableAdapter.getItem(pos-1).getCustomerName();
            }
            Intent intent=new Intent();
            intent.putExtra("VisitName",customerName);
            // A result is set only when a row is checked; otherwise the activity just finishes
            // with no result set here.
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void getVisibleObjectSuccess(List<ProjectInfo> projectInfos) {
        if(this.projectInfos==null){
            this.projectInfos=new ArrayList<>();
        }
        // Refilled in place so the adapter keeps seeing the same list object.
        this.projectInfos.clear();
        this.projectInfos.addAll(projectInfos);
        // The copy is sorted as well, so a search and a cleared search keep the sections in order.
        allProjectInfos.addAll(this.projectInfos);
        Collections.sort(allProjectInfos);
        // Sorted by the natural order of ProjectInfo, which the section title logic relies on to
        // keep equal states together.
        Collections.sort(this.projectInfos);
        selectProjectIndexableAdapter.notifyDataSetChanged();
    }
}
