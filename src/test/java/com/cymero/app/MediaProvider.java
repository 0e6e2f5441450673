/*
 * Serves the files a test registers through add as content URIs, so app code that queries the
 * media store or opens such a URI reads them back. FILES is static and shared by every instance
 * and every test in the JVM. A file's id is its 1-based position in that list.
 */
package com.cymero.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store, as the test plays it: rows of files the test wrote, newest last. */
public class MediaProvider extends ContentProvider {
	static final List<File> FILES = new ArrayList<>();

	/** Adds a file and returns its content URI under the given collection. */
	static Uri add(Uri collection, File file) {
		FILES.add(file);
		// For example, the third file added gets a URI ending in /3.
		return Uri.withAppendedPath(collection, String.valueOf(FILES.size()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** One row per file, newest first, or the row of the id at the end of the URI. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String last = uri.getLastPathSegment();
		for (int id = FILES.size(); id >= 1; id--) {
			// A numeric last segment selects one row, and any other URI returns every file. For
			// example, with two files the collection returns rows 2 then 1, while a URI ending in
			// /1 returns row 1 only.
			if (last.matches("\\d+") && Integer.parseInt(last) != id) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				// The DATA column gets the file path, and every other requested column gets the
				// id.
				row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? FILES.get(id - 1).getPath() : id;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode argument is ignored: the file behind the id in the URI always opens read-only.
		return ParcelFileDescriptor.open(FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
