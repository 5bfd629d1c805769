/*
 * Edit page for one user's SPIT_SLOT text, built on ChangeInfoFragment. newInstance stores the
 * required user id, and getPersonId reads it back. configureInput turns the shared input into a
 * start-aligned, multi-line box with its own hint.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.EditableTarget;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.util.Preconditions;

public class SpitSlotFragment extends ChangeInfoFragment
        implements View.OnClickListener,EditableTarget {

    public static SpitSlotFragment newInstance(String uid) {
        // A null uid fails here, when the fragment is created, rather than later in getPersonId.
        Preconditions.checkNotNull(uid,"userId cannot be null");

        Bundle args = new Bundle();
        args.putString("user_id", uid);
        SpitSlotFragment fragment = new SpitSlotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PageType getPageType() {
        return PageType.SPIT_SLOT;
    }

    @Override
    public String getPersonId() {
        return getArguments().getString("user_id");
    }

    @Override
    void configureInput(EditText input) {
        input.setHint(getString(R.string.label_hint_spit_slot));
        input.setGravity(Gravity.START);
        // Turning off single-line mode and allowing up to 100 lines lets long text wrap onto new
        // lines instead of staying on one line.
        input.setSingleLine(false);
        input.setMaxLines(100);
    }
}
