/*
 * Reports itself as the RECOM_MAKE_WORK page with no recommendation id, reports loading as
 * disabled and ignores map clicks. Recommendation data is split into title, description, cover,
 * place and index, and each part is drawn by its own helper. A null cover or place shows the
 * matching picker instead. Results from the media picker and the POI search come back through
 * onActivityResult, routed by request code 2 or 3.
 */
package com.dorlarel.application.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.RecomEditView;
import com.dorlarel.application.presentation.base.BaseRecomDetailFragment;
import com.dorlarel.application.presentation.util.MapHelper;

import java.util.ArrayList;
import java.util.List;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.enumerations.ContentTypeEnum;
import dorlarel.mediapicker.bean.Media;

/**
 * Screen for making a new recommendation. Every edit control is turned on when the view is
 * created, and a Recommendation passed to setRecommendation fills the fields.
 */
public class RecomMakeWorkFragment extends BaseRecomDetailFragment
        implements View.OnClickListener, RecomEditView {
    //region View Definition

    public static final String TAG = RecomMakeWorkFragment.class.getSimpleName();

    /**
     * Sets no arguments. getRecomId returns null instead of reading any, so none are needed.
     */
    public static RecomMakeWorkFragment newInstance() {
        return new RecomMakeWorkFragment();
    }

    @Override
    protected void onMapClicked(LatLng latLng) {

    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }
    //endregion

    //region Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the base class finishes its own setup before these editor toggles
        // are applied.
        super.onViewCreated(view, savedInstanceState);

        setContentEditVisible(true);
        setLocationEditVisible(true);

        setTitleEditing(true);
        setDescriptionEditing(true);

        setRecomIndexEnabled(true);

        setTitleContainerVisible(true);
    }

//endregion

    //region Create recommendation

    @Override
    public ContentPage getPage() {
        return ContentPage.RECOM_MAKE_WORK;
    }

    @Override
    public String getRecomId() {
        // Returns null because this page has no stored id, and newInstance puts no arguments in to
        // read one from.
        return null;
    }

    @Override
    public void setRecommendation(Recommendation recom) {
        showRecomData(recom);
    }

    private void showRecomData(Recommendation recom){
        // A null recommendation changes nothing, so the fields and pickers keep their current
        // state.
        if (recom != null) {
            // Title
            setTitle(recom.getTitle());

            // Description
            setDescription(recom.getBriefing());

            // Content
            showContentBody(recom.getCover());

            // Location
            showPlace(recom.getPlace());

            // Show recommendation index
            showRecomIndex(recom.getRecmdIndex());

        }
    }

    private void showContentBody(Recommendation.Cover cover) {
        // With no cover the content picker is shown. With a cover the picker is hidden, and the
        // body or thumbnail is drawn according to contentType.
        if (cover == null) {
            setPickContentVisible(true);
        } else {
            setPickContentVisible(false);
            ContentBodyEntity bodyEntity = cover.body;
            ContentBodyEntity thumbnailEntity = cover.cover;
            ContentTypeEnum contentType = cover.contentType;
            // A missing entity yields an empty url instead of a null dereference. An entity that
            // is present passes its own url field as it is.
            String bodyUrl = bodyEntity == null ? "" : bodyEntity.url;
            String thumbnailUrl = thumbnailEntity == null ? "" : thumbnailEntity.url;

            // A null contentType, or any type other than PICTURE and VIDEO, draws nothing even
            // though the picker is already hidden. PICTURE passes the body url. VIDEO passes the
            // thumbnail url first and the body url second.
            if (contentType != null) {
                switch (contentType) {
                    case PICTURE:
                        showImage(bodyUrl);
                        break;
                    case VIDEO:
                        showVideoCover(thumbnailUrl, bodyUrl);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A null place brings back the location picker. Otherwise the place's location is converted
     * with MapHelper.toLatLng.
     */
    private void showPlace(Recommendation.Place place) {
        if (place == null) {
            setPickLocationVisible(true);
        } else {
            setPickLocationVisible(false);
            showLocation(MapHelper.toLatLng(place.geoLoc), place.storeName);
        }
    }

    /**
     * An index of 0 counts as unset and checks nothing.
     */
    private void showRecomIndex(int index) {
        if (index != 0) {
            checkRecomIndex(index);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. Only request codes 2 and 3 are handled here, and
        // only with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // picture selection result
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The list stored under "select_result" may be null. handleSelectedResult checks
                // for null and for an empty list.
                ArrayList<Media> selectResult = data.getParcelableArrayListExtra("select_result");

                handleSelectedResult(selectResult);
            }

        // POI search result
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen POI arrives as a Parcelable under "poi_search".
                PoiItem poiItem = data.getParcelableExtra("poi_search");
                handlePoiResult(poiItem);
            }
        }
    }

    private void handlePoiResult(PoiItem poiItem) {
    }

    private void handleSelectedResult(List<Media> selectResult) {
        if (selectResult != null && selectResult.size() > 0) {
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no presenter is attached.
        if (!hasPresenter()) {
            return;
        }

        switch (view.getId()) {
            default:
                break;
        }
    }
    //endregion



}
