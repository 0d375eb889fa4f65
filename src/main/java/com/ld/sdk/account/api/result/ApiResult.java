package com.ld.sdk.account.api.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答 {"code":0,"msg":"…","data":{…}}，code 0 为成功
 */
public class ApiResult {
    public int code;
    public String msg;
    public JSONObject data;

    /**
     * A null body (the request failed) or one that is not such an answer gives code -1.
     */
    public static ApiResult parse(String body) {
        ApiResult r = new ApiResult();
        r.code = -1;
        r.data = new JSONObject();
        if (body == null) {
            r.msg = "网络连接失败，请稍后重试";
            return r;
        }
        try {
            JSONObject json = new JSONObject(body);
            r.code = json.getInt("code");
            r.msg = json.optString("msg");
            if (json.optJSONObject("data") != null) {
                r.data = json.getJSONObject("data");
            }
        } catch (JSONException e) {
            r.code = -1;
            r.msg = "服务器数据异常";
        }
        return r;
    }
}
