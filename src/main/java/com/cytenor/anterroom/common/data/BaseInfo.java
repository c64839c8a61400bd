/*
 * Common base for the data records. It adds CreateDate and CreatePersonId, both starting as empty
 * strings, to the index-bar bean base and makes every subclass Serializable.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class BaseInfo extends BaseIndexPinyinBean implements Serializable {
    /**
     * The Column annotations name the ORM columns, and CreatePersonId is limited to length 36.
     */
    @Column(name = "CreateDate")
    private String CreateDate = "";
    @Column(name = "CreatePersonId",length = 36)
    private String CreatePersonId = "";

    /**
     * Gives the empty string for every subclass that does not override it.
     */
    @Override
    public String getTarget() {
        return "";
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }
}
