/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. A city where a keyword search that
 * found nothing in the asked city has matches.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;
    private final String cityCode;
    private final String adCode;

    public SuggestionCity(String cityName, String cityCode, String adCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
