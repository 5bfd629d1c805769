/*
 * Stand-in for the load-more listener of the CanRefresh library (com.canyinghao:canrefresh),
 * which no package registry here serves; the app's code calls it under this obfuscated name.
 * a() = load more.
 */
package com.canyinghao.canrefresh;

public interface b_2 {

    void a();
}
