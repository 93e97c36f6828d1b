// Stand-in for the Intercom SDK's survey.model.SurveyCustomization (see io/intercom/android/sdk/Intercom.java):
// a survey's background and button colors as hex strings. The four-argument constructor is the one
// Kotlin generates for defaults (a bit set in mask means "use the default"), which the code calls.
package io.intercom.android.sdk.survey.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SurveyCustomization {
    private final String backgroundColor;
    private final String buttonColor;

    public SurveyCustomization(String backgroundColor, String buttonColor) {
        this.backgroundColor = backgroundColor;
        this.buttonColor = buttonColor;
    }

    public SurveyCustomization(String backgroundColor, String buttonColor, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "#FFFFFF" : backgroundColor, (mask & 2) != 0 ? "#000000" : buttonColor);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }
}
