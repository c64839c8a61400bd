/*
 * Sends either one phone contact or a list of them, with the GlobalData user's token and id, to a
 * PhoneContactsModelImpl. The listener has two callbacks, one carrying a single PhoneContact and
 * one with no argument. They map to the view's two onGetPhoneContactsSuccess overloads, and the
 * model chooses which one it calls.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.model.PhoneContactsModel;
import com.cytenor.anterroom.contacts.model.PhoneContactsModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Asks the server which phone book numbers belong to registered users.
 */
public class PhoneContactsPresenter extends BasePresenter implements OnGetPhoneContactsListener {
    private PhoneContactsView phoneContactsView;
    private PhoneContactsModel phoneContactsModel;

    public PhoneContactsPresenter(PhoneContactsView phoneContactsView) {
        super(phoneContactsView);
        this.phoneContactsView = phoneContactsView;
        this.phoneContactsModel = new PhoneContactsModelImpl();
    }

    public void getPhoneContactsByPhone(PhoneContact phoneContact) {
        phoneContactsModel.getPhoneContactsByPhone(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                phoneContact, this);
    }

    public void getPhoneContactsByPhones(ArrayList<PhoneContact> phoneContacts) {
        // The list goes to the model unchanged; the presenter makes one request for it, not one
        // per contact.
        phoneContactsModel.getPhoneContactsByPhones(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                phoneContacts, this);
    }

    @Override
    public void onGetPhoneContactsListener(PhoneContact phoneContact) {
        // The contact the model returns is passed to the view as is.
        phoneContactsView.onGetPhoneContactsSuccess(phoneContact);
    }

    @Override
    public void onGetPhoneContactsListener() {
        // Carries no data; the view gets only a signal.
        phoneContactsView.onGetPhoneContactsSuccess();
    }
}
