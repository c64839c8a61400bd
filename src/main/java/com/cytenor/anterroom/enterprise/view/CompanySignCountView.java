/*
 * A callback that receives the news update count as a String, not as a number.
 */
package com.cytenor.anterroom.enterprise.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface CompanySignCountView extends BaseView {
    void getNewsUpdateCountSuccess(String str);
}
