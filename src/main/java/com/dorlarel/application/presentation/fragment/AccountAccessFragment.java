/*
 * Presenter-backed fragment that shows the account access layout and advances the sign-up flow
 * when its register button is tapped, by calling the presenter's onNext.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter.BaseItem;
import com.dorlarel.application.presentation.base.PresenterFragment;

public class AccountAccessFragment extends PresenterFragment implements View.OnClickListener, BaseItem {

    private Button registerButton;

    /**
     * Takes no arguments, so no bundle is set.
     */
    public static AccountAccessFragment newInstance (){

        return new AccountAccessFragment();
    }

    @Override
    public View onCreateView (
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_access, container, false);

        registerButton = (Button) view.findViewById(R.id.btn_register);
        // The fragment itself is the listener; onClick dispatches on the view id.
        registerButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean isLoadingEnabled () {

        return false;
    }

    @Override
    public void onClick(View v) {

        // Taps that arrive while no presenter is attached are dropped, so the flow does not
        // advance.
        if(hasPresenter()){

            switch (v.getId()) {
                case R.id.btn_register:
                    getPresenter().onNext();
                    break;
            }
        }
    }
}
