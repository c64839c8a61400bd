/*
 * Declares asynchronous operations on news updates: create, fetch one with detail and log, fetch a
 * list with posts, count, delete and update, plus an app lookup. Every method takes an access
 * token and user id and reports back through a listener instead of returning a value.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.CompanyModuleListener;
import com.cytenor.anterroom.enterprise.listener.OnGetAppListener;
import com.cytenor.anterroom.enterprise.listener.OnGetNewsUpdateCountListener;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CompanyModuleModel {
    /**
     * The implementation passes the JSON object and both arrays to the service unchanged. The
     * created item comes back through addCompanyModuleListener.
     */
    void addNewsUpdate(String accessToken,
                       String userId,
                       int sourceType,
                       int newsType,
                       JSONObject newsupdate,
                       JSONArray targetList,
                       JSONArray newAttachFileList,
                       CompanyModuleListener companyModuleListener);
    /**
     * The option object is forwarded as given. The result arrives through
     * getSignleCompanyModuleListener as a single item.
     */
    void getNewsUpdateWithDetailAndLog(String accessToken,
                                       String userId,
                                       String newsUpdateId,
                                       JSONObject option,
                                       CompanyModuleListener companyModuleListener);
    /**
     * Filters by sourceType and newsType; the matching items arrive together as a list through
     * getCompanyModulesListener.
     */
    void getNewsUpdateWithPostList(String accessToken,
                                   String userId,
                                   int sourceType,
                                   int newsType,
                                   JSONObject option,
                                   CompanyModuleListener companyModuleListener);
    /**
     * Uses its own listener type because the result is handed over as the raw response string, not
     * a parsed object.
     */
    void getNewsUpdateCount(String accessToken,
                            String userId,
                            int sourceType,
                            JSONObject option,
                            OnGetNewsUpdateCountListener companyModuleListener);

    void getUserApps(String accessToken,
                        String userId,
                        String sourceType,
                        String companyId,
                        String searchKey,
                        OnGetAppListener companyModuleListener);

    /**
     * A successful deletion is reported through deleteCompanyModuleListener, with no payload.
     */
    void deleteNewsUpdate(String accessToken,
                          String userId,
                          String newsUpdateId,
                          CompanyModuleListener companyModuleListener);

    /**
     * Besides the new content and newAttachFileList, this takes delxmly_attachfileIdList and
     * signSourceInfo, all forwarded unchanged. The updated item returns through
     * modifyCompanyModuleListener.
     */
    void updateNewsUpdate(String accessToken,
                          String userId,
                          int sourceType,
                          int newsType,
                          String newsupdateId,
                          JSONObject newsupdate,
                          JSONArray targetList,
                          JSONArray newAttachFileList,
                          JSONArray delxmly_attachfileIdList,
                          JSONArray signSourceInfo,
                          CompanyModuleListener companyModuleListener);

}
