/*
 * Loads the ticket print templates for the signed-in user from the server, saves the chosen
 * template id, and prints a test ticket from that template's items on the built-in printer.
 * getPrintTemp posts to the template page endpoint with the stored token and fills the list
 * through PrintTemplateAdapter. printList stores the items and id of a template; updatePrint sends
 * that id to the server and, on HTTP 200, saves it as selectModeId in the Userinfo preferences.
 * printTicket binds the printer service, and innerPrinterCallback prints dataList once the service
 * connects and reports state 1. The loading mask is shown before each network or printer step and
 * hidden from its callbacks, and the back button only leaves once a template id has been saved.
 */
package com.cyrevel.handticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sunmi.peripheral.printer.ICallback;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.cyrevel.handticket.adapter.PrintTemplateAdapter;
import com.cyrevel.handticket.baen.PrintTemplateResponse;
import com.cyrevel.handticket.baen.printmod.Data;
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
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintTemplateActivity extends AppCompatActivity {
    /**
     * Raw body of the latest response, or "error" after a network failure; both requests write it
     * on the callback thread and read it inside the UI runnable they post.
     */
    private String responseData;
    private TextView commonTitle;
    private ImageView commonBack;
    private Properties proper;
    private PrintTemplateAdapter printTemplateAdapter;
    private RelativeLayout loadingMask;
    private RelativeLayout pageStatus;
    private QMUIRoundButton testPrint;
    /**
     * Holds the return value of the latest bindService call; each bind attempt overwrites it.
     */
    boolean printerresult;
    /**
     * Assigned to the running activity at the end of onCreate, so other code can reach this screen
     * through the class.
     */
    public static PrintTemplateActivity instance;
    /**
     * Items of the template to print, replaced by printList. It starts empty, so a test print
     * before any template is chosen sends no print commands; it only hides the mask and unbinds.
     */
    List<Data> dataList = new ArrayList<Data>();
    /**
     * Template id chosen on this screen; 0 means none, and while it is 0, updatePrint does
     * nothing.
     */
    long selectModeId = 0;
    private QMUIRoundButton printMode;

    private ListView printTempList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(PrintTemplateActivity.this, true);
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_print_template);
        findViewById(R.id.title_bar).setPadding(0, StatusUtils.getStatusBarHeight(this), 0, 0);

        commonTitle = findViewById(R.id.common_title);
        commonTitle.setText("打印模板");
        commonBack = findViewById(R.id.common_back);
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id saved by a successful updatePrint, not the field of the same name.
                // A template that was picked but never saved therefore does not let the user
                // leave.
                long selectModeId = getSharedPreferences("Userinfo", Context.MODE_PRIVATE).getLong("selectModeId", 0);
                if (selectModeId != 0) {
                    finish();
                } else {
                    ToastUtil.showToast(PrintTemplateActivity.this, "请先选择模板！", 1500, "warning");
                }
            }
        });
        // The serverUrl property is the prefix of both request URLs built below.
        proper = ProperTies.getProperties(getApplicationContext());
        loadingMask = findViewById(R.id.loagding_mask);
        // Brought in front of its sibling views and given alpha 150 of 255, so the content behind
        // it stays faintly visible while a request or print runs.
        loadingMask.bringToFront();
        loadingMask.getBackground().setAlpha(150);

        pageStatus = findViewById(R.id.page_status);
        // The status page doubles as a retry control: tapping it runs the template fetch again.
        pageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrintTemp();
            }
        });

        printTempList = findViewById(R.id.print_temp_list);

        testPrint = findViewById(R.id.test_print);
        testPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printTicket();
            }
        });

        printMode = findViewById(R.id.print_mode);
        printMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrint();
            }
        });

        // The first fetch starts here, after every view and listener above is bound, because its
        // callbacks use loadingMask, pageStatus and printTempList.
        getPrintTemp();
        instance = this;
    }

    /**
     * Fetches the template list, then shows either the list layout or the status page. The mask is
     * shown first and hidden by every callback path.
     */
    private void getPrintTemp() {
        loadingMask.setVisibility(View.VISIBLE);
        String url = proper.getProperty("serverUrl") + "ticket/api/ticket/self/page";
        HashMap params = new HashMap();
        // The editor is created here and captured by the callbacks. clear() followed by commit()
        // removes every Userinfo key, tokens and the saved template id included.
        SharedPreferences setting = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // The header argument is token_type, then a space, then access_token. For example, type
        // "T" and token "X" give "T X", and with nothing stored each part falls back to "undfind".
        OkHttp.PostMap(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseData = "error";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure hides the list layout and shows the status page, so
                        // one tap retries.
                        pageStatus.setVisibility(View.VISIBLE);
                        loadingMask.setVisibility(View.GONE);
                        findViewById(R.id.print_temp_layout).setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(PrintTemplateActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                        } else {
                            ToastUtil.showToast(PrintTemplateActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread; the UI runnable only parses the
                // resulting string.
                responseData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.setVisibility(View.GONE);
                        try {
                            // Any parse error or missing "code", "data" or "msg" key throws
                            // JSONException and lands in the catch below, which wipes the stored
                            // preferences.
                            JSONObject data = new JSONObject(responseData);
                            // The HTTP status is checked first, then the "code" field inside the
                            // body; both must be 200 to fill the list.
                            if (response.code() == 200) {
                                if (data.getInt("code") == 200) {
                                    pageStatus.setVisibility(View.GONE);
                                    findViewById(R.id.print_temp_layout).setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // The outer "data" value is taken as text and parsed again;
                                    // its own "data" field holds the JSON array of templates.
                                    String userDataJsonObject = new JSONObject(data.getString("data")).getString("data");
                                    TypeToken<List<PrintTemplateResponse>> token = new TypeToken<List<PrintTemplateResponse>>() {
                                    };
                                    // Gson maps each array element to a PrintTemplateResponse; the
                                    // adapter is created with this list and the
                                    // print_template_item row layout.
                                    List<PrintTemplateResponse> parkList = gson.fromJson(userDataJsonObject, token.getType());
                                    // An empty list shows the status page again on top of the
                                    // still visible list layout, and tapping that page fetches
                                    // again.
                                    if (parkList.size() == 0) {
                                        pageStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        printTemplateAdapter = new PrintTemplateAdapter(PrintTemplateActivity.this, R.layout.print_template_item, parkList);
                                        printTempList.setAdapter(printTemplateAdapter);
                                    }
                                } else if (data.getInt("code") == 401) {
                                    // On body code 401, the stored preferences are wiped and the
                                    // mask is hidden. Neither the list layout nor the status page
                                    // changes visibility.
                                    editor.clear();
                                    editor.commit();
                                } else {
                                    // Any other body code shows the status page and toasts the
                                    // server's "msg" text.
                                    pageStatus.setVisibility(View.VISIBLE);
                                    findViewById(R.id.print_temp_layout).setVisibility(View.GONE);
                                    ToastUtil.showToast(PrintTemplateActivity.this, data.getString("msg"), 1500, "error");
                                }
                            } else {
                                // An HTTP status other than 200 also wipes the stored preferences,
                                // whatever the body says.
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
        }, setting.getString("token_type", "undfind") + " " + setting.getString("access_token", "undfind"), params);
    }

    /**
     * Stores the items and id of a template for printTicket and updatePrint to use, and recolours
     * both buttons. It neither prints nor saves by itself.
     */
    public void printList(List<Data> datalist, long selectModeId) {
        dataList = datalist;
        this.selectModeId = selectModeId;

        testPrint.setBackgroundColor(getResources().getColor(R.color.seagreen));
        testPrint.setTextColor(getResources().getColor(R.color.white));

        printMode.setBackgroundColor(getResources().getColor(R.color.qmui_s_link_color));
        printMode.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Saves selectModeId on the server, passing the previously saved id alongside it. If nothing
     * was saved yet, the new id is sent for both.
     */
    private void updatePrint() {
        if (selectModeId != 0) {
            loadingMask.setVisibility(View.VISIBLE);
            SharedPreferences setting = getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
            long lastId = setting.getLong("selectModeId", 0);
            // A stored value of 0 means no earlier choice, so lastId falls back to the new id.
            if (lastId == 0) {
                lastId = selectModeId;
            }
            // With selectModeId 12 and a stored 0, this ends in "update?fristId=12&lastId=12";
            // with a stored 5, it ends in "update?fristId=12&lastId=5".
            String url = proper.getProperty("serverUrl") + "ticket/api/ticket/self/update?fristId=" + selectModeId + "&lastId=" + lastId;
            SharedPreferences.Editor editor = setting.edit();
            OkHttp.Get(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responseData = "error";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failure shows the status page and toasts, but keeps the list
                            // layout and the unsaved selection as they were.
                            pageStatus.setVisibility(View.VISIBLE);
                            loadingMask.setVisibility(View.GONE);
                            if (e instanceof SocketTimeoutException) {
                                ToastUtil.showToast(PrintTemplateActivity.this, "连接服务器超时，请稍后重试", 1500, "error");
                            } else {
                                ToastUtil.showToast(PrintTemplateActivity.this, "连接服务器异常，请稍后重试", 1500, "error");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    responseData = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingMask.setVisibility(View.GONE);
                            if (response.code() == 200) {
                                // Only HTTP 200 saves the new id, which lets the back button
                                // leave. Any other status clears every Userinfo key instead, and
                                // commit() runs in both cases.
                                editor.putLong("selectModeId", selectModeId);
                                ToastUtil.showToast(PrintTemplateActivity.this, "打印模板设置成功！", 1500, "success");
                            } else {
                                editor.clear();
                            }
                            editor.commit();
                        }
                    });
                }
            }, setting.getString("token_type", "undfind") + " " + setting.getString("access_token", "undfind"));
        }
    }

    /**
     * Starts a test print of dataList. The actual work waits for the printer service to connect.
     */
    public void printTicket() {
        loadingMask.setVisibility(View.VISIBLE);
        try {
            // Binding is asynchronous; the actual printing happens in
            // innerPrinterCallback.onConnected. The mask shown above stays up until that callback
            // hides it, or until binding fails.
            printerresult = InnerPrinterManager.getInstance().bindService(PrintTemplateActivity.this, innerPrinterCallback);
        } catch (InnerPrinterException e) {
            // A bind that throws hides the mask at once, since onConnected will not run.
            loadingMask.setVisibility(View.GONE);
            ToastUtil.showToast(this, "打印机服务未启动！", 1500, "error");
            e.printStackTrace();
        }
    }

    /**
     * Hides the mask and asks the user to confirm the printer problem is solved. Confirming binds
     * the service again, so onConnected re-checks the state and prints if it is now 1; cancelling
     * just closes the dialog.
     */
    private void printError() {
        loadingMask.setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("已解决打印机问题？")
                .setMessage("如已解决打印机问题点击确定可再次打印。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebind the printer service to retry printing
                        try {
                            loadingMask.setVisibility(View.VISIBLE);
                            printerresult = InnerPrinterManager.getInstance().bindService(PrintTemplateActivity.this, innerPrinterCallback);
                        } catch (InnerPrinterException e) {
                            loadingMask.setVisibility(View.GONE);
                            ToastUtil.showToast(PrintTemplateActivity.this, "打印机服务未启动！", 1500, "error");
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();

        // The button colours are set after show(), because the dialog's buttons are obtained from
        // it once it has been shown.
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        confirm.setTextColor(Color.BLACK);
        cancel.setTextColor(Color.GRAY);
    }

    /**
     * Receives the printer service once bindService connects, checks its state, and either sends
     * the print commands for dataList or reports the problem. Every command is given its own
     * InnerResultCallback, which reports failures of that command alone.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            try {
                // Only state 1 leads to printing. Each other listed state opens the retry dialog,
                // unbinds and toasts its own message; an unlisted value hits default, which leaves
                // the mask showing and the service bound.
                int printState = service.updatePrinterState();
                switch (printState) {
                    case 1:
                        // Items print in list order. Text items are styled by tag, and every
                        // non-text item prints a QR code with a caption.
                        for (int i = 0; i < dataList.size(); i++) {
                            Data item = dataList.get(i);
                            if ("text".equals(item.getType())) {
                                // The item tagged priScenicName prints its label alone, bold at
                                // size 36, followed by a blank line.
                                if (item.getTag().equals("priScenicName")) {
                                    // ESC E 1: turn on bold
                                    byte[] bye = new byte[]{0x1B, 0x45, 0x01};
                                    service.sendRAWData(bye, new InnerResultCallback());
                                    service.setFontSize(36, new InnerResultCallback());
                                    // The same mapping is used for every aligned item: "center"
                                    // gives alignment 1, "left" gives 0, and any other value gives
                                    // 2.
                                    if (item.getOptions().getTextAlign().equals("center")) {
                                        service.setAlignment(1, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    } else if (item.getOptions().getTextAlign().equals("left")) {
                                        service.setAlignment(0, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    } else {
                                        service.setAlignment(2, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    }
                                    // ESC E 0: turn bold off again
                                    service.sendRAWData(new byte[]{0x1B, 0x45, 0x00}, new InnerResultCallback());
                                } else if (item.getTag().equals("priTicketName")) {
                                    // The item tagged priTicketName prints its label alone at size
                                    // 30, not bold, followed by a blank line.
                                    service.setFontSize(30, new InnerResultCallback());
                                    if (item.getOptions().getTextAlign().equals("center")) {
                                        service.setAlignment(1, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    } else if (item.getOptions().getTextAlign().equals("left")) {
                                        service.setAlignment(0, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    } else {
                                        service.setAlignment(2, new InnerResultCallback());
                                        service.printText(item.getLabel() + "\n\n", new InnerResultCallback());
                                    }
                                } else {
                                    // Every other text item prints "label：value" left-aligned at
                                    // size 24.
                                    service.setAlignment(0, new InnerResultCallback());
                                    service.setFontSize(24, new InnerResultCallback());
                                    // Only the final list item gets four trailing newlines to feed
                                    // the ticket clear.
                                    if (i == dataList.size() - 1) {
                                        loadingMask.setVisibility(View.GONE);
                                        service.printText(item.getLabel() + "：" + item.getValue() + "\n\n\n\n", new InnerResultCallback());
                                    } else {
                                        service.printText(item.getLabel() + "：" + item.getValue() + "\n", new InnerResultCallback());
                                    }
                                }
                            } else {
                                // A non-text item uses only its alignment option; its label and
                                // value are not printed.
                                if (item.getOptions().getTextAlign().equals("center")) {
                                    service.setAlignment(1, new InnerResultCallback());
                                } else if (item.getOptions().getTextAlign().equals("left")) {
                                    service.setAlignment(0, new InnerResultCallback());
                                } else {
                                    service.setAlignment(2, new InnerResultCallback());
                                }
                                // The code content is the same fixed string for every such item,
                                // not data taken from the item.
                                service.print2DCode("易买票", 1, 7, 3, new InnerResultCallback());
                                service.setFontSize(16, new InnerResultCallback());
                                // The caption follows the code at size 16 with three newlines. The
                                // font size stays set for whatever the next item prints unless
                                // that item sets its own.
                                service.printText("（凭以上二维码可直接扫码入园）\n\n\n", new InnerResultCallback());
                            }
                        }
                        // Reached once every command has been sent. The service is unbound
                        // straight away, and results keep arriving through the InnerResultCallback
                        // instances.
                        loadingMask.setVisibility(View.GONE);
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        break;
                    case 2:
                        // printError hides the mask and opens the retry dialog before the unbind
                        // runs. If the user confirms, a new bind starts and this method runs
                        // again.
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "打印机准备中！", 1500, "error");
                        break;
                    case 3:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "通讯异常！", 1500, "error");
                        break;
                    case 4:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "打印机缺纸！", 1500, "error");
                        break;
                    case 5:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "打印机过热！", 1500, "error");
                        break;
                    case 6:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "打印机机盖打开！", 1500, "error");
                        break;
                    case 7:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "切刀异常！", 1500, "error");
                        break;
                    case 8:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "切刀恢复！", 1500, "error");
                        break;
                    case 9:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "未检测到黑标！", 1500, "error");
                        break;
                    case 505:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "未检测到打印机！", 1500, "error");
                        break;
                    case 507:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                        ToastUtil.showToast(PrintTemplateActivity.this, "打印机固件升级失败！", 1500, "error");
                        break;
                    default:
                        break;
                }
            } catch (RemoteException e) {
                // A remote failure during the state check or any command stops the loop at that
                // point, toasts, and hides the mask.
                e.printStackTrace();
                ToastUtil.showToast(PrintTemplateActivity.this, "打印机错误！", 1500, "error");
                loadingMask.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onDisconnected() {
            try {
                printerresult = InnerPrinterManager.getInstance().bindService(PrintTemplateActivity.this, innerPrinterCallback);
            } catch (InnerPrinterException e) {
                ToastUtil.showToast(PrintTemplateActivity.this, "打印机错误！", 1500, "error");
                loadingMask.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    };

    /**
     * Result listener for a single printer command; one new instance is passed with each call. It
     * only reacts to failures, and success is silent.
     */
    class InnerResultCallback extends ICallback.Stub {

        @Override
        public void onRunResult(boolean success) throws RemoteException {
            // A failed command unbinds the service and toasts; commands already sent are not
            // recalled.
            if (!success) {
                InnerPrinterManager.getInstance().unBindService(PrintTemplateActivity.this, innerPrinterCallback);
                ToastUtil.showToast(PrintTemplateActivity.this, "打印失败，请检查打印机！", 1500, "error");
            }
        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            // Any exception the service raises is reported only by a toast; the service stays
            // bound.
            ToastUtil.showToast(PrintTemplateActivity.this, "打印失败，请检查打印机！", 1500, "error");
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            // The service reports the print result as text, and any value other than "true" is
            // treated as a failure.
            if (!msg.equals("true")) {
                ToastUtil.showToast(PrintTemplateActivity.this, "打印失败，请检查打印机！", 1500, "error");
            }
        }
    }
}
