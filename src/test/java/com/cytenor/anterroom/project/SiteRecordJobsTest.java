/*
 * Robolectric tests of project p1's site-record tab against the seeded record SV1. They cover the
 * listing and its detail, an untouched save returning the editor to its read title, and a like
 * plus its undo on a record restricted to listed members. They also cover an edit showing up in
 * the main screen's project tab, and a photo in the record's grid opening the preview. Tests that
 * change server data through call restore it in a finally block, so other tests still find the
 * record as seeded.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.describe;
import static com.cytenor.anterroom.AppDriver.find;
import static com.cytenor.anterroom.AppDriver.fragment;
import static com.cytenor.anterroom.AppDriver.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The site ("supervision") tab, a site record's detail, its photo preview. Seed: record sv1 by 李四 with one photo. */
@RunWith(RobolectricTestRunner.class)
public class SiteRecordJobsTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Seeded text of sv1; rows are found by it, and the edit test writes it back afterwards.
	 */
	private static final String SV1 = "墙面开槽深度检查合格";

	@Test
	public void theSiteTabListsTheRecordAndItsDetailShowsIt() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		View row = app.row(fragment(home).projectSupervisionFragment.getView(), SV1);
		assertTrue(describe(row), describe(row).contains("李四"));
		app.tap(row, "llt_go_detail");
		Activity detail = app.await(EditSupervisionActivity.class, 3000);
		app.settle(1500);
		String shown = describe(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains(SV1));
		assertTrue(shown, shown.contains("李四"));
	}

	@Test
	public void aRecordSavedUntouchedFromItsEditorComesBackToItsDetail() {
		ProjectHomePageActivity home = app.openP1("lisi");
		app.tap(app.row(fragment(home).projectSupervisionFragment.getView(), SV1), "llt_go_detail");
		app.await(EditSupervisionActivity.class, 3000);
		app.settle(1500);
		// Opens the record for editing and saves with nothing changed; the screen must then show
		// the read-supervision title and the same content.
		app.tap("edit_supervision_info_image");
		app.tap("btn_save");
		app.settle(2000);
		assertEquals(AppDriver.string(R.string.read_supervision), app.text("tv_edit_title"));
		assertEquals(SV1, app.text("tv_supervision_content"));
	}

	/** A like and its undo redraw the detail; a record shown to listed members only still names each of them once. */
	@Test
	public void aLikeAndItsUndoKeepEachPermittedNameOnce() {
		// Gives sv1 a permission list with one member entry and sets its ReadAuthority to 3; the
		// finally block sets ReadAuthority back to 1 and empties the list.
		call("lisi", "PJProjectAuthorityService/setProjectAuthority", obj("projectId", "p1", "sourceType", 2, "sourceId", "sv1", "entities", "[{\"ItemType\":1,\"ItemId\":\"u1\",\"RemarkName\":\"张三\"}]"));
		call("lisi", "PJProjectSupervisionService/modifyProjectSupervision", obj("row", obj("Id", "sv1", "ReadAuthority", 3)));
		try {
			ProjectHomePageActivity home = app.openP1("zhangsan");
			app.tap(app.row(fragment(home).projectSupervisionFragment.getView(), SV1), "llt_go_detail");
			app.await(EditSupervisionActivity.class, 3000);
			app.settle(1500);
			// Two taps like and then unlike, each followed by a settle; module_permision must
			// still hold the single listed name exactly once, not repeated by the redraws.
			app.tap("btn_like");
			app.settle(1500);
			app.tap("btn_like");
			app.settle(1500);
			assertEquals("张三", app.text("module_permision"));
		} finally {
			call("lisi", "PJProjectSupervisionService/modifyProjectSupervision", obj("row", obj("Id", "sv1", "ReadAuthority", 1)));
			call("lisi", "PJProjectAuthorityService/setProjectAuthority", obj("projectId", "p1", "sourceType", 2, "sourceId", "sv1", "entities", "[]"));
		}
	}

	/** From the main screen's project tab: an edited record's new text is in the tab's list when its screen closes. */
	@Test
	public void anEditedRecordsNewTextIsInTheProjectTabsList() {
		MainActivity main = app.loginAs("lisi");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		View list = main.projectHomePageFragment.projectSupervisionFragment.getView();
		app.tap(app.row(list, SV1), "llt_go_detail");
		EditSupervisionActivity editor = app.await(EditSupervisionActivity.class, 3000);
		app.settle(1500);
		try {
			app.tap("edit_supervision_info_image");
			app.type("edit_supervision_content", "墙面开槽已返工");
			app.tap("btn_save");
			app.settle(2000);
			// The editor is finished by hand and back is pressed so control returns to the main
			// screen. The list view taken before opening the editor must then contain a row with
			// the new text.
			editor.finish();
			app.back();
			assertNotNull(app.row(list, "墙面开槽已返工"));
		} finally {
			// Writes sv1's seeded text back whatever the outcome, since other tests find the
			// record by it.
			call("lisi", "PJProjectSupervisionService/modifyProjectSupervision", obj("row", obj("Id", "sv1", "Mem", SV1)));
		}
	}

	@Test
	public void tappingARecordsPhotoOpensThePreviewAtThatPhoto() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		android.widget.GridView grid = (android.widget.GridView) find(app.row(fragment(home).projectSupervisionFragment.getView(), SV1), "gv_item_supervision_files");
		// The seeded record has one photo. The click passes a view that the adapter builds for
		// position 0, and the preview must then show 1/1.
		assertTrue(grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity preview = app.await(PhotoServicePreviewActivity.class, 3000);
		app.settle(1000);
		assertTrue(describe(preview.getWindow().getDecorView()).contains("1/1"));
	}
}
