/*
 * Binds a SelectReleaseDepartmentActivity's range list, side-bar hint text, IndexBar, save button
 * and edit title. Only the save button is clickable, and it forwards debounced clicks to
 * onViewClicked(View). unbind nulls the five fields, then clears the save listener through
 * btnSaveView.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class SelectReleaseDepartmentActivity_ViewBinding implements Unbinder {
  private SelectReleaseDepartmentActivity target;

  /**
   * Kept so the save listener can be removed after target.btnSave is nulled.
   */
  private View btnSaveView;

  @UiThread
  public SelectReleaseDepartmentActivity_ViewBinding(SelectReleaseDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectReleaseDepartmentActivity_ViewBinding(final SelectReleaseDepartmentActivity target, View source) {
    this.target = target;

    View view;
    target.selectReleaseRangeRv = Utils.findRequiredViewAsType(source, R.id.select_release_range_rv, "field 'selectReleaseRangeRv'", RecyclerView.class);
    target.tvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    // The field is named companyStructureIndexBar and the id company_structure_indexBar. This
    // layout therefore has to declare that id, and declare it as an IndexBar.
    target.companyStructureIndexBar = Utils.findRequiredViewAsType(source, R.id.company_structure_indexBar, "field 'companyStructureIndexBar'", IndexBar.class);
    // One lookup provides the typed Button field and the click target; castView throws if the type
    // differs.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tvEditTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReleaseDepartmentActivity target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectReleaseRangeRv = null;
    target.tvSideBarHint = null;
    target.companyStructureIndexBar = null;
    target.btnSave = null;
    target.tvEditTitle = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
