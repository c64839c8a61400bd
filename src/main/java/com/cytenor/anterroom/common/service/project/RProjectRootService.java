package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;

/**
 * Base of the project services: each request goes to Constant.PROJECT_ROOT_PATH, which
 * LoginModelImpl.getServiceURL sets from the "Project" entry. The service name is the simple class name
 * without its first letter, e.g. RXyzService posts to PROJECT_ROOT_PATH + "XyzService/".
 */
public class RProjectRootService extends RBaseService {

    public RProjectRootService() {
    }

    /**
     * Names the service explicitly: PROJECT_ROOT_PATH + serviceName + "/". An empty name keeps the
     * name taken from the class, which the JSON execute rebuilds on every call.
     */
    public RProjectRootService(String serviceName) {
        if (!serviceName.isEmpty()) {
            mServerHost = Constant.PROJECT_ROOT_PATH + serviceName + "/";
            namedHost = true;
        }
    }

    @Override
    public void setmServerHost() {
        String className = this.getClass().getName();
        int index = className.lastIndexOf('.');
        String serviceName = "";
        if (index != -1) {
            serviceName = className.substring(index + 1);
        }
        mServerHost = Constant.PROJECT_ROOT_PATH + serviceName.substring(1) + "/";
    }
}
