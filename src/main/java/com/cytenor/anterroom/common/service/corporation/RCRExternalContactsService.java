/*
 * Builds a single remote request that lists a company's external contacts. It fills a new
 * RJsonParams with the token, user id, company id and a conditions string, then passes it to the
 * inherited execute with the caller's callback.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RCRExternalContactsService extends RCompanyRootService{
    private static RCRExternalContactsService sInstance;

    /**
     * Creates the instance lazily on the first call and reuses it afterwards.
     */
    public static RCRExternalContactsService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRExternalContactsService();
        }
        return sInstance;
    }

    /**
     * conditions is sent as a plain string under the key conditions.
     */
    public void getExternalContacts(String token,String userId,String companyId,String conditions,RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams params = new RJsonParams();
        params.put("token",token);
        params.put("userId",userId);
        params.put("companyId",companyId);
        params.put("conditions",conditions);
        execute("getExternalContacts",params,callback);
    }


}
