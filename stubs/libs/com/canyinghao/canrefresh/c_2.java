/*
 * Stand-in for the refresh listener of the CanRefresh library (com.canyinghao:canrefresh), which
 * no package registry here serves; the app's code calls it under this obfuscated name.
 * a() = refresh.
 */
package com.canyinghao.canrefresh;

public interface c_2 {

    void a();
}
