/*
 * Edits the bio text. It reuses the input, check button and presenter wiring of
 * ChangeInfoFragment, and supplies only the CHANGE_BIO page type, the person id from its
 * arguments, and the bio hint with a 20-character limit.
 */
package com.dorlarel.application.presentation.fragment;

import static com.dorlarel.application.framework.util.Preconditions.checkNotNull;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.EditableTarget;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;

/**
 * Internal fragment providing basic task:
 * - Fill a bio description text.
 */
public class ChangeBioFragment extends ChangeInfoFragment implements View.OnClickListener, EditableTarget{

    /**
     * A null id fails checkNotNull. The id is kept under "user_id", the key getPersonId reads.
     */
    public static ChangeBioFragment newInstance(String userId) {
        checkNotNull(userId, "userId cannot be null");
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        ChangeBioFragment fragment = new ChangeBioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ChangeBioFragment() {

    }

    @Override
    public PageType getPageType() {
        return PageType.CHANGE_BIO;
    }


    @Override
    public String getPersonId() {
        return getArguments().getString("user_id");
    }

    @Override
    void configureInput(EditText input) {
        input.setHint(getString(R.string.label_hint_change_bio));
        // LengthFilter caps input at 20 characters, text set through setText included. setFilters
        // replaces any filters the layout had already put on the input.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
    }
}
