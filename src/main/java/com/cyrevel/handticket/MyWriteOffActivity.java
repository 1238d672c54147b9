/*
 * Shows a paged list of the user's write-off records with summary counters, loading ten records
 * per request from the server. getVerification sends one GET for the current page with the stored
 * token, then on the UI thread fills the counters, appends the page's records to list, and binds
 * or refreshes MyWriteOffAdapter. The scroll listener advances page and calls getVerification when
 * scrolling stops on the last row. Tapping pageStatus repeats the request for the same page. The
 * visibility of loadingSpinner marks a request in flight, and the scroll listener starts no new
 * load while it is shown.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.handticket.adapter.MyWriteOffAdapter;
import com.cyrevel.handticket.baen.ticCollectResponse;
import com.cyrevel.handticket.baen.ticGardenLogResponses;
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
import java.util.List;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWriteOffActivity extends Activity {

    private TextView commonTitle;
    private ImageView commonBack;
    private ListView myVerificationList;
    private Properties proper;

    private LinearLayout loadingSpinner;
    /**
     * Page number sent to the server, starting at 1. Only the scroll listener advances it, and
     * nothing here resets it, so a retry from pageStatus asks again for the page that failed.
     */
    private int page = 1;
    /**
     * Kept as a Double so that total / limit is floating-point division that Math.ceil can round
     * up; the URL sends limit.intValue(), which is 10.
     */
    private Double limit = 10D;
    /**
     * Number of pages, recomputed from the reported total on every successful code-200 response.
     */
    private Double totalPage;
    /**
     * Every record loaded so far, across all pages; each response appends to it, and the adapter
     * is built on this same list.
     */
    private List<ticGardenLogResponses> list = new ArrayList<>();

    private MyWriteOffAdapter myWriteOffAdapter;

    private TextView todayTicNumber,todayTicTimes,totalOff,lastMonthOff,thisMonthOff;
    /**
     * Raw body of the latest response, written on OkHttp's callback thread and then read by the
     * Runnable posted to the UI thread.
     */
    private String responseData;
    private LinearLayout statisticsItem;
    private RelativeLayout pageStatus;
    private RelativeLayout gestureView;
    private RelativeLayout mainView;
    //渐变的返回界面UI
    private TextView homeEffects, backEffects;
    //返回按钮和home按钮
    private LinearLayout homeBottonLayout, backLeftLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, true);
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_my_writeoff);
        // Pushes the title bar down by the status bar height so its content sits below the status
        // bar.
        findViewById(R.id.title_bar).setPadding(0 , StatusUtils.getStatusBarHeight(this) , 0 , 0);
        commonTitle = findViewById(R.id.common_title);
        commonTitle.setText("我的核销");

        commonBack = findViewById(R.id.common_back);
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        proper = ProperTies.getProperties(getApplicationContext());

        pageStatus = findViewById(R.id.page_status);
        pageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerification();
            }
        });

        mainView = findViewById(R.id.my_writeoff_main_view);

        gestureView = findViewById(R.id.gesture_view);
        // The gesture overlay is raised above the content but starts fully transparent; BackTouch
        // receives it together with the home and back effect views.
        gestureView.bringToFront();
        gestureView.getBackground().setAlpha(0);

        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = (LinearLayout) findViewById(R.id.home_botton_layout);
        backLeftLayout = (LinearLayout) findViewById(R.id.back_left_layout);
        mainView.setOnTouchListener(new BackTouch(MyWriteOffActivity.this,gestureView,homeEffects,backEffects, homeBottonLayout , backLeftLayout));

        todayTicNumber = findViewById(R.id.today_tic_number);
        todayTicTimes = findViewById(R.id.today_tic_times);
        totalOff = findViewById(R.id.total_off);
        lastMonthOff = findViewById(R.id.last_month_off);
        thisMonthOff = findViewById(R.id.this_month_off);
        statisticsItem = findViewById(R.id.statistics_item);

        loadingSpinner = findViewById(R.id.loagding_spink);
        ProgressBar progressBar = findViewById(R.id.progress);
        ThreeBounce threeBounce = new ThreeBounce();
        // The spinner layout's ProgressBar draws the three-dot ThreeBounce animation instead of
        // the default indeterminate drawable.
        progressBar.setIndeterminateDrawable(threeBounce);

        // The first page is requested before myVerificationList is looked up. The response is
        // handled in a Runnable posted to the main thread, which cannot run until onCreate
        // returns, so the list view is assigned by then.
        getVerification();

        myVerificationList = findViewById(R.id.my_verification_list);
        myVerificationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        //判断滚动到底部
                        if(view.getLastVisiblePosition() == (view.getCount() - 1) && loadingSpinner.getVisibility() != View.VISIBLE){
                            // This branch is reached only once scrolling stops with the last row
                            // visible and no page is loading, so one fling asks for at most one
                            // page. With total 25, totalPage is 3, so pages 2 and 3 load before
                            // the end toast.
                            if (totalPage > page) {
                                page += 1;
                                getVerification();
                            } else {
                                // With only one page there is no toast, so a short first page ends
                                // silently; the toast appears only after at least one further page
                                // was loaded.
                                if (page != 1){
                                    ToastUtil.showToast(MyWriteOffActivity.this,"没有更多数据啦~", 1500, "warning");
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    public void getVerification() {

        // Shown here and hidden in both callbacks; the scroll listener reads this visibility to
        // avoid starting a second load.
        loadingSpinner.setVisibility(View.VISIBLE);
        // For page 2 the path ends in myWriteOff?page=2&limit=10, appended to the serverUrl
        // property.
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/hand/query/myWriteOff?page=" + page + "&limit=" + limit.intValue();

        SharedPreferences userinfo = getSharedPreferences("Userinfo",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = userinfo.edit();

        // The last argument is the authorization value "token_type access_token" from Userinfo,
        // with each part falling back to "undfind" when absent.
        OkHttp.Get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                responseData = "error";
                MyWriteOffActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Already loaded rows stay in list; only the retry area is shown and the
                        // counters hidden, and tapping it re-requests the current page.
                        pageStatus.setVisibility(View.VISIBLE);
                        loadingSpinner.setVisibility(View.GONE);
                        statisticsItem.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException ) {
                            ToastUtil.showToast(MyWriteOffActivity.this,"连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(MyWriteOffActivity.this,"连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread, before switching to the UI thread, so
                // the UI thread does no network reading.
                responseData = response.body().string();
                MyWriteOffActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingSpinner.setVisibility(View.GONE);
                        try {
                            // The body is parsed before the HTTP status is checked, so a non-JSON
                            // body with any status ends in the JSONException branch, which clears
                            // Userinfo.
                            JSONObject jsonObject = new JSONObject(responseData);
                            if (response.code() == 200){
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject JsonData = new JSONObject(jsonObject.getString("data"));

                                    // Example: total 31 gives 31 / 10 = 3.1, rounded up to 4
                                    // pages; total 0 gives 0, which selects the empty state below.
                                    totalPage = Math.ceil(JsonData.getDouble("total") / limit);

                                    List<ticGardenLogResponses> arry = new ArrayList<>();

                                    if (totalPage == 0){
                                        pageStatus.setVisibility(View.VISIBLE);
                                        statisticsItem.setVisibility(View.GONE);
                                    } else {
                                        Gson gson = new Gson();
                                        // The counters come from a nested JSON string,
                                        // ticCollectResponse, that Gson maps to an object; each
                                        // getter's value is shown as text.
                                        ticCollectResponse ticCollect = gson.fromJson(JsonData.getString("ticCollectResponse"), new TypeToken<ticCollectResponse>(){}.getType());
                                        todayTicNumber.setText(ticCollect.getNumber() + "");
                                        todayTicTimes.setText(ticCollect.getTayNumber() + "");
                                        totalOff.setText(ticCollect.getSumNumber() + "");
                                        lastMonthOff.setText(ticCollect.getOnNumber() + "");
                                        thisMonthOff.setText(ticCollect.getThisNumber() + "");

                                        // Replaces the empty default with this page's records. On
                                        // the empty-state path arry stays empty, so the addAll
                                        // below appends nothing.
                                        arry = gson.fromJson(JsonData.getString("ticGardenLogResponses"), new TypeToken<List<ticGardenLogResponses>>(){}.getType());

                                        statisticsItem.setVisibility(View.VISIBLE);
                                        pageStatus.setVisibility(View.GONE);
                                    }

                                    list.addAll(arry);

                                    // Page 1 reveals the list area and creates the adapter over
                                    // list. Later pages only append to that same list and notify
                                    // the existing adapter.
                                    if (page == 1){
                                        findViewById(R.id.my_write_off_layout).setVisibility(View.VISIBLE);
                                        myWriteOffAdapter = new MyWriteOffAdapter(MyWriteOffActivity.this,R.layout.my_write_off_item, list);
                                        myVerificationList.setAdapter(myWriteOffAdapter);
                                    } else {
                                        myWriteOffAdapter.notifyDataSetChanged();
                                    }
                                } else if (jsonObject.getInt("code") == 401){
                                    //token过期，或者未登录
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    pageStatus.setVisibility(View.VISIBLE);
                                    statisticsItem.setVisibility(View.GONE);
                                    ToastUtil.showToast(MyWriteOffActivity.this,jsonObject.getString("msg") + "", 1500, "error");
                                }
                            } else {
                                // An HTTP status other than 200 also wipes all of Userinfo, as
                                // does an unparsable body in the catch below.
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
        }, userinfo.getString("token_type", "undfind") + " " + userinfo.getString("access_token", "undfind"));
    }


    //格式化为两位小数
    public static String txfloat(int v1,int v2){
        // Float division, so a v2 of 0 yields an infinite or NaN value rather than an
        // ArithmeticException. Example: 1 and 3 give 0.3333…, which formats as "0.33"; 2 and 1
        // give "2.00".
        float v=(float)v1/v2;
        DecimalFormat df=new DecimalFormat("0.00");
        return df.format(v);
    }

    private void statistics(){

    }

}
