/*
 * Callback that delivers the SpaceInfo records found by a company-space query made by conditions.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface CompanySpaceView extends BaseView {
    void getCompanySpaceByConditionsOnSuccess(ArrayList<SpaceInfo> spaceInfoList);
}
