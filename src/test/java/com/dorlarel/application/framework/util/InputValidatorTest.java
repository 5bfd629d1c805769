/*
 * Pins down what InputValidator's static checks accept and reject for phone numbers, captchas and
 * passwords, with the boundary lengths on both sides, empty input and null.
 */
package com.dorlarel.application.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void acceptsAndRejects() {
        // mobile numbers (also what isValid / isValidUsername answer): 11 digits starting with 1
        assertTrue(InputValidator.isMobileNumber("13800138000"));
        assertTrue(InputValidator.isValidUsername("19912345678"));
        assertTrue(InputValidator.isValid("15000000000"));
        assertFalse(InputValidator.isMobileNumber("23800138000"));
        // One digit short here; one digit over on the next line.
        assertFalse(InputValidator.isMobileNumber("1380013800"));
        assertFalse(InputValidator.isMobileNumber("138001380001"));
        // The right length, but with a letter in it.
        assertFalse(InputValidator.isValidUsername("1380013800a"));
        // The empty string is rejected.
        assertFalse(InputValidator.isValid(""));
        assertFalse(InputValidator.isMobileNumber(null));
        // captchas: 4 to 6 digits
        assertTrue(InputValidator.isValidCaptcha("1234"));
        assertTrue(InputValidator.isValidCaptcha("123456"));
        assertFalse(InputValidator.isValidCaptcha("123"));
        assertFalse(InputValidator.isValidCaptcha("1234567"));
        assertFalse(InputValidator.isValidCaptcha("12a4"));
        // passwords: 6 to 20 characters, 0 when valid
        assertEquals(0, InputValidator.validatePassword("secret"));
        assertEquals(0, InputValidator.validatePassword("abcdefghij0123456789"));
        // validatePassword returns 1 when a password is too short and 2 when it is too long: five
        // characters give 1, twenty-one give 2.
        assertEquals(1, InputValidator.validatePassword("five5"));
        assertEquals(2, InputValidator.validatePassword("abcdefghij01234567890"));
        // Null counts as too short and gives 1 instead of throwing.
        assertEquals(1, InputValidator.validatePassword(null));
    }
}
