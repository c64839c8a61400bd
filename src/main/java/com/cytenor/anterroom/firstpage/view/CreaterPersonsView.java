/*
 * What a screen implements to receive the creator list from CreaterPersonPresenter, which passes
 * it on unchanged and so possibly null.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;
import java.util.ArrayList;

public interface CreaterPersonsView extends BaseView {
    void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos);
}
