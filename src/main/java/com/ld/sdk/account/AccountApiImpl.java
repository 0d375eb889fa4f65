/*
 * Implements IAccountApi as a pass-through: each method looks up AccountClient.getInstance() at
 * call time, hands its arguments on unchanged and returns whatever the client returns. The class
 * has no fields, so session, login and init state all live in the client, and two instances behave
 * alike. AccountManager holds one as its IAccountApi.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.ld.sdk.account.api.AccountClient;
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

public class AccountApiImpl implements IAccountApi {


	/**
	 * Answers straight from the client; nothing here checks whether init has run first.
	 */
	@Override
	public boolean isLogin() {
		return AccountClient.getInstance().isLogin();
	}

	@Override
	public boolean isInit() {
		return AccountClient.getInstance().isInit();
	}

	@Override
	public Session getCurSession() {
		return AccountClient.getInstance().getCurSession();
	}

	/**
	 * The Context and InitInfo go to the client as given; success or failure comes back only
	 * through the listener, where AccountManager's wrapper looks for the SUCCESS code.
	 */
	@Override
	public void init(Context context, InitInfo accInfo, RequestListener listener) {
		AccountClient.getInstance().init(context, accInfo, listener);
	}

	/**
	 * Both listeners are forwarded as received; AccountManager passes a NoticeListener that caches
	 * notices and the message list, so those caches fill only if the client calls it.
	 */
	@Override
	public void login(AccountInfo accInfo, LoginListener listener, NoticeListener msgListener) {
		AccountClient.getInstance().login(accInfo, listener, msgListener);
	}

	/**
	 * Takes a token obtained elsewhere together with the account data, and hands both to the
	 * client along with the same listener pair that login uses.
	 */
	@Override
	public void setLoginResult(String token, AccountInfo accInfo, LoginListener listener, NoticeListener msgListener) {
		AccountClient.getInstance().setLoginResult(token, accInfo, listener, msgListener);
	}

	@Override
	public void verifyLogin(AccountInfo info, LoginListener listener, NoticeListener msgListener) {
		AccountClient.getInstance().verifyLogin(info, listener, msgListener);
	}

	/**
	 * Returns the client's boolean directly; AccountManager exposes no wrapper for this call, only
	 * for logoutPage.
	 */
	@Override
	public boolean logout() {
		return AccountClient.getInstance().logout();
	}

	@Override
	public void logoutPage(int type) {
		AccountClient.getInstance().logoutPage(type);
	}

	@Override
	public void accountReg(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().accountReg(info, listener);
	}

	@Override
	public void phoneReg(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().phoneReg(info, listener);
	}

	@Override
	public void findPassword(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().findPassword(info, listener);
	}

	@Override
	public void bindPhone(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().bindPhone(info, listener);
	}

	@Override
	public void unBindPhone(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().unBindPhone(info, listener);
	}

	@Override
	public void waitCode(String name, VerifyCodeType type, RequestListener listener) {
		AccountClient.getInstance().waitCode(name, type, listener);
	}

	@Override
	public void queryAccountData(boolean islogout, AccountListener listener) {
		AccountClient.getInstance().queryAccountData(islogout, listener);
	}

	/**
	 * updateNickName, like the bespeak, LdBit, gift package, upload, user token and fast register
	 * calls below, has no wrapper in AccountManager.
	 */
	@Override
	public void updateNickName(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().updateNickName(info, listener);
	}

	@Override
	public void verifyIdCard(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().verifyIdCard(info, listener);
	}

	@Override
	public void modifyPwdByOldPwd(AccountInfo info, RequestListener listener) {
		AccountClient.getInstance().modifyPwdByOldPwd(info, listener);
	}

	@Override
	public void getMsgList(MsgListener listener) {
		AccountClient.getInstance().getMsgList(listener);
	}

	@Override
	public void getVipInfo(VipInfoListener listener) {
		AccountClient.getInstance().getVipInfo(listener);
	}

	/**
	 * The game id is an int here, while onBespeak takes its game id as a String.
	 */
	@Override
	public boolean isBespeak(int gameId) {
		return AccountClient.getInstance().isBespeak(gameId);
	}

	@Override
	public void getLdBitNum(LdBitListener listener) {
		AccountClient.getInstance().getLdBitNum(listener);
	}

	@Override
	public boolean isReceivePackage(int id) {
		// Takes the same int id that addReceivePackage records alongside its game and package
		// strings.
		return AccountClient.getInstance().isReceivePackage(id);
	}

	@Override
	public void addReceivePackage(int id, String gameId, String packageid, String packagename) {
		AccountClient.getInstance().addReceivePackage(id, gameId, packageid, packagename);
	}

	@Override
	public String querGiftCode(String packageId) {
		return AccountClient.getInstance().querGiftCode(packageId);
	}

	@Override
	public void getActiveDetails(LdBitDetailsListener listener, String startTime) {
		// startTime passes through as a raw String with no parsing or checking here.
		AccountClient.getInstance().getActiveDetails(listener, startTime);
	}

	@Override
	public void onBespeak(String gameId, RequestListener listener) {
		AccountClient.getInstance().onBespeak(gameId, listener);
	}

	/**
	 * The index and progress callback are passed through untouched, so upload progress and the
	 * final UploadImageListener result both come from the client.
	 */
	@Override
	public void onArticleImageUpload(String path, int index,
									 OSSProgressCallback<PutObjectRequest> callback, UploadImageListener uploadImageListener) {
		AccountClient.getInstance().onArticleImageUpload(path, index, callback, uploadImageListener);
	}

	@Override
	public void onAvatarImageUpload(String path,
									OSSProgressCallback<PutObjectRequest> callback, UploadImageListener uploadImageListener) {
		AccountClient.getInstance().onAvatarImageUpload(path, callback, uploadImageListener);
	}

	@Override
	public void getUserToken(RequestListener listener) {
		AccountClient.getInstance().getUserToken(listener);
	}

	@Override
	public InitResult getInitResult() {
		return AccountClient.getInstance().getInitResult();
	}

	/**
	 * The snake_case interface name maps to the client's entryGame; AccountManager.enterGame is
	 * the public way in.
	 */
	@Override
	public void entry_game(GameInfo info, RequestListener listener) {
		AccountClient.getInstance().entryGame(info, listener);
	}

	@Override
	public String getGameId(){
		return AccountClient.getInstance().getGameId();
	}

	@Override
	public String getChannelId(){
		return AccountClient.getInstance().getChannelId();
	}

	@Override
	public String getSunChannelId(){
		return AccountClient.getInstance().getSunChannelId();
	}

	@Override
	public void fastRegister(FastRegisterListener listener) {
		AccountClient.getInstance().fastRegister(listener);
	}

	@Override
	public void getLDQVersionInfo(LDQInfoListener listener) {
		AccountClient.getInstance().getLDQVersionInfo(listener);
	}

	/**
	 * Event and step arrive as strings, which AccountManager.reportFunnel builds from ints with
	 * String.valueOf.
	 */
	@Override
	public void onFunnel(String eventId, String stepId, RequestListener listener) {
		AccountClient.getInstance().onFunnel(eventId, stepId, listener);
	}
}
