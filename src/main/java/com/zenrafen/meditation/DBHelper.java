/*
 * Keeps two one-column tables keyed by id, and each public sound or level method passes its table
 * name to one of four private helpers that use it as both table and column name. Rows are added by
 * insert and changed by update, and neither falls back to the other. getColumn returns a whole
 * table's values in id order. getRow hands its cursor to the caller, who must close it.
 */
package com.zenrafen.meditation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the chosen sound in the sound table and each challenge day's state ("1"
 * unlocked, "2" locked) in the level table, one row per id.
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "meditation.db";

	public DBHelper(Context context) {
		// A null factory gives the default cursors; the file and onCreate's tables are made on the
		// first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so an existing file keeps its
		// tables as they are.
		db.execSQL("create table sound (id integer primary key, sound text)");
		db.execSQL("create table level (id integer primary key, level text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getSoundData(int id) {
		return getRow("sound", id);
	}

	public void insertSound(int id, String sound) {
		insert("sound", id, sound);
	}

	public void updateSound(int id, String sound) {
		update("sound", id, sound);
	}

	public ArrayList<String> getSound() {
		return getColumn("sound");
	}

	public Cursor getLevelData(int id) {
		return getRow("level", id);
	}

	public void insertLevel(int id, String level) {
		insert("level", id, level);
	}

	public void updateLevel(int id, String level) {
		update("level", id, level);
	}

	public ArrayList<String> getAllLevels() {
		return getColumn("level");
	}

	// Each table has an id and one value column named like the table.
	private Cursor getRow(String table, int id) {
		// A null column list returns both id and the value column, matched by exact id.
		return getReadableDatabase().query(table, null, "id = ?", new String[] { String.valueOf(id) },
				null, null, null);
	}

	private void insert(String table, int id, String value) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// The value column has the table's own name, so "sound" or "level".
		values.put(table, value);
		// SQLiteDatabase.insert reports a clash on an existing id by returning -1 rather than
		// throwing, so the stored row stays unchanged.
		getWritableDatabase().insert(table, null, values);
	}

	private void update(String table, int id, String value) {
		ContentValues values = new ContentValues();
		values.put(table, value);
		// With no row for this id, nothing is changed and no row is added.
		getWritableDatabase().update(table, values, "id = ?", new String[] { String.valueOf(id) });
	}

	private ArrayList<String> getColumn(String table) {
		ArrayList<String> list = new ArrayList<String>();
		// Ordering by id lets a caller read row id n at index n - 1 when ids run 1 to n without
		// gaps.
		Cursor res = getReadableDatabase().query(table, new String[] { table }, null, null, null, null, "id");
		while (res.moveToNext()) {
			// Index 0 is the only column asked for.
			list.add(res.getString(0));
		}
		res.close();
		return list;
	}
}
