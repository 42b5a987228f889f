package org.cocos2dx.lib;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 包装类，提供给Cocos调用SDK,此类唯一
 * 
 * */
public class PlatformHelper {
	/**
	 * Installs the SDK that every static call below delegates to. Calling it again replaces the
	 * previous one, and passing null makes every forwarding call a no-op again.
	 */
	public static void init(IQdSDKAbstract sdk) {
		Log.d(TAG, "init");

		mSdk = sdk;
	}

	public static void openYunce() {
		Log.d(TAG, "openYunce");

		// Every forwarding method ignores the call while no SDK is installed, so calls made before
		// init are silently dropped.
		if (mSdk != null) {
			mSdk._QdopenYunce();
		}

	}

	public static void openLogin() {
		Log.d(TAG, "openLogin");

		if (mSdk != null) {
			mSdk._QdopenLogin();
		}
	}

	/**
	 * 打开扩展的登录帧
	 * 
	 * @param loginBtns
	 *            LOGIN_BUTTON_LEFT 或 LOGIN_BUTTON_RIGHT
	 */
	public static void openLoginExtra(int loginBtns) {
		Log.d(TAG, "openLoginExtra");

		if (mSdk != null) {
			mSdk._QdopenLoginExtra(loginBtns);
		}
	}

	/**
	 * 打开用户面版
	 * */
	public static void openUserPanel() {
		if (mSdk != null) {
			mSdk._QdopenUserPanel();
		}
	}

	/**
	 * 上报统计数据
	 * 
	 * @param status 上报类型
	 * @param extra  上报数据
	 * 
	 * */
	
		
	public static void sendSDKStatistic(int status, String extra) {
		if (mSdk != null) {
			mSdk._QdSendStatistic(status, extra);
		}
		
	}    
	
    /**
     * 设置用户信息
     *
     * @param pid              平台编号
     * @param sid              服编号
     * @param rid              角色编号
     * @param platformUserId   平台账号的编号
     * @param platformUserName 平台账号的名称
     * @param serverName       服务器名称
     * @param roleName         角色名称
     * @param roleLevel        角色的级别
     * @param extraInfo        其它一些自定义数据
     */
	public static void setUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName, String roleName,int roleLevel, String extraInfo) {
		if (mSdk != null) {
			mSdk._QdsetUserInfo(pid, sid, rid,platformUserId,platformUserName,serverName,roleName,roleLevel,extraInfo);
		}

	}

	/**
     * 打开商店，进行充值操作
     *
	 * @param chargeId         充值项编号
	 * @param amount           数量
	 * @param price            价格
	 * @param pid              平台编号
	 * @param sid              服编号
	 * @param rid              角色编号
	 * @param platformUserId   平台账号的编号
	 * @param platformUserName 平台账号的名称
	 * @param serverName       服务器名称
	 * @param moneyName        货币名称
	 * @param exchange         兑换比例
	 * @param roleName         角色名称
	 * @param extra            扩展参数
	 * @param ext1             扩展参数1
	 * @param ext2             扩展参数2
	 * @param ext3             扩展参数3
	 */
	public static void openPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String moneyName, float exchange, String roleName, String extra,
			String ext1, String ext2, String ext3) {
		if (mSdk != null) {
			mSdk._QdopenPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName, serverName,
					moneyName, exchange, roleName, extra, ext1, ext2, ext3);
		}
	}
	
	/**
	 * ### 登入 ###
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param stringParam
	 *            自定义参数0
	 * @param objParam
	 *            自定义参数1
	 * 
	 * */
	public static void login(String username, String password, String stringParam,
			Object objParam) {
		Log.d(TAG, "login");

		if (mSdk != null) {
			mSdk._Qdlogin(username, password, stringParam, objParam);
		}
		;
	}

	/**
	 * ### 登出 ###
	 * 
	 * @param username
	 *            用户名
	 * */
	public static void logout(String username) {
		Log.d(TAG, "logout");

		if (mSdk != null) {
			mSdk._Qdlogout(username);
		}
		;
	}

	/**
	 * ### 事件 ###
	 * ****************************************************************************************
	 * ****************************
	 * 
	 * ### Cocos Lifecyle : onResume ###
	 * */
	public static void onResume() {
		Log.d(TAG, "onResume");

		if (mSdk != null) {
			mSdk._QdonResume();
		}
		;

	}

	/**
	 * ### Cocos Lifecyle : onPause ###
	 * */
	public static void onPause() {
		Log.d(TAG, "onPause");

		if (mSdk != null) {
			mSdk._QdonPause();
		}
		;
	}

	/**
	 * ### Cocos Lifecyle : onStop ###
	 * */
	public static void onStop() {
		Log.d(TAG, "onStop");

		if (mSdk != null) {
			mSdk._QdonStop();
		}
		;
	}

	/**
	 * * ### Cocos Lifecyle : onDestory ###
	 * */
	public static void onDestory() {
		Log.d(TAG, "onDestory");

		if (mSdk != null) {
			mSdk._QdonDestroy();
		}
		;

	}

	/**
	 * * ### Cocos Lifecyle : onFinish ###
	 * */
	public static void onFinish() {
		Log.d(TAG, "onFinish");

		if (mSdk != null) {
			mSdk._QdonFinish();
		}
	}

	/**
	 * * ### 退出游戏 ###
	 * */
	public static void exit() {
		Log.d(TAG, "exit");
		if (mSdk != null) {
			mSdk._Qdexit();
		}
	}

	/**
	 * ### 获取登录状态 ###
	 * ########################################################################
	 * 
	 * @param username
	 *            用户名
	 * @return 3 未标记 2 登录中 1 巳登录 0 未登录 -1 错误 -2 未知错误 -3 SDK未初始化成功
	 */
	public static int getLoginState(String username) {
		Log.d(TAG, "getLoginState");

		// Before init, callers get LOGIN_STATE_NOT_INIT (-3) instead of an exception.
		if (mSdk != null)
			return mSdk._QdgetLoginState(username);

		return IQdSDKAbstract.LOGIN_STATE_NOT_INIT;
	}

	/**
	 * ### 获取当前错误详细情况 ###
	 * 
	 * @param username
	 *            用户名
	 * */
	public static String getError(String username) {
		Log.d(TAG, "getError");

		if (mSdk != null)
			return mSdk._QdgetError(username);

		// Without an SDK, a fixed message is returned in place of null, so callers always receive
		// a non-null string.
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	/**
	 * * ### 获取渠道id ###
	 * */
	public static String getChannelId() {
		Log.d(TAG, "getChannelId");

		if (mSdk != null)
			return mSdk._QdgetChannelId();

		// Callers cannot tell this placeholder from a real channel id except by comparing text.
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	/**
	 * 获取平台APPId
	 * 
	 * */
	public static String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");

		if (mSdk != null)
			return mSdk._QdgetPlatformAppId();

		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	/**
	 * * ### 播放开场动画 ###
	 * */
	public static void playAnimation() {
		Log.d(TAG, "playAnimation");

		if (mSdk != null) {
			mSdk._QdplayAnimation();
		}
	}

	/**
	 * ### 登录回调 ###
	 * 
	 * 将登录结果转交给native层
	 * 
	 * */
	public static void loginResult(int resultCode, String username,
			String userid, String token, String[] keyvalues) {
		// Forwarded to native code whether or not an SDK is installed, because the result comes
		// from the SDK side.
		Log.d(TAG, "native loginResult");
		nativeLoginCallback(resultCode, username, userid, token, keyvalues);
	}

	/**
	 * ### 登出回调 ###
	 * 
	 * 将登出通知转交给native层
	 * */
	public static void logoutCallback() {
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}

	/**
	 * * ### 由cocos2dx游戏调用 ###
	 * 
	 * 由cocos2dx游戏调用
	 * */
	public static void callScriptFunc(int handle, String arg) {
		Log.d(TAG, "native callScriptFunc");
		nativeCallScriptFunc(handle, arg);
	}

	/**
	 * * ### 由游戏cocos2dx调平台SDK ###
	 * 
	 * 由游戏cocos2dx调平台SDK，
	 * */
	public static void callSdkFunc(int key, String arg, int callbackHandle) {
	}

	private static native void nativeCallScriptFunc(int handle, String arg);

	private static native void nativeLoginCallback(int resultCode,
			String username, String userid, String token, String keyvalues[]);

	private static native void nativeLogoutCallback();

	/**
	 * 计算字符串的md5值（小写十六进制），失败时返回空串
	 * */
	public static String Md5(String content) {
		
		// Stays empty if MD5 is unavailable, so an empty result means failure.
		String re_md5 = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently across devices. A null content throws NullPointerException, which is not
			// caught here.
			md.update(content.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Java bytes are signed, so this maps them to 0..255; for example, -1 becomes 255
				// and prints as "ff".
				if (i < 0)
					i += 256;
				// Pads single-digit values so that every byte takes exactly two characters; for
				// example, 10 becomes "0a". This keeps the result at 32 lowercase hex characters.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			re_md5 = buf.toString();

		}

		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return re_md5;

	}

	// ====================================================================================================

	private static final String TAG = PlatformHelper.class.getName();

	/**
	 * Holds the only SDK reference. It stays null until init runs.
	 */
	private static IQdSDKAbstract mSdk = null;

}
