/*
 * Outcome of one speech-to-text job: either an error message for the user or the recognised text.
 * Exactly one of the two fields is set.
 */
package com.selrodor.app;

public class TranscodeResult {
    public final String error;
    public final String text;

    public TranscodeResult(String error, String text) {
        this.error = error;
        this.text = text;
    }

    public static TranscodeResult error(String message) {
        return new TranscodeResult(message, null);
    }

    public static TranscodeResult success(String text) {
        return new TranscodeResult(null, text);
    }
}
