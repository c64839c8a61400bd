/*
 * Signal with no data that ClientProjectModifyModel.updateCustomer has completed.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface UpdateCustomerListener extends BaseListener {
    void updateCustomerOnSuccess();
}
