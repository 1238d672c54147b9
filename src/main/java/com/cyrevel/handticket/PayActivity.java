/*
 * Scans a customer's payment code with the camera, sends it with the order id from the launching
 * intent to a server endpoint chosen by the stored pay type, and on success prints the ticket and
 * closes. A decoded code goes from onScanQRCodeSuccess to vibrate, then to GetPass, whose
 * asynchronous OkHttp callback hands the result back to the UI thread. The loading mask is shared
 * state: it is shown while a request is in flight, and while it is visible dispatchKeyEvent
 * swallows key presses. The two flashlight buttons are shown or hidden by the brightness callback,
 * using the flash flag.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

public class PayActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = Activity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private ZXingView mZXingView;
    private RelativeLayout loadingMask;
    private Properties proper;
    private String responseData = "";
    private TextView flashOff;
    private TextView flashOn;
    /**
     * Records whether the user turned the flashlight on, so the off button is offered again only
     * when the scene becomes bright while the light is on.
     */
    private boolean flash = false;
    /**
     * Read once in onCreate and used by GetPass to pick the payment endpoint. It is empty if no
     * value was stored.
     */
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, false);

        setContentView(R.layout.activity_pay);
        //获取应用偏好设置
        SharedPreferences UserInfo = getSharedPreferences("Userinfo", MODE_PRIVATE);
        //获取支付方式
        payType = UserInfo.getString("payType","");
        //获取遮罩层
        loadingMask = (RelativeLayout) findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // Makes the mask partly see-through (150 of 255) so the scanner stays visible behind it.
        loadingMask.getBackground().setAlpha(150);//0~255透明度值
        //获取属性配置文件
        proper = ProperTies.getProperties(getApplicationContext());

        flashOn = (TextView) findViewById(R.id.flash_on);
        flashOff = (TextView) findViewById(R.id.flash_off);
        // The on button is shown only by the brightness callback when the scene is dark. Clicking
        // it turns the light on and hides the button itself.
        flashOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZXingView.openFlashlight(); // 打开闪光灯
                flash = true;
                flashOn.setVisibility(View.GONE);
            }
        });

        flashOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZXingView.closeFlashlight(); // 关闭闪光灯
                flash = false;
                flashOff.setVisibility(View.GONE);
            }
        });

        // Looked up after the click listeners are set. This still works because mZXingView is only
        // read when a button is clicked, which happens after onCreate returns.
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();



        // The camera must be started before recognition starts, and this pair runs again on every
        // return to the foreground after onStop closed the camera.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Gives the user a 200 ms buzz as feedback for a successful scan, then starts the payment
     * request for the decoded code.
     */
    private void vibrate(String authCode) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        GetPass(authCode);
    }

    /**
     * Builds the endpoint URL, shows the mask, and sends the request. Results come back on a
     * background thread and are moved to the UI thread before any view is touched.
     */
    private void GetPass(String authCode){
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences UserInfo = getSharedPreferences("Userinfo", MODE_PRIVATE);
        final SharedPreferences.Editor editor = UserInfo.edit();
        String url = proper.getProperty("serverUrl");
        // For "normal", a path is added only when the intent's paymethod extra is 2. For "ccb" and
        // "icbc", a bank-specific path is always added. With any other pay type the base serverUrl
        // is used as is. The auth code is URI-encoded so that characters in the scanned text
        // cannot break the query string.
        switch (payType){
            case "normal":
                if(getIntent().getIntExtra("paymethod",0) == 2){
                    url += "pay/api/pay/polymeric/authCode?orderId=" + getIntent().getIntExtra("orderId",0) + "&authCode=" + Uri.encode(authCode);
                };
                break;
            case "ccb":
                url += "pay/api/pay/ccbPay/beSweptPay?orderId=" + getIntent().getIntExtra("orderId",0) + "&authCode=" + Uri.encode(authCode);
                break;
            case "icbc":
                url += "pay/api/pay/icbcPay/beSweptPay?orderId=" + getIntent().getIntExtra("orderId",0) + "&authCode=" + Uri.encode(authCode);
                break;

        }
        // The last argument joins the stored token type and access token with a space, and
        // "undfind" is used for any value that is missing.
        OkHttp.PayGet(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException){
                            ToastUtil.showToast(PayActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        }else {
                            ToastUtil.showToast(PayActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                        // Restarts recognition after a network failure so the cashier can scan the
                        // code again.
                        mZXingView.startSpot();
                    }
                });
                responseData = "error";
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the network thread, because body().string() does
                // blocking I/O and can be consumed only once.
                responseData = response.body().string();
                Log.e("支付返回参数",responseData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //检测返回JSON
                                    if(response.code() == 200){
                                        JSONObject responsejson = new JSONObject(responseData);
                                        //判断返回是否正常
                                        if(responsejson.getInt("code") == 200){
                                            // A JSON code of 200 means the payment went through.
                                            // The ticket is printed through TicketActivity's
                                            // static instance, and this screen then closes.
                                            TicketActivity.instance.printTicket();
                                            finish();
                                        }else if(responsejson.getInt("code") == 401){
                                            editor.clear();
                                            editor.commit();
                                        }else {
                                            // For any other JSON code, scanning resumes and the
                                            // server's msg is shown as an error toast.
                                            mZXingView.startSpot();
                                            ToastUtil.showToast(PayActivity.this, responsejson.getString("msg"), 1500, "error");
                                        }
                                    }else {
                                        editor.clear();
                                        editor.commit();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    editor.clear();
                                    editor.commit();
                                }

                            }
                        });
                    }
                });
            }
        },UserInfo.getString("token_type","undfind") + " " + UserInfo.getString("access_token","undfind"));
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The warning is added to or removed from the library's own tip text instead of replacing
        // it. For example, "Scan" becomes "Scan\n环境过暗，请打开闪光灯" when it is dark, and is cut back to
        // "Scan" at the warning's index when it is bright.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps repeated dark callbacks from adding the warning more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                flashOff.setVisibility(View.GONE);
                flashOn.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                flashOn.setVisibility(View.GONE);
                if (flash) {
                    flashOff.setVisibility(View.VISIBLE);
                }
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false while the mask is visible blocks every key, including Back, so the
        // activity cannot be left while a payment is pending.
        if (loadingMask.getVisibility() == View.VISIBLE){
            ToastUtil.showToast(PayActivity.this,"等待用户支付，无法返回",1500,"warning");
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
