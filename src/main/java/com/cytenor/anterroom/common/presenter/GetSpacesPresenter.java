/*
 * Loads the user's own spaces and the spaces the user follows. Each list has its own database
 * model for offline use. Both requests report to this presenter, and every outcome reaches the
 * same three view callbacks, so the view cannot tell from the callback alone which request
 * finished.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetSpacesModel;
import com.cytenor.anterroom.common.model.GetSpacesModelImpl;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMySpaceModel;

public class GetSpacesPresenter implements OnListener {
    private GetSpacesView spacesView;
    private GetSpacesModel spacesModel;
    /**
     * Backs getSpaces when offline with caching on; dbAttentionSpaceModel plays the same role for
     * getUserAttentionSpaces.
     */
    private DbMySpaceModel dbMySpaceModel;
    private DbAttentionSpaceModel dbAttentionSpaceModel;

    public GetSpacesPresenter(GetSpacesView getSpacesView){
        this.spacesView = getSpacesView;
        this.spacesModel = new GetSpacesModelImpl();
        this.dbMySpaceModel = new DbMySpaceModel();
        this.dbAttentionSpaceModel = new DbAttentionSpaceModel();
    }


    public void getSpaces(){
        // Caching off means a remote fetch. Caching on means a remote fetch when the network is
        // up, and otherwise a database read.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            spacesModel.getSpaces(this);
        }else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                spacesModel.getSpaces(this);
            }else {
                dbMySpaceModel.loadAllInfos(this);
            }
        }
    }


    /**
     * sourceType reaches only the remote model. The offline database load takes no filter and
     * returns whatever attention spaces are stored.
     */
    public void getUserAttentionSpaces(int sourceType){
        if (!GlobalData.getInstace().isSupportLocalCache) {
            spacesModel.getUserAttentionSpaces(sourceType,this);
        }else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                spacesModel.getUserAttentionSpaces(sourceType,this);
            }else {
                dbAttentionSpaceModel.loadAllInfos(this);
            }
        }
    }

    @Override
    public void onSuccess()
    {
        // Success from either getSpaces or getUserAttentionSpaces lands here.
        if (spacesView!=null)
            spacesView.getSpacesOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        if (spacesView!=null)
            spacesView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        if (spacesView!=null)
            spacesView.onFile();
    }
}
