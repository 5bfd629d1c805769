/*
 * Collects a username, a new password and a verification code, and forwards every edit of each
 * field to the sign-up flow presenter as the field's full current text. The captcha button submits
 * the typed username to the presenter. The presenter then drives the screen through
 * setCaptchaButtonEnabled, setCountdownSeconds and setCountdownActive. Whether the screen resets a
 * password is fixed at creation in the arguments and read back through isResetMode.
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
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.PresenterFragment;

import java.util.Locale;

public class ForgetPasswordFragment extends PresenterFragment implements View.OnClickListener
        , SignUpFlowPresenter.ConditionalItem {

    /**
     * The mode is stored in the arguments under "reset_mode" and read back by isResetMode(). The
     * fragment must be created here, or getArguments() is null there.
     */
    public static ForgetPasswordFragment newInstance(boolean isResetPasswordMode) {
        Preconditions.checkNotNull(isResetPasswordMode, "isResetPasswordMode cannot be null");
        Bundle args = new Bundle();
        args.putBoolean("reset_mode", isResetPasswordMode);

        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Assigned in onCreateView. The presenter callbacks below dereference them, so they need the
     * view to exist.
     */
    EditText usernameInput;
    EditText passwordInput;
    Button captchaButton;
    EditText captchaInput;
    TextView countDownView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forget_password_access, container, false);

        usernameInput = (EditText) v.findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends the whole field text, not just the edited range. When no
                // presenter is attached, the edit is not reported.
                if(hasPresenter()) getPresenter().onUsernameChanged(s.toString()); }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //新密码
        passwordInput = (EditText) v.findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(hasPresenter()) getPresenter().onPasswordChanged(s.toString()); }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //获取验证码 按钮
        captchaButton = (Button)v.findViewById(R.id.btn_get_captcha);
        captchaButton.setOnClickListener(this);

        //验证码
        captchaInput = (EditText) v.findViewById(R.id.et_captcha);
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(hasPresenter()) getPresenter().onCodeChanged(s.toString()); }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //倒计时字段
        countDownView = (TextView) v.findViewById(R.id.tv_count_down);

        return v;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                case R.id.btn_get_captcha:
                    // Only the username is sent here. The password and code reach the presenter
                    // through their watchers.
                    if (hasPresenter()) getPresenter().onSubmit(usernameInput.getText().toString());
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void setUsername(String username) {
        // setText fires the username watcher, so an attached presenter also receives
        // onUsernameChanged with this value.
        usernameInput.setText(username);
    }

    @Override
    public void setCaptchaButtonEnabled(boolean enabled) {
        captchaButton.setEnabled(enabled);

    }

    @Override
    public void setCountdownSeconds(int countdownSeconds) {

        // Pads to two digits and adds an "s" suffix: 5 becomes "05s" and 120 becomes "120s".
        String countDown = String.format(Locale.getDefault(),"%02ds", countdownSeconds);

        countDownView.setText(countDown);
    }

    @Override
    public void setCountdownActive(boolean enabled) {
        // Changes only the activated state. The text set by setCountdownSeconds is left as it is.
        countDownView.setActivated(enabled);
    }

    @Override
    public void showInvalid() {
        // Focus moves to the username field. No error text is set here.
        usernameInput.requestFocus();
    }

    @Override
    public boolean isResetMode() {
        // Reads the flag stored by newInstance. getBoolean gives false when the key is absent.
        return getArguments().getBoolean("reset_mode");
    }
}
