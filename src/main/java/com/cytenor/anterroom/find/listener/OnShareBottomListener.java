package com.cytenor.anterroom.find.listener;

import com.cytenor.anterroom.common.global.Constant;

/**
 * A share target kind (friends, groups, projects...) was picked from the bottom share menu.
 */
public interface OnShareBottomListener {
    void OnShareBottomListener(Constant.GROUP_TYPE group_type);
}
