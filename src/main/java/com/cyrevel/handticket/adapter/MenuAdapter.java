/*
 * Builds menu rows. getView inflates layoutId once for each view it cannot recycle and caches the
 * icon, label and container in ViewHolder. On every call it fills the icon and label from the
 * MenuBean at that position, so reused rows never keep an old entry.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.handticket.R;
import com.cyrevel.handticket.utils.MenuBean;

import java.util.List;

/**
 * Rows with an icon and a label taken from MenuBean. layoutId is the row layout resource.
 */
public class MenuAdapter extends ArrayAdapter {

    private final int layoutId;

    public MenuAdapter(Context context, int layoutId, List<MenuBean> menuList) {
        super(context,layoutId,menuList);
        this.layoutId=layoutId;
    }
    class ViewHolder{//内部类
        ImageView menuImage;
        TextView menuName;
        LinearLayout  menuLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter stores items untyped, so this cast relies on the constructor's list holding
        // only MenuBean.
        MenuBean menu=(MenuBean)getItem(position);
        ViewHolder vh;
        if (convertView==null){
            vh =new ViewHolder();
            // Passing the parent with false applies its layout params without adding the row to
            // it.
            convertView= LayoutInflater.from(getContext()).inflate(layoutId,parent,false);
            vh.menuImage=convertView.findViewById(R.id.headimage);
            vh.menuName=convertView.findViewById(R.id.headtext);
            vh .menuLayout= convertView.findViewById(R.id.ll_view);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
        // getImageID is passed straight through as a drawable resource id.
        vh.menuImage.setImageResource(menu.getImageID());
        vh.menuName.setText(menu.getText());
        return convertView;

    }


}
