package com.dorlarel.application.presentation.activity;

import android.os.Bundle;

import com.dorlarel.application.R;
import com.dorlarel.application.presentation.base.BaseActivity;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the launch layout explicitly after the base class has been created.
        setContentView(R.layout.activity_launch);
    }
}
