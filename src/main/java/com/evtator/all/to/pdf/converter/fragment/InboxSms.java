/*
 * Shows the messages in the SMS inbox as checkable rows, each with the sender's address and the
 * first word of the body, and exports the checked ones to a PDF. getInboxSms fills sms_num,
 * sms_body and cb_list from the inbox cursor. The inner InboxAdapter draws rows from these lists,
 * and clicks toggle the row's CheckBoxData. The done action stores the chosen address/body pairs
 * in SharedPreferences under "name"/"number" keys with a count. generatePdfPage then reads them
 * back through addInboxSms into a titled document.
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
import android.util.Log;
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
public class InboxSms extends Fragment {

    private View view;
    ListView listViewSMS;
    SharedPreferences sPref;

    InboxAdapter mAdapter;
    /**
     * Static, so it is shared by every instance; getInboxSms empties it before refilling.
     */
    public static ArrayList<CheckBoxData> cb_list = new ArrayList<CheckBoxData>();
    /**
     * Name of the private preferences file carrying the selection to addInboxSms.
     */
    String INBOX = "inbox";
    /**
     * Fixed path, so each export replaces the previous inbox PDF.
     */
    String file = Environment.getExternalStorageDirectory().toString()
            + "/PDF_Directory/inbox_sms.pdf";
    String root = Environment.getExternalStorageDirectory().toString()
            + "/PDF_Directory/";

    /**
     * Appended alongside cb_list in getInboxSms, one entry per cursor row, and read by position in
     * getView and in the done action.
     */
    List<String> sms_num = new ArrayList<String>();
    List<String> sms_body = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inboxsms, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        sPref = getActivity().getSharedPreferences(INBOX, Context.MODE_PRIVATE);
        listViewSMS = (ListView) view.findViewById(R.id.inboxlist);

        getInboxSms(getActivity().getContentResolver());
        // ArrayAdapter keeps the cb_list reference, and the adapter also copies its elements into
        // checkboxList. Both lists therefore hold the same CheckBoxData objects, so a click toggle
        // is seen by getView and by the done action.
        mAdapter = new InboxAdapter(getActivity(), R.layout.sms_row, cb_list);
        listViewSMS.setAdapter(mAdapter);

        listViewSMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CheckBoxData cbox = (CheckBoxData) parent
                        .getItemAtPosition(position);
                cbox.toggleSelect();
                updateView(position, cbox);

            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        setHasOptionsMenu(true);
    }
    @Override
    public void onPause() {
        super.onPause();
        setHasOptionsMenu(false);

    }
    /**
     * Shifts the absolute position by the first visible row to get the on-screen child; an
     * off-screen row returns null and is skipped.
     */
    private void updateView(int index, CheckBoxData row) {
        View v = listViewSMS.getChildAt(index
                - listViewSMS.getFirstVisiblePosition());

        if (v == null)
            return;

        CheckBox statusSelected = (CheckBox) v.findViewById(R.id.checkBox1);

        statusSelected.setChecked(row.isSelected());
    }

    public void getInboxSms(ContentResolver cr) {

        String number, body;
        // The platform's inbox content URI; its "address" and "body" columns are read by name
        // below.
        Uri message = Uri.parse("content://sms/inbox/");
        cb_list.clear();

        // No projection, selection or sort, so all inbox rows come back in the provider's default
        // order.
        Cursor c = cr.query(message, null, null, null, null);

        while (c.moveToNext()) {

            number = c.getString(c.getColumnIndex("address"));
            body = c.getString(c.getColumnIndex("body"));
            sms_num.add(number);
            sms_body.add(body);
            CheckBoxData data = new CheckBoxData(number, body, false);
            cb_list.add(data);

        }

        c.close();

    }

    /**
     * Builds the inbox PDF at the default page size, adds the saved messages, and closes the
     * document in finally whether or not a caught error occurred.
     */
    public void generatePdfPage() throws MalformedURLException, IOException {

        File mypdfDirectory = new File(root);

        // mkdir() create the directory
        if (!mypdfDirectory.exists()) {
            // If the folder can't be made, the FileOutputStream below fails with
            // FileNotFoundException, which is shown as a message.
            mypdfDirectory.mkdir();

        }

        // create pdf doc instance
        Document inbox_sms_doc = new Document();

        try {

            // The writer must be bound before open() for the added content to reach the file.
            PdfWriter.getInstance(inbox_sms_doc, new FileOutputStream(file));

            // OPEN THE DOCUMENT //
            inbox_sms_doc.open();
            addInboxSms(inbox_sms_doc);

            ShowMessage.show(getActivity(), "PDF create Successfully");

        } catch (FileNotFoundException e) {
            ShowMessage.show(getActivity(), "FileNotFoundException");
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
            ShowMessage.show(getActivity(), "DocumentException");
        } finally {

            inbox_sms_doc.close();
        }

    }

    /**
     * Writes a centered title, then one block per saved pair. Here "name"+i holds the sender's
     * address and "number"+i holds the message body, as the done action stored them. Each block is
     * followed by a blank line, a full-width separator and another blank line.
     */
    private void addInboxSms(Document inbox_sms_doc) throws DocumentException {

        Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15,
                Font.BOLD);

        int value = sPref.getInt("value", 0);
        // The title is added before any font is set, so it keeps the paragraph's default font.
        Paragraph title = new Paragraph();
        title.add("INBOX MESSAGES");
        title.setAlignment(Element.ALIGN_CENTER);
        inbox_sms_doc.add(title);

        Log.d("TAG for total data", "Data " + value);

        for (int i = 0; i < value; i++) {

            String sms_number = sPref.getString("name" + i, "");
            String sms_body = sPref.getString("number" + i, "");

            Paragraph data = new Paragraph();
            data.setFont(smallBold);
            data.setAlignment(Element.ALIGN_LEFT);
            data.add("Number : ");
            data.add(" " + sms_number + "\n");
            data.add("Message : ");
            data.add(" " + sms_body + "\n");

            // add data
            inbox_sms_doc.add(data);
            inbox_sms_doc.add(new Chunk("\n"));
            inbox_sms_doc
                    .add(new LineSeparator(2, 100, BaseColor.DARK_GRAY, Element.ALIGN_CENTER, -1));
            inbox_sms_doc.add(new Chunk("\n"));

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

                    SharedPreferences.Editor editor = sPref.edit();
                    editor.clear();
                    int count = 0;
                    // Index i reads sms_num and sms_body, so this relies on checkboxList having
                    // the same order as those lists.
                    ArrayList<CheckBoxData> rows = mAdapter.checkboxList;
                    for (int i = 0; i < rows.size(); i++) {
                        CheckBoxData row = rows.get(i);

                        if (row.isSelected()) {

                            // Keys are packed by count, so checked rows 0 and 3 become name0 and
                            // name1 with a value of 2.
                            editor.putString("name" + count, sms_num.get(i));
                            editor.putString("number" + count, sms_body.get(i));

                            count++;
                            // commit writes synchronously, so the saved pairs are on disk before
                            // generatePdfPage reads them.
                            editor.commit();

                        }
                    }

                    editor.putInt("value", count);
                    editor.commit();

                    // With nothing checked no PDF is made and the user is prompted instead.
                    if (count > 0) {
                        generatePdfPage();

                    } else {
                        ShowMessage.show(getActivity(),
                                "Please select Message");
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("InflateParams")
    class InboxAdapter extends ArrayAdapter<CheckBoxData> {
        Context context;

        Typeface typeface;

        public ArrayList<CheckBoxData> checkboxList = new ArrayList<CheckBoxData>();

        public InboxAdapter(Context context, int textViewResourceId,
                            ArrayList<CheckBoxData> rows) {
            super(context, textViewResourceId, rows);
            this.checkboxList.addAll(rows);
            this.context = context;
            // Loaded once per adapter and applied to both text views of every row holder.
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "expressway rg.ttf");

        }

        @Override
        public int getCount() {
            // The row count follows sms_num, not checkboxList, so getView's position indexes all
            // three lists.
            return sms_num.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row is inflated only when no recycled view is given. The holder caches its
            // views, and the checkbox is made non-clickable so taps reach the list's item click
            // listener.
            if (convertView == null) {
                Log.d("called", "called");
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.sms_row, null);
                holder = new ViewHolder(convertView);
                holder.cb.setChecked(false);
                holder.cb.setClickable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CheckBoxData cb_data = checkboxList.get(position);

            holder.tv.setText(sms_num.get(position));

            // show only the first word of the message body as a preview
            StringTokenizer token = new StringTokenizer(sms_body.get(position),
                    " ");
            // The body is split on spaces only, so an empty or all-space body has no token and
            // shows "Null".
            if (token.hasMoreTokens()) {
                String first_token = token.nextToken();
                holder.tv1.setText(first_token + "...");

            } else {
                holder.tv1.setText("Null");
            }

            // Set on every call because a recycled view still shows the previous row's check
            // state.
            holder.cb.setChecked(cb_data.isSelected());
            return convertView;
        }

        /**
         * Caches a row's two text views and checkbox so findViewById runs once per inflated view,
         * not on every getView.
         */
        public class ViewHolder {
            TextView tv, tv1, tv2;
            CheckBox cb;

            ViewHolder(View vi) {
                Log.d("called", "called2");
                tv = (TextView) vi.findViewById(R.id.textView1);
                tv1 = (TextView) vi.findViewById(R.id.textView2);

                tv.setTypeface(typeface);
                tv1.setTypeface(typeface);

                cb = (CheckBox) vi.findViewById(R.id.checkBox1);
            }

        }

    }

}
