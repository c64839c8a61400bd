/*
 * Department entry extended with storage fields (local root path, item type, storage id, share
 * mode) for list display. It supplies a section header for a suspension index list.
 */
package com.cytenor.anterroom.common.data.company;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

public class CompanyDepartmentFileInfo extends DepartmentInfo implements ISuspensionInterface

{
    private String LocalRootPath;
    private int ItemType;
    private String StorageId;
    /**
     * Starts at -1, the same value CompanyFileInfo treats as a managed directory.
     */
    private int ShareMode = -1;
    public String getLocalRootPath() {
        return LocalRootPath;
    }

    public void setLocalRootPath(String localRootPath) {
        LocalRootPath = localRootPath;
    }


    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    /**
     * Every item shows a section header, and each one carries the same tag.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // A fixed "managed directories" label, whatever the share mode.
        return "管理的目录";
    }

    public String getStorageId() {
        return StorageId;
    }

    public void setStorageId(String storageId) {
        StorageId = storageId;
    }

    public int getShareMode() {
        return ShareMode;
    }

    public void setShareMode(int shareMode) {
        ShareMode = shareMode;
    }


}
