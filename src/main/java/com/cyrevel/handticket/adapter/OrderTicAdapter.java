/*
 * Fills one list row per ticketPrintVOList entry with the ticket's name, price, scenic spot,
 * quantity and travel date. getView inflates the row layout given to the constructor only when no
 * recycled row is offered, keeps its five TextViews in a ViewHolder stored as the row's tag, and
 * then rewrites every field for the current item so a reused row shows nothing stale.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.baen.ticketPrintVOList;
import com.cyrevel.handticket.utils.CalcUtils;

import java.util.List;

public class OrderTicAdapter extends ArrayAdapter {
    /**
     * Layout id passed to the constructor; it must contain all five view ids that getView looks
     * up.
     */
    private final int Resource;

    public OrderTicAdapter(Context context, int resource, List<ticketPrintVOList>objects) {
        super(context, resource,objects);
        Resource = resource;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ticketPrintVOList ticketPrintVO=(ticketPrintVOList) getItem(position);
        View view;
        ViewHolder viewHolder;

        if(convertView==null){
            viewHolder=new ViewHolder();
            // Inflating with attachToRoot false applies the parent's layout params while leaving
            // the ListView to add the row itself.
            view= LayoutInflater.from(getContext()).inflate(Resource,parent,false);

            viewHolder.priTicketName=(TextView)view.findViewById(R.id.pri_ticket_name);
            viewHolder.priTicketPrice=(TextView)view.findViewById(R.id.pri_ticket_price);
            viewHolder.priTravelView=(TextView)view.findViewById(R.id.pri_travel_view);
            viewHolder.odrTicketNum=(TextView)view.findViewById(R.id.odr_ticket_num);
            viewHolder.priStartDate=(TextView)view.findViewById(R.id.pri_start_date);
            view.setTag(viewHolder);

        }else{
            view=convertView;
            // Every newly inflated row gets its holder as a tag, so a recycled row always has one
            // here.
            viewHolder=(ViewHolder)view.getTag();
        }

        viewHolder.priTicketName.setText(ticketPrintVO.getPriTicketName());
        // The raw price and 100 are passed to CalcUtils.txfloat, and the result is shown after a
        // yuan sign.
        viewHolder.priTicketPrice.setText("￥"+CalcUtils.txfloat(ticketPrintVO.getPriTicketPrice(),100));
        viewHolder.priTravelView.setText("景点："+ticketPrintVO.getPriTravelView());
        viewHolder.odrTicketNum.setText("X"+ticketPrintVO.getPriSubNumber());
        viewHolder.priStartDate.setText("出游时间："+ticketPrintVO.getPriEffectiveTime());




        return view;
    }

    class ViewHolder{

        TextView priTicketName;//门票名字
        TextView priTicketPrice;//门票价格
        TextView priTravelView;//景点
        TextView odrTicketNum;//门票的购买数量
        TextView priStartDate;//游玩时间


    }

}
