/*
 * Declares the account operations the manager depends on: init and session queries, the login
 * variants with their notice listener, registration, password and phone changes, messages,
 * membership, gift packages, image uploads, game entry and funnel reporting. Most calls answer
 * through a listener instead of a return value; the state queries, logout, the bespeak and package
 * checks, the gift-code lookup and the id getters return directly. AccountApiImpl is the
 * implementation shown, and it forwards everything to AccountClient.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.AccountListener;
import com.ld.sdk.account.listener.FastRegisterListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.NoticeListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VipInfoListener;

/**
 * desp: api definition
 *
 */
public interface IAccountApi {
	// 是否已初始化SDK
	boolean isInit();
	// 是否已登录
	boolean isLogin();
	// 获得当前session对象
	Session getCurSession();
	// 初始化SDK
	void init(Context context, InitInfo initInfo, RequestListener listener);
	// 登录
	void login(AccountInfo accInfo, LoginListener loginListener, NoticeListener msgListener);
	/**
	 * Has the same listener pair as login; AccountManager passes the caller's LoginListener
	 * straight through while supplying its own NoticeListener.
	 */
	void verifyLogin(AccountInfo accInfo, LoginListener loginListener, NoticeListener msgListener);
	/**
	 * Takes the token before the account data; the reply goes to the LoginListener given, which
	 * AccountManager routes to its stored login callback.
	 */
	void setLoginResult(String token, AccountInfo accInfo, LoginListener loginListener, NoticeListener msgListener);
	// 注销
	boolean logout();
	/**
	 * AccountApiImpl carries the int type through unchanged; its meaning is left to the client.
	 */
	void logoutPage(int type);
	// 游戏账号注册
	void accountReg(AccountInfo info, RequestListener listener);
	// 手机号注册(登录)
	void phoneReg(AccountInfo info, RequestListener listener);
	// 找回密码
	void findPassword(AccountInfo info, RequestListener listener);
	// 绑定手机号
	void bindPhone(AccountInfo info, RequestListener listener);
	// 解除绑定手机号
	void unBindPhone(AccountInfo info, RequestListener listener);
	// 获取验证码
	void waitCode(String name, VerifyCodeType type, RequestListener listener);
	// 账户信息查询
	void queryAccountData(boolean islogout, AccountListener listener);
	// 修改昵称
	void updateNickName(AccountInfo info, RequestListener listener);
	// 绑定实名信息
	void verifyIdCard(AccountInfo info, RequestListener listener);
	// 修改密码
	void modifyPwdByOldPwd(AccountInfo info, RequestListener listener);
	// 消息列表
	void getMsgList(final MsgListener listener);
	// 查询会员信息
	void getVipInfo(final VipInfoListener listener);
	// 是否已预约游戏
	public boolean isBespeak(int gameId);
	// 查询辣币信息
	public void getLdBitNum(LdBitListener listener);
	// 是否已领取礼包
	public boolean isReceivePackage(int id);
	// 添加礼包领取记录
	public void addReceivePackage(int id, String gameId, String packageid, String packagename);
	// 查询礼包码
	public String querGiftCode(String id);
	// 请求辣币明细
	public void getActiveDetails(LdBitDetailsListener listener, String startTime);
	// 预约游戏
	public void onBespeak(String gameid, RequestListener listener);
	//上传图片
	void onArticleImageUpload(String path, int index, OSSProgressCallback<PutObjectRequest> callback,
							  UploadImageListener listener);
	/**
	 * Unlike the article upload, this takes no index argument.
	 */
	void onAvatarImageUpload(String path, OSSProgressCallback<PutObjectRequest> callback,
							 UploadImageListener listener);
	/**
	 * Has no return value, so the token can reach the caller only through the RequestListener's
	 * code and message.
	 */
	void getUserToken(RequestListener listener);
	// 初始化获得的结果
	public InitResult getInitResult();
	// 角色进入游戏，上报角色信息
	public void entry_game(GameInfo info, RequestListener listener);
	//一键注册
	void fastRegister(FastRegisterListener listener);

	/**
	 * These three ids come back as Strings, and AccountManager returns them to its callers as they
	 * are.
	 */
	String getGameId();
	String getChannelId();
	String getSunChannelId();
	//查询当前最新版本
	void getLDQVersionInfo(LDQInfoListener listener);

	//上报漏斗打点
	void onFunnel(String eventId, String stepId, RequestListener listener);
}
