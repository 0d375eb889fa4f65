/*
 * Holds fixed version and contact strings as public static constants.
 */
package com.ld.sdk.account.api;

public class LdApiConfig {
    public static final String VERSION_CODE = "2300";
    public static final String VERSION_NAME = "当前版本: V2.3.0";

    public static final String QQ = "QQ群：100000000";
}
