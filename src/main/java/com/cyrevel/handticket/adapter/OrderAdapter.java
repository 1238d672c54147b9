/*
 * Renders each order as a list row with its serial, creation time, status text and a nested list
 * of its tickets, and lets the row's print button print those tickets on the device's built-in
 * printer. The print path runs from a button click through printTicket, which binds the printer
 * service, to innerPrinterCallback.onConnected, which prints from the layout in
 * MyOrderActivity.instance.datalist and then calls upStatus to report the print to the server. The
 * click stores orderId, ordOrderSn and printBeanList in fields, and the asynchronous printer
 * callback and upStatus read them later, so a newer click replaces whatever an earlier one left
 * there. Printer states other than ready show a dialog whose confirm button binds the service
 * again and retries with the same stored values.
 */
package com.cyrevel.handticket.adapter;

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

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.cyrevel.handticket.MyOrderActivity.instance;
import static com.cyrevel.handticket.utils.ToastUtil.showToast;

/**
 * Items are TicOrderResponse objects held in a raw ArrayAdapter, so getView casts each getItem
 * result back to that type.
 */
public class OrderAdapter extends ArrayAdapter {
    /**
     * Layout resource inflated for every new row.
     */
    private final int Resource;
    /**
     * Order id of the row last clicked for printing, sent by upStatus in the update request.
     */
    private  int orderId;
    /**
     * Serial of the row last clicked for printing, sent together with orderId by upStatus.
     */
    String ordOrderSn ="";
    /**
     * Tickets of the order being printed; printTicket sets it before binding, and onConnected
     * reads it when the connection arrives.
     */
    List<ticketPrintVOList> printBeanList;
    boolean printerresult;
    /**
     * Body of the latest update response, read on the OkHttp thread and parsed later on the UI
     * thread.
     */
    String responseData;

    public OrderAdapter(Context context, int resource, List<TicOrderResponse> objects){
        super(context,resource,objects);
        Resource=resource;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TicOrderResponse ticOrderResponse = (TicOrderResponse) getItem(position);
        View view;
        final ViewHolder viewHolder;
        // A recycled row reuses the ViewHolder in its tag, so every field below must be
        // overwritten for the new position.
        if (convertView==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(getContext()).inflate(Resource,parent,false);
            viewHolder.ordOrderSn=view.findViewById(R.id.ord_order_sn);
            viewHolder.ordOrderStatus=view.findViewById(R.id.ord_order_status);
            viewHolder.ordAddTime=view.findViewById(R.id.ord_add_time);
            viewHolder.orderItemListView=view.findViewById(R.id.my_order_item);
            viewHolder.listItem=view.findViewById(R.id.list_item);
            viewHolder.oneClickPrint=view.findViewById(R.id.one_click_print);
            view.setTag(viewHolder);
        }else{
            view=convertView;
            viewHolder=(ViewHolder)view.getTag();
        }
        // A new listener is set on every bind so it captures the current position rather than the
        // one the recycled row had before.
        viewHolder.oneClickPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not use the adapter item but parses the order list again from the
                // "data" preferences, so position must index the same order in that stored list;
                // the parsed tickets are fresh objects that have not been through the merge below.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String ordersResponseStr =sharedPreferences.getString("TicOrderResponse","defValue");
                List<TicOrderResponse> ordersResponse = gson.fromJson(ordersResponseStr,new TypeToken<List<TicOrderResponse>>(){}.getType());
                orderId=ordersResponse.get(position).getOrdId();
                ordOrderSn=ordersResponse.get(position).getOrdOrderSn();
                printTicket(ordersResponse.get(position).getTicketPrintVOList());
            }
        });
        // Merges tickets with the same priTicketId into the first one, adding their sub-numbers;
        // e.g. ids [A,B,A] with sub-numbers [1,2,3] become [A(4),B(2)]. j runs downward so
        // removing index j never shifts entries still to be checked, and the merge changes the
        // item's own list, so a later bind finds no duplicates left.
        List<ticketPrintVOList> ticketList = ticOrderResponse.getTicketPrintVOList();
        for (int i=0;i<ticketList.size();i++) {
            for (int j = ticketList.size()-1; j>i;j--){
                if (ticketList.get(j).getPriTicketId()==ticketList.get(i).getPriTicketId()){
                    ticketList.get(i).setPriSubNumber(ticketList.get(j).getPriSubNumber()+ticketList.get(i).getPriSubNumber());
                    ticketList.remove(j);
                }
            }
        }

        // The nested list's height comes from its ticket count, 75 dp per ticket plus 5 dp; e.g. 3
        // tickets give 230 dp. The cast requires the nested list's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) viewHolder.orderItemListView.getLayoutParams();
        linearParams.height= dp2px(getContext(),ticketList.size()*75+5);
        viewHolder.orderItemListView.setLayoutParams(linearParams);
        // A new ticket adapter is built on every bind, over the merged list.
        OrderTicAdapter orderTicAdapter = new OrderTicAdapter (getContext(), R.layout.my_order_tic_item, ticketList);
        viewHolder.orderItemListView.setAdapter(orderTicAdapter);
        viewHolder.ordOrderSn.setText("订单编号："+ticOrderResponse.getOrdOrderSn());
        // The creation time is a timestamp, turned into a date string by DateUtils.stampToDate.
        viewHolder.ordAddTime.setText("创建时间："+DateUtils.stampToDate(ticOrderResponse.getOrdAddTime()));

        // Codes not listed here clear the text, so a recycled row does not keep the previous
        // order's status.
        switch (ticOrderResponse.getOrdOrderStatus()) {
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
     * Binding is asynchronous: the result arrives later in innerPrinterCallback.onConnected, which
     * prints the list stored here. If the service cannot be bound, a toast is shown and nothing
     * prints.
     */
    public void printTicket ( List<ticketPrintVOList> printBeanList){
        try {
            this.printBeanList=printBeanList;
           printerresult = InnerPrinterManager.getInstance().bindService(getContext(), innerPrinterCallback);
        } catch (InnerPrinterException e) {
            showToast(getContext(),"打印机服务未启动！", 1500, "error");
            e.printStackTrace();
        }
    }
    /**
     * Posts ordId and ordOrderSn to the print-update endpoint, with an authorization header built
     * from the saved token type and access token, and shows the loading spinner until a response
     * or failure comes back.
     */
    private  void upStatus(){
        Map<String, Object> params = new HashMap<String, Object>();
        MyOrderActivity.instance.loadingSpinner.setVisibility(View.VISIBLE);
        params.put("ordId",orderId);
        params.put("ordOrderSn",ordOrderSn);
        // The server base URL comes from the properties held by MyOrderActivity.instance, so that
        // activity must exist when this runs.
        String upPrintStatusAddress = MyOrderActivity.instance.proper.getProperty("serverUrl")+"ticket/api/ticket/order/updatePrint";
        MyOrderActivity.instance.loadingSpinner.setVisibility(View.VISIBLE);
        // The editor is created up front so the response handlers can clear all saved user info
        // when authorization fails.
        SharedPreferences sharedPreferences = MyOrderActivity.instance.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The arguments are URL, callback, authorization header and parameters; a missing token
        // part is replaced by the fallback string in the header.
        OkHttp.PostMap(upPrintStatusAddress, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so hiding the spinner and showing
                // toasts are posted to the UI thread.
                MyOrderActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyOrderActivity.instance.loadingSpinner.setVisibility(View.GONE);
                        // Timeouts get their own message; every other IOException gets the general
                        // connection error message.
                        if(e instanceof SocketTimeoutException){
                            showToast(getContext(),"连接服务器超时，请稍后重试",1500,"error");
                        }else{
                            showToast(getContext(),"连接服务器异常，请稍后重试",1500,"error");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call,  Response response) throws IOException {
               // The body is read on the background thread before switching threads; the JSON
               // parse happens on the UI thread.
               responseData = response.body().string();
                Log.e("更新门票订单",responseData);
                MyOrderActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyOrderActivity.instance.loadingSpinner.setVisibility(View.GONE);
                        try {

                            // An HTTP 200 with body code 200 shows success; a body code of 401,
                            // any other HTTP status or an unparseable body clears all "Userinfo"
                            // preferences; any other body code shows pageStatus and the server's
                            // msg.
                            if (response.code() == 200) {
                                JSONObject responseBody = new JSONObject(responseData);
                                if(responseBody.getInt("code")==200){
                                    showToast(getContext(),"成功创建打印任务，请稍等片刻~",1500,"adopt");
                                }
                                else if (responseBody.getInt("code")==401){
                                    // commit writes synchronously, so the cleared login data is
                                    // stored before the handler returns.
                                    editor.clear();
                                    editor.commit();
                                }
                                else {
                                    MyOrderActivity.instance.pageStatus.setVisibility(View.VISIBLE);
                                    showToast(getContext(), responseBody.getString("msg"), 1500, "error");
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
        },sharedPreferences.getString("token_type","undfind")+" "+sharedPreferences.getString("access_token","undfind"),params);
    }

    /**
     * Holds the row's views so a recycled row does not look them up again.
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
     * Receives the result of a single printer command; onConnected passes a new instance to every
     * call.
     */
    class InnerResultCallback extends ICallback.Stub{
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
            // A failed command unbinds the service and reports the print failure to the user.
            if (!isSuccess) {
                InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                showToast(getContext(),"打印失败，请检查打印机！", 1500, "error");
            }
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            // Any exception raised by the printer service is only reported with a toast; the
            // service stays bound.
            showToast(getContext(),"打印失败，请检查打印机！", 1500, "error");
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            // Any message other than the exact string "true" is reported as a print failure.
            if (!msg.equals("true")){
                showToast(getContext(),"打印失败，请检查打印机！", 1500, "error");
            }
        }
    }
    /**
     * The same callback object is used for every bind and unbind, so the service can match an
     * unbind to the earlier bind.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            try {
               // State 1 prints. The codes 2 to 9, 505 and 507 each show the retry dialog, unbind
               // and toast a message; any other code does nothing and the service stays bound.
               int updatePrinterState= service.updatePrinterState();
               switch(updatePrinterState){
                    case 1:
                        // Each ticket's priNumber is raised by one before printing, so a
                        // "priNumber" layout entry shows the new count; e.g. 0 prints as "1次". The
                        // change affects only this parsed copy, not the stored JSON.
                        for (int i=0;i<printBeanList.size();i++){
                            printBeanList.get(i).setPriNumber(printBeanList.get(i).getPriNumber()+1);
                            // Every ticket is printed by walking the same layout list in order;
                            // each entry's tag picks a field and how it is printed.
                            for (int j=0;j<instance.datalist.size();j++){
                                Data data =instance.datalist.get(j);
                                if(data.getTag().equals("priScenicName")){
                                    // ESC E 1: bold on
                                    service.sendRAWData(new byte[] { 0x1B, 0x45, 1 }, new InnerResultCallback());
                                    // Alignment maps "center" to 1 and "left" to 0; any other
                                    // value gives 2.
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if (data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    // The 36 size set here stays in effect for the following
                                    // entries until another branch changes it.
                                    service.setFontSize(36f, new InnerResultCallback());
                                    service.printText(printBeanList.get(i).getPriScenicName()+"\n\n", new InnerResultCallback());
                                    // ESC E 0: bold off
                                    service.sendRAWData(new byte[] { 0x1B, 0x45, 0 }, new InnerResultCallback());
                                }else if (data.getTag().equals("priTicketName")){
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if (data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    // This branch sets no font size, so the ticket name prints at
                                    // whatever size the previous entry left.
                                    service.printText(printBeanList.get(i).getPriTicketName()+"\n\n", new InnerResultCallback());
                                }else if(data.getTag().equals("priColCode")){
                                    if(data.getOptions().getTextAlign().equals("center")){
                                        service.setAlignment(1,new InnerResultCallback());
                                    }else if (data.getOptions().getTextAlign().equals("left")){
                                        service.setAlignment(0,new InnerResultCallback());
                                    }else {
                                        service.setAlignment(2,new InnerResultCallback());
                                    }
                                    // Prints the ticket's code value as a 2D code, then switches
                                    // to size 16 for the caption under it.
                                    service.print2DCode(printBeanList.get(i).getPriColCode(),1,7,3, new InnerResultCallback());
                                    service.setFontSize(16f, new InnerResultCallback());
                                    service.printText("（凭以上二维码可直接扫码入园）"+"\n\n\n", new InnerResultCallback());
                                }else{

                                     try {
                                        // The ticket's toString output is parsed as JSON so any
                                        // layout tag can be read by name; the tag must match a
                                        // key, and a missing key throws JSONException, which skips
                                        // only this entry.
                                        String objectString = printBeanList.get(i).toString();
                                        JSONObject  userObject  = new JSONObject(objectString);  //直接将消息内容封装成一个JSONOBject即可

                                        service.setAlignment(0,new InnerResultCallback());
                                        service.setFontSize(26f, new InnerResultCallback());
                                         // Each generic line is the entry's label, a colon and the
                                         // field's value, always left-aligned at size 26.
                                         String line=data.getLabel()+"：";
                                         if(data.getTag().equals("priOrderPrice")){

                                                // Prices are stored as integers and formatted with
                                                // CalcUtils.txfloat together with 100.
                                                line=line+ CalcUtils.txfloat(userObject.getInt(data.getTag()), 100);
                                                // Only the last layout entry ends with four line
                                                // feeds, which separate one ticket from the next;
                                                // e.g. with five entries, j equal to 4 gets them.
                                                if(j==instance.datalist.size()-1)
                                                 line=line+"\n\n\n\n";
                                                else
                                                    line=line+"\n";
                                        }else if (data.getTag().equals("priNumber")){
                                             // Counts get the 次 suffix after the number.
                                             if(j==instance.datalist.size()-1)
                                                 line=line+userObject.getInt(data.getTag())+"次\n\n\n\n";
                                             else
                                                 line=line+userObject.getInt(data.getTag())+"次\n";
                                         }else if (data.getTag().equals("priTicketTime")){
                                             // priTicketTime holds a timestamp, so it is read as a
                                             // long and shown as a date.
                                             if(j==instance.datalist.size()-1)
                                                 line=line+DateUtils.stampToDate(userObject.getLong(data.getTag()))+"\n\n\n\n";
                                             else
                                                 line=line+DateUtils.stampToDate(userObject.getLong(data.getTag()))+"\n";
                                         }else {
                                             // Any other tag prints the raw JSON value as it
                                             // stands.
                                             if(j==instance.datalist.size()-1)
                                                 line=line+userObject.get(data.getTag())+"\n\n\n\n";
                                             else
                                                 line=line+userObject.get(data.getTag())+"\n";
                                         }
                                        service.printText(line, new InnerResultCallback());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }
                       // The printer calls above only queue work. The status update is sent right
                       // after queuing, before any print result arrives, and print failures are
                       // reported separately through InnerResultCallback.
                       upStatus();
                       // The service is unbound as soon as every ticket's commands have been
                       // queued.
                       InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        break;
                    // Each state below has its own message but the same steps: offer a retry,
                    // unbind, then toast.
                    case 2:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"打印机准备中！", 1500, "error");
                        break;
                    case 3:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"通讯异常！", 1500, "error");
                        break;
                    case 4:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"打印机缺纸！", 1500, "error");
                        break;
                    case 5:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"打印机过热！", 1500, "error");
                        break;
                    case 6:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"打印机机盖打开！", 1500, "error");
                        break;
                    case 7:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"切刀异常！", 1500, "error");
                        break;
                    case 8:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"切刀恢复！", 1500, "error");
                        break;
                    case 9:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"未检测到黑标！", 1500, "error");
                        break;
                    case 505:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"未检测到打印机！", 1500, "error");
                        break;
                    case 507:
                        printError();
                        InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                        showToast(getContext(),"打印机固件升级失败！", 1500, "error");
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                showToast(getContext(),"打印机错误！", 1500, "error");
                try {
                    InnerPrinterManager.getInstance().unBindService(getContext(), innerPrinterCallback);
                } catch (InnerPrinterException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        protected void onDisconnected() {
            try {
                printerresult =     InnerPrinterManager.getInstance().bindService(getContext(), innerPrinterCallback);
            } catch (InnerPrinterException e) {
               showToast(getContext(),"打印机错误！", 1500, "error");
                e.printStackTrace();
            }
        }
    };
    /**
     * Offers a retry once the user has fixed the printer: confirming binds again, so onConnected
     * runs with the stored printBeanList, orderId and ordOrderSn, while cancelling only closes the
     * dialog.
     */
    private void printError (){
        AlertDialog dialog=new AlertDialog.Builder(getContext())
                .setTitle("已解决打印机问题？").setMessage("如已解决打印机问题点击确定可再次打印。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            printerresult = InnerPrinterManager.getInstance().bindService(getContext(), innerPrinterCallback);
                        } catch (InnerPrinterException e) {
                            showToast(getContext(),"打印机服务未启动！", 1500, "error");
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // getButton is called after show() because the dialog's buttons exist only once it has
        // been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

    }
    /**
     * Converts density-independent pixels to pixels using the screen's display metrics, and the
     * cast truncates; e.g. 230 dp at density 2.0 gives 460 px.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());}
}
