/*
 * Scans a ticket QR code with the camera, looks the code up on the server and hands it to a
 * write-off screen. onScanQRCodeSuccess vibrates and calls GetDetails. GetDetails shows
 * loadingMask, sends the code and scenic spot id with the stored token, then on the UI thread
 * opens MultipleWriteOff or GateManagActivity, or shows an error and schedules startSpotTask to
 * resume scanning two seconds later. Success reports a finished write-off: it schedules the same
 * restart and shows a toast for the result type. While loadingMask is visible, key events are
 * dropped so the page cannot be left mid-request.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//门票核销页面
public class WriteoffActivity extends Activity implements QRCodeView.Delegate {

    private final static String TAG = WriteoffActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Set to the running activity in onCreate and returned by getInstance.
     */
    private static WriteoffActivity instance=null;
    private TextView flashOn, flashOff;
    private ZXingView mZXingView;
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //自定义的flag
    /**
     * Body text of the last response; it is written on the OkHttp callback thread and parsed later
     * inside the posted UI runnable. onFailure sets it to "error".
     */
    private String responseData="";
    /**
     * Created with the activity on the main thread, so tasks it posts, such as startSpotTask, run
     * on the UI thread.
     */
    Handler mHandler = new Handler();
    private Properties proper;
    /**
     * Semi-transparent overlay shown while a lookup is in flight; its visibility also gates
     * dispatchKeyEvent.
     */
    private RelativeLayout loadingMask;
    //重新启动扫码
    Runnable startSpotTask = new Runnable() {
        public void run() {
            mZXingView.startSpot();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(WriteoffActivity.this, R.color.transparent);
        StateUtils.setLightStatusBar(WriteoffActivity.this, false);
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED,
                FLAG_HOMEKEY_DISPATCHED);

        setContentView(R.layout.activity_writeoff);
        loadingMask=(RelativeLayout)findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // 150 of 255 gives roughly 59% opacity, dimming the camera view behind the mask.
        loadingMask.getBackground().setAlpha(150);//0~255透明度值

        // Supplies serverUrl, the prefix GetDetails puts in front of the API path.
        proper=ProperTies.getProperties(getApplicationContext());

        flashOn=(TextView)findViewById(R.id.flash_on);
        flashOff=(TextView)findViewById(R.id.flash_off);
         // Both listeners read mZXingView only when clicked, so it may be assigned further down;
         // it must be set before onStart, which calls it directly.
         flashOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZXingView.openFlashlight();
                // onCameraAmbientBrightnessChanged reads this flag to decide whether the off
                // button reappears once the scene is bright again.
                flash=true;
                flashOn.setVisibility(View.GONE);

            }
        });

        flashOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZXingView.closeFlashlight();
                flash=false;
                flashOff.setVisibility(View.GONE);

            }
        });



        instance=this;
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart opens the camera and onStop releases it, so the camera is held only while the
        // page is visible; startSpotAndShowRect also draws the scan box.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the activity is torn down.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    //扫码后操作
    private void vibrate(String qrcode) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration confirms the read before the network lookup starts.
        vibrator.vibrate(200);
        GetDetails(qrcode);
    }

    private void GetDetails(final String qrcode) {
        // Showing the mask first also blocks key events until a callback hides it again.
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences pref = getSharedPreferences("Userinfo", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        final SharedPreferences spotPreferences = getSharedPreferences("ScenicSpot", MODE_PRIVATE);

        // The URL is serverUrl plus the details path, with parkCode set to the scanned text and
        // spoScenicId read from ScenicSpot prefs (0 when none is stored). The last argument joins
        // token_type and access_token with a space, using "undfind" for either value that is
        // absent.
        OkHttp.Get( proper.getProperty("serverUrl")+"ticket/api/ticket/hand/query/details?parkCode=" + qrcode + "&spoScenicId=" + spotPreferences.getInt("spoId", 0) , new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {//请求失败
                // OkHttp callbacks run off the main thread, so view changes and toasts are posted
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException){
                            ToastUtil.showToast(WriteoffActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        }else{
                            ToastUtil.showToast(WriteoffActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                        //调用启动扫码延时线程 2秒后启动
                        mHandler.postDelayed(startSpotTask, 2000);

                    }
                });
                responseData="error";
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {//请求成功
                // The body is read here, on the callback thread, because string() blocks on
                // network I/O and a body can be read only once.
                responseData = response.body().string();
                //提交任务到主线程中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            // The HTTP status and the JSON "code" field are checked separately. A
                            // non-200 HTTP status, a 401 code or unparseable JSON each clear the
                            // Userinfo preferences, and these paths do not schedule startSpotTask.
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);

                                    if (jsonObject.getInt("code") == 200) {//判断返回结果是否正确
                                        // "data" is re-parsed from its string form, and subOrder
                                        // the same way, so each may arrive either as a nested
                                        // object or as a JSON-encoded string.
                                        JSONObject Json = new JSONObject(jsonObject.getString("data"));
                                        Log.e("订单详情", jsonObject.getString("data"));
                                        JSONObject subOrder = new JSONObject(Json.getString("subOrder"));
                                        // surplusNumber is the count left on the code. A value of
                                        // 3 opens MultipleWriteOff with the whole subOrder JSON,
                                        // while 1 or 0 opens GateManagActivity with a fixed
                                        // sumNumber of 1.
                                        if (subOrder.getInt("surplusNumber") > 1) {//多人一码的获取处理
                                            Intent intent = new Intent(WriteoffActivity.this, MultipleWriteOff.class);
                                            intent.putExtra("qrcode", qrcode);
                                            intent.putExtra("subOrder",subOrder.toString());
                                            startActivity(intent);
                                        } else {//单人一码的获取处理
                                            Intent intent = new Intent(WriteoffActivity.this, GateManagActivity.class);
                                            intent.putExtra("qrcode", qrcode);
                                            intent.putExtra("spoId", spotPreferences.getInt("spoId", 0));
                                            intent.putExtra("sumNumber", 1);
                                            startActivity(intent);
                                        }
                                    } else if (jsonObject.getInt("code") == 401) {//返回状态码为401执行操作
                                        editor.clear();
                                        editor.commit();
                                        //清除登录信息
                                    } else {
                                        //调用启动扫码延时线程 2秒后启动
                                        mHandler.postDelayed(startSpotTask, 2000);
                                        // For any other code the server's "msg" text is shown as
                                        // it is.
                                        ToastUtil.showToast(WriteoffActivity.this, jsonObject.getString("msg"), 1500, "error");
                                    }

                            } else {
                                editor.clear();
                                editor.commit();
                                //清除登录信息
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            editor.clear();
                            editor.commit();
                            //清除登录信息
                        }
                    }
                });
            }
        }, pref.getString("token_type", "undfind")+" "+pref.getString("access_token", "undfind") );
    }

    //扫码成功
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate(result);
    }

    /**
     * True while the flashlight was turned on with flashOn; the flashOff click clears it.
     */
    private boolean flash=false;
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZXingView.getScanBoxView().getTipText();
        //扫描二维码环境检测 闪光灯开启
        if (isDark) {
            // The dark hint is appended only once, because the contains check stops repeated dark
            // callbacks from stacking it. The bright branch cuts the tip back to the text before
            // the hint, so a tip T becomes T plus the hint when dark and plain T again when
            // bright.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                mZXingView.getScanBoxView().setTipText(tipText + "\n环境过暗，请打开闪光灯");
                flashOff.setVisibility(View.GONE);
                flashOn.setVisibility(View.VISIBLE);

            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                tipText = tipText.substring(0, tipText.indexOf("\n环境过暗，请打开闪光灯"));
                flashOn.setVisibility(View.GONE);
                // Once brightness returns, the off button shows only if the flash is on; otherwise
                // both buttons stay hidden.
                if (flash)
                flashOff.setVisibility(View.VISIBLE);
                mZXingView.getScanBoxView().setTipText(tipText);
            }

        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
        ToastUtil.showToast(WriteoffActivity.this, "打开相机出错", 1500, "warning");
    }

    public static WriteoffActivity getInstance(){
        if(instance==null){
            instance = new WriteoffActivity();
        }
        return instance;
    }

    /**
     * Type 0 means success, 1 cancelled, 2 waiting skipped with the gate deciding, and 3 entry
     * timed out. Any other value shows no toast but still restarts scanning after two seconds.
     */
    public  void Success(int Type){
        //调用启动扫码延时线程 2秒后启动
        mHandler.postDelayed(startSpotTask, 2000);
        switch (Type){
            case 0:
                ToastUtil.showToast(WriteoffActivity.this, "门票核销成功！", 1500, "adopt");
                break;
            case 1:
                ToastUtil.showToast(WriteoffActivity.this, "取消核销！", 1500, "warning");
                break;
            case 2:
                ToastUtil.showToast(WriteoffActivity.this, "跳过等待，门票核销以闸机为准！", 1500, "warning");
                break;
            case 3:
                ToastUtil.showToast(WriteoffActivity.this, "入园超时！", 1500, "warning");
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super drops the event, so Back cannot close the page
        // during a request. The toast appears once per event, so one key press (down and up) shows
        // it twice.
        if (loadingMask.getVisibility()==View.VISIBLE) {
            ToastUtil.showToast(WriteoffActivity.this, "正在请求服务器，无法返回", 1500, "warning");
            return false;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
    public void  Click(View view) {
        switch (view.getId()) {
            case R.id.relative_n:

                break;
            default:
                break;
        }
    }

}
