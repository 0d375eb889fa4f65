/*
 * Checks client rules without a server. It covers the order in which AccountValidator reports bad
 * input and how ApiResult.parse treats a null body, non-JSON and a body without a code. It also
 * checks that LoginResultHandler retries once on a 4005 answer and then takes the data of a
 * successful one.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.*;

import com.ld.sdk.account.api.result.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the client. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void validatorOrderAndMessages() {
        // An empty code is reported first, even though the phone number "13" is malformed too.
        assertEquals("验证码不能为空", AccountValidator.validatePhoneCodeArgs("13", "", ""));
        assertEquals("手机号格式错误", AccountValidator.validatePhoneAndCode("13", "1"));
        assertEquals("账号或密码不能为空", AccountValidator.validateAccountAndPassword("a", null));
        assertFalse(AccountValidator.checkPasswordsMatch(RuntimeEnvironment.getApplication(), "", "a", "b"));
    }

    @Test
    public void brokenAnswers() {
        for (String body : new String[]{null, "<html>", "{\"msg\":\"x\"}"}) {
            ApiResult r = ApiResult.parse(body);
            assertNotEquals(0, r.code);
            assertFalse(r.msg.isEmpty());
        }
        assertEquals(0, ApiResult.parse("{\"code\":0}").data.length());
    }

    @Test
    public void reportRetriedOnce() {
        int[] retries = {0};
        AccountClient client = new AccountClient() {
            @Override
            void retryRequest() {
                retries[0]++;
            }
        };
        LoginResultHandler handler = new LoginResultHandler(client);
        // Across the null body and the 4005 answer, exactly one retry is expected.
        handler.handleResult(null);
        handler.handleResult("{\"code\":4005,\"msg\":\"x\"}");
        assertEquals(1, retries[0]);
        assertFalse(client.retried);
        handler.handleResult("{\"code\":0,\"data\":{\"a\":1}}");
        assertEquals(1, client.resultData.optInt("a"));
    }
}
