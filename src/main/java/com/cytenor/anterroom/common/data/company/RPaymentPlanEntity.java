/*
 * Wraps a list of PaymentPlanInfo rows. Rows is public and starts as an empty ArrayList, but
 * setRows may replace it with any list, even null.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.util.ArrayList;

public class RPaymentPlanEntity extends BaseInfo {

    public ArrayList<PaymentPlanInfo> getRows() {
        return Rows;
    }

    public void setRows(ArrayList<PaymentPlanInfo> rows) {
        Rows = rows;
    }

    public ArrayList<PaymentPlanInfo> Rows = new ArrayList<>();
}
