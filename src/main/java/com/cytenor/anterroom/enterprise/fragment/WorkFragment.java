/*
 * Hosts two child tabs, a company view and a project list, and switches between them with two
 * buttons. The arrays titles, buttons and fragments are index-aligned, so index 0 is company and
 * index 1 is project. The first tab is placed with replace; later switches hide the old child and
 * add or show the new one, so both keep their state. When the user has no companies, the project
 * tab is forced and the tab bar is hidden.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;

public class WorkFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * -1 means no child has been shown yet, which makes setupFragment use replace.
     */
    public int mCurrentIndex = -1;
    public int mIndex = 0;
    /**
     * Static title resource of the tab last shown, shared by every instance.
     */
    public static int currentMainTitle;
    private LinearLayout llt_work_tab;
    private Button btn_company;
    private Button btn_project;
    private int[] titles;
    private Button[] buttons;
    private ProjectFragment projectFragment;
    private EnterpriseMainFragment enterpriseMainFragment;
    private Fragment[] fragments;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work, container, false);
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {
        llt_work_tab=(LinearLayout)getView().findViewById(R.id.llt_work_tab);
        btn_company = (Button)getView().findViewById(R.id.btn_company);
        btn_project = (Button)getView().findViewById(R.id.btn_project);

        titles = new int[]{R.string.company, R.string.project};
        buttons = new Button[]{btn_company, btn_project};

        projectFragment = new ProjectFragment();
        projectFragment.location = "contact";
        projectFragment.isAddHeader = true;

        enterpriseMainFragment = new EnterpriseMainFragment();

        fragments = new Fragment[]{enterpriseMainFragment,projectFragment};

        // With no companies the company tab cannot be used, so index 1 (project) is shown and the
        // tab bar is hidden.
        if(GlobalData.getInstace().companyInfos.size()==0){
            mIndex=1;
            llt_work_tab.setVisibility(View.GONE);
        }

        buttons[mIndex].setSelected(true);
        setupFragment(mIndex);
        mCurrentIndex = mIndex;
    }

    public void setupFragment(int mIndex){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();//使用getChildFragmentManager，在该fragment中再此使用子fragment

        // For example, going from company to project for the first time hides fragments[0] and
        // adds fragments[1]; returning later only hides and shows. mCurrentIndex must still hold
        // the old tab here, so callers update it afterwards.
        if (mCurrentIndex == -1) {
            ft.replace(R.id.work_container, fragments[mIndex]).commit();
        }else{
            if(!fragments[mIndex].isAdded()){
                ft.hide(fragments[mCurrentIndex]).add(R.id.work_container, fragments[mIndex]).commit();
            }else{
                ft.hide(fragments[mCurrentIndex]).show(fragments[mIndex]).commit();
            }
        }
        currentMainTitle = titles[mIndex];
    }

    @Override
    public void setupClick() {

        for (Button btn : buttons) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < buttons.length; i++){
            if(buttons[i]==v){
                mIndex = i;
                break;
            }
        }

        // Tapping the tab already shown does nothing. Otherwise selection moves, the child
        // switches, and only then is mCurrentIndex updated, because setupFragment needs the old
        // index to hide.
        if(mIndex != mCurrentIndex){
            buttons[mCurrentIndex].setSelected(false);
            buttons[mIndex].setSelected(true);
            setupFragment(mIndex);
            mCurrentIndex = mIndex;
        }
    }
}
