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
import com.dorlarel.application.framework.presenter.RegisterPresenter.RetryItem;
import com.dorlarel.application.presentation.base.BaseRegisterFragment;

import java.util.Locale;

/**
 * Registration step. Username, password and captcha are each sent to the presenter on every
 * change.
 */
public class RegisterAccessFragment extends BaseRegisterFragment
        implements View.OnClickListener,RetryItem {
    //region View Definition
    public static RegisterAccessFragment newInstance() {
        return new RegisterAccessFragment();
    }


    EditText usernameInput;
    EditText passwordInput;
    Button captchaButton;
    EditText captchaInput;

    TextView countDownView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_access, container, false);


        usernameInput = (EditText) rootView.findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (hasPresenter()) {
                    // Runs on each change and passes the whole current text, not just the edit.
                    getPresenter().checkUsername(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (hasPresenter()) {
                    getPresenter().checkPassword(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        captchaButton = (Button) rootView.findViewById(R.id.btn_get_captcha);
        captchaButton.setOnClickListener(this);

        captchaInput = (EditText) rootView.findViewById(R.id.et_captcha);
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (hasPresenter()) {
                    getPresenter().checkCaptcha(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        countDownView = (TextView) rootView.findViewById(R.id.tv_count_down);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Password and captcha are cleared on pause, but the username is kept. setText also fires
        // the watchers, so an attached presenter then gets empty values.
        passwordInput.setText("");
        captchaInput.setText("");
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }
    //endregion

    //region Action control

    @Override
    public void onClick(View view) {
        if (!hasPresenter()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_get_captcha:
                if (hasPresenter()) {
                    // Requests a captcha for whatever the username field holds at click time.
                    getPresenter().requestCaptcha(usernameInput.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUsername(String username) {
        // Setting the text also fires the watcher, so checkUsername runs with this value.
        usernameInput.setText(username);
    }

    @Override
    public void setCaptchaEnabled(boolean enable) {
        captchaButton.setEnabled(enable);
    }

    @Override
    public void setCountdownSeconds(int second) {
        // Zero-padded to at least two digits: 5 gives "05s", 42 gives "42s", 120 gives "120s".
        String countDownLabel = String.format(Locale.getDefault(), "%02ds", second);
        countDownView.setText(countDownLabel);
    }

    @Override
    public void setCountdownActivated(boolean value) {
        countDownView.setActivated(value);
    }

    @Override
    public void focusUsername() {
        // Does the same as focusUsernameField.
        usernameInput.requestFocus();
    }

    @Override
    public void focusUsernameField() {
        usernameInput.requestFocus();
    }

    //endregion
}
