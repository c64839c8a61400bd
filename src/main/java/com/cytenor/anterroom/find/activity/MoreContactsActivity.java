package com.cytenor.anterroom.find.activity;

public class MoreContactsActivity {
}
