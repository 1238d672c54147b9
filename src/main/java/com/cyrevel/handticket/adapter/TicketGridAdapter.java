/*
 * Shows PrintBean entries as square grid cells, each numbered from 1 and marked selected or not
 * according to TicketActivity.instance.indexList. Clicking a cell flips its icon and label and
 * calls toggleIndex on that activity with the cell's position, so the activity's list stays the
 * source of selection. Cell size comes from the screen width, read once in the constructor. The
 * activity's static instance must be set before any cell binds or is clicked.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.TicketActivity;
import com.cyrevel.handticket.utils.PrintBean;

import java.util.List;

public class TicketGridAdapter extends BaseAdapter {
    private List<PrintBean> printBeanList;
    /**
     * Width in pixels, captured once at construction; the cell size does not follow later display
     * changes.
     */
    int screenWidth = 0;
    private LayoutInflater layoutInflater;

    public TicketGridAdapter(Context context, List<PrintBean> datas) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        this.printBeanList = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return printBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return printBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root gets no grid layout params. The next
            // line sets a square size of width/3.5: on a 1080 px screen that is 308.57, rounded to
            // 309 px.
            convertView = layoutInflater.inflate(R.layout.ticket_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams((int) Math.round(screenWidth / 3.5), (int) Math.round(screenWidth / 3.5)));
            holder = new ViewHolder();
            holder.ticketNo = (TextView) convertView.findViewById(R.id.tictet_no);
            holder.selection = (TextView) convertView.findViewById(R.id.selection);
            holder.ticketGrid = (LinearLayout) convertView.findViewById(R.id.tictet_grid);
            holder.icoGrid = (ImageView) convertView.findViewById(R.id.ico_grid);
            // The tag stores the holder, so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrintBean printBean = printBeanList.get(position);
        // For a null bean these updates are skipped, and a recycled cell keeps the number and
        // selection text it last showed.
        if (printBean != null) {
            // Shows the 1-based position, so position 0 shows "1". The selection text and icon are
            // set on every bind from whether the activity holds this position as chosen.
            holder.ticketNo.setText(position + 1 + "");
            boolean chosen = TicketActivity.instance.indexList.contains(position);
            holder.selection.setText(chosen ? "1" : "0");
            holder.icoGrid.setImageDrawable(convertView.getResources().getDrawable(chosen ? R.drawable.ico_ticket : R.drawable.ico_not_ticket));
        }
        // A new listener is set on every bind and replaces the one left from the view's earlier
        // position.
        holder.ticketGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection text is the toggle state: "0" means unselected. Both branches pass
                // the same position to toggleIndex; only the icon and the stored text differ.
                if (holder.selection.getText().equals("0")) {
                    holder.icoGrid.setImageDrawable(v.getResources().getDrawable(R.drawable.ico_ticket));
                    TicketActivity.instance.toggleIndex(position);
                    holder.selection.setText("1");
                } else {
                    holder.icoGrid.setImageDrawable(v.getResources().getDrawable(R.drawable.ico_not_ticket));
                    TicketActivity.instance.toggleIndex(position);
                    holder.selection.setText("0");
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's child views; the selection TextView doubles as the stored toggle state.
     */
    class ViewHolder {
        TextView ticketNo;
        TextView selection;
        LinearLayout ticketGrid;
        ImageView icoGrid;
    }
}
