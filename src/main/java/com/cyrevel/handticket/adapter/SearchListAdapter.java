/*
 * Binds each order to a list row that shows its number, creation time, status label and a nested
 * list of its tickets, with tickets of the same ticket id merged. A row's print button reloads the
 * saved order list from the "data" preferences, takes the order at that row's position, keeps its
 * id, number and tickets in fields, and binds the printer service. When the service connects, the
 * callback checks the printer state. In the ready state it prints every ticket using the field
 * layout held by MyOrderActivity.instance.datalist, then posts the order id to the updatePrint
 * endpoint and unbinds. In the other listed states it unbinds, shows a toast and opens a dialog
 * whose confirm button binds again to retry.
 */
package com.cyrevel.handticket.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sunmi.peripheral.printer.ICallback;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.cyrevel.handticket.MyOrderActivity;
import com.cyrevel.handticket.R;
import com.cyrevel.handticket.baen.TicOrderResponse;
import com.cyrevel.handticket.baen.printmod.Data;
import com.cyrevel.handticket.baen.ticketPrintVOList;
import com.cyrevel.handticket.utils.CalcUtils;
import com.cyrevel.handticket.utils.DateUtils;
import com.cyrevel.handticket.utils.OkHttp;
import com.cyrevel.handticket.utils.ToastUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListAdapter extends ArrayAdapter {
    /**
     * Layout resource inflated for each row view. It comes from the constructor.
     */
    private final int Resource;
    /**
     * Order number of the order whose print button was pressed last. It is set on each click.
     */
    private String ordOrderSn;
    /**
     * Id of the order whose print button was pressed last. upStatus sends it after the print
     * commands are queued, so the click must set it before the service is bound.
     */
    private int orderId;

    public SearchListAdapter(Context context, int resource, List<TicOrderResponse> objects) {
        super(context,resource,objects);
        Resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Order shown by this row. It drives the text, the status label and the nested ticket
        // list.
        TicOrderResponse ticOrderResponse = (TicOrderResponse) getItem(position);
        View view;
        // Inflates only when no recycled view is given. The holder is stored in the view's tag, so
        // the findViewById lookups run once per row view rather than on every bind.
        if (convertView == null){
            view = LayoutInflater.from(getContext()).inflate(Resource,parent,false);
            viewHolder =new ViewHolder();
            viewHolder.ordOrderSn =view.findViewById(R.id.ord_order_sn);
            viewHolder.ordOrderStatus =view.findViewById(R.id.ord_order_status);
            viewHolder.ordAddTime =view.findViewById(R.id.ord_add_time);
            viewHolder.oneClickPrint = view.findViewById(R.id.one_click_print);
            viewHolder.orderItemListView =view.findViewById(R.id.my_order_item);
            viewHolder.listItem = view.findViewById(R.id.list_item);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The listener is set again on every bind, so a recycled view's button captures this row's
        // position and not the row it showed before.
        viewHolder.oneClickPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
                Gson gson = new Gson();
                // Parses the list saved under "TicOrderResponse" instead of using the adapter
                // item. The position then indexes that saved list, so it must hold the orders in
                // the same order as the adapter.
                List<TicOrderResponse> orderResponse = gson.fromJson(preferences.getString("TicOrderResponse", "defValue"),new TypeToken<List<TicOrderResponse>>() {}.getType());
                orderId=orderResponse.get(position).getOrdId();
                ordOrderSn=orderResponse.get(position).getOrdOrderSn();
                // Only starts the bind. Printing happens later, in
                // innerPrinterCallback.onConnected.
                printTicket(orderResponse.get(position).getTicketPrintVOList());
            }
        });
        // The order's own ticket list is merged in place, so the counts shown come from the edited
        // list.
        List<ticketPrintVOList> itemList = ticOrderResponse.getTicketPrintVOList();
        // 合并同一门票的数量
        for(int outer = 0;outer<itemList.size();outer++){
            // inner walks down from the end, so removing index inner never shifts an index still
            // to be visited. Example with ids [A,B,A] and sub numbers [1,2,3]: at outer 0, inner 2
            // matches, A becomes 4 and index 2 is removed, giving [A(4),B(2)]. After a merge, a
            // later bind of the same item finds no duplicates and leaves the counts unchanged.
            for (int inner = itemList.size() - 1; inner > outer; inner--) {
                if (itemList.get(inner).getPriTicketId() == itemList.get(outer).getPriTicketId()) {
                    itemList.get(outer).setPriSubNumber(itemList.get(inner).getPriSubNumber()+itemList.get(outer).getPriSubNumber());
                    itemList.remove(inner);
                }
            }
        }
        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) viewHolder.orderItemListView.getLayoutParams();//取列表控件当前的布局参数
        // Each ticket gets 75 dp plus 5 dp overall. For 3 tickets that is 230 dp, which dp2px
        // converts to pixels.
        LayoutParams.height = dp2px(getContext(), 75 * itemList.size() + 5);
        viewHolder.orderItemListView.setLayoutParams(LayoutParams);
        // A new nested adapter is built on every bind, over the merged list.
        OrderTicAdapter orderTicAdapter = new OrderTicAdapter(getContext(), R.layout.my_order_tic_item, itemList);
        viewHolder.orderItemListView.setAdapter(orderTicAdapter);
        viewHolder.ordOrderSn.setText("订单编号："+ticOrderResponse.getOrdOrderSn());
        // The creation timestamp is turned into display text by DateUtils.stampToDate.
        viewHolder.ordAddTime.setText("创建时间："+ DateUtils.stampToDate(ticOrderResponse.getOrdAddTime()));

        // A status code not listed here clears the text, so a recycled view does not keep the
        // previous row's status.
        switch (ticOrderResponse.getOrdOrderStatus()){
            case 101:
                viewHolder.ordOrderStatus.setText("待付款");
                break;
            case 102:
                viewHolder.ordOrderStatus.setText("用户取消");
                break;
            case 103:
                viewHolder.ordOrderStatus.setText("系统取消");
                break;
            case 201:
                viewHolder.ordOrderStatus.setText("已付款");
                break;
            case 202:
                viewHolder.ordOrderStatus.setText("申请退款");
                break;
            case 203:
                viewHolder.ordOrderStatus.setText("已退款");
                break;
            case 301:
                viewHolder.ordOrderStatus.setText("已出票");
                break;
            case 401:
                viewHolder.ordOrderStatus.setText("使用中");
                break;
            case 402:
                viewHolder.ordOrderStatus.setText("已核销");
                break;
            case 403:
                viewHolder.ordOrderStatus.setText("已出园");
                break;
            case 501:
                viewHolder.ordOrderStatus.setText("已过期");
                break;
            case 502:
                viewHolder.ordOrderStatus.setText("已失效");
                break;
            default:
                viewHolder.ordOrderStatus.setText("");
                break;
        }
        return view;
    }
    /**
     * Converts dp to pixels with the display density, then truncates. For example, 230 dp at
     * density 2.0 gives 460 px, and 10.5 dp at 1.5 gives 15 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    class ViewHolder{
        TextView ordOrderSn;
        TextView ordOrderStatus;
        TextView ordAddTime;
        ListView orderItemListView;
        LinearLayout listItem;
        QMUIRoundButton oneClickPrint;
    }
    /**
     * Raw body of the latest updatePrint response. It is written on the OkHttp callback thread and
     * read in the Runnable posted to the UI thread.
     */
    private String responseData;

    /**
     * 打印门票
     */
    List<ticketPrintVOList> printBeanList;
    /**
     * Holds the boolean returned by the most recent bindService call.
     */
    boolean printerresult;
    /**
     * Stores the tickets for the callback to read and then asks for the printer service. If the
     * service cannot be bound, InnerPrinterException is caught and a toast is shown, and nothing
     * is printed.
     */
    public void printTicket(List<ticketPrintVOList> ticketprintVOList) {
        try {
            printBeanList =ticketprintVOList;
            printerresult = InnerPrinterManager.getInstance().bindService(SearchListAdapter.this.getContext(), innerPrinterCallback);
        } catch (InnerPrinterException e) {
            ToastUtil.showToast(SearchListAdapter.super.getContext(), "打印机服务未启动！", 1500, "error");
            e.printStackTrace();
        }
    }

    /**
     * 打印按钮、订单状态修改调用接口
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        // Runs once the service is bound. The state from updatePrinterState decides whether to
        // print or to report a problem.
        protected void onConnected(SunmiPrinterService service) {
            try {
                switch (service.updatePrinterState()) {
                    case 1:
                        // Each ticket is printed in turn. Its fields follow the order of the
                        // entries in datalist, and each entry's tag selects which field to print
                        // and how.
                        for(int printFor = 0;printFor< printBeanList.size(); printFor++){
                            // The print count is raised before the fields are printed, so a
                            // priNumber field shows the count including this print.
                            printBeanList.get(printFor).setPriNumber(printBeanList.get(printFor).getPriNumber()+ 1);
                            for (int dataListSize = 0;dataListSize<MyOrderActivity.instance.datalist.size();dataListSize++){
                                Data data =MyOrderActivity.instance.datalist.get(dataListSize);
                                if(data.getTag().equals("priScenicName")){
                                    // Sends the ESC/POS command ESC E 1, which turns on emphasized
                                    // text until ESC E 0 after the scenic name.
                                    service.sendRAWData(new byte[]{0x1B, 'E', 1}, new InnerResultCallback());
                                    // In every tag branch, "center" maps to alignment 1, "left" to
                                    // 0, and any other value to 2.
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if(data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    // The scenic name is printed at size 36 between the bold-on
                                    // and bold-off commands, followed by a blank line.
                                    service.setFontSize(36f,new InnerResultCallback());
                                    service.printText(printBeanList.get(printFor).getPriScenicName()+"\n\n",new InnerResultCallback());
                                    service.sendRAWData(new byte[]{0x1B, 'E', 0}, new InnerResultCallback());
                                }else if(data.getTag().equals("priTicketName")){
                                    // The ticket name branch sets no font size, so it does not
                                    // reset the size set by an earlier field.
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if(data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    service.printText(printBeanList.get(printFor).getPriTicketName()+"\n\n",new InnerResultCallback());
                                }else if(data.getTag().equals("priColCode")){
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if(data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    // Prints the ticket's code string as a 2D code in the chosen
                                    // alignment, then a size-16 caption with two blank lines after
                                    // it.
                                    service.print2DCode(printBeanList.get(printFor).getPriColCode(),1,7, 3,new InnerResultCallback());
                                    service.setFontSize(16f,new InnerResultCallback());
                                    service.printText("（凭以上二维码可直接扫码入园）\n\n\n",new InnerResultCallback());

                                }else {
                                    try {
                                        // Any other tag is read as a key of the JSON text from the
                                        // ticket's toString(). That text must therefore be JSON
                                        // with keys matching the tags. A missing key throws
                                        // JSONException, which skips only this field.
                                        String sString = printBeanList.get(printFor).toString();
                                        JSONObject json = new JSONObject(sString);
                                        // Generic fields are always left-aligned at size 26.
                                        service.setAlignment(0, new InnerResultCallback());
                                        service.setFontSize(26f, new InnerResultCallback());
                                        if(data.getTag().equals("priOrderPrice")){
                                            // The integer is passed to CalcUtils.txfloat together
                                            // with 100 to build the printed price text.
                                            String  price = CalcUtils.txfloat(json.getInt(data.getTag()),100);
                                            // The last entry in the layout ends with three extra
                                            // blank lines, which separates one ticket from the
                                            // next. Other entries end with a single newline. The
                                            // same rule is repeated in each branch below.
                                            if(dataListSize==MyOrderActivity.instance.datalist.size()-1){
                                                service.printText(data.getLabel() + "："+price+"\n\n\n\n", new InnerResultCallback());
                                            }else {
                                                service.printText(data.getLabel() + "："+price+"\n", new InnerResultCallback());
                                            }
                                        }else if(data.getTag().equals("priNumber")){
                                            if(dataListSize==MyOrderActivity.instance.datalist.size()-1){
                                                // The count is printed with the 次 suffix.
                                                service.printText(data.getLabel() + "："+json.getInt(data.getTag())+"次"+"\n\n\n\n", new InnerResultCallback());
                                            }else {
                                                service.printText(data.getLabel() + "："+json.getInt(data.getTag())+"次"+"\n", new InnerResultCallback());
                                            }
                                        }else if(data.getTag().equals("priTicketTime")){
                                            if(dataListSize==MyOrderActivity.instance.datalist.size()-1){
                                                // The value is read as a long timestamp and
                                                // formatted by DateUtils.stampToDate.
                                                service.printText(data.getLabel() + "："+DateUtils.stampToDate(json.getLong(data.getTag()))+"\n\n\n\n", new InnerResultCallback());
                                            }else {
                                                service.printText(data.getLabel() + "："+DateUtils.stampToDate(json.getLong(data.getTag()))+"\n", new InnerResultCallback());
                                            }
                                        }else {
                                            if(dataListSize==MyOrderActivity.instance.datalist.size()-1){
                                                // Fields without special handling print whatever
                                                // value the JSON holds under the tag.
                                                service.printText(data.getLabel() + "：" + json.get(data.getTag())+"\n\n\n\n", new InnerResultCallback());
                                            }else {
                                                service.printText(data.getLabel() + "：" + json.get(data.getTag())+"\n", new InnerResultCallback());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs once, after every print command for every ticket has been queued.
                        // It does not wait for the asynchronous results in InnerResultCallback.
                        upStatus();
                        // Unbinding right after queueing means the next print click starts a fresh
                        // bind.
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        break;
                    // States 2 to 9, 505 and 507 all follow the same steps: the retry dialog, an
                    // unbind, then a toast with the state's text. A state code not listed leaves
                    // the switch without printing or unbinding.
                    case 2:
                        //打印警告处理
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机准备中！", 1500,"error");
                        break;
                    case 3:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "通讯异常！", 1500,"error");
                        break;
                    case 4:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机缺纸！", 1500,"error");
                        break;
                    case 5:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机过热！", 1500,"error");
                        break;
                    case 6:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机机盖打开！", 1500,"error");
                        break;
                    case 7:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "切刀异常！", 1500,"error");
                        break;
                    case 8:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "切刀恢复！", 1500,"error");
                        break;
                    case 9:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "未检测到黑标！", 1500,"error");
                        break;
                    case 505:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "未检测到打印机！", 1500,"error");
                        break;
                    case 507:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                        ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机固件升级失败！", 1500,"error");
                        break;
                }
            } catch (RemoteException e) {
                // A RemoteException from any service call ends the run with a toast and an unbind.
                // A failure of that unbind is only logged.
                e.printStackTrace();
                ToastUtil.showToast(SearchListAdapter.this.getContext(),"打印机错误！", 1500,"error");
                try {
                    InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(),innerPrinterCallback);
                } catch (InnerPrinterException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // When the connection drops, this binds again. A successful bind leads back to
        // onConnected, which checks the state again using the printBeanList still stored.
        protected void onDisconnected() {
            try {
                printerresult = InnerPrinterManager.getInstance().bindService(SearchListAdapter.this.getContext(), innerPrinterCallback);
            } catch (InnerPrinterException e) {
                ToastUtil.showToast(SearchListAdapter.this.getContext(),"打印机错误！", 1500,"error");
                e.printStackTrace();
            }
        }
    };
    /**
     * One instance is passed with each printer command, and each reports that command's result
     * asynchronously. A false run result unbinds and shows a toast. A raised exception only shows
     * a toast. A print result whose message is not "true" also shows a toast.
     */
    class InnerResultCallback extends ICallback.Stub {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
            if(isSuccess == false) {
                InnerPrinterManager.getInstance().unBindService(SearchListAdapter.this.getContext(), innerPrinterCallback);
                ToastUtil.showToast(SearchListAdapter.this.getContext(),"打印失败，请检查打印机！", 1500,"error");
            }
        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            ToastUtil.showToast(SearchListAdapter.this.getContext(),"打印失败，请检查打印机！", 1500,"error");
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            if(!msg.equals("true")){
                ToastUtil.showToast(SearchListAdapter.this.getContext(),"打印失败，请检查打印机！", 1500,"error");
            }
        }
    }


    /**
     * Sends only ordId to the server. It uses the access token saved in the "Userinfo" preferences
     * and shows the activity's loading spinner until a response or failure arrives.
     */
    private void upStatus(){
        Map<String, Object> map = new HashMap<>();
        MyOrderActivity.instance.loadingSpinner.setVisibility(View.VISIBLE);
        map.put("ordId",orderId);
        String url = MyOrderActivity.instance.proper.getProperty("serverUrl")+"ticket/api/ticket/order/updatePrint";
        MyOrderActivity.instance.loadingSpinner.setVisibility(View.VISIBLE);
        final SharedPreferences sharedPreferences= MyOrderActivity.instance.getSharedPreferences("Userinfo", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The third argument is token_type and access_token joined by a space. Missing values fall
        // back to "undfind".
        OkHttp.PostMap(url, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // OkHttp runs callbacks off the UI thread, so the spinner and the toasts are
                // updated through runOnUiThread.
                MyOrderActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyOrderActivity.instance.loadingSpinner.setVisibility(View.GONE);
                        if (e instanceof SocketTimeoutException) {
                            ToastUtil.showToast(SearchListAdapter.this.getContext(), "连接服务器超时，请稍后重试", 1500,"error");
                        } else {
                            ToastUtil.showToast(SearchListAdapter.this.getContext(), "连接服务器异常，请稍后重试", 1500,"error");
                        }
                    }
                });
            }
            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                // The body is read here, on the callback thread, before the UI Runnable is posted.
                // The Runnable reads the stored string.
                responseData = response.body().string();
                Log.e("更新门票订单",responseData);
                MyOrderActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyOrderActivity.instance.loadingSpinner.setVisibility(View.GONE);
                        try {
                            // HTTP 200 with JSON code 200 shows the success toast. JSON code 401
                            // clears the "Userinfo" preferences. Any other code shows pageStatus
                            // and the server's msg. A non-200 HTTP status or a body that is not
                            // valid JSON also clears "Userinfo".
                            if(response.code()==200){
                                JSONObject jsonObject = new JSONObject(responseData);
                                if(jsonObject.getInt("code")==200){
                                    ToastUtil.showToast(SearchListAdapter.this.getContext(),"成功创建打印任务，请稍等片刻~", 1500, "adopt");
                                } else if (jsonObject.getInt("code")==401) {
                                    editor.clear();
                                    editor.commit();
                                }else{
                                    MyOrderActivity.instance.pageStatus.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(SearchListAdapter.this.getContext(),jsonObject.getString("msg"), 1500, "error");
                                }
                            }else{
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
        }, sharedPreferences.getString("token_type","undfind")+" "+sharedPreferences.getString("access_token","undfind"), map);
    }

    /**
     * Asks whether the printer problem is fixed. Confirming binds the service again, which repeats
     * the whole onConnected flow, including the state check. Cancel only closes the dialog.
     */
    private void printError(){
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("已解决打印机问题？")
                .setMessage("如已解决打印机问题点击确定可再次打印。")
                // 设置具体点击事件
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)  {
                        try {
                            printerresult = InnerPrinterManager.getInstance().bindService(SearchListAdapter.this.getContext(), innerPrinterCallback);
                        } catch (InnerPrinterException e) {
                            ToastUtil.showToast(SearchListAdapter.this.getContext(), "打印机服务未启动！", 1500,"error");
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
        // The buttons are colored after show(), once the dialog has created them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }
}
