/*
 * Main screen after login. It shows the operator's cached nickname and avatar, refreshes them from
 * the server, and leads to ticket sales, gate management, ticket redemption and a side menu of
 * account pages. Each request goes through OkHttp.Get with an authorization value built from the
 * "Userinfo" preferences, and each callback posts back with runOnUiThread before it touches views
 * or preferences. The shared loadingMask is shown before a request and hidden in its callbacks.
 * Redemption fetches the operator's scenic spots, stores the chosen one in "ScenicSpot"
 * preferences, then asks for the camera permission, whose result opens WriteoffActivity or the app
 * settings.
 */
package com.cyrevel.handticket;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cyrevel.handticket.adapter.MenuAdapter;
import com.cyrevel.handticket.utils.ActivityManag;
import com.cyrevel.handticket.utils.BackTouch;
import com.cyrevel.handticket.utils.ImageViewUtils;
import com.cyrevel.handticket.utils.MenuBean;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ProperTies;
import com.cyrevel.handticket.utils.RefreshTokenService;
import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {

    private ImageView homeMenu;
    private TextView admNickname;
    private ImageViewUtils admAvatar;
    /**
     * Id of the scenic spot last chosen for redemption; showSingleAlertDialog sets it and writes
     * the same value to the "ScenicSpot" preferences.
     */
    Integer spoId;
    private LinearLayout closeMenu, writeOff, ticketSales;
    private RelativeLayout menuDetails, loadingMask, mainView, gestureView;
    private TextView homeEffects, backEffects;
    private LinearLayout homeBottonLayout, backLeftLayout;
    private ListView menuListview;
    /**
     * Side-menu entries filled by init(); their order is the position numbering used by the
     * item-click switch in onCreate.
     */
    private List<MenuBean> MenuBeanList = new ArrayList<MenuBean>();

    /**
     * Set to the activity being created in onCreate, so code outside this class can reach the
     * current home screen; nothing in this class resets it.
     */
    public static HomeActivity instance;
    private AlertDialog alertDialog;
    /**
     * Loaded once in onCreate; its "serverUrl" entry is the prefix of every request URL in this
     * class.
     */
    private Properties proper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar with dark icons and a hidden navigation bar, set before the
        // layout is inflated.
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, true);
        StateUtils.hideNavigationBar(this);
        instance = this;
        setContentView(R.layout.activity_home);
        proper = ProperTies.getProperties(getApplicationContext());
        //菜单详情框
        menuDetails = findViewById(R.id.menu_details);
        // Raised above the rest of the layout so the opened side menu covers the home content.
        menuDetails.bringToFront();

        //添加以下禁止滑动返回返回键
        mainView = findViewById(R.id.home_main_view);
        gestureView = findViewById(R.id.gesture_view);
        // The gesture overlay sits on top of the layout but starts with a fully transparent
        // background (alpha 0), so it is invisible until something changes it.
        gestureView.bringToFront();
        gestureView.getBackground().setAlpha(0);
        homeEffects = findViewById(R.id.home_effects);
        backEffects = findViewById(R.id.back_effects);
        homeBottonLayout = findViewById(R.id.home_botton_layout);
        backLeftLayout = findViewById(R.id.back_left_layout);
        // BackTouch receives touches on the main view, together with the overlay and the effect
        // views it may update during a swipe.
        mainView.setOnTouchListener(new BackTouch(HomeActivity.this, gestureView, homeEffects, backEffects, homeBottonLayout, backLeftLayout));

        //等待动画
        loadingMask = findViewById(R.id.loagding_mask);
        loadingMask.bringToFront();
        // 150 out of 255 makes the mask about 59% opaque, dimming the screen behind the spinner.
        loadingMask.getBackground().setAlpha(150);//0~255透明度值
        //菜单按钮
        homeMenu = findViewById(R.id.home_menu);
        homeMenu.setOnClickListener(new onClickMenu());
        //关闭菜单按钮
        closeMenu = findViewById(R.id.close_menu);
        // Closed through a touch listener rather than a click listener; see TouchCloseMenu for
        // when it fires.
        closeMenu.setOnTouchListener(new TouchCloseMenu());
        //关闭菜单按钮
        findViewById(R.id.back_menu).setOnClickListener(new onCloseMenu());
        //获取用户名及头像
        admNickname = findViewById(R.id.adm_nickname);
        admAvatar = findViewById(R.id.adm_avatar);
        // This must come after loadingMask is looked up, because getUserinfo shows the mask
        // straight away. The cached nickname and avatar below are shown at once and get replaced
        // when the response arrives.
        getUserinfo();

        //获取管理员的头像及昵称
        SharedPreferences pref = getSharedPreferences("Userinfo", MODE_PRIVATE);
        // "undfind" is the default for a missing key. The avatar URL is loaded only when the
        // stored value is neither that default nor the literal text "null"; otherwise the bundled
        // placeholder image is shown.
        String avatar = pref.getString("avatar", "undfind");
        String nickname = pref.getString("admNickname", "undfind");
        admNickname.setText(nickname);
        if (!avatar.equals("null") && !avatar.equals("undfind")) {
            //url的值不为null
            admAvatar.setImageURL(avatar); // 调用里面的方法来设置图片
        } else {
            admAvatar.setImageResource(R.drawable.head_portrait);
        }
        //检查是否存在默认打印模板
        long printerId = pref.getLong("selectModeId", 0);
        if (printerId == 0) {
            AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("选择打印模板")
                    .setMessage("未找到默认打印模板，请先选择模板")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(HomeActivity.this, PrintTemplateActivity.class);
                            startActivity(intent);
                        }
                    }).create();
            dialog.show();
            // Button colours can only be changed after show(), once the dialog has created its
            // buttons.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        }

        // RefreshTokenService is started on every creation of this screen, independent of the
        // request started above.
        Intent intent = new Intent(this, RefreshTokenService.class);
        startService(intent);//启服务

        menuListview = findViewById(R.id.menu_listview);
        // init must fill MenuBeanList before the adapter is built on that list, or the menu would
        // show no rows.
        init();
        MenuAdapter adapter = new MenuAdapter(this, R.layout.menu_item, MenuBeanList);
        menuListview.setAdapter(adapter);

        writeOff = findViewById(R.id.write_off);
        writeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
                showSingleAlertDialog();
            }
        });

        findViewById(R.id.gate_manag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen opens only when ActivityManag.isFastClick returns true, which keeps
                // quick repeated taps from stacking several copies.
                if (ActivityManag.isFastClick(HomeActivity.this)) {
                    Intent intent = new Intent(HomeActivity.this, GateManagActivity.class);
                    startActivity(intent);
                }
            }
        });

        ticketSales = findViewById(R.id.ticket_sales);
        ticketSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityManag.isFastClick(HomeActivity.this)) {
                    Intent intent = new Intent(HomeActivity.this, TicketActivity.class);
                    startActivity(intent);
                }
            }
        });

        menuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in init: 0 password, 1 startup lock, 2 my sales, 3 my
                // redemptions, 4 print template, 5 log out. Cases 0 to 4 close the menu even when
                // the fast-click check blocks the start; case 5 leaves it open behind the confirm
                // dialog.
                switch (position) {
                    case 0:
                        if (ActivityManag.isFastClick(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, PasswordActivity.class);
                            startActivity(intent);
                        }
                        menuDetails.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (ActivityManag.isFastClick(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, UpdataLockActivity.class);
                            startActivity(intent);
                        }
                        menuDetails.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (ActivityManag.isFastClick(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                        }
                        menuDetails.setVisibility(View.GONE);
                        break;
                    case 3:
                        if (ActivityManag.isFastClick(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, MyWriteOffActivity.class);
                            startActivity(intent);
                        }
                        menuDetails.setVisibility(View.GONE);
                        break;
                    case 4:
                        if (ActivityManag.isFastClick(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, PrintTemplateActivity.class);
                            startActivity(intent);
                        }
                        menuDetails.setVisibility(View.GONE);
                        break;
                    case 5:
                        outLogin();
                        break;
                }
            }
        });

    }

    /**
     * Field written by the logout response callback on the network thread and read in the Runnable
     * it posts. The other callbacks use local copies of the same name that hide this field.
     */
    private String responseData = "";
    /**
     * Loads the scenic spots this account may redeem tickets for. No spot ends with a warning
     * toast. One spot is chosen without asking. Several spots open a single-choice dialog. In both
     * chosen cases the spot is saved and the camera permission is requested.
     */
    public void showSingleAlertDialog(){

        loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
        final SharedPreferences pref = getSharedPreferences("Userinfo", MODE_PRIVATE);
        final SharedPreferences wpref = getSharedPreferences("ScenicSpot", MODE_PRIVATE);
        final SharedPreferences.Editor spoIdeditor = wpref.edit();
        final SharedPreferences.Editor editor = pref.edit();
        // serverUrl is joined to the path with no separator, so any trailing slash has to come
        // from the property value itself.
        OkHttp.Get(proper.getProperty("serverUrl")+"ticket/api/ticket/write/selectScenicSpot", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        // A network failure wipes every "Userinfo" entry, including the token,
                        // then restarts RefreshTokenService.
                        editor.clear();
                        editor.commit();
                        Intent intent = new Intent(HomeActivity.this, RefreshTokenService.class);
                        startService(intent);//启服务
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread because string() blocks and can be read
                // only once; the UI work is then posted to the main thread.
                final String responseData = response.body().string();
                Log.e("查询我的景点", responseData);
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);//隐藏按钮动画
                        try {
                            // Two checks in turn: the HTTP status first, then the "code" field
                            // inside the JSON body. Only 200 for both reaches the spot list.
                            if (response.code() == 200) {
                                JSONObject jsondata = new JSONObject(responseData);
                                if (jsondata.getInt("code") == 200) {
                                    // "data" holds a JSON string that is parsed again, and the
                                    // spot array sits under its "date" key.
                                    JSONObject data = new JSONObject(jsondata.getString("data"));
                                    JSONArray date = new JSONArray(data.getString("date"));
                                    String[] scenicSpotName = new String[date.length()];
                                    final List<ScenicSpot> scenicSpotList = new ArrayList<>();

                                    // The spot count picks the path. With 0 only a toast is shown
                                    // and nothing is stored. With 1 that spot is stored at index 0
                                    // with no dialog. With more, every spot is parsed so names and
                                    // ids share indexes for the dialog.
                                    if(date.length() == 0){
                                        ToastUtil.showToast(HomeActivity.this, "您的账号没有核销权限", 1500, "warning");
                                    }else if(date.length() == 1){
                                        JSONObject Obj = new JSONObject(date.getString(0));
                                        ScenicSpot spot = new ScenicSpot();
                                        spot.setSpoId(Obj.getInt("spoId"));
                                        spot.setSpoName(Obj.getString("spoName"));
                                        scenicSpotList.add(spot);
                                        scenicSpotName[0] = Obj.getString("spoName");
                                        spoId = scenicSpotList.get(0).getSpoId();

                                        // The stored index is what the multi-spot dialog checks
                                        // next time. Example: spots A, B, C and a pick of C store
                                        // index 2 and C's spoId, so C is preselected on the next
                                        // visit.
                                        spoIdeditor.putInt("index",0);
                                        spoIdeditor.putInt("spoId", spoId);
                                        spoIdeditor.commit();
                                        loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
                                        // The mask stays up until onRequestPermissionsResult hides
                                        // it. Request code 0 is the value that method checks for.
                                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                                    }else {
                                        for(int i=0; i<date.length(); i++){
                                            JSONObject Obj = new JSONObject(date.getString(i));
                                            ScenicSpot spot = new ScenicSpot();
                                            spot.setSpoId(Obj.getInt("spoId"));
                                            spot.setSpoName(Obj.getString("spoName"));
                                            scenicSpotList.add(spot);
                                            scenicSpotName[i] = Obj.getString("spoName");
                                        }
                                        final QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(HomeActivity.this);
                                        builder.setTitle("选择核销景点")
                                                .setCheckedIndex(wpref.getInt("index",0))  //默认上次选择的景点
                                                .addItems(scenicSpotName, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // which is the row position, which also indexes
                                                        // scenicSpotList and scenicSpotName, since both were
                                                        // filled in the same loop.
                                                        builder.setCheckedIndex(which);
                                                        spoId = scenicSpotList.get(which).getSpoId();
                                                        Log.e("景点ID", spoId+"");
                                                        spoIdeditor.putInt("index",which);
                                                        spoIdeditor.putInt("spoId", spoId);
                                                        spoIdeditor.commit();
                                                        loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
                                                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } else if (jsondata.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    ToastUtil.showToast(HomeActivity.this, jsondata.getString("msg"), 1500, "error");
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
        },pref.getString("token_type", "undfind")+" "+pref.getString("access_token", "undfind"));
    }

    //查询当前用户信息
    private void getUserinfo(){
        // Fetches the current operator's profile, stores its fields in "Userinfo", and redraws the
        // nickname and avatar from the stored values.
        loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
        final SharedPreferences pref = getSharedPreferences("Userinfo", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        OkHttp.Get(proper.getProperty("serverUrl")+"ticket/api/ticket/auth/getUserinfo", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);//隐藏按钮动画
                        editor.clear();
                        editor.commit();
                        Intent intent = new Intent(HomeActivity.this, RefreshTokenService.class);
                        startService(intent);//启服务
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);//隐藏按钮动画
                        try {
                            if (response.code() == 200) {
                                JSONObject jsondata = new JSONObject(responseData);
                                Log.e("data", jsondata.toString()+"");
                                if (jsondata.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(jsondata.getString("data"));
                                    // Only these four fields are written; "avatar" is not, so the
                                    // avatar drawn below is the previously stored URL or the
                                    // placeholder.
                                    editor.putString("user_name",data.getString("user_name"));
                                    editor.putString("admNickname",data.getString("admNickname"));
                                    editor.putInt("admId",data.getInt("admId"));
                                    editor.putString("payType",data.getString("payType"));  //支付类型
                                    editor.commit();

                                    //获取管理员的头像及昵称
                                    String avatar = pref.getString("avatar", "undfind");
                                    // The nickname is read back after commit(), so it shows the
                                    // value just received.
                                    String nickname = pref.getString("admNickname", "undfind");
                                    admNickname.setText(nickname);
                                    if (!avatar.equals("null") && !avatar.equals("undfind")) {
                                        //url的值不为null
                                        admAvatar.setImageURL(avatar); // 调用里面的方法来设置图片
                                    } else {
                                        admAvatar.setImageResource(R.drawable.head_portrait);
                                    }
                                } else if (jsondata.getInt("code") == 401) {
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    ToastUtil.showToast(HomeActivity.this, jsondata.getString("msg"), 1500, "error");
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
                        // Runs after every response, whether it succeeded, was rejected or failed
                        // to parse; onFailure starts the same service.
                        Intent intent = new Intent(HomeActivity.this, RefreshTokenService.class);
                        startService(intent);//启服务
                    }
                });
            }
        },pref.getString("token_type", "undfind")+" "+pref.getString("access_token", "undfind"));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The mask is hidden for any request code, before the code is checked.
        loadingMask.setVisibility(View.GONE);//隐藏按钮动画
        if (requestCode == 0) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and leads to the settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(HomeActivity.this, WriteoffActivity.class);
                loadingMask.setVisibility(View.GONE);//隐藏按钮动画
                startActivity(intent);
            } else {
                goIntentSetting();
            }
        }
    }

    //前往权限设置界面
    private void goIntentSetting() {
        // Opens the system detail page for this package so the user can grant the camera there. If
        // no activity can handle it, the toast says the camera is not authorized and redemption
        // cannot open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            if (ActivityManag.isFastClick(HomeActivity.this)) {
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, "相机未授权，无法打开门票核销", 1500, "error");
        }
    }

    /**
     * Appended on each call, so it must run only once per activity instance; its order sets the
     * click positions.
     */
    private void init() {
        MenuBeanList.add(new MenuBean("修改密码", R.drawable.xiugaimima));
        MenuBeanList.add(new MenuBean("启动密码", R.drawable.qidongmima));
        MenuBeanList.add(new MenuBean("我的售票", R.drawable.menpiao));
        MenuBeanList.add(new MenuBean("我的核销", R.drawable.hexiao));
        MenuBeanList.add(new MenuBean("打印模板", R.drawable.shezhi));
        MenuBeanList.add(new MenuBean("退出登录", R.drawable.tuichu));
    }

    //打开菜单
    class onClickMenu implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMenu();
        }
    }

    /**
     * The panel is made visible before the left_out animation starts, so the animation plays on a
     * visible view for 240 ms.
     */
    public void showMenu() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        animation.setDuration(240);//设置动画持续时间
        menuDetails.setVisibility(View.VISIBLE);
        menuDetails.startAnimation(animation);
    }

    private float X, Y;

    //关闭菜单(返回按钮)
    class onCloseMenu implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The panel is set to GONE before the left_in animation starts on it.
            Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.left_in);
            animation.setDuration(240);//设置动画持续时间
            menuDetails.setVisibility(View.GONE);
            menuDetails.startAnimation(animation);
        }
    }
    //关闭菜单
    class TouchCloseMenu implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is consumed. The menu closes on ACTION_UP, so a tap anywhere on the
            // close area closes it; ACTION_DOWN only records the touch point.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    X = event.getX();
                    Y = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.left_in);
                    animation.setDuration(240);//设置动画持续时间
                    menuDetails.setVisibility(View.GONE);
                    menuDetails.startAnimation(animation);
                    return true;
            }
            return true;
        }
    }

    /**
     * 退出登陆
     */
    public void outLogin() {
        // Asks for confirmation, then calls the logout endpoint. An HTTP 200 keeps the stored data
        // and marks the token as expired; any other status clears it all; a network failure clears
        // it and restarts RefreshTokenService.
        new AlertDialog.Builder(this)
                .setTitle("退出登录")
                .setMessage("您确定要退出当前账号吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                loadingMask.setVisibility(View.VISIBLE);//显示按钮动画
                                final SharedPreferences pref = getSharedPreferences("Userinfo", MODE_PRIVATE);
                                final SharedPreferences.Editor editor = pref.edit();
                                OkHttp.Get(proper.getProperty("serverUrl")+"ticket/api/ticket/auth/logout", new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        HomeActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingMask.setVisibility(View.GONE);//隐藏按钮动画
                                                editor.clear();
                                                editor.commit();
                                                Intent intent = new Intent(HomeActivity.this, RefreshTokenService.class);
                                                startService(intent);//启服务
                                            }
                                        });
                                    }
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // Stored in the field so the posted Runnable can log it
                                        // after this callback has returned.
                                        responseData = response.body().string();
                                        HomeActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d("退出登陆", responseData);
                                                if (response.code() == 200) {
                                                    // Unlike the error paths, this keeps the rest of
                                                    // "Userinfo" and changes only the expiry entry.
                                                    editor.putInt("expires_in",-1);  //标记token已过期
                                                    editor.commit();
                                                    Log.e("退出登陆", "成功");
                                                } else {
                                                    Log.e("退出登陆", "报错");
                                                    editor.clear();
                                                    editor.commit();
                                                }
                                            }
                                        });
                                    }
                                },pref.getString("token_type", "undfind")+" "+pref.getString("access_token", "undfind"));
                            }
                        }).setNegativeButton("取消", null).create().show();
    }

    //景点对象
    public class ScenicSpot {
        /**
         * Holds one spot parsed from the server list; its id and name feed the redemption dialog
         * and preferences.
         */
        Integer spoId;
        String spoName;

        public Integer getSpoId() {
            return spoId;
        }

        public void setSpoId(Integer spoId) {
            this.spoId = spoId;
        }

        public String getSpoName() {
            return spoName;
        }

        public void setSpoName(String spoName) {
            this.spoName = spoName;
        }
    }



    //打开启动密钥
    public void opLock() {
        // Opens LockActivity behind the same fast-click check as the other screens.
        if (ActivityManag.isFastClick(HomeActivity.this)) {
            startActivity(new Intent(this, LockActivity.class));
        }
    }

    /**
     * Forced logout with no confirmation: it wipes "Userinfo", then relaunches LoginActivity
     * through makeRestartActivityTask, which clears the current task so LoginActivity becomes its
     * root. The toast is shown before the restart.
     */
    public void NoPrompoutLogin() {
        final SharedPreferences.Editor editor = getSharedPreferences("Userinfo", MODE_PRIVATE).edit();
        editor.clear();//清空数据
        editor.commit();
        Intent pushrestart = new Intent(HomeActivity.this, LoginActivity.class);
        ComponentName restart = pushrestart.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(restart);
        ToastUtil.showToast(HomeActivity.this, "账号异常已被退出登录", 1500, "warning");
        HomeActivity.this.startActivity(mainIntent); // 重新启动应用的方法
    }


    //监听返回桌面
    @Override
    //重写dispatchKeyEvent方法
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断按键值
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Acts only on the first ACTION_DOWN, so holding the key (repeat count above 0) starts
            // the home screen at most once.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                //跳到系统桌面
                if (ActivityManag.isFastClick(HomeActivity.this)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
            }

            // False is returned for every back event, down and up, without calling super, so the
            // activity is never finished by back; the user is sent to the launcher and the app
            // stays in the background.
            return false;
        }
        // Every key other than back follows the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

}
