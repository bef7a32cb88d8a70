/*
 * Hosts the Unity player as the app's only view and links it to a third-party billing and login
 * SDK. Unity scripts call the public instance methods such as toBuy, login and toExit. Those
 * methods forward to the SDK helper classes through the shared m_instance. The SDK reports results
 * as broadcasts to the static receiver, which relays them to the Unity object "_data" with
 * UnitySendMessage. The isFirstPay flag ties a purchase request to its outcome, and onCreate must
 * run first because it sets m_instance and registers the receiver.
 */
package com.jalvevia.litthetorch;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.bradaria.thirdsdk.BradariaActivityHelper;
import com.bradaria.thirdsdk.BradariaHelper;
import com.bradaria.thirdsdk.BradariaState;
import com.bradaria.thirdsdk.PolyCallback.BasicCallBack;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    /**
     * Set in onCreate and read by every static method, SDK call and the receiver, so none of them
     * can be used before onCreate has run.
     */
    public static UnityPlayerActivity m_instance;

    //---------------------------------------切记配置----------------------------------------------//

    /**
     * 是否开启多语言切换，默认false
     *
     * @return false
     */
    public static boolean isMultilingual() {
        return false;
    }

    /**
     * 注销时是否显示退出按钮，默认false
     *
     * @return false
     */
    public static boolean showPauseExit() {
        return false;
    }

    /**
     * 查询订单，根据结果回调支付成功或失败
     *
     * @return false
     */
    public static boolean needLogin() {

        // Asks the SDK to check the order state asynchronously and maps the answer onto the same
        // paths as a live payment. Success calls buySuccess, while both a failure and a network
        // loss call buyFail. The method itself returns false at once, before any callback fires.
        BradariaHelper.icesCheckOrder(m_instance, new BasicCallBack() {
            @Override
            public void onSucc(String result) {
                buySuccess();
            }

            @Override
            public void onFail(String code, String error) {
                buyFail();
            }

            @Override
            public void onNetworkDisconnect() {
                buyFail();
            }
        });

        return false;
    }

    /**
     * 是否需要注销，默认false
     * 解决 用户角色注销 需要账号注销的游戏；
     *
     * @return false
     */
    public static boolean needLogOut() {
        return false;
    }

    /**
     * SDK是否已经登陆返回true, 如注销后 则需要重新登陆SDK，默认false
     *
     * @return false
     */
    public static boolean sdkIsLogin() {
        return false;
    }

    /**
     * 是否显示购买后提示的浮动按钮，默认true
     *
     * @return true
     */
    public static boolean showBuyTipLayer() {
        return true;
    }

    /**
     * 获取计费次数
     *
     * @return 3
     */
    public static int getPrice() {
        return 3;
    }

    //这里返回渠道号
    public static String getAppid() {
        // The channel string comes from the SDK at each call; this class holds no constant for it.
        return BradariaHelper.icesChannel();
    }

    public void getCurAppid(String packageName) {
    }

    //这里是Toast的方法
    public void toTip(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by toBuy and cleared only by buySuccess or buyFail. While it stays true, every further
     * toBuy call does nothing, so at most one payment request is outstanding.
     */
    public static boolean isFirstPay = false; //支付的时候  判断是否正在支付

    String m_smsId;

    //export smsId
    public void toBuy(String smsId) {

        // A second request while a payment is pending is dropped. smsId is stored, but the SDK
        // request always uses the fixed key "drhj01", first looked up to a goods id.
        if (!isFirstPay) {
            isFirstPay = true;
            m_smsId = smsId;
            BradariaHelper.icesPay(m_instance, BradariaHelper.icesGetGoodsId("drhj01"), "drhj01");
        }
    }

    //支付成功
    static void buySuccess() {
        // Clears the pending flag, shows a short toast and calls the buySuccess method on the
        // Unity object "_data". It is reached from SUCCESS and LIMIT pay broadcasts and from a
        // confirmed order check.
        isFirstPay = false;
        Toast.makeText(m_instance.getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
        UnityPlayer.UnitySendMessage("_data", "buySuccess", "3");
    }

    //支付失败
    static void buyFail() {
        // Counterpart of buySuccess for failures. It is reached from FAILED, ERROR and CANCEL pay
        // broadcasts and from a failed or disconnected order check.
        isFirstPay = false;
        Toast.makeText(m_instance.getApplicationContext(), "购买失败", Toast.LENGTH_SHORT).show();
        UnityPlayer.UnitySendMessage("_data", "buyFail", "3");
    }

    //这里是登录的方法
    public void login() {
        // Only starts the SDK login. The result arrives later as a LOGIN broadcast, and only its
        // SUCCESS case reaches Unity, through loginGame.
        BradariaHelper.icesLogin(m_instance);
    }

    //登录回调
    static void loginGame() {
        // Called only from the receiver when a LOGIN broadcast reports SUCCESS.
        UnityPlayer.UnitySendMessage("_data", "loginGame", "-1");
    }

    //这里是退出的方法
    public void toExit() {
        // The SDK handles the exit flow. If it then broadcasts EXIT with SUCCESS, the receiver
        // finishes the activity and kills the process.
        BradariaHelper.icesExit(m_instance);
    }

    //这里是分享的方法
    public void toShare(String plat) {

    }

    // 加载assets文件，成Bitmap
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    //这里是暂停的方法
    public void pause() {
    }

    // 这里是恢复的方法
    public void resume() {
    }

    //断线重连登录
    public void toSdkLog_in_out() {
        // Always reports "login" to Unity's changeSdkState method; no caller in this class passes
        // "logout".
        changeSdkLoginState("login");
    }

    //改变SDK登录状态， login  logout
    void changeSdkLoginState(String state) {
        UnityPlayer.UnitySendMessage("_data", "changeSdkState", state);
    }

    //---------------------------------------以下不要乱动----------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK setup runs before super.onCreate and before the Unity view exists. m_instance is
        // assigned first because the helpers and the receiver read it. The shop list request
        // answers later as a SHOPLIST broadcast.
        m_instance = this;
        BradariaState.registerListener(m_instance, receiver, true);
        BradariaActivityHelper.onCreate(m_instance);
        BradariaHelper.icesShopList(m_instance);

        // Android requires requestWindowFeature before content is set, so the title bar is removed
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The window's pixel format is fixed before the Unity view is attached as the content.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the Unity view so that key input is delivered to it.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BradariaActivityHelper.onActivityResult(m_instance, requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BradariaActivityHelper.onRestart(m_instance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BradariaActivityHelper.onStart(m_instance);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        BradariaActivityHelper.onPostResume(m_instance);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BradariaActivityHelper.onStop(m_instance);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BradariaActivityHelper.onNewIntent(m_instance, intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BradariaActivityHelper.onAttachedToWindow(m_instance);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        BradariaActivityHelper.onAttachFragment(m_instance, fragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BradariaActivityHelper.onBackPressed(m_instance);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BradariaActivityHelper.onDetachedFromWindow(m_instance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Unity player quits before the SDK is told and the receiver is unregistered. After
        // this, SDK broadcasts no longer reach this activity.
        mUnityPlayer.quit();
        BradariaActivityHelper.onDestroy(m_instance);
        BradariaState.unregisterListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume go to both the Unity player and the SDK, with Unity notified first in
        // each case.
        mUnityPlayer.pause();
        BradariaActivityHelper.onPause(m_instance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        BradariaActivityHelper.onResume(m_instance);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        BradariaActivityHelper.onConfigurationChanged(m_instance, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only Unity is told about focus changes; the SDK helper is not.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Android does not route ACTION_MULTIPLE events to onKeyDown or onKeyUp, so they are
        // injected here directly. All other key events take the normal path to the overrides
        // below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's return value becomes the handled flag, so the default Activity key handling is
        // not run.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that no view consumed reach this method and are handed to Unity. Generic
        // motion events below are handled the same way.
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    //广播接收器
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries the SDK action and state enums, plus a detail map under
            // "Extra". The outer switch picks the operation and the inner switch picks its
            // outcome.
            BradariaState.ACTION action = (BradariaState.ACTION) intent.getExtras().get("Action");
            BradariaState.STATE state = (BradariaState.STATE) intent.getExtras().get("State");
            HashMap<String, Object> extra = (HashMap<String, Object>) intent.getExtras().get("Extra");
            switch (action) {
                case SHOPLIST:
                    switch (state) {
                        case SUCCESS:
                            Bundle bundle = (Bundle) extra.get("goodsList");
                            break;
                        default:
                            break;
                    }
                    break;

                // Of the login outcomes, only SUCCESS is forwarded to Unity.
                case LOGIN:
                    switch (state) {
                        case SUCCESS:
                            loginGame();
                            break;

                        case FAILED:
                            String loginfailmsg = (String) extra.get("error");
                            break;

                        case ERROR:
                            String errormsg = (String) extra.get("error");
                            break;
                    }
                    break;

                // Each pay state handled here ends in buySuccess or buyFail, so isFirstPay is
                // cleared and Unity is told either way. LIMIT counts as a success and CANCEL as a
                // failure.
                case PAY:
                    switch (state) {
                        case SUCCESS:
                            buySuccess();
                            break;

                        case FAILED:
                            String payfailmsg = (String) extra.get("error");
                            // Only the FAILED case logs the SDK's error text.
                            Log.e("LITTHETOUCH", "payfail||" + payfailmsg);
                            buyFail();
                            break;

                        case ERROR:
                            String errormsg = (String) extra.get("error");
                            buyFail();
                            break;

                        case CANCEL:
                            buyFail();
                            break;

                        case LIMIT:
                            buySuccess();
                            break;
                    }
                    break;

                case EXIT:
                    switch (state) {
                        case SUCCESS:
                            // finish is followed at once by killing the process, so no code after
                            // this line runs.
                            m_instance.finish();//Activity退出
                            //强行终止当前进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                            break;
                    }
                    break;
            }

        }
    };


}
