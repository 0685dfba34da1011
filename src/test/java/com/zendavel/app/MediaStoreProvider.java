/*
 * Backs image uris with real files through an id-to-file map held by each provider instance.
 * insert assigns an id and a file, and query and openFile look the file up again from the uri's
 * id. update and delete change nothing and report one row.
 */
package com.zendavel.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's media store (gallery and camera pictures), which Robolectric lacks. A test
 * registers it with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
public class MediaStoreProvider extends ContentProvider {
	private final Map<Long, File> files = new HashMap<>();

	@Override public boolean onCreate() { return true; }

	@Override public Uri insert(Uri uri, ContentValues values) {
		// Ids count up from 1 with the map's size, so the first insert gets 1 and the second 2;
		// nothing is ever removed, so ids are not reused.
		long id = files.size() + 1;
		String data = values.getAsString(MediaStore.Images.ImageColumns.DATA);
		// A DATA path from the caller is kept; without one, the second insert maps to IMG2.jpg in
		// the public pictures directory.
		files.put(id, data != null ? new File(data) : new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG" + id + ".jpg"));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
		// The id must be one that insert returned, since the map lookup is used as is.
		cursor.addRow(new Object[] { files.get(ContentUris.parseId(uri)).getAbsolutePath() });
		return cursor;
	}

	@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = files.get(ContentUris.parseId(uri));
		// Creates the pictures directory if needed, since opening a file in a missing directory
		// fails.
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	/** scan_file, asked for a camera intent's output file: the file's own uri stands for its media uri. */
	@Override public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// Every method name gets the same answer: arg is read as a file path.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
	@Override public int delete(Uri uri, String s, String[] a) { return 1; }
	@Override public String getType(Uri uri) { return "image/jpeg"; }
}
