/*
 * Folder entry that can appear in a suspension-header list and be sorted by share mode and folder
 * type.
 */
package com.cytenor.anterroom.common.data.company;

import android.support.annotation.NonNull;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.common.data.FolderInfo;

public class CompanyFileInfo extends FolderInfo implements ISuspensionInterface,Comparable<CompanyFileInfo>{

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // Share mode -1 is labelled "managed directories"; any other value is labelled "shared
        // directories".
        if(getShareMode() == -1){
            return "管理的目录";
        }else{
            return "共享的目录";
        }

    }

    @Override
    public int compareTo(@NonNull CompanyFileInfo o) {

        // Sorts by share mode ascending, so -1 comes before 0, 1 and so on. Only folders with the
        // same non -1 mode are then ordered by folder type; two -1 folders compare as equal.
        if(getShareMode() - o.getShareMode() == 0 && getShareMode() != -1){
            return getFolderType() - o.getFolderType();
        }else{
            return getShareMode() - o.getShareMode();
        }

    }
}
