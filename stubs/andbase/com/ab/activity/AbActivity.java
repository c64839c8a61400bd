package com.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Stands in for AndBase's AbActivity (AndBase is served by no registry): the FragmentActivity the
 * app's screens are built on. It keeps the Application in abApplication (set in onCreate) for use
 * as a long-lived Context, and back(View), the handler of the layouts' back buttons, closes the
 * screen.
 */
public class AbActivity extends FragmentActivity {

    protected Application abApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        abApplication = getApplication();
    }

    public void back(View view) {
        finish();
    }
}
