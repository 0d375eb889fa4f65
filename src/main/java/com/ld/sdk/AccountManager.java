/*
 * Process-wide entry point that forwards account work to one IAccountApi, an AccountApiImpl
 * created with the singleton. init wraps the caller's listener so it can record success before
 * passing the result on. login may first show a VerifyImageDialog when the init result asks for
 * it. login, setLoginResult and verifyLogin each hand the api a NoticeListener that stores the
 * latest notice, user notice and message list in fields read back through getters. setLoginResult
 * reports to a callback set earlier with setLoginCallback, and onLoginResult clears that callback
 * and remaps the code for the listener set with setLoginListener.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.IAccountApi;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.NoticeInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.UserNoticeInfo;
import com.ld.sdk.account.listener.AccountListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.stackview.VerifyImageDialog;

import java.util.List;

public class AccountManager {
	private static AccountManager instance;
	
	public void setActivity(Activity activity){
        this.activity=activity;
    }
    public Activity getActivity(){
        return this.activity;
    }
    private Activity activity;
	
	/**
	 * Lazily creates the shared instance; the method lock stops two first callers from each
	 * building one, so callers of getInstance share one api and one set of cached fields.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	private IAccountApi api = new AccountApiImpl();

	public void init(Context context, InitInfo accInfo, RequestListener listener) {
		// The anonymous listener marks the manager as inited only when the code equals
		// AccountCode.SUCCESS, then forwards code and message unchanged; a null caller listener is
		// tolerated.
		api.init(context, accInfo, new RequestListener() {
			@Override
			public void callback(int code, String msg) {
				if (code == AccountCode.SUCCESS.getCode()) {
					inited = true;
				}
				if (listener != null) {
					listener.callback(code, msg);
				}
			}
		});
	}

	/**
	 * The three fields below are overwritten by whichever of login, setLoginResult or verifyLogin
	 * last got a notice callback, and stay null until one arrives.
	 */
	boolean inited = false;
	UserNoticeInfo userNotice;
	NoticeInfo notice;
	List<AccountMsgInfo> msgList;
	public void login(Activity activity, AccountInfo accInfo, LoginListener listener) {
		// getInitResult is called twice and may be null before init completes; in that case, or
		// when verifyimg is anything but 1, login goes ahead without the image check.
		if (null != getInitResult() && 1 == getInitResult().verifyimg) {
			// When the dialog reports back, its values are written into the caller's own
			// AccountInfo, so that same object reaches doLogin with mid and websockettoken filled.
			new VerifyImageDialog(activity, (mid, websocketUrl, isOpenToken) -> {
				accInfo.mid = mid;
				accInfo.websockettoken = websocketUrl;
				doLogin(accInfo, listener);
			});
		} else {
			doLogin(accInfo, listener);
		}
	}

	private void doLogin(AccountInfo accInfo, LoginListener listener) {
		api.login(accInfo, new LoginListener() {
			@Override
			public void callback(int code, String msg, Session session) {
				if (listener != null) {
					listener.callback(code, msg, session);
				}
			}
		}, new NoticeListener() {
			// Returns true for every login path in this class; what the flag changes is decided by
			// the api.
			@Override
			public boolean isMsgDialog() {
				return true;
			}

			@Override
			public void callback(NoticeInfo info) {
				notice = info;
			}

			@Override
			public void callUserNotice(UserNoticeInfo userNoticeInfo) {
				userNotice = userNoticeInfo;
			}

			@Override
			public void requestMsgList(List<AccountMsgInfo> list) {
				msgList = list;
			}
		});
	}

	public void setLoginResult(String token, AccountInfo accInfo) {
		api.setLoginResult(token, accInfo, new LoginListener() {
			@Override
			public void callback(int code, String msg, Session session) {
				// Reports to loginCallback rather than a per-call listener, so setLoginCallback
				// must be called first; onLoginResult sets that field back to null.
				if (loginCallback != null) {
					loginCallback.callback(code, msg, session);
				}
			}
		}, new NoticeListener() {
			@Override
			public boolean isMsgDialog() {
				return true;
			}

			@Override
			public void callback(NoticeInfo info) {
				notice = info;
			}

			@Override
			public void callUserNotice(UserNoticeInfo userNoticeInfo) {
				userNotice = userNoticeInfo;
			}

			@Override
			public void requestMsgList(List<AccountMsgInfo> list) {
				msgList = list;
			}
		});
	}

	public void verifyLogin(AccountInfo info, LoginListener listener) {
		// The caller's LoginListener goes to the api unwrapped, so unlike doLogin nothing here
		// guards it against null.
		api.verifyLogin(info, listener, new NoticeListener() {
			@Override
			public boolean isMsgDialog() {
				return true;
			}

			@Override
			public void callback(NoticeInfo info) {
				notice = info;
			}

			@Override
			public void callUserNotice(UserNoticeInfo userNoticeInfo) {
				userNotice = userNoticeInfo;
			}

			@Override
			public void requestMsgList(List<AccountMsgInfo> list) {
				// 消息列表
				msgList = list;
			}
		});
	}

	private LoginListener loginListener;

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	LoginListener loginCallback;
	public void setLoginCallback(LoginListener callback) {
		loginCallback = callback;
	}
	// 1000 与 3002 回调 0，其余大于 1000 的回调 1，其它原样回调
	public void onLoginResult(int code, String msg, Session session) {
		// Cleared before notifying, so a later setLoginResult reply reaches no callback until
		// setLoginCallback is called again.
		loginCallback = null;
		if (loginListener != null) {
			// The equality test comes first because 3002 is also above 1000: code 3002 yields 0,
			// 1500 yields 1 and 200 yields 200.
			if (code == 1000 || code == 3002) {
				loginListener.callback(0, msg, session);
			} else if(code > 1000){
				loginListener.callback(1, msg, session);
			}else{
				loginListener.callback(code, msg, session);
			}

		}
	}

	public NoticeInfo getNotice() {
		return notice;
	}

	public UserNoticeInfo getUserNotice() {
		return userNotice;
	}

	public List<AccountMsgInfo> getMsgList() {
		return msgList;
	}

	public void logoutPage(int type) {
		api.logoutPage(type);
	}


	public void accountReg(AccountInfo info, RequestListener listener) {
		api.accountReg(info, listener);
	}

	public void phoneReg(AccountInfo info, RequestListener listener) {
		api.phoneReg(info, listener);
	}

	public void findPassword(AccountInfo info, RequestListener listener) {
		api.findPassword(info, listener);
	}

	public void bindPhone(AccountInfo info, RequestListener listener) {
		api.bindPhone(info, listener);
	}

	public void unBindPhone(AccountInfo info, RequestListener listener) {
		api.unBindPhone(info, listener);
	}

	public void waitCode(String name, VerifyCodeType type, RequestListener listener) {
		api.waitCode(name, type, listener);
	}

	public void queryAccountData(boolean islogout, AccountListener listener) {
		api.queryAccountData(islogout, listener);
	}

	public void verifyIdCard(AccountInfo info, RequestListener listener) {
		api.verifyIdCard(info, listener);
	}
	
	
	public void modifyPwdByOldPwd(AccountInfo info, RequestListener listener) {
		api.modifyPwdByOldPwd(info, listener);
	}

	public void requestMsgList(final MsgListener listener) {
		api.getMsgList(listener);
	}

	public void getVipInfo(final VipInfoListener listener) {
		api.getVipInfo(listener);
	}

	// 是否已初始化
	public boolean isInit() {
		return api.isInit();
	}

	// 是否已登录
	public boolean isLogin() {
		return api.isLogin();
	}

	// 获得当前session对象
	public Session getCurSession() {
		return api.getCurSession();
	}

	public InitResult getInitResult() {
		return api.getInitResult();
	}

	public void enterGame(GameInfo info, RequestListener listener) {
		api.entry_game(info, listener);
	}

	/**
	 * Held only in this manager; nothing here passes it to the api.
	 */
	private boolean enabled;
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getGameId(){
		return api.getGameId();
	}

	public String getChannelId(){
		return api.getChannelId();
	}

	public String getSunChannelId(){
		return api.getSunChannelId();
	}

	LDQInfoResult ldqInfo;
	public void queryLdqInfo(LDQInfoListener listener) {
		// A cached result is reused only when its code is 1 and a listener exists; any other code,
		// or a null listener, starts a fresh request whose result replaces the cache.
		if(ldqInfo != null && ldqInfo.code == 1 && listener != null){
			listener.callback(ldqInfo);
			return;
		}

		api.getLDQVersionInfo(new LDQInfoListener() {
			@Override
			public void callback(LDQInfoResult result) {
				ldqInfo = result;
				if (listener != null) {
					listener.callback(ldqInfo);
				}
			}
		});
	}

	public void reportFunnel(int event, int step, RequestListener listener){
		// Both ints are sent as decimal strings, so event 3 and step 12 become "3" and "12".
		api.onFunnel(String.valueOf(event), String.valueOf(step), listener);
	}
}
