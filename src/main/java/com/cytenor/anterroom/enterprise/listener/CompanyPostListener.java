/*
 * Reports two post results: adding a post returns its CompanyPostInfo, and deleting one returns no
 * data.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.CompanyPostInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface CompanyPostListener extends BaseListener {
    void addCompanyPostListener(CompanyPostInfo postInfo);
    void delCompanyPostListener();
}
