/*
 * Requests the latest product file from a version-server path derived from this class's name. It
 * has the same structure as RHJProductFileService, so the same operation name goes to a different
 * path.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RHJProductService extends RBaseService {

    private static RHJProductService sInstance;

    /**
     * The host must be set before any execute call, which is why the constructor sets it.
     */
    public RHJProductService()
    {
        setmServerHost();
    }

    public static RHJProductService getInstance() {
        if (sInstance == null){
            sInstance = new RHJProductService();
        }

        return sInstance;
    }

    @Override
    public void setmServerHost()
    {
        // The simple name "RHJProductService" loses its leading character, which gives mServerHost
        // = Constant.VERSION_ROOT_URL + "HJProductService/".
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
     * Only productCode, osType and versionKind are sent; no token or userId.
     */
    public void getLastProductFile(String productCode, int osType, int versionKind, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("productCode", productCode);
        jsonParams.put("osType", osType);
        jsonParams.put("versionKind", versionKind);
        execute("getLastProductFile", jsonParams, callback);
    }

}
