/*
 * Fetches the latest product file record from the version server instead of the default host. The
 * constructor calls setmServerHost, which builds the host path from the runtime class name.
 * getLastProductFile then sends productCode, osType and versionKind through execute.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RHJProductFileService extends RBaseService {

    private static RHJProductFileService sInstance;

    /**
     * The constructor is public, so getInstance is not the only way to get an instance; each new
     * instance computes its host again.
     */
    public RHJProductFileService()
    {
        setmServerHost();
    }

    public static RHJProductFileService getInstance() {
        if (sInstance == null){
            sInstance = new RHJProductFileService();
        }

        return sInstance;
    }

    @Override
    public void setmServerHost()
    {
        // Takes the simple class name after the last '.' and drops its first character. For this
        // class, "RHJProductFileService" becomes "HJProductFileService", so mServerHost becomes
        // Constant.VERSION_ROOT_URL + "HJProductFileService/".
        Class cls = this.getClass();
        String clsName = cls.getName();
        int firstPointIndex = clsName.lastIndexOf('.');
        String requestPath = "";
        if (firstPointIndex != -1)
        {
            requestPath = clsName.substring(firstPointIndex+1);
        }

        mServerHost = Constant.VERSION_ROOT_URL + requestPath.substring(1) + "/";
    }

    /**
     * No token or userId is sent; the product is identified only by code, OS type and version
     * kind.
     */
    public void getLastProductFile(String productCode, int osType, int versionKind, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("productCode", productCode);
        jsonParams.put("osType", osType);
        jsonParams.put("versionKind", versionKind);
        execute("getLastProductFile", jsonParams, callback);
    }

}
