/*
 * Launch screen that only supplies activity_launch as its layout and otherwise uses BaseActivity's
 * behaviour unchanged.
 */
package com.dorlarel.application.presentation.activity;

import android.os.Bundle;

import com.dorlarel.application.R;
import com.dorlarel.application.presentation.base.BaseActivity;

public class LaunchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }
}
