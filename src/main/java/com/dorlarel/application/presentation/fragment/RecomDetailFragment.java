/*
 * Shows one recommendation in display-only form, using the detail layout of its base class.
 * newInstance stores the id in the arguments, and getRecomId returns it. The presenter hands the
 * loaded recommendation to setRecommendation, which fills in the title, description, media, place
 * and index through base-class helpers. onViewCreated turns off the editing controls after the
 * base setup has run.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.RecomDetailView;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.BaseRecomDetailFragment;
import com.dorlarel.application.presentation.util.MapHelper;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.enumerations.ContentTypeEnum;

public class RecomDetailFragment extends BaseRecomDetailFragment implements View.OnClickListener
        , RecomDetailView {

    public static RecomDetailFragment newInstance(String recomId) {
        Preconditions.checkNotNull(recomId, "recomId cannot be null");
        Bundle args = new Bundle();
        args.putString("recom_id", recomId);
        RecomDetailFragment fragment = new RecomDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These run after super.onViewCreated, so the display-only settings are applied last. Edit
        // areas are hidden, the title and description are not editable, the index control is
        // disabled and the title container is shown.
        setContentEditVisible(false);
        setLocationEditVisible(false);
        setDescriptionEditing(false);
        setRecomIndexEnabled(false);
        setTitleEditing(false);
        setTitleContainerVisible(true);
    }

    @Override
    protected void onMapClicked(LatLng latLng) {
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (hasPresenter()) {
            switch (v.getId()) {

                default:
                    break;
            }

        }

    }

    @Override
    public ContentPage getPage() {
        return ContentPage.RECOM_DETAIL;
    }

    @Override
    public String getRecomId() {
        return getArguments().getString("recom_id");
    }


    @Override
    public void setRecommendation(Recommendation recom) {
        bindRecomInfo(recom);
    }


    private void bindRecomInfo(Recommendation info) {
        if (info != null) {
            setTitle(info.getTitle());
            // The briefing fills the description area.
            setDescription(info.getBriefing());

            bindContent(info.getCover());
            bindLocation(info.getPlace());

            showRecomIndex(info.getRecmdIndex());
        }
    }


    private void bindContent(Recommendation.Cover contentInfo) {
        if (contentInfo != null && contentInfo.contentType != null) {
            ContentBodyEntity body = contentInfo.body;
            ContentBodyEntity cover = contentInfo.cover;
            ContentTypeEnum contentType = contentInfo.contentType;

            // A missing body or cover entity gives a null URL; the media is still shown.
            String bodyUrl = body == null ? null : body.url;
            String coverUrl = cover == null ? null : cover.url;
            // A cover without a content type shows nothing, since a switch on a null enum throws.
            switch (contentType) {
                case PICTURE:
                    // Pictures use only the body URL. Videos pass the cover URL first and the body
                    // URL second. Any other content type leaves the media area unchanged.
                    showImage(bodyUrl);
                    break;
                case VIDEO:
                    showVideo(coverUrl, bodyUrl);
                    break;
                default:
                    break;
            }
        }
    }


    private void bindLocation(Recommendation.Place place) {
        if (place != null) {
            // MapHelper converts the place's geoLoc, which is then shown with the store name. With
            // no place, the location is left unset.
            showLocation(MapHelper.toLatLng(place.geoLoc), place.storeName);
        }
    }


    private void showRecomIndex(int recomIndex) {
        checkRecomIndex(recomIndex);
    }

}
