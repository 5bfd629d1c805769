/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. One input tip.
 */
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String district;

    Tip(String name, String district) {
        this.name = name;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    /**
     * City and district, e.g. "Beijing Chaoyang District".
     */
    public String getDistrict() {
        return district;
    }
}
