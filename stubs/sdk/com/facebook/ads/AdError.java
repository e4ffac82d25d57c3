package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdError: every load in these stand-ins fails
 * with NO_FILL.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
