package com.cytenor.anterroom.enterprise;

import android.app.Activity;
import android.view.View;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.enterprise.activity.CommonSelectActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyDepartmentFileActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyFileShareListActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyFilesActivity;
import com.cytenor.anterroom.enterprise.activity.SetCompanyFolderShareActivity;
import com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Company files (a tall screen, so that a folder's whole list is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@SuppressWarnings("unchecked")
public class CompanyFilesJobsTest {
	private final AppDriver app = new AppDriver();

	/** From the Work tab into the company's files, then into the folder of a department (总经办). */
	private void openDepartmentFolder() {
		app.toWorkTab();
		app.openApp("企业文件", CompanyDepartmentFileActivity.class);
		app.tapItem("示例装饰工程有限公司");
		app.await(CompanyFilesActivity.class, 5000);
		app.settle(1500);
		assertTrue(app.describe(), app.describe().contains("[tv_folder_name] 总经办"));
		app.tapItem("总经办");
		app.await(CompanyFilesActivity.class, 5000);
		app.settle(1500);
	}

	/** Creates a folder of this name in the open folder through its header's sheet. */
	private void newFolder(String name) {
		app.tap("llt_module_head_llt");
		app.tapInDialog("新建文件夹");
		app.await(EditGroupActivity.class, 5000);
		app.settle(500);
		app.type("edit_value", name);
		app.tap("btn_save");
		app.back();
	}

	/** Opens the set-share screen of the open folder from its "+" and adds 李四 to the share. */
	private void shareWithLisi() {
		app.tap("img_add");
		app.tapInDialog("设置共享");
		app.await(SetCompanyFolderShareActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_more");
		app.await(CommonSelectActivity.class, 5000);
		app.settle(1500);
		app.tapItem("李四");
		app.tap("btn_confirm");
		app.back();
	}

	@Test
	public void browseDepartmentFoldersCreateAFolderUploadAPhotoAndOpenIt() {
		openDepartmentFolder();
		assertTrue(app.describe(), app.describe().contains("[tv_folder_name] 设计部") && app.describe().contains("[tv_folder_name] 工程部"));
		newFolder("施工图纸");
		assertTrue(app.describe(), app.describe().contains("[tv_folder_name] 施工图纸"));
		// the new folder opens with the department's rights: a folder and a photo are added in it
		app.tapItem("施工图纸");
		app.await(CompanyFilesActivity.class, 5000);
		app.settle(1500);
		assertEquals(View.VISIBLE, app.view("llt_module_head_llt").getVisibility());
		newFolder("草图");
		app.tap("llt_module_head_llt");
		app.pickPhoto();
		app.settle(3000);
		assertTrue(app.describe(), app.describe().contains("[tv_folder_name] 草图") && app.describe().contains("[tv_folder_name] site.png"));
		while (app.nextStarted() != null) {
			// the permission requests that the upload made of the system (the permissions are granted)
		}
		// a tap downloads the photo into the folder's local copy and shows it
		app.tapItem("site.png");
		app.tapInDialog("继续下载");
		Activity preview = app.await(PhotoServicePreviewActivity.class, 5000);
		ProjectFileInfo shown = ((List<ProjectFileInfo>) preview.getIntent().getSerializableExtra("photo_list")).get(0);
		assertEquals(70, new File(shown.getLocalPath()).length());
		app.settle(1000);
		assertFalse(AppDriver.describe(preview), preview.isFinishing());
	}

	@Test
	public void shareADepartmentFolderWithAColleagueAndLetHimWrite() {
		openDepartmentFolder();
		shareWithLisi();
		// a colleague added to the share starts read-only
		assertTrue(app.describe(), app.describe().contains("[member_name] 李四\n  [tv_share_mode] 只读"));
		// a tap on the colleague's row changes what he may do
		app.tapItem("李四");
		app.await(SetFolderPermissionActivity.class, 5000);
		app.tap("rlt_permission_write");
		app.back();
		assertTrue(app.describe(), app.describe().contains("[member_name] 李四\n  [tv_share_mode] 读写"));
	}

	@Test
	public void remindTheColleagueAFolderIsSharedWith() {
		openDepartmentFolder();
		newFolder("合同范本");
		app.tapItem("合同范本");
		app.await(CompanyFilesActivity.class, 5000);
		app.settle(1500);
		shareWithLisi();
		app.current().finish();
		app.back();
		// the reminder offers those the folder is shared with, and sends each picked one a card in the chat
		app.tap("img_add");
		app.tapInDialog("前厅提醒");
		app.await(CompanyFileShareListActivity.class, 5000);
		app.settle(1500);
		app.tapItem("李四");
		app.tap("btn_confirm");
		app.tapInDialog("发送");
		app.settle(2000);
		List<TIMMessage> sent = new ArrayList<>();
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, "txu2").getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override public void onError(int code, String desc) { }
			@Override public void onSuccess(List<TIMMessage> messages) { sent.addAll(messages); }
		});
		app.settle(300);
		assertEquals(1, sent.size());
		assertTrue(((TIMCustomElem) sent.get(0).getElement(0)).getDesc().contains("文件提醒：合同范本，张三提醒您查阅"));
		// the card is titled as a folder, as the dialog was
		assertTrue(((TIMCustomElem) sent.get(0).getElement(0)).getDesc().contains("提醒查阅：文件夹"));
	}

	@Test
	public void remindOpensASharedDepartmentAtItsOwnDepartmentsAndMembers() {
		openDepartmentFolder();
		newFolder("报价单");
		app.tapItem("报价单");
		app.await(CompanyFilesActivity.class, 5000);
		app.settle(1500);
		app.tap("img_add");
		app.tapInDialog("设置共享");
		app.await(SetCompanyFolderShareActivity.class, 5000);
		app.settle(1500);
		app.tap("btn_more");
		app.await(CommonSelectActivity.class, 5000);
		app.settle(1500);
		// the department's box is ticked (a tap on the rest of its row would enter it)
		AppDriver.find(app.row(app.current().getWindow().getDecorView(), "总经办"), "user_checkbox").performClick();
		app.settle(500);
		app.tap("btn_confirm");
		app.back();
		app.current().finish();
		app.back();
		app.tap("img_add");
		app.tapInDialog("前厅提醒");
		app.await(CompanyFileShareListActivity.class, 5000);
		app.settle(1500);
		// entering the shared department lists what is in it: its departments and its members (李四 is in 工程部 only)
		app.tapItem("总经办");
		app.settle(1500);
		String s = app.describe();
		assertTrue(s, s.contains("[user_name] 工程部") && s.contains("[user_name] 王五") && !s.contains("李四"));
	}
}
