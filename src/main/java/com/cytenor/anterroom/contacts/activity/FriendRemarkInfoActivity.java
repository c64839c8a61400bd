package com.cytenor.anterroom.contacts.activity;

public class FriendRemarkInfoActivity {
}
