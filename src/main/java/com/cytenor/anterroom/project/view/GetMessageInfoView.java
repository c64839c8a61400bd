/*
 * Single callback by which a view receives a list of message info records after loading succeeds.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.MessageInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface GetMessageInfoView extends BaseView {

    void getMessageInfoSuccess(ArrayList<MessageInfo> r_DataList);
}
