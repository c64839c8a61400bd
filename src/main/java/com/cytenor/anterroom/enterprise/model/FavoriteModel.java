/*
 * Declares adding and removing a favorite, each described by a JSON conditions object, with
 * outcomes sent to a FavoriteListener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.FavoriteListener;

import org.json.JSONObject;

public interface FavoriteModel {
    void setFavorite(String token, String pappKey, JSONObject conditions, FavoriteListener favoriteListener);

    void deleteFavorite(String token, String pappKey, JSONObject conditions, FavoriteListener favoriteListener);
}
