/*
 * Keeps text messages in two tables and id-to-path pairs in two more, all in one SQLite file that
 * is created on first open. Each public method is a thin wrapper that passes a fixed table name to
 * one of four private helpers: insert a message, list messages in order, look up by id, or change
 * a path. Every returned Cursor belongs to the caller.
 */
package com.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shlokas in Hindi and English, and the local paths of downloaded ringtones and images.
 */
public class MessageDatabase extends SQLiteOpenHelper {

	/**
	 * These names are spliced straight into the CREATE statements and passed to each helper as the
	 * table argument.
	 */
	private static final String HINDI = "hindi", ENGLISH = "english", RINGTONE = "ringtone",
			IMAGE = "image";

	public MessageDatabase(Context context) {
		// Version 1 has no upgrade steps, so onCreate runs only when krishna.db does not exist
		// yet.
		super(context, "krishna.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An auto-increment integer key makes ids rise in insert order, which is what getMessages
		// sorts by.
		for (String table : new String[] { HINDI, ENGLISH }) {
			db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT)");
		}
		// The caller chooses the text id, so each id holds at most one path.
		for (String table : new String[] { RINGTONE, IMAGE }) {
			db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, path TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addHindiMessage(String message) {
		addMessage(HINDI, message);
	}

	public void addEnglishMessage(String message) {
		addMessage(ENGLISH, message);
	}

	/**
	 * Column 0 is the id and column 1 the message, in the order they were added.
	 */
	public Cursor getHindiMessages() {
		return getMessages(HINDI);
	}

	public Cursor getEnglishMessages() {
		return getMessages(ENGLISH);
	}

	/**
	 * The ringtone row for id: column 0 the id, column 1 the saved path.
	 */
	public Cursor findById(String id) {
		return findRow(RINGTONE, id);
	}

	public void insertPath(String id, String path) {
		insertRow(RINGTONE, id, path);
	}

	public void updatePath(String id, String path) {
		updateRow(RINGTONE, id, path);
	}

	/**
	 * The image row for id: column 0 the id, column 1 the saved path.
	 */
	public Cursor getImage(String id) {
		return findRow(IMAGE, id);
	}

	public void insertImage(String id, String path) {
		insertRow(IMAGE, id, path);
	}

	public void updateImage(String id, String path) {
		updateRow(IMAGE, id, path);
	}

	private void addMessage(String table, String message) {
		ContentValues values = new ContentValues();
		values.put("message", message);
		getWritableDatabase().insert(table, null, values);
	}

	private Cursor getMessages(String table) {
		// Sorting by id gives insertion order: messages added as A then B come back with A at row
		// 0 and B at row 1.
		return getReadableDatabase().query(table, new String[] { "id", "message" }, null, null,
				null, null, "id");
	}

	private Cursor findRow(String table, String id) {
		// The id is bound as a ? argument; an id with no row gives an empty cursor.
		return getReadableDatabase().query(table, new String[] { "id", "path" }, "id = ?",
				new String[] { id }, null, null, null);
	}

	private void insertRow(String table, String id, String path) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("path", path);
		// A second insert of an existing id breaks the primary key, and insert() reports this by
		// returning -1 instead of throwing, so the old path stays.
		getWritableDatabase().insert(table, null, values);
	}

	private void updateRow(String table, String id, String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		// Updating an id that has no row changes nothing and adds no row, so the first save of an
		// id must go through insertRow.
		getWritableDatabase().update(table, values, "id = ?", new String[] { id });
	}
}
