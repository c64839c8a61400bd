/*
 * Screen side of client project edits, with one success call for each update kind.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ClientProjectModifyView extends BaseView {
    void updateCustomerOnSuccess();

    void updateProjectSupplyOnSuccess();
}
