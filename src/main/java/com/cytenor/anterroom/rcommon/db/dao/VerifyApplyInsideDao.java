/*
 * Stores VerifyApply rows for the app's VerifyApplyInfo objects and copies the same nineteen
 * fields in each direction: reads turn stored rows into new VerifyApplyInfo instances, and writes
 * turn them back. The public list and single wrappers open the database, call saveOne or
 * updateOne, and close it, while saveOne and updateOne run against whatever database is already
 * open. Writes first look up an existing row by Id in tb_VerifyApply, and reads through loadInfos
 * are ordered by State and then newest CreateDate.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.rcommon.db.data.VerifyApply;

import java.util.ArrayList;
import java.util.List;

public class VerifyApplyInsideDao extends AbDBDaoImpl<VerifyApply> {


    public VerifyApplyInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, VerifyApply.class);
    }


    /**
     * Reads every row with no filter or sort and closes the database, then builds the returned
     * list purely in memory.
     */
    public List<VerifyApplyInfo> loadAllInfos()
    {
        this.startReadableDatabase();
        List<VerifyApply> vfs = queryList();
        this.closeDatabase();


        // Each stored row becomes a new VerifyApplyInfo, so callers never receive the VerifyApply
        // entities themselves.
        ArrayList<VerifyApplyInfo> vfinfos = new ArrayList<VerifyApplyInfo>();
        for(VerifyApply vfinfo : vfs)
        {
            VerifyApplyInfo vf = new VerifyApplyInfo();
            vf.setId(vfinfo.getId());
            vf.setApplyType(vfinfo.getApplyType());
            vf.setSenderId(vfinfo.getSenderId());
            vf.setSenderPeerId(vfinfo.getSenderPeerId());
            vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
            vf.setReceivePeerId(vfinfo.getReceivePeerId());
            vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
            vf.setMessage(vfinfo.getMessage());
            vf.setState(vfinfo.getState());
            vf.setIsRead(vfinfo.getIsRead());
            vf.setHandlerId(vfinfo.getHandlerId());
            vf.setHandlerDate(vfinfo.getHandlerDate());
            vf.setCreatePersonId(vfinfo.getCreatePersonId());
            vf.setCreateDate(vfinfo.getCreateDate());
            vf.setNickName(vfinfo.getNickName());
            vf.setProjectName(vfinfo.getProjectName());
            vf.setCompanyName(vfinfo.getCompanyName());
            vf.setIsDelete(vfinfo.getIsDelete());
            vf.setFaceImage(vfinfo.getFaceImage());


            vfinfos.add(vf);
        }

        return vfinfos;
    }

    /**
     * Counts all rows, including those whose IsDelete flag is set.
     */
    public int getCount()
    {
        this.startReadableDatabase();
        int count = this.queryCount(null, null);
        this.closeDatabase();
        return count;
    }

    /**
     * Keeps only rows whose IsDelete equals "0", so a row with IsDelete 1 is left out of the list.
     */
    public List<VerifyApplyInfo> loadNotDeletedInfos()
    {
        return loadInfos("IsDelete = ?", new String[]{"0"} , null, null, null);
    }

    public List<VerifyApplyInfo> loadInfos(String selection, String[] selectionArgs, String groupBy, String orderBy, String limit)
    {
        this.startReadableDatabase();
        // Rows are sorted by State ascending and then CreateDate descending, so a State 0 request
        // from last month is listed before a State 1 request from today; the limit string is
        // passed through unchanged.
        List<VerifyApply> vfs = queryList(null, selection, selectionArgs, groupBy, null, "State  ,CreateDate desc", limit);
        this.closeDatabase();


        ArrayList<VerifyApplyInfo> vfinfos = new ArrayList<VerifyApplyInfo>();
        for(VerifyApply vfinfo : vfs)
        {
            VerifyApplyInfo vf = new VerifyApplyInfo();
            vf.setId(vfinfo.getId());
            vf.setApplyType(vfinfo.getApplyType());
            vf.setSenderId(vfinfo.getSenderId());
            vf.setSenderPeerId(vfinfo.getSenderPeerId());
            vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
            vf.setReceivePeerId(vfinfo.getReceivePeerId());
            vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
            vf.setMessage(vfinfo.getMessage());
            vf.setState(vfinfo.getState());
            vf.setIsRead(vfinfo.getIsRead());
            vf.setHandlerId(vfinfo.getHandlerId());
            vf.setHandlerDate(vfinfo.getHandlerDate());
            vf.setCreatePersonId(vfinfo.getCreatePersonId());
            vf.setCreateDate(vfinfo.getCreateDate());
            vf.setNickName(vfinfo.getNickName());
            vf.setProjectName(vfinfo.getProjectName());
            vf.setCompanyName(vfinfo.getCompanyName());
            vf.setIsDelete(vfinfo.getIsDelete());
            vf.setFaceImage(vfinfo.getFaceImage());


            vfinfos.add(vf);
        }

        return vfinfos;
    }



    /**
     * Returns the number of rows removed for the item's Id, so 0 means no stored row had that Id.
     */
    public int deleteInfo(VerifyApplyInfo vfinfo)
    {
        this.startWritableDatabase(true);
        int row = this.delete("Id = ?", new String[] {vfinfo.getId()});
        this.closeDatabase();
        return row;
    }

    /**
     * Opens the database for writing around a single saveOne, because saveOne does not open or
     * close it itself.
     */
    public boolean saveInfo(VerifyApplyInfo vfinfo)
    {
        boolean result = false;
        this.startWritableDatabase(true);
        result = saveOne(vfinfo);
        this.closeDatabase();
        return result;
    }


    public boolean updateInfo(VerifyApplyInfo vfinfo)
    {
        boolean result = false;
        this.startWritableDatabase(false);
        result = updateOne(vfinfo);
        this.closeDatabase();
        return result;
    }

    /**
     * Opens the database once for the whole loop and stops at the first item that saveOne reports
     * as failed. The return value is the last result, so an empty list returns false.
     */
    public boolean saveList(ArrayList<VerifyApplyInfo> infos)
    {
        boolean result = false;
        this.startWritableDatabase(false);
        for(VerifyApplyInfo vfInfo : infos)
        {
            result = saveOne(vfInfo);
            if(!result)
                break;
        }
        this.closeDatabase();
        return result;
    }

    /**
     * Works like saveList but calls updateOne, so an item whose Id is not stored yet stops the
     * loop and makes the result false.
     */
    public boolean updateList(ArrayList<VerifyApplyInfo> infos)
    {
        boolean result = false;
        this.startWritableDatabase(true);
        for(VerifyApplyInfo vfInfo : infos)
        {
            result = updateOne(vfInfo);
            if(!result)
                break;
        }
        this.closeDatabase();
        return result;
    }


    /**
     * Expects the database to be open already; the callers inside this class open it before
     * calling.
     */
    public boolean saveOne(VerifyApplyInfo vfinfo)
    {
        boolean result = false;
        VerifyApply vf = new VerifyApply();
        vf.setId(vfinfo.getId());
        vf.setApplyType(vfinfo.getApplyType());
        vf.setSenderId(vfinfo.getSenderId());
        vf.setSenderPeerId(vfinfo.getSenderPeerId());
        vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
        vf.setReceivePeerId(vfinfo.getReceivePeerId());
        vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
        vf.setMessage(vfinfo.getMessage());
        vf.setState(vfinfo.getState());
        vf.setIsRead(vfinfo.getIsRead());
        vf.setHandlerId(vfinfo.getHandlerId());
        vf.setHandlerDate(vfinfo.getHandlerDate());
        vf.setCreatePersonId(vfinfo.getCreatePersonId());
        vf.setCreateDate(vfinfo.getCreateDate());
        vf.setNickName(vfinfo.getNickName());
        vf.setProjectName(vfinfo.getProjectName());
        vf.setCompanyName(vfinfo.getCompanyName());
        vf.setIsDelete(vfinfo.getIsDelete());
        vf.setFaceImage(vfinfo.getFaceImage());
        // Whether the item is new is decided by a raw query on tb_VerifyApply by Id, before
        // anything is written.
        boolean isexist = isExist("select * from tb_VerifyApply where Id=?", new String[]{vfinfo.getId()});
        if (isexist) {
            // For an Id that already exists, another insert is attempted only when the stored
            // row's State is "0". Its outcome is ignored and the method reports true either way;
            // for example, Id "x" stored with State "1" writes nothing and still returns true.
            if(isExist("select * from tb_VerifyApply where Id=? and State=? ", new String[]{vfinfo.getId(), "0"}))
            {
                this.insert(vf, false);
            }
            result = true;
        } else {
            // A new Id counts as saved when insert returns a row id of zero or more, since -1
            // signals a failed insert.
            if(this.insert(vf, false)>-1)
                result = true;
        }

        return result;
    }

    /**
     * This method never inserts: a request whose Id is not stored yet leaves the table untouched
     * and returns false.
     */
    public boolean updateOne(VerifyApplyInfo vfinfo)
    {
        boolean result = false;
        VerifyApply vf = new VerifyApply();
        vf.setId(vfinfo.getId());
        vf.setApplyType(vfinfo.getApplyType());
        vf.setSenderId(vfinfo.getSenderId());
        vf.setSenderPeerId(vfinfo.getSenderPeerId());
        vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
        vf.setReceivePeerId(vfinfo.getReceivePeerId());
        vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
        vf.setMessage(vfinfo.getMessage());
        vf.setState(vfinfo.getState());
        vf.setIsRead(vfinfo.getIsRead());
        vf.setHandlerId(vfinfo.getHandlerId());
        vf.setHandlerDate(vfinfo.getHandlerDate());
        vf.setCreatePersonId(vfinfo.getCreatePersonId());
        vf.setCreateDate(vfinfo.getCreateDate());
        vf.setNickName(vfinfo.getNickName());
        vf.setProjectName(vfinfo.getProjectName());
        vf.setCompanyName(vfinfo.getCompanyName());
        vf.setIsDelete(vfinfo.getIsDelete());
        vf.setFaceImage(vfinfo.getFaceImage());
        boolean isexist = isExist("select * from tb_VerifyApply where Id=?", new String[]{vfinfo.getId()});
        if (isexist) {
            // Success means the library's update reported at least one changed row.
            if(this.update(vf) > 0)
                result = true;
        } else {
            result = false;
        }

        return result;
    }
}
