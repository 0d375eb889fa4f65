/*
 * Pins AccountValidator's messages for names, ID numbers and phones, where an empty string means
 * valid, and checkNickname's accept or reject answer.
 */
package com.ld.sdk.account.api;

import static com.ld.sdk.account.api.AccountValidator.*;
import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountValidatorTest {

    @Test
    public void realNameAndId() {
        String id = "11010519491231002X";
        assertEquals("", validateRealNameAndId(id, "张三"));
        // A 15-digit number is accepted too, and so is a name with one middle dot between two
        // parts.
        assertEquals("", validateRealNameAndId("110105491231002", "阿卜·杜拉"));
        assertEquals("姓名格式错误", validateRealNameAndId(id, "张"));
        assertEquals("姓名格式错误", validateRealNameAndId(id, "Tom"));
        assertEquals("姓名格式错误", validateRealNameAndId(id, "阿·卜·杜"));
        assertEquals("身份证号码不能为空", validateRealNameAndId("", "张三"));
        // Identical to the valid number except for the last character.
        assertEquals("身份证校验码错误", validateRealNameAndId("110105194912310021", "张三"));
        // The date digits give 1949-02-30.
        assertEquals("身份证生日无效", validateRealNameAndId("11010519490230002X", "张三"));
        // A 15-digit number with month 13 is expected to get the 18-digit length message, not the
        // birthday one.
        assertEquals("身份证号码长度应该为18位", validateRealNameAndId("110105491331002", "张三"));
    }

    @Test
    public void phoneAndNickname() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", validatePhone("13800138000"));
        assertEquals("手机号不能为空", validatePhone(""));
        assertEquals("手机号格式错误", validatePhone("23800138000"));
        assertEquals("手机号格式错误", validatePhone("1380013800"));
        assertTrue(checkNickname(ctx, "玩家_01"));
        assertFalse(checkNickname(ctx, ""));
        assertFalse(checkNickname(ctx, "a b"));
        assertFalse(checkNickname(ctx, "a/b"));
        // A surrogate pair, one character outside the Basic Multilingual Plane, is rejected.
        assertFalse(checkNickname(ctx, "玩家\uD83D\uDE00"));
    }
}
