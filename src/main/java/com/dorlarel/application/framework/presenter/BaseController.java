/*
 * Guards a one-time init/deinit cycle: Preconditions.checkState rejects init() when already
 * initialized and deinit() when not, so calls must alternate, starting with init(). The flag is
 * set before onInit() and cleared after onDeinit(), and the attached ViewContract is kept for
 * subclasses.
 */
package com.dorlarel.application.framework.presenter;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.util.Preconditions;

/**
 * Base class for controllers with an init/deinit lifecycle and an attached display.
 */
abstract class BaseController {

  private boolean initialized;
  private ViewContract display;

  /**
   * called from init()
   */
  protected void onInit() { }

  /**
   * called from deinit()
   */
  protected void onDeinit() { }

  protected void setDisplay(ViewContract display) {
    this.display = display;
  }

  protected final ViewContract getDisplay() {
    return this.display;
  }

  public final void init() {
    Preconditions.checkState(!initialized, "Already inited");

    initialized = true;
    onInit();
  }

  public final void deinit() {
    Preconditions.checkState(initialized, "Not inited");

    onDeinit();
    initialized = false;
  }

  public final boolean isInitialized() {
    return initialized;
  }
}
