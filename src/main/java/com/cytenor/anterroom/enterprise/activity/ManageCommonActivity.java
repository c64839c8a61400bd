/*
 * Hosts ManageCommonFragment as a management list screen, passing it everything received in the
 * intent, setting the screen title and keeping the project data current. onCreate must call
 * setupIntent before setupData, because setupData builds the fragment arguments from the fields
 * that setupIntent fills. While the activity lives, it receives group changes from GlobalHelper. A
 * change to the watched project either closes the screen or tells the fragment to reload with that
 * project. When the fragment has set needRefresh, finish reports RESULT_OK to the caller.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.enterprise.fragment.ManageCommonFragment;

/**
 * 管理中的列表页面
 */

public class ManageCommonActivity extends MyBaseActivity implements OnGroupInfoChangeListener {
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private String userAppCode = "";
    private String labels = "";
    private String labelCode = "";
    private String companyId = "";
    private String projectId = "";
    private String NodeId = "";// 节点标识
    private String NodeName = "";
    /**
     * Default 2 matches the fallback used when the intent carries no "PlanPaymentType".
     */
    private int planPaymentType = 2;
    private String paymentPlanId = "";
    private String contractId = "";
    private int selectType;
    private int state = 0;
    private String contractName = "";
    private boolean isCheck;
    /**
     * Null or a brief-loaded project means only partial data is held, so the full project still
     * has to be fetched.
     */
    private ProjectInfo selectedProjectInfo;//用于判断是否是简单信息加载
    private PaymentPlanInfo paymentPlanInfo;


    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ManageCommonFragment manageCommonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_common);
        // Binding must come before setupData, which writes to tvDetailTitle.
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null for missing keys, overwriting the "" defaults, and those
        // nulls are forwarded to the fragment unchanged.
        userAppCode = intent.getStringExtra("USER_APP_CODE");
        labels = intent.getStringExtra("Labels");
        labelCode = intent.getStringExtra("LabelCode");
        companyId = intent.getStringExtra("CompanyId");
        projectId = intent.getStringExtra("ProjectId");
        NodeId = intent.getStringExtra("NodeId");
        NodeName = intent.getStringExtra("NodeName");
        contractId = intent.getStringExtra("ContractId");
        contractName = intent.getStringExtra("ContractName");
        planPaymentType = intent.getIntExtra("PlanPaymentType", 2);
        paymentPlanId = intent.getStringExtra("PaymentPlanId");
        selectType = intent.getIntExtra("selectType", 0);
        state = intent.getIntExtra("State", 0);
        // Null when the extra is absent; the cast fails only if a different Serializable type was
        // put under this key.
        paymentPlanInfo = (PaymentPlanInfo) intent.getSerializableExtra("PaymentPlanInfo");
        isCheck = intent.getBooleanExtra("IsCheck", false);
    }

    private void setupData() {
        manageCommonFragment = new ManageCommonFragment();
        // Argument keys are the same as the intent keys, so the fragment reads the same names the
        // caller wrote.
        Bundle data = new Bundle();
        data.putString("CompanyId", companyId);
        data.putString("ProjectId", projectId);
        data.putString("USER_APP_CODE", userAppCode);
        data.putString("Labels", labels);
        data.putString("LabelCode", labelCode);
        data.putString("NodeId", NodeId);
        data.putString("NodeName", NodeName);
        data.putInt("selectType", selectType);
        data.putInt("State", state);
        data.putInt("PlanPaymentType", planPaymentType);
        data.putString("PaymentPlanId", paymentPlanId);
        data.putString("ContractId", contractId);
        data.putString("ContractName", contractName);
        data.putSerializable("PaymentPlanInfo", paymentPlanInfo);
        data.putBoolean("IsCheck", isCheck);
        manageCommonFragment.setArguments(data);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.manage_common_container, manageCommonFragment).commit();

        // The title defaults to the labels text plus a fixed suffix; for the "SG_PG" app code it
        // is then replaced by the dispatch-message string.
        tvDetailTitle.setText(labels + "\u5217\u8868");
        // Switching on a null String throws NullPointerException, so a missing code is turned into
        // "", which matches no case.
        switch (userAppCode == null ? "" : userAppCode) {
            case "SG_PG":
                tvDetailTitle.setText(R.string.dispatch_message);
                break;
        }
        // A missing or brief project triggers a request for the full project from RMessageService;
        // onGroupInfoChangeListener handles changes for this id.
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        if (selectedProjectInfo == null || selectedProjectInfo.isBriefLoad())
            RMessageService.getInstance().updateSingleProject(projectId);
    }



    /**
     * Bound to the confirm button but does nothing.
     */
    @OnClick({R.id.btn_confirm})
    public void onViewClicked() {
    }

    @Override
    protected void onResume() {
        // Registered on every resume and removed only in onDestroy.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Changes to any other group are ignored.
        if (groupId.equals(projectId)) {
            // Remember, before looking up the new copy, whether the old one was missing or brief.
            // Example: the old copy was brief and the new one is found, so the fragment gets
            // setProjectId to reload. If the old copy was already full, the fragment is left
            // alone. If the project is gone from GlobalData, the screen closes.
            boolean isbrife = false;
            if (selectedProjectInfo == null || selectedProjectInfo.isBriefLoad())
                isbrife = true;
            selectedProjectInfo = GlobalData.getInstace().getProject(groupId);
            if (selectedProjectInfo == null)
                finish();
            else if (isbrife)
                manageCommonFragment.setProjectId(groupId);

        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish so the caller receives it; the fragment is
        // null only if setupData never ran.
        if (manageCommonFragment != null)
            if (manageCommonFragment.needRefresh) {
                setResult(RESULT_OK);
            }
        super.finish();
    }

}
