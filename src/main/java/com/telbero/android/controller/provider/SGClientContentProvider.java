/*
 * Serves the app's settings from the private shared-preferences file "settings". query answers a
 * one-column cursor for the key named by the URI's last path segment, and insert writes every
 * entry of the given values as a string. Because insert only ever stores strings, query can read
 * any key back with getString.
 */
package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

/**
 * The app's settings, kept in shared preferences. content://authority/KEY answers one row with
 * the column "value" while KEY is set; insert stores each of its values under its key.
 */
public class SGClientContentProvider extends ContentProvider {
	private SharedPreferences preferences;

	public static String getAuthority() {
		return "com.telbero.android.app12388.settings";
	}

	@Override
	public boolean onCreate() {
		// getContext() is only non-null from onCreate on, so the preferences are opened here and
		// not at construction.
		preferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection and sort order are ignored: the cursor always has the single
		// column "value" and holds zero or one row.
		MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
		String key = uri.getLastPathSegment();

		if (preferences.contains(key)) {
			cursor.addRow(new Object[] {preferences.getString(key, null)});
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences.Editor editor = preferences.edit();

		for (Map.Entry<String, Object> entry : values.valueSet()) {
			// String.valueOf turns any type into text, so the Integer 1 is stored as "1".
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// apply updates the in-memory values at once and saves to disk in the background, so a
		// query right after already sees them.
		editor.apply();
		return uri;
	}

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
