package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;

import java.util.List;

/**
 * Cache table of strangers (users met outside the contact lists). Each method opens and closes the
 * database around its work.
 */
public class StrangerInsideDao extends AbDBDaoImpl<StrangerInfo> {

    public StrangerInsideDao(SQLiteOpenHelper mDBHelper, Context context) {
        super(mDBHelper, StrangerInfo.class);
    }

    /**
     * Stores each stranger, replacing the row with the same Id.
     */
    public void saveOrUpdate(List<StrangerInfo> strangerInfos) {
        this.startWritableDatabase(false);
        for (StrangerInfo strangerInfo : strangerInfos) {
            this.delete("Id = ?", new String[]{strangerInfo.getId()});
            this.insert(strangerInfo, false);
        }
        this.closeDatabase();
    }

    /**
     * The stranger with this IM user id, or null.
     */
    public StrangerInfo selectByTXUserId(String TXUserId) {
        return selectOne("TXUserId = ?", TXUserId);
    }

    /**
     * The stranger with this user id, or null.
     */
    public StrangerInfo selectByUserId(String UserId) {
        return selectOne("Id = ?", UserId);
    }

    private StrangerInfo selectOne(String selection, String value) {
        if (value == null) {
            return null;
        }
        this.startReadableDatabase();
        List<StrangerInfo> infos = queryList(null, selection, new String[]{value}, null, null, null, "1");
        this.closeDatabase();
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }
}
