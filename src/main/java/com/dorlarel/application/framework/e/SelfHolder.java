package com.dorlarel.application.framework.e;

public abstract class SelfHolder<T> implements Holder<T> {
  /**
   * The cast holds only when T is the subclass itself, as in Category extends
   * SelfHolder<Category>.
   */
  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // the holder is its own held item
    return (T) this;
  }
}
