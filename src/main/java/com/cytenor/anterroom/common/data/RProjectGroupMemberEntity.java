package com.cytenor.anterroom.common.data;

import java.util.ArrayList;

/**
 * The reply's wrapper of a nested list: the rows sit under "Rows".
 */
public class RProjectGroupMemberEntity extends BaseInfo {
    public ArrayList<MemberInfo> Rows = new ArrayList<>();

    public ArrayList<MemberInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<MemberInfo> rows) {
        Rows = rows;
    }
}
