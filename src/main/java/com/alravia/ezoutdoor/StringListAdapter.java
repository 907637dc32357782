/*
 * Adapts a list of strings to list rows, each inflated from list_item_text with its text in
 * list_item_label. Both constructors keep an empty list when given null or nothing, so getCount
 * returns zero.
 */
package com.alravia.ezoutdoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
  protected Context context;
  protected LayoutInflater inflater;
  protected List<String> items = new ArrayList<>();
  
  public StringListAdapter(Context context, List<String> list){
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    if ((list != null) && (list.size() > 0)) {
      // A non-empty list is stored as the same reference, so changes to it show once
      // notifyDataSetChanged is called.
      this.items = list;
    }
  }

  public StringListAdapter(Context context, String... strings){
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    if ((strings != null) && (strings.length > 0)){
      // Arrays.asList gives a fixed-size list backed by the array.
      this.items =  Arrays.asList(strings);
    }
  }
  
  public int getCount(){
    return this.items.size();
  }
  
  public Object getItem(int position){
    return this.items.get(position);
  }
  
  public long getItemId(int position)
  {
    // The row id is simply the position.
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  { 
    // Recycled rows are reused as they are, and only the label text is reset for the position.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_text, null);
    }
    ((TextView) convertView.findViewById(R.id.list_item_label)).setText(items.get(position));
    return convertView;
  }
}
