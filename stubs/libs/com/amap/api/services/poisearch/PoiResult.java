/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. One page of a place search.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }

    /**
     * The very query object the search was made with.
     */
    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /**
     * Cities with matches, given when a keyword search found nothing in the asked city.
     */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
