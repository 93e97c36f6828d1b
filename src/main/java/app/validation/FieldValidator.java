/*
 * Decides whether a view holds sensitive input. isSensitiveInput accepts only TextViews and
 * returns true as soon as one of six checks matches, tried in this order: password, a digit string
 * that passes the Luhn check, person-name type, postal-address type, phone type, then email. Each
 * check first asks SafeCall whether it is disabled and passes any Throwable to
 * SafeCall.handleError; in both cases it answers false.
 */
package app.validation;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import app.safety.SafeCall;

import kotlin.text.CharsKt;
import kotlin.text.Regex;

public final class FieldValidator {

    public static final FieldValidator INSTANCE = new FieldValidator();

    public FieldValidator() {
    }

    public static boolean isSensitiveInput(View isLuhnValid) {
        if (SafeCall.isDisabled(FieldValidator.class)) {
            return false;
        }
        try {

            // Any view that is not a TextView is reported as not sensitive.
            if (isLuhnValid instanceof TextView) {

                if (isPasswordInput((TextView) isLuhnValid) || isLuhnValid(
                        (TextView) isLuhnValid) || isNumerPassword((TextView) isLuhnValid) || isAlphaNumericPassword((TextView) isLuhnValid) || isNumeric(
                        (TextView) isLuhnValid) ||
                        /* check for email field */
                        isEmail((TextView) isLuhnValid)) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.class);
        }
        return false;
    }

    private static boolean isEmail(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            // The input type must be exactly equal to this value, so a type that carries other
            // bits as well does not match here and falls through to the text check.
            if ((tv.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                return true;
            } else {
                String strFrom = DelayedUiTask.readText(tv);
                // Null or empty text counts as not an email; otherwise the whole text must match
                // the EMAIL_ADDRESS pattern from Android's Patterns class.
                if (strFrom != null && strFrom.length() != 0) {
                    return Patterns.EMAIL_ADDRESS.matcher(strFrom)
                            .matches();
                }
                return false;
            }
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
            return false;
        }
    }

    private static boolean isNumeric(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            // True only when the whole input type equals TYPE_CLASS_PHONE.
            return (tv.getInputType() == InputType.TYPE_CLASS_PHONE);
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
            return false;
        }
    }

    private static boolean isNumerPassword(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            // True only when the input type is exactly the person-name variation.
            return (tv.getInputType() == InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
            return false;
        }
    }

    private static boolean isAlphaNumericPassword(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            return (tv.getInputType() == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
            return false;
        }
    }

    private static boolean isPasswordInput(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            // Matches when the input type is exactly the password variation, or when the view
            // masks its text with a PasswordTransformationMethod.
            if (tv.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                return true;
            }
            if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                return true;
            }
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
            return false;
        }
        return false;
    }

    private static boolean isLuhnValid(final TextView tv) {
        if (SafeCall.isDisabled(FieldValidator.INSTANCE)) {
            return false;
        }
        try {
            String text = DelayedUiTask.readText(tv);

            String prettyPrint = new Regex("\\s").f(
                    text, "");
            int length = prettyPrint.length();
            // Only strings of 12 to 19 characters after Regex.f are tested; any other length
            // returns false.
            if ((length >= 12) && (length <= 19)) {
                int sum = 0;
                boolean doubleDigit = false;

                // Walks from the rightmost character and doubles every second digit, starting with
                // the second from the right; any non-digit ends the check with false.
                for (int i = length - 1; i >= 0;
                     --i) {
                    char digitChar =
                            prettyPrint.charAt(i);
                    if (!Character.isDigit(digitChar)) {
                        return false;
                    }
                    int digit = CharsKt.digitToInt(digitChar);
                    if (doubleDigit) {
                        digit *= 2;
                        // This adds the two digits of the doubled value: 7 doubles to 14, and 14 %
                        // 10 + 1 gives 5.
                        if (digit > 9) {
                            digit = (digit % 10) + 1;
                        }
                    }
                    sum += digit;
                    doubleDigit = !doubleDigit;
                }
                // The number is valid when the total is a multiple of 10, so a sum of 60 passes
                // and 61 fails.
                return (sum % 10 == 0);
            }
        } catch (Throwable throwable) {
            SafeCall.handleError(throwable, FieldValidator.INSTANCE);
        }
        return false;
    }

}
