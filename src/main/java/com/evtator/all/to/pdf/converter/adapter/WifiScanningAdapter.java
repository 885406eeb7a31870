/*
 * Lists Wi-Fi scan results, one row per ScanResult, and keeps each row's tick in the static
 * SparseBooleanArray WifiConnection.mCheckStates, keyed by position. Building the adapter replaces
 * that array, so ticks from any earlier adapter are dropped. getView fills five formatted text
 * fields and tags each checkbox with its position, so the shared onCheckedChanged knows which
 * entry to write. Taps reach the array through onCheckedChanged; setChecked and toggle write it
 * and then redraw the list.
 */
package com.evtator.all.to.pdf.converter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtator.all.to.pdf.converter.R;
import com.evtator.all.to.pdf.converter.fragment.WifiConnection;

import java.util.List;

@SuppressLint("InflateParams")
public class WifiScanningAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	Context context;
	LayoutInflater inflater;
    
	Typeface typeface;
    private final List<ScanResult> result;
    
	public WifiScanningAdapter(Context c, List<ScanResult> results){
		this.context = c;
		typeface=Typeface.createFromAsset(context.getAssets(), "expressway rg.ttf");
		this.result = results; 
		// The size is only an initial capacity; the array starts empty, and any absent position
		// reads as unchecked.
		WifiConnection.mCheckStates=  new SparseBooleanArray(results.size()); 
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	
	}
	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		 final ScanResult scanResult = result.get(position);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.wificonnection_row, null);
		
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field goes through a string resource with a placeholder, filled with the raw scan
		// value, such as the frequency or signal level.
		holder.ssid.setText(convertView.getContext().getString(R.string.ssid_, scanResult.SSID));
		holder.bssid.setText(convertView.getContext().getString(R.string.bssid, scanResult.BSSID));
		holder.freq.setText(convertView.getContext().getString(R.string.freq, scanResult.frequency));
		holder.cap.setText(convertView.getContext().getString(R.string.cap, scanResult.capabilities));
		holder.level.setText(convertView.getContext().getString(R.string.signal, scanResult.level));
	
		// The tag must change before setChecked, because a recycled row still has the listener
		// attached. Example: a row that showed ticked position 0 is reused for position 5, which
		// is stored as false. The tag becomes 5, the box unchecks, and the listener writes false
		// to position 5, leaving position 0 ticked. In the reverse order, the listener would write
		// false to position 0.
		holder.cb.setTag(position);
		holder.cb.setChecked(WifiConnection.mCheckStates.get(position, false));
		holder.cb.setOnCheckedChangeListener(this);
		return convertView;
	}
	
	/**
	 * Positions never written read as false.
	 */
	public boolean isChecked(int position) {
        return WifiConnection.mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        WifiConnection.mCheckStates.put(position, isChecked);
        // A redraw is needed here because the array changed without any checkbox being touched.
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        setChecked(position, !isChecked(position));
    }
    
    public class ViewHolder{
    	TextView ssid,bssid,cap,freq,level;
    			CheckBox cb;
    	
    	ViewHolder(View vi){
    		ssid = (TextView) vi.findViewById(R.id.ssid);
         	bssid = (TextView) vi.findViewById(R.id.bssid);
			cap = (TextView) vi.findViewById(R.id.capabilities);
		  	freq = (TextView) vi.findViewById(R.id.frecuency);
			 level = (TextView) vi.findViewById(R.id.level);
			 cb = (CheckBox) vi.findViewById(R.id.checkBox1);
			 
			 ssid.setTypeface(typeface);
			 bssid.setTypeface(typeface);
			 cap.setTypeface(typeface);
			 freq.setTypeface(typeface);
			 level.setTypeface(typeface);
     		
    	}
    }
@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// No redraw is done here, since the tapped box already shows its new state.
	WifiConnection.mCheckStates.put((Integer) buttonView.getTag(), isChecked);
}
}
