/*
 * Registration form for username, password and captcha. Every change to the three fields is sent
 * to the presenter as full text, and the captcha button submits the username. The presenter
 * answers through the RetryItem calls, which set the username, enable the captcha button, drive
 * the countdown label and move focus to the username field. Listeners and clicks do nothing while
 * no presenter is attached.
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
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter.RetryItem;
import com.dorlarel.application.presentation.base.PresenterFragment;

import java.util.Locale;

public class RegisterAccessFragment extends PresenterFragment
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
        // Reports the whole current text after each change, empty text included. beforeTextChanged
        // and afterTextChanged are left empty.
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasPresenter()) {
                    getPresenter().onUsernameChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        // Follows the same pattern as the username field: the full password text goes to
        // onPasswordChanged on each change.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasPresenter()) {
                    getPresenter().onPasswordChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clicks reach onClick, which submits the username text, not the captcha field.
        captchaButton = (Button) rootView.findViewById(R.id.btn_get_captcha);
        captchaButton.setOnClickListener(this);

        captchaInput = (EditText) rootView.findViewById(R.id.et_captcha);
        // The typed code goes to onCodeChanged on each change, the same way as the other fields.
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (hasPresenter()) {
                    getPresenter().onCodeChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Only filled and activated through setCountdownSeconds and setCountdownActive.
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
        // the watchers, which find no presenter: super.onPause has detached this page.
        passwordInput.setText("");
        captchaInput.setText("");
    }

    @Override
    public boolean isLoadingEnabled() {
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
                    // Submits only the username as it currently stands in the field. The password
                    // and captcha reach the presenter through their watchers instead.
                    getPresenter().onSubmit(usernameInput.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUsername(String username) {
        // Setting the text also fires the watcher, so onUsernameChanged runs with this value.
        usernameInput.setText(username);
    }

    @Override
    public void setCaptchaButtonEnabled(boolean enable) {
        captchaButton.setEnabled(enable);
    }

    @Override
    public void setCountdownSeconds(int second) {
        // Zero-padded to at least two digits with a trailing s, formatted in the default locale.
        // For example, 5 gives "05s", 60 gives "60s", and 120 gives "120s" because the width is
        // only a minimum.
        String countDownLabel = String.format(Locale.getDefault(), "%02ds", second);
        countDownView.setText(countDownLabel);
    }

    @Override
    public void setCountdownActive(boolean value) {
        // Sets the view's activated state, not its visibility or text. The text stays as last set.
        countDownView.setActivated(value);
    }

    @Override
    public void showInvalid() {
        // Only moves focus to the username field. No error text is shown here.
        usernameInput.requestFocus();
    }

    @Override
    public void focusUsernameField() {
        usernameInput.requestFocus();
    }

    //endregion
}
