/*
 * Stand-in for the header/footer interface of the CanRefresh library (com.canyinghao:canrefresh),
 * which no package registry here serves: onReset(), onPrepare() (a pull starts), onRelease()
 * (refreshing or loading), onComplete(), onPositionChange(float) (pull progress, 1.0 = far enough
 * to trigger).
 */
package com.canyinghao.canrefresh;

public interface CanRefresh {

    void onReset();

    void onPrepare();

    void onRelease();

    void onComplete();

    void onPositionChange(float progress);

    void setIsHeaderOrFooter(boolean isHeader);
}
