/*
 * Shows a list of seven screens and, when row n is picked, hides the list and adds the nth
 * fragment to the container on the back stack. Back pops that fragment and shows the list again;
 * only when nothing is stacked does the activity's own Back run.
 */
package com.evtator.all.to.pdf.converter;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtator.all.to.pdf.converter.fragment.BrowserHistory;
import com.evtator.all.to.pdf.converter.fragment.CallLogs;
import com.evtator.all.to.pdf.converter.fragment.ContactsFragment;
import com.evtator.all.to.pdf.converter.fragment.InboxSms;
import com.evtator.all.to.pdf.converter.fragment.MobileSpecification;
import com.evtator.all.to.pdf.converter.fragment.OutboxSms;
import com.evtator.all.to.pdf.converter.fragment.WifiConnection;

/**
 * Lists the screens. A picked screen is shown in place of the list, and Back returns to it.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate; onItemClick and onBackPressed both change its visibility, so they rely on
	 * onCreate having run.
	 */
	ListView screens;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		screens = (ListView) findViewById(R.id.screens);
		screens.setOnItemClickListener(this);
	}

	/**
	 * A new fragment is built on every click, so a screen opened again starts with no ticks. The
	 * position indexes the array directly, so the list's rows must match it one for one, or a
	 * position past the end throws.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In the order of the screens array.
		Fragment[] fragments = { new ContactsFragment(), new CallLogs(), new InboxSms(),
				new OutboxSms(), new BrowserHistory(), new MobileSpecification(),
				new WifiConnection() };
		// Hidden rather than removed, so onBackPressed can show the same list again.
		screens.setVisibility(View.GONE);
		getFragmentManager().beginTransaction().add(R.id.container, fragments[position])
				.addToBackStack(null).commit();
	}

	@Override
	public void onBackPressed() {
		// popBackStackImmediate returns false when no fragment was stacked; only then does the
		// default Back run, which finishes the activity.
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
		screens.setVisibility(View.VISIBLE);
	}
}
