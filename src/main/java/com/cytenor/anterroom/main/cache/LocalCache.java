/*
 * Restores data saved in SharedPreferences by handing each stored string to a static
 * LoginModelImpl method. Two independent background tasks on the AbThreadFactory executor do this
 * work: one for service URLs and invitation messages, the other for dictionaries, provinces and
 * country codes.
 */
package com.cytenor.anterroom.main.cache;

import com.ab.task.thread.AbThreadFactory;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.rcommon.RUtils;

public class LocalCache {

    /**
     * Only submits both tasks and returns at once. The restored data may not be loaded yet when
     * this returns, and no order between the two tasks is enforced here.
     */
    public static void getLocalCache() {
        getLocalConstantCache();
        getLocalGlbalCache();
    }

    public static void getLocalConstantCache() {
        AbThreadFactory.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A missing key yields the "" default. That value is empty, so the matching parse
                // call is skipped.
                String ServiceURLs = (String) SharedPreferencesHelper.getInstance().getData("local_serviceMap", "");
                if (!RUtils.isEmpty(ServiceURLs))
                    LoginModelImpl.getServiceURL(ServiceURLs);

                String AppInvitationMessages = (String) SharedPreferencesHelper.getInstance().getData("local_InvitationMessages", "");
                if (!RUtils.isEmpty(AppInvitationMessages))
                    LoginModelImpl.getAppInvitationMessage(AppInvitationMessages);
            }
        });

    }

    public static void getLocalGlbalCache() {
        AbThreadFactory.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Each key is checked on its own, so one missing entry does not stop the others
                // from loading.
                String Dictionaries = (String) SharedPreferencesHelper.getInstance().getData("local_dictionary", "");
                if (!RUtils.isEmpty(Dictionaries))
                    LoginModelImpl.getDictionaries(Dictionaries);

                String Cities = (String) SharedPreferencesHelper.getInstance().getData("local_provinceInfos", "");
                if (!RUtils.isEmpty(Cities))
                    LoginModelImpl.getProvince(Cities);

                String countryCodes = (String) SharedPreferencesHelper.getInstance().getData("localcountryCodeInfos", "");
                if (!RUtils.isEmpty(countryCodes))
                    LoginModelImpl.getCountryInfos(countryCodes);
            }
        });

    }
}
