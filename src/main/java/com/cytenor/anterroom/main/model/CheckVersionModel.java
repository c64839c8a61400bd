/*
 * Contract for looking up the latest product file; the result arrives through the given
 * OnCheckVersionListener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnCheckVersionListener;

public interface CheckVersionModel {
    void getLastProductFile(String productCode, int osType, int versionKind, OnCheckVersionListener listener);
}
