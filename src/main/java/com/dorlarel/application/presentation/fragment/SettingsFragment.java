/*
 * Settings screen for one user, whose id travels in the arguments bundle. onCreateView inflates
 * the layout, wires each control to onClick, and creates an AMap location client if none exists
 * yet; onClick turns taps into presenter calls. The city lookup runs in two steps: the city button
 * asks the presenter, and startCityLookup, part of the DetailTarget contract, starts the client.
 * The first location callback then passes the city from a successful fix to presenter.saveCity and
 * stops the client. setPerson fills the nickname, bio and city fields.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.DetailTarget;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.UserCenterPresenterFragment;

public class SettingsFragment extends UserCenterPresenterFragment implements View.OnClickListener, DetailTarget {

    ViewGroup nickNameContainer;
    TextView nickNameView;
    Button avatarButton;
    ViewGroup bioContainer;
    TextView bioView;
    Button cityButton;
    TextView cityView;
    Button resetPasswordButton;
    Button clearCacheButton;
    Button splitSlotButton;
    CheckBox autoStartOnWifiCheckBox;
    Button logOutButton;

    /**
     * A null id is rejected; the id is stored under "user_id", which getPersonId reads back.
     */
    public static SettingsFragment newInstance(final String userId) {

        Preconditions.checkNotNull(userId, "userId cannot be null");

        final Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);

        final SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Created once, in onCreateView, and released in onDestroy; later recreations of the view
     * reuse the same client.
     */
    public AMapLocationClient locationClient = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        nickNameContainer = (ViewGroup)view.findViewById(R.id.ly_nick_name_container);
        nickNameContainer.setOnClickListener(this);
        nickNameView = (TextView)view.findViewById(R.id.et_nick_name);

        avatarButton = (Button) view.findViewById(R.id.btn_avatar);
        avatarButton.setOnClickListener(this);

        bioContainer = (ViewGroup)view.findViewById(R.id.ly_bio_container);
        bioContainer.setOnClickListener(this);
        bioView = (TextView)view.findViewById(R.id.et_bio);

        cityButton = (Button)view.findViewById(R.id.btn_city);
        cityButton.setOnClickListener(this);
        cityView = (TextView)view.findViewById(R.id.tv_city);

        resetPasswordButton = (Button)view.findViewById(R.id.btn_reset_password);
        resetPasswordButton.setOnClickListener(this);

        clearCacheButton = (Button)view.findViewById(R.id.btn_clear_cache);
        clearCacheButton.setOnClickListener(this);

        splitSlotButton = (Button)view.findViewById(R.id.btn_split_slot);
        splitSlotButton.setOnClickListener(this);

        autoStartOnWifiCheckBox = (CheckBox)view.findViewById(R.id.cb_auto_start_on_wifi);

        logOutButton = (Button)view.findViewById(R.id.btn_log_out);
        logOutButton.setOnClickListener(this);

        // The null check stops a second onCreateView, after the view has been torn down, from
        // replacing a client that already has a listener.
        if (locationClient == null) initLocation();

        return view;
    }
    /**
     * Called from onCreateView, when getActivity() is available to build the client; the listener
     * and options are attached before any startLocation call.
     */
    void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        locationClient.setLocationListener(createLocationListener());
        locationClient.setLocationOption(createLocationOption());
    }

    /**
     * High-accuracy mode with address lookup, so the result carries a city name. Updates are
     * continuous, every 2000 ms, though the listener stops the client after its first callback.
     * Mock locations are refused.
     */
    private AMapLocationClientOption createLocationOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        return option;
    }

    private AMapLocationListener createLocationListener(){
        return new AMapLocationListener(){

            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location) {
                    // An error code of 0 marks a successful fix; the city is forwarded only while
                    // a presenter is attached.
                    if(location.getErrorCode() == 0){
                        if(hasPresenter()){
                            getPresenter().saveCity(location.getCity());
                        }
                    } else {
                        Log.e("AmapError","location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
                // Stopping on every callback, whether success, error or null, makes each
                // startLocation yield a single result despite the continuous mode set in
                // createLocationOption.
                locationClient.stopLocation();
            }
        };
    }


    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every case, including reset password, is ignored while no presenter is attached.
        if(hasPresenter()){
            switch (v.getId()) {
                case R.id.ly_nick_name_container:
                    getPresenter().openChangeNickname();
                    break;
                case R.id.btn_avatar:
                    getPresenter().openChangeAvatar();
                    break;
                case R.id.ly_bio_container:
                    getPresenter().openChangeBio();
                    break;
                case R.id.btn_city:
                    // The presenter drives the lookup; location starts only when startCityLookup
                    // below is called.
                    getPresenter().startCityLookup();
                    break;
                case R.id.btn_reset_password:
                    // Reset password is routed through the activity's ViewContract, not the presenter.
                    if(getViewContract() != null){
                        getViewContract().openAccount(true);
                    }
                    break;

                case R.id.btn_clear_cache:
                    getPresenter().clearCache();
                    break;
                case R.id.btn_split_slot:
                    getPresenter().openSpitSlot();
                    break;
                case R.id.btn_log_out:
                    getPresenter().logout();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public PageType getPageType() {return PageType.USER_SETTINGS;}

    @Override
    public String getPersonId() {
        // Relies on the bundle set by newInstance; a fragment built without it has no arguments to
        // read.
        return getArguments().getString("user_id");
    }

    @Override
    public void setPerson(User user) {
        bindUser(user);
    }

    @Override
    public void startCityLookup() {
        // Uses the client made in onCreateView; the city arrives later through the listener, not
        // as a return value.
        locationClient.startLocation();
    }


    /**
     * A null user leaves the fields as they were; the city is shown as given, with no label around
     * it.
     */
    private void bindUser(User user) {
        if (user != null) {
            nickNameView.setText(user.getNickname());
            bioView.setText(user.getBio());
            cityView.setText(user.getCity());
        }

    }

    @Override
    public void onDestroy(){
        // The location client is released before the base fragment finishes its own teardown.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
