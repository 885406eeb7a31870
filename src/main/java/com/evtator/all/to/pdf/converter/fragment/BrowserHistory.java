/*
 * Lists the device's browser bookmark rows as checkable items and writes the ticked ones into a
 * PDF. When the activity is created, the bookmarks provider is read into three parallel static
 * lists, and the checkbox list is handed to the adapter; taps toggle a row's selection. Choosing
 * the done menu item copies the selected titles and URLs into a private SharedPreferences file
 * under indexed keys plus a count. The PDF writer then reads them back from that file rather than
 * from the lists. The options menu is shown only between onResume and onPause.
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
import android.support.v7.app.ActionBar;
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
import com.evtator.all.to.pdf.converter.adapter.BrowserAdapter;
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
import java.util.List;

public class BrowserHistory extends Fragment {

	private View rootView;
	ListView browserlist;
	BrowserAdapter mAdapter;
	public final Uri BOOKMARKS_URI = Uri
			.parse("content://browser/bookmarks");
	/**
	 * Order matters: the two index constants below are positions in this array, so reordering it
	 * means updating TITLE (5) and URL (1) to match.
	 */
	public final String[] HISTORY_PROJECTION = new String[] { "_id", // 0:
																		// _id
			"url", // 1: url
			"visits", // 2: visits
			"date", // 3: date
			"bookmark", // 4: bookmark
			"title", // 5: title
			"favicon", // 6: favicon
			"thumbnail", // 7: thumbnail
			"touch_icon", // 8: touch_icon
			"user_entered", // 9: user_entered
	};
	public final int HISTORY_PROJECTION_TITLE_INDEX = 5;
	public final int HISTORY_PROJECTION_URL_INDEX = 1;

	/**
	 * Static, so these lists are shared by every instance of this fragment and outlive it; entry i
	 * of url_title, b_url and cb_list all describe the same bookmark row.
	 */
	public static List<String> url_title = new ArrayList<String>();
	public static List<String> b_url = new ArrayList<String>();

	public static ArrayList<CheckBoxData> cb_list = new ArrayList<CheckBoxData>();

	/**
	 * Name of the preferences file that carries the selection from the menu handler to the PDF
	 * writer.
	 */
	String BROWSERHISTORY="browserhistory";
	SharedPreferences sPref;
	/**
	 * Fixed output path, so each export replaces the previous PDF.
	 */
	String file = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/borwser_history.pdf";
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";
	ActionBar mActionBar;
	
	public BrowserHistory() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.browserhistory, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must be set before any menu action, since onOptionsItemSelected and
		// addBrowserHistoryData both read and write sPref.
		sPref=getActivity().getSharedPreferences(BROWSERHISTORY, Context.MODE_PRIVATE);
		
		// Fills cb_list before the adapter below is built on it.
		getHistoryHits(getActivity().getContentResolver());
		
		browserlist = (ListView) rootView.findViewById(R.id.browserlist);
		mAdapter = new BrowserAdapter(getActivity(),R.layout.browser_row, cb_list);
		browserlist.setAdapter(mAdapter);
		
		
		
		browserlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Selection state lives in the CheckBoxData item; the row view is only refreshed
				// to match it.
				CheckBoxData cbox=(CheckBoxData)parent.getItemAtPosition(position);
				cbox.toggleSelect();
				updateView(position, cbox);
			}
		});
		
		super.onActivityCreated(savedInstanceState);
	}
	// Update Checkbox status based on what is selected
		private void updateView(int index,CheckBoxData row) {
			// getChildAt counts only on-screen rows, so the list position is shifted by the first
			// visible one: position 12 with first visible 10 gives child 2. A row scrolled off
			// screen gives null and is left alone.
			View v = browserlist.getChildAt(index
					- browserlist.getFirstVisiblePosition());
			if (v == null)
				return;
			
			CheckBox statusSelected=(CheckBox)v.findViewById(R.id.bh_checkbox);
			statusSelected.setChecked(row.isSelected());

		}
	
	/**
	 * Empties the three static lists, then appends one entry per cursor row. An empty cursor, or none
	 * when the phone has no bookmarks provider or the query is refused, leaves them empty.
	 */
	public void getHistoryHits(ContentResolver cr) {
		url_title.clear();
		b_url.clear();
		cb_list.clear();
		// Selection, arguments and sort order are all null, so every row comes back in the
		// provider's own order.
		Cursor cur = cr.query(BOOKMARKS_URI, HISTORY_PROJECTION, null, null,	null);
		if (cur == null)
			return;
		cur.moveToFirst();

		// moveToFirst returns false on an empty cursor, so the loop runs only when a first row
		// exists.
		if (cur.moveToFirst() && cur.getCount() > 0) {
			while (cur.isAfterLast() == false) {
				String b_title = cur.getString(HISTORY_PROJECTION_TITLE_INDEX);

				String b_bookmark = cur.getString(HISTORY_PROJECTION_URL_INDEX);
				url_title.add(b_title);
				b_url.add(b_bookmark);
				
				
				// Every row starts unselected.
				CheckBoxData data = new CheckBoxData(b_title,b_bookmark, false);
		        cb_list.add(data);
				
				cur.moveToNext();
			}
		}
		cur.close();

	}


	private void generatePdfPage() {

		File mypdfDirectory = new File(root);
		if (!mypdfDirectory.exists()) {
			// mkdir creates only the last folder, so the storage root must already exist; if the
			// folder can't be made, opening the stream below throws and the FileNotFoundException
			// branch reports it.
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(),"Create Dir Successfully");
		}

		Document b_history_doc = new Document();
		try {
			PdfWriter.getInstance(b_history_doc, new FileOutputStream(file));
			b_history_doc.open();
			addBrowserHistoryData(b_history_doc);
			ShowMessage.show(getActivity(),"PDF created Successfully");

		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the document is closed in either case.
			b_history_doc.close();
		}

	}

	private void addBrowserHistoryData(Document b_history_doc)
			throws DocumentException {
		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
		// Count stored by the menu handler; with 0, only the heading is written.
		int value=sPref.getInt("value", 0);
		
		Paragraph title=new Paragraph();
		title.add("BROWSER HISTORY");
		title.setAlignment(Element.ALIGN_CENTER);
		b_history_doc.add(title);
		
		for (int i=0; i<value;i++){
			// Keys title0 to title(value-1) are contiguous because the menu handler numbers only
			// selected rows; a missing key yields an empty string.
			String b_title=sPref.getString("title"+i, "");
			String b_url=sPref.getString("url"+i, "");
		
			Paragraph browser_history = new Paragraph();
			browser_history.setFont(smallBold);
			browser_history.setAlignment(Element.ALIGN_LEFT);
		
			
			browser_history.add("Title : ");			
			browser_history.add(" "+b_title+"\n \n");
			browser_history.add("Url : ");
			browser_history.add(" " + b_url + "\n \n");

			b_history_doc.add(browser_history);
			// Line width 2, spanning 100 percent of the page width, centred, drawn 1 unit below
			// the baseline.
			LineSeparator line = new LineSeparator(2, 100,BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1);

			b_history_doc.add(line);
			b_history_doc.add(new Chunk("\n"));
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
			
			int count=0;			
		
	        // Position i here is used as position i in url_title and b_url, so the adapter's rows
	        // must stay in the same order as those lists.
	        ArrayList<CheckBoxData> rows=mAdapter.checkboxList;
	        
	        //-------Prepare String-----
			   for(int i=0;i<rows.size();i++){
					CheckBoxData row=rows.get(i);
					
					if(row.isSelected()){
						
						// count, not i, numbers the keys: with rows 0 and 2 selected, row 0 goes
						// to title0/url0, row 2 to title1/url1, and value becomes 2.
						editor.putString("title"+count, url_title.get(i));
						editor.putString("url"+count, b_url.get(i));						
						count++;
						editor.commit();						
					}
				}
			   
			   
		
			
			// This count tells addBrowserHistoryData how many indexed pairs to read.
			editor.putInt("value", count);
	 		editor.commit();
	 		
	 		
	 		//generate pdf page
	 		if(count>0){
	 			// Runs after the commit above, so the writer reads the new selection.
	 			generatePdfPage();
	 		}else{
	 			ShowMessage.show(getActivity(),"Please select History");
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
