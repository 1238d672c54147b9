/*
 * Shows one sub-order of a ticket, lets the operator choose how many of its remaining visitors to
 * pass, then checks with the server before opening the gate management screen. onCreate parses the
 * sub-order from the "subOrder" intent JSON and fills the labels. It also wires the minus, plus,
 * write-off-all and confirm buttons, which all read and write the chosen count kept as text in
 * passNumber. Confirming calls getTicket, which sends a token-carrying GET; a code 200 reply
 * passes the qrcode, the stored spoId and the chosen count to GateManagActivity. Other replies
 * either show the server message or clear the stored login data.
 */
package com.cyrevel.handticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.handticket.baen.subOrder;
import com.cyrevel.handticket.utils.DateUtils;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.StatusUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipleWriteOff extends AppCompatActivity {
    private TextView commonTitle, totalPassNumber, alreadyPassNumber, ticName, subTime, subParkCode, surplusPassNumber, writeOffAll;
    private Properties proper;
    private Button passLess, passAdd, confirmWriteOff;
    private TextView passNumber;
    private ImageView commonBack;
    private RelativeLayout loadingMask;
    /**
     * Body of the latest server reply, read on the OkHttp callback thread and parsed later on the
     * UI thread.
     */
    String responseData;
    /**
     * Code from the launching intent, forwarded unchanged to GateManagActivity on success.
     */
    private String qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        StateUtils.setStatusBarColor(this, R.color.transparent);
        // 状态栏浅色模式
        StateUtils.setLightStatusBar(this, true);
        // 隐藏虚拟导航键
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_multiple_write_off);
        // The status bar is made transparent above, so the title bar is padded down by its height
        // to stay clear of it.
        findViewById(R.id.title_bar).setPadding(0, StatusUtils.getStatusBarHeight(this), 0, 0);//设置标题栏
        commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText("门票核销");
        commonBack = (ImageView) findViewById(R.id.common_back);
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Besides closing this screen, it calls Success(1) on the WriteoffActivity
                // instance.
                WriteoffActivity.getInstance().Success(1);
            }
        });
        Gson gson = new Gson();
        //获取子订单对象
        Intent data = getIntent();
        String subOrderStr = data.getStringExtra("subOrder");
        Type type = new TypeToken<subOrder>() {
        }.getType();
        // Declared final so the click listeners below can read its counts.
        final subOrder subOrder = gson.fromJson(subOrderStr, type);

        passLess = findViewById(R.id.pass_less);
        passNumber = findViewById(R.id.pass_number);
        passAdd = findViewById(R.id.pass_add);
        totalPassNumber = findViewById(R.id.total_pass_number);
        alreadyPassNumber = findViewById(R.id.already_pass_number);
        ticName = findViewById(R.id.tic_name);
        subTime = findViewById(R.id.sub_time);
        subParkCode = findViewById(R.id.sub_park_code);
        writeOffAll = findViewById(R.id.write_off_all);
        confirmWriteOff = findViewById(R.id.confirm_write_off);
        surplusPassNumber = findViewById(R.id.surplus_pass_number);
        Intent intent = getIntent();
        qrcode=intent.getStringExtra("qrcode");
        totalPassNumber.setText(Html.fromHtml("包含人数：<font color='#989898'> "+subOrder.getSubpassNumber()+" </font>人"));
        // Already-passed is derived, not stored: for example, 5 included and 2 remaining shows 3
        // passed.
        alreadyPassNumber.setText(Html.fromHtml("已通行人数："+"<font color='#989898'> "+(subOrder.getSubpassNumber()-subOrder.getSurplusNumber())+" </font>人"));
        surplusPassNumber.setText("当前剩余可通行人数："+subOrder.getSurplusNumber()+"人，");
        ticName.setText(subOrder.getTicName());
        subParkCode.setText(Html.fromHtml("订单编号："+"<font color='#989898'>"+subOrder.getSubParkCode()+"</font>"));
        // Type 1 shows only the text before the first space of the formatted start time; any other
        // type shows the start and end times joined by "-".
        if (subOrder.getTicValidType()==1){
            subTime.setText(Html.fromHtml("游玩时间："+"<font color='#989898'>"+ DateUtils.stampToDate(subOrder.getSubStartTime()).split(" ")[0]+"</font>"));
        }else {
            subTime.setText(Html.fromHtml("有效日期："+"<font color='#989898'>"+ DateUtils.stampToDate(subOrder.getSubStartTime())+"-"+DateUtils.stampToDate(subOrder.getSubEndTime())+"</font>"));
        }
        loadingMask = (RelativeLayout) findViewById(R.id.loagding_mask);
        // Raised above its siblings so that, while visible during the request, it covers the
        // controls; its background is then made partly see-through (150 of 255).
        loadingMask.bringToFront();
        // 设置透明度，0-255
        loadingMask.getBackground().setAlpha(150);

        // Supplies the serverUrl that getTicket prefixes to the endpoint path.
        proper = ProperTies.getProperties(getApplicationContext());
        // Minus never takes the count below 1, because it only decrements when the count is above
        // 1. Background changes only restyle the buttons, which stay clickable, so the numeric
        // checks alone bound the count. Example: with 3 remaining and 2 selected, a tap gives 1,
        // greys minus and turns plus blue since 1 < 3.
        passLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通行人数-1
                if (Integer.parseInt(passNumber.getText().toString()) >1){
                    passNumber.setText(Integer.parseInt(passNumber.getText().toString())-1 +"");
                }
                // 剩余人数为1时，加减按钮都显示为不可用样式
                if (subOrder.getSurplusNumber()==1) {
                    passLess.setBackgroundResource(R.color.text_color_invalid);
                    passAdd.setBackgroundResource(R.color.text_color_invalid);
                }else if (Integer.parseInt(passNumber.getText().toString())==1){
                    passLess.setBackgroundResource(R.color.text_color_invalid);
                }else {
                    passLess.setBackgroundResource(R.drawable.selector_btn_blue);
                }
                if (Integer.parseInt(passNumber.getText().toString())<subOrder.getSurplusNumber()) {
                    passAdd.setBackgroundResource(R.drawable.selector_btn_blue);
                }
            }
        });
        // Plus only increments while the result stays within the remaining count. Example: with 3
        // remaining and 2 selected, a tap gives 3; this equals the remaining count, so plus is
        // greyed, and since 3 > 1 the last check keeps minus blue.
        passAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加加通行人数
                if (Integer.parseInt(passNumber.getText().toString())+1<=subOrder.getSurplusNumber()){
                    passNumber.setText(Integer.parseInt(passNumber.getText().toString())+1 +"");
                }
                // 剩余人数为1时，加减按钮都显示为不可用样式
                if (subOrder.getSurplusNumber() == 1){
                    passLess.setBackgroundResource(R.color.text_color_invalid);
                    passAdd.setBackgroundResource(R.color.text_color_invalid);
                }else {
                    if (Integer.parseInt(passNumber.getText().toString())==subOrder.getSurplusNumber()){
                        passAdd.setBackgroundResource(R.color.text_color_invalid);
                    }else {
                        passLess.setBackgroundResource(R.drawable.selector_btn_blue);
                    }
                }

                // 通行人数大于1，启用减按钮
                if (Integer.parseInt(passNumber.getText().toString()) >1){
                    passLess.setBackgroundResource(R.drawable.selector_btn_blue);
                }

            }
        });
        // 全部核销
        writeOffAll.setOnClickListener(new View.OnClickListener() {
            // Jumps straight to the upper bound; with more than one remaining, only minus stays
            // styled as usable.
            @Override
            public void onClick(View v) {
                // 通行人数等于剩余人数
                passNumber.setText(subOrder.getSurplusNumber()+"");
                // 剩余人数为1时，加减按钮都显示为不可用样式
                if (subOrder.getSurplusNumber() == 1  ) {
                    passLess.setBackgroundResource(R.color.text_color_invalid);
                    passAdd.setBackgroundResource(R.color.text_color_invalid);
                }else {
                    passAdd.setBackgroundResource(R.color.text_color_invalid);
                    passLess.setBackgroundResource(R.drawable.selector_btn_blue);
                }

            }
        });
        // The dialog only asks for confirmation; the request starts from its positive button.
        // Button colours are set after show() because getButton returns the buttons only once the
        // dialog is shown.
        confirmWriteOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出确认核销框
                AlertDialog builder = new AlertDialog.Builder(MultipleWriteOff.this)
                        .setTitle("确认核销")
                        .setMessage("确认核销"+passNumber.getText().toString()+"人")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getTicket();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                builder.show();
                builder.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                builder.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            }
        });
    }

    /**
     * Shows the mask, then calls OkHttp.Get on the gate endpoint with a token string built from
     * token_type and access_token in Userinfo; each part defaults to "undfind" when absent. Both
     * callbacks hide the mask on the UI thread.
     */
    private void getTicket() {
        // 显示遮罩
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        // Created before the request so the response callback can wipe the Userinfo login data.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/gate/selectByAdmin";
        OkHttp.Get(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MultipleWriteOff.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        // Timeouts get their own message; every other IOException gets the generic
                        // connection message.
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(MultipleWriteOff.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(MultipleWriteOff.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, before switching to the UI thread,
                // so no network read happens on the main thread.
                responseData = response.body().string();
                MultipleWriteOff.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭遮罩
                        loadingMask.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // Proceeds only when both the HTTP status and the JSON "code" field
                            // are 200.
                            if (response.code()==200) {
                                if (jsonObject.getInt("code") == 200) {
                                    //跳转闸机管理页面
                                    SharedPreferences sharedPreferences = getSharedPreferences("ScenicSpot", MODE_PRIVATE);
                                    Intent intent = new Intent(MultipleWriteOff.this, GateManagActivity.class);
                                    intent.putExtra("qrcode",qrcode);
                                    // spoId falls back to 0 when ScenicSpot has none; sumNumber is
                                    // the count the operator chose.
                                    intent.putExtra("spoId",sharedPreferences.getInt("spoId",0));
                                    intent.putExtra("sumNumber",Integer.parseInt(passNumber.getText().toString()));
                                    startActivity(intent);
                                    // Closing this screen keeps back navigation from returning to
                                    // an already confirmed order.
                                    finish();
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 code clears the stored login data without showing any
                                    // message.
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    // 服务器异常提示
                                    ToastUtil.showToast(MultipleWriteOff.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            }else {
                                // A non-200 HTTP status also clears the stored login data.
                                editor.clear();
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, or lacks "code", is treated like a
                            // failed login and clears Userinfo.
                            e.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"));
    }
}
