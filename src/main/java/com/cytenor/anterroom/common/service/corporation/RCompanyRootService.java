package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;

/**
 * Base of the company services: each request goes to Constant.COMPANY_ROOT_PATH, which
 * LoginModelImpl.getServiceURL sets from the "Corporation" entry. The service name is the simple class name
 * without its first letter, e.g. RXyzService posts to COMPANY_ROOT_PATH + "XyzService/".
 */
public class RCompanyRootService extends RBaseService {

    @Override
    public void setmServerHost() {
        String className = this.getClass().getName();
        int index = className.lastIndexOf('.');
        String serviceName = "";
        if (index != -1) {
            serviceName = className.substring(index + 1);
        }
        mServerHost = Constant.COMPANY_ROOT_PATH + serviceName.substring(1) + "/";
    }
}
