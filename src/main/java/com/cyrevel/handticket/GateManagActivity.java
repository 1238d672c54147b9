/*
 * Shows the gates an admin can operate, grouped by scenic spot, and opens a chosen gate through
 * the server. The screen runs in one of two modes. Without a "qrcode" extra it only lists and
 * opens gates. With that extra it also writes off tickets for that code. In that mode, a
 * successful gate open starts a dialog and a two-second poll of the remaining head count, which
 * ends by finishing the screen and passing a result code to WriteoffActivity. Every request builds
 * its Authorization value from the "Userinfo" preferences. Most error paths clear those
 * preferences.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.cyrevel.handticket.adapter.GateListAdapter;
import com.cyrevel.handticket.utils.BackTouch;
import com.cyrevel.handticket.utils.GateBean;
import com.cyrevel.handticket.utils.GateListBean;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.StatusUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks come back on OkHttp's thread, so each one reads the body there and hands all
 * view and field updates to runOnUiThread.
 */
public class GateManagActivity extends Activity {

    private LinearLayout homeBottonLayout;
    private LinearLayout backLeftLayout;
    private RelativeLayout loadingMask;
    private RelativeLayout mainView;
    private RelativeLayout gestureView;
    private RelativeLayout pageStatus;
    private TextView backEffects;
    private TextView homeEffects;
    private Properties proper;
    private TextView commonTitle;
    private ImageView commonBack;
    private ListView gateListView;
    private GateListAdapter gateAdapter;
    /**
     * Holds the most recent response body, written on the network thread just before the UI
     * runnable that parses it is posted.
     */
    private String responseData = "";
    /**
     * Stays empty in gate-management mode; gateOpen checks it for the empty string to choose which
     * request fields to send.
     */
    private String qrcode = "";
    /**
     * The scenic spot id from the launching intent; a non-zero value is what makes a successful
     * gate open start polling.
     */
    private Integer spoId = 0;
    /**
     * Head count sent with write-off and gate-open requests; refreshTask overwrites it with each
     * "surplusNumber" it receives.
     */
    private Integer sumNumber = 0;
    private QMUIButton writeOffTicket;
    /**
     * The "waiting" dialog built by getWriteNum; refreshTask updates its message, so getWriteNum
     * must run before the first poll.
     */
    private AlertDialog dialog;
    /**
     * Serial key saved by getWriteNum and read by refreshTask and cancelWriteOff.
     */
    private String serialKeyGet;
    /**
     * Set in onCreate to the latest created screen and never cleared in the shown code.
     */
    public static GateManagActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this,true);
        StateUtils.hideNavigationBar(this);
        instance = this;
        setContentView(R.layout.activity_gate_manag);
        View title_bar = findViewById(R.id.title_bar);
        // Pushes the title bar down by the status bar height, because the status bar was made
        // transparent above.
        title_bar.setPadding(0,StatusUtils.getStatusBarHeight(this),0,0);
        commonTitle=findViewById(R.id.common_title);
        writeOffTicket = findViewById(R.id.write_off_ticket);
        // The qrcode extra picks the mode; spoId and sumNumber default to 0 when the intent lacks
        // them.
        if(getIntent().getStringExtra("qrcode") == null){
            commonTitle.setText("闸机管理");
        }else {
            qrcode = getIntent().getStringExtra("qrcode");
            spoId = getIntent().getIntExtra("spoId",0);
            sumNumber = getIntent().getIntExtra("sumNumber",0);
            commonTitle.setText("核销开闸");
            writeOffTicket.setVisibility(View.VISIBLE);
        }
        pageStatus = findViewById(R.id.page_status);
        // The status page appears after a failed gate load, and tapping it retries the same
        // request.
        pageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGate();
            }
        });
        mainView = findViewById(R.id.gate_main_view);
        gestureView = findViewById(R.id.gesture_view);
        gestureView.bringToFront();
        // The gesture overlay is kept in front but fully transparent until the BackTouch handler
        // changes it.
        gestureView.getBackground().setAlpha(0);
        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = findViewById(R.id.home_botton_layout);
        backLeftLayout = findViewById(R.id.back_left_layout);
        // Touches on the main view go to BackTouch, which gets the overlay and both effect views
        // and layouts to drive the swipe gestures.
        mainView.setOnTouchListener(new BackTouch(this,gestureView,homeEffects,backEffects,homeBottonLayout,backLeftLayout));
        loadingMask = findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // Alpha 150 out of 255 keeps the loading mask semi-transparent over the content while a
        // request runs.
        loadingMask.getBackground().setAlpha(150);
        // Every request URL below starts with the "serverUrl" property loaded here.
        proper = ProperTies.getProperties(getApplicationContext());
        commonBack = findViewById(R.id.common_back);
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gateListView = findViewById(R.id.gate_list_view);
        writeOffTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWriteOffTicket();
            }
        });
        // Loads the gate list right away, in both modes.
        getGate();
    }
    //手动核销票
    private void SetWriteOffTicket() {
        // The mask stays up until a callback hides it on failure or response.
        loadingMask.setVisibility(View.VISIBLE);
        final SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Query values go in as-is; for example qrcode "ABC", spoId 3, sumNumber 2 and admId 10
        // give "...writeOff?parkCode=ABC&spoViewId=3&writeNum=2&admId=10". admId falls back to 0
        // when the preference is missing.
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/hand/query/writeOff?parkCode=" + qrcode + "&spoViewId=" + spoId + "&writeNum=" + sumNumber + "&admId=" + sharedPreferences.getInt("admId",0);
        OkHttp.Get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        //展示弹出提示
                        if (e instanceof SocketTimeoutException) { //判断超时异常
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read here on the network thread, because string() does I/O and can
                // be read only once.
                responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // Two codes are checked: the HTTP status first, then the "code" field
                            // in the JSON body.
                            if (response.code() == 200) {
                                if (jsonObject.getInt("code") == 200) {
                                    // On success the launching screen is told with result 0 before
                                    // this screen closes.
                                    WriteoffActivity.getInstance().Success(0);
                                    finish();
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 body code clears every stored user preference,
                                    // including the tokens used to build the Authorization value.
                                    editor.clear();
                                    editor.commit();
                                }else {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
                                editor.clear();
                                editor.commit();
                            }
                        } catch (JSONException E) {
                            E.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"));
    }

    //获取闸机
    private void getGate() {
        loadingMask.setVisibility(View.VISIBLE);
        final SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Takes no parameters; the server works out the admin's gates from the Authorization value
        // alone.
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/gate/selectByAdmin";
        OkHttp.Get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {//获取闸机失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        // Shows the retry status page only for transport failures; a refused or
                        // malformed response leaves it hidden.
                        pageStatus.setVisibility(View.VISIBLE);
                        //展示弹出提示
                        if (e instanceof SocketTimeoutException) { //判断超时异常
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // Logs the raw body at error level on every response before any status
                            // checks.
                            Log.e("闸机返回参数",responseData);
                            if (response.code() == 200) {
                                if (jsonObject.getInt("code") == 200) {
                                    // "data" is read as a string and parsed again, so it works
                                    // whether the server sends it as a nested object or as JSON
                                    // text.
                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray gates = jsonData.getJSONArray("gates");
                                    //申明对象
                                    List<GateBean> gateBeans = new ArrayList<GateBean>();
                                    GateBean gateBean;
                                    List<GateBean> gateBeans1;
                                    List<GateListBean> gateLists = new ArrayList<>();
                                    GateListBean gateListBean;
                                    // A non-empty list hides the status page left by an earlier
                                    // failed load.
                                    if (gates.length() > 0) {
                                        pageStatus.setVisibility(View.GONE);
                                    }
                                    //填充闸机主体
                                    for (int i = 0; i < gates.length(); i++) {
                                        JSONObject gate = new JSONObject(gates.get(i).toString());
                                        gateBean = new GateBean();
                                        gateBean.setGateName(gate.getString("gateName"));
                                        gateBean.setGateDirection(gate.getInt("gateDirection"));
                                        gateBean.setGateSerial(gate.getString("gateSerial"));
                                        gateBean.setGateSpotsId(gate.getInt("gateSpotsId"));
                                        gateBean.setGateSpotsName(gate.getString("gateSpotsName"));
                                        gateBean.setGateId(gate.getString("gateId"));
                                        gateBeans.add(gateBean);
                                    }

                                    // Groups gates by spot in first-seen order. For spot ids 5, 5,
                                    // 7 this gives two groups: spot 5 with two gates and spot 7
                                    // with one.
                                    for (GateBean gate : gateBeans) {
                                        Boolean isExist = false;
                                        for (GateListBean glist : gateLists) {
                                            // A gate joins every existing group whose id matches;
                                            // the name and id reset on the group just repeat the
                                            // values it already holds.
                                            if (glist.getScenicSpotId() == gate.getGateSpotsId()) {
                                                isExist = true;
                                                gateBeans1 = glist.getList();
                                                gateBeans1.add(gate);
                                                glist.setScenicSpotName(gate.getGateSpotsName());
                                                glist.setScenicSpotId(gate.getGateSpotsId());
                                                glist.setList(gateBeans1);
                                            }
                                        }
                                        // No group matched, so a new group is started with this
                                        // gate as its only member.
                                        if (!isExist) {
                                            gateBeans1 = new ArrayList<>();
                                            gateListBean = new GateListBean();
                                            gateBeans1.add(gate);
                                            gateListBean.setScenicSpotName(gate.getGateSpotsName());
                                            gateListBean.setScenicSpotId(gate.getGateSpotsId());
                                            gateListBean.setList(gateBeans1);
                                            gateLists.add(gateListBean);
                                        }
                                    }
                                    //填充列表
                                    gateAdapter = new GateListAdapter(GateManagActivity.this, R.layout.gate_list_item, gateLists);
                                    gateListView.setAdapter(gateAdapter);
                                } else if (jsonObject.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                }else {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
                                editor.clear();
                                editor.commit();
                            }
                        } catch (JSONException E) {
                            E.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"));
    }

    /**
     * Public entry that sends an open request for one gate; gateId is accepted but never put into
     * the request.
     */
    public void gateOpen(final String serialKey, String gateId) {
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/write/open";
        Map<String, Object> map = new HashMap<>();
        // Management mode sends management 0 and no ticket fields. Write-off mode adds parkCode
        // and scenicSpotId and sends management 1.
        if (qrcode.equals("")){
            map.put("serialKey", serialKey);
            map.put("sumNumber", sumNumber);
            map.put("garGateTerminal", 2);
            map.put("management", 0);
        }else {
            map.put("serialKey", serialKey);
            map.put("sumNumber", sumNumber);
            map.put("parkCode", qrcode);
            map.put("scenicSpotId", spoId);
            map.put("garGateTerminal", 2);
            map.put("management", 1);
        }
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        OkHttp.PostMap(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {//开闸失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        //展示弹出提示
                        if (e instanceof SocketTimeoutException) { //判断超时异常
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            // Unlike the other calls, this one parses the body only inside each
                            // HTTP-status branch, so both branches must be valid JSON.
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == 200) {
                                    // In write-off mode the mask goes back up, and the dialog is
                                    // created before the poll runs, because refreshTask writes to
                                    // the dialog field.
                                    if (spoId != 0){
                                        loadingMask.setVisibility(View.VISIBLE);
                                        getWriteNum(serialKey);
                                        // Called directly on the UI thread for the first query;
                                        // the task then reschedules itself every 2000 ms through
                                        // mHandler.
                                        refreshTask.run();
                                    }else {
                                        ToastUtil.showToast(GateManagActivity.this, "闸机开启成功！", 1500, "adopt");
                                    }
                                } else if (jsonObject.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                }else {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
                                // A non-200 status with body code -1 shows the server's message;
                                // any other non-200 body clears the stored preferences.
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == -1) {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }else {
                                    editor.clear();
                                    editor.commit();
                                }
                            }
                        } catch (JSONException E) {
                            E.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"), map);
    }

    /**
     * Created while the activity is built on the main thread, so the posted refreshTask runs on
     * the main thread's looper.
     */
    Handler mHandler = new Handler();
        /**
         * Each run sends one query for serialKeyGet and queues the next run two seconds later.
         * Callbacks stop the loop by removing whatever run is still pending.
         */
        Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // 每隔两秒查询一次剩余核销人数

            final SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
            String url = proper.getProperty("serverUrl") + "ticket/api/ticket/write/get";
            Map<String, Object> map = new HashMap<>();
            map.put("serialKey", serialKeyGet);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            OkHttp.PostMap(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {//查询失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingMask.setVisibility(View.GONE);
                            // A transport failure stops polling but leaves the dialog open, with
                            // no pending run to update it.
                            mHandler.removeCallbacks(refreshTask);
                            //展示弹出提示
                            if (e instanceof SocketTimeoutException) { //判断超时异常
                                ToastUtil.showToast(GateManagActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                            } else {
                                ToastUtil.showToast(GateManagActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    final String responseData = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (response.code() == 200) {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    if (jsonObject.getInt("code") == 200) {
                                        String string = jsonObject.getString("data");
                                        // A "data" value that is not the literal null means
                                        // tickets are still pending. Anything else counts as done:
                                        // polling stops and result 0 goes to WriteoffActivity.
                                        if (string != null && string != "null"){
                                            JSONObject jsonObject1 = new JSONObject(string);
                                            JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("open"));
                                            // Keeps sumNumber in step with the server, so a
                                            // rebuilt dialog starts from the latest count.
                                            sumNumber = jsonObject2.getInt("surplusNumber");
                                            dialog.setMessage("当前剩余" + jsonObject2.getInt("surplusNumber") + "人");
                                        }else {
                                            mHandler.removeCallbacks(refreshTask);
                                            dialog.dismiss();
                                            finish();
                                            WriteoffActivity.getInstance().Success(0);
                                            loadingMask.setVisibility(View.GONE);
                                        }
                                    } else if (jsonObject.getInt("code") == 401) {
                                        editor.clear();
                                        editor.commit();
                                        // A 401 stops polling and clears preferences, but leaves
                                        // the dialog and mask on screen.
                                        mHandler.removeCallbacks(refreshTask);
                                    }else {
                                        // Any other body code ends the wait: polling stops, the
                                        // dialog closes and the server's message is shown.
                                        mHandler.removeCallbacks(refreshTask);
                                        dialog.dismiss();
                                        loadingMask.setVisibility(View.GONE);
                                        ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                    }
                                } else {
                                    editor.clear();
                                    editor.commit();
                                    mHandler.removeCallbacks(refreshTask);
                                }
                            } catch (JSONException E) {
                                E.printStackTrace();
                                editor.clear();
                                editor.commit();
                                mHandler.removeCallbacks(refreshTask);
                            }
                        }
                    });
                }
            }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"), map);
            // Scheduled right after the request is queued, without waiting for its answer, so a
            // slow reply can overlap the next run.
            mHandler.postDelayed(this, 2000);
        }
    };



    @Override
    protected void onDestroy() {
        // Polling stops with the screen, so a closed screen sends no more requests.
        mHandler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    /**
     * 获取闸机扫码核销余票
     * @param serialKey
     */
    private void getWriteNum(String serialKey) {
        // Saved to a field, because refreshTask and cancelWriteOff both need the key later without
        // a parameter.
        serialKeyGet = serialKey;
        // Replaces any earlier dialog in the field, so later count updates go to this new dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle("等待核销")
                .setMessage("当前剩余" + sumNumber + "人")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a button closes the waiting dialog, so this confirm dialog asks
                        // before the write-off is cancelled.
                        AlertDialog dialog1 = new AlertDialog.Builder(GateManagActivity.this)
                                .setTitle("确认取消")
                                .setMessage("是否确认取消核销")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Polling stops before the cancel request, so no count
                                        // update can reach a dialog that is already closed.
                                        mHandler.removeCallbacks(refreshTask);
                                        cancelWriteOff();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the cancel rebuilds the waiting dialog.
                                        // Polling was never stopped on this path, so it keeps
                                        // running and now updates the new dialog.
                                        loadingMask.setVisibility(View.VISIBLE);
                                        getWriteNum(serialKey);
                                    }
                                }).create();
                        dialog1.show();
                        // Made non-cancelable after show(), so back or an outside tap cannot close
                        // it without choosing a button.
                        dialog1.setCancelable(false);
                        dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                    }
                }).setNegativeButton("跳过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skip stops polling and returns result 2 to WriteoffActivity without telling the
                // server anything.
                mHandler.removeCallbacks(refreshTask);
                finish();
                WriteoffActivity.getInstance().Success(2);
            }
        }).create();
        dialog.show();
        // Non-cancelable, so the wait can only end through a button or a poll result.
        dialog.setCancelable(false);
        // Buttons can only be styled after show(), because getButton returns views that the dialog
        // creates when shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     *  取消核销
     */
    private void cancelWriteOff(){
        // Reached only from the confirm dialog, after getWriteNum has set serialKeyGet.
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/write/cancel";
        Map<String, Object> map = new HashMap<>();
        map.put("serialKey", serialKeyGet);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        OkHttp.PostMap(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        //展示弹出提示
                        if (e instanceof SocketTimeoutException) { //判断超时异常
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(GateManagActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Hides the mask that has been up since the gate-open success,
                            // whatever the outcome.
                            loadingMask.setVisibility(View.GONE);
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == 200) {
                                    // A confirmed cancel closes the screen and returns result 1 to
                                    // WriteoffActivity.
                                    finish();
                                    WriteoffActivity.getInstance().Success(1);
                                    loadingMask.setVisibility(View.GONE);
                                } else if (jsonObject.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                }else {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
                                // Same non-200 handling as gateOpen: body code -1 shows the
                                // message, and any other code clears preferences.
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == -1) {
                                    ToastUtil.showToast(GateManagActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }else {
                                    editor.clear();
                                    editor.commit();
                                }
                            }
                        } catch (JSONException E) {
                            E.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"), map);
    }
}
