package com.dorlarel.application.presentation.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Memberless marker annotation, retained at runtime and shown in Javadoc.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ForPasswordOrUsernameIncorrectDialog {
}
