/*
 * Two callbacks with no data: one for setting a favorite, one for deleting it.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface SetFavoriteView extends BaseView{
    void setFavoriteSuccess();
    void deleteFavoriteSuccess();
}
