package com.cytenor.anterroom.communicate.activity;

public class LiveActivity {
}
