/*
 * Lets the user write a payment reminder for one project and send it to chosen members.
 * setupIntent reads the project, company and payment-plan ids from the intent and looks the
 * project up in GlobalData. If the project is fully loaded, it asks GetDefaultNotifyInfoPresenter
 * for a default template; if it is missing or only briefly loaded, it asks RMessageService to
 * refresh it. onGroupInfoChangeListener, registered in onResume, repeats the template request when
 * notified for this project id. A template fills only empty fields and adds recipients once, and
 * the picker result replaces the recipient list. Save checks the input, passes a JSON payload to
 * SendNoticePresenter, and a successful send closes the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.enterprise.presenter.GetDefaultNotifyInfoPresenter;
import com.cytenor.anterroom.enterprise.presenter.SendNoticePresenter;
import com.cytenor.anterroom.enterprise.view.GetDefaultNotifyInfoView;
import com.cytenor.anterroom.enterprise.view.SendNoticeView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.ProjectSignActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for both presenters and as a group-change listener, so the callbacks below
 * are those interfaces' methods.
 */
public class EditSendFKTipActivity extends MyBaseActivity implements SendNoticeView, GetDefaultNotifyInfoView, OnGroupInfoChangeListener {

    @BindView(R.id.et_memo_title)
    MyEditText etMemoTitle;
    @BindView(R.id.et_memo_content)
    MyEditText etMemoContent;
    @BindView(R.id.tv_selected_owner_name)
    TextView tvSelectedOwnerName;
    @BindView(R.id.rlt_memo_project_pay_person)
    RelativeLayout rltMemoProjectPayPerson;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_edit_title)
    TextView tvEditTitle;
    /**
     * Compared with the incoming group id in onGroupInfoChangeListener to filter events for other
     * projects.
     */
    private String projectId = "";
    /**
     * Null when GlobalData has no project for projectId, so the paths below check it before use.
     */
    private ProjectInfo projectInfo;
    private String paymentPlanId;
    private String companyId = "";
    private GetDefaultNotifyInfoPresenter getDefaultNotifyInfoPresenter;
    /**
     * The latest template received; if it is already non-null when a new response arrives,
     * recipients have already been added from a template.
     */
    private NotifyInfo notifyInfo;
    private SendNoticePresenter sendNoticePresenter;

    /**
     * The sub-project whose inner code is "1"; its id is passed to the member picker, which will
     * not open while this is null.
     */
    private SubProjectInfo selectedProjectGroup;
    private static final int SELECT_MEMBER = 100;
    /**
     * The current recipients: empty at first, added to from a template's user ids, and replaced as
     * a whole by the picker result.
     */
    private ArrayList<MemberInfo> selectMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_send_fktip);
        ButterKnife.bind(this);
        // Presenters must exist before setupIntent, because setupIntent may call
        // getDefaultNotifyInfoPresenter right away.
        setupPresenter();
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("ProjectId");
        projectInfo = GlobalData.getInstace().getProject(projectId);
        companyId = intent.getStringExtra("CompanyId");
        paymentPlanId = intent.getStringExtra("PaymentPlanId");
        // 获取默认的付款提醒内容
        if (projectInfo != null && !projectInfo.isBriefLoad()) {
            JSONObject params = new JSONObject();
            JSONObject projectRow = new JSONObject();
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were already added.
            try {
                params.put("ProjectId", projectId);
                params.put("Labels", "付款提醒");
                params.put("PaymentPlanId", paymentPlanId);
                params.put("ActivityAttrib", 1);
                params.put("TemplateGroup", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // projectRow goes to the presenter as an empty object.
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params, projectRow);
            // Safe to call here because this branch already requires projectInfo to be non-null.
            updateSubProjectGroup();
        } else {
            RMessageService.getInstance().updateSingleProject(projectId);
        }

        if (projectInfo != null) {
            // The header shows the project name after RUtils.getSubString with a limit of 8,
            // followed by the reminder label.
            tvEditTitle.setText("【" + RUtils.getSubString(projectInfo.getName(), 8) + "】付款提醒");
        }
    }

    /**
     * Selects the first sub-project whose inner code equals "1"; if none matches, the previous
     * selection stays. Both callers make sure projectInfo is non-null first.
     */
    private void updateSubProjectGroup() {
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                selectedProjectGroup = subProjectInfo;
                break;
            }
        }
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

    private void setupPresenter() {
        getDefaultNotifyInfoPresenter = new GetDefaultNotifyInfoPresenter(this);
        sendNoticePresenter = new SendNoticePresenter(this);
    }

    private void setupData() {

    }

    @OnClick({R.id.btn_save, R.id.rlt_memo_project_pay_person})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String title = etMemoTitle.getText().toString().trim();
                String content = etMemoContent.getText().toString().trim();
                if (title.length() == 0 || RUtils.isEmpty(title)) {
                    showToast("请输入付款提醒标题");
                    break;
                }
                if (content.length() == 0 || RUtils.isEmpty(content)) {
                    showToast("请输入付款提醒内容");
                    break;
                }
                // Sending is refused until at least one recipient has been picked or set from the
                // template.
                if (selectMembers == null || selectMembers.size() == 0) {
                    showToast("请选择提醒人");
                    break;
                }
                JSONObject Params = new JSONObject();
                JSONObject params = new JSONObject();
                // Joins user ids with commas, for example ids u1 and u2 give "u1,u2,", and the
                // trailing comma is cut below; the check above ensures the list is not empty.
                String userIds = "";
                if (selectMembers.size() > 0) {
                    for (MemberInfo memberInfo : selectMembers) {
                        userIds += memberInfo.getUserId() + ",";
                    }
                    userIds = userIds.substring(0, userIds.length() - 1);
                }
                // The payload holds ReceiveIds, Content and Params, where Params is "@@" followed
                // by the JSON text of Title and ProjectId, for example
                // "@@{"Title":"t","ProjectId":"p"}".
                try {
                    params.put("ReceiveIds", userIds);
                    params.put("Content", content);
                    Params.put("Title", title);
                    Params.put("ProjectId", projectId);
                    String jsonParams = "@@" + Params.toString();
                    params.put("Params", jsonParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendNoticePresenter.sendRealTimeMessage(params);
                break;
            case R.id.rlt_memo_project_pay_person:
                // The picker opens only once the project and its sub-project with inner code "1"
                // are known.
                if (projectInfo != null && selectedProjectGroup != null) {
                    Intent intent = new Intent(EditSendFKTipActivity.this, ProjectSignActivity.class);
                    intent.putExtra("project_group_id", selectedProjectGroup.getId());
                    intent.putExtra("title", "选择提醒人");
                    // The current selection is passed on so the picker can start from it.
                    intent.putExtra("selectedMembers", selectMembers);
                    startActivityForResult(intent, SELECT_MEMBER);
                }
                break;
        }
    }

    @Override
    public void sendRealTimeMessageOnSuccess() {
        // Called by SendNoticePresenter after a send succeeds; the screen closes.
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void getMenuNotifyInfoOnSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled or failed pick, the earlier recipients stay.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECT_MEMBER:
                // Replaces the whole list with the picker's selection, then updates the label.
                selectMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                updateSigners();
                break;
        }
    }

    /**
     * Shows recipients' remark names joined by commas, for example A and B give "A,B"; an empty
     * list clears the label.
     */
    public void updateSigners() {
        if (selectMembers.size() > 0) {
            String signers = "";
            for (MemberInfo memberInfo : selectMembers) {
                signers += memberInfo.getRemarkName() + ",";
            }
            signers = signers.substring(0, signers.length() - 1);
            tvSelectedOwnerName.setText(signers);
        } else {
            tvSelectedOwnerName.setText("");
        }
    }

    @Override
    public void getDefaultNotifyInfoOnSuccess(ArrayList<NotifyInfo> notifyInfos) {
        if (notifyInfos != null && !notifyInfos.isEmpty()) {
            // Captured before the field is overwritten, so it tells whether a template had already
            // been applied.
            boolean applied = notifyInfo != null;
            notifyInfo = notifyInfos.get(0);
            // Only empty fields are filled, so text the user typed survives later template
            // responses.
            if (etMemoTitle.getText().toString().trim().length() == 0) {
                etMemoTitle.setText(notifyInfo.getMessageTitle());
                // The cursor goes to the end of the trimmed text.
                etMemoTitle.setSelection(etMemoTitle.getText().toString().trim().length());
            }
            if (etMemoContent.getText().toString().trim().length() == 0) {
                etMemoContent.setText(notifyInfo.getMessage());
                etMemoContent.setSelection(etMemoContent.getText().toString().trim().length());
            }
            // Recipients come from the first template only, so refreshes do not add them again.
            if (!applied) {
                updatePayPerson(notifyInfo);
            }
        }
    }

    /**
     * Splits the template's user ids on ";", for example "u1;u2" leads to two lookups, and adds
     * each member from GlobalData to the existing list before updating the label.
     */
    private void updatePayPerson(NotifyInfo notifyInfo) {
        String userIds = notifyInfo.getUserIds();
        if (!RUtils.isEmpty(userIds)) {
            if (userIds.contains(";")) {
                String[] strings = userIds.split(";");
                for (String s : strings) {
                    // In the semicolon case, lookups are skipped when projectInfo is null.
                    if (projectInfo != null) {
                        MemberInfo info = GlobalData.getInstace().getUserFromGroupByUserId(s, projectInfo);
                        selectMembers.add(info);
                    }
                }
            } else {
                MemberInfo info = GlobalData.getInstace().getUserFromGroupByUserId(userIds, projectInfo);
                selectMembers.add(info);
            }
        }
        // Runs even when no ids were added, so the label always matches selectMembers.
        updateSigners();
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Ignores change events for other projects.
        if (projectId.equals(groupId)) {
            projectInfo = GlobalData.getInstace().getProject(groupId);
            if (projectInfo == null) {
                // The project no longer exists in GlobalData, so the screen closes.
                finish();
            } else {
                // Repeats the setupIntent template request, this time without checking
                // isBriefLoad.
                JSONObject params = new JSONObject();
                JSONObject projectRow = new JSONObject();
                try {
                    params.put("ProjectId", projectId);
                    params.put("Labels", "付款提醒");
                    params.put("PaymentPlanId", paymentPlanId);
                    params.put("ActivityAttrib", 1);
                    params.put("TemplateGroup", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params, projectRow);
                updateSubProjectGroup();
            }
        }
    }
}
