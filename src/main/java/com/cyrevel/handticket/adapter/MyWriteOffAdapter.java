/*
 * Fills each row of a write-off record list from a ticGardenLogResponses item. It caches the row's
 * views in ViewHolder, then sets the formatted time, gate, order number, ticket code and visitor
 * contact, plus labels derived from the channel and entry type codes. Missing mobile numbers or
 * visitor names get placeholder text. Views are recycled, so each text field is set again on every
 * call.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.baen.ticGardenLogResponses;
import com.cyrevel.handticket.utils.DateUtils;

import java.util.List;

//核销记录的ListView Adapter
public class MyWriteOffAdapter extends ArrayAdapter {
    private final int layoutId;
    private int objSize=0;
    public MyWriteOffAdapter(Context context, int layoutId, List<ticGardenLogResponses> list) {
        super(context,layoutId,list);
        objSize=list.size();
        this.layoutId=layoutId;
    }
    class ViewHolder{//内部类
        LinearLayout writeOffItem;
        TextView garTime;
        TextView garGateName;
        TextView ordOrderSn;
        TextView garEnterParkType;
        TextView garScenicSpotName;
        TextView garParkCode;
        TextView garBuyChannel;
        TextView garMobile;
        TextView garTourist;
        TextView writeNumber;
        LinearLayout garTouristView;
        LinearLayout garMobileView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the constructor's list holding only ticGardenLogResponses.
        ticGardenLogResponses item=(ticGardenLogResponses)getItem(position);
        ViewHolder vh;
        if (convertView==null){
            vh =new ViewHolder();
            convertView= LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
            vh.writeOffItem=convertView.findViewById(R.id.write_off_item);
            vh.garTime=convertView.findViewById(R.id.garTime);
            vh.garGateName=convertView.findViewById(R.id.garGateName);
            vh.ordOrderSn=convertView.findViewById(R.id.ordOrderSn);
            vh.garEnterParkType=convertView.findViewById(R.id.garEnterParkType);
            vh.garScenicSpotName=convertView.findViewById(R.id.garScenicSpotName);
            vh.garParkCode=convertView.findViewById(R.id.garParkCode);
            vh.garBuyChannel=convertView.findViewById(R.id.garBuyChannel);
            vh.garMobile=convertView.findViewById(R.id.garMobile);
            vh.garTourist=convertView.findViewById(R.id.garTourist);
            vh.writeNumber=convertView.findViewById(R.id.writeNumber);
            vh.garTouristView=convertView.findViewById(R.id.garTouristView);
            vh.garMobileView=convertView.findViewById(R.id.garMobileView);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }

        // The raw timestamp from getGarTime is turned into readable text by DateUtils.stampToDate.
        vh.garTime.setText(DateUtils.stampToDate(item.getGarTime()));
        vh.garGateName.setText(item.getGarGateName());
        vh.ordOrderSn.setText(item.getGarOrderSn());
        vh.garParkCode.setText(item.getGarParkCode());
        // A null or empty value counts as missing and shows the no-mobile placeholder; the visitor
        // name below follows the same rule.
        if (item.getGarMobile()==null||item.getGarMobile().equals("")){
            vh.garMobile.setText("无游客手机号");
        }else {
            vh.garMobile.setText(item.getGarMobile());
        }
        if (item.getGarTourist()==null||item.getGarTourist().equals("")) {
            vh.garTourist.setText("无游客姓名");
        }else {
            vh.garTourist.setText(item.getGarTourist());
        }
        // The count shown is the zero-based position, so the first row reads "0次" and the third
        // "2次".
        vh.writeNumber.setText(position+"次");
        String gardentext="";
        // Channel 1 is the scenic area and 2 is distribution. Every other value, including 0 or an
        // unknown code, falls through to the administrator label.
        if (item.getGarBuyChannel()==1){
            gardentext="景区";
        }else if (item.getGarBuyChannel()==2){
            gardentext="分销";
        }else {
            gardentext="管理员";
        }
        vh.garBuyChannel.setText(gardentext);
        String parktypetext="";
        int parkType=item.getGarEnterParkType();
        // Entry type 1 is a ticket, 2 a membership card and 3 an administrator. Any other value
        // leaves parktypetext empty, which still overwrites a recycled row's old label.
        switch (parkType){
            case 1:
                parktypetext="门票";
                break;
            case 2:
                parktypetext="会员卡";
                break;
            case 3:
                parktypetext="管理员";
                break;
        }

        vh.garEnterParkType.setText(parktypetext);
        vh.garScenicSpotName.setText(item.getGarScenicSpotName());
        return convertView;

    }

}
