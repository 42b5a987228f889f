package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Contract a platform SDK implements so that PlatformHelper can forward game calls to it; the
 * LOGIN_STATE_* and PAY_* values below are the codes shared with callers.
 */
public interface IQdSDKAbstract {

	/**
	 * 初始化
	 * 
	 * @param gameActivity 传入游戏activity
	 * */
	void _Qdinit(Activity gameActivity);

	/**
	 * 打开登录帧
	 * */
	void _QdopenLogin();

	/**
	 * 打开扩展的登录帧，用于平台在多种登录情况下需要不同登录帧的情况
	 * 
	 * @param loginBtns
	 *            用于决定默认按钮预设，可选值：LOGIN_BUTTON_LEFT 左，
	 *            LOGIN_BUTTON_RIGHT 右
	 * */
	void _QdopenLoginExtra(int loginBtns);

	/**
	 * 打开用户面版，需要此接口渠道商提供面版数据
	 * */
	void _QdopenUserPanel();

	/**
	 * 打开支付界面，可能是平台自已的支付界面，也可能是游戏客户端的充值界面跳转。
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
	 * */
	void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String moneyName, float exchange, String roleName,
			String extra, String ext1, String ext2, String ext3);
	/**
	 * 上报账号系统的数据: 账号角色创建，登录，升级等行为
	 * 
	 * @param type 上报类型
	 * @param data 上报数据
	 * */
	void _QdSendStatistic(int type, String data);

	/**
	 * Passes the current account and role to the SDK; it takes the same identifiers as _QdopenPay,
	 * plus roleLevel and a free-form extraInfo.
	 */
	void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo);

	/**
	 * 执行登陆操作
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param ext0
	 *            自定义参数0
	 * @param ext
	 *            自定义参数1
	 * 
	 * */
	void _Qdlogin(String username, String password, String ext0, Object ext);

	/**
	 * 执行登出操作
	 * 
	 * @param username
	 *            用户名
	 * */
	void _Qdlogout(String username);

	/**
	 * Lifecycle hooks, forwarded one-to-one from the matching PlatformHelper methods.
	 */
	void _QdonPause();

	void _QdonResume();

	void _QdonStop();

	void _QdonDestroy();

	void _QdonFinish();

	/**
	 * 提供给游戏退出sdk手
	 * 
	 * */
	void _Qdexit();

	/**
	 * 查询登录状态
	 * 
	 * @return 3 未标记
	 *         2 登录中
	 *         1 巳登录
	 *         0 未登录
	 *         -1 错误
	 *         -2 未知错误
	 *         -3 SDK未初始化成功
	 * */
	int _QdgetLoginState(String username);

	/**
	 * 获取当前错误信息
	 * 
	 * @param username
	 *            用户名
	 * */
	String _QdgetError(String username);

	/**
	 * 获取平台渠道ID
	 * */
	String _QdgetChannelId();

	/**
	 * 获取平台渠道AppId
	 * */
	String _QdgetPlatformAppId();

	void _QdopenYunce();

	/**
	 * 播放开始游戏的闪屏等广告动画
	 * */
	void _QdplayAnimation();

	/**
	 * The default login button layout.
	 */
	final static int LOGIN_BUTTON_LEFT = 1; // 登录按钮开方左边(默认)
	/**
	 * Evaluates to 2.
	 */
	final static int LOGIN_BUTTON_RIGHT = LOGIN_BUTTON_LEFT + 1; // 登录按钮开方右边

	/**
	 * Negative login states are failures; zero and above are normal states.
	 */
	final static int LOGIN_STATE_ERROR = -1; // 登录出错
	final static int LOGIN_STATE_UNKNOWN = -2; // 登录限判错
	final static int LOGIN_STATE_NOT_INIT = -3; // 未初始化

	/**
	 * The chain gives NOT_LOGIN 0, SUCCESS 1, DOING_LOGIN 2 and PENDING 3. These must stay equal
	 * to the numbers listed for _QdgetLoginState, so shifting LOGIN_STATE_ERROR changes all four.
	 */
	final static int LOGIN_STATE_NOT_LOGIN = LOGIN_STATE_ERROR + 1; // 未登录
	final static int LOGIN_STATE_SUCCESS = LOGIN_STATE_NOT_LOGIN + 1; // 登录成功
	final static int LOGIN_STATE_DOING_LOGIN = LOGIN_STATE_SUCCESS + 1; // 登录中
	final static int LOGIN_STATE_PENDING = LOGIN_STATE_DOING_LOGIN + 1; // 未标记

	/**
	 * Pay errors are distinct negative codes from -1 to -8. They reuse the numbers -1 to -3 of the
	 * login states but form a separate set.
	 */
	final static int PAY_ERROR = -1; // 支付出错
	final static int PAY_ERROR_UNKNOWN = -2; // 支付未知错
	final static int PAY_ERROR_NOT_INIT = -3; // 巳未初始化
	final static int PAY_ERROR_NOT_LOGIN = -4; // 未登录
	final static int PAY_ERROR_NO_ROLE = -5; // 无角色
	final static int PAY_ERROR_PLATFORM_ERROR = -6; // 平台错误
	final static int PAY_ERROR_ORDER_ERROR = -7; // 无效订单错误
	final static int PAY_ERROR_GAME_ERROR = -8; // 游戏错误

	/**
	 * Positive pay states. DOING_PAY and PENDING have the same numbers as LOGIN_STATE_DOING_LOGIN
	 * and LOGIN_STATE_PENDING.
	 */
	final static int PAY_STATE_SUCCESS = 1;
	final static int PAY_STATE_DOING_PAY = 2; // 正在支付
	final static int PAY_STATE_PENDING = 3; // 未知

}
