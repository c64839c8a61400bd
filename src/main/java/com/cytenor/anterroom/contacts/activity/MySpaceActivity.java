/*
 * Shows a list of spaces by placing a NewSpaceFragment into group_container when the screen is
 * created. The add icon opens ProjectSearchActivity with "search" set to "space", and the
 * attention text opens DesignSpaceActivity.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.NewSpaceFragment;

public class MySpaceActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView tv_attention_space;
    private ImageView img_add;
    private NewSpaceFragment groupFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_space);
        setupView();
        setupClick();
    }

    private void setupClick() {
        tv_attention_space.setOnClickListener(this);
        img_add.setOnClickListener(this);
    }

    private void setupView() {
        img_add = (ImageView)findViewById(R.id.img_add);
        tv_attention_space = (TextView)findViewById(R.id.tv_attention_space);
        groupFragment = new NewSpaceFragment();
        // Each onCreate builds a new fragment and replaces whatever the container holds, so only
        // this one remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.group_container,groupFragment).commit();
    }

    /**
     * Overrides the base class's back handler so that it only closes this screen.
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_add:
                Intent intent = new Intent(MySpaceActivity.this,ProjectSearchActivity.class);
                intent.putExtra("search","space");
                startActivity(intent);
                break;
            case R.id.tv_attention_space:
                Intent intent1 = new Intent(MySpaceActivity.this, DesignSpaceActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
