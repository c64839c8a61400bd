/*
 * Adds and removes favorites through a FavoriteModel and reports to a SetFavoriteView, using the
 * current user's token and id from GlobalData. The presenter is the FavoriteListener for both
 * calls. onSuccess is relayed as setFavoriteSuccess, and deleteFavoriteListener is relayed as
 * deleteFavoriteSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.FavoriteListener;
import com.cytenor.anterroom.enterprise.model.FavoriteModel;
import com.cytenor.anterroom.enterprise.model.FavoriteModelImpl;
import com.cytenor.anterroom.enterprise.view.SetFavoriteView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

public class SetFavoritePresenter extends BasePresenter implements FavoriteListener {

    private SetFavoriteView setFavoriteView;
    private FavoriteModel favoriteModel;

    public SetFavoritePresenter(SetFavoriteView baseView) {
        super(baseView);
        this.setFavoriteView = baseView;
        favoriteModel = new FavoriteModelImpl();
    }

    public void setFavorite(JSONObject jsonObject){

        favoriteModel.setFavorite(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                jsonObject, this);
    }

    /**
     * Sends jsonObject unchanged, like setFavorite; only the model method differs.
     */
    public void deleteFavorite(JSONObject jsonObject){

        favoriteModel.deleteFavorite(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                jsonObject, this);
    }

    /**
     * Maps a data-less success to setFavoriteSuccess; delete results reach the view only through
     * deleteFavoriteListener.
     */
    @Override
    public void onSuccess() {

        setFavoriteView.setFavoriteSuccess();
    }

    @Override
    public void createFavoriteListener() {

    }

    @Override
    public void deleteFavoriteListener() {

        setFavoriteView.deleteFavoriteSuccess();
    }
}
