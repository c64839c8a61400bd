package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J11-J13, J22: the site ("supervision") tab, a site record's detail, its photo preview. Seed: record sv1 by 李四 with one photo. */
@RunWith(RobolectricTestRunner.class)
public class SiteRecordJobsTest extends ProjectJobs {
	private static final String SV1 = "墙面开槽深度检查合格";

	@Test
	public void j11j13TheSiteTabListsTheRecordAndItsDetailShowsIt() {
		ProjectHomePageActivity home = openP1("zhangsan");
		View row = row(fragment(home).projectSupervisionFragment.getView(), SV1);
		assertTrue(texts(row), texts(row).contains("李四"));
		click(row, "llt_go_detail");
		Activity detail = app.await(EditSupervisionActivity.class, 3000);
		app.settle(1500);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains(SV1));
		assertTrue(shown, shown.contains("李四"));
	}

	@Test
	public void j22TappingARecordsPhotoOpensThePreviewAtThatPhoto() {
		ProjectHomePageActivity home = openP1("zhangsan");
		android.widget.GridView grid = (android.widget.GridView) find(row(fragment(home).projectSupervisionFragment.getView(), SV1), "gv_item_supervision_files");
		assertTrue(grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity preview = app.await(PhotoServicePreviewActivity.class, 3000);
		app.settle(1000);
		assertTrue(texts(preview.getWindow().getDecorView()).contains("1/1"));
	}
}
