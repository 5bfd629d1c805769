/*
 * Top bar for the search screens. It inflates back, cancel, search-person and search-box views and
 * shows only the SearchItem kinds passed to showItemTypes. Taps on those views go back to the
 * presenter as the matching items. Every change in the search box sends the full query to the
 * presenter, and getMenuName reports the SearchMode chosen in newInstance.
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
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.SearchPresenter.MenuView;
import com.dorlarel.application.framework.presenter.SearchPresenter.Screen;
import com.dorlarel.application.framework.presenter.SearchPresenter.SearchItem;
import com.dorlarel.application.presentation.base.BaseSearchMenuFragment;
import com.dorlarel.application.presentation.util.ToastHelper;
import com.github.johnpersano.supertoasts.util.Style;

import java.util.HashMap;
import java.util.Map;

public class SearchTopMenuFragment extends BaseSearchMenuFragment
        implements View.OnClickListener,MenuView {
    //region definition
    static final Map<String, Integer> toastMessages = new HashMap<>();
    /**
     * The search box counts as an item here, so it can be shown, hidden and tapped in the same way
     * as the buttons.
     */
    static final Map<SearchItem, Integer> menuButtons = new HashMap<>();

    static {

        menuButtons.put(SearchItem.BACK, R.id.imgbtn_back);
        menuButtons.put(SearchItem.SEARCH_PERSON, R.id.btn_search_person);
        menuButtons.put(SearchItem.CANCEL, R.id.imgbtn_cancel);
        menuButtons.put(SearchItem.SEARCH_BOX, R.id.et_search_box);
    }

    /**
     * Reverse of menuButtons. showItemTypes fills it and nothing clears it. A view tapped before
     * its item was shown maps to null.
     */
    private Map<Integer, SearchItem> menuActions = new HashMap<>();

    /**
     * The mode is stored by enum name. getMenuName returns that string and defaults to
     * SELECT_CATEGORY.
     */
    public static SearchTopMenuFragment newInstance(SearchMode mode) {
        Bundle args = new Bundle();

        // mode must not be null, because name() is called on it at once.
        args.putString("key_search_mode", mode.name());

        SearchTopMenuFragment fragment = new SearchTopMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ImageButton backButton;
    ImageButton cancelButton;
    Button searchPersonButton;
    EditText searchBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_top_menu, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);

        searchPersonButton = (Button) rootView.findViewById(R.id.btn_search_person);
        searchPersonButton.setOnClickListener(this);

        cancelButton = (ImageButton) rootView.findViewById(R.id.imgbtn_cancel);
        cancelButton.setOnClickListener(this);

        searchBox = (EditText) rootView.findViewById(R.id.et_search_box);
        // The search box takes both clicks, handled as SEARCH_BOX in onClick, and text changes,
        // sent as queries.
        searchBox.setOnClickListener(this);
        searchBox.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasPresenter()) {
                    // Sends the whole box text, empty text included, on every change.
                    getPresenter().onQuery(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return rootView;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {

        // Taps are dropped while no presenter is attached.
        if (!hasPresenter()) {
            return;
        }

        switch (view.getId()) {
            case R.id.imgbtn_cancel:
            case R.id.imgbtn_back:
            case R.id.btn_search_person:
            case R.id.et_search_box:
                // All four views share the same lookup. Each item comes from the most recent
                // showItemTypes call.
                getPresenter().onItemClick(menuActions.get(view.getId()));
                break;


            default:
                break;


        }

    }
    //endregion


    private void resetMenu() {
        for (Integer buttonId : menuButtons.values()) {
            // Ids are looked up in the whole activity rather than only this fragment's view. The
            // first view with each id in the activity is the one changed.
            View btm = getActivity().findViewById(buttonId);
            btm.setVisibility(View.GONE);
            btm.setSelected(false);
        }
    }

    @Override
    public String getMenuName() {
        return getArguments().getString("key_search_mode", SearchMode.SELECT_CATEGORY.name());
    }

    @Override
    public void showItemTypes(SearchItem[] items) {
        // Hides every known view first, so only the items passed now stay visible. For example,
        // [BACK, SEARCH_BOX] leaves imgbtn_back and et_search_box shown, with cancel and
        // search-person hidden.
        resetMenu();
        for (SearchItem item : items) {

            Integer menuId = menuButtons.get(item);

            // An item that is not in menuButtons gives a null id, which throws when unboxed.
            View btm = getActivity().findViewById(menuId);
            btm.setVisibility(View.VISIBLE);
            menuActions.put(menuId, item);
        }
    }

    @Override
    public Screen getScreen() {
        return Screen.SEARCH_TOP_MENU;
    }

    //region Toaster

    /**
     * Shows error toast to users
     *
     * @param error API ERROR
     */
    @Override
    public void showError(ApiError error) {
        // Only PUBLISH_ERROR is turned into a toast here, with the error message used as the key
        // into toastMessages. Every other code goes to the base class.
        if (error.code.equals(ApiError.ErrorType.PUBLISH_ERROR)) {
            String reason = error.message;
            getToaster().showResource(toastMessages.get(reason), Style.getStyle(Style.ORANGE));
        } else {
            super.showError(error);
        }
    }

    private ToastHelper toaster;

    /**
     * Built on first use, once getActivity returns an activity, and reused for later toasts.
     */
    ToastHelper getToaster() {
        if (toaster == null) {
            toaster = new ToastHelper(getActivity());
        }


        return toaster;
    }

    /**
     * Constants are saved in arguments by name, so renaming one changes the stored string that
     * getMenuName returns.
     */
    public enum SearchMode {
        SELECT_CATEGORY,
        SEARCH_PEOPLE,
        BY_CATEGORY
    }

    //endregion
}
