/*
 * Hosts two tabs, a sign-in screen and a company sign-in list, each pairing a button and a
 * fragment at the same array index. onCreate reads the company id and visit flag from the intent
 * and builds both fragments with one shared arguments bundle. It then shows index 0 and attaches
 * the click listeners. setupData must run before setupView, which reads companyInfo. Switching
 * tabs keeps both fragments attached and toggles them with hide and show, while mCurrentIndex
 * records which one is visible.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.fragment.CompanySignInListFragment;
import com.cytenor.anterroom.enterprise.fragment.SignInFragment;

public class SignInActivity extends MyBaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private Button btn_sign_in;
    private Button btn_footprint;
    private Button buttons[];
    /**
     * -1 means no fragment has been shown yet, which makes setupFragment use replace. After the
     * first switch it always holds the visible index.
     */
    public int mCurrentIndex = -1;
    /**
     * Index picked by the latest click. It equals mCurrentIndex between switches.
     */
    public int mIndex = 0;
    private Fragment fragments[];
    private SignInFragment signInFragment;
    private CompanySignInListFragment companySignInListFragment;
    private CompanyInfo companyInfo;
    private boolean visitAuthory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setupData();
        setupView();
        setupClick();
    }

    private void setupData(){
        String companyId = getIntent().getStringExtra("CompanyId");
        // setupView dereferences companyInfo, so the CompanyId extra must name a company that
        // GlobalData can return.
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        visitAuthory = getIntent().getBooleanExtra("visitAuthory",false);
    }

    private void setupView(){
        tv_title = (TextView)findViewById(R.id.tv_sign_up_title);
        btn_sign_in = (Button)findViewById(R.id.btn_sign_in);
        btn_footprint = (Button)findViewById(R.id.btn_footprint);
        buttons = new Button[]{btn_sign_in, btn_footprint};
        signInFragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CompanyId",companyInfo.getId());
        bundle.putBoolean("visitAuthory",visitAuthory);
        signInFragment.setArguments(bundle);

        companySignInListFragment = new CompanySignInListFragment();
        // Both fragments receive the same Bundle instance carrying CompanyId and visitAuthory.
        companySignInListFragment.setArguments(bundle);
        fragments = new Fragment[]{signInFragment, companySignInListFragment};
        buttons[mIndex].setSelected(true);
        setupFragment(mIndex);
        mCurrentIndex = mIndex;
    }

    public  void setupClick(){
        for(Button btn:buttons){
            btn.setOnClickListener(this);
        }
    }
    public void setupFragment(int index){
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On the first call nothing is shown yet, so the fragment simply replaces whatever the
        // container holds.
        if (mCurrentIndex == -1){
            ft.replace(R.id.sign_in_container,fragments[index]);
        }else{
            // A fragment is added on its first visit and afterwards only hidden or shown, so it
            // survives switching. For example, from index 0 a tap on the footprint button hides
            // fragment 0 and adds fragment 1, and tapping back hides 1 and shows 0.
            if (!fragments[index].isAdded()){
                ft.hide(fragments[mCurrentIndex]).add(R.id.sign_in_container,fragments[index]);
            }else {
                ft.hide(fragments[mCurrentIndex]).show(fragments[index]);
            }
        }
        ft.commit();
        // The title follows the label of the selected button.
        tv_title.setText(buttons[index].getText().toString());

    }

    @Override
    public void onClick(View v) {
        // A view that is not one of the buttons leaves mIndex at its last value, which equals
        // mCurrentIndex, so nothing changes.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == v) {
                mIndex = i;
                break;
            }
        }
        // Tapping the tab that is already shown does nothing.
        if (mIndex != mCurrentIndex) {
            buttons[mCurrentIndex].setSelected(false);
            buttons[mIndex].setSelected(true);
            setupFragment(mIndex);
            mCurrentIndex = mIndex;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 30 triggers the location permission request only while the
        // sign-in fragment is the visible one.
        if (requestCode == 30 && fragments[mCurrentIndex] == signInFragment) {
            signInFragment.requestLocationPermission();
        }
    }
}
