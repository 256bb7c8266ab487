package com.zennora.open.config;

/**
 * A pushed config without a signature, or whose signature does not match its content.
 */
public class SignException extends Exception {
    public SignException() {
        super("config sign invalid");
    }
}
