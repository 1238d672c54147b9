/*
 * Shows print templates as a single-choice list and passes the chosen template's parsed print
 * fields to PrintTemplateActivity. The isClicks flags, one per item, hold the selection. The
 * constructor seeds them from the mode id saved in the Userinfo preferences, and a tap on a name
 * clears them all and marks its own row. notifyDataSetChanged then makes getView redraw the rows.
 * Each time the selected row is bound, its modStyles JSON is parsed and its data passed on, so the
 * activity is updated on a redraw as well as on a tap.
 */
package com.cyrevel.handticket.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.handticket.PrintTemplateActivity;
import com.cyrevel.handticket.R;
import com.cyrevel.handticket.baen.PrintTemplateResponse;
import com.cyrevel.handticket.baen.printmod.Data;
import com.cyrevel.handticket.baen.printmod.PrintArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintTemplateAdapter extends ArrayAdapter {
    private final int listviewID;
    /**
     * Holds one selection flag per item, indexed like the adapter's items; its size is fixed in
     * the constructor, so getView expects position to stay below the item count given there.
     */
    private List<Boolean> isClicks;

    public PrintTemplateAdapter(Context context, int resource, List<PrintTemplateResponse> objects) {
        super(context, resource, objects);

        this.listviewID = resource;

        // the template saved as selected starts out highlighted
        this.isClicks = new ArrayList<>();
        SharedPreferences sp = getContext().getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
        for (int i = 0; i < objects.size(); i++) {
            // An id of 0 is used when none is stored. If several templates share the saved id,
            // they all start highlighted until the first tap leaves exactly one.
            if (objects.get(i).getModId() == sp.getLong("selectModeId", 0)) {
                this.isClicks.add(true);
            } else {
                this.isClicks.add(false);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrintTemplateResponse printTemplateResponse = (PrintTemplateResponse) getItem(position);
        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(listviewID, parent, false);

            viewHolder.modModuleName = (TextView) view.findViewById(R.id.mod_module_name);
            viewHolder.modModuleItem = (LinearLayout) view.findViewById(R.id.mod_module_item);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.modModuleName.setText(printTemplateResponse.getModModuleName());


        // The listener is set anew on every bind and captures the final position, so a tap selects
        // the row the view was last bound to.
        viewHolder.modModuleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < isClicks.size(); i++) {
                    if (isClicks.get(i)){
                        isClicks.set(i, false);
                    }
                }
                isClicks.set(position,true);
                notifyDataSetChanged();
            }
        });
        if (isClicks.get(position)) {

            try {
                // modStyles must be a JSON object whose printArea string Gson turns into a
                // PrintArea. Only JSONException is caught; it is logged, and the row is still
                // highlighted below.
                JSONObject jsonObject = new JSONObject(printTemplateResponse.getModStyles());

                Gson gson = new Gson();
                PrintArea printArea = gson.fromJson(jsonObject.getString("printArea"),
                        new TypeToken<PrintArea>() {
                        }.getType());

                // Fields are gathered in the order top, qr, main, end, and printList receives them
                // in that order.
                List<com.cyrevel.handticket.baen.printmod.Data> printData = new ArrayList<>();
                printData.addAll(printArea.getTop().getData());
                printData.addAll(printArea.getQr().getData());
                printData.addAll(printArea.getMain().getData());
                printData.addAll(printArea.getEnd().getData());
                // entries without a type are treated as text
                for (int i = 0; i < printData.size(); i++) {
                    if (printData.get(i).getType() == null) {
                        printData.get(i).setType("text");
                    }
                }

                // Goes through the static activity instance, so that instance must be set before a
                // selected row is drawn.
                PrintTemplateActivity.instance.printList(printData,printTemplateResponse.getModId());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            viewHolder.modModuleItem.setBackgroundResource(R.drawable.bg_pass_solid_blue);
            viewHolder.modModuleName.setTextColor(view.getResources().getColor(R.color.white));
        } else {

            viewHolder.modModuleItem.setBackgroundResource(R.drawable.bg_pass_hollow_blue);
            viewHolder.modModuleName.setTextColor(view.getResources().getColor(R.color.black));
        }

        return view;
    }

    ;

    class ViewHolder {
        TextView modModuleName;//模板名字
        LinearLayout modModuleItem;//模板条目


    }
}
