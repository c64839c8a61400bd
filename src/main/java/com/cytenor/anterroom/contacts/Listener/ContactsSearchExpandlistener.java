package com.cytenor.anterroom.contacts.Listener;

/**
 * Told when a group of the contacts search list is expanded or collapsed.
 */
public interface ContactsSearchExpandlistener {
    boolean onOpenListener(int groupPositon);

    boolean onCloseListener(int groupPositon);
}
