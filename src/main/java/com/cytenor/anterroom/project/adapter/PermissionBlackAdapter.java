package com.cytenor.anterroom.project.adapter;

import android.content.Context;

import com.cytenor.anterroom.R;

/**
 * The members of a project group to pick for the black list (who may not see an item); the row
 * marks a picked member as excluded. The creator can't be excluded.
 */
public class PermissionBlackAdapter extends PermissionWhiteAdapter {

    public PermissionBlackAdapter(Context context) {
        super(context, R.layout.permission_black_item);
    }
}
