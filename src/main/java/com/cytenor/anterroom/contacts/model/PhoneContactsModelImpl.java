/*
 * Looks up app users that match phone-book contacts and attaches the matching UserInfo to each
 * PhoneContact in place. It has two entry points: one sends a single SQL-style condition on
 * u.MobilePhone, and the other sends a batch of number, name and area-code rows. Server results
 * are parsed with Gson into a list of UserInfo. On either success path every contact sent is
 * marked loaded, whether or not a user matched it. Errors from the service or from building the
 * request are passed to the listener as messages.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactsModelImpl implements PhoneContactsModel {
    /**
     * Builds a condition string from the contact's number. For example, a number of 12'3 becomes
     * u.MobilePhone = '12''3'. A null number becomes the text null through String.valueOf.
     */
    @Override
    public void getPhoneContactsByPhone(String token, String userID, final PhoneContact phoneContact, final OnGetPhoneContactsListener listener) {
        // Single quotes are doubled so the number cannot break out of the SQL literal
        String conditions = "u.MobilePhone = '" + String.valueOf(phoneContact.getPhoneNumber()).replace("'", "''") + "'";
        // Both success callbacks below do the same parsing and mutate the phoneContact passed in.
        // The listener receives that same object, not a copy.
        try {
            RUserService.getInstance().getUserInfoByConditions(token, userID, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();

                    // Gson returns null for an empty or null result string. The null check below
                    // handles that case, so the contact is still marked loaded with no user
                    // attached.
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    // The contact is marked loaded before the match check, so a number with no
                    // registered user still counts as looked up.
                    phoneContact.setIsload(true);

                    if (userInfos != null) {
                        // Only the first returned user is attached. If the server returns several
                        // users for one number, the rest are ignored.
                        if (userInfos.size() > 0) {
                            phoneContact.setUserInfo(userInfos.get(0));
                        }
                    }

                    listener.onGetPhoneContactsListener(phoneContact);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();

                    ArrayList<UserInfo> userInfos = gson.fromJson(data, type);
                    phoneContact.setIsload(true);

                    if (userInfos != null) {
                        if (userInfos.size() > 0) {
                            phoneContact.setUserInfo(userInfos.get(0));
                        }
                    }
                    return new Object[]{statusCode, phoneContact};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // The cast relies on content being the PhoneContact placed in the array by
                    // onAsyncSuccess above.
                    listener.onGetPhoneContactsListener((PhoneContact)content);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // Here, unlike most models in this package, exceptions from issuing the request are
            // reported to the listener as an error message.
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Batch form: it sends every contact in one request, then updates the contacts in the list in
     * place and signals the listener with no argument. The caller then reads the results from its
     * own list.
     */
    @Override
    public void getPhoneContactsByPhones(String token, String userID, final List<PhoneContact> phoneContacts, final OnGetPhoneContactsListener listener) {
        try {

            // Each contact becomes one row with MobilePhone, Name and AreaCode. An empty list
            // sends an empty Rows array.
            JSONArray array = new JSONArray();

            for (PhoneContact phoneContact : phoneContacts) {
                JSONObject mobilePhoneInfo = new JSONObject();
                mobilePhoneInfo.put("MobilePhone", phoneContact.getPhoneNumber());
                mobilePhoneInfo.put("Name", phoneContact.getLocalName());
                // The area code comes from GlobalData's current user, so that user must be set,
                // and every row carries the same area code whatever the contact's own number.
                mobilePhoneInfo.put("AreaCode", GlobalData.getInstace().user.getAreaCode());
                array.put(mobilePhoneInfo);
            }

            JSONObject entities = new JSONObject();
            entities.put("Rows", array);
            RUserService.getInstance().getUserInfoByMobilePhone(token, userID, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    // A null parse result is replaced by an empty list, so the marking loop still
                    // runs and every contact ends up loaded with no user attached.
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    if (userInfos == null) {
                        userInfos = new ArrayList<UserInfo>();
                    }
                    for (PhoneContact phoneContact : phoneContacts) {
                        phoneContact.setIsload(true);
                    }

                    // For each returned user, the inner loop attaches it to the first contact
                    // whose number is exactly equal, then breaks. If two contacts share a number,
                    // only the earlier one gets the user. If two users share a number, the later
                    // user overwrites the earlier one on that contact. Matching is by exact
                    // string, so 123 4 does not match 1234.
                    for (UserInfo userInfo : userInfos) {
                        for (PhoneContact phoneContact : phoneContacts) {
                            if (userInfo.getMobilePhone() != null && userInfo.getMobilePhone().equals(phoneContact.getPhoneNumber())) {
                                phoneContact.setUserInfo(userInfo);
                                break;
                            }
                        }
                    }

                    listener.onGetPhoneContactsListener();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String data) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>() {
                    }.getType();
                    ArrayList<UserInfo> userInfos = gson.fromJson(data, type);
                    if (userInfos == null) {
                        userInfos = new ArrayList<UserInfo>();
                    }
                    for (PhoneContact phoneContact : phoneContacts) {
                        phoneContact.setIsload(true);
                    }

                    for (UserInfo userInfo : userInfos) {
                        for (PhoneContact phoneContact : phoneContacts) {
                            if (userInfo.getMobilePhone() != null && userInfo.getMobilePhone().equals(phoneContact.getPhoneNumber())) {
                                phoneContact.setUserInfo(userInfo);
                                break;
                            }
                        }
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // No data is passed on; the listener reads the updated phoneContacts list it
                    // supplied.
                    listener.onGetPhoneContactsListener();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the rows is reported here before any onStart, because
            // the service call is never reached.
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }
}
