/*
 * A list adapter whose rows each show a scenic spot name above a GateGridView of that spot's
 * gates. getView reuses row views through ViewHolder and, on every call, builds a new GateAdapter
 * from the GateListBean's gate list and attaches it to the row's grid.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.utils.GateBean;
import com.cyrevel.handticket.utils.GateListBean;

import java.util.List;

public class GateListAdapter extends ArrayAdapter {

    private final int layoutId;
    /**
     * Holds only the adapter made by the latest getView call; each row's grid keeps its own
     * reference.
     */
    private GateAdapter gateAdapter;

    /**
     * layoutId is the row layout resource to inflate, not an image.
     */
    public GateListAdapter(Context context, int layoutId, List<GateListBean> gateListBeans) {
        super(context,layoutId,gateListBeans);
        this.layoutId=layoutId;
    }
    class ViewHolder{//内部类
        TextView scenicSpotName;
        GateGridView  gateGridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GateListBean gateListBean=(GateListBean)getItem(position);
        ViewHolder vh;
        if (convertView==null){
            vh =new ViewHolder();
            // Passing the parent with false applies the list's layout params without adding the
            // row to the list yet.
            convertView= LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
            vh.gateGridView=convertView.findViewById(R.id.gate_Grid_view);
            vh.scenicSpotName=convertView.findViewById(R.id.scenic_spot_name);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
        vh.scenicSpotName.setText(gateListBean.getScenicSpotName());

        List<GateBean> gateBeanlist=gateListBean.getList();
        // Building a new adapter on every bind means a recycled row's grid always shows the
        // current group's gates.
        gateAdapter = new GateAdapter(getContext(), gateBeanlist);

        vh.gateGridView.setAdapter(gateAdapter);

        return convertView;
    }


}
