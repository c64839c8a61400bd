/*
 * Hands an implementer a list of BaseInfo folder entries through one callback, on top of
 * BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface CompanyDepartmentStorageListner extends BaseListener {
    void onGetDepartmentFolderListener(ArrayList<BaseInfo> folderInfos);
}
