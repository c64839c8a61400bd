/*
 * Gives separate no-argument callbacks for creating and for deleting a favorite.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface FavoriteListener extends BaseListener {
    void createFavoriteListener();
    void deleteFavoriteListener();
}
