/*
 * Answers content queries from the static table alone. A phone query returns the rows whose id
 * equals the first selection argument, with their number in the data column; any other uri returns
 * every row with its e-mail. Writes change nothing.
 */
package com.zendavel.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The phone's contacts, which Robolectric lacks, answering the queries Utils.getPhoneContact makes.
 * A test sets rows ({id, name, number, e-mail}) and registers it with
 * Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 */
public class ContactsProvider extends ContentProvider {
	/**
	 * Static so a test can fill it before the provider exists; an empty table makes every query
	 * return no rows.
	 */
	public static String[][] rows = {};

	@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		boolean phones = uri.equals(Phone.CONTENT_URI);
		MatrixCursor c = new MatrixCursor(new String[] { Email.CONTACT_ID, Phone.DISPLAY_NAME, Email.DATA });
		for (String[] r : rows)
			if (!phones || r[0].equals(args[0]))
				c.addRow(new Object[] { r[0], r[1], phones ? r[2] : r[3] });
		return c;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
