package com.dorlarel.application.framework.e;

/**
 * Gives access to a held item.
 */
public interface Holder<T> {
  /**
   * SelfHolder subclasses return themselves here.
   */
  T get();
}
