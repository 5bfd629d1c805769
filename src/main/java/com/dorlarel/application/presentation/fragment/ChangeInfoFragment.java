package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.EditableTarget;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;

/**
 * Internal change info fragment providing basic task:
 * - Fill some text contents.
 *
 * Subclasses configure the text input, e.g. its hint and input filters.
 */
public abstract class ChangeInfoFragment extends UserCenterPresenterFragment implements View.OnClickListener, EditableTarget{

    ImageButton checkButton;
    EditText infoInput;

    public ChangeInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_info, container, false);

        checkButton = (ImageButton) root.findViewById(R.id.imgbtn_check);
        checkButton.setOnClickListener(this);
        infoInput = (EditText) root.findViewById(R.id.et_info);
        // EditText.setText also fires this watcher. A value pushed in through setText is therefore
        // reported back through validateText as well.
        infoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && hasPresenter()) {
                    getPresenter().validateText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached and before the view is returned. Subclass hints and
        // filters are in place before any user input.
        configureInput(infoInput);
        return root;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {
                case R.id.imgbtn_check:
                    // Sends the text as it stands when tapped, so it matches the last value passed
                    // to validateText.
                    getPresenter().submitText(infoInput.getText().toString());
                    break;
                default:
                    break; // do nothing
            }
        }
    }

    @Override
    public void setText(String value) {
        setInfoText(value);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        checkButton.setEnabled(enabled);
    }

    private void setInfoText(String text){
        infoInput.setText(text);
    }

    /**
     * Called once per onCreateView while the fragment is attached, so resource lookups such as
     * getString work here.
     */
    abstract void configureInput(EditText input);
}
