/*
 * Shows the signed-in user's own ticket sales as a paged list, with a search overlay and a check
 * that the selected print template still exists. onCreate wires the views and the edge-gesture
 * handler, then starts getMyTicket and getPrintTemp. Scrolling to the bottom raises page and calls
 * getMyTicket again, which appends to list, the list the page-1 OrderAdapter holds. Each edit in
 * the search box calls searchOrderChanged, which fills a separate SearchListAdapter; tapping the
 * dimmed overlay resets list, page and search results and reloads page 1. All three requests go
 * through OkHttp.PostMap with an authorization string from the "Userinfo" preferences, and their
 * responses are applied on the UI thread.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.handticket.adapter.OrderAdapter;
import com.cyrevel.handticket.adapter.SearchListAdapter;
import com.cyrevel.handticket.baen.PrintTemplateResponse;
import com.cyrevel.handticket.baen.TicOrderResponse;
import com.cyrevel.handticket.baen.printmod.Data;
import com.cyrevel.handticket.baen.printmod.PrintArea;
import com.cyrevel.handticket.utils.BackTouch;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.StatusUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity {
    private EditText searchBox;
    private RelativeLayout searchContent;
    private ListView searchList;
    SearchListAdapter searchListAdapter;
    private ImageView  common_back;
    private  RelativeLayout main_view;
    private RelativeLayout gesture_view;
    private TextView    home_effects;
    private TextView    back_effects;
    private LinearLayout home_botton_layout;
    private LinearLayout back_left_layout;
    private ListView order_list_view;
    public  RelativeLayout pageStatus;
    private ImageView function_key;
    private TextView common_title;
    /**
     * Static reference set in onCreate to the most recently created instance of this activity;
     * being static, it keeps that reference until another onCreate replaces it.
     */
    public  static MyOrderActivity instance ;
    /**
     * Its visibility also serves as the in-flight flag: getMyTicket shows it, both callbacks hide
     * it, and the scroll listener asks for no further page while it is visible.
     */
    public LinearLayout loadingSpinner;
    private   String  searchResponseData = "";
    boolean  firstone = true;
    /**
     * One-based page index sent to the server; getMyTicket reads it both for the request and to
     * decide between building a new adapter (page 1) and appending.
     */
    private int page = 1;
    /**
     * Page size, kept as a Double so total / limit divides in floating point before Math.ceil. For
     * example, a total of 12 gives 12 / 5.0 = 2.4, rounded up to 3 pages; integer division would
     * give 2 and the third page would never be asked for.
     */
    private Double limit = 5.0 ;
    private boolean searchControl = true;
    /**
     * Set to "error" by the failure callbacks of getMyTicket and getPrintTemp; their success paths
     * use their own local of the same name.
     */
    String responseData = "";
    /**
     * Rows of every page loaded so far. The OrderAdapter built for page 1 holds this same list
     * object, so later pages appear through addAll followed by notifyDataSetChanged; replacing the
     * object requires page 1 so that a new adapter is built.
     */
    private List<TicOrderResponse> list= new ArrayList<TicOrderResponse>();
    /**
     * Results of the latest search only; rebuilt on every search response.
     */
    List<TicOrderResponse>  seaOrderBeanList;
    /**
     * App properties loaded in onCreate; their serverUrl prefixes every request URL, so they must
     * be loaded before any of the three requests runs.
     */
    public Properties proper;
    /**
     * Null until the first successful response; both getMyTicket and searchOrderChanged overwrite
     * it, and the scroll listener compares it with page.
     */
    private Double totalPage;
    private OrderAdapter orderAdapter;
    /**
     * Print fields gathered by getPrintTemp from the template whose id matches the stored
     * selection; an empty list after that response raises the template dialog.
     */
    public List<Data> datalist= new ArrayList<Data>();


    /**
     * Sets up window styling, views and listeners, then starts both network loads; proper is
     * assigned before getMyTicket and getPrintTemp read serverUrl from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this,R.color.transparent);;
        StateUtils.setLightStatusBar(this,true);
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_my_order);
        instance = this;
        main_view = (RelativeLayout)findViewById(R.id.my_order_main_view);
        gesture_view = (RelativeLayout) findViewById(R.id.gesture_view);
        // The gesture overlay stays on top of the other views but gets a fully transparent
        // background.
        gesture_view.bringToFront();
        gesture_view.getBackground().setAlpha(0);
        home_effects = (TextView) findViewById(R.id.home_effects);
        back_effects = (TextView) findViewById(R.id.back_effects);
        home_botton_layout = (LinearLayout)findViewById(R.id.home_botton_layout);
        back_left_layout = (LinearLayout)findViewById(R.id.back_left_layout);
        // BackTouch receives the gesture overlay, its two effect labels and their layouts, and
        // handles the touches on main_view.
        main_view.setOnTouchListener( new BackTouch(this,gesture_view,home_effects,back_effects,home_botton_layout,back_left_layout));
        int height = StatusUtils.getStatusBarHeight(this);
        // Pads the title bar by the status bar height so the title sits below the transparent
        // status bar set above.
        findViewById(R.id.title_bar).setPadding(0,height,0,0);
        searchBox = (EditText)findViewById(R.id.search_box);
        common_title = (TextView)findViewById(R.id.common_title);
        common_title.setText("我的售票");
        function_key = (ImageView)findViewById(R.id.function_key);
        function_key.setImageDrawable(this.getDrawable(R.drawable.sousuo));
        // The search key opens the search overlay, and every text change in the box sends a search
        // request.
        function_key.setOnClickListener(new functionKeyClick());
        searchBox.addTextChangedListener(new searchOrder());
        searchContent = (RelativeLayout)findViewById(R.id.search_content);
        searchContent.bringToFront();
        // An alpha of 150 out of 255 leaves the overlay half see-through, dimming the list behind
        // it; a tap on it closes the search.
        searchContent.getBackground().setAlpha(150);
        searchList = (ListView)findViewById(R.id.search_lsit);
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list, search results and page are reset before reloading. page must be 1
                // when getMyTicket's response arrives so that a fresh adapter is built over the
                // new list. Otherwise old rows would stay and the adapter would keep the replaced
                // list.
                seaOrderBeanList = new ArrayList<TicOrderResponse>();
                list = new ArrayList<TicOrderResponse>();
                page = 1;
                getMyTicket();
                searchBox.setVisibility(View.GONE);
                common_title.setVisibility(View.VISIBLE);
                Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(300);
                common_title.setAnimation(scaleAnimation);
                searchBox.setFocusable(false);
                searchBox.setFocusableInTouchMode(false);
                // Clearing the text fires the searchOrder watcher, so searchOrderChanged sends one
                // more query with an empty ordOrderSn.
                searchBox.setText("");
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_IMPLICIT_ONLY hides the keyboard only if it was not shown explicitly;
                // functionKeyClick shows it with SHOW_IMPLICIT, so this call can hide it.
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                searchContent.setVisibility(View.GONE);
            }
        });
        common_back = (ImageView)findViewById(R.id.common_back);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        proper = ProperTies.getProperties(this.getApplicationContext());

        /***更新页面状态 */
        pageStatus = (RelativeLayout)findViewById(R.id.page_status) ;
        // A retry asks for the current page value, which the scroll listener may already have
        // raised, so the same failed page is requested again.
        pageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyTicket();
            }
        });
        loadingSpinner = (LinearLayout) findViewById(R.id.loagding_spink);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        // Uses the ThreeBounce drawable from the spinkit library as the indeterminate animation.
        progressBar.setIndeterminateDrawable(new ThreeBounce());
        order_list_view = (ListView) findViewById(R.id.my_ticket_list);
        order_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                //判断是否滚动到底
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // A last visible position equal to count - 1, checked once scrolling stops,
                    // means the list is at its bottom. While a page is loading, nothing more is
                    // asked for.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && loadingSpinner.getVisibility() != View.VISIBLE) {
                        //加载更多功能的代码
                        if(totalPage > page){
                            // For example, with total 12 and limit 5, totalPage is 3: the next
                            // bottom hits request pages 2 and 3, and at page 3 the toast is shown
                            // instead.
                            page ++;
                            getMyTicket();
                        }else{
                            // No toast on page 1, so a list that fits on one page gives no message
                            // when scrolled to its end.
                            if(page != 1){
                                ToastUtil.showToast(MyOrderActivity.this,"没有更多数据啦~",1500,"warning");
                            }
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        getMyTicket();
        getPrintTemp();
    }

    /**
     * 模糊查询
     */
    private void searchOrderChanged(){
        // Sends the current search text as ordOrderSn, with ordBuyWay 3, to the same endpoint
        // getMyTicket uses but without page or limit. Every keystroke sends its own request, and
        // responses are applied in the order they arrive, so the last one to arrive sets the list.
        String requestUrl= proper.getProperty("serverUrl") +"ticket/api/ticket/hand/query/mySale";
        final SharedPreferences preferences = getSharedPreferences("Userinfo",Context.MODE_PRIVATE);
        // Editor over "Userinfo"; it is cleared on a 401 code, a non-200 HTTP status or a JSON
        // parse error, which removes the stored token.
        final SharedPreferences.Editor editor = preferences.edit();
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("ordOrderSn",searchBox.getText().toString());
        hashMap.put("ordBuyWay",3);
        OkHttp.PostMap(requestUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(e instanceof SocketTimeoutException){
                    ToastUtil.showToast(MyOrderActivity.this,"连接服务器超时，请稍后重试",1500,"error");
                }else{
                    ToastUtil.showToast(MyOrderActivity.this,"连接服务器异常，请稍后重试",1500,"error");
                }
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread; an
                // OkHttp body can be read only once.
                final String searchResponseData = response.body().string();
                MyOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before parsing, so the branch where data is null shows an empty
                        // adapter rather than the previous results.
                        seaOrderBeanList =new ArrayList<TicOrderResponse>();
                        Log.e("模糊查询我的售票",searchResponseData);
                        try{
                            if(response.code() == 200){
                                JSONObject jo = new JSONObject(searchResponseData);
                                if(jo.getInt("code") == 200){
                                    // org.json returns the text "null" for a JSON null, which is
                                    // how an empty result is detected.
                                    if(!jo.getString("data").equals("null")) {
                                        JSONObject data = new JSONObject(jo.getString("data"));
                                        // A search also sets totalPage, e.g. total 3 gives 1 page;
                                        // that value then governs bottom-of-list paging until
                                        // getMyTicket overwrites it.
                                        totalPage = Math.ceil(data.getDouble("total") / limit);
                                        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // Search results are written under the same
                                        // "TicOrderResponse" key that getMyTicket uses for its
                                        // merged page cache, replacing that cache.
                                        editor.putString("TicOrderResponse", data.getString("TicOrderResponse"));
                                        editor.commit();
                                        Gson gson = new Gson();
                                        seaOrderBeanList = gson.fromJson(data.getString("TicOrderResponse"), new TypeToken<List<TicOrderResponse>>(){}.getType());
                                        searchListAdapter = new SearchListAdapter(MyOrderActivity.this,R.layout.search_list_item,seaOrderBeanList);
                                        searchList.setAdapter(searchListAdapter);
                                    }else{
                                        searchListAdapter = new SearchListAdapter( MyOrderActivity.this,R.layout.search_list_item,seaOrderBeanList);
                                        searchList.setAdapter(searchListAdapter);
                                        ToastUtil.showToast(MyOrderActivity.this,"未查询到数据",1500,"warning");
                                    }
                                }else{
                                    // A 401 code only clears the stored user info; no screen
                                    // change or message follows here.
                                    if(jo.getInt("code") == 401){
                                        editor.clear();
                                        editor.commit();
                                    }else{
                                        ToastUtil.showToast(MyOrderActivity.this,jo.getString("msg"),1500,"error");
                                    }
                                }
                            }else{
                                // Any HTTP status other than 200 clears the stored user info as
                                // well.
                                editor.clear();
                                editor.commit();
                            }
                        }catch (JSONException j){
                            j.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        },preferences.getString("token_type","undfind")+" "+preferences.getString("access_token","undfind") ,hashMap);
    }
    /**
     * 我的售票
     */
    public void getMyTicket(){
        // Shown first so the scroll listener cannot start a second page request while this one
        // runs.
        loadingSpinner.setVisibility(View.VISIBLE);
        String requestUrl = proper.getProperty("serverUrl") +"ticket/api/ticket/hand/query/mySale";
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // Requests the page in page with limit as an integer page size, e.g. page 2 and limit 5,
        // together with ordBuyWay 3.
        hashMap.put("page",page);
        hashMap.put("limit",limit.intValue());
        hashMap.put("ordBuyWay",3);
        final SharedPreferences preferences = getSharedPreferences("Userinfo",Context.MODE_PRIVATE);
        final   SharedPreferences.Editor editor = preferences.edit();
        OkHttp.PostMap(requestUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseData = "error";
                MyOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the status view is shown so a tap can retry, and the spinner
                        // is hidden so paging can resume.
                        pageStatus.setVisibility(View.VISIBLE);
                        loadingSpinner.setVisibility(View.GONE);
                        if(e instanceof SocketTimeoutException){
                            ToastUtil.showToast(MyOrderActivity.this,"连接服务器超时，请稍后重试",1500,"error");
                        }else{
                            ToastUtil.showToast(MyOrderActivity.this,"连接服务器异常，请稍后重试",1500,"error");
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // This local shadows the responseData field, which only the failure path writes.
                final String responseData = response.body().string();
                Log.e("查询我的售票",responseData);
                MyOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingSpinner.setVisibility(View.GONE);
                        try{
                            // Parsed before the HTTP status is checked, so a non-JSON body with
                            // any status goes to the catch, which only prints the error and leaves
                            // the stored user info alone.
                            JSONObject jo = new JSONObject(responseData);
                            if(response.code() == 200){
                                if(jo.getInt("code") == 200){
                                    if(!jo.getString("data").equals("null")){
                                        JSONObject data = new JSONObject(jo.getString("data"));
                                        // For example, total 0 gives 0.0 pages, which selects the
                                        // empty-state branch below.
                                        totalPage = Math.ceil(data.getDouble("total")/limit);
                                        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // Zero pages means the server matched no orders. The
                                        // status view is shown, and tapping it calls getMyTicket
                                        // again.
                                        if(totalPage == 0.0){
                                            pageStatus.setVisibility(View.VISIBLE);
                                        }else{
                                            pageStatus.setVisibility(View.GONE);
                                        }
                                        Gson gson = new Gson();
                                        List<TicOrderResponse> pageList= gson.fromJson(data.getString("TicOrderResponse"), new TypeToken<List<TicOrderResponse>>(){}.getType());
                                        // Rows are appended before the page branch: on page 1 the
                                        // new adapter is built over the filled list, and on later
                                        // pages the adapter already holds this list.
                                        list.addAll(pageList);
                                        if(page == 1){
                                            // Page 1 starts the cached JSON in the "data"
                                            // preferences, which later pages extend.
                                            editor.putString("TicOrderResponse",data.getString("TicOrderResponse"));
                                            editor.commit();
                                            MyOrderActivity.this.findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
                                            orderAdapter = new OrderAdapter(MyOrderActivity.this,R.layout.my_order_item,list);
                                            order_list_view.setAdapter(orderAdapter);
                                        }else{
                                            // Appends the page to the cached JSON array text by
                                            // trimming brackets: stored "[a,b]" minus its last
                                            // character plus "," plus "[c]" minus its first
                                            // character gives "[a,b,c]". Both values must be
                                            // non-empty array text; page 1 writes the first one.
                                            String storedJson = sp.getString("TicOrderResponse","");
                                            String pageJson = data.getString("TicOrderResponse");
                                            String storedHead = storedJson.substring(0,storedJson.length()-1);
                                            String pageTail = pageJson.substring(1,pageJson.length());
                                            editor.putString("TicOrderResponse",storedHead+","+pageTail);
                                            editor.commit();
                                            // The adapter's list already holds the new rows
                                            // through addAll, so a notify is enough to show them.
                                            orderAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else{
                                    // A 401 code clears the stored user info without showing any
                                    // message.
                                    if(jo.getInt("code") == 401){
                                        editor.clear();
                                        editor.commit();
                                    }else{
                                        // Other server codes show the status view; the toast is
                                        // skipped when msg equals one specific text, compared
                                        // literally.
                                        pageStatus.setVisibility(View.VISIBLE);
                                        if(!jo.getString("msg").equals("无数据")){
                                            ToastUtil.showToast(MyOrderActivity.this,jo.getString("msg"),1500,"error");
                                        }
                                    }
                                }
                            }else{
                                // An HTTP status other than 200 clears the stored user info.
                                editor.clear();
                                editor.commit();
                            }

                        }catch (JSONException j){
                            // JSON errors are only printed; the spinner was already hidden above,
                            // so paging can go on.
                            j.printStackTrace();
                        }
                    }
                });
            }
        },preferences.getString("token_type","undfind")+" "+preferences.getString("access_token","undfind") ,hashMap);
    }


    /**
     * Opens search: the title is swapped for the search box, which scales in from its centre over
     * 300 ms, takes focus and raises the keyboard, and the dimming overlay is shown.
     */
    class   functionKeyClick  implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            searchControl = false;
            searchBox.setVisibility(View.VISIBLE);
            common_title.setVisibility(View.GONE);
            //创建缩放动画效果
            Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(300);
            searchBox.setAnimation(scaleAnimation);
            // Focusability is turned back on because closing the search turns it off, and
            // requestFocus would fail on a view that cannot take focus.
            searchBox.setFocusable(true);
            searchBox.setFocusableInTouchMode(true);
            searchBox.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox,InputMethodManager.SHOW_IMPLICIT);

            searchContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only afterTextChanged acts, so every change, typed or set in code, sends one search request.
     */
    class  searchOrder  implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            searchOrderChanged();
        }
    }

    /**
     * Divides total by con as a float and formats it with two decimals, e.g. 7 and 2 give "3.50";
     * DecimalFormat rounds half-even, so 1 and 8 give 0.125 and "0.12". A con of 0 gives infinity
     * or NaN rather than an exception.
     */
    public  static  String txfloat(int total,int con){
        DecimalFormat fnum = new DecimalFormat("0.00");
        float quotient = (float) total/con;
        return fnum.format(quotient);
    }
    //查询已有模板
    private void getPrintTemp(){
        // Posts empty params to the template page endpoint, then looks for the template whose
        // modId equals the stored selectModeId (0 if none is stored) and flattens its print areas
        // into datalist.
        String url = proper.getProperty("serverUrl")+"ticket/api/ticket/self/page";
        Map<String,Object > params = new HashMap<String, Object>();
        final SharedPreferences sp = getSharedPreferences("Userinfo",Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        OkHttp.PostMap(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseData = "error";
                MyOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(e instanceof SocketTimeoutException){
                            ToastUtil.showToast(MyOrderActivity.this,"连接服务器超时，请稍后重试",1500,"error");
                        }else{
                            ToastUtil.showToast(MyOrderActivity.this,"连接服务器异常，请稍后重试",1500,"error");
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseData = response.body().string();
                MyOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject jo = new JSONObject(responseData);
                            if(response.code()== 200){
                                if(jo.getInt("code") == 200 ){
                                    // The response's data object holds the template array in its
                                    // own "data" field.
                                    JSONObject  data = new JSONObject(jo.getString("data"));
                                    Gson  gson = new Gson() ;
                                    List<PrintTemplateResponse>  templates = gson.fromJson(data.getString("data"), new TypeToken<List<PrintTemplateResponse>>(){}.getType());
                                    for(int i=0;i<templates.size(); i++){
                                        if(templates.get(i).getModId() == sp.getLong("selectModeId",0)){
                                            PrintTemplateResponse ticTemplates = templates.get(i);
                                            // modStyles is JSON text; its printArea part is mapped
                                            // to PrintArea, and the fields of its top, qr, main
                                            // and end areas are appended in that order.
                                            JSONObject    modStyles= new JSONObject(ticTemplates.getModStyles());
                                            PrintArea printarea = gson.fromJson(modStyles.getString("printArea"), new TypeToken<PrintArea>(){}.getType());;
                                            datalist.addAll(printarea.getTop().getData());
                                            datalist.addAll(printarea.getQr().getData());
                                            datalist.addAll(printarea.getMain().getData());
                                            datalist.addAll(printarea.getEnd().getData());
                                            // Fields without a type get "text"; the loop checks
                                            // all of datalist, earlier entries included.
                                            for(int j =0 ; j< datalist.size(); j++){
                                                if(datalist.get(j).getType() == null){
                                                    datalist.get(j).setType("text");
                                                }
                                            }
                                        }
                                    }
                                    // Shown both when no template matches the stored id and when
                                    // the matched one has no fields; it cannot be cancelled, and
                                    // its only button opens PrintTemplateActivity.
                                    if(datalist.size() == 0){
                                        AlertDialog  templateDialog = new AlertDialog.Builder(MyOrderActivity.this).setCancelable(false).setTitle("打印错误").setMessage("默认打印模板已失效，请重新选择模板").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                startActivity(new Intent(MyOrderActivity.this,PrintTemplateActivity.class));
                                            }
                                        }).create();
                                        templateDialog.show();
                                        // getButton returns the dialog's buttons only after show,
                                        // so the button color is set here.
                                        templateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);;
                                        templateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);;
                                    }
                                }else{
                                    // A 401 code clears the stored user info.
                                    if(jo.getInt("code") == 401){
                                        editor.clear();
                                        editor.commit();
                                    }else{
                                        // Other codes show the status view, hide the print
                                        // template layout and show the server's msg as a toast.
                                        pageStatus.setVisibility(View.VISIBLE);
                                        MyOrderActivity.this.findViewById(R.id.print_temp_layout).setVisibility(View.GONE);
                                        ToastUtil.showToast(MyOrderActivity.this,jo.getString("msg"),1500,"error");
                                    }
                                }
                            }else{
                                // An HTTP status other than 200 clears the stored user info.
                                editor.clear();
                                editor.commit();
                            }
                        }catch (JSONException j){
                            // A JSON parse error, including a missing key or a missing printArea,
                            // clears the stored user info.
                            j.printStackTrace();
                            editor.clear();
                            editor.commit();
                        }
                    }
                });
            }
        },sp.getString("token_type","undfind")+" "+sp.getString("access_token","undfind"),params);
    }
}
