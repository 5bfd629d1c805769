/*
 * Login form in which the username and password fields forward every edit to the sign-up flow
 * presenter, and two buttons move the flow forward or back. The presenter reaches the view through
 * setUsername and showInvalid. The password field is emptied on each pause.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter;
import com.dorlarel.application.presentation.base.PresenterFragment;

/**
 * 登录界面
 */

public class LoginFragment extends PresenterFragment implements View.OnClickListener,
        SignUpFlowPresenter.ErrorableItem {


    /**
     * Set in onCreateView. onPause and the presenter callbacks use them, so they need the view to
     * exist.
     */
    Button registerButton;
    Button forgetPasswordButton;

    EditText usernameInput;
    EditText passwordInput;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_access, container, false);

        usernameInput = (EditText) v.findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is sent on every change. Edits made while no presenter is
                // attached are not reported.
                if (hasPresenter()) getPresenter().onUsernameChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput = (EditText) v.findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passwords are forwarded the same way, one full-text update per change.
                if (hasPresenter()) getPresenter().onPasswordChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //注册按钮
        registerButton = (Button) v.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        //忘记密码按钮
        forgetPasswordButton = (Button) v.findViewById(R.id.btn_forget_password);
        forgetPasswordButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The password field is cleared on every pause. setText also fires the watcher above, but
        // the presenter has dropped this page in super.onPause, so it hears nothing.
        super.onPause();
        //关闭时清空密码框文字
        passwordInput.setText("");
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                //注册按钮
                case R.id.btn_register:
                    // The register button advances the flow with onNext and passes no field
                    // values. An attached presenter received them through the watchers.
                    if (hasPresenter()) getPresenter().onNext();
                    break;

                //忘记密码按钮
                case R.id.btn_forget_password:
                    // The forget-password button maps to onBack in the flow.
                    if (hasPresenter()) getPresenter().onBack();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void setUsername(String username) {
        // setText fires the username watcher, so an attached presenter also gets onUsernameChanged
        // with this value.
        usernameInput.setText(username);
    }

    @Override
    public void showInvalid() {
        // Focus moves to the username field. No message is shown here.
        usernameInput.requestFocus();
    }
}
