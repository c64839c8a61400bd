/*
 * View callback with the same arguments as OnCheckVersionListener: force-update flag, file
 * address, version and description.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface CheckVersionView extends BaseView {
    void onCheckVersionSuccess(int IsForceUpdate, String apkurl, String newVersion, String update_introduction);
}
