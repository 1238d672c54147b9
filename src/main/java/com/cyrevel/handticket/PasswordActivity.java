/*
 * Lets a signed-in user change their password through three masked fields, each with an eye icon
 * that toggles whether its text is readable. Every keystroke in any field re-checks all three, and
 * the submit button is enabled only while each holds at least six characters. Submitting first
 * requires the new and repeated passwords to match. SubUpdataPass then RSA-encrypts the old and
 * new password with the public key saved in the "Client" preferences and posts them with the
 * stored token. The reply is handled on the UI thread: code 200 sets expires_in to -2 in
 * "Userinfo", while a 401, a non-200 HTTP status or an unparsable body clear those preferences.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.handticket.utils.BackTouch;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.RSACoder;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.StatusUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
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

public class PasswordActivity extends Activity {
    //定义变量
    private EditText oldPassword,newPassword,repeatPassword;
    private TextView commonTitle;
    private Button passwordSub;
    /**
     * Semi-transparent overlay shown while a change request runs; it is hidden in each encryption
     * catch and in both network callbacks.
     */
    private RelativeLayout loadingMask;
    private Properties proper;

    private ImageView oldControl, newControl, repeatControl;
    /**
     * true means the field is masked, matching the password input type set in onCreate;
     * ControlPassEdit flips each flag together with the icon and input type.
     */
    boolean oldPassState = true;
    boolean newPassState = true;
    boolean repeatPassState = true;

    /**
     * Written on OkHttp's callback thread, then read inside the Runnable posted to the UI thread.
     */
    private String responseData = "";
    private RelativeLayout mainView;
    private RelativeLayout gestureView;
    //渐变的返回界面UI
    private TextView homeEffects, backEffects;
    //返回按钮和home按钮
    private LinearLayout homeBottonLayout, backLeftLayout;

    /**
     * These are refreshed from the fields on every keystroke by PasswordEditTextChanged.
     */
    String oldP = "";
    String newP = "";
    String repeatP = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, true);
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_password);
        //获取配置文件
        proper = ProperTies.getProperties(getApplicationContext());
        mainView = findViewById(R.id.password_content);
        gestureView = findViewById(R.id.gesture_view);
        gestureView.bringToFront();
        // The gesture overlay sits above the form but starts fully transparent, and it is handed
        // to BackTouch with the effect views.
        gestureView.getBackground().setAlpha(0);
        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = (LinearLayout) findViewById(R.id.home_botton_layout);
        backLeftLayout = (LinearLayout) findViewById(R.id.back_left_layout);

        mainView.setOnTouchListener(new BackTouch(PasswordActivity.this,gestureView,homeEffects,backEffects, homeBottonLayout , backLeftLayout));

        loadingMask = (RelativeLayout) findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // Alpha 150 of 255 makes the mask about 59 percent opaque; bringing it to front places it
        // above the form and the gesture overlay.
        loadingMask.getBackground().setAlpha(150);

        commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText("修改密码");

        // Pushes the title bar below the status bar by that bar's height.
        findViewById(R.id.title_bar).setPadding(0 , StatusUtils.getStatusBarHeight(this) , 0 , 0);
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        repeatPassword = (EditText) findViewById(R.id.repeat_password);
        //修改EditText输入属性为密码输入
        oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        repeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Each field gets its own watcher instance, but every instance reads all three fields, so
        // an edit in any one re-evaluates the whole form.
        oldPassword.addTextChangedListener(new PasswordEditTextChanged());
        newPassword.addTextChangedListener(new PasswordEditTextChanged());
        repeatPassword.addTextChangedListener(new PasswordEditTextChanged());

        passwordSub = (Button) findViewById(R.id.password_sub);
        passwordSub.setOnClickListener(new passwordSubOnclick());

        oldControl = (ImageView) findViewById(R.id.old_control);
        newControl = (ImageView) findViewById(R.id.new_control);
        repeatControl = (ImageView) findViewById(R.id.repeat_control);

        oldControl.setOnClickListener(new ControlPassEdit());
        newControl.setOnClickListener(new ControlPassEdit());
        repeatControl.setOnClickListener(new ControlPassEdit());

        // Resizes the window when the soft keyboard opens, rather than letting the keyboard cover
        // part of the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    //三个密码框均不少于6位时才可提交
    class PasswordEditTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            oldP = oldPassword.getText().toString();
            newP = newPassword.getText().toString();
            repeatP = repeatPassword.getText().toString();
            // Example: old "abcdef" (6), new "12345" (5) and repeat "123456" (6) keeps the button
            // disabled until the new field gains a sixth character.
            if (oldP.length() >= 6 && newP.length() >= 6 && repeatP.length() >= 6) {
                passwordSub.setTextColor(getResources().getColor(R.color.white));
                passwordSub.setEnabled(true);
            } else {
                // A disabled button gets this pale text color, and the white color returns once
                // all three lengths pass.
                passwordSub.setTextColor(Color.parseColor("#A7DDF5"));
                passwordSub.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //修改密码提交按钮事件
    class passwordSubOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The six-character rule is enforced only by the button's enabled state. This adds an
            // exact match of new and repeated text, case-sensitive through equals.
            if (!newPassword.getText().toString().equals(repeatPassword.getText().toString())){
                ToastUtil.showToast(PasswordActivity.this,"新密码与重复密码不一致！", 1500, "error");
                return;
            }
            SubUpdataPass();
        }
    }

    private void SubUpdataPass() {
        // The mask is shown before the key is restored, which is why every catch below hides it
        // again.
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences userinfo = getSharedPreferences("Userinfo",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = userinfo.edit();

        SharedPreferences clientInfo = getSharedPreferences("Client",
                Context.MODE_PRIVATE);
        // Stays null if restoring the key throws; the encryption step then sees a null key.
        PublicKey pubKey = null;
        Map<String, String> map = new HashMap<>();

        try {
            // The key is stored as a string under "publicKey" in the Client preferences, with an
            // empty string as the default when absent.
            pubKey = RSACoder.restorePubKey(clientInfo.getString("publicKey", ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            loadingMask.setVisibility(View.GONE);
        }

        String encryptedPassword = null;
        String encryptedNewPassword = null;
        try {
            encryptedPassword = RSACoder.encrypt(pubKey,oldPassword.getText().toString());
            // The new value is taken from the repeat field; after the check in passwordSubOnclick
            // it equals the new-password field.
            encryptedNewPassword = RSACoder.encrypt(pubKey, repeatPassword.getText().toString());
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
        // A missing or broken public key leaves the passwords unencrypted: nothing is sent.
        if (encryptedNewPassword == null) {
            ToastUtil.showToast(PasswordActivity.this,"参数错误！", 1500, "error");
            return;
        }

        // Both values are RSA ciphertext strings from RSACoder.encrypt, sent under these two keys.
        map.put("oldPassword", encryptedPassword);
        map.put("newPassword", encryptedNewPassword);

        String url = proper.getProperty("serverUrl") + "admin/api/admin/profile/password";

        // The map travels with the same "token_type access_token" authorization value that other
        // screens build from Userinfo.
        OkHttp.PostMap(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                PasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        // Only these two IOException types show a toast; SocketTimeoutException is
                        // not a ConnectException, so at most one appears. Any other failure only
                        // hides the mask.
                        if (e instanceof SocketTimeoutException ) {
                            ToastUtil.showToast(PasswordActivity.this,"连接服务器超时，请稍后重试", 1500, "error");
                        }
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast(PasswordActivity.this,"连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread before the UI Runnable is posted.
                responseData = response.body().string();
                PasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("更新密码",responseData);
                        loadingMask.setVisibility(View.GONE);
                        try {
                                // Here the HTTP status is checked before parsing, so a non-200
                                // reply clears Userinfo without the body being parsed.
                                if (response.code() == 200 ){
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    Log.e("data", jsonObject+"");
                                    if (jsonObject.getInt("code") == 200) {
                                        //当强制从新登陆时
                                        editor.putInt("expires_in", -2);
                                        editor.commit();
                                    } else if (jsonObject.getInt("code") == 401){
                                        //token过期，或者未登录
                                        editor.clear();
                                        editor.commit();
                                    }  else {
                                        // Other body codes show the server's msg text; the fields
                                        // keep what the user typed so they can retry.
                                        ToastUtil.showToast(PasswordActivity.this,jsonObject.getString("msg"), 1500, "error");
                                    }
                                } else {
                                    // The mask was already hidden above; a non-200 status then
                                    // wipes all of Userinfo.
                                    loadingMask.setVisibility(View.GONE);
                                    editor.clear();
                                    editor.commit();
                                }
                        } catch (JSONException e) {
                            // A reply that is HTTP 200 but not valid JSON, or lacks code or msg,
                            // also clears Userinfo.
                            e.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, userinfo.getString("token_type", "undfind") + " " + userinfo.getString("access_token", "undfind"), map);
    }

    //控制密码输入框内容是否可见
    class ControlPassEdit implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // One listener class serves all three eye icons, and the clicked view's id picks which
            // field, icon and flag to toggle.
            switch (v.getId()) {
                case R.id.old_control:
                    // Example: the first tap on the old-password icon shows pass_show and switches
                    // to the visible-password input type; a second tap restores pass_hide and
                    // masking.
                    if (oldPassState) {
                        oldControl.setImageDrawable(getDrawable(R.drawable.pass_show));
                        oldPassState = false;
                        oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        oldControl.setImageDrawable(getDrawable(R.drawable.pass_hide));
                        oldPassState = true;
                        oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    break;
                case R.id.new_control:
                    if (newPassState) {
                        newControl.setImageDrawable(getDrawable(R.drawable.pass_show));
                        newPassState = false;
                        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        newControl.setImageDrawable(getDrawable(R.drawable.pass_hide));
                        newPassState = true;
                        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    break;
                case R.id.repeat_control:
                    if (repeatPassState) {
                        repeatControl.setImageDrawable(getDrawable(R.drawable.pass_show));
                        repeatPassState = false;
                        repeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        repeatControl.setImageDrawable(getDrawable(R.drawable.pass_hide));
                        repeatPassState = true;
                        repeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    break;
            }
        }
    }
}
