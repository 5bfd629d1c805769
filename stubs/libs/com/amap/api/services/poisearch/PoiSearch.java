/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. The place search looks through the
 * stand-in's places data file (com.amap.api.services.Places): places whose name, address or type
 * contains the keyword (an empty keyword matches all), of the query's category (type) if one is
 * given, and either in the query's city (name, city code or adcode; empty = anywhere) or, when a
 * bound is set, within its radius of its centre (nearest first if it sorts by distance). Pages are
 * numbered from 0. A keyword search that finds nothing in its city lists the other cities with
 * matches as suggestions. A query with no keyword, category or bound is refused with
 * CODE_AMAP_CLIENT_INVALID_PARAMETER and a null result. The listener hears the result on the main
 * looper, asynchronously like the real client.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result;
        final int code;
        if (isEmpty(query.keyword) && isEmpty(query.category) && bound == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            result = search(query, bound);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        final OnPoiSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, code);
                }
            }
        });
    }

    private static PoiResult search(Query query, final SearchBound bound) {
        List<Places.Place> found = new ArrayList<Places.Place>();
        for (Places.Place place : Places.all()) {
            if (!place.matches(query.keyword) || !place.ofType(query.category)) continue;
            if (bound != null) {
                if (place.distanceTo(bound.center.getLatitude(), bound.center.getLongitude())
                        > bound.radius) continue;
            } else if (!place.inCity(query.city)) {
                continue;
            }
            found.add(place);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<Places.Place>() {
                @Override
                public int compare(Places.Place a, Places.Place b) {
                    return Double.compare(
                            a.distanceTo(bound.center.getLatitude(), bound.center.getLongitude()),
                            b.distanceTo(bound.center.getLatitude(), bound.center.getLongitude()));
                }
            });
        }

        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = query.pageNum * query.pageSize;
        for (int i = Math.max(0, from); i < found.size() && i < from + query.pageSize; i++) {
            Places.Place place = found.get(i);
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude),
                    place.name, place.address);
            item.setAdName(place.district);
            page.add(item);
        }

        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (found.isEmpty() && bound == null && !isEmpty(query.keyword) && !isEmpty(query.city)) {
            Map<String, List<Places.Place>> byCity = new LinkedHashMap<String, List<Places.Place>>();
            for (Places.Place place : Places.all()) {
                if (place.matches(query.keyword) && place.ofType(query.category)) {
                    if (!byCity.containsKey(place.city)) {
                        byCity.put(place.city, new ArrayList<Places.Place>());
                    }
                    byCity.get(place.city).add(place);
                }
            }
            for (List<Places.Place> places : byCity.values()) {
                Places.Place first = places.get(0);
                suggestions.add(new SuggestionCity(first.city, first.cityCode, first.cityAdCode));
            }
        }
        return new PoiResult(query, page, suggestions);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
