/*
 * Scans for Wi-Fi networks and lists them, then, when the done action is picked, saves the checked
 * ones to shared preferences and writes them into a PDF on external storage. onActivityCreated
 * gets the WifiManager, starts a scan if Wi-Fi is on, and binds an adapter to the current results.
 * The inner receiver is registered in onResume and removed in onPause, and it swaps in new results
 * and a new adapter when a scan finishes. The done action reads the static check states by
 * position, stores numbered keys plus a count, and generatePdfPage reads those keys back.
 */
package com.evtator.all.to.pdf.converter.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evtator.all.to.pdf.converter.R;
import com.evtator.all.to.pdf.converter.adapter.WifiScanningAdapter;
import com.evtator.all.to.pdf.converter.helper.ShowMessage;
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

public class WifiConnection extends Fragment {

	/**
	 * Kept from onCreateView so onActivityCreated can look up the list inside the inflated layout.
	 */
	private View rootView;
	ListView wifilist;
	WifiConnectionReceiver wifiReceiver;
	WifiManager wifiManager;
	/**
	 * Empty until a scan gives results, so with Wi-Fi off or a rejected scan the list and the done
	 * action see no networks.
	 */
	private List<ScanResult> result = new ArrayList<ScanResult>();
	/**
	 * Read by index into result when done is picked, so its positions must follow the adapter's
	 * row order.
	 */
	public static SparseBooleanArray mCheckStates;
	WifiScanningAdapter wifiScanningAdapter;
	SharedPreferences sPref;
	/**
	 * Preference file name; entries inside it are keyed by field name plus a running index.
	 */
	String WIFICONNECTION = "wificonnection";
	/**
	 * Target PDF; FileOutputStream truncates it, so each done action replaces the previous file.
	 */
	String file = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/wifi_connection.pdf";
	/**
	 * mkdir creates only this last folder, so it relies on external storage already existing.
	 */
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wificonnection, container, false);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		sPref = getActivity().getSharedPreferences(WIFICONNECTION,
				Context.MODE_PRIVATE);
		wifilist = (ListView) rootView.findViewById(R.id.wifilist);
		wifiManager = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		wifiReceiver = new WifiConnectionReceiver();
		// With Wi-Fi off no adapter is set, so the list stays empty until a scan broadcast
		// arrives.
		if (wifiManager.isWifiEnabled()) {
			scanNetwork();
			wifilist.setAdapter(wifiScanningAdapter = new WifiScanningAdapter(getActivity(), result));
		} else {
			ShowMessage.show(getActivity(), "Please Enable Wifi");
		}

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs on SCAN_RESULTS_AVAILABLE_ACTION, but only between onResume and onPause.
	 */
	class WifiConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			result = wifiManager.getScanResults();
			// A new adapter on the new results, so the list and the done action index the same list.
			wifilist.setAdapter(wifiScanningAdapter = new WifiScanningAdapter(getActivity(), result));
		}

		public List<ScanResult> getResult() {
			return result;

		}

		public WifiManager getManager() {

			return wifiManager;
		}

	}

	/**
	 * A true startScan only means the request was accepted, so the results read at once are those
	 * the manager already holds; fresh ones come through the receiver. On rejection it only toasts
	 * the current Wi-Fi state.
	 */
	private void scanNetwork() {

		boolean scan_wifi = wifiManager.startScan();
		if (scan_wifi) {

			result = wifiManager.getScanResults();
		} else {
			switch (wifiManager.getWifiState()) {
			case WifiManager.WIFI_STATE_DISABLING:
				Toast.makeText(getActivity(), "wifi state Disabling",
						Toast.LENGTH_LONG).show();
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				Toast.makeText(getActivity(), "wifi state enabling",
						Toast.LENGTH_LONG).show();
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				Toast.makeText(getActivity(), "wifi state unknown",
						Toast.LENGTH_LONG).show();
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				Toast.makeText(getActivity(), "wifi state disabled",
						Toast.LENGTH_LONG).show();
				break;

			case WifiManager.WIFI_STATE_ENABLED:
				Toast.makeText(getActivity(), "wifi state enabled",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	/**
	 * Creates the folder if needed, then binds a PdfWriter to the file before open, since iText
	 * needs a writer attached before content is added. The finally close runs on both success and
	 * error.
	 */
	private void generatePdfPage() {
		File mypdfDirectory = new File(root);
		if (!mypdfDirectory.exists()) {
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(), "Create Dir Successfully");
		}

		Document wifi_doc = new Document();
		try {
			PdfWriter.getInstance(wifi_doc, new FileOutputStream(file));
			wifi_doc.open();
			addWifiConnData(wifi_doc);

			ShowMessage.show(getActivity(), "PDF create Successfully");
		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			wifi_doc.close();
		}
	}

	/**
	 * Replays what the done action stored: the count under "value" sets the loop bound, so a
	 * missing count (default 0) gives a page with only the header.
	 */
	private void addWifiConnData(Document wifi_doc) throws DocumentException {
		String ssid_data;
		String bssid_data;
		long freq_data;
		String cap_data;
		long level_data;

		Paragraph data;
		Paragraph header = new Paragraph();
		// Set on each entry paragraph only, so the header keeps the default font.
		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
		int value = sPref.getInt("value", 0);

		header.add("WIFI HISTORY");
		header.setAlignment(Paragraph.ALIGN_CENTER);
		wifi_doc.add(header);
		Log.d("TAG for total data", "Data " + value);
		for (int i = 0; i < value; i++) {
			ssid_data = sPref.getString("ssid" + i, "");
			bssid_data = sPref.getString("bssid" + i, "");
			// Frequency and level are ints in ScanResult, widened to long when stored, so they are
			// read back as longs.
			freq_data = sPref.getLong("freq" + i, 0);
			cap_data = sPref.getString("cap" + i, "");
			level_data = sPref.getLong("level" + i, 0);
			data = new Paragraph();
			data.setFont(smallBold);
			data.setAlignment(Paragraph.ALIGN_LEFT);
			data.add("SSID : ");
			data.add(ssid_data + "\n" + " \n");
			data.add("BSSID : ");
			data.add(bssid_data + "\n" + " \n");
			data.add("Frequency : ");
			data.add(freq_data + "\n" + " \n");
			data.add("Capabilities : ");
			data.add(cap_data + "\n" + " \n");
			data.add("Level : ");
			data.add(level_data + "\n" + " \n");
			wifi_doc.add(data);
			wifi_doc.add(new LineSeparator(2f, 100f, BaseColor.DARK_GRAY,
					Element.ALIGN_CENTER, -1f));
			wifi_doc.add(new Chunk("\n"));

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
			SharedPreferences.Editor ed = sPref.edit();
			// This block after click on done image
			// remove all old record after click on done button

			ed.clear();

			// Compact index for stored entries: with rows 0 and 3 checked, they are saved as
			// entries 0 and 1 and the count is 2.
			int count = 0;
			for (int i = 0; i < result.size(); i++) {

				if (mCheckStates.get(i)) {
					ScanResult res = result.get(i);
					ed.putString("ssid" + count, res.SSID);
					ed.putString("bssid" + count, res.BSSID);
					ed.putLong("freq" + count, res.frequency);
					ed.putString("cap" + count, res.capabilities);
					ed.putLong("level" + count, res.level);
					count++;
					ed.commit();

				}

			}
			// Written last so addWifiConnData knows how many numbered entries to read.
			ed.putInt("value", count);
			ed.commit();
			// The PDF is built only after the commit above, because it reads the data back from
			// preferences.
			if (count > 0) {

				generatePdfPage();
			} else {
				ShowMessage.show(getActivity(), "Please select Item");
			}

			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Unregistering here pairs with the registration in onResume; the menu is hidden while the
	 * fragment is not in front.
	 */
	@Override
	public void onPause() {

		super.onPause();
		getActivity().unregisterReceiver(wifiReceiver);
		setHasOptionsMenu(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(wifiReceiver,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		setHasOptionsMenu(true);
	}
}
