/*
 * Keeps the OAuth access token fresh while the app runs. Each check reads expires_in and
 * createTime from the Userinfo preferences and, once the token is within a minute of expiry, posts
 * a refresh_token grant and stores the new token set. The next check then runs two seconds later
 * on a new thread. Any failure wipes Userinfo and opens LoginActivity through ReLogin, while
 * expires_in values of -1 and -2 go to OutLogin. onCreate must set context before either login
 * method runs.
 */
package com.cyrevel.handticket.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.cyrevel.handticket.LoginActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 刷新token的服务
 **/
public class RefreshTokenService extends Service {
    public Properties proper; //配置文件对象
    public String responseData = "";//响应数据对象
    /**
     * Set when a polling chain starts and cleared only by OutLogin and ReLogin. While it is set,
     * further start requests cannot launch a second chain.
     */
    private boolean working = false;
    public Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!working) {
            working = true;
            startToken();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startToken() {
        SharedPreferences client = getSharedPreferences("Client", Context.MODE_PRIVATE);
        SharedPreferences preferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        // A missing key reads as 0. With the check below, a value of 0 makes the token due for
        // refresh at once.
        int expire_in = preferences.getInt("expires_in", 0);//过期时间
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // The pattern must match the createTime text the server returns, because that text is
            // stored unchanged and parsed here on the next check. A mismatch lands in the
            // ParseException branch and forces a new login.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //当前时间
            Date date = new Date();
            Calendar ca = Calendar.getInstance();
            //创建时间
            final String createTime = preferences.getString("createTime", "1997-01-01 01:00:00");
            if (expire_in >= 0) {
                Date dt = simpleDateFormat.parse(createTime);
                ca.setTime(date);//设置时间为当前时间
                // Moves now back by the lifetime less 60 s. With expires_in 3600 the check point
                // is now - 3540 s, so a token created more than 59 minutes ago is refreshed.
                ca.add(Calendar.SECOND, -expire_in + 60);//减去有效期 提前1分钟刷新
                if (ca.getTime().after(dt)) {
                    //如果当前时间减去有效期后在创建时间之后 说明token即将过期 重新刷新
                    proper = ProperTies.getProperties(getApplicationContext());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("grant_type", "refresh_token");
                    String refresh_token = preferences.getString("refresh_token", "undfind");
                    map.put("refresh_token", refresh_token);
                    // The stored client credential goes out as the Basic authorization value, and
                    // the refresh token goes in the request map.
                    OkHttp.LoginPost(proper.getProperty("serverUrl") + "login/oauth/token", "Refresh", map, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request wipes the whole Userinfo store, not just the token,
                            // before sending the user to log in.
                            editor.clear();
                            editor.commit();
                            ReLogin();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            responseData = response.body().string();
                            try {
                                JSONObject object;
                                Log.e("token", response.code() + "" + (response.code() == 200));
                                if (response.code() == 200) {
                                    object = new JSONObject(responseData);
                                    // All six keys must be in the reply. A missing one makes
                                    // getString or getInt throw JSONException, which clears
                                    // Userinfo below.
                                    editor.putString("access_token", object.getString("access_token"));
                                    editor.putString("token_type", object.getString("token_type"));
                                    editor.putString("refresh_token", object.getString("refresh_token"));
                                    editor.putInt("expires_in", object.getInt("expires_in"));
                                    editor.putString("createTime", object.getString("createTime"));
                                    editor.putString("roles", object.getString("roles"));
                                    // commit writes synchronously, so the next check already sees
                                    // the new createTime and expires_in.
                                    editor.commit();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(2000);//再次轮询
                                                startToken();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                } else {
                                    editor.clear();
                                    editor.commit();
                                    ReLogin();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                editor.clear();
                                editor.commit();
                                ReLogin();
                            }
                        }
                    }, "Basic " + client.getString("Client", ""));
                } else {
                    // Not yet due, so check again after two seconds. Each round starts a new
                    // thread that calls startToken, and the chain goes on until a refresh fails or
                    // a logout code appears.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);//再次轮询
                                startToken();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

            } else if (expire_in == -1) {//清空用户数据 重新登陆 带有提示
                editor.clear();
                editor.commit();
                OutLogin(expire_in);
            } else if (expire_in == -2) {
                editor.clear();
                editor.commit();
                OutLogin(expire_in);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            editor.clear();
            editor.commit();
            ReLogin();
        }
    }

    /**
     * Unlike ReLogin, this puts the int code under the OutLogin extra. Clearing working lets the
     * next start request begin polling again.
     */
    public void OutLogin(int expires_in) {
        Log.e("退出登陆", "");
        working = false;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("OutLogin", expires_in);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);//重新登陆
    }

    public void ReLogin() {
        Log.e("重新登陆", "");
        working = false;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("Reset", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);//重新登陆
    }


    @Override
    public void onDestroy() {
        Log.d("服务", "更新token服务已停止");
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // OutLogin and ReLogin start activities from this field, so it must be set here before any
        // check runs.
        context = this;
    }
}
