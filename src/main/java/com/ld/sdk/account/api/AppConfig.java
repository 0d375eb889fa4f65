/*
 * A lazily created singleton whose only method returns a fixed relative path to an older user
 * information properties file.
 */
package com.ld.sdk.account.api;

/**
 * SDK 配置
 */
public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 旧版用户信息文件（相对于SD卡根目录）
     */
    public String getUserFilePath() {
        return "/ldsdk/ld_user_info.properties";
    }
}
