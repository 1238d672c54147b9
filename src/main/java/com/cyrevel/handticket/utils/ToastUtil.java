/*
 * Shows a custom toast whose icon, text colour and background follow a status string: warning,
 * error, or any other value for the success style. Each call inflates a new view and hands it to
 * the one shared Toast. showToast1 also moves the work to the UI thread when it is called from
 * another thread.
 */
package com.cyrevel.handticket.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrevel.handticket.R;

public class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * One Toast is reused by every call. It is built with the application context, so the static
     * field keeps no screen alive.
     */
    private static Toast toast;

    /**
     * 显示提示信息
     *
     * @param context 上下文环境
     * @param messages  需要显示的内容
     */
    public static void showToast(final Context context, String messages, final int showTime, final String status) {
        // No thread switch happens here, unlike showToast1, so the work runs on whichever thread
        // called.
        final String message = messages;
        toastProcess(context, message, showTime, status);
    }

    /**
     * 显示提示信息
     *
     * @param context 上下文环境
     * @param messages  需要显示的内容
     */
    public static void showToast1(final Activity context, String messages, final int showTime, final String status) {
        final String message = messages;
        // Android names its main thread "main", so this test takes the direct path on the UI
        // thread and posts through runOnUiThread otherwise.
        if ("main".equals(Thread.currentThread().getName())) {
            toastProcess(context, message, showTime, status);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toastProcess(context, message, showTime, status);
                }
            });
        }
    }

    /**
     * 创建并显示Toast
     */
    private static void toastProcess(Context context, String message, final int showTime, final String status) {
        // The view is inflated with no parent, so the layout parameters on the XML root are not
        // applied.
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_toast_custom, null);
        ImageView imageCodeProject = (ImageView) layout.findViewById(R.id.img_logo);
        TextView tv = (TextView) layout.findViewById(R.id.tv_msg);
        LinearLayout lly = (LinearLayout) layout.findViewById(R.id.lly_toast);
        // status must not be null, because equals is called on it. Any text other than warning or
        // error picks the success style.
        if (status.equals("warning")) {
            imageCodeProject.setImageResource(R.drawable.ico_warning);
            tv.setTextColor( layout.getResources().getColor(R.color.toast_warning));
            lly.setBackground(layout.getResources().getDrawable(R.drawable.bg_toast_warning));
        } else if (status.equals("error")) {
            tv.setTextColor(layout.getResources().getColor(R.color.toast_error));
            imageCodeProject.setImageResource(R.drawable.ico_error);
            lly.setBackground(layout.getResources().getDrawable(R.drawable.bg_toast_error));
        } else {
            tv.setTextColor(layout.getResources().getColor(R.color.toast_adopt));
            imageCodeProject.setImageResource(R.drawable.ico_adopt);
            lly.setBackground(layout.getResources().getDrawable(R.drawable.bg_toast_adopt));
        }
        tv.setText(message);
        // The Toast is created once, with the application context. Later calls only swap in the
        // new view, set the gravity and show it again.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}
