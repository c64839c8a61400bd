/*
 * Base fragment that runs the subclass setup hooks in a fixed order once the host activity exists.
 * It implements BaseView with a fragment-owned progress dialog and toasts that are skipped when
 * the fragment is detached. A static flag shared by every fragment records whether some fragment
 * is resumed, so whichever fragment changed it last decides its value.
 */
package com.cytenor.anterroom.common.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.view.BaseView;

public abstract class MyBaseFragment extends Fragment implements BaseView {

    public static boolean isForeground = false;// 是否正在显示Activity
    protected ProgressDialog pg;

    public abstract void setupClick();
    protected abstract void setupPresenter();

    protected abstract void setupView();

    public View layout_view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in this order: presenter, then views, then click listeners. Subclasses can rely on
        // the presenter existing in setupView and on views existing in setupClick.
        setupPresenter();
        setupView();
        setupClick();
    }

    @Override
    public void onResume() {
        isForeground = true;
        // Each fragment resume also resets the global notifier.
        GlobalHelper.getInstance().getrNotifier().reset();
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isForeground = false;
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog() {
        if (pg == null || !pg.isShowing()) {
            // The host must be a MyBaseActivity, or the cast throws. No dialog is shown while the
            // fragment is detached or its activity is destroyed.
            if (getActivity() != null && !((MyBaseActivity) getActivity()).isDestroyed()) {
                pg = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setMessage(getString(R.string.wait));
                pg.setCanceledOnTouchOutside(false);
                pg.setCancelable(false);
                pg.onStart();
                pg.show();
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pg != null && pg.isShowing()) {
            pg.dismiss();
        }
    }
}
