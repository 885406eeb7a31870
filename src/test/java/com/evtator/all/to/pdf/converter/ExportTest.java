/*
 * Drives each screen as a user would and checks the result. A test inserts provider rows or sets
 * wifi scan results, opens a screen, and ticks rows with tap or with a row's checkbox. It then
 * picks Done and reads the written PDF back with iText, asserting which texts it holds and which
 * it lacks. The static helpers build epoch times from calendar fields and check for each part in a
 * text. Every test starts from the fresh activity and providers that PhoneTest sets up before it.
 */
package com.evtator.all.to.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtator.all.to.pdf.converter.object.CheckBoxData;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Each screen's Done, as a user ticks rows and picks it, and the rules the PDFs rest on. */
public class ExportTest extends PhoneTest {
	/**
	 * The URIs the screens read. StandInProvider keeps one table per path, so sms/inbox and
	 * sms/sent never share rows.
	 */
	static final Uri PHONES = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	static final Uri CALLS = Uri.parse("content://call_log/calls");
	static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	static final Uri SMS_SENT = Uri.parse("content://sms/sent");

	/**
	 * Months are zero-based as in Calendar, hence the Calendar month constants; the fields are
	 * read in the default time zone.
	 */
	static long time(int year, int month, int day, int hour, int minute, int second) {
		return new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
	}

	/**
	 * Stops at the first missing part, naming the part and the whole text in the failure message.
	 */
	static void assertHas(String text, String... parts) {
		for (String part : parts) {
			assertTrue(part + " not in " + text, text.contains(part));
		}
	}

	static void assertHasNone(String text, String... parts) {
		for (String part : parts) {
			assertFalse(part + " in " + text, text.contains(part));
		}
	}

	/**
	 * Tapping row 1 ticks only the second contact. The XObject check on page 1 confirms that an
	 * image was drawn alongside the number.
	 */
	@Test
	public void contactsDoneWritesTheTickedNumbersWithTheAvatar() throws Exception {
		insert(PHONES, "display_name", "Alice", "data1", "5550101");
		insert(PHONES, "display_name", "Bob", "data1", "5550202");
		tap(open(CONTACTS), 1);
		done();

		String pdf = pdf("contact_number.pdf");
		assertHas(pdf, "Name :", "Bob", "Number :", "5550202");
		assertHasNone(pdf, "Alice", "5550101");
		PdfReader reader = new PdfReader(pdfFile("contact_number.pdf").getPath());
		assertNotNull(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
	}

	/**
	 * Done with no ticked row must toast and skip writing, so the file must not exist afterwards.
	 */
	@Test
	public void nothingTickedShowsAToastAndWritesNoPdf() {
		insert(PHONES, "display_name", "Alice", "data1", "5550101");
		open(CONTACTS);
		done();

		assertEquals("Please select Contacts", ShadowToast.getTextOfLatestToast());
		assertFalse(pdfFile("contact_number.pdf").exists());
	}

	/**
	 * The second tap on row 0 unticks it. The second PDF must then hold only the contact still
	 * ticked, so Done has to build its output from the current ticks and not add to the first
	 * export.
	 */
	@Test
	public void aSecondSmallerSelectionLeavesNoneOfTheFirst() throws Exception {
		insert(PHONES, "display_name", "Alice", "data1", "5550101");
		insert(PHONES, "display_name", "Bob", "data1", "5550202");
		ListView list = open(CONTACTS);
		tap(list, 0);
		tap(list, 1);
		done();
		assertHas(pdf("contact_number.pdf"), "Alice", "Bob");

		tap(list, 0);
		done();
		String pdf = pdf("contact_number.pdf");
		assertHas(pdf, "Bob", "5550202");
		assertHasNone(pdf, "Alice", "5550101");
	}

	/**
	 * Gives each of the five list screens two rows. For each screen it ticks row 0, goes Back, and
	 * reopens it. The new fragment must list exactly two rows, none ticked. On contacts it also
	 * checks that Done exports only the row ticked after reopening.
	 */
	@Test
	public void aScreenOpenedAgainListsItsRowsOnceWithNoTicks() throws Exception {
		for (String n : new String[] { "1", "2" }) {
			insert(PHONES, "display_name", "Name" + n, "data1", "555010" + n);
			insert(CALLS, "number", "555010" + n, "name", "Name" + n, "date", 0L, "type", 1, "new", 0, "duration", 0);
			insert(SMS_INBOX, "address", "555010" + n, "body", "Body " + n);
			insert(SMS_SENT, "address", "555010" + n, "body", "Body " + n);
			// StandInProvider creates only the columns that inserts name, so a query for any other
			// column fails; these extra columns fill in the rest of a bookmark row.
			insert(Uri.parse("content://browser/bookmarks"), "title", "Name" + n, "url", "https://" + n + ".example/",
					"visits", 1, "date", 0L, "bookmark", 1, "favicon", null, "thumbnail", null, "touch_icon", null,
					"user_entered", 0);
		}
		for (int screen : new int[] { CONTACTS, CALL_LOGS, INBOX, OUTBOX, BROWSER }) {
			tap(open(screen), 0);
			// Back pops the screen so that the next open adds a new fragment.
			activity.onBackPressed();
			ListView list = open(screen);
			assertEquals(2, list.getCount());
			for (int row = 0; row < 2; row++) {
				assertFalse(((CheckBoxData) list.getItemAtPosition(row)).isSelected());
			}
			if (screen == CONTACTS) {
				tap(list, 1);
				done();
				String pdf = pdf("contact_number.pdf");
				assertHas(pdf, "Name2", "5550102");
				assertHasNone(pdf, "Name1", "5550101");
			}
			activity.onBackPressed();
		}
	}

	@Test
	public void callLogsDoneWritesTheTickedCall() throws Exception {
		// Type 2 with no name: the PDF must show Unknown and OUTGOING. The duration of 3725
		// seconds is 1 h, 2 min and 5 s, so it shows as 01:02:05, and new = 1 gives the New Call
		// line.
		insert(CALLS, "number", "5550101", "name", null, "date", time(2023, Calendar.NOVEMBER, 14, 9, 30, 0),
				"type", 2, "new", 1, "duration", 3725);
		insert(CALLS, "number", "5550202", "name", "Carol", "date", time(2023, Calendar.NOVEMBER, 15, 9, 30, 0),
				"type", 3, "new", 0, "duration", 5);
		ListView list = open(CALL_LOGS);
		// The named call is the later one and sits in row 0, so rows run newest first, and tapping
		// row 1 picks the unnamed call.
		assertHas(row(list, 0), "Carol");
		tap(list, 1);
		done();

		String pdf = pdf("calllogs.pdf");
		assertHas(pdf, "Unknown", "5550101", "OUTGOING", "01:02:05", "14-11-2023 09:30:00",
				"New Call :  1");
		assertHasNone(pdf, "Carol", "5550202", "MISSED");
	}

	@Test
	public void callLogRowsNameTheTypeAndFormatDurationAndDate() {
		insert(CALLS, "number", "1", "name", "A", "date", time(2024, Calendar.JANUARY, 2, 15, 4, 5), "type", 1,
				"new", 0, "duration", 0);
		insert(CALLS, "number", "2", "name", "B", "date", time(2024, Calendar.JANUARY, 1, 0, 0, 9), "type", 2,
				"new", 0, "duration", 59);
		insert(CALLS, "number", "3", "name", "C", "date", time(2023, Calendar.DECEMBER, 31, 23, 59, 59), "type", 3,
				"new", 1, "duration", 360000);
		ListView list = open(CALL_LOGS);

		assertHas(row(list, 0), "INCOMING\n00:00:00\n02-01-2024 03:04:05\n0");
		assertHas(row(list, 1), "OUTGOING\n00:00:59\n01-01-2024 12:00:09\n0");
		assertHas(row(list, 2), "MISSED\n100:00:00\n31-12-2023 11:59:59\n1");
	}

	@Test
	public void inboxDoneWritesTheTickedMessageWhole() throws Exception {
		insert(SMS_INBOX, "address", "5550101", "body", "Hello there friend");
		insert(SMS_INBOX, "address", "5550202", "body", "Second message");
		ListView list = open(INBOX);
		// A list row shows the address and the body's first word plus three dots, while the PDF
		// holds the whole body.
		assertHas(row(list, 0), "5550101\nHello...");
		tap(list, 0);
		done();

		String pdf = pdf("inbox_sms.pdf");
		assertHas(pdf, "INBOX MESSAGES", "5550101", "Hello there friend");
		assertHasNone(pdf, "5550202", "Second");
	}

	@Test
	public void outboxDoneWritesTheTickedSentMessageWhole() throws Exception {
		insert(SMS_SENT, "address", "5550101", "body", "First sent");
		insert(SMS_SENT, "address", "5550202", "body", "See you at five");
		ListView list = open(OUTBOX);
		// Row 1 is the second sent message; sent messages go to outbox_sms.pdf with the OUTBOX
		// heading.
		assertHas(row(list, 1), "5550202\nSee...");
		tap(list, 1);
		done();

		String pdf = pdf("outbox_sms.pdf");
		assertHas(pdf, "OUTBOX MESSAGES", "5550202", "See you at five");
		assertHasNone(pdf, "5550101", "First sent");
	}

	@Test
	public void smsPreviewIsTheFirstWordOrNull() {
		insert(SMS_INBOX, "address", "1", "body", "");
		insert(SMS_INBOX, "address", "2", "body", "   ");
		insert(SMS_SENT, "address", "3", "body", "");
		ListView inbox = open(INBOX);
		assertHas(row(inbox, 0), "1\nNull");
		assertHas(row(inbox, 1), "2\nNull");
		// Back first, as a user would, so the outbox fragment replaces the inbox in the container.
		activity.onBackPressed();
		assertHas(row(open(OUTBOX), 0), "3\nNull");
	}

	@Test
	public void browserDoneWritesTheTickedBookmark() throws Exception {
		for (String[] page : new String[][] { { "Example", "https://example.org/" }, { "News", "https://news.example/" } }) {
			insert(Uri.parse("content://browser/bookmarks"), "title", page[0], "url", page[1], "visits", 1,
					"date", 0L, "bookmark", 1, "favicon", null, "thumbnail", null, "touch_icon", null,
					"user_entered", 0);
		}
		// Row 1 is the second bookmark; only its title and address may reach the PDF.
		tap(open(BROWSER), 1);
		done();

		String pdf = pdf("borwser_history.pdf");
		assertHas(pdf, "Title :", "News", "Url :", "https://news.example/");
		assertHasNone(pdf, "Example", "https://example.org/");
	}

	@Test
	public void browserWithNoBookmarksProviderListsNothingAndDoneAsksForHistory() {
		ShadowContentResolver.registerProviderInternal("browser", null);
		assertEquals(0, open(BROWSER).getCount());
		done();
		assertEquals("Please select History", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void specificationShowsTheBuildValuesBesideIconsAndWritesThem() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("galaxy");
		open(SPECIFICATION);
		assertEquals("Samsung", ((TextView) activity.findViewById(R.id.tvmanuf)).getText().toString());
		for (int icon : new int[] { R.id.version, R.id.board, R.id.cpu, R.id.display, R.id.hardware,
				R.id.manufacture, R.id.model }) {
			assertNotNull(((ImageView) activity.findViewById(icon)).getDrawable());
		}
		done();

		String pdf = pdf("Mobile Specification.pdf");
		assertHas(pdf, "Android Manufacture", "Samsung", "Android Model", "Galaxy");
	}

	@Test
	public void specificationCapitalizesOnlyTheFirstLetter() {
		ShadowBuild.setBoard("8996msm");
		ShadowBuild.setHardware("QCOM");
		ShadowBuild.setModel(null);
		ShadowBuild.setManufacturer("lG eLECTRONICS");
		open(SPECIFICATION);

		assertEquals("8996msm", ((TextView) activity.findViewById(R.id.tvboard)).getText().toString());
		assertEquals("QCOM", ((TextView) activity.findViewById(R.id.tvhardware)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.tvmodel)).getText().toString());
		assertEquals("LG eLECTRONICS", ((TextView) activity.findViewById(R.id.tvmanuf)).getText().toString());
	}

	/**
	 * Each row lists SSID, BSSID and frequency, then capabilities and level. Ticking here is a
	 * click on the row's checkBox1, not an item click as on the other screens.
	 */
	@Test
	public void wifiDoneWritesTheTickedNetwork() throws Exception {
		setScanResults(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
				ShadowScanResult.newInstance("CafeNet", "66:77:88:99:aa:bb", "[ESS]", -71, 5180));
		ListView list = open(WIFI);
		assertHas(row(list, 1), "SSID: CafeNet\nBSSID: 66:77:88:99:aa:bb\nFrequency: 5180",
				"Capabilities: [ESS]", "Level: -71");
		list.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		done();

		String pdf = pdf("wifi_connection.pdf");
		assertHas(pdf, "CafeNet", "66:77:88:99:aa:bb", "5180", "[ESS]", "-71");
		assertHasNone(pdf, "HomeNet", "00:11:22:33:44:55", "2412");
	}

	@Test
	public void wifiListTakesANewScanAndDoneExportsFromIt() throws Exception {
		setScanResults(ShadowScanResult.newInstance("OldNet", "00:00:00:00:00:01", "[WEP]", -80, 2462));
		ListView list = open(WIFI);
		setScanResults(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -40, 2412),
				ShadowScanResult.newInstance("CafeNet", "66:77:88:99:aa:bb", "[ESS]", -71, 5180));
		wifi().startScan();
		// Drains the main looper so the screen's handling of the scan has run before the count is
		// read.
		idle();
		assertEquals(2, list.getCount());
		assertHas(row(list, 1), "SSID: CafeNet");
		list.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		done();

		String pdf = pdf("wifi_connection.pdf");
		assertHas(pdf, "CafeNet", "66:77:88:99:aa:bb");
		assertHasNone(pdf, "OldNet", "HomeNet");
	}

	@Test
	public void wifiOffOrARejectedScanListsNoNetworkAndDoneAsksForOne() {
		wifi().setWifiEnabled(false);
		open(WIFI);
		assertEquals("Please Enable Wifi", ShadowToast.getTextOfLatestToast());
		done();
		assertEquals("Please select Item", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();

		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setStartScanSucceeds(false);
		assertEquals(0, open(WIFI).getCount());
		done();
		assertEquals("Please select Item", ShadowToast.getTextOfLatestToast());
		assertFalse(pdfFile("wifi_connection.pdf").exists());
	}
}
