/*
 * Checks account form input before a request is sent. The String methods return an empty string
 * when the input passes and a Chinese error message when it fails. The boolean methods show that
 * message as a short Toast and return false. Checks run in a fixed order and stop at the first
 * failure, so a caller sees one message at a time. The request listeners in this package call
 * validateAccountAndPassword and turn any non-empty result into code 1004.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ld.sdk.account.utils.AccountFormatUtils;

public class AccountValidator {

	public static String validatePhone(String phone) {
		// Emptiness is checked before format, so a null or empty phone reports "cannot be empty"
		// instead of a format error.
		String res = "";
		if (TextUtils.isEmpty(phone)) {
			res = "手机号不能为空";
		} else if (!AccountFormatUtils.isPhoneNumber(phone)) {
			res = "手机号格式错误";
		}
		return res;
	}

	public static String validatePhoneCodeArgs(String phone, String token,
					String code) {
		String res = "";
		if (TextUtils.isEmpty(phone)) {
			res = "手机号不能为空";
		} else if (TextUtils.isEmpty(code)) {
			res = "验证码不能为空";
		} else if (!AccountFormatUtils.isPhoneNumber(phone)) {
			res = "手机号格式错误";
		}
		return res;
	}

	public static String validatePhoneAndCode(String phone, String code) {
		String res = "";
		if (TextUtils.isEmpty(phone)) {
			res = "手机号不能为空";
		} else if (TextUtils.isEmpty(code)) {
			res = "验证码不能为空";
		} else if (!AccountFormatUtils.isPhoneNumber(phone)) {
			res = "手机号格式错误";
		}
		return res;
	}

	public static String validateAccountAndPassword(String userName,
					String password) {
		String res = "";
		// One message covers both fields, so the caller cannot tell which of the two is blank.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			res = "账号或密码不能为空";
		}
		return res;
	}

	public static boolean checkPasswordsMatch(Context context,
					String lengthNotEnough, String newPass, String reNewPass) {
		boolean res = false;

		// 两次输入密码不一致
		if (!newPass.equals(reNewPass)) {
			Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			res = true;
		}
		return res;
	}

	public static boolean checkNickname(Context context, String nickname) {
		boolean flag = false;

		// 检查昵称合法性
		if (nickname.equals("")) {
			Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (nickname.contains(" ")
						|| nickname.matches(".*[/\\\\:*?\"<>|\t].*")
						|| nickname.matches(".*\\p{So}.*")) {
			// Reached when the nickname holds a space, any of / \ : * ? " < > | or a tab, or a
			// Unicode other-symbol (So) character such as many emoji. For example, "玩家_01" passes
			// but "玩家 01" lands here.
			Toast.makeText(context, "昵称不符合规范", Toast.LENGTH_SHORT).show();
		} else {
			// 一切检查均没有问题
			flag = true;
		}
		return flag;
	}

	public static String validateRealNameAndId(String cardnumber, String name) {
		// name and cardnumber must be non-null, because equals is called on both directly. The
		// name is fully validated before the card number is looked at.
		String res = "";

		// 检测是否空输入
		if (name.equals("")) {
			res = "姓名不能为空";
		} else {
			// A middle dot (U+00B7) or bullet (U+2022) marks a two-part name, which must be Han
			// characters, exactly one dot, then Han characters. For example, "阿·布" passes and
			// "阿··布" fails.
			if (name.contains("·") || name.contains("•")) {
				if (!name
								.matches("^[\\u4e00-\\u9fa5]+[\u00b7\u2022][\\u4e00-\\u9fa5]+$")) {
					return "姓名格式错误";
				}
			} else if (!(name.matches("^[\\u4e00-\\u9fa5]+$") && name.length() > 1)) {
				// Without a dot, the name must be two or more Han characters only. So "张" and
				// "Tom" fail, and "张三" passes. These early returns skip the card check entirely.
				return "姓名格式错误";
			}

			if (cardnumber.equals("")) {
				res = "身份证号码不能为空";
			} else {// 检测身份证号码是否合法
				// A checkIdCard result equal to the card number itself counts as valid and becomes
				// an empty result.
				res = AccountFormatUtils.checkIdCard(cardnumber);
				if (!res.equals(cardnumber)) {
					// Otherwise the third element of getIdCardInfo replaces the message, and it is
					// again cleared when it equals the card number. If the array or that element
					// is null, checkIdCard's text stays as the message.
					String[] cardIdInfoArray = AccountFormatUtils
									.getIdCardInfo(cardnumber);
					if (cardIdInfoArray != null && cardIdInfoArray[2] != null) {
						res = cardIdInfoArray[2];
						if (res.equals(cardnumber)) {
							res = "";
						}
					}
				} else {
					res = "";
				}
			}
		}
		return res;
	}
}
