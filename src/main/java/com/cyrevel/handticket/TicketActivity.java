/*
 * Sells tickets and prints them on the built-in printer. It loads a ticket list from the server
 * one page at a time, filtered by validity type, and keeps a cart through a Handler that
 * TicketAdapter feeds. It then creates an order and prints the returned tickets using a layout
 * template fetched at start-up. Cart state lives in list and totalPrice, and Reset empties it
 * whenever the type filter changes. CreateOrder fills printBeanList, orderId and ordOrderSn, which
 * the printer callback and upStatus read afterwards. Printing runs only inside
 * innerPrinterCallback.onConnected after a bindService call, walks datalist filled by
 * getPrintTemp, and prints only the positions in indexList when that list is non-empty.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sunmi.peripheral.printer.ICallback;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.cyrevel.handticket.adapter.GateGridView;
import com.cyrevel.handticket.adapter.TicketGridAdapter;
import com.cyrevel.handticket.adapter.TicketAdapter;
import com.cyrevel.handticket.baen.PrintTemplateResponse;
import com.cyrevel.handticket.baen.printmod.Data;
import com.cyrevel.handticket.baen.printmod.PrintArea;
import com.cyrevel.handticket.utils.CalcUtils;
import com.cyrevel.handticket.utils.DateUtils;
import com.cyrevel.handticket.utils.LoadMoreOnScrollListener;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.PayDialog;
import com.cyrevel.handticket.utils.PrintBean;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.StatusUtils;
import com.cyrevel.handticket.utils.TicTicketRequest;
import com.cyrevel.handticket.utils.TicketBean;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the framework Activity directly. Every network callback switches back with runOnUiThread
 * before touching views. Each server call builds the same token string from the Userinfo
 * preferences and passes it to OkHttp.PostMap together with a parameter map.
 */
public class TicketActivity extends Activity {
    /**
     * The four filter buttons set ticValidType to 1, 2, 3 and 4 in this order, and Reset repaints
     * whichever one is selected.
     */
    private QMUIRoundButton ticTypeOrdinary;//普通票
    private QMUIRoundButton ticTypeMany;//多次有效票
    private QMUIRoundButton ticTypeInterval;//日期间隔票
    private QMUIRoundButton ticTypeFrame;//时间框票
    /**
     * Written by several callbacks. GetTick and getPrintTemp read the body into a local of the
     * same name, so this field holds only the last body seen by CreateOrder or upStatus, or the
     * failure marker set in onFailure.
     */
    private String responseData;
    /**
     * Stays null until the first successful list response. The load-more listener that compares
     * against it is attached only after it has been set, so the comparison never sees null.
     */
    private Double totalPage;//总页码
    /**
     * One-based page of the ticket list. Reset puts it back to 1, and the load-more listener
     * raises it by one before each further fetch.
     */
    private Integer page = 1;//第一页
    /**
     * Page size sent with every list request; totalPage is derived by dividing the server total by
     * this value.
     */
    private Integer limit = 7;//一页7条
    private Integer ticValidType = 1;//票类型
    private RelativeLayout loadingMask;//加载
    private RelativeLayout pageStatus;//页面发生状况
    /**
     * Set in onCreate to the newest instance. Because it is static, it keeps referring to that
     * activity after it finishes, until another instance overwrites it.
     */
    public static TicketActivity instance;//当前页面缓存
    private TextView commonTitle;//标题
    private ImageView commonBack;//返回
    private LinearLayout shopping;//购物车
    private Properties proper;//地址
    private TextView homeEffects;//首页特效
    private TextView backEffects;//返回特效
    private LinearLayout homeBottonLayout;
    private LinearLayout backLeftLayout;//左上角返回
    private RelativeLayout gestureView;//手势滑动
    private TicketGridAdapter ticketGridAdapter;
    /**
     * Read once in onCreate from the Userinfo preferences. It is handed to PayDialog, and it
     * decides which order code the online payment option maps to.
     */
    private String payType;
    /**
     * Replaced by each CreateOrder call with one entry per printable ticket from the order
     * response. The printer callback and the reprint grid index into it, and it stays null until
     * the first order is created.
     */
    List<PrintBean> printBeanList;
    private RelativeLayout printAgain;//再次打印
    private GateGridView selectPrint;//门票选择
    private Button printSelection;//选择打印
    /**
     * Cart lines that are sent as ticketDTOS when an order is created. Prices are held in cents.
     * The handler updates a line in place when its ticket ID is already present, so each ID occurs
     * at most once.
     */
    private List<TicTicketRequest> list = new ArrayList<>();
    /**
     * Scratch flag for the handler's duplicate search. It is set back to false after each message,
     * so the next message starts from a clean state.
     */
    boolean repeat = false;
    /**
     * Cart total in yuan as a double, recomputed from list on every handler message. The pay
     * button opens the dialog only while this is above zero, and CreateOrder converts it back to
     * cents.
     */
    private double totalPrice = 0;
    private TextView totalPriceText;
    private ImageView cartImage;
    private Button payBut;
    private RecyclerView ticketList;
    /**
     * Positions into printBeanList chosen for a reprint, in the order they were ticked. An empty
     * list means print every ticket. upStatus sends subOrdIdList only when this list is non-empty.
     */
    public List<Integer> indexList = new ArrayList<>();//页码值
    /**
     * Holds the boolean returned by the latest bindService call; the printing itself is driven by
     * the callback, not by this value.
     */
    boolean printerresult;
    /**
     * Built without an explicit Looper during construction, so it delivers on the main thread that
     * created the activity. TicketAdapter receives this handler, and each message changes one cart
     * line and refreshes the footer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The total is rebuilt from every line below rather than adjusted by a difference, so
            // it is zeroed first.
            totalPrice = 0;
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            try {
                // The message carries the ticket as a JSON string under TicketBean and the new
                // quantity under ticNum. A JSONException stops the update at that point, and the
                // footer is left as it was.
                JSONObject jsonObject = new JSONObject(bundle.getString("TicketBean"));
                TicTicketRequest ticTicketRequest = new TicTicketRequest();
                ticTicketRequest.setTicId(jsonObject.getInt("ticId"));
                ticTicketRequest.setTicBuyNum(bundle.getInt("ticNum"));
                // Converts the yuan string to whole cents with rounding. For example, 0.29 times
                // 100 is 28.999999999999996 as a double; a plain int cast would give 28, while
                // Math.round gives 29.
                ticTicketRequest.setTicRetailPrice((int) Math.round(Double.parseDouble(jsonObject.getString("ticRetailPrice")) * 100));
                ticTicketRequest.setTicValidType(jsonObject.getInt("ticValidType"));
                // The scenic ID of the most recently changed ticket is kept for ordScenicId. If
                // the cart mixes tickets from several scenic IDs, the order carries only this last
                // one.
                ticScenicId = jsonObject.getInt("ticScenicId");
                // Searches for a line with the same ticket ID. A quantity of 0 removes that line,
                // and any other quantity replaces its count rather than adding to it. Either way
                // the search stops at the first match.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTicId() == ticTicketRequest.getTicId()) {
                        if (ticTicketRequest.getTicBuyNum() == 0) {
                            list.remove(list.get(i));
                        } else {
                            list.get(i).setTicBuyNum(bundle.getInt("ticNum"));
                        }
                        repeat = true;
                        break;
                    }
                }
                // A ticket not yet in the cart is appended even when its quantity is 0. Such a
                // line adds nothing to the total but still makes list.size() greater than zero.
                if (!repeat) {
                    list.add(ticTicketRequest);
                }
                // Sums quantity times unit price, converting cents back to yuan through txfloat.
                // For example, 3 tickets of 1250 cents give 3 × 12.50 = 37.5, which the footer
                // shows as 37.50.
                for (int i = 0; i < list.size(); i++) {
                    totalPrice += list.get(i).getTicBuyNum() * Double.parseDouble(txfloat(list.get(i).getTicRetailPrice(), 100));
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                repeat = false;
                // A non-empty cart shows the total in black with the active cart and pay
                // drawables. An empty cart restores the grey, blank state that Reset also sets.
                if (list.size() > 0) {
                    totalPriceText.setText(decimalFormat.format(totalPrice));
                    totalPriceText.setTextColor(getResources().getColor(R.color.black));
                    totalPriceText.setTextSize(14f);
                    cartImage.setImageDrawable(getResources().getDrawable(R.drawable.ico_spopping_cart));
                    payBut.setBackground(getResources().getDrawable(R.drawable.login_selector));
                } else {
                    totalPriceText.setTextColor(getResources().getColor(R.color.gray));
                    totalPriceText.setTextSize(10f);
                    totalPriceText.setText("");
                    cartImage.setImageDrawable(getResources().getDrawable(R.drawable.ico_not_spopping_cart));
                    payBut.setBackground(getResources().getDrawable(R.drawable.butnot));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };
    private int ticScenicId;
    List<TicketBean> TickBeanList = new ArrayList<>();//门票信息列表
    int orderId = 0;
    String ordOrderSn = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, true);
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_ticket);
        View title_bar = findViewById(R.id.title_bar);
        // The status bar is made transparent above, so the title bar is padded down by its height
        // to keep the title out from under it.
        title_bar.setPadding(0,StatusUtils.getStatusBarHeight(this),0,0);

        // Must be assigned before any other code reads the static reference, which is why it comes
        // early in onCreate.
        instance = this;

        commonTitle = findViewById(R.id.common_title);
        commonTitle.setText("");
        commonBack = findViewById(R.id.common_back);
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageStatus = findViewById(R.id.page_status);
        // Tapping the retry overlay calls GetTick with the current page. Page is not reset here,
        // so a failure while loading page 3 retries page 3 and appends to the list already loaded.
        pageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetTick();
            }
        });

        shopping = findViewById(R.id.shoppingcart);
        // Loads the properties whose serverUrl entry prefixes every request path in this activity.
        proper = ProperTies.getProperties(getApplicationContext());
        // Userinfo holds the token, payType, seller fields and the chosen template ID. Several
        // error branches below clear the whole file.
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        payType = sharedPreferences.getString("payType", "");
        printAgain = findViewById(R.id.print_again);
        printAgain.bringToFront();//防止点击下层
        printAgain.getBackground().setAlpha(150);//全屏灰
        selectPrint = findViewById(R.id.select_print);
        printSelection = findViewById(R.id.print_selection);
        // Starts a reprint of the tickets ticked in the selection grid.
        printSelection.setOnClickListener(new PrintSeleMethod());
        loadingMask = findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();//防止点击下层
        loadingMask.getBackground().setAlpha(150);//全屏灰
        ticTypeOrdinary = findViewById(R.id.tic_type_ordinary);
        ticTypeMany = findViewById(R.id.tic_type_many);
        ticTypeInterval = findViewById(R.id.tic_type_interval);
        ticTypeFrame = findViewById(R.id.tic_type_frame);
        // Each type button only sets the filter and calls Reset. Reset empties the cart, so
        // switching type discards every ticket chosen so far.
        ticTypeOrdinary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticValidType = 1;
                Reset();
            }
        });
        ticTypeMany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticValidType = 2;
                Reset();
            }
        });
        ticTypeInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticValidType = 3;
                Reset();
            }
        });
        ticTypeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticValidType = 4;
                Reset();
            }
        });

        gestureView = findViewById(R.id.gesture_view);
        gestureView.bringToFront();//防止点击下层
        gestureView.getBackground().setAlpha(150);//全屏灰
        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = findViewById(R.id.home_botton_layout);
        backLeftLayout = findViewById(R.id.back_left_layout);


        // The list, the footer total, the cart icon and the pay button are updated together by the
        // handler and by Reset.
        ticketList = findViewById(R.id.ticket_list);
        totalPriceText = findViewById(R.id.total_price_text);
        cartImage = findViewById(R.id.cart_image);
        payBut = findViewById(R.id.pay_but);
        payBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalPrice > 0) {
                    // The dialog receives the total and payType. The option it reports is mapped
                    // to the numeric ordPayWay code passed to CreateOrder.
                    new PayDialog(TicketActivity.this)
                            .setData(totalPrice, payType)
                            .haveWXPay(false)
                            .haveAliPay(false)
                            .haveOLPay(true)
                            .haveBalance(true)
                            .setListener(new PayDialog.OnPayClickListener() {
                                @Override
                                public void onPayClick(int paytype) {
                                    // WX_PAY and ALI_PAY send fixed codes 2 and 3. OL_PAY depends
                                    // on payType, and BALANCE_PAY needs a second confirmation
                                    // first.
                                    switch (paytype) {
                                        case PayDialog.WX_PAY:
                                            CreateOrder(2);
                                            break;
                                        case PayDialog.ALI_PAY:
                                            CreateOrder(3);
                                            break;
                                        case PayDialog.OL_PAY:
                                            // Online payment picks the code from payType: ccb
                                            // gives 12, icbc gives 10 and normal gives 2. Any
                                            // other stored value creates no order at all, and the
                                            // dialog simply closes.
                                            if (payType.equals("ccb")) {
                                                CreateOrder(12);
                                            } else if (payType.equals("icbc")) {
                                                CreateOrder(10);
                                            } else {

                                                if (payType.equals("normal")) {
                                                    CreateOrder(2);
                                                }
                                            }

                                            break;
                                        case PayDialog.BALANCE_PAY:

                                            // This confirmation stands between the choice and the
                                            // order: only its positive button calls
                                            // CreateOrder(1). That code makes CreateOrder print
                                            // immediately instead of opening PayActivity.
                                            AlertDialog alertDialog1 = new AlertDialog.Builder(TicketActivity.this)
                                                    .setTitle("核对现金金额")
                                                    .setMessage("已经核对现金？")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            //点击确定时触发
                                                            CreateOrder(1);

                                                        }
                                                    })
                                                    .setNegativeButton("取消", null).create();
                                            alertDialog1.show();
                                            // getButton returns the dialog buttons only after
                                            // show() has built them, so the colouring has to
                                            // follow the show call.
                                            alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                            alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                                            break;
                                    }
                                }
                            }).show();
                }
            }
        });
        // The ticket list and the print template load in parallel. Printing later depends on
        // datalist, which only getPrintTemp fills.
        GetTick();//获取票类型列表
        getPrintTemp();

    }

    /**
     * Returns to page 1 and empties the cart, totals and footer before reloading. This keeps cart
     * lines from the previous type out of the next order.
     */
    private void Reset() {
        page = 1;
        totalPrice = 0;
        list.clear();
        totalPriceText.setTextColor(getResources().getColor(R.color.gray));
        totalPriceText.setTextSize(10f);
        totalPriceText.setText("");
        cartImage.setImageDrawable(getResources().getDrawable(R.drawable.ico_not_spopping_cart));
        payBut.setBackground(getResources().getDrawable(R.drawable.butnot));


        // Gives the selected type a blue fill with white text and the other three a white fill
        // with blue text. A ticValidType outside 1 to 4 leaves all four buttons unchanged, but the
        // list still reloads.
        if (ticValidType == 1) {
            ColorStateList ticTypeOrdinaryColor = ColorStateList.valueOf(Color.rgb(27, 136, 238));
            ColorStateList ticTypeintervalColor = ColorStateList.valueOf(Color.WHITE);
            ticTypeOrdinary.setTextColor(Color.WHITE);
            ticTypeOrdinary.setBgData(ticTypeOrdinaryColor);

            ticTypeInterval.setTextColor(Color.rgb(27, 136, 238));
            ticTypeInterval.setBgData(ticTypeintervalColor);

            ticTypeFrame.setTextColor(Color.rgb(27, 136, 238));
            ticTypeFrame.setBgData(ticTypeintervalColor);

            ticTypeMany.setTextColor(Color.rgb(27, 136, 238));
            ticTypeMany.setBgData(ticTypeintervalColor);
        } else if (ticValidType == 2) {
            ticTypeMany.setTextColor(Color.WHITE);
            ColorStateList ticTypeOrdinaryColor = ColorStateList.valueOf(Color.rgb(27, 136, 238));
            ticTypeMany.setBgData(ticTypeOrdinaryColor);


            ColorStateList ticTypeintervalColor = ColorStateList.valueOf(Color.WHITE);
            ticTypeOrdinary.setTextColor(Color.rgb(27, 136, 238));
            ticTypeOrdinary.setBgData(ticTypeintervalColor);

            ticTypeInterval.setTextColor(Color.rgb(27, 136, 238));
            ticTypeInterval.setBgData(ticTypeintervalColor);

            ticTypeFrame.setTextColor(Color.rgb(27, 136, 238));
            ticTypeFrame.setBgData(ticTypeintervalColor);
        } else if (ticValidType == 3) {
            ticTypeInterval.setTextColor(Color.WHITE);
            ColorStateList ticTypeOrdinaryColor = ColorStateList.valueOf(Color.rgb(27, 136, 238));
            ticTypeInterval.setBgData(ticTypeOrdinaryColor);

            ColorStateList ticTypeintervalColor = ColorStateList.valueOf(Color.WHITE);
            ticTypeOrdinary.setTextColor(Color.rgb(27, 136, 238));
            ticTypeOrdinary.setBgData(ticTypeintervalColor);

            ticTypeMany.setTextColor(Color.rgb(27, 136, 238));
            ticTypeMany.setBgData(ticTypeintervalColor);

            ticTypeFrame.setTextColor(Color.rgb(27, 136, 238));
            ticTypeFrame.setBgData(ticTypeintervalColor);
        } else if (ticValidType == 4) {
            ColorStateList ticTypeOrdinaryColor = ColorStateList.valueOf(Color.rgb(27, 136, 238));
            ColorStateList ticTypeintervalColor = ColorStateList.valueOf(Color.WHITE);
            ticTypeFrame.setTextColor(Color.WHITE);
            ticTypeFrame.setBgData(ticTypeOrdinaryColor);

            ticTypeInterval.setTextColor(Color.rgb(27, 136, 238));
            ticTypeInterval.setBgData(ticTypeintervalColor);

            ticTypeOrdinary.setTextColor(Color.rgb(27, 136, 238));
            ticTypeOrdinary.setBgData(ticTypeintervalColor);

            ticTypeMany.setTextColor(Color.rgb(27, 136, 238));
            ticTypeMany.setBgData(ticTypeintervalColor);
        }
        GetTick();
    }

    /**
     * Loads one page for the current ticValidType. Page 1 shows the mask and starts a fresh
     * TickBeanList, and later pages append to the list already held.
     */
    public void GetTick() {
        if (page == 1) {
            loadingMask.setVisibility(View.VISIBLE);
            TickBeanList = new ArrayList<>();
        }
        // The editor is captured for the callbacks below. They wipe every Userinfo preference on a
        // 401 body code, on a non-200 HTTP status or on a JSON parse error.
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("clientId", "handManagement");
        map.put("ticValidType", ticValidType);
        // Every request parameter except page depends on fields, so a load-more call and a type
        // switch differ only in page and ticValidType.
        String serverUrl = proper.getProperty("serverUrl") + "ticket/api/ticket/tickets/list";
        //获取Oauth2
        String Oauth2 = sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind");//获取本地文件返回的token口令
        OkHttp.PostMap(serverUrl, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a transport failure the mask gives way to the retry overlay. Only timeouts
                // and refused connections show a toast; other IOExceptions fail silently.
                responseData = "error";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        pageStatus.setVisibility(View.VISIBLE);
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(TicketActivity.this, "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 1500, "error");
                        }
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the body can block, so it is done here on the callback thread. The UI
                // runnable below then captures the resulting string.
                String responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        JSONArray jsonArray;
                        try {
                            Log.e("查询门票", "" + response.code());
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                Log.e("查询门票", jsonObject.getString("data"));
                                // The payload is nested: data is itself a JSON string holding
                                // total and a further data array with one object per ticket.
                                if (jsonObject.getInt("code") == 200) {
                                    shopping.setVisibility(View.VISIBLE);
                                    JSONObject k = new JSONObject(jsonObject.getString("data"));
                                    jsonArray = k.getJSONArray("data");
                                    if (page == 1) {
                                        TickBeanList = new ArrayList<>();
                                    }
                                    // Page count: a total of 15 with limit 7 gives ceil(2.14) = 3.
                                    // A total of 0 gives 0 and shows the empty overlay; otherwise
                                    // the overlay is hidden.
                                    totalPage = Math.ceil(k.getDouble("total") / limit);
                                    if (totalPage == 0) {
                                        pageStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        pageStatus.setVisibility(View.GONE);
                                    }
                                    // Every key is read with a strict getter. If a single ticket
                                    // lacks a field, a JSONException is thrown, which abandons the
                                    // whole page and clears the stored login in the catch below.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tic = new JSONObject(jsonArray.get(i).toString());
                                        TicketBean ticketBean = new TicketBean();
                                        ticketBean.setTicId(tic.getInt("ticId"));//票ID
                                        ticketBean.setTicName(tic.getString("ticName"));
                                        ticketBean.setTicDesc(tic.getString("ticDesc"));
                                        ticketBean.setTicBrief(tic.getString("ticBrief"));
                                        ticketBean.setTicIsOnSale(tic.getBoolean("ticIsOnSale"));//是否可用
                                        ticketBean.setTicTotal(tic.getInt("ticTotal"));//票总数
                                        ticketBean.setTicNumLimit(tic.getInt("ticNumLimit"));//购买上限
                                        // Prices arrive as integer cents and are stored on the
                                        // bean as two-decimal yuan strings through txfloat; for
                                        // example, 1250 becomes 12.50.
                                        ticketBean.setTicOriginalPrice(txfloat(tic.getInt("ticOriginalPrice"), 100));
                                        ticketBean.setTicRetailPrice(txfloat(tic.getInt("ticRetailPrice"), 100));
                                        ticketBean.setTicValidType(tic.getInt("ticValidType"));//类型
                                        ticketBean.setTicValidTime(tic.getInt("ticValidTime"));
                                        // Validity start and end are read as longs and passed to
                                        // the bean unconverted.
                                        ticketBean.setTicValidStart(tic.getLong("ticValidStart"));//游玩有效期
                                        ticketBean.setTicValidEnd(tic.getLong("ticValidEnd"));
                                        JSONArray ticViewId = tic.getJSONArray("ticViewId");
                                        // ticViewId is copied element by element into a boxed
                                        // Integer array of the same length. An empty JSON array
                                        // gives an empty Java array.
                                        Integer t[] = new Integer[ticViewId.length()];
                                        for (int k1 = 0; k1 < ticViewId.length(); k1++) {
                                            t[k1] = ticViewId.getInt(k1);
                                        }
                                        ticketBean.setTicViewId(t);//ticViewId
                                        ticketBean.setTicNumber(tic.getString("ticNumber"));
                                        ticketBean.setTicIsretreat(tic.getBoolean("ticIsretreat"));
                                        ticketBean.setTicRetreTime(tic.getInt("ticRetreTime"));//退票
                                        ticketBean.setTicPeopleNum(tic.getInt("ticPeopleNum"));
                                        ticketBean.setTicRetreCost(tic.getInt("ticRetreCost"));
                                        ticketBean.setTicLastTime(tic.getString("ticLastTime"));
                                        ticketBean.setTicTotal(tic.getInt("ticTotal"));
                                        ticketBean.setTicScenicId(tic.getInt("ticScenicId"));
                                        ticketBean.setScenicName(tic.getString("scenicName"));
                                        ticketBean.setTicNumber(tic.getString("ticNumber"));
                                        ticketBean.setTicketStock(tic.getInt("ticketStock"));
                                        TickBeanList.add(ticketBean);
                                    }
                                    // Each page installs a new adapter over the whole accumulated
                                    // list, together with the shared handler and the current type.
                                    // As a result, later pages rebind every row rather than only
                                    // the new ones.
                                    TicketAdapter ticketAdapter = new TicketAdapter(TicketActivity.this, TickBeanList, handler,ticValidType);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TicketActivity.this);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    ticketList.setLayoutManager(linearLayoutManager);
                                    ticketList.setAdapter(ticketAdapter);
                                    // Old listeners are removed first. Without this, every loaded
                                    // page would add another listener, and one scroll to the end
                                    // would fetch the next page several times.
                                    ticketList.clearOnScrollListeners();
                                    ticketList.addOnScrollListener(new LoadMoreOnScrollListener(linearLayoutManager) {
                                        @Override
                                        public void onLoadMore(int currentPage) {
                                            if (totalPage > page) {
                                                page++;
                                                GetTick();
                                            } else if (page != 1) {
                                                ToastUtil.showToast(TicketActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566~", 1500, "warning");
                                            }
                                        }
                                    });
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 code in the body clears every Userinfo preference,
                                    // removing the token, payType, seller details and the chosen
                                    // template ID.
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    // Any other business code shows the server's msg over the
                                    // retry overlay.
                                    pageStatus.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(TicketActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
                                // A non-200 HTTP status is handled like a 401 and clears the
                                // stored preferences.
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
        }, Oauth2, map);
    }

    /**
     * Divides as float and formats to two decimals: txfloat(1250, 100) gives 12.50 and txfloat(5,
     * 100) gives 0.05. number must not be 0. Ints above 2^24 (16,777,216 cents) are no longer
     * exact once turned into float.
     */
    public static String txfloat(int price, int number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) price / number);
    }

    /**
     * Posts the cart as a new order. printBeanList is replaced before the request, so a failed or
     * rejected order leaves it empty instead of holding the previous order's tickets.
     */
    private void CreateOrder(int paymethod) {
        printBeanList = new ArrayList<>();
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, Object> map = new HashMap<>();
        // Order and sub-order status are both sent as the same fixed value, 101.
        map.put("subOrderStatus", 101);
        map.put("ordSellerId", sharedPreferences.getInt("admId", 0));
        // Actual and original price are both the cart total in cents: 37.5 becomes 3750. The
        // coupon amount is fixed at 0, so the two prices always match.
        map.put("ordActualPrice", (int) Math.round(totalPrice * 100));//活动价格
        map.put("ordOrderStatus", 101);//订单状态
        map.put("ordPayWay", paymethod);//支付方式
        // The TicTicketRequest objects go into the map as they are. How they are serialised is
        // left to OkHttp.PostMap.
        map.put("ticketDTOS", list);
        map.put("clientId", "handManagement");
        long timestamp = System.currentTimeMillis();
        // The reserve date is the current time formatted to whole seconds and converted back
        // through DateUtils.dateToStamp. If parsing fails, the field is sent as 0 and the order
        // still goes out.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(timestamp);
        try {
            map.put("ordReserveDate", Long.parseLong(DateUtils.dateToStamp(date)));
        } catch (ParseException e) {
            e.printStackTrace();
            map.put("ordReserveDate", 0);
        }
        map.put("ordOrderPrice", (int) Math.round(totalPrice * 100));//原价格
        map.put("ordCouponPrice", 0);//优惠卷价格
        // Buyer, third-party number and purchase channel are fixed values for every order this
        // screen creates.
        map.put("ordUserId", -1);
        map.put("thirdOrderNum", "null");//第三方编号
        map.put("ordBuyWay", 3);//购买方式
        // Seller ID and nickname come from preferences; after they have been cleared, the defaults
        // 0 and the literal null are sent.
        map.put("ordSellerName", sharedPreferences.getString("admNickname", "null"));//销售人
        // Uses the scenic ID the handler kept from the last cart change.
        map.put("ordScenicId", ticScenicId);
        String serverUrl = proper.getProperty("serverUrl") + "ticket/api/ticket/order/add";
        String Oauth2 = sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind");
        OkHttp.PostMap(serverUrl, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // On a transport failure only the mask is cleared. The cart is kept, so the user
                // can press pay again.
                responseData = "error";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(TicketActivity.this, "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 1500, "error");
                        } else {
                            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Unlike GetTick, the body is stored in the shared field, and the UI runnable
                // reads it from there.
                responseData = response.body().string();
                Log.e("", responseData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    // Each entry of ticPrintRuleResponses becomes one printable
                                    // ticket, kept in response order. These positions are what
                                    // indexList and the reprint grid refer to.
                                    JSONArray jsonArray = jsonObject1.getJSONArray("ticPrintRuleResponses");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PrintBean printBean = new PrintBean();
                                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                        printBean.setPriSubOrderId(jsonObject2.getInt("priSubOrderId"));
                                        printBean.setPriTicketName(jsonObject2.getString("priTicketName"));
                                        printBean.setPriTicketPrice(jsonObject2.getInt("priTicketPrice"));
                                        printBean.setPriOrderPrice(jsonObject2.getInt("priOrderPrice"));
                                        printBean.setPriOrdNumber(jsonObject2.getString("priOrdNumber"));
                                        printBean.setPriTicketNum(jsonObject2.getString("priTicketNum"));
                                        printBean.setPriTravelTime(jsonObject2.getLong("priTravelTime"));
                                        printBean.setPriTicketSales(jsonObject2.getString("priTicketSales"));
                                        printBean.setPriTicketTime(jsonObject2.getLong("priTicketTime"));
                                        // priNumber starts at 0 and is raised by one each time
                                        // this ticket is printed, so it counts the prints of this
                                        // ticket on this device.
                                        printBean.setPriNumber(0);
                                        printBean.setPriTravelView(jsonObject2.getString("priTravelView"));
                                        printBean.setPriColCode(jsonObject2.getString("priColCode"));
                                        printBean.setPriPassNum(jsonObject2.getInt("priPassNum"));
                                        printBean.setPriScenicName(jsonObject2.getString("priScenicName"));
                                        printBean.setPriMobile(jsonObject2.getString("priMobile"));
                                        printBean.setPriSummary(jsonObject2.getString("priSummary"));
                                        printBean.setPriAddress(jsonObject2.getString("priAddress"));
                                        printBean.setPriEffectiveTime(jsonObject2.getString("priEffectiveTime"));
                                        printBean.setPriOpenTime(jsonObject2.getString("priOpenTime"));
                                        printBeanList.add(printBean);
                                    }
                                    // Order ID and order number are kept in fields because
                                    // upStatus reports the print against them later, after the
                                    // printer callback has run.
                                    orderId = jsonObject1.getInt("orderId");
                                    ordOrderSn = jsonObject1.getString("ordersn");
                                    // Any code other than 1 opens PayActivity with the payment
                                    // method and order ID. Code 1 prints at once from the list
                                    // just built, with indexList as it stands, which is normally
                                    // empty, so every ticket prints.
                                    if (paymethod != 1) {
                                        Intent intent = new Intent(TicketActivity.this, PayActivity.class);
                                        intent.putExtra("paymethod", paymethod);
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                    } else {
                                        printTicket();
                                    }
                                } else if (jsonObject.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    // A rejected order shows the server message, and printBeanList
                                    // stays empty.
                                    ToastUtil.showToast(TicketActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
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
        }, Oauth2, map);
    }

    /**
     * Only binds the printer service. The actual printing happens when
     * innerPrinterCallback.onConnected fires, using printBeanList and indexList as they are at
     * that moment.
     */
    public void printTicket() {
        try {
            printerresult = InnerPrinterManager.getInstance().bindService(TicketActivity.this,
                    innerPrinterCallback);
        } catch (InnerPrinterException e) {
            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
            e.printStackTrace();
        }
    }

    //打印状态发送
    private void upStatus() {
        Map<String, Object> map = new HashMap<>();

        map.put("ordId", orderId);
        map.put("ordOrderSn", ordOrderSn);
        // A full print sends only the order ID and number, because subOrdIdList is left untouched
        // in that branch and may still hold IDs from an earlier reprint.
        if (indexList.size() > 0){
            map.put("subOrdIdList", subOrdIdList);
        }
        String serverUrl = proper.getProperty("serverUrl") + "ticket/api/ticket/order/updatePrint";
        // The mask stays up until the response or failure runnable hides it.
        loadingMask.setVisibility(View.VISIBLE);
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String Oauth2 = sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind");//获取本地文件返回的token口令
        OkHttp.PostMap(serverUrl, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(TicketActivity.this, "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 1500, "error");
                        } else {
                            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                responseData = response.body().string();
                Log.e("", responseData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            if (response.code() == 200) {
                                JSONObject jsonObject = new JSONObject(responseData);
                                if (jsonObject.getInt("code") == 200) {
                                    // After a selective reprint, the positive button closes the
                                    // grid overlay and clears the selection. The negative button
                                    // keeps both, so the user can adjust the ticks and print
                                    // again.
                                    if (indexList.size() > 0){
                                        AlertDialog alertDialog = new AlertDialog.Builder(TicketActivity.this)
                                                .setTitle("是否打印成功")
                                                .setMessage("")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        printAgain.setVisibility(View.GONE);
                                                        indexList = new ArrayList<>();
                                                    }
                                                })
                                                .setNegativeButton("取消", null)
                                                .create();
                                        alertDialog.show();
                                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                                    }else {
                                        // After a full print, the negative button leads to a
                                        // reprint through printAgainMethod, and the positive
                                        // button just closes the dialog.
                                        AlertDialog alertDialog = new AlertDialog.Builder(TicketActivity.this)
                                                .setTitle("是否打印成功")
                                                .setMessage("")
                                                .setPositiveButton("确定", null)
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        printAgainMethod();
                                                    }
                                                }).create();
                                        alertDialog.show();
                                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                                    }

                                } else if (jsonObject.getInt("code") == 401) {
                                    // As in the other requests, a 401 or a non-200 status clears
                                    // the stored preferences; here the print itself has already
                                    // happened.
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    ToastUtil.showToast(TicketActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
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
        }, Oauth2, map);
    }

    /**
     * Click handler for the grid's print button. It rebinds the printer only when at least one
     * ticket is ticked. The mask it shows stays up until onConnected, printError or a bind error
     * hides it.
     */
    class PrintSeleMethod implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("再次打印的长度", indexList.size() + "");
            try {
                if (indexList.size() > 0){
                    loadingMask.setVisibility(View.VISIBLE);
                    printerresult = InnerPrinterManager.getInstance().bindService(TicketActivity.this,
                            innerPrinterCallback);
                }else {
                    ToastUtil.showToast(TicketActivity.this, "\u8bf7\u9009\u62e9\u9700\u8981\u6253\u5370\u7684\u9875\u7801\uff01", 1500, "error");
                }

            } catch (InnerPrinterException e) {
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                loadingMask.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

    }




    /*打印*/
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            //服务连接成功，如果要调用打印机功能，都需要在此逻辑内，否则抛出异常
            try{
                // Queries the printer state first; only 1 leads to printing. Every other listed
                // value calls printError, unbinds and shows a toast. An unlisted value matches no
                // case, so nothing prints and the service stays bound.
                int ret = service.updatePrinterState();
                switch (ret) {
                    case 1:
                        // A non-empty indexList prints only those positions, in the order they
                        // were ticked, and records their sub-order IDs; an empty one prints every
                        // ticket in list order.
                        if (indexList.size() != 0){
                            // Starts a fresh ID array for this run, so subOrdIdList ends up
                            // matching exactly the tickets printed now.
                            subOrdIdList = new Integer[0];
                            for (int i = 0; i < indexList.size(); i++) {
                                // Raises the counter before the template loop. A priNumber field
                                // therefore shows the count including this print: 1 on the first
                                // print, 2 on the first reprint.
                                printBeanList.get(indexList.get(i)).setPriNumber(printBeanList.get(indexList.get(i)).getPriNumber() + 1);
                                // Walks the template fields in datalist order (top, qr, main, end)
                                // as getPrintTemp appended them. With an empty datalist only the
                                // counters change.
                                for (int z = 0; z < datalist.size(); z++) {
                                    Data data = datalist.get(z);
                                    if (data.getTag().equals("priScenicName")) {
                                        // An empty raw write goes out before the title. The
                                        // alignment follows the field's textAlign: center sends 1,
                                        // left sends 0, and any other value sends 2.
                                        service.sendRAWData(new byte[]{}, new InnerResultCallback());
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        // The title uses font size 36. That setting carries over,
                                        // so a ticket name printed next uses whatever size was set
                                        // last, since that branch sets none.
                                        service.setFontSize(36, new InnerResultCallback());
                                        service.printText(printBeanList.get(indexList.get(i)).getPriScenicName() + "\n\n", new InnerResultCallback());
                                    } else if (data.getTag().equals("priTicketName")) {
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        service.printText(printBeanList.get(indexList.get(i)).getPriTicketName() + "\n\n", new InnerResultCallback());
                                    } else if (data.getTag().equals("priColCode")) {
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        // Prints the code as a 2D barcode with fixed arguments,
                                        // then a fixed caption at font size 16 with extra line
                                        // feeds below it.
                                        service.print2DCode(printBeanList.get(indexList.get(i)).getPriColCode(), 1, 7, 3, new InnerResultCallback());
                                        service.setFontSize(16, new InnerResultCallback());
                                        service.printText("\uff08\u51ed\u4ee5\u4e0a\u4e8c\u7ef4\u7801\u53ef\u76f4\u63a5\u626b\u7801\u5165\u56ed\uff09\n\n\n", new InnerResultCallback());

                                    } else {
                                        try {
                                            // Other tags are looked up by name in the JSON that
                                            // PrintBean.toString produces, so each tag must match
                                            // a key there. A missing key or bad JSON throws
                                            // JSONException, and only that field is skipped.
                                            String jsonData = printBeanList.get(indexList.get(i)).toString();
                                            JSONObject jsonObject = new JSONObject(jsonData);
                                            // Plain fields are always left-aligned at font size
                                            // 26, whatever textAlign the template gives them.
                                            service.setAlignment(0, new InnerResultCallback());
                                            service.setFontSize(26, new InnerResultCallback());
                                            String text = "";
                                            // Formatting by tag: priOrderPrice turns cents into
                                            // yuan through CalcUtils.txfloat, priTicketTime
                                            // formats the timestamp with DateUtils.stampToDate,
                                            // and other tags print the raw JSON value.
                                            if (data.getTag().equals("priOrderPrice")) {
                                                text = CalcUtils.txfloat(jsonObject.getInt(data.getTag()), 100);//转为字符串
                                                // The last template field ends with four line feeds
                                                // to push the ticket out; every earlier field ends
                                                // with one. In a five-field template, fields 1 to 4
                                                // get one break and field 5 gets four.
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += "\n\n\n\n";
                                                } else {
                                                    text += "\n";
                                                }
                                            } else if (data.getTag().equals("priNumber")) {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += jsonObject.getInt(data.getTag());
                                                } else {
                                                    text += jsonObject.getInt(data.getTag());
                                                }
                                            } else if (data.getTag().equals("priTicketTime")) {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += DateUtils.stampToDate(jsonObject.getLong(data.getTag())) + "\n\n\n\n";
                                                } else {
                                                    text += DateUtils.stampToDate(jsonObject.getLong(data.getTag())) + "\n";
                                                }
                                            } else {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += jsonObject.get(data.getTag()) + "\n\n\n\n";
                                                } else {
                                                    text += jsonObject.get(data.getTag()) + "\n";
                                                }
                                            }
                                            // The template label is printed directly in front of
                                            // the value on the same line.
                                            service.printText(data.getLabel() + text, new InnerResultCallback());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Grows the array by one per printed ticket. Ticking positions 2
                                // then 0 yields the sub-order ID of ticket 2 followed by that of
                                // ticket 0.
                                subOrdIdList = Arrays.copyOf(subOrdIdList, subOrdIdList.length + 1);
                                subOrdIdList[subOrdIdList.length - 1] = printBeanList.get(indexList.get(i)).getPriSubOrderId();
                            }
                        }else {
                            // Full-print branch: the same per-field layout runs for every ticket
                            // in printBeanList, and subOrdIdList is left as it was.
                            for (int i = 0; i < printBeanList.size(); i++) {
                                printBeanList.get(i).setPriNumber(printBeanList.get(i).getPriNumber() + 1);
                                for (int z = 0; z < datalist.size(); z++) {
                                    Data data = datalist.get(z);
                                    if (data.getTag().equals("priScenicName")) {
                                        service.sendRAWData(new byte[]{}, new InnerResultCallback());
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        service.setFontSize(36, new InnerResultCallback());
                                        service.printText(printBeanList.get(i).getPriScenicName() + "\n\n", new InnerResultCallback());
                                    } else if (data.getTag().equals("priTicketName")) {
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        service.printText(printBeanList.get(i).getPriTicketName() + "\n\n", new InnerResultCallback());
                                    } else if (data.getTag().equals("priColCode")) {
                                        if (data.getOptions().getTextAlign().equals("center")) {

                                            service.setAlignment(1, new InnerResultCallback());
                                        } else if (data.getOptions().getTextAlign().equals("left")) {

                                            service.setAlignment(0, new InnerResultCallback());
                                        } else {

                                            service.setAlignment(2, new InnerResultCallback());
                                        }
                                        service.print2DCode(printBeanList.get(i).getPriColCode(), 1, 7, 3, new InnerResultCallback());
                                        service.setFontSize(16, new InnerResultCallback());
                                        service.printText("\uff08\u51ed\u4ee5\u4e0a\u4e8c\u7ef4\u7801\u53ef\u76f4\u63a5\u626b\u7801\u5165\u56ed\uff09\n\n\n", new InnerResultCallback());

                                    } else {
                                        try {
                                            String jsonData = printBeanList.get(i).toString();
                                            JSONObject jsonObject = new JSONObject(jsonData);
                                            service.setAlignment(0, new InnerResultCallback());
                                            service.setFontSize(26, new InnerResultCallback());
                                            String text = "";
                                            if (data.getTag().equals("priOrderPrice")) {
                                                text = CalcUtils.txfloat(jsonObject.getInt(data.getTag()), 100);//转为字符串
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += "\n\n\n\n";
                                                } else {
                                                    text += "\n";
                                                }
                                            } else if (data.getTag().equals("priNumber")) {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += jsonObject.getInt(data.getTag());
                                                } else {
                                                    text += jsonObject.getInt(data.getTag());
                                                }
                                            } else if (data.getTag().equals("priTicketTime")) {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += DateUtils.stampToDate(jsonObject.getLong(data.getTag())) + "\n\n\n\n";
                                                } else {
                                                    text += DateUtils.stampToDate(jsonObject.getLong(data.getTag())) + "\n";
                                                }
                                            } else {
                                                if (z == datalist.size() - 1) {
                                                    loadingMask.setVisibility(View.GONE);
                                                    text += jsonObject.get(data.getTag()) + "\n\n\n\n";
                                                } else {
                                                    text += jsonObject.get(data.getTag()) + "\n";
                                                }
                                            }
                                            service.printText(data.getLabel() + text, new InnerResultCallback());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // After every ticket has been sent, the mask is hidden, upStatus reports
                        // the run and the service is unbound. The command results arrive
                        // separately through InnerResultCallback.
                        loadingMask.setVisibility(View.GONE);
                        upStatus();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        break;
                    case 2:
                        // printError offers a retry. The retry rebinds, which runs this callback
                        // again with the same printBeanList and indexList.
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "\u6253\u5370\u673a\u51c6\u5907\u4e2d\uff01", 1500, "error");
                        break;
                    case 3:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        break;
                    case 4:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        break;
                    case 5:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "\u6253\u5370\u673a\u8fc7\u70ed\uff01", 1500, "error");
                        break;
                    case 6:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "\u6253\u5370\u673a\u673a\u76d6\u6253\u5f00\uff01", 1500, "error");
                        break;
                    case 7:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        break;
                    case 8:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        break;
                    case 9:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "\u672a\u68c0\u6d4b\u5230\u9ed1\u6807\uff01", 1500, "error");
                        break;
                    case 505:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "\u672a\u68c0\u6d4b\u5230\u6253\u5370\u673a\uff01", 1500, "error");
                        break;
                    case 507:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                        ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        break;
                }
            }catch (RemoteException e){
                // A remote failure part-way through hides the mask but neither unbinds the service
                // nor calls upStatus, so the server is not told about any tickets already printed.
                e.printStackTrace();
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                loadingMask.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onDisconnected() {
            //服务断开，重新绑定服务
            try {
                // A successful rebind delivers onConnected again, which repeats the print for the
                // current printBeanList and indexList.
                printerresult = InnerPrinterManager.getInstance().bindService(TicketActivity.this,
                        innerPrinterCallback);
            } catch (InnerPrinterException e) {
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                loadingMask.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    };

    /*打印状态*/
    private void printError() {
        loadingMask.setVisibility(View.GONE);
        AlertDialog alertDialog = new AlertDialog.Builder(TicketActivity.this)
                .setTitle("")
                .setMessage("如已解决打印机问题点击确定可再次打印。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            loadingMask.setVisibility(View.VISIBLE);
                            printerresult = InnerPrinterManager.getInstance().bindService(TicketActivity.this,
                                    innerPrinterCallback);
                        } catch (InnerPrinterException e) {
                            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                            loadingMask.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /*打印结果回调*/
    class InnerResultCallback extends ICallback.Stub {
        @Override
        public void onRunResult(boolean b) throws RemoteException {
            // A failed command unbinds the service and shows a toast. The loop in onConnected has
            // already issued its commands and does not check these results.
            if (!b) {

                InnerPrinterManager.getInstance().unBindService(TicketActivity.this, innerPrinterCallback);//解绑
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");

            }
        }

        @Override
        public void onReturnString(String s) throws RemoteException {

        }

        @Override
        public void onRaiseException(int i, String s) throws RemoteException {
            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
        }

        @Override
        public void onPrintResult(int i, String s) throws RemoteException {
            // Any result string other than true is treated as a print failure and only shows a
            // toast.
            if (!s.equals("true")) {
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
            }

        }
    }

    /**
     * With more than one ticket, opens the selection grid over the screen. With one ticket or none
     * it rebinds at once, and because indexList is empty the callback prints the whole list.
     */
    private void printAgainMethod() {
        if (printBeanList.size() > 1){
            printAgain.setVisibility(View.VISIBLE);
            // A new grid adapter is built from printBeanList each time the overlay opens.
            ticketGridAdapter = new TicketGridAdapter(TicketActivity.this,printBeanList);
            selectPrint.setAdapter(ticketGridAdapter);
        }else{
            try {
                loadingMask.setVisibility(View.VISIBLE);
                printerresult = InnerPrinterManager.getInstance().bindService(TicketActivity.this,
                        innerPrinterCallback);
            } catch (InnerPrinterException e) {
                ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                loadingMask.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    //展示内容数据
    Integer[] subOrdIdList = new Integer[]{};
    /**
     * Template fields in print order. getPrintTemp appends to it and nothing clears it, which
     * works because the template is loaded only once, from onCreate.
     */
    List<Data> datalist = new ArrayList<>();
    /**
     * Flips one position in the selection: adds it when absent, or removes its first occurrence
     * when present. The Integer is unboxed before the comparison, so positions above 127 still
     * match.
     */
    public void toggleIndex(int s) {

        if (indexList.contains(s)) {
            for (int i = 0; i < indexList.size(); i++) {
                if (indexList.get(i) == s) {
                    indexList.remove(i);
                    return;
                }
            }
        } else {
            indexList.add(s);
        }

    }

    /**
     * Fetches the print templates and copies the fields of those whose modId equals the stored
     * selectModeId into datalist. If no template matches, it sends the user to
     * PrintTemplateActivity.
     */
    private void getPrintTemp() {
        String serverUrl = proper.getProperty("serverUrl") + "ticket/api/ticket/self/page";
        Map<String, Object> map = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Unlike the other requests, this one sends an empty parameter map and passes the token
        // string inline.
        OkHttp.PostMap(serverUrl, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                responseData = "error";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(TicketActivity.this, "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 1500, "error");
                        } else {
                            ToastUtil.showToast(TicketActivity.this, "", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseData = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The body is parsed before the HTTP status is checked. A non-JSON
                            // error body therefore lands in the catch and clears the stored login
                            // rather than reaching the non-200 branch.
                            JSONObject jsonObject = new JSONObject(responseData);
                            if (response.code() == 200) {
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject k1 = new JSONObject(jsonObject.getString("data"));
                                    String datajson = k1.getString("data");
                                    Gson gson = new Gson();
                                    // Gson maps the inner data array to template objects. The
                                    // stored selectModeId defaults to 0 when none has been chosen.
                                    List<PrintTemplateResponse> list = gson.fromJson(datajson, new TypeToken<List<PrintTemplateResponse>>() {
                                    }.getType());
                                    for (int z = 0; z < list.size(); z++) {
                                        // Every template whose modId matches is appended, so two
                                        // matching templates would print their fields twice.
                                        if (list.get(z).getModId() == sharedPreferences.getLong("selectModeId",0)) {
                                            PrintTemplateResponse style = list.get(z);
                                            // modStyles is a JSON string whose printArea holds
                                            // four sections. Their data lists are appended as top,
                                            // qr, main, end, which becomes the print order.
                                            JSONObject boss = new JSONObject(style.getModStyles());
                                            String printAreajson = boss.getString("printArea");
                                            PrintArea area = gson.fromJson(printAreajson, new TypeToken<PrintArea>() {
                                            }.getType());
                                            datalist.addAll(area.getTop().getData());
                                            datalist.addAll(area.getQr().getData());
                                            datalist.addAll(area.getMain().getData());
                                            datalist.addAll(area.getEnd().getData());
                                            // Fields that came without a type get text, so every
                                            // loaded field has a type afterwards.
                                            for (int i = 0; i < datalist.size(); i++) {
                                                if (datalist.get(i).getType() == null) {
                                                    datalist.get(i).setType("text");
                                                }
                                            }
                                        }
                                    }
                                    // A missing template or one without fields leaves datalist
                                    // empty. The dialog then cannot be cancelled and opens the
                                    // template screen when confirmed.
                                    if (datalist.size() == 0) {
                                        AlertDialog dialog = new AlertDialog.Builder(TicketActivity.this)
                                                .setCancelable(false)
                                                .setTitle("")
                                                .setMessage("")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(TicketActivity.this,PrintTemplateActivity.class);
                                                        startActivity(intent);
                                                    }
                                                })
                                                .create();
                                        dialog.show();
                                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                                    }
                                } else if (jsonObject.getInt("code") == 401) {
                                    // A 401 clears the preferences, including selectModeId, so the
                                    // next load finds no template.
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    // Other business codes show the server message and the retry
                                    // overlay. That overlay reloads the ticket list, not the
                                    // template.
                                    pageStatus.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(TicketActivity.this, jsonObject.getString("msg"), 1500, "error");
                                }
                            } else {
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
        }, sharedPreferences.getString("token_type", "undfind") + " " + sharedPreferences.getString("access_token", "undfind"), map);
    }

}
