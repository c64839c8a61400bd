package com.ab.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for AndBase's AbDialogUtil (AndBase is served by no registry): a modal progress dialog
 * per context, shown by showProgressDialog and dismissed by removeDialog.
 */
public class AbDialogUtil {

    private static final Map<Context, Dialog> DIALOGS = new WeakHashMap<>();

    /**
     * @param indeterminateDrawable drawable resource for the spinner, 0 for the default one
     */
    public static ProgressDialog showProgressDialog(Context context, int indeterminateDrawable, String message) {
        removeDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (indeterminateDrawable != 0) {
            dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
        }
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DIALOGS.put(context, dialog);
        return dialog;
    }

    public static void removeDialog(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
