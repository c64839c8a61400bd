/*
 * Defines folder list actions; the delete callback passes both the item and its int position in
 * the list.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.BaseInfo;

public interface CompanyFolderAdapterListener {
    void onDeleteFolderListener(BaseInfo baseInfo,int pos);//目录或文件删除回调函数
    void onCreateFileListener();//文件上传成功回调函数
    void onDisplayFolderInfoListener(BaseInfo folderInfo);//显示目录信息
}
