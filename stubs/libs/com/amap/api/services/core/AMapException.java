/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), whose real jar asks the
 * vendor's servers with a key, which can't be had here. The result codes the search callbacks report.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
