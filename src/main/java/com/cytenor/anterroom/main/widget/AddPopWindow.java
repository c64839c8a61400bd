/*
 * Drop-down menu anchored under a view, whose rows open other screens or call into the project
 * page of the hosting main activity. The constructor inflates the layout, decides each row's
 * visibility from the static current-title fields and global project data, and gives each row a
 * click listener that starts an activity (some for a result, with request codes the host must
 * handle) or a fragment action, then dismisses the menu. showPopupWindow toggles the menu, and
 * setupProjectId updates the stored project id just before the memo and supervision editors are
 * started.
 */
package com.cytenor.anterroom.main.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberActivity;
import com.cytenor.anterroom.enterprise.fragment.WorkFragment;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.zbar.lib.CaptureActivity;

public class AddPopWindow extends PopupWindow {

    private View conentView;
    /**
     * Kept so the row listeners can cast it to MainActivity and reach its project page fragment.
     */
    private Activity activity;

    @SuppressLint("InflateParams")
    public AddPopWindow(final Activity context) {
        activity = context;

        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root's layout params are not applied, which is why the
        // inflate lint warning is suppressed.
        conentView = inflator.inflate(R.layout.popupwindow_add, null);
        setContentView(conentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the menu close it instead of
        // reaching the screen below.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Alpha 0, so the background is fully transparent and only the inflated layout's own
        // drawing is seen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout rlt_more_project = (RelativeLayout) conentView.findViewById(R.id.rlt_more_project);
        RelativeLayout rlt_invite_member = (RelativeLayout) conentView.findViewById(R.id.rlt_invite_member);
        RelativeLayout rlt_edit_note = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_note);
        RelativeLayout rlt_edit_memo = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_memo);
        RelativeLayout rlt_edit_task = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_task);
        RelativeLayout rlt_edit_supervision = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_supervision);
        RelativeLayout rlt_join_company = (RelativeLayout) conentView.findViewById(R.id.rlt_join_company);
        RelativeLayout rlt_create_project = (RelativeLayout) conentView.findViewById(R.id.rlt_create_project);

        RelativeLayout rlt_quit_project = (RelativeLayout) conentView.findViewById(R.id.rlt_quit_project);
        RelativeLayout rlt_transfer_project = (RelativeLayout) conentView.findViewById(R.id.rlt_transfer_project);
        RelativeLayout rlt_project_more = (RelativeLayout) conentView.findViewById(R.id.rlt_project_more);

        // Invite, task and note start hidden, and no later step in this constructor makes them
        // visible again, so they stay hidden on every screen.
        rlt_invite_member.setVisibility(View.GONE);//先把在各个页面不显示的隐藏起来
        rlt_edit_task.setVisibility(View.GONE);
        rlt_edit_note.setVisibility(View.GONE);

        // The more-projects row shows on the project tab, or on the work tab when that tab is
        // itself showing its project view; e.g. work tab with its sub-title on anything else hides
        // it.
        if(MyBaseActivity.currentMainTitle==R.string.project
                ||(MyBaseActivity.currentMainTitle==R.string.enterprise_work&&WorkFragment.currentMainTitle==R.string.project)){
            rlt_more_project.setVisibility(View.VISIBLE);
        }else{
            rlt_more_project.setVisibility(View.GONE);
        }
        // Memo and supervision visibility is set three times in a row and only the last check, on
        // canCreateProjectModule, decides it; e.g. on the first page with projects loaded but an
        // empty creatable-module list, both rows end hidden.
        if(MyBaseActivity.currentMainTitle==R.string.firstpage){
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);
        }else{
            rlt_invite_member.setVisibility(View.GONE);
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }

        if(GlobalData.getInstace().projectInfos.size()>0&&MyBaseActivity.currentMainTitle==R.string.firstpage){
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);
        }else {
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }

        // This row is made visible here but hidden again below, so create-project and join-company
        // always end up hidden.
        rlt_create_project.setVisibility(View.VISIBLE);
        // Cast done eagerly in the constructor, so a non-MainActivity host fails when the menu is
        // built, not when a row is clicked.
        MainActivity mainActivity= (MainActivity) activity;

        if(mainActivity.canCreateProjectModule().size()>0&&MyBaseActivity.currentMainTitle==R.string.firstpage){
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);
        }else{
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }

        rlt_create_project.setVisibility(View.GONE);
        rlt_join_company.setVisibility(View.GONE);

        rlt_join_company.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Uses request code 1, the same as the scan row, so the host sees identical
                // results from both entries.
                context.startActivityForResult(intent, 1);
                dismiss();
            }
        });

        rlt_quit_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity= (MainActivity) activity;
                // Depends on MainActivity's projectHomePageFragment field being set when the menu
                // is used; quit, transfer and more are never changed in visibility here, so the
                // layout decides whether they appear.
                mainActivity.projectHomePageFragment.quitGroup();
                dismiss();
            }
        });
        rlt_transfer_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity= (MainActivity) activity;
                mainActivity.projectHomePageFragment.ToTransferProject();
                dismiss();
            }
        });
        rlt_project_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity= (MainActivity) activity;
                mainActivity.projectHomePageFragment.moreInfo();
                dismiss();
            }
        });

        RelativeLayout rlt_add_friend = (RelativeLayout) conentView.findViewById(R.id.rlt_add_friend);
        RelativeLayout rlt_add_group = (RelativeLayout) conentView.findViewById(R.id.rlt_add_group);
        RelativeLayout rlt_scan = (RelativeLayout) conentView.findViewById(R.id.rlt_scan);

        rlt_invite_member.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteUsersActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        rlt_more_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        rlt_edit_note.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditNoteActivity.class);
                // The request codes 10105, 10101, 10110 and 10102 let the host's result handler
                // tell which editor returned.
                context.startActivityForResult(intent, 10105);
                dismiss();
            }
        });
        rlt_edit_memo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the editor starts so the stored ProjectId already points to a usable
                // project when the memo screen opens.
                setupProjectId();
                Intent intent = new Intent(context, EditMemoActivity.class);
                context.startActivityForResult(intent, 10101);
                dismiss();
            }
        });
        rlt_edit_task.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditScheduleActivity.class);
                context.startActivityForResult(intent, 10110);
                dismiss();
            }
        });

        rlt_edit_supervision.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers three sources for a supervision entry; the items pass resource_method 0,
                // 1 and 2 in the order they are added, and each one refreshes the stored project
                // id first.
                new ActionSheetDialog(context).builder()
                        .addSheetItem(context.getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setupProjectId();
                                Intent intent = new Intent(context, EditSupervisionActivity.class);
                                intent.putExtra("resource_method",0);
                                context.startActivityForResult(intent, 10102);
                            }
                        }).addSheetItem(context.getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setupProjectId();
                        Intent intent = new Intent(context, EditSupervisionActivity.class);
                        intent.putExtra("resource_method",1);
                        context.startActivityForResult(intent, 10102);
                    }
                }).addSheetItem(context.getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setupProjectId();
                        Intent intent = new Intent(context, EditSupervisionActivity.class);
                        intent.putExtra("resource_method",2);
                        context.startActivityForResult(intent, 10102);
                    }
                }).setCanceledOnTouchOutside(true).setCancelable(true).show();
                // The menu is dismissed right after the sheet is shown; the sheet belongs to the
                // activity, so it stays up on its own.
                dismiss();
            }
        });

        rlt_create_project.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network only the toast is shown and the menu stays open, since dismiss
                // is reached only in the else branch.
                if(!CommonHelper.GetNetWorkStatus(context)) {
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, CreateProjectActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
        rlt_add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonHelper.GetNetWorkStatus(context)) {
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, AddNewFriendActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }

            }
        });
        rlt_add_group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonHelper.GetNetWorkStatus(context)) {
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, SelectMemberActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
        rlt_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivityForResult(intent, 1);
                dismiss();
            }
        });


    }

    /**
     * Toggles the menu: a second call while it is showing closes it; otherwise it drops below the
     * anchor, shifted down by 30 pixels.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 30);
        } else {
            this.dismiss();
        }
    }

    // 选出一个已关注且非游客身份的项目，并保存其Id
    public void setupProjectId()
    {
        // Defaults to an empty string when nothing is stored, and an id unknown to GlobalData
        // makes projectInfo null, which triggers the fallback search.
        String project=(String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        ProjectInfo projectInfo=GlobalData.getInstace().getProject(project);
        if(projectInfo==null
                ||projectInfo.getAttention()==0
                ||projectInfo.getMemberType()== Constant.MEMBERTYPE_YOUKE){
            // Takes the first project in list order that is followed and not a guest membership,
            // then stops.
            for(ProjectInfo temp:GlobalData.getInstace().projectInfos){
                if(temp.getAttention()==1&&temp.getMemberType()!= Constant.MEMBERTYPE_YOUKE){
                    projectInfo=temp;
                    project=temp.getId();
                    break;
                }
            }
        }
        // Only null or not-followed clears the id; e.g. a stored followed guest project with no
        // better candidate keeps its id, while no stored project and no candidate saves an empty
        // string.
        if(projectInfo==null
                ||projectInfo.getAttention()==0){
            project="";
        }
        // Saved on every call, even when the id is unchanged.
        SharedPreferencesHelper.getInstance().saveData("ProjectId", project);
    }
}
