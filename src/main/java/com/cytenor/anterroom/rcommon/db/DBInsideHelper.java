/*
 * Sets up the local database for the signed-in user, giving the parent helper a file name, a
 * schema version and the list of entity classes to store.
 */
package com.cytenor.anterroom.rcommon.db;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;
import com.cytenor.anterroom.rcommon.db.data.VerifyApply;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Blackboard;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Memo;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Note;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Supervision;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Task;

public class DBInsideHelper extends AbDBHelper{

    //创建数据库的版本号
    private static final int DBVERSION = 10;
    /**
     * Each class listed here goes to the parent helper as a table type for this database, so a new
     * locally stored type has to be added to this array.
     */
    private static final Class<?>[] clazz = { VerifyApply.class, StrangerInfo.class, MemberInfo.class, GroupInfo.class,
            SpaceInfo.class, ProjectInfo.class, SubProjectInfo.class, Blackboard.class, Memo.class, Note.class, Supervision.class, Task.class,
            SynchronousData.class};

    /**
     * The file name is the current user's TX user id plus ".db", so each user id gets its own
     * database file; GlobalData's user must already be set when this runs, or reading its id
     * fails.
     */
    public DBInsideHelper(Context context) {
        // 必须通过super调用父类当中的构造函数
        super(context, GlobalData.getInstace().user.getTXUserId()+".db", null, DBVERSION, clazz);
    }
}
