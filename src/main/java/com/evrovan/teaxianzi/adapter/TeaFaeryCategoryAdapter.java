/*
 * Shows the category names of a FaeryClassifyList as text rows, using a plain BaseAdapter that
 * stores a view holder in each row's tag.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.FaeryClassifyList;

public class TeaFaeryCategoryAdapter extends BaseAdapter {

    private Context context;
    private FaeryClassifyList classifyList;

    public TeaFaeryCategoryAdapter(Context context, FaeryClassifyList classifyList) {
        this.context = context;
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        // getData() is read on every call, so changes to that list appear after
        // notifyDataSetChanged; if getData() returns null, this throws.
        return classifyList.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered: callers get null and 0, and must look entries up
        // by position in classifyList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated once per new row with no parent view; recycled rows skip this and reuse the
            // TextView cached in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tea_faery_category, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_tea_faery_category);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv.setText(classifyList.getData().get(position).getName());
        return convertView;
    }

    class Holder {
        private TextView tv;
    }
}
