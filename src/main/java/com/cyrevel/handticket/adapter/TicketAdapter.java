/*
 * Binds a list of TicketBean rows to a RecyclerView: each row shows name, description, price and
 * stock, plus add and reduce buttons that change a per-row count kept in the tickNum text. Before
 * raising the count, the add listener checks the purchase limit, a cap of 20, stock, on-sale state
 * and the daily cutoff time. After any change, both listeners post a Message to the constructor's
 * handler carrying the bean's toString() and the new count. The isClicks list holds one flag per
 * row and decides which rows may show the add button. When ticValidType is not 1, picking a count
 * on one row disables all others until that row's count returns to zero.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.utils.ImageViewUtils;
import com.cyrevel.handticket.utils.TicketBean;
import com.cyrevel.handticket.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {
    /**
     * Held by reference, and its size must stay as it was at construction: isClicks gets one flag
     * per row only in the constructor, and onBindViewHolder reads isClicks.get(position).
     */
    private List<TicketBean> mDataset;

    /**
     * Receives one Message for each count change from the add and reduce listeners; the adapter
     * only sends to it.
     */
    private Handler adaphandler;
    private Context context;
    /**
     * Compared only against 1; any other value makes rows mutually exclusive through isClicks.
     */
    private int ticValidType;
    /**
     * Parallel to mDataset: true lets a row show its add button when the ticket is otherwise
     * buyable, false hides it.
     */
    private List<Boolean> isClicks;

    /**
     * Its views are assigned by onCreateViewHolder rather than this constructor, so a holder built
     * any other way has null views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewUtils numReduce, numAdd;
        TextView ticName;
        TextView tTicDesc;
        TextView ticketStock;
        TextView ticRetailPrice;
        TextView tickNum;
        ImageView ticImage;

        public ViewHolder(View v) {
            super(v);
        }
    }


    public TicketAdapter(Context context, List<TicketBean> myDataset, Handler mHandler, int ticValidType) {
        this.context = context;
        this.adaphandler = mHandler;
        this.mDataset = myDataset;
        this.ticValidType = ticValidType;
        isClicks = new ArrayList<Boolean>();
        // Every row starts enabled, so before any selection only stock, sale state and cutoff time
        // decide the add button.
        for (int i = 0; i < myDataset.size(); i++) {
            isClicks.add(true);
        }
    }


    @Override
    public TicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ticket_item, parent, false);
        ViewHolder mViewHolder = new ViewHolder(v);
        mViewHolder.ticName = (TextView) v.findViewById(R.id.ticName);
        mViewHolder.ticRetailPrice = (TextView) v.findViewById(R.id.ticRetailPrice);
        mViewHolder.tTicDesc = (TextView) v.findViewById(R.id.tTicDesc);
        mViewHolder.ticketStock = (TextView) v.findViewById(R.id.ticketStock);
        mViewHolder.ticImage = (ImageView) v.findViewById(R.id.tic_image);
        mViewHolder.numReduce = (ImageViewUtils) v.findViewById(R.id.numReduce);
        mViewHolder.tickNum = (TextView) v.findViewById(R.id.tickNum);
        mViewHolder.numAdd = (ImageViewUtils) v.findViewById(R.id.numAdd);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final TicketAdapter.ViewHolder holder, final int position) {
        // The listeners below capture this bind's holder, bean and position, and each bind
        // replaces them. Because getItemViewType returns the position, a holder is only ever
        // reused for the same position.
        final TicketBean ticketBean = mDataset.get(position);
        holder.numAdd.setImageResource(R.drawable.ico_tic_add);
        holder.numReduce.setImageResource(R.drawable.ico_tic_reduce);
        holder.ticName.setText(ticketBean.getTicName());
        holder.tTicDesc.setText("简介：" + ticketBean.getTicDesc());
        holder.ticRetailPrice.setText("￥" + ticketBean.getTicRetailPrice());
        holder.ticketStock.setText("库存：" + ticketBean.getTicketStock());
        holder.numAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the TextView, so parseInt throws
                // NumberFormatException unless tickNum holds an integer string.
                int i = Integer.parseInt(holder.tickNum.getText().toString())+1;
                // The first failing check shows a warning toast and returns, leaving the count
                // unchanged. Example: limit 5, stock 3, shown count 3 gives i = 4, which passes
                // the limit (4 ≤ 5) and the cap of 20 but fails stock (4 > 3).
                if (i > ticketBean.getTicNumLimit()) {
                    ToastUtil.showToast(context, "当前门票限购" + ticketBean.getTicNumLimit() + "张", 1500, "warning");
                    return;
                }
                if (i > 20) {
                    ToastUtil.showToast(context, "单笔数量不可大于20", 1500, "warning");
                    return;
                }
                if (i > ticketBean.getTicketStock()) {
                    ToastUtil.showToast(context, "购买数量不可大于库存", 1500, "warning");
                    return;
                }

                // Sale state and cutoff are checked again at click time because the cutoff can
                // pass while the row stays on screen after binding.
                if (ticketBean.getTicIsOnSale() == false){
                    ToastUtil.showToast(context,"当前门票已下架",1500,"warning");
                    return;
                }
                if (TimeComparison(ticketBean.getTicLastTime()) == false){
                    ToastUtil.showToast(context,"今日该门票已停售",1500,"warning");
                    return;
                }
                holder.tickNum.setText(String.valueOf(i));
                // The count and reduce button become visible here; they are hidden again when the
                // count drops back to zero.
                holder.tickNum.setVisibility(View.VISIBLE);
                holder.numReduce.setVisibility(View.VISIBLE);
                Message message = new Message();
                Bundle bundle = new Bundle();
                // Only the bean's string form travels in the bundle, so the handler works from
                // that text, not from the object.
                bundle.putString("TicketBean", ticketBean.toString());
                bundle.putInt("ticNum",i);
                message.setData(bundle);
                adaphandler.sendMessage(message);
                // Exclusive mode: clear every flag, re-enable only this row, then rebind all rows
                // so the others hide their add button and show the not-ticket image.
                if (ticValidType!=1){
                    for (int i1 = 0; i1 < isClicks.size(); i1++){
                        isClicks.set(i1,false);
                    }
                    isClicks.set(position,true);
                    notifyDataSetChanged();
                }

            }
        });
        holder.numReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(holder.tickNum.getText().toString()) - 1;
                holder.tickNum.setText(String.valueOf(i));
                // At zero, the count and reduce button are hidden, and in exclusive mode every row
                // is enabled again. The message below is still sent with 0, so the handler learns
                // the row was cleared.
                if (i == 0) {
                    holder.tickNum.setVisibility(View.GONE);
                    holder.numReduce.setVisibility(View.GONE);
                    if (ticValidType!=1){
                        for (int i1 = 0; i1 < isClicks.size(); i1++){
                            isClicks.set(i1,true);
                        }
                        notifyDataSetChanged();
                    }
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("TicketBean", ticketBean.toString());
                bundle.putInt("ticNum", i);
                message.setData(bundle);
                adaphandler.sendMessage(message);
            }
        });

        // A row that is out of stock, off sale or past its cutoff always shows the not-ticket
        // image with no add button, whatever its isClicks flag. Otherwise the flag decides.
        if (ticketBean.getTicketStock() <= 0 || ticketBean.getTicIsOnSale() == false || TimeComparison(ticketBean.getTicLastTime()) == false){
            holder.ticImage.setImageResource(R.drawable.ico_not_ticket);
            holder.numAdd.setVisibility(View.GONE);
        }else {
            if (isClicks.get(position)) {
                holder.numAdd.setVisibility(View.VISIBLE);
                holder.ticImage.setImageResource(R.drawable.ico_ticket);
            } else {
                holder.ticImage.setImageResource(R.drawable.ico_not_ticket);
                holder.numAdd.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Both the cutoff and the current time are parsed with pattern HH:mm, so both land on the same
     * date and only hour and minute count. It returns true only when the cutoff is strictly later.
     * Example: a cutoff of 17:30 gives true at 17:29 and false at 17:30. An unparseable cutoff
     * prints the stack trace and returns false, which treats the ticket as closed for the day.
     */
    private Boolean TimeComparison(String ticLastTime){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date date1 = null;
        try {
            date1 = df.parse(ticLastTime);
            Date date2 = df.parse(df.format(new Date()));
            if((date1.getTime()-date2.getTime()) > 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
