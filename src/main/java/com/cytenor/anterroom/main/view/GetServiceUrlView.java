/*
 * View callback signalling that service URLs were fetched, on top of BaseView's methods.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface GetServiceUrlView extends BaseView {
    void OnGetServiceUrlSuccess();
}
