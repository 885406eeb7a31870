/*
 * Stand-in for the phone's own content providers (contacts, call log, SMS, browser bookmarks),
 * which the host, here Robolectric, does not have. On the test class path only. It keeps the rows
 * inserted through ContentResolver in an in-memory SQLite database, a table per URI path, and
 * answers query with them, honouring projection, selection and sort order.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInProvider extends ContentProvider {
	private SQLiteDatabase db;
	private final Map<String, Set<String>> columns = new HashMap<>();

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	private static String table(Uri uri) {
		return "\"" + TextUtils.join("_", uri.getPathSegments()) + "\"";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		Set<String> known = columns.get(table);
		if (known == null) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
			columns.put(table, known = new HashSet<>());
		}
		for (String column : values.keySet()) {
			if (known.add(column)) {
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + column + "\"");
			}
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	/**
	 * update and delete change no rows and return 0, and getType returns null, unlike the phone's
	 * own providers, which apply the change, return the affected count and name a MIME type.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
