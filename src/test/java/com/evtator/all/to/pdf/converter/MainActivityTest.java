/*
 * Checks that the launcher intent names MainActivity, then stores one row in each provider and one
 * scan result and opens the seven screens in order. For each screen it expects the main list
 * hidden and the expected value in the first row, or in the container for the screen without a
 * list. It also expects an options menu holding only Done, and that Back removes the screen and
 * shows the list again.
 */
package com.evtator.all.to.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;

/** The start: MainActivity as the launcher opens it, and each of its seven screens in turn. */
public class MainActivityTest extends PhoneTest {

	@Test
	public void launcherOpensEachScreenWithThePhonesRows() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "display_name", "Alice", "data1", "5550101");
		insert(Uri.parse("content://call_log/calls"), "number", "5550102", "name", "Bob", "date", 1700000000000L,
				"type", 1, "new", 0, "duration", 42);
		insert(Uri.parse("content://sms/inbox"), "address", "5550103", "body", "Hello from Carol");
		insert(Uri.parse("content://sms/sent"), "address", "5550104", "body", "Reply to Dave");
		insert(Uri.parse("content://browser/bookmarks"), "url", "https://example.org/", "title", "Example",
				"visits", 3, "date", 1700000000000L, "bookmark", 1, "favicon", null, "thumbnail", null,
				"touch_icon", null, "user_entered", 0);
		setScanResults(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412));

		// Indexed by screen number. The specification screen has no ListView, so its whole
		// container text is searched, and it must include the Android release.
		String[] expected = { "Alice\n5550101", "Bob\n5550102\nINCOMING\n00:00:42", "5550103\nHello...",
				"5550104\nReply...", "Example\nhttps://example.org/", Build.VERSION.RELEASE, "SSID: HomeNet" };
		ListView screens = (ListView) activity.findViewById(R.id.screens);
		assertEquals(7, screens.getCount());
		for (int screen = 0; screen < 7; screen++) {
			ListView list = open(screen);
			assertEquals(View.GONE, screens.getVisibility());
			String shown = list == null ? text(activity.findViewById(R.id.container)) : row(list, 0);
			assertTrue(shown, shown.contains(expected[screen]));
			Menu menu = shadowOf(activity).getOptionsMenu();
			assertEquals(1, menu.size());
			assertEquals(R.id.action_done, menu.getItem(0).getItemId());
			activity.onBackPressed();
			// Runs any pending main-looper work before visibility and the container are checked.
			idle();
			assertEquals(View.VISIBLE, screens.getVisibility());
			assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
		}
	}
}
