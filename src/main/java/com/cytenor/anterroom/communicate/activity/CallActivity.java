package com.cytenor.anterroom.communicate.activity;

public class CallActivity {
}
