/*
 * Single no-argument callback a listener implements to hear about company changes.
 */
package com.cytenor.anterroom.common.listener;

public interface OnCompanyChangeListener {
    void onCompanyChangeListener();
}
