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
 * Rows with an icon and a label taken from MenuBean. ImageId is the row layout resource.
 */
public class MenuAdapter extends ArrayAdapter {

    private final int ImageId;

    public MenuAdapter(Context context, int ImageId, List<MenuBean> fruitList) {
        super(context,ImageId,fruitList);
        this.ImageId=ImageId;
    }
    class ViewHolder{//内部类
        ImageView fruitImage;
        TextView fruitName;
        LinearLayout  fruitLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuBean fruit=(MenuBean)getItem(position);
        ViewHolder vh;
        if (convertView==null){
            vh =new ViewHolder();
            // Passing parent with attachToRoot false keeps the row root's layout params without
            // adding it to the list.
            convertView= LayoutInflater.from(getContext()).inflate(ImageId,parent,false);
            vh.fruitImage=convertView.findViewById(R.id.headimage);
            vh.fruitName=convertView.findViewById(R.id.headtext);
            vh .fruitLayout= convertView.findViewById(R.id.ll_view);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
        // getImageID must be a drawable resource id.
        vh.fruitImage.setImageResource(fruit.getImageID());
        vh.fruitName.setText(fruit.getText());
        return convertView;

    }


}
