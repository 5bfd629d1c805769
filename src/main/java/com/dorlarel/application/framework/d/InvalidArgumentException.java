package com.dorlarel.application.framework.d;

/**
 * Common leaf-Exception for invalid arguments.
 */
public class InvalidArgumentException extends IllegalArgumentException {
}
