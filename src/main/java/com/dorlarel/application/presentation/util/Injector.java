/*
 * Single-method contract for injecting dependencies into whatever object is passed in.
 */
package com.dorlarel.application.presentation.util;

public interface Injector {
    void inject(Object object);
}
