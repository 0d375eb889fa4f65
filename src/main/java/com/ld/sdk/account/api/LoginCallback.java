/*
 * Parses the login answer. On failure only the login listener hears, with the server's code and
 * message. On success, onLogin stores the session before any notice callback runs, and the login
 * listener is called last with 1000 and the new session.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.api.result.ApiResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.NoticeInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.UserNoticeInfo;
import com.ld.sdk.account.listener.NoticeListener;

import org.json.JSONObject;

/**
 * 登录的应答：成功时保存会话，并把公告、用户公告和消息列表交给 NoticeListener
 */
class LoginCallback implements ResultCallback {
    final LoginRequestListener request;

    LoginCallback(LoginRequestListener request) {
        this.request = request;
    }

    @Override
    public void handleResult(String result) {
        ApiResult r = ApiResult.parse(result);
        // The nonzero server code is passed on unchanged. Only success is translated to 1000.
        if (r.code != 0) {
            request.loginListener.callback(r.code, r.msg, null);
            return;
        }
        AccountInfo info = request.accountInfo;
        Session session = request.owner.onLogin(r.data, info.password, info.loginWay, info.loginInfo);
        NoticeListener notice = request.noticeListener;
        // A login without a notice listener, such as the one fastRegister makes, skips all notice
        // parsing.
        if (notice != null) {
            JSONObject n = r.data.optJSONObject("notice");
            if (n != null) {
                NoticeInfo noticeInfo = new NoticeInfo();
                noticeInfo.title = n.optString("title");
                noticeInfo.content = n.optString("content");
                notice.callback(noticeInfo);
            }
            JSONObject u = r.data.optJSONObject("userNotice");
            if (u != null) {
                UserNoticeInfo userNotice = new UserNoticeInfo();
                userNotice.title = u.optString("title");
                userNotice.content = u.optString("content");
                notice.callUserNotice(userNotice);
            }
            // The message list is parsed only when the listener asks for it.
            if (notice.isMsgDialog()) {
                notice.requestMsgList(AccountClient.messages(r.data, "msgList"));
            }
        }
        request.loginListener.callback(1000, r.msg, session);
    }
}
