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

/**
 * Grid adapter over PrintBean entries. Each cell is sized from the screen width read once in the
 * constructor, so a later rotation does not resize the cells.
 */
public class TicketGridAdapter extends BaseAdapter {
    private List<PrintBean> gateBeanlist;
    int screenWidth = 0;
    private LayoutInflater layoutInflater;

    public TicketGridAdapter(Context context, List<PrintBean> datas) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        this.gateBeanlist = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return gateBeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return gateBeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int Index, View Converview, ViewGroup parent) {
        ViewHolder holder = null;
        if (Converview == null) {
            Converview = layoutInflater.inflate(R.layout.ticket_grid_item, null);
            // Cells are square, screenWidth / 3.5 on each side. For example, 1080 px / 3.5 =
            // 308.57, which rounds to 309 px, so about three and a half cells fit across.
            Converview.setLayoutParams(new AbsListView.LayoutParams((int) Math.round(screenWidth / 3.5), (int) Math.round(screenWidth / 3.5)));
            holder = new ViewHolder();
            holder.tictetNo = (TextView) Converview.findViewById(R.id.tictet_no);
            holder.selection = (TextView) Converview.findViewById(R.id.selection);
            holder.tictetGrid = (LinearLayout) Converview.findViewById(R.id.tictet_grid);
            holder.icoGrid = (ImageView) Converview.findViewById(R.id.ico_grid);
            Converview.setTag(holder);
        } else {
            holder = (ViewHolder) Converview.getTag();
        }
        PrintBean gateBean = gateBeanlist.get(Index);
        if (gateBean != null) {
            // Shows the 1-based position, so position 0 shows "1". The selection text and icon are
            // set on every bind from whether the activity holds this position as chosen.
            holder.tictetNo.setText(Index + 1 + "");
            boolean chosen = TicketActivity.instance.indexList.contains(Index);
            holder.selection.setText((chosen ? 1 : 0) + "");
            holder.icoGrid.setImageDrawable(Converview.getResources().getDrawable(chosen ? R.drawable.ico_ticket : R.drawable.ico_not_ticket));
        }
        // Effectively final copy so the click listener can capture the holder. The listener also
        // captures Index.
        ViewHolder finalHolder = holder;
        holder.tictetGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection text is the toggle state: "0" means unselected. Both branches pass
                // the same position to AddyNo; only the icon and the stored text differ.
                if (finalHolder.selection.getText().equals("0")) {
                    finalHolder.icoGrid.setImageDrawable(v.getResources().getDrawable(R.drawable.ico_ticket));
                    TicketActivity.instance.AddyNo(Index);
                    finalHolder.selection.setText(1 + "");
                } else {
                    finalHolder.icoGrid.setImageDrawable(v.getResources().getDrawable(R.drawable.ico_not_ticket));
                    TicketActivity.instance.AddyNo(Index);
                    finalHolder.selection.setText(0 + "");
                }
            }
        });
        return Converview;
    }

    /**
     * Caches the cell's views. It is stored as the view's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView tictetNo;
        TextView selection;
        LinearLayout tictetGrid;
        ImageView icoGrid;
    }
}
