/*
 * Before each test, registers a StandInProvider on each of the four authorities the screens read
 * and starts MainActivity through its lifecycle. It then offers the steps tests take: insert rows,
 * set scan results, open a screen, tap a row, pick Done, and read a row's text or a written PDF's
 * text. open, tap and done go through the same list clicks and menu a user would use. idle drains
 * the main looper so that posted work finishes before checks.
 */
package com.evtator.all.to.pdf.converter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import stubs.StandInProvider;

/** A phone with the stand-in providers, and MainActivity launched on it; the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	/**
	 * Positions in MainActivity's screen list, which also index its fragment array.
	 */
	static final int CONTACTS = 0, CALL_LOGS = 1, INBOX = 2, OUTBOX = 3, BROWSER = 4, SPECIFICATION = 5, WIFI = 6;

	protected MainActivity activity;

	@Before
	public void setUpPhone() {
		for (String authority : new String[] { "com.android.contacts", "call_log", "sms", "browser" }) {
			Robolectric.setupContentProvider(StandInProvider.class, authority);
		}
		// setup carries the activity through create, start and resume, so its views and options
		// menu exist before any test step.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Inserts a row, given as column, value, column, value... */
	protected void insert(Uri uri, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		// Reads pairs two at a time; an odd count throws on the last index, and a non-String
		// column throws ClassCastException.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.putObject((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		activity.getContentResolver().insert(uri, values);
	}

	protected WifiManager wifi() {
		return (WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE);
	}

	protected void setScanResults(ScanResult... results) {
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	/** Picks a screen in MainActivity's list and returns the screen's list, if it has one. */
	protected ListView open(int screen) {
		ListView screens = (ListView) activity.findViewById(R.id.screens);
		screens.performItemClick(screens.getChildAt(screen), screen, screen);
		idle();
		// Throws if no fragment is in the container. A screen whose view is not a ListView, such
		// as the specification one, yields null.
		View content = activity.getFragmentManager().findFragmentById(R.id.container).getView();
		return content instanceof ListView ? (ListView) content : null;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(ListView list, int row) {
		// Ticks through the ListView's item click listener, which the list screens handle; the
		// wifi screen needs its checkbox clicked instead.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	/** Picks Done in the action bar. */
	protected void done() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Dispatches as the framework does for an options panel pick, so the activity and then its
		// fragments get the chance to handle Done.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_done));
	}

	/** The text that the list shows in a row. */
	protected static String row(ListView list, int row) {
		// Asks the adapter for a fresh view of the row instead of a laid-out child, so rows off
		// screen can be read too.
		return text(list.getAdapter().getView(row, null, list));
	}

	/** The text of every TextView in the view, in order. */
	protected static String text(View view) {
		if (view instanceof TextView) {
			// Each TextView adds its text and a newline, so the tests can match rows as lines
			// joined by newlines.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	protected static File pdfFile(String name) {
		// Every export is looked for in PDF_Directory on external storage.
		return new File(Environment.getExternalStorageDirectory(), "PDF_Directory/" + name);
	}

	protected static String pdf(String name) throws Exception {
		PdfReader reader = new PdfReader(pdfFile(name).getPath());
		StringBuilder text = new StringBuilder();
		// iText numbers pages from 1; each page's text is followed by a newline.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		reader.close();
		return text.toString();
	}
}
