package com.cytenor.anterroom.contacts.Listener;

/**
 * A selectable member row was tapped.
 */
public interface SelectAddMemberListener {
    void SelectAddMemberListener(int position);
}
