/*
 * Adapts the IQdSDKAbstract calls that the engine makes through PlatformHelper to BDGameSDK, plus
 * the ActivityAdPage and ActivityAnalytics helpers. Calls that show SDK screens are posted with
 * runOnUiThread. Results for the engine, such as a login or a logout, are posted to the engine's
 * GL thread with runOnGLThread. Because of that, the Activity given at construction must be a
 * ShushanMainActivity. Login state is read from the SDK on every call, and several interface
 * methods do nothing.
 */
package com.obvifen.shushan.tjy;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;

public class TjyPlatformSdk implements IQdSDKAbstract {
    private static final String TAG = TjyPlatformSdk.class.getName();
    private Activity mContext = null;
    private int mLoginState = 0;
    private boolean mLogin = false;
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;

    /**
     * Creating the object initializes the SDK at once, so a second instance would run init and
     * register its listeners again.
     */
    public TjyPlatformSdk(Activity obj) {
        _Qdinit(obj);
    }

    @Override
    public void _Qdinit(Activity obj) {
        mContext = obj;
        mActivityAnalytics = new ActivityAnalytics(mContext);
        // Closing the ad page triggers nothing.
        mActivityAdPage = new ActivityAdPage(mContext, new ActivityAdPage.Listener() {

			@Override
			public void onClose() {
			}
		});
        // 配置应用ID和Key等设置
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(0);
        mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        // 调用初始化接口
        BDGameSDK.init(mContext, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 only logs. Any other code shows a "启动失败" toast and finishes the activity,
                // so the game cannot continue after a failed init.
                switch (resultCode) {
                case 0:
                    Log.e("mylog", "init success");
                    break;
                default:
                    Toast.makeText(mContext, "启动失败", Toast.LENGTH_LONG).show();
                    mContext.finish();
                    break;
                }
            }
        });

        // These run right after the init call, not from its callback.
        BDGameSDK.getAnnouncementInfo(mContext);
        setSuspendWindowChangeAccountListener();
        setSessionInvalidListener();
    }
    
    private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {

                // On code 0 after an account switch from the floating window, the engine is told
                // the user logged out, on the GL thread. Every other code is ignored.
                switch (resultCode) {
                case 0:
                    ((ShushanMainActivity)mContext)
                        .runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                PlatformHelper.logoutCallback();
                            }
                        });
                    break;
                default:
                    break;
                }
            }
        });
    }

    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // An expired session on code 0 is handled like an account switch: the engine gets
                // a logout callback on the GL thread.
                if (resultCode == 0) {
                    ((ShushanMainActivity)mContext)
                        .runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                PlatformHelper.logoutCallback();
                            }
                        });
                }
            }
        });
    }

    @Override
    public void _QdopenYunce() {
        // Crash reporting starts only when the engine calls this, not during _Qdinit.
        TestinAgent.init(mContext, "AppKey", "channel_id");
    }

    @Override
    public void _Qdexit() {
    }

    @Override
    public void _QdopenLogin() {
        // If the SDK already reports a login, nothing is shown and no loginResult is sent.
        if(!BDGameSDK.isLogined()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BDGameSDK.login(new IResponse<Void>() {
    
                        @Override
                        public void onResponse(int resultCode, String resultDesc,
                                Void extraData) {
                            switch (resultCode) {
                            case 0:
                                // Only code 0 shows the floating view and reports to the engine.
                                // Failed or cancelled logins send nothing back.
                                BDGameSDK.showFloatView(mContext);//显示悬浮框
                                ArrayList<String> keyvalues = new ArrayList<String>();
                                keyvalues.add("AccessToken");
                                keyvalues.add(BDGameSDK.getLoginAccessToken());
                                // The pairs are flattened into one array of alternating key and
                                // value, giving ["AccessToken", token]. The token is read on the
                                // callback thread before posting.
                                final String[] keyValues = keyvalues.toArray(new String[keyvalues.size()]);
                                ((ShushanMainActivity)mContext)
                                    .runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the state and the token array carry data. The
                                            // platform id, show name and extra are passed as empty
                                            // strings.
                                            PlatformHelper.loginResult(
                                                    LOGIN_STATE_SUCCESS,  //state
                                                    "",   //platformId
                                                    "", //showName
                                                    "",      //extra
                                                    keyValues);  //keyvalues
                                        }
                                    });
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    ); //login
                }
            });
        }
    }

    @Override
    public void _QdopenLoginExtra(int isFunction) {
    }

    @Override
    public void _Qdlogout(String sender) {
        // Logout is requested only while the SDK reports a login, and this method sends no
        // callback to the engine itself.
        if(BDGameSDK.isLogined()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BDGameSDK.logout();
                }
            });
        }
    }

    @Override
    public void _Qdlogin(String userName, String psw, String type, Object message) {
    }

    @Override
    public int _QdgetLoginState(String senderName) {
        // senderName is ignored, and the answer is one of just two states, taken straight from the
        // SDK.
        return BDGameSDK.isLogined() ? LOGIN_STATE_SUCCESS : LOGIN_STATE_NOT_LOGIN;
    }

    @Override
    public String _QdgetError(String senderName) {
        // No error text is ever available from this adapter.
        return null;
    }

    @Override
    public String _QdgetChannelId() {
        return "";
    }

    @Override
    public String _QdgetPlatformAppId() {
        return "";
    }

    @Override
    public void _QdSendStatistic(int level, String characterId) {
    }
    
    @Override
    public void _QdopenUserPanel() {
    }
    
    @Override
    public void _QdopenPay(int chargeId, int amount, int price, int pid, 
            int sid, int rid, String platformUserId, String platformUserName, String serverName, 
            String moneyName, float exchange, String roleName, String extra, String ext1, String ext2, String ext3)
    {
        final PayOrderInfo payOrderInfo = new PayOrderInfo();
        // extra is used as the cooperator order serial that ties this payment to the game
        // server's order.
        payOrderInfo.setCooperatorOrderSerial(extra);
        // Product name is the amount joined directly to moneyName, e.g. 60 and "元宝" give "60元宝".
        String productname = amount + moneyName;
        payOrderInfo.setProductName(productname);
        // price is taken in whole units and sent in cents, so a price of 6 becomes 600. Prices
        // above Integer.MAX_VALUE / 100 overflow the int.
        payOrderInfo.setTotalPriceCent(price * 100);
        // Only extra, amount, moneyName and price shape the order. The remaining parameters are
        // not used here.
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo("");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payment screen is opened on the UI thread. Its result appears only as a
                // toast: 0 means success, -31 means failure, and any other code shows nothing.
                // Nothing is reported back to the engine.
                BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                            PayOrderInfo extraData) {
                        switch (resultCode) {
                        case 0:
                            Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
                            break;
                        case -31:
                            Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                });
            }
        });
    }
    
    @Override
    public void _QdplayAnimation() {
    }
    
    @Override
    public void _QdsetUserInfo(int level, int vipLevel, int combatPower,
            String characterId, String username, String serverId,
            String vocation, int gender, String sceneData) {
    }

    
	@Override
	public void _QdonResume() {
		// The ad page is notified first, then analytics; the same order is kept in _QdonPause.
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
	}

	@Override
	public void _QdonPause() {
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
	}
	
	@Override
	public void _QdonDestroy() {
        // The SDK is torn down before the ad page. Analytics gets no destroy call.
        BDGameSDK.destroy();
		mActivityAdPage.onDestroy();
	}

	@Override
	public void _QdonStop() {
		mActivityAdPage.onStop();
	}

    @Override
    public void _QdonFinish() {
        // This closes the floating view that a successful login showed.
        BDGameSDK.closeFloatView(mContext);
    }

}
