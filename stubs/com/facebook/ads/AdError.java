/*
 * Stand-in for the Facebook Audience Network SDK's error (ad services are not rebuilt here): a message.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
