/*
 * Signs the user in through three requests started by the login button. getClient fetches a client
 * credential, getPublicKey fetches the server's RSA public key, and Login encrypts the password
 * with that key and posts it to the OAuth token endpoint. Each step commits its result to
 * SharedPreferences ("Client" or "Userinfo") before the next step reads it, so the calls must run
 * in that order. Network callbacks arrive off the UI thread and switch back with runOnUiThread
 * before touching views. A successful login saves the token data and opens LockActivity.
 */
package com.cyrevel.handticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.cyrevel.handticket.utils.ActivityManag;
import com.cyrevel.handticket.utils.BackTouch;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.RSACoder;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Holds the body text of the latest response. Each onResponse callback writes it on the
     * network thread, and the runnable it posts then parses it. All three requests share this one
     * field.
     */
    private String responseData = "";

    /**
     * loadingMask is a translucent overlay. It is made visible when a login starts and hidden
     * again on an error branch or once the token response arrives.
     */
    private RelativeLayout mainView,gestureView,loadingMask;
    private TextView homeEffects,backEffects;//虚拟手势动画
    private LinearLayout homeBottonLayout,backLeftLayout;//虚拟手势容器
    /**
     * Loaded in onCreate. Its serverUrl entry is the prefix of all three request URLs built below.
     */
    private Properties proper;//配置文件
    private EditText userName,userPassword;//用户名密码
    /**
     * Enabled only while both input fields hold text; see LoginEditTextChanged.
     */
    private Button loginSub;//登录提交按钮

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏并且适配刘海屏幕
        StateUtils.setStatusBarColor(this,R.color.transparent);
        StateUtils.setLightStatusBar(this,true);
        StateUtils.hideNavigationBar(this);

        setContentView(R.layout.activity_login);

        //初始化UI对象
        mainView = findViewById(R.id.main_view_Rlt);
        gestureView = findViewById(R.id.gesture_view);
        // Raised above its siblings so the gesture feedback draws on top. Alpha 0 makes its
        // background fully transparent.
        gestureView.bringToFront();
        gestureView.getBackground().setAlpha(0);
        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = findViewById(R.id.home_botton_layout);
        backLeftLayout = findViewById(R.id.back_left_layout);

        //注册虚拟手势事件
        mainView.setOnTouchListener(new BackTouch(LoginActivity.this,gestureView, homeEffects, backEffects, homeBottonLayout, backLeftLayout));

        userPassword = findViewById(R.id.user_password);
        userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置为密码模式

        userName = findViewById(R.id.user_name);
        // Both fields get the same kind of watcher because its check reads both fields each time,
        // whichever one changed.
        userName.addTextChangedListener(new LoginEditTextChanged());//注册监听
        userPassword.addTextChangedListener(new LoginEditTextChanged());//注册监听

        loadingMask = findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // setAlpha takes 0 to 255, so 150 leaves the mask background about 59 percent opaque
        // (150/255) while the screen stays faintly visible beneath it.
        loadingMask.getBackground().setAlpha(150);
        ProgressBar progressBar = findViewById(R.id.spin_kit);
        FadingCircle fadingCircle = new FadingCircle();
        // The FadingCircle drawable replaces the default indeterminate spinner of the progress bar
        // inside the mask.
        progressBar.setIndeterminateDrawable(fadingCircle);

        //读取配置文件
        proper = ProperTies.getProperties(getApplicationContext());

        //注册登录按钮
        loginSub = findViewById(R.id.login_sub);
        // A click does not log in directly. OnLogin starts the getClient chain, which ends in
        // Login.
        loginSub.setOnClickListener(new OnLogin());

        //申请调用摄像头权限
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA}, 0);

        // ADJUST_RESIZE shrinks the window for the soft keyboard, so the fields and button are
        // laid out in the remaining space.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Callers that set the boolean extra Reset to true get a notice that the login has
        // expired. Without the extra, the default false skips the dialog.
        if (getIntent().getBooleanExtra("Reset",false)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("登陆过期，请重新登陆");//标题
            builder.setIcon(R.mipmap.ic_launcher_round);//图标
            builder.setCancelable(true);//可用后退键取消
            // The listener is empty, but AlertDialog still closes the dialog when the button is
            // pressed.
            builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {//添加确定按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }});
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // OutLogin tells why the user arrived. With -1 the logout message is shown, and with -2
        // the password-changed message. The default 0, or any other value, shows nothing.
        if (getIntent().getIntExtra("OutLogin",0)==-1){
            ToastUtil.showToast(LoginActivity.this,"退出账号成功！",1500,"adopt");
        }else if (getIntent().getIntExtra("OutLogin",0)==-2){
            ToastUtil.showToast(LoginActivity.this,"修改密码成功，请重新登陆！",1500,"adopt");
        }
    }

    //申请调用手机摄像头权限
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 0 matches the camera request made in onCreate. An empty grantResults means the
            // request was cancelled, and the screen stays. Only an explicit denial closes it.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝返回
                    finish();
                }
                return;
            }
        }
    }

    //登录接口
    private void Login(){
        // These values were committed by getClient and getPublicKey just before this call. A
        // missing entry reads as an empty string.
        SharedPreferences clientPreferences = getSharedPreferences("Client", MODE_PRIVATE);//读取客户端信息

        Map<String, String> param = new HashMap<>();

        // The restore exceptions only log and hide the mask; they do not return. Control goes on
        // to the encryption block either way.
        PublicKey publicKey = null;
        try {
            //加载服务器公钥
            publicKey = RSACoder.restorePubKey(clientPreferences.getString("publicKey",""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        }

        String encodedData = null;
        try {
            // The typed password is encrypted with the server key, so its plain text is not placed
            // in the request parameters.
            encodedData = RSACoder.encrypt(publicKey, userPassword.getText().toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        }
        // Without the encrypted password there is nothing to send.
        if (encodedData == null) {
            ToastUtil.showToast(LoginActivity.this,"参数错误！",1500,"error");
            return;
        }

        // These are the form fields of an OAuth2 password grant: grant_type password, scope all,
        // the typed user name and the encrypted password.
        param.put("grant_type", "password");
        param.put("scope", "all");
        param.put("username", userName.getText().toString());
        param.put("password", encodedData);//加密密码

        // The last argument is the client authentication value passed to LoginPost. It is Basic
        // plus a space plus the string getClient stored under Client. For example, a stored value
        // abc gives "Basic abc".
        OkHttp.LoginPost(proper.getProperty("serverUrl")+"login/oauth/token", "Login", param, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        // A timeout gets its own message. Any other IOException gets the generic
                        // connection message.
                        if (e instanceof SocketTimeoutException){
                            ToastUtil.showToast(LoginActivity.this,"连接服务器超时，请稍后重试",1500,"error");
                        }else{
                            ToastUtil.showToast(LoginActivity.this,"连接服务器异常，请稍后重试",1500,"error");
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread because reading it performs I/O.
                // Only the resulting string is handed to the UI runnable.
                responseData = response.body().string();//获取返回参数 为字符串格式
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The mask is hidden before any branch, so it is gone whatever the
                        // outcome.
                        loadingMask.setVisibility(View.GONE);
                        try {
                            // Only HTTP 200 counts as success. Any other status is shown as an
                            // error, taken from the msg field of the body when present.
                            if(response.code()==200){
                                final JSONObject jsonObject = new JSONObject(responseData);//将返回结果转化为json格式

                                // Every field read below is required. If one is missing, getString
                                // or getInt throws JSONException before commit. Nothing is saved,
                                // no screen is opened, and the outer catch shows the parameter
                                // error.
                                SharedPreferences.Editor editor = getSharedPreferences("Userinfo", MODE_PRIVATE).edit();//储存用户信息到手机
                                editor.putString("user_name", userName.getText().toString());//储存用户名
                                editor.putString("admNickname", jsonObject.getString("admNickname"));//储存昵称
                                editor.putInt("admId", jsonObject.getInt("admId"));//存储用户id
                                editor.putString("avatar", jsonObject.getString("avatar"));//储存头像
                                editor.putString("access_token", jsonObject.getString("access_token"));//储存令牌
                                editor.putString("token_type", jsonObject.getString("token_type"));//令牌类型
                                editor.putString("refresh_token", jsonObject.getString("refresh_token"));//刷新令牌
                                editor.putInt("expires_in", jsonObject.getInt("expires_in"));//令牌有效期
                                editor.putString("createTime", jsonObject.getString("createTime"));//记录创建时间
                                editor.putString("roles", jsonObject.getString("roles"));//权限标记
                                // commit writes synchronously, so the token is stored before
                                // LockActivity starts. MainActivity later reads access_token from
                                // this same Userinfo file to skip the login screen.
                                editor.commit();//提交储存内容到手机

                                Intent intent = new Intent(LoginActivity.this,LockActivity.class);
                                startActivity(intent);
                                // finish removes the login screen, so back from LockActivity does
                                // not return here.
                                finish();

                            }else{
                                final JSONObject jsonObject = new JSONObject(responseData);//将返回结果转化为json格式
                                // The inner catch covers a JSON body without msg by showing a
                                // generic message. A body that is not JSON at all throws from the
                                // constructor above and reaches the outer catch.
                                try {
                                    ToastUtil.showToast(LoginActivity.this,jsonObject.get("msg").toString(),1500,"error");
                                }catch (Exception e){
                                    ToastUtil.showToast(LoginActivity.this,"服务器访问异常，请稍后重试",1500,"error");
                                }
                            }

                        } catch (JSONException e) {
                            loadingMask.setVisibility(View.GONE);
                            ToastUtil.showToast(LoginActivity.this,"参数错误！",1500,"error");
                            e.printStackTrace();
                        }

                    }
                });
            }
        },"Basic "+clientPreferences.getString("Client",""));//客户端认证
    }

    //服务器获取公钥接口
    private void getPublicKey(){
        //调用OKHttp的GET方法
        OkHttp.get(proper.getProperty("serverUrl")+"ticket/api/ticket/auth/getPublicKey", new Callback() {
            // A connection failure ends the chain here: the mask is hidden and Login is never
            // reached.
            @Override
            public void onFailure(Call call, final IOException e) {
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                        Log.e("错误2",e.toString());
                        loadingMask.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                responseData = response.body().string();//获取返回参数 为字符串格式
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(response.code()==200){
                                final JSONObject jsonObject = new JSONObject(responseData);//将返回结果转化为json格式

                                // Success needs both HTTP 200 and a code of 200 inside the JSON
                                // body. Otherwise the server's msg or a generic failure is shown
                                // and the chain stops.
                                if (jsonObject.getInt("code")==200){
                                    SharedPreferences clientPreferences = getSharedPreferences("Client", MODE_PRIVATE);
                                    SharedPreferences.Editor clientEditor = clientPreferences.edit();//保存服务器公钥
                                    // getString returns data as text, whether it arrives as a
                                    // string or a nested object. That text is parsed again to read
                                    // publicKey.
                                    clientEditor.putString("publicKey",new JSONObject(jsonObject.getString("data")).getString("publicKey"));
                                    clientEditor.commit();//提交储存内容到手机

                                    // Login runs only after the key is committed, because it reads
                                    // publicKey back from these preferences. The mask stays
                                    // visible into that last request.
                                    Login();
                                }else{
                                    loadingMask.setVisibility(View.GONE);
                                    ToastUtil.showToast(LoginActivity.this,jsonObject.getString("msg"),1500,"error");
                                }
                            }else{
                                loadingMask.setVisibility(View.GONE);
                                ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                            }

                        } catch (JSONException e) {
                            loadingMask.setVisibility(View.GONE);
                            ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                            Log.e("错误3",e.toString());
                        }
                    }
                });

            }
        });
    }

    //获取客户端信息接口
    private void getClient(){
        // The mask shown here stays up through all three requests, until a failure branch or the
        // token response hides it.
        loadingMask.setVisibility(View.VISIBLE);
        //调用OKHttp的GET方法
        OkHttp.get(proper.getProperty("serverUrl")+"ticket/api/ticket/auth/getClient?clientId=handManagement", new Callback() {
            // Failing to reach the server at this first step stops the chain before any preference
            // is written.
            @Override
            public void onFailure(Call call, final IOException e) {
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                        Log.e("错误2",e.toString());
                        loadingMask.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                responseData = response.body().string();//获取返回参数 为字符串格式
                //调用上方线程修改UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(response.code()==200){
                                final JSONObject jsonObject = new JSONObject(responseData);//将返回结果转化为json格式
                                // On a code-200 body the client credential arrives in msg. It is
                                // stored under Client and later sent by Login after "Basic ".
                                if (jsonObject.getInt("code")==200){
                                    SharedPreferences clientPreferences = getSharedPreferences("Client", MODE_PRIVATE);
                                    SharedPreferences.Editor clientEditor = clientPreferences.edit();//保存客户端信息
                                    clientEditor.putString("Client",jsonObject.getString("msg"));
                                    clientEditor.commit();//提交储存内容到手机
                                    // The next request starts only after commit, so getPublicKey
                                    // and Login see the stored credential.
                                    getPublicKey();
                                }else{
                                    loadingMask.setVisibility(View.GONE);
                                    ToastUtil.showToast(LoginActivity.this,jsonObject.getString("msg"),1500,"error");
                                }
                            }else{
                                loadingMask.setVisibility(View.GONE);
                                ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                            }

                        } catch (JSONException e) {
                            loadingMask.setVisibility(View.GONE);
                            ToastUtil.showToast(LoginActivity.this,"服务器链接失败",1500,"error");
                            Log.e("错误3",e.toString());
                        }
                    }
                });

            }
        });
    }

    //用于虚拟返回和home键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is intercepted. Instead of closing this screen, a first press (ACTION_DOWN with
        // repeat count 0) opens the home screen when ActivityManag.isFastClick returns true.
        if (event.getKeyCode() ==
                KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                //判断是否快速点击
                if (ActivityManag.isFastClick(LoginActivity.this)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            }
            // Every back event returns false without calling super, including the up event and
            // repeats. The default back handling therefore never finishes this activity.
            return false;
        }
        // All other keys go through the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    //监听输入框变化事件
    class LoginEditTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // One character in each field is enough to enable the button. Emptying either field
            // restores the fixed disabled colour and disables it. For example, name "a" with an
            // empty password leaves the button disabled.
            if (userName.getText().toString().length()>=1
                    &&userPassword.getText().toString().length()>=1){
                loginSub.setTextColor(getResources().getColor(R.color.white));
                loginSub.setEnabled(true);
            }else{
                loginSub.setTextColor(Color.parseColor("#A7DDF5"));
                loginSub.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //登录按钮点击事件
    class OnLogin implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Each click starts a fresh getClient request, which shows the mask before the network
            // call.
            getClient();
        }
    }
}
