/*
 * Bottom-sheet dialog that lets the user pick one of four payment channels, shows the amount to
 * pay, and reports the chosen channel code to a callback. Callers configure it through the chained
 * setters (listener, the four have* flags and setData) before the first show(), because onCreate
 * reads them once when the window is built. onCreate hides the rows of disabled channels and picks
 * a default selection. show() makes the window full-width and immersive. onClick keeps one row's
 * radio button checked and fires the callback when the pay button is tapped.
 */
package com.cyrevel.handticket.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevel.handticket.R;

import java.text.DecimalFormat;

/**
 * The dialog itself is the click listener for all six registered views, and onClick tells them
 * apart by view id.
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private Button btnPay;
    private RadioButton rbAliPay;
    private RadioButton rbBalancePay;
    private RadioButton rbWxPay;
    private RadioButton rbOLPay;
    private RelativeLayout rlAliPay;
    private RelativeLayout rlBalancePay;
    private RelativeLayout rlWxPay;
    private RelativeLayout rlOLPay;
    private TextView tvBalancePay;
    private TextView tvBalancePayContext;
    private ImageView ivBalanceIcon;
    private TextView tvCancel;
    private TextView tvPayMoney;
    private TextView tvBalance;
    private Context context;
    /**
     * Boxed flags: passing null through a setter makes the unboxing in onCreate or show() throw
     * NullPointerException.
     */
    private Boolean haveBalance = true;
    private Boolean haveAliPay = true;
    private Boolean haveWXPay = true;
    private Boolean haveOLPay = true;//“聚合支付”渠道可用，默认可用之
    private OnPayClickListener listener;
    /**
     * Currently selected channel code; it starts as WX_PAY, is overwritten by the defaulting in
     * onCreate and by each row click, and is sent to the listener when the pay button is tapped.
     */
    private int payType_btn = WX_PAY;
    /**
     * Amount to display; stays 0 until setData is called.
     */
    private double payMoney = 0;
    /**
     * Chooses the OL row's title in onCreate; it must be non-null by then because equals is called
     * on it.
     */
    private String payType;
    private TextView olpayTitelText;

    /**
     * Codes passed to OnPayClickListener.onPayClick; they are also the values held in payType_btn.
     */
    public static final int WX_PAY = 0;
    public static final int ALI_PAY = 1;
    public static final int OL_PAY = 2;
    public static final int BALANCE_PAY = 3;

    /**
     * Applies the ActionSheetDialogStyle theme to the dialog window.
     */
    public PayDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    /**
     * Returns this so the setters can be chained; set it before the pay button is tapped, because
     * onClick calls the listener without a null check.
     */
    public PayDialog setListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each have* setter only stores its flag; rows are hidden only in onCreate, so a later call
     * changes only the all-disabled check in show().
     */
    public PayDialog haveBalance(Boolean haveBalance) {
        this.haveBalance = haveBalance;
        return this;
    }

    public PayDialog haveAliPay(Boolean haveAliPay) {
        this.haveAliPay = haveAliPay;
        return this;
    }

    public PayDialog haveWXPay(Boolean haveWXPay) {
        this.haveWXPay = haveWXPay;
        return this;
    }

    public PayDialog haveOLPay(Boolean haveOLPay) {
        this.haveOLPay = haveOLPay;
        return this;
    }

    /**
     * payType must be "ccb", "icbc" or "normal" to get one of the titles; any other non-null value
     * leaves the layout's own text.
     */
    public PayDialog setData(double payMoney, String payType) {
        this.payMoney = payMoney;
        this.payType = payType;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_dialog_layout);
        tvCancel = findViewById(R.id.tv_cancel);
        tvPayMoney = findViewById(R.id.tv_pay_money);
        rbWxPay = findViewById(R.id.rb_wx_pay);
        rbAliPay = findViewById(R.id.rb_ali_pay);
        rbOLPay = findViewById(R.id.rb_ol_pay);
        ivBalanceIcon = findViewById(R.id.iv_balance_icon);
        tvBalancePayContext = findViewById(R.id.tv_balance_pay_context);
        rbBalancePay = findViewById(R.id.rb_balance_pay);
        rlBalancePay = findViewById(R.id.rl_balance_pay);
        btnPay = findViewById(R.id.btn_pay);
        rlWxPay = findViewById(R.id.rl_wx_pay);
        rlAliPay = findViewById(R.id.rl_ali_pay);
        rlOLPay = findViewById(R.id.rl_ol_pay);
        olpayTitelText = findViewById(R.id.olpay_titel_text);

        if (payType.equals("ccb")) {
            olpayTitelText.setText("支持支付宝、微信、银联、建行龙支付支付");
        } else if (payType.equals("icbc")) {
            olpayTitelText.setText("支持支付宝、微信、银联、工行支付支付");
        } else if (payType.equals("normal")) {
            olpayTitelText.setText("支持支付宝、微信支付");
        }
        // Clicks are registered on the row layouts; the radio buttons are only checked and
        // unchecked from code in this class.
        rlWxPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlOLPay.setOnClickListener(this);
        rlBalancePay.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Formats with at least one integer digit and exactly two decimals, e.g. 12.5 becomes
        // "12.50" and 0 becomes "0.00".
        DecimalFormat fnum = new DecimalFormat("0.00");
        String s = fnum.format(payMoney);
        tvPayMoney.setText(s);

        // The four blocks run in order, each overriding the selection of the earlier ones, and
        // they test row visibility, so each sees the rows earlier blocks hid. Example: WX off and
        // Ali off gives ALI_PAY here, then OL_PAY in the next block because the WX row is already
        // gone.
        if (!haveWXPay) {
            payType_btn = ALI_PAY;
            rlWxPay.setVisibility(View.GONE);
            rbWxPay.setChecked(false);
            rbAliPay.setChecked(true);
            rbOLPay.setChecked(false);
            rbBalancePay.setChecked(false);
        }

        // A visible WX row becomes the default; otherwise OL is picked without checking haveOLPay,
        // which the next block settles.
        if (!haveAliPay) {
            rlAliPay.setVisibility(View.GONE);
            if (rlWxPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(true);
                rbAliPay.setChecked(false);
                rbOLPay.setChecked(false);
                payType_btn = WX_PAY;
            } else {
                payType_btn = OL_PAY;
                rbWxPay.setChecked(false);
                rbAliPay.setChecked(false);
                rbOLPay.setChecked(true);
            }
            rbBalancePay.setChecked(false);
        }
        // Falls back in the order WX, Ali, balance; the balance row is picked last without
        // checking haveBalance.
        if (!haveOLPay) {
            rlOLPay.setVisibility(View.GONE);
            if (rlWxPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(true);
                rbAliPay.setChecked(false);
                rbOLPay.setChecked(false);
                rbBalancePay.setChecked(false);
                payType_btn = WX_PAY;
            } else if (rlAliPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(false);
                rbAliPay.setChecked(true);
                rbOLPay.setChecked(false);
                rbBalancePay.setChecked(false);
                payType_btn = ALI_PAY;
            } else {
                rbWxPay.setChecked(false);
                rbAliPay.setChecked(false);
                rbOLPay.setChecked(false);
                rbBalancePay.setChecked(true);
                payType_btn = BALANCE_PAY;
            }
        }
        // Only three visibility combinations reset the selection; in any other, such as WX
        // visible, Ali hidden and OL visible, the earlier choice stays (WX_PAY in that case).
        if (!haveBalance) {

            rlBalancePay.setVisibility(View.GONE);
            if (rlWxPay.getVisibility() == View.VISIBLE && rlAliPay.getVisibility() == View.VISIBLE && rlOLPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(true);
                rbAliPay.setChecked(false);
                rbOLPay.setChecked(false);
                rbBalancePay.setChecked(false);
                payType_btn = WX_PAY;
            } else if (rlAliPay.getVisibility() == View.VISIBLE && rlWxPay.getVisibility() == View.GONE && rlOLPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(false);
                rbAliPay.setChecked(true);
                rbBalancePay.setChecked(false);
                rbOLPay.setChecked(false);
                payType_btn = ALI_PAY;
            } else if (rlAliPay.getVisibility() == View.GONE && rlWxPay.getVisibility() == View.GONE && rlOLPay.getVisibility() == View.VISIBLE) {
                rbWxPay.setChecked(false);
                rbAliPay.setChecked(false);
                rbBalancePay.setChecked(false);
                rbOLPay.setChecked(true);
                payType_btn = OL_PAY;
            }
        }
    }

    /**
     * 全屏沉浸式，隐藏状态栏和导航栏
     * 仅API19以上才有Immersive Mode
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The LAYOUT_* flags lay the content out as if the bars were hidden, so it does not
            // shift when they toggle; IMMERSIVE_STICKY lets a swipe show the bars briefly before
            // they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        //设置不能获取焦点 隐藏状态栏和导航栏的关键代码，必须写在show()的前面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The first super.show() triggers onCreate, so every setter must have been called before
        // this point.
        super.show();
        //设置全屏沉浸式
        fullScreenImmersive(getWindow().getDecorView());
        //设置窗口可获取焦点
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        /**
         * 设置宽度全屏，要设置在show的后面
         */
        if (getWindow() != null) {
            // Full-width, content-height window anchored to the bottom edge; a tap outside the
            // window cancels it.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
        }
        // With all four channels disabled, the dialog is dismissed right after being shown and the
        // listener is never called.
        if (!haveWXPay && !haveAliPay && !haveOLPay &&!haveBalance) {
            dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        Log.e("支付方式", "传入" + payType_btn);
        // The id checks are independent ifs; a view matches at most one of them.
        if (v.getId() == R.id.rl_wx_pay) {
            rbWxPay.setChecked(true);
            rbAliPay.setChecked(false);
            rbOLPay.setChecked(false);
            rbBalancePay.setChecked(false);
            payType_btn = WX_PAY;
        }
        if (v.getId() == R.id.rl_ali_pay) {
            rbWxPay.setChecked(false);
            rbAliPay.setChecked(true);
            rbBalancePay.setChecked(false);
            rbOLPay.setChecked(false);
            payType_btn = ALI_PAY;
        }
        if (v.getId() == R.id.rl_ol_pay) {
            rbWxPay.setChecked(false);
            rbAliPay.setChecked(false);
            rbOLPay.setChecked(true);
            rbBalancePay.setChecked(false);
            Log.e("支付方式", "聚合支付");
            payType_btn = OL_PAY;
        }
        if (v.getId() == R.id.rl_balance_pay) {
            rbWxPay.setChecked(false);
            rbAliPay.setChecked(false);
            rbOLPay.setChecked(false);
            rbBalancePay.setChecked(true);
            payType_btn = BALANCE_PAY;
        }
        // The selection is reported before dismiss(), so the listener runs while the dialog is
        // still showing.
        if (v.getId() == R.id.btn_pay) {
            listener.onPayClick(payType_btn);
            dismiss();
        }
        // Cancel closes the dialog without notifying the listener.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
    /**
     * Receives one of WX_PAY, ALI_PAY, OL_PAY or BALANCE_PAY when the pay button is tapped.
     */
    public interface OnPayClickListener {
        void onPayClick(int type);
    }
}
