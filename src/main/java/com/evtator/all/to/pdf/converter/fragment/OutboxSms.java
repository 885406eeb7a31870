/*
 * Lists the device's sent SMS messages as checkable rows and turns the checked ones into a PDF
 * under PDF_Directory on external storage. onActivityCreated queries the SMS provider into the
 * static cb_list and into sms_num and sms_body. onResume then wraps cb_list in an OutboxAdapter,
 * and tapping a row flips its CheckBoxData flag. On the done action, the selected rows' address
 * and body are written to the "outbox" shared preferences under indexed keys plus a count.
 * addOutboxSms then builds the PDF by reading those preferences back rather than the lists.
 */
package com.evtator.all.to.pdf.converter.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evtator.all.to.pdf.converter.R;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class OutboxSms extends Fragment {
	 private View view;
	Context context;
	Cursor cursor;
	
	SharedPreferences sPref;
	
	public SparseBooleanArray mCheckStates;
	/**
	 * This list is static, so it outlives this fragment instance. getOutboxSms empties it before
	 * it fills it again.
	 */
	public static ArrayList<CheckBoxData> cb_list = new ArrayList<CheckBoxData>();
	ListView listViewSMS;
	OutboxAdapter mAdapter;
	String OUTBOX= "outbox";
	String file = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/outbox_sms.pdf";
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";

	/**
	 * Appended in the same loop that adds to cb_list; onOptionsItemSelected and getView read them
	 * by row position.
	 */
	List<String> sms_num = new ArrayList<String>();
	List<String> sms_body = new ArrayList<String>();
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.outboxsms, container, false);
		
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Private preferences file named "outbox" that carries the selection from the menu handler
		// to addOutboxSms.
		sPref = getActivity().getSharedPreferences(OUTBOX, Context.MODE_PRIVATE);
		
		listViewSMS = (ListView) view.findViewById(R.id.outboxlist);

		// Fills cb_list before onResume builds the adapter from it, since onActivityCreated runs
		// earlier in the lifecycle.
		getOutboxSms(getActivity().getContentResolver());
		
		listViewSMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This is the same CheckBoxData object the adapter's checkboxList holds, because
				// addAll copies references, so toggling it here changes what the menu handler
				// later reads.
				CheckBoxData cbox = (CheckBoxData)parent.getItemAtPosition(position);
				cbox.toggleSelect();
				// Refreshes only the visible checkbox instead of redrawing the whole list.
				updateView(position, cbox);
				
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is built on every resume, taking a fresh copy of cb_list's references.
		mAdapter = new OutboxAdapter(getActivity(), R.layout.sms_row, cb_list);
		listViewSMS.setAdapter(mAdapter);
		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		setHasOptionsMenu(false);
	}

	private void updateView(int index,CheckBoxData row)
	{
		// getChildAt counts only on-screen rows, so the adapter position is shifted by the first
		// visible one: position 12 with row 10 at the top gives child 2.
		View v =	listViewSMS.getChildAt(
				index - listViewSMS.getFirstVisiblePosition());
	
		// An off-screen row has no child view; getView sets its checkbox from isSelected when it
		// scrolls back in.
		if(v == null)
		  return;
	
		 CheckBox statusSelected = (CheckBox) v.findViewById(R.id.checkBox1);
		 statusSelected.setChecked(row.isSelected()); 
	}
	
	/*Fetch sent messages Using Uri Content Provider */
	public void getOutboxSms(ContentResolver cr) {
		cb_list.clear();

		// No projection, selection or sort order is passed, so every column of every sent message
		// comes back in the provider's default order.
		Cursor c = cr.query(Uri.parse("content://sms/sent/"), null, null, null,null);
		
		// The cursor starts before the first row, so the loop visits each row once and does
		// nothing on an empty result.
		while (c.moveToNext()) {
			
			String recipientNumber= c.getString(c.getColumnIndex("address"));
			String smsBody = c.getString(c.getColumnIndex("body"));
			sms_num.add(recipientNumber);
			sms_body.add(smsBody);
				CheckBoxData data = new CheckBoxData(recipientNumber,smsBody,false);
				cb_list.add(data);
		}
		c.close();
	
	}
	
	/*generate Pdf File is Create */
	@SuppressLint("NewApi")
	public void generatePdfPage() throws MalformedURLException,
			IOException {

		// Same single-level folder creation as in the PDF step of the specification screen; a
		// toast appears only when mkdir succeeds.
		File mypdfDirectory = new File(root);
		if (!mypdfDirectory.exists()) {
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(), "Create Dir Successfully");
		}

		Document outbox_sms_doc = new Document();

		try {

			PdfWriter.getInstance(outbox_sms_doc, new FileOutputStream(file));

			outbox_sms_doc.open();
			addOutboxSms(outbox_sms_doc);

			ShowMessage.show(getActivity(), "PDF create Successfully");
		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			outbox_sms_doc.close();
		}

	}
	/*This method adds the outbox messages the user selected to the Pdf, read from sharedpref.
	 * Data Like Number and Message body */
	private void addOutboxSms(Document outbox_sms_doc) throws DocumentException {
		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
		// "value" holds the count stored by onOptionsItemSelected; with no stored count the loop
		// adds nothing and the PDF has only the title.
		int value = sPref.getInt("value", 0);
		
		Paragraph title = new Paragraph();
		title.add("OUTBOX MESSAGES");
		title.setAlignment(Element.ALIGN_CENTER);
		outbox_sms_doc.add(title);
		
		for (int i = 0; i < value; i++) {
			
			// Keys "name"+i hold the recipient address and "number"+i the message body, as
			// onOptionsItemSelected wrote them.
			String sms_number = sPref.getString("name" + i, "");

			String sms_body = sPref.getString("number" + i, "");
		
		Paragraph data = new Paragraph();
		
	    data.setFont(smallBold);
	    data.setAlignment(Element.ALIGN_LEFT); 
		
		data.add("Number : ");
		data.add(" " + sms_number +"\n");
		data.add("Message : ");
		data.add(" " + sms_body +"\n");

		outbox_sms_doc.add(data);
		
		// Each message is followed by a blank line, a full-width dark grey rule and another blank
		// line.
		outbox_sms_doc.add(new Chunk("\n"));
		outbox_sms_doc.add(new LineSeparator(2.0f,100,BaseColor.DARK_GRAY ,Element.ALIGN_CENTER,-1));
		outbox_sms_doc.add(new Chunk("\n"));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/*add menu Item for done option */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_done:
			
			SharedPreferences.Editor editor = sPref.edit();	
			// Clearing drops an earlier, possibly longer selection, so no stale keys beyond the
			// new count remain.
			editor.clear();
		
			
			// count packs the selected rows into keys 0..count-1: with rows 0 and 2 selected, row
			// 0 goes to name0/number0, row 2 to name1/number1, and value becomes 2.
			int count=0;
					
			
			ArrayList<CheckBoxData> rows = mAdapter.checkboxList;
			for (int i = 0; i < rows.size(); i++) {
				CheckBoxData row = rows.get(i);
			
					
				if (row.isSelected()) {
					
					editor.putString("name" + count, sms_num.get(i));
					editor.putString("number" + count, sms_body.get(i));
					
					count++;
					editor.commit();
						
						
				}

			}
			editor.putInt("value", count);
			// commit writes synchronously before generatePdfPage runs, so addOutboxSms reads this
			// selection.
			editor.commit();
			try {
				// With nothing selected, no PDF is written and a prompt is shown instead.
				if (count > 0)
					generatePdfPage();
				else
					ShowMessage.show(getActivity(), "Please select Message");
					
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/*This adapter shows the sent messages with a CheckBox and TextViews */
	class OutboxAdapter extends ArrayAdapter<CheckBoxData> {

		Context context;
		Typeface typeface;
		public ArrayList<CheckBoxData> checkboxList = new ArrayList<CheckBoxData>();

		public OutboxAdapter(Context context, int textViewResourceId,
				ArrayList<CheckBoxData> rows) {
			super(context, textViewResourceId, rows);
			// Keeps its own list holding the same CheckBoxData objects as rows;
			// onOptionsItemSelected reads the selection flags from it.
			this.checkboxList.addAll(rows);
			this.context = context;
			this.typeface = Typeface.createFromAsset(context.getAssets(),
					"expressway rg.ttf");

			
		}

		@Override
		public int getCount() {
			
			// The row count comes from sms_num rather than from the adapter's own list.
			return sms_num.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;

			// Only a newly inflated row gets a ViewHolder; recycled rows reuse the one stored in
			// their tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.sms_row, null);

				holder = new ViewHolder(convertView);

				holder.cb.setChecked(false);
				// A non-clickable checkbox leaves taps to the list's item click listener, which
				// does the toggling.
				holder.cb.setClickable(false);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			CheckBoxData cb_data = checkboxList.get(position);

			holder.tv.setText(sms_num.get(position));
			
			// The preview is the first space-separated word plus "...": "See you soon" shows
			// "See...", while an empty or all-space body shows "Null".
			StringTokenizer token = new StringTokenizer(sms_body.get(position), " ");
			
			if (token.hasMoreTokens()) {

				String first_token = token.nextToken();
				
				holder.tv1.setText(first_token + "...");
			}else
			{
				holder.tv1.setText("Null") ;
			}
			
			// Set on every call because a recycled row may still show another message's check
			// state.
			holder.cb.setChecked(cb_data.isSelected());

			return convertView;
		}

		public class ViewHolder {

			TextView tv, tv1;
			CheckBox cb;

			/**
			 * Looks up the row views once and applies the adapter's font, so recycled rows skip
			 * both steps.
			 */
			ViewHolder(View vi) {
				this.tv = (TextView) vi.findViewById(R.id.textView1);
				this.tv1 = (TextView) vi.findViewById(R.id.textView2);
				this.tv.setTypeface(typeface);
				this.tv1.setTypeface(typeface);
				this.cb = (CheckBox) vi.findViewById(R.id.checkBox1);
			}

		}

	}

}
