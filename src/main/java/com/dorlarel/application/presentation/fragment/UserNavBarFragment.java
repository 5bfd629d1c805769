/*
 * Shows the sign-up flow's navigation controls and tells the sign-up flow presenter which step a
 * tapped control stands for. The static buttonIdMap ties each FlowStep to a view id.
 * setStepsVisible hides every mapped control, shows the ones for the given steps, and records the
 * reverse id-to-step mapping in buttonTypes. onClick reads buttonTypes to pick the step it passes
 * to onStepSelected. Control lookups in setStepsVisible go through the activity, so the fragment
 * must be attached and its layout must be in the activity's view tree.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter.ButtonsItem;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter.FlowStep;
import com.dorlarel.application.presentation.base.PresenterFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation bar fragment with back, next and login buttons and the user agreement link.
 * Use the {@link com.dorlarel.application.presentation.fragment.UserNavBarFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class UserNavBarFragment extends PresenterFragment implements View.OnClickListener, ButtonsItem {

    ImageButton backButton;
    TextView userAgreementView;
    ImageButton nextButton;
    Button loginButton;

    /**
     * Holds one entry for each of the four controls. setStepsVisible unboxes the looked-up id, so
     * every step passed in needs an entry here.
     */
    final static Map<FlowStep, Integer> buttonIdMap = new HashMap();

    static {
        buttonIdMap.put(FlowStep.BACK, R.id.imgbtn_back);
        buttonIdMap.put(FlowStep.USER_AGREEMENT, R.id.tv_user_agreement);
        buttonIdMap.put(FlowStep.NEXT, R.id.imgbtn_next);
        buttonIdMap.put(FlowStep.LOGIN, R.id.btn_login);
    }

    public UserNavBarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment {@link com.dorlarel.application.presentation.fragment.UserNavBarFragment}.
     */
    public static UserNavBarFragment newInstance() {
        UserNavBarFragment fragment = new UserNavBarFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_nav_bar, container, false);

        backButton = (ImageButton) root.findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);
        userAgreementView = (TextView) root.findViewById(R.id.tv_user_agreement);
        // LinkMovementMethod makes links inside the agreement text respond to touches. No click
        // listener is set on this view.
        userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        nextButton = (ImageButton) root.findViewById(R.id.imgbtn_next);
        nextButton.setOnClickListener(this);
        loginButton = (Button) root.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        return root;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch(v.getId()){
                case R.id.imgbtn_back:
                case R.id.tv_user_agreement:
                case R.id.imgbtn_next:
                case R.id.btn_login:
                    // buttonTypes is filled only by setStepsVisible, so a tap maps to a step only
                    // for controls that have been shown through it.
                    getPresenter().onStepSelected(buttonTypes.get(v.getId()));
                    break;
                default: break; // do nothing
            }

        }
    }

    /**
     * Reverse of buttonIdMap, covering the steps shown so far. Entries are added per instance and
     * stay when the controls are hidden again.
     */
    private Map<Integer, FlowStep> buttonTypes = new HashMap<>();

    private void resetButtonVisibility(){
        for(Integer buttonId: buttonIdMap.values()){
            View buttonView = getActivity().findViewById(buttonId);
            switch (buttonId){
                case R.id.imgbtn_back:
                case R.id.tv_user_agreement:
                    // Back and agreement become INVISIBLE and keep their space in the layout,
                    // while next and login become GONE and give up theirs.
                    buttonView.setVisibility(View.INVISIBLE);
                    break;
                default: buttonView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Set the visible steps.
     *
     * @param steps to be updated.
     */
    @Override
    public void setStepsVisible(FlowStep[] steps) {

        // first hide all
        resetButtonVisibility();
        // then make visible the needed.
        for(FlowStep step : steps){
            // Example: steps {BACK, NEXT} leave back and next visible, agreement invisible and
            // login gone, and map those two ids to BACK and NEXT.
            int buttonId = buttonIdMap.get(step);
            View buttonView = getActivity().findViewById(buttonId);
            buttonView.setVisibility(View.VISIBLE);
            buttonTypes.put(buttonId, step);
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        // Only toggles the enabled state. Whether the next button is shown is left to
        // setStepsVisible.
        nextButton.setEnabled(enabled);
    }

}
