package com.weldevio.morningmantra.ReadMantra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps favourite mantras as title/text rows in the local "mytable" table.
 */
public class DBSQLiteHandler extends SQLiteOpenHelper {

    // Database Name
    public static final String DATABASE_NAME = "mantrawords";
    // version
    public static final int DATABASE_VERSION = 3;
    // Table name
    private static final String TABLE_WORD = "mytable";
    // Table columns
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "txt";

    Context context;

    public DBSQLiteHandler(Context context) {
        // Raising DATABASE_VERSION makes the next open call onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_WORD_TABLE = "CREATE TABLE " + TABLE_WORD + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE
                + " TEXT," + KEY_TEXT + " TEXT" + ")";
        db.execSQL(CREATE_WORD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so all saved favourites are lost whenever the version rises.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORD);
        onCreate(db);
    }

    public void addWord(Model word) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, word.getTitle());
        values.put(KEY_TEXT, word.getText());

        // 3. insert
        db.insert(TABLE_WORD, null, values);

        // 4. close
        db.close();
    }

    // Deleting single word
    public void removeWord(Model word) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletion matches on title, so every row sharing that title is removed.
        db.delete(TABLE_WORD, KEY_TITLE + " = ?",
                new String[] { String.valueOf(word.getTitle()) });
        db.close();
    }

    /**
     * Looks a row up by id, and gives null when no row matches.
     */
    public Model getWord(Model word) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        // 2. build query
        Cursor cursor = db.query(TABLE_WORD,
                new String[] { KEY_ID, KEY_TITLE, KEY_TEXT },
                KEY_ID + " = ?", // c. selections
                new String[] { String.valueOf(word.getId()) }, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null)
            cursor.moveToFirst();

        // 4. build word object
        Model myWord = cursor != null && cursor.getCount() > 0 ? new Model(cursor.getString(1), cursor.getString(2)) : null;
        if (cursor != null)
            cursor.close();

        // 5. return
        return myWord;
    }

    // Get All Words
    public ArrayList<Model> getWords() {
        ArrayList<Model> wordsList = new ArrayList<Model>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_WORD;

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. go over each row, build word and add it to list
        Model word = null;
        Cursor cursor = db.rawQuery(query, null);
        // An empty table yields an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is title and index 2 is txt, following the CREATE order. The id is not
                // carried into the Model.
                word = new Model(cursor.getString(1), cursor.getString(2));
                wordsList.add(word);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return wordsList;
    }

}
