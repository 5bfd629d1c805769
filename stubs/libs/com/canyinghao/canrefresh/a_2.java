/*
 * Stand-in for the header/footer interface of the CanRefresh library (com.canyinghao:canrefresh),
 * which no package registry here serves. The app's code calls it under these obfuscated names, so
 * the stand-in keeps them: a() reset, b() prepare (a pull starts), c() release (refreshing or
 * loading), d() complete, a(float) pull progress (1.0 = far enough to trigger).
 */
package com.canyinghao.canrefresh;

public interface a_2 {

    void a();

    void b();

    void c();

    void d();

    void a(float progress);

    void setIsHeaderOrFooter(boolean isHeader);
}
