/*
 * Runtime-retained, documented qualifier that selects one particular binding where several share a
 * type.
 */
package com.dorlarel.application.presentation.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ForCaptchaIssueSuccessDialog {
}
