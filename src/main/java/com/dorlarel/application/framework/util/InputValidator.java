/*
 * Stateless static checks that return a verdict without throwing and treat null as invalid.
 */
package com.dorlarel.application.framework.util;

/**
 * Checks of what a user types before it is sent: a mobile number is 11 digits starting with 1
 * (sent with country code 86), a captcha 4 to 6 digits, a password 6 to 20 characters.
 */
public class InputValidator {

    public static boolean isMobileNumber(String number) {
        // String.matches must match the whole string, so 11 digits followed by a trailing space
        // fail.
        return number != null && number.matches("1\\d{10}");
    }

    public static boolean isValid(String username) {
        return isMobileNumber(username);
    }

    public static boolean isValidUsername(String username) {
        return isMobileNumber(username);
    }

    public static boolean isValidCaptcha(String captcha) {
        return captcha != null && captcha.matches("\\d{4,6}");
    }

    /**
     * Returns 0 for a valid password, 1 when it is too short and 2 when it is too long.
     */
    public static int validatePassword(String password) {
        if (password == null || password.length() < 6) {
            return 1;
        }
        // Length counts UTF-16 units: 20 characters give 0 and 21 give 2.
        return password.length() > 20 ? 2 : 0;
    }
}
