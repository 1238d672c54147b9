/*
 * Draws each gate in a list as a square grid cell coloured by direction and opens that gate when
 * the cell is released. getView sizes new cells from the screen width, which the constructor
 * measures once. It then binds the name and colour and sets a touch listener that darkens the cell
 * on press; on release the listener calls gateOpen on GateManagActivity.instance with the gate's
 * serial and id. Direction 0 uses the wechat colours and any other value the cashPay colours.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.handticket.GateManagActivity;
import com.cyrevel.handticket.R;
import com.cyrevel.handticket.utils.GateBean;

import java.util.List;

public class GateAdapter extends BaseAdapter {

    private List<GateBean> gateBeanlist;
    /**
     * Read only in the constructor, so it keeps the width measured at that moment.
     */
    int screenWidth=0; //手机屏幕宽度
    private LayoutInflater layoutInflater;

    public GateAdapter(Context context, List<GateBean> gateBeanlist){
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;//获取手机屏幕的宽度

        this.gateBeanlist=gateBeanlist;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return gateBeanlist.size();
    }
    class ViewHolder{//内部类
        TextView  gateName;

        LinearLayout  gateBox;
    }
    @Override
    public Object getItem(int position) {
        return gateBeanlist.get(position);//数据源的数据获取
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView==null){
            // Inflated without a parent, so the layout root's own size params are not applied; the
            // explicit AbsListView params below set the size instead.
            convertView =layoutInflater.inflate(R.layout.gate_grid_item, null);
            //格子边长为屏幕宽度的1/3.5
            int width=(int)Math.round(screenWidth/3.5);
            int height=(int)Math.round(screenWidth/3.5);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            vh =new ViewHolder();
            vh.gateName=convertView.findViewById(R.id.gate_name);
            vh.gateBox=convertView.findViewById(R.id.gate_box);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
        final GateBean gateBean=gateBeanlist.get(position);
        // A null entry leaves the recycled cell's previous name and colour in place.
        if (gateBean!=null){
            vh.gateName.setText(gateBean.getGateName());
            if (gateBean.getGateDirection()==0){
                vh.gateBox.setBackgroundResource(R.color.wechatUp);
            }else {
                vh.gateBox.setBackgroundResource(R.color.cashPayUp);
            }
        }

        // The listener is replaced on every bind, so a recycled cell always acts on the bean at
        // its current position.
        vh.gateBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on down keeps the rest of the gesture coming to this view. Up
                // restores the colour and opens the gate; cancel only restores the colour.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
                    if (gateBean.getGateDirection()==0){
                        v.setBackgroundColor(v.getResources().getColor(R.color.wechatDown));
                    }else {
                            v.setBackgroundColor(v.getResources().getColor(R.color.cashPayDown));
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    if (gateBean.getGateDirection()==0){
                        v.setBackgroundColor(v.getResources().getColor(R.color.wechatUp));
                    }else {
                        v.setBackgroundColor(v.getResources().getColor(R.color.cashPayUp));
                    }
                    Log.d("",gateBean.getGateId());
                    // The gate opens only on release, after the colour is restored; returning
                    // false here ends handling of this gesture.
                    GateManagActivity.instance.gateOpen(gateBean.getGateSerial(),gateBean.getGateId());
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {//取消：恢复颜色，不开闸
                    if (gateBean.getGateDirection()==0){
                        v.setBackgroundColor(v.getResources().getColor(R.color.wechatUp));
                    }else {
                        v.setBackgroundColor(v.getResources().getColor(R.color.cashPayUp));
                    }
                    return false;
                }else{//其他动作（如移动）保持按下状态
                    // Move events keep the pressed colour even if the finger slides off the cell;
                    // only up or cancel restore it.
                    if (gateBean.getGateDirection()==0){
                        v.setBackgroundColor(v.getResources().getColor(R.color.wechatDown));
                    }else {
                        v.setBackgroundColor(v.getResources().getColor(R.color.cashPayDown));
                    }
                    return true;
                }
            }
        });

        return convertView;
    }

}
