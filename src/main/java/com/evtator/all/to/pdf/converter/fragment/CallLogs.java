/*
 * Lists the phone's call log, newest first, as checkable rows and writes the ticked calls into a
 * PDF. getAllCallLogs fills six parallel static lists with display-ready values and a CheckBoxData
 * list for the adapter. Those values are a name with an "Unknown" fallback, a formatted date, a
 * direction word and an hh:mm:ss duration. Taps toggle a row's selection. The done menu item
 * copies the chosen rows' display values into a private SharedPreferences file under indexed keys
 * plus a count, and the PDF writer reads them back from there.
 */
package com.evtator.all.to.pdf.converter.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evtator.all.to.pdf.converter.R;
import com.evtator.all.to.pdf.converter.adapter.CallLogsAdapter;
import com.evtator.all.to.pdf.converter.helper.ShowMessage;
import com.evtator.all.to.pdf.converter.object.CheckBoxData;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CallLogs extends Fragment {
	private View rootView;
	ListView callList;

	/**
	 * Static and parallel: index i in every list, and in cb_list, is the same call row, and all
	 * are shared by every instance of the fragment.
	 */
	public static List<String> call_num = new ArrayList<String>();
	public static List<String> call_name = new ArrayList<String>();
	public static List<String> call_date = new ArrayList<String>();
	public static List<String> call_type = new ArrayList<String>();
	public static List<String> call_new = new ArrayList<String>();
	public static List<String> call_duration = new ArrayList<String>();

	static SparseBooleanArray mCheckStates;
	/**
	 * Holds raw values (epoch date, duration in seconds, possibly null name) while the lists above
	 * hold display strings; only those lists feed the PDF.
	 */
	public static ArrayList<CheckBoxData> cb_list = new ArrayList<CheckBoxData>();
	CallLogsAdapter mAdapter;

	/**
	 * Name of the preferences file that carries the selection from the menu handler to the PDF
	 * writer.
	 */
	String CALLLOGS = "calllogs";
	SharedPreferences sPref;
	/**
	 * Fixed output path, so each export replaces the previous PDF.
	 */
	String file = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/calllogs.pdf";
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";

	public CallLogs() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.calllogs, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		sPref = getActivity().getSharedPreferences(CALLLOGS,
				Context.MODE_PRIVATE);

		callList = (ListView) rootView.findViewById(R.id.calllogslist);
		// Must run before the adapter is created, since the adapter is given cb_list.
		getAllCallLogs(getActivity().getContentResolver());

		mAdapter = new CallLogsAdapter(getActivity(),
				R.layout.calllogs_data, cb_list);
		callList.setAdapter(mAdapter);
		
		
		callList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Selection state lives in the CheckBoxData item; the row view is only refreshed
				// to match.
				CheckBoxData cbox=(CheckBoxData)parent.getItemAtPosition(position);
				cbox.toggleSelect();
				updateView(position, cbox);
			}
		});
		
		
		super.onActivityCreated(savedInstanceState);
	}

	public void getAllCallLogs(ContentResolver cr) {
		// to query content provider
		String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
		Uri callUri = Uri.parse("content://call_log/calls");
		call_num.clear();
		call_name.clear();
		call_date.clear();
		call_type.clear();
		call_new.clear();
		call_duration.clear();
		cb_list.clear();
		// A null projection returns every column, so each field below is found by column name
		// rather than by a fixed index.
		Cursor cur = cr.query(callUri, null, null, null, strOrder);

		// A fresh cursor sits before its first row, so moveToNext both advances and ends the loop;
		// an empty log adds nothing.
		while (cur.moveToNext()) {
			String callNumber = cur.getString(cur
					.getColumnIndex(CallLog.Calls.NUMBER));
			String callName = cur.getString(cur
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			String callDate = cur.getString(cur
					.getColumnIndex(CallLog.Calls.DATE));
			String callType = cur.getString(cur
					.getColumnIndex(CallLog.Calls.TYPE));
			String isCallNew = cur.getString(cur
					.getColumnIndex(CallLog.Calls.NEW));

			String duration = cur.getString(cur
					.getColumnIndex(CallLog.Calls.DURATION));
			String dir = null;
			// TYPE comes back as text and is parsed to match the CallLog type constants; any other
			// type leaves dir null, and null is stored as is.
			int dircode = Integer.parseInt(callType);

			switch (dircode) {

			case CallLog.Calls.OUTGOING_TYPE:
				dir = "OUTGOING";
				break;

			case CallLog.Calls.INCOMING_TYPE:
				dir = "INCOMING";
				break;
			case CallLog.Calls.MISSED_TYPE:
				dir = "MISSED";
				break;

			default:
				break;
			}

			call_num.add(callNumber);
			// A number with no cached contact name is listed as Unknown.
			if (callName == null) {
				call_name.add("Unknown");
			} else {
				call_name.add(callName);
			}
			// DATE is epoch milliseconds, turned into text by getDate.
			call_date.add(getDate(Long.valueOf(callDate)));
			call_type.add(dir);
			call_new.add(isCallNew);
			// DURATION is in seconds and is formatted by disHoursMinutesSeconds.
			call_duration.add(disHoursMinutesSeconds(Integer
					.valueOf(duration)));

			CheckBoxData data = new CheckBoxData(callNumber, callName,
					callDate, dir, isCallNew, duration, false);
			cb_list.add(data);
		}
		cur.close();

	}

	private String getDate(long time) {
		// An English-locale Calendar in the device's default time zone, set to the call's epoch
		// milliseconds.
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTimeInMillis(time);
		String date = DateFormat.format("dd-MM-yyyy", cal).toString();
		// hh is the 12-hour clock and no AM/PM marker is added, so a call at 21:15 prints its time
		// as 09:15:00.
		String timee = DateFormat.format("hh:mm:ss", cal).toString();
		return date + " " + timee;
	}

	public String disHoursMinutesSeconds(int NoOfSeconds) {

		int hours, minutes, seconds, remainder;

		// Example: 3725 seconds gives 1 hour and a remainder of 125, which is 2 minutes and 5
		// seconds, returned as 01:02:05.
		hours = NoOfSeconds / 3600;

		remainder = NoOfSeconds % 3600;
		minutes = remainder / 60;

		seconds = remainder % 60;

		// Each part below 10 gets a leading zero; hours of 100 or more simply print all their
		// digits.
		return ((hours < 10 ? "0" : "") + hours + ":"
				+ (minutes < 10 ? "0" : "") + minutes + ":"
				+ (seconds < 10 ? "0" : "") + seconds);
	}

	
	
	// Update Checkbox status based on what is selected
	private void updateView(int index,CheckBoxData row) {
		// getChildAt counts only on-screen rows, so the position is shifted by the first visible
		// one; a row scrolled off screen gives null and is skipped.
		View v = callList.getChildAt(index
				- callList.getFirstVisiblePosition());
		if (v == null)
			return;
		
		CheckBox statusSelected=(CheckBox)v.findViewById(R.id.checkBox1);
		statusSelected.setChecked(row.isSelected());

	}

	private void generatePdfPage() {

		File mypdfDirectory = new File(root);
		if (!mypdfDirectory.exists()) {
			// mkdir creates only the last folder; if it fails, opening the stream below throws and
			// the FileNotFoundException branch reports it.
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(),"Create Dir Successfully");
		}

		Document calllogs_doc = new Document();
		try {
			PdfWriter.getInstance(calllogs_doc, new FileOutputStream(file));
			calllogs_doc.open();
			addCallLogsData(calllogs_doc);
			ShowMessage.show(getActivity(),"PDF create Successfully");

		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			// Closes the document whether writing succeeded or threw.
			calllogs_doc.close();
		}

	}

	private void addCallLogsData(Document calllogs_doc)
			throws DocumentException {
		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);

		// Count stored by the menu handler; with 0, only the heading is written.
		int value = sPref.getInt("value", 0);

		Paragraph title=new Paragraph();
		title.add("CALLLOGS HISTORY");
		title.setAlignment(Element.ALIGN_CENTER);
		calllogs_doc.add(title);
		
		Log.d("TAG for total data", "Data " + value);

		for (int i = 0; i < value; i++) {

			// Keys run from 0 to value-1 without gaps because the menu handler numbers only
			// selected rows; a missing key yields an empty string.
			String caller_name = sPref.getString("name" + i, "");
			String caller_number = sPref.getString("number" + i, "");
			String call_type = sPref.getString("calltype" + i, "");
			String call_duration = sPref.getString("duration" + i, "");
			String call_date = sPref.getString("date" + i, "");
			String call_newcall = sPref.getString("newcall" + i, "");

			Paragraph data = new Paragraph();
			data.setFont(smallBold);
			data.setAlignment(Element.ALIGN_LEFT);

			data.add("\nName : " );			
			data.add(" " + caller_name + "\n");

			data.add("Number : " );			
			data.add(" " + caller_number + "\n");

			data.add("Call Type : ");
			data.add(" " + call_type + "\n");

			data.add("Duration : ");
			data.add(" " + call_duration + "\n");

			data.add("Date : ");
			data.add(" " + call_date + "\n");

			data.add("New Call : ");
			data.add(" " + call_newcall + "\n");

			calllogs_doc.add(data);
			LineSeparator line = new LineSeparator(2, 100,BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1);

			// A blank line comes first, so each separator sits below a gap after its entry.
			calllogs_doc.add(new Chunk("\n"));
			calllogs_doc.add(line);
			
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_done:
			SharedPreferences.Editor editor = sPref.edit();
			// Drops every key from the previous export before the new selection is written.
			editor.clear();
			int count = 0;
			// Position i here is read as position i in the six static lists, so the adapter's rows
			// must keep the same order as those lists.
			ArrayList<CheckBoxData> rows = mAdapter.checkboxList;

			// -------same as browser history--------
			for (int i = 0; i < rows.size(); i++) {
				CheckBoxData row = rows.get(i);

				if (row.isSelected()) {
					// count, not i, numbers the keys: with rows 1 and 4 selected, row 1 is stored
					// as name0 and the rest, row 4 as name1 and the rest, and value becomes 2.
					editor.putString("name" + count, call_name.get(i));
					editor.putString("number" + count, call_num.get(i));
					editor.putString("calltype" + count, call_type.get(i));
					editor.putString("duration" + count, call_duration.get(i));
					editor.putString("date" + count, call_date.get(i));
					editor.putString("newcall" + count, call_new.get(i));
					count++;
					editor.commit();
				}
			}

			// This count tells addCallLogsData how many indexed entries to read.
			editor.putInt("value", count);
			editor.commit();
			if (count > 0) {
				// Runs after the commit above, so the writer reads the new selection.
				generatePdfPage();
			} else {
				ShowMessage.show(getActivity(),"Please select Call Log");
			}

			break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Together with onResume, this adds the done menu only while this fragment is resumed.
		setHasOptionsMenu(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}
}
