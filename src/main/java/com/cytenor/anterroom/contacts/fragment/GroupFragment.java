package com.cytenor.anterroom.contacts.fragment;

public class GroupFragment {
}
