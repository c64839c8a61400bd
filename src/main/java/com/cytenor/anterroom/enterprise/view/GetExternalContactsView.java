/*
 * A callback, extending BaseView, that receives external contacts as an ArrayList of
 * ExternalContactInfo.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetExternalContactsView extends BaseView{

     void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> list);

}
