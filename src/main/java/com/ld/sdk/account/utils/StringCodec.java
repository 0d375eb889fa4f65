/*
 * Converts text to Base64 of its UTF-8 bytes and back; encode maps null to empty text.
 */
package com.ld.sdk.account.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 用户信息文件的编码：UTF-8 文本的 Base64
 */
public class StringCodec {

    /**
     * 空列表（toJson 给出 null）编码为空文本，读回即没有用户
     */
    public String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String decode(String text) {
        // java.util.Base64 throws IllegalArgumentException on text that is not valid Base64.
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
