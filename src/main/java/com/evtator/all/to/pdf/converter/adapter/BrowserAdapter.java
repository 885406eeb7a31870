/*
 * Binds each browser-history row: the title and URL text come from BrowserHistory's static
 * url_title and b_url lists, and the tick comes from a CheckBoxData in the adapter's own
 * checkboxList. The constructor fills checkboxList once and loads the shared font, which the inner
 * ViewHolder applies to each newly inflated row. getView reuses that holder whenever a row is
 * recycled. All three lists are read at the same position, so each needs an entry for every row
 * the adapter shows.
 */
package com.evtator.all.to.pdf.converter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtator.all.to.pdf.converter.R;
import com.evtator.all.to.pdf.converter.fragment.BrowserHistory;
import com.evtator.all.to.pdf.converter.object.CheckBoxData;

import java.util.ArrayList;

public class BrowserAdapter extends ArrayAdapter<CheckBoxData>{
    Context context; 
    LayoutInflater mInflater;
    Typeface typeface;
    /**
     * Filled once from rows in the constructor; getView reads selection state from this list
     * rather than from the adapter's own items.
     */
    public ArrayList<CheckBoxData> checkboxList = new ArrayList<CheckBoxData>(); 
 
     public BrowserAdapter(Context pContext, int textViewResourceId, 
               ArrayList<CheckBoxData> rows) { 
          super(pContext, textViewResourceId, rows); 
           //copy all the elements from the array list to a new array list 
          checkboxList.addAll(rows);
          
          this.context = pContext;  
          typeface=Typeface.createFromAsset(context.getAssets(), "expressway rg.ttf");
     } 
 
     @SuppressLint("InflateParams")
	@Override 
     public View getView(int position, View convertView, ViewGroup parent) { 

          ViewHolder holder = null;
          if (convertView == null) { 
                                 
               final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
               convertView = inflater.inflate(R.layout.browser_row, null); 
               
               holder = new ViewHolder(convertView);
    	       // Making the box non-clickable means a tap cannot flip it directly; its state is
    	       // set from cb_data on every bind, which also clears any tick left over from a
    	       // recycled row.
    	       holder.cb.setChecked(false);
    	       holder.cb.setClickable(false);
               convertView.setTag(holder);
               
              
          } else { 
               // Recycled rows were inflated by the branch above, so their tag holds a ViewHolder.
               holder = (ViewHolder) convertView.getTag(); 
 
          } 

          CheckBoxData cb_data = checkboxList.get(position); 

          holder.tv.setText(BrowserHistory.url_title.get(position));
          holder.tv1.setText(BrowserHistory.b_url.get(position));
          
          holder.cb.setChecked(cb_data.isSelected()); 

          return convertView; 
     } 
	
    /**
     * This is an inner class rather than a static one, so it can read the adapter's typeface,
     * which the constructor has already loaded.
     */
    public class ViewHolder{
    	TextView tv,tv1;
    	CheckBox cb;
    	
    	ViewHolder(View v){
    		tv=(TextView)v.findViewById(R.id.tv_title);
    		tv1=(TextView)v.findViewById(R.id.tv_url);
    		tv.setTypeface(typeface);
    		tv1.setTypeface(typeface);
    		cb=(CheckBox)v.findViewById(R.id.bh_checkbox);
    	}
    }
}
