/*
 * Connects EditNodeContentActivity to its layout. The constructor looks up the confirm button, the
 * five node editors and the title label under a root view, and stores each one in the activity's
 * matching field. The button and the title also get a debounced click listener that forwards to
 * onViewClicked. unbind clears those seven fields and detaches both listeners, and it may run only
 * once.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.mine.widget.MyEditText;

public class EditNodeContentActivity_ViewBinding implements Unbinder {
  private EditNodeContentActivity target;

  private View view2131755258;

  private View view2131755185;

  /**
   * Searches the whole window starting from its decor view, so the activity's layout must already
   * be set.
   */
  @UiThread
  public EditNodeContentActivity_ViewBinding(EditNodeContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNodeContentActivity_ViewBinding(final EditNodeContentActivity target, View source) {
    this.target = target;

    View view;
    // The button and the title are fetched untyped first, because each view also receives a
    // listener that unbind must later remove. The five editors only need their typed fields.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131755258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editTextPlanNodeJobContent = Utils.findRequiredViewAsType(source, R.id.edit_text_plan_node_job_content, "field 'editTextPlanNodeJobContent'", MyEditText.class);
    target.editTextPlanNodeAnalysis = Utils.findRequiredViewAsType(source, R.id.edit_text_plan_node_analysis, "field 'editTextPlanNodeAnalysis'", MyEditText.class);
    target.editTextPlanNodeAfterRequirement = Utils.findRequiredViewAsType(source, R.id.edit_text_plan_node_after_requirement, "field 'editTextPlanNodeAfterRequirement'", MyEditText.class);
    target.editTextPlanNodeConstructionTechnology = Utils.findRequiredViewAsType(source, R.id.edit_text_plan_node_construction_technology, "field 'editTextPlanNodeConstructionTechnology'", MyEditText.class);
    target.editTextPlanNodeAcceptanceCriteria = Utils.findRequiredViewAsType(source, R.id.edit_text_plan_node_acceptance_criteria, "field 'editTextPlanNodeAcceptanceCriteria'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle' and method 'onViewClicked'");
    target.tvDetailTitle = Utils.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    view2131755185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws, because the first call nulled target.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditNodeContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.editTextPlanNodeJobContent = null;
    target.editTextPlanNodeAnalysis = null;
    target.editTextPlanNodeAfterRequirement = null;
    target.editTextPlanNodeConstructionTechnology = null;
    target.editTextPlanNodeAcceptanceCriteria = null;
    target.tvDetailTitle = null;

    // Each listener captured the activity. Removing it stops the view from keeping the activity
    // reachable after unbind.
    view2131755258.setOnClickListener(null);
    view2131755258 = null;
    view2131755185.setOnClickListener(null);
    view2131755185 = null;
  }
}
