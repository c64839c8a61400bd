/*
 * Connects EditLKMemoActivity to its layout. The constructor looks up every required view under a
 * root view and stores each one in the matching activity field. Ten of those views also get a
 * debounced click listener, and every listener forwards to the activity's onViewClicked. unbind
 * reverses this: it clears all the activity's fields and detaches the ten listeners. Build the
 * binding only after the activity's content view is set, and call unbind at most once per binding.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.mine.widget.MyEditText;

/**
 * Each instance binds exactly one activity, from construction until unbind.
 */
public class EditLKMemoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind nulls it, and unbind's null check
   * relies on that to reject a second call.
   */
  private EditLKMemoActivity target;

  /**
   * Each of the ten view fields below keeps a view that received a click listener. unbind uses
   * them to detach those listeners after the activity's own fields for the same views have been
   * nulled.
   */
  private View view2131755190;

  private View view2131755588;

  private View view2131755592;

  private View view2131755596;

  private View view2131755604;

  private View view2131755608;

  private View view2131755620;

  private View view2131755625;

  private View view2131755629;

  private View view2131755633;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found. Call this only after setContentView, or the required lookups below fail.
   */
  @UiThread
  public EditLKMemoActivity_ViewBinding(EditLKMemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds views in statement order. The first missing id or wrong view type stops the run with an
   * exception naming the field, and fields assigned before that point stay assigned.
   */
  @UiThread
  public EditLKMemoActivity_ViewBinding(final EditLKMemoActivity target, View source) {
    this.target = target;

    // Scratch variable, reused for each view that needs both a typed field and a listener.
    View view;
    target.tvEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_title, "field 'tvEditTitle'", TextView.class);
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType because
    // the untyped view is also needed for setOnClickListener and for the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755190 = view;
    // ButterKnife's debouncing wrapper suppresses clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binding calls the same onViewClicked, so the activity has to tell
        // the sources apart by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.textTopTitle = Utils.findRequiredViewAsType(source, R.id.text_top_title, "field 'textTopTitle'", TextView.class);
    target.textNoPayMoney = Utils.findRequiredViewAsType(source, R.id.text_no_pay_money, "field 'textNoPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_no_pay_money_info, "field 'textNoPayMoneyInfo' and method 'onViewClicked'");
    target.textNoPayMoneyInfo = Utils.castView(view, R.id.text_no_pay_money_info, "field 'textNoPayMoneyInfo'", TextView.class);
    view2131755588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textEarnestMoney = Utils.findRequiredViewAsType(source, R.id.text_earnest_money, "field 'textEarnestMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_earnest_money_info, "field 'textEarnestMoneyInfo' and method 'onViewClicked'");
    target.textEarnestMoneyInfo = Utils.castView(view, R.id.text_earnest_money_info, "field 'textEarnestMoneyInfo'", TextView.class);
    view2131755592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textChangeMoney = Utils.findRequiredViewAsType(source, R.id.text_change_money, "field 'textChangeMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_change_money_info, "field 'textChangeMoneyInfo' and method 'onViewClicked'");
    target.textChangeMoneyInfo = Utils.castView(view, R.id.text_change_money_info, "field 'textChangeMoneyInfo'", TextView.class);
    view2131755596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three switches are bound as plain fields with no listener. Reacting to their state is
    // left to the activity.
    target.switchContainNoPay = Utils.findRequiredViewAsType(source, R.id.switch_contain_no_pay, "field 'switchContainNoPay'", Switch.class);
    target.switchEarnestPay = Utils.findRequiredViewAsType(source, R.id.switch_earnest_pay, "field 'switchEarnestPay'", Switch.class);
    target.switchChangePay = Utils.findRequiredViewAsType(source, R.id.switch_change_pay, "field 'switchChangePay'", Switch.class);
    target.textShouldPayMoney = Utils.findRequiredViewAsType(source, R.id.text_should_pay_money, "field 'textShouldPayMoney'", TextView.class);
    target.textPayMoneyDateValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_date_value, "field 'textPayMoneyDateValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_date, "field 'rltPayMoneyDate' and method 'onViewClicked'");
    target.rltPayMoneyDate = Utils.castView(view, R.id.rlt_pay_money_date, "field 'rltPayMoneyDate'", RelativeLayout.class);
    view2131755604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPayMoneyStyleValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_style_value, "field 'textPayMoneyStyleValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_style, "field 'rltPayMoneyStyle' and method 'onViewClicked'");
    target.rltPayMoneyStyle = Utils.castView(view, R.id.rlt_pay_money_style, "field 'rltPayMoneyStyle'", RelativeLayout.class);
    view2131755608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // MyEditText is the project's own widget type. The typed lookup fails if the view with this id
    // is not an instance of it.
    target.editRealityPayMoney = Utils.findRequiredViewAsType(source, R.id.edit_reality_pay_money, "field 'editRealityPayMoney'", MyEditText.class);
    target.textAllMoney = Utils.findRequiredViewAsType(source, R.id.text_all_money, "field 'textAllMoney'", TextView.class);
    target.textAlreadyMoney = Utils.findRequiredViewAsType(source, R.id.text_already_money, "field 'textAlreadyMoney'", TextView.class);
    target.textCollectedMoney = Utils.findRequiredViewAsType(source, R.id.text_collected_money, "field 'textCollectedMoney'", TextView.class);
    target.textPayMoneyEarnestValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_earnest_value, "field 'textPayMoneyEarnestValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_earnest, "field 'rltPayMoneyEarnest' and method 'onViewClicked'");
    target.rltPayMoneyEarnest = Utils.castView(view, R.id.rlt_pay_money_earnest, "field 'rltPayMoneyEarnest'", RelativeLayout.class);
    view2131755620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPayMoneyFirstValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_first_value, "field 'textPayMoneyFirstValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_first, "field 'rltPayMoneyFirst' and method 'onViewClicked'");
    target.rltPayMoneyFirst = Utils.castView(view, R.id.rlt_pay_money_first, "field 'rltPayMoneyFirst'", RelativeLayout.class);
    view2131755625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPayMoneySecondValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_second_value, "field 'textPayMoneySecondValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_second, "field 'rltPayMoneySecond' and method 'onViewClicked'");
    target.rltPayMoneySecond = Utils.castView(view, R.id.rlt_pay_money_second, "field 'rltPayMoneySecond'", RelativeLayout.class);
    view2131755629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textPayMoneyChangeValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_change_value, "field 'textPayMoneyChangeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_pay_money_change, "field 'rltPayMoneyChange' and method 'onViewClicked'");
    target.rltPayMoneyChange = Utils.castView(view, R.id.rlt_pay_money_change, "field 'rltPayMoneyChange'", RelativeLayout.class);
    view2131755633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are bound without listeners. That includes rltPayMoneyDetails, so taps
    // on that row reach nothing through this binding.
    target.listPayment = Utils.findRequiredViewAsType(source, R.id.list_payment, "field 'listPayment'", MyListView.class);
    target.rltContainContractChange = Utils.findRequiredViewAsType(source, R.id.rlt_contain_contract_change, "field 'rltContainContractChange'", RelativeLayout.class);
    target.textPayMoneyDetailsValue = Utils.findRequiredViewAsType(source, R.id.text_pay_money_details_value, "field 'textPayMoneyDetailsValue'", TextView.class);
    target.rltPayMoneyDetails = Utils.findRequiredViewAsType(source, R.id.rlt_pay_money_details, "field 'rltPayMoneyDetails'", RelativeLayout.class);
  }

  /**
   * Call at most once, on the main thread. Because of CallSuper, any subclass that overrides
   * unbind must still call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity available for the clears below after the field itself is
    // nulled. The null check makes a second call throw instead of passing silently.
    EditLKMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. Activity code that touches
    // these fields after unbind will find null.
    target.tvEditTitle = null;
    target.btnSave = null;
    target.textTopTitle = null;
    target.textNoPayMoney = null;
    target.textNoPayMoneyInfo = null;
    target.textEarnestMoney = null;
    target.textEarnestMoneyInfo = null;
    target.textChangeMoney = null;
    target.textChangeMoneyInfo = null;
    target.switchContainNoPay = null;
    target.switchEarnestPay = null;
    target.switchChangePay = null;
    target.textShouldPayMoney = null;
    target.textPayMoneyDateValue = null;
    target.rltPayMoneyDate = null;
    target.textPayMoneyStyleValue = null;
    target.rltPayMoneyStyle = null;
    target.editRealityPayMoney = null;
    target.textAllMoney = null;
    target.textAlreadyMoney = null;
    target.textCollectedMoney = null;
    target.textPayMoneyEarnestValue = null;
    target.rltPayMoneyEarnest = null;
    target.textPayMoneyFirstValue = null;
    target.rltPayMoneyFirst = null;
    target.textPayMoneySecondValue = null;
    target.rltPayMoneySecond = null;
    target.textPayMoneyChangeValue = null;
    target.rltPayMoneyChange = null;
    target.listPayment = null;
    target.rltContainContractChange = null;
    target.textPayMoneyDetailsValue = null;
    target.rltPayMoneyDetails = null;

    // Each listener is removed before its view reference is dropped. Every anonymous listener
    // captured the activity, so the view would otherwise keep the activity reachable.
    view2131755190.setOnClickListener(null);
    view2131755190 = null;
    view2131755588.setOnClickListener(null);
    view2131755588 = null;
    view2131755592.setOnClickListener(null);
    view2131755592 = null;
    view2131755596.setOnClickListener(null);
    view2131755596 = null;
    view2131755604.setOnClickListener(null);
    view2131755604 = null;
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
    view2131755620.setOnClickListener(null);
    view2131755620 = null;
    view2131755625.setOnClickListener(null);
    view2131755625 = null;
    view2131755629.setOnClickListener(null);
    view2131755629 = null;
    view2131755633.setOnClickListener(null);
    view2131755633 = null;
  }
}
