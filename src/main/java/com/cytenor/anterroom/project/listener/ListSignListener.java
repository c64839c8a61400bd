package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * The sign (confirm) button of a list row: confirm the item, or take the confirmation back.
 */
public interface ListSignListener {
    void onListSignListener(BaseInfo baseInfo);

    void onListCancelSignListener(BaseInfo baseInfo);
}
