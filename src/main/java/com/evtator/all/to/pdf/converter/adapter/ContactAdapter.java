/*
 * Binds each contact row from ContactsFragment's static contact_name and contact_num lists, and
 * shows a checkbox whose state comes from the CheckBoxData at the same position in checkboxList.
 * The holder here is a plain field bag. getView looks up the views, sets the asset font and stores
 * the holder as the row's tag only when it inflates single_row, then reuses the holder for
 * recycled rows. Both static lists need an entry at every position the adapter shows.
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
import com.evtator.all.to.pdf.converter.fragment.ContactsFragment;
import com.evtator.all.to.pdf.converter.object.CheckBoxData;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ContactAdapter extends ArrayAdapter<CheckBoxData> { 
 
     Context context;    
     Typeface typeface;
     public ArrayList<CheckBoxData> checkboxList = new ArrayList<CheckBoxData>(); 
 
     public ContactAdapter(Context pContext, int textViewResourceId, 
               ArrayList<CheckBoxData> rows) { 
          super(pContext, textViewResourceId, rows); 
           
          // This is copied once. checkboxList does not follow later changes to rows, and
          // getView indexes it by position.
          checkboxList.addAll(rows);
          
          this.context = pContext;   
          // Loaded once per adapter and applied only when a new row is inflated, since recycled
          // rows keep the font they were given.
          typeface=Typeface.createFromAsset(context.getAssets(), "expressway rg.ttf");
     } 
 

	@Override 
     public View getView(int position, View convertView, ViewGroup parent) { 

          ViewHolder viewHolder = null; 
          if (convertView == null) { 
 
               LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
               convertView = vi.inflate(R.layout.single_row, null); 
 
               viewHolder = new ViewHolder(); 
               viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_name); 
               viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv_number); 
               viewHolder.tv1.setTypeface(typeface);
               viewHolder.tv2.setTypeface(typeface);
               viewHolder.cb = (CheckBox) convertView.findViewById(R.id.checkbox); 
               // The box ignores direct taps; its tick is driven only by the selection state set
               // at the end of each bind.
               viewHolder.cb.setChecked(false);
               viewHolder.cb.setClickable(false);
               convertView.setTag(viewHolder); 

 
          } else { 
               viewHolder = (ViewHolder) convertView.getTag(); 
          } 

          // One position indexes checkboxList and both static lists. For example, position 0 shows
          // contact_name.get(0), contact_num.get(0) and the tick of checkboxList.get(0).
          CheckBoxData cb_data = checkboxList.get(position); 

          viewHolder.tv1.setText(ContactsFragment.contact_name.get(position)); 
          viewHolder.tv2.setText(ContactsFragment.contact_num.get(position));
      
          viewHolder.cb.setChecked(cb_data.isSelected()); 

          return convertView; 
     } 

 
     /**
      * Has no constructor; getView fills the fields right after inflating a row.
      */
     public class ViewHolder { 
          TextView tv,tv1,tv2; 
        

          public CheckBox cb;


     } 
}
