/*
 * Callback for resolving a share path. File and folder variants each deliver a name string
 * together with a FileShareInfo.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface GetSharePathListener extends BaseListener{
    void onGetSharePathSuccess(String w_Name,FileShareInfo fileShareInfo);
    void onGetFolderSharePathSuccess(String w_Name,FileShareInfo fileShareInfo);
}
