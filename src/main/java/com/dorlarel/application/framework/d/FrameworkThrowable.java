/*
 * Declares a bare Throwable subclass with no fields or constructors of its own.
 */
package com.dorlarel.application.framework.d;

public class FrameworkThrowable extends Throwable {
}
