/*
 * Runtime-retained qualifier; a binding and an injection point both marked with it are matched,
 * apart from unmarked bindings of the same type.
 */
package com.dorlarel.application.framework.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface GeneralPurpose {

}
