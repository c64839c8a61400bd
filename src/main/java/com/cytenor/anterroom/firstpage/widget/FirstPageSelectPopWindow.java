/*
 * Shows a drop-down filter panel for the first page. In it the user picks at most one followed
 * project, any of two conditions, and a keyword. The panel has two pages: the first shows up to
 * ten projects in a two-column grid, plus the condition grid and the keyword box; the second lists
 * all followed projects. The all, back and confirm buttons swap between the pages. The grid and
 * list adapters mirror each other's project selection, and the public fields plus getKeyWord
 * expose the choices to the caller; update reloads the projects and restores an earlier choice.
 */
package com.cytenor.anterroom.firstpage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectConditionAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectProjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstPageSelectPopWindow extends PopupWindow implements View.OnClickListener{
	TextView btn_pop_firstpage_all;
	Button btn_pop_firstpage_reset;
	Button btn_pop_firstpage_sure;

	Button btn_pop_firstpage_two_back;
	Button btn_pop_firstpage_two_sure;
	EditText et_pop_firstpage_keyword;
	GridView gv_pop_firstpage_project;
	GridView gv_pop_firstpage_condition;
	TextView tv_pop_firstpage_project_select;
	FirstPageSelectProjectAdapter gv_projectAdapter;
	FirstPageSelectConditionAdapter gv_conditionAdapter;
	ScrollView llt_pop_firstpage_one;
	LinearLayout llt_pop_firstpage_two;

	ListView lv_pop_firstpage_two_all_project;
	FirstPageSelectProjectAdapter lv_all_projectAdapter;

	/**
	 * The single chosen project, or null; both project adapters are kept pointing at the same
	 * value.
	 */
	public ProjectInfo selectedProjectInfo;
	/**
	 * update refills this list in place rather than assigning a new one, so the instance handed to
	 * the condition adapter in setupView keeps being the one changed.
	 */
	public ArrayList<String> selectedCondition = new ArrayList<>();
	/**
	 * Followed projects with sign mode 0, rebuilt in place by getAttentionProject; the same
	 * instance backs the all-projects list.
	 */
	public ArrayList<ProjectInfo> projectInfos = new ArrayList<>();
	public String selectedKeyWord = "";
	private ArrayList<String> conditions;
	/**
	 * Reset to min(10, project count) before each subList call, so the range never passes the end.
	 * For example, 4 projects give a count of 4 and subList(0,4).
	 */
	private int pop_firstpage_one_prjectcount = 10;
	public Activity act;
	/**
	 * Focusable and outside-touchable, so a touch outside closes the window; the background set
	 * below is fully transparent. setupView must run before setupClick, because the listeners are
	 * attached to views that setupView finds.
	 */
	@SuppressLint("InflateParams")
	public FirstPageSelectPopWindow(Activity context) {
		act = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = mLayoutInflater.inflate(R.layout.pop_firstpage_select, null);
		setContentView(conentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setupView();
		setupClick();
	}

	private void setupView(){
		et_pop_firstpage_keyword = (EditText)conentView.findViewById(R.id.et_pop_firstpage_keyword);
		tv_pop_firstpage_project_select = (TextView)conentView.findViewById(R.id.tv_pop_firstpage_project_select);
		llt_pop_firstpage_one = (ScrollView)conentView.findViewById(R.id.llt_pop_firstpage_one);
		llt_pop_firstpage_two = (LinearLayout)conentView.findViewById(R.id.llt_pop_firstpage_two);
		btn_pop_firstpage_all = (TextView)conentView.findViewById(R.id.btn_pop_firstpage_all);
		gv_pop_firstpage_project = (GridView)conentView.findViewById(R.id.gv_pop_firstpage_project);
		gv_pop_firstpage_condition = (GridView)conentView.findViewById(R.id.gv_pop_firstpage_condition);
		btn_pop_firstpage_reset = (Button)conentView.findViewById(R.id.btn_pop_firstpage_reset);
		btn_pop_firstpage_sure = (Button)conentView.findViewById(R.id.btn_pop_firstpage_sure);

		btn_pop_firstpage_two_back = (Button)conentView.findViewById(R.id.btn_pop_firstpage_two_back);
		btn_pop_firstpage_two_sure = (Button)conentView.findViewById(R.id.btn_pop_firstpage_two_sure);
		lv_pop_firstpage_two_all_project = (ListView)conentView.findViewById(R.id.lv_pop_firstpage_two_all_project);

		gv_pop_firstpage_project.setNumColumns(2);
		// The project list must be filled before the subList and adapter setup below use it.
		getAttentionProject();
		gv_projectAdapter = new FirstPageSelectProjectAdapter(act);
		lv_all_projectAdapter = new FirstPageSelectProjectAdapter(act);
		// Marks this adapter as the full-list one, as opposed to the grid adapter, which shows the
		// first ten only.
		lv_all_projectAdapter.setAll(true);
		gv_conditionAdapter = new FirstPageSelectConditionAdapter(act);
		conditions = new ArrayList<>();
		conditions.add(act.getString(R.string.only_look_need_confirm));
		conditions.add(act.getString(R.string.only_look_no_read));
		gv_conditionAdapter.setConditions(conditions);
		gv_conditionAdapter.setSelectCondition(selectedCondition);
		gv_pop_firstpage_condition.setAdapter(gv_conditionAdapter);
		lv_all_projectAdapter.setProjectInfoArrayList(projectInfos);
		lv_pop_firstpage_two_all_project.setAdapter(lv_all_projectAdapter);

		pop_firstpage_one_prjectcount = 10;

		if(projectInfos.size() < pop_firstpage_one_prjectcount){
			pop_firstpage_one_prjectcount = projectInfos.size();
		}

		// subList is a view over projectInfos, not a copy, so the grid shows the first items of
		// that same list.
		List<ProjectInfo> fprojectInfos = projectInfos.subList(0,pop_firstpage_one_prjectcount);
		gv_projectAdapter.setProjectInfoArrayList(fprojectInfos);
		gv_pop_firstpage_project.setAdapter(gv_projectAdapter);
	}

	private void setupClick(){
		btn_pop_firstpage_all.setOnClickListener(this);;
		btn_pop_firstpage_reset.setOnClickListener(this);
		btn_pop_firstpage_sure.setOnClickListener(this);

		btn_pop_firstpage_two_back.setOnClickListener(this);
		btn_pop_firstpage_two_sure.setOnClickListener(this);

		// A tap on the already-selected project (matched by id) clears the selection; any other
		// tap selects that project. The result is then copied into the full-list adapter so both
		// pages agree.
		gv_pop_firstpage_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ProjectInfo projectInfo = gv_projectAdapter.getItem(i);
				if(gv_projectAdapter.getSelectProjectInfo() != null && gv_projectAdapter.getSelectProjectInfo().getId().equals(projectInfo.getId())){
					gv_projectAdapter.setSelectProjectInfo(null);
					selectedProjectInfo = null;
					tv_pop_firstpage_project_select.setText("");
				}else {
					selectedProjectInfo = projectInfo;
					gv_projectAdapter.setSelectProjectInfo(projectInfo);

					tv_pop_firstpage_project_select.setText(projectInfo.getName());
				}
				gv_projectAdapter.notifyDataSetChanged();

				lv_all_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
				lv_all_projectAdapter.notifyDataSetChanged();
			}
		});

		// Mirror of the grid handler: it toggles the selection from the full list and pushes it
		// back into the grid adapter.
		lv_pop_firstpage_two_all_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ProjectInfo projectInfo = lv_all_projectAdapter.getItem(i);
				if(lv_all_projectAdapter.getSelectProjectInfo() != null && lv_all_projectAdapter.getSelectProjectInfo().getId().equals(projectInfo.getId())){
					lv_all_projectAdapter.setSelectProjectInfo(null);
					selectedProjectInfo = null;
					tv_pop_firstpage_project_select.setText("");
				}else {
					selectedProjectInfo = projectInfo;
					lv_all_projectAdapter.setSelectProjectInfo(projectInfo);

					tv_pop_firstpage_project_select.setText(projectInfo.getName());
				}
				lv_all_projectAdapter.notifyDataSetChanged();

				gv_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
				gv_projectAdapter.notifyDataSetChanged();
			}
		});

		gv_pop_firstpage_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				String condition = gv_conditionAdapter.getItem(i);
				// Toggles the tapped condition in the adapter's selection list, so both conditions
				// can be on at once.
				if(gv_conditionAdapter.getSelectCondition() != null && containString(gv_conditionAdapter.getSelectCondition(),condition)){

					for(String conditionItem:gv_conditionAdapter.getSelectCondition()){
						if(conditionItem.equals(condition)){
							gv_conditionAdapter.getSelectCondition().remove(conditionItem);
							// Stopping right after the remove avoids stepping the for-each
							// iterator over a list that has just changed, which would throw
							// ConcurrentModificationException.
							break;
						}
					}
				}else {
					gv_conditionAdapter.getSelectCondition().add(condition);
				}
				gv_conditionAdapter.notifyDataSetChanged();

			}
		});
	}
	private View conentView;

	/**
	 * Restores an earlier filter state. Projects are reloaded first, so the grid reflects the
	 * current global data. selectedConditions must not be null, because its elements are copied
	 * with addAll.
	 */
	public void update(ProjectInfo projectInfo,ArrayList<String> selectedConditions,String selectKeyWord){
		getAttentionProject();
		this.selectedProjectInfo = projectInfo;
		this.selectedCondition.clear();
		this.selectedCondition.addAll(selectedConditions);
		this.selectedKeyWord = selectKeyWord;

		if(projectInfo != null){
			tv_pop_firstpage_project_select.setText(projectInfo.getName());
		}else {
			tv_pop_firstpage_project_select.setText("");
		}

		gv_projectAdapter.setSelectProjectInfo(projectInfo);

		pop_firstpage_one_prjectcount = 10;

		// The all button is hidden when the grid already shows every project. With exactly ten
		// projects the count stays 10 and the button stays visible.
		if(projectInfos.size() < pop_firstpage_one_prjectcount){
			pop_firstpage_one_prjectcount = projectInfos.size();
			btn_pop_firstpage_all.setVisibility(View.INVISIBLE);
		}else {
			btn_pop_firstpage_all.setVisibility(View.VISIBLE);
		}
		List<ProjectInfo> fprojectInfos = projectInfos.subList(0,pop_firstpage_one_prjectcount);
		gv_projectAdapter.setProjectInfoArrayList(fprojectInfos);
		gv_pop_firstpage_project.setAdapter(gv_projectAdapter);

		lv_all_projectAdapter.setSelectProjectInfo(projectInfo);
		lv_all_projectAdapter.notifyDataSetChanged();

		// The conditions changed in place, so only a refresh is needed, not a new adapter.
		gv_conditionAdapter.notifyDataSetChanged();

		et_pop_firstpage_keyword.setText(selectKeyWord);
	}

	public void showPopupWindow(View parent){
		if(!this.isShowing()){
			// Drops down 30 pixels below the anchor; calling this again while the window is
			// showing closes it instead.
			this.showAsDropDown(parent, 0, 30);
		}else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.btn_pop_firstpage_all:
			{
				llt_pop_firstpage_one.setVisibility(View.GONE);
				llt_pop_firstpage_two.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.btn_pop_firstpage_reset:
			{
				// Reset goes through update with empty values, which also reloads the project
				// list.
				update(null,new ArrayList<String>(),"");
			}
				break;
			case R.id.btn_pop_firstpage_sure:
			{
				// Confirm only closes the window; the selections are already in the public fields,
				// and the keyword is read later through getKeyWord.
				this.dismiss();
			}
				break;
			case R.id.btn_pop_firstpage_two_back:
			{
				llt_pop_firstpage_one.setVisibility(View.VISIBLE);
				llt_pop_firstpage_two.setVisibility(View.GONE);
			}
				break;
			case R.id.btn_pop_firstpage_two_sure:
			{
				// Behaves the same as back, because the selection was already stored when the list
				// item was tapped.
				llt_pop_firstpage_one.setVisibility(View.VISIBLE);
				llt_pop_firstpage_two.setVisibility(View.GONE);
			}
				break;
			default:
				break;
		}
	}

	public String getKeyWord(){
		// selectedKeyWord is current only after this call, because typing in the box does not
		// update it.
		selectedKeyWord = et_pop_firstpage_keyword.getText().toString().trim();
		return selectedKeyWord;
	}

	/**
	 * Scans with equals and returns true at the first match; an empty list gives false.
	 */
	public boolean containString(ArrayList<String> conitions,String condition){
		boolean b = false;
		for(String str:conitions){
            if(str.equals(condition)){
                b =true;
                break;
            }
        }

		return b;
	}

	public void getAttentionProject(){
		// Clears and refills the list rather than replacing it, so adapters already holding this
		// list see the new contents.
		if(projectInfos == null){
			projectInfos = new ArrayList<>();
		}
		projectInfos.clear();
		for(ProjectInfo projectInfo :GlobalData.getInstace().projectInfos){
			// Keeps only projects whose attention flag is 1 and whose sign mode is 0.
			if(projectInfo.getAttention() == 1 && projectInfo.getSignMode() == 0){
				projectInfos.add(projectInfo);
            }
        }
	}

}
