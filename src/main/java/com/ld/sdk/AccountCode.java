package com.ld.sdk;

/**
 * Result codes that the SDK reports to its listeners.
 */
public enum AccountCode {
    SUCCESS(1000);

    private final int code;

    AccountCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
