/*
 * Shows one call-log entry per row. The name, number, type, duration, date and new-call text are
 * read from six static lists on CallLogs at the row's position, and the checkbox state comes from
 * the adapter's checkboxList. New rows are inflated from calllogs_data and wrapped in a
 * ViewHolder, which looks up the six text views and the checkbox once and sets the shared font on
 * them. Recycled rows get that holder back from the view tag. The six lists and checkboxList must
 * each hold an entry at every position shown, or get throws IndexOutOfBoundsException.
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
import com.evtator.all.to.pdf.converter.fragment.CallLogs;
import com.evtator.all.to.pdf.converter.object.CheckBoxData;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CallLogsAdapter extends ArrayAdapter<CheckBoxData>{
    Context context; 

    Typeface typeface;
    /**
     * Holds the same CheckBoxData objects as rows, but adding or removing items in rows later does
     * not change this list.
     */
    public ArrayList<CheckBoxData> checkboxList = new ArrayList<CheckBoxData>(); 
 
     public CallLogsAdapter(Context pContext, int textViewResourceId, 
               ArrayList<CheckBoxData> rows) { 
          super(pContext, textViewResourceId, rows); 
           //copy all the elements from the array list to a new array list 
          checkboxList.addAll(rows);
          
          this.context = pContext;   
          // This must be loaded before any getView call, because ViewHolder's constructor reads
          // this field for every new row.
          typeface=Typeface.createFromAsset(context.getAssets(), "expressway rg.ttf");
     } 
 
   
	@Override 
     public View getView(int position, View convertView, ViewGroup parent) { 

          ViewHolder holder = null;
          
          if (convertView == null) { 
 
               final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
               convertView = inflater.inflate(R.layout.calllogs_data, null); 
    	       
               holder = new ViewHolder(convertView);
    	       // Non-clickable, so the box never flips on a direct tap; its tick is set from data
    	       // at the end of every bind.
    	       holder.cb.setChecked(false);
    	       holder.cb.setClickable(false);
               convertView.setTag(holder); 
          } else { 
 
               holder = (ViewHolder) convertView.getTag(); 
          } 

          CheckBoxData cb_data = checkboxList.get(position); 

          // Entries at the same position across the CallLogs lists and checkboxList describe one
          // call. For example, position 2 shows call_name.get(2) with the tick of
          // checkboxList.get(2).
          holder.tv.setText(CallLogs.call_name.get(position));
          holder.tv1.setText(CallLogs.call_num.get(position));
          holder.tv2.setText(CallLogs.call_type.get(position));
          holder.tv3.setText(CallLogs.call_duration.get(position));	
          holder.tv4.setText(CallLogs.call_date.get(position));
          holder.tv5.setText(CallLogs.call_new.get(position));
      
          holder.cb.setChecked(cb_data.isSelected()); 

          return convertView; 

     } 

	public class ViewHolder{
		TextView tv,tv1,tv2,tv3,tv4,tv5;
		CheckBox cb;
		
		ViewHolder(View vi){
			tv=(TextView)vi.findViewById(R.id.name);
			tv1=(TextView)vi.findViewById(R.id.number);
			tv2=(TextView)vi.findViewById(R.id.calltype);
			tv3=(TextView)vi.findViewById(R.id.callduration);
			tv4=(TextView)vi.findViewById(R.id.calldate);
			tv5=(TextView)vi.findViewById(R.id.newcall);
			
			tv.setTypeface(typeface);
			tv1.setTypeface(typeface);
			tv2.setTypeface(typeface);
			tv3.setTypeface(typeface);
			tv4.setTypeface(typeface);
			tv5.setTypeface(typeface);
		
			cb=(CheckBox)vi.findViewById(R.id.checkBox1);
			
		}
	
	}	
}
