/*
 * Lists each phone row the contacts provider returns as a checkable item and, when the done action
 * is chosen, turns the checked entries into an A4 PDF in a folder on external storage.
 * onActivityCreated fills three static, parallel lists from a cursor and passes cb_list to the
 * adapter. A row click toggles that row's CheckBoxData and repaints only its checkbox. The done
 * action saves the selection to SharedPreferences as packed name/number keys plus a count, then
 * generatePdfPage reads those keys back through addContactData. The preferences therefore carry
 * the selection from the list into the PDF.
 */
package com.evtator.all.to.pdf.converter.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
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
import com.evtator.all.to.pdf.converter.adapter.ContactAdapter;
import com.evtator.all.to.pdf.converter.helper.ShowMessage;
import com.evtator.all.to.pdf.converter.object.CheckBoxData;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment {
	private View rootView;
	ListView contactList;
	/**
	 * Static, so these lists outlive a single fragment instance; getAllContacts empties them
	 * before it fills them again.
	 */
	public static List<String> contact_name = new ArrayList<String>();
	/**
	 * Kept index-aligned with contact_name and cb_list: entry i in all three comes from the same
	 * cursor row.
	 */
	public static List<String> contact_num = new ArrayList<String>();
	/**
	 * One CheckBoxData per cursor row, holding name, number and a selected flag that starts false;
	 * this list is what the adapter is built on.
	 */
	public static ArrayList<CheckBoxData> cb_list = new ArrayList<CheckBoxData>();
	ContactAdapter mAdapter;
	public static final int CONTACT_SETTING_REQUEST_CODE = 111;
	SharedPreferences sPref;

	/**
	 * Name of the private preferences file that carries the chosen contacts from the done action
	 * to addContactData.
	 */
	String CONTACT = "mcontact";
	/**
	 * Fixed path, so each export opens the same file again and replaces the previous contact PDF.
	 */
	String file = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/contact_number.pdf";
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.contactloader, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The last selection is stored here and read back by addContactData.
		sPref = getActivity().getSharedPreferences(CONTACT, Context.MODE_PRIVATE);
		contactList = (ListView) rootView.findViewById(R.id.contactlist);
		// Must run before the adapter is built, since the adapter is constructed on the freshly
		// filled cb_list.
		getAllContacts(getActivity().getContentResolver());
		mAdapter = new ContactAdapter(getActivity(), R.layout.single_row,
				cb_list);
		contactList.setAdapter(mAdapter);

		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is the CheckBoxData object itself, so toggling it changes the adapter's
				// data, not just the widget.
				CheckBoxData cbox = (CheckBoxData) parent
						.getItemAtPosition(position);
				cbox.toggleSelect();
				updateView(position, cbox);

			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * getChildAt counts only the rows on screen, so the absolute position is shifted by the first
	 * visible one: position 12 with row 10 first visible maps to child 2. An off-screen row has no
	 * child, so nothing is repainted.
	 */
	private void updateView(int index, CheckBoxData contact) {
		View v = contactList.getChildAt(index
				- contactList.getFirstVisiblePosition());

		if (v == null)
			return;

		CheckBox statusSelected = (CheckBox) v.findViewById(R.id.checkbox);

		statusSelected.setChecked(contact.isSelected());
	}

	public void getAllContacts(ContentResolver cr) {
		// The lists are static, so they are emptied first; otherwise reloading would append
		// duplicates and break the shared indexing.
		contact_name.clear();
		contact_num.clear();
		cb_list.clear();

		// A null projection and selection return all columns of every phone row, so a contact with
		// two numbers gives two rows.
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, null);

		while (phones.moveToNext()) {
			String name = phones.getString(phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String number = phones.getString(phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			contact_name.add(name);
			contact_num.add(number);
			CheckBoxData data = new CheckBoxData(name, number, false);
			cb_list.add(data);

		}
		phones.close();

	}

	/**
	 * Creates the folder if needed, binds a writer to the fixed file, adds the saved contacts and
	 * closes the document in finally. Stream and document errors are reported by message.
	 * IOException from addContactData still reaches the caller, but only after the close.
	 */
	public void generatePdfPage() throws MalformedURLException, IOException {

		Log.d("TAG for generatePdfPage", "Called");

		File mypdfDirectory = new File(root);

		// mkdir() create the directory
		if (!mypdfDirectory.exists()) {
			// mkdir creates only the last folder, which is enough because its parent is the
			// external storage root.
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(), "Create Dir Successfully");
		}

		// create pdf doc instance
		Document contact_doc = new Document(PageSize.A4);

		try {

			// The writer must be attached before open(), or nothing added later is written to the
			// file.
			PdfWriter.getInstance(contact_doc, new FileOutputStream(file));

			// OPEN THE DOCUMENT //
			contact_doc.open();

			addContactData(contact_doc);

			ShowMessage.show(getActivity(), "PDF create Successfully");

		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			// Runs on success and after a caught error, finishing and releasing the output either
			// way.
			contact_doc.close();
		}

	}

	/**
	 * Reads the count under "value" and, for each i below it, the pair "name"+i / "number"+i
	 * written by the done action; a missing key gives an empty string. Each entry becomes a
	 * 160x160 avatar, right-aligned 25-point bold name and number, a separator and a blank line.
	 */
	private void addContactData(Document contact_doc)
			throws MalformedURLException, IOException, DocumentException {

		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 25,
				Font.BOLD);
		Image c_image = null;

		int value = sPref.getInt("value", 0);

		Log.d("TAG for total data", "Data " + value);

		for (int i = 0; i < value; i++) {

			String c_name = sPref.getString("name" + i, "");
			String c_number = sPref.getString("number" + i, "");

			Paragraph data = new Paragraph();

			// for image
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.avatar);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] bitmap_byte = stream.toByteArray();

			// get the image from the encoded bytes (don't use bmp directly)
			c_image = Image.getInstance(bitmap_byte);
			c_image.scaleAbsolute(160, 160);
			c_image.setAlignment(Image.LEFT);
			data.add(c_image);

			data.setFont(smallBold);
			data.setAlignment(Element.ALIGN_RIGHT);
			data.add("Name : ");
			data.add(" " + c_name + "\n \n");
			data.add("Number : ");
			data.add(" " + c_number + "\n \n");

			// add data
			contact_doc.add(data);
			// Draws a 2pt line across 100% of the width, centred.
			contact_doc
					.add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
			// Blank line so the next entry's image starts below the separator.
			contact_doc.add(new Chunk("\n"));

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

			try {

				// Clearing first means keys from an earlier, larger selection are removed when the
				// editor is applied.
				SharedPreferences.Editor editor = sPref.edit();
				editor.clear();
				int count = 0;
				ArrayList<CheckBoxData> rows = mAdapter.checkboxList;
				for (int i = 0; i < rows.size(); i++) {
					CheckBoxData row = rows.get(i);

					if (row.isSelected()) {

						// Keys are packed by count, not list index. For example, selected rows 1
						// and 4 become name0 and name1. contact_name/contact_num are read at i, so
						// checkboxList must keep cb_list's order.
						editor.putString("name" + count, contact_name.get(i));
						editor.putString("number" + count, contact_num.get(i));
						count++;
						editor.apply();

					}
				}

				Log.d("TAG for checked item", count + "");
				editor.putInt("value", count);
				// apply updates the in-memory preferences at once, so the getInt in addContactData
				// already sees this count.
				editor.apply();

				// With nothing checked no file is written and the user is asked to choose
				// contacts.
				if (count > 0) {

					generatePdfPage();

				} else {
					ShowMessage.show(getActivity(), "Please select Contacts");
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The fragment's done action is offered only while it is resumed.
		setHasOptionsMenu(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}

}
