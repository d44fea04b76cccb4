/*
 * Keeps a local SQLite store of wallpaper bookmarks. On construction it checks whether the
 * database file opens; if it does not, it copies a prepared database from the app's assets into
 * the app's databases directory. Each bookmark method then reopens the helper's writable database,
 * keeps it in mDatabase, and inserts, lists newest-first, counts or deletes rows. If the helper
 * itself creates the file, onCreate builds the bookmark table from the DbConstant statement.
 * onUpgrade drops that table and rebuilds it empty.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.BookmarkList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

    Context mContext;
    /**
     * Last handle returned by getWritableDatabase. The helper caches its open database, so this is
     * normally the same object that super.close() would close.
     */
    private SQLiteDatabase mDatabase;

    public DataBaseHandler(Context context) {
        super(context, DbConstant.DATABASE_NAME, null, DbConstant.DB_VERSION);
        this.mContext = context;
        // DB_PATH must be filled before createDatabase, because checkDataBase and copyDataBase
        // both build the file path from this static value.
        DbConstant.DB_PATH = "data/data/" + mContext.getPackageName() + "/databases/";
        try {
            createDatabase();
        } catch (IOException e) {
        }
    }



    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // The helper creates the databases directory and a file at the target path first,
            // which the copy then overwrites; its handle is closed so none stays open on that file.
            this.getReadableDatabase();
            this.close();

            //Copy the database from assets
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error While Coping Data");
            }

        }
    }

    /**
     * The database counts as present only if it opens read-only. A missing or unreadable file
     * raises SQLException, leaves checkDB null and yields false. An opened handle is closed at
     * once, so only the boolean leaves this method.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DbConstant.DB_PATH + DbConstant.DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLException e) {
            //database does't exist yet.
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Streams the asset with the database's name over the file at DB_PATH in chunks of up to 1024
     * bytes. For example, a 2500-byte asset is written as 1024, 1024 and 452 bytes, and the loop
     * ends when read returns -1.
     */
    private void copyDataBase() throws IOException {
        try {
            InputStream myInput = mContext.getAssets().open(DbConstant.DATABASE_NAME);
            String outFileName = DbConstant.DB_PATH + DbConstant.DATABASE_NAME;

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the last handle this class fetched, ignoring any error, and then lets the helper
     * close its own cached database.
     */
    @Override
    public synchronized void close() {
        try {
            if (mDatabase != null)
                mDatabase.close();
        } catch (Exception e) {
        }

        super.close();

    }

    /**
     * Runs when the helper opens a file with no schema version. That includes the
     * getReadableDatabase call in createDatabase, so the table exists briefly before the asset
     * copy overwrites the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DbConstant.Wall_Bookmarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the stored version is below DB_VERSION. Dropping and recreating the table discards
     * every bookmark row, including those in a copied asset whose version is lower.
     */
    @Override
    public void onUpgrade(SQLiteDatabase dataBase, int oldVer, int newVer) {
        try {
            dataBase.execSQL("DROP TABLE IF EXISTS " + DbConstant.Bookmarks_TABLE);
            onCreate(dataBase);
        } catch (Exception ignored) {
        }
    }

    /**
     * The id column is autoincremented, so it is not listed. Nothing here stops the same img_id
     * from being stored twice; getCheckBookMarks would then report 2.
     */
    public void InsertBookMarks(String imgId, String cateId, String cateName, String subCatId, String subCatName, String imageName) {
        mDatabase = getWritableDatabase();
        String query = "INSERT INTO  " + DbConstant.Bookmarks_TABLE + " (img_id,cate_id,cate_name,sub_cat_id,sub_cat_name,image_name)" +
                " VALUES (?, ?, ?, ?, ?, ?) ";
        // Values are bound instead of concatenated; text fields keep the "null" text a null value used to produce
        mDatabase.execSQL(query, new Object[]{imgId, String.valueOf(cateId), String.valueOf(cateName),
                String.valueOf(subCatId), String.valueOf(subCatName), String.valueOf(imageName)});
    }


    /**
     * The column indexes 0 to 6 follow the column order of the CREATE statement in DbConstant.
     * ORDER BY id DESC puts the newest insert first. An empty table fails moveToFirst and returns
     * an empty list.
     */
    public List<BookmarkList> getAllDataBookmarks() {
        List<BookmarkList> bookmarkList = new ArrayList<BookmarkList>();

        mDatabase = getWritableDatabase();
        Cursor cursor = mDatabase.rawQuery("Select * from  " + DbConstant.Bookmarks_TABLE + " ORDER BY id DESC", null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BookmarkList data = new BookmarkList();
                data.setId(cursor.getString(0));
                data.setImage_id(cursor.getString(1));
                data.setCat_id(cursor.getString(2));
                data.setCat_name(cursor.getString(3));
                data.setSub_cat_id(cursor.getString(4));
                data.setSub_cat_name(cursor.getString(5));
                data.setImage_name(cursor.getString(6));

                bookmarkList.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // The database is closed after reading; the next method reopens it through
        // getWritableDatabase.
        mDatabase.close();
        return bookmarkList;
    }

    /**
     * Deletes every row with that img_id, so duplicates go together.
     */
    public void deleteRecordFromBookMarks(String image_id) {
        mDatabase = getWritableDatabase();
        String query = "delete from  " + DbConstant.Bookmarks_TABLE + " where img_id = ? ";
        mDatabase.execSQL(query, new Object[]{image_id});
    }

    public void deleteAllRecordBookMarks() {
        mDatabase = getWritableDatabase();
        String query = "delete from " + DbConstant.Bookmarks_TABLE + "";
        // A rawQuery statement runs only when its cursor is stepped. The moveToFirst call is what
        // actually executes the delete before the cursor is closed.
        Cursor mCursor = mDatabase.rawQuery(query, null);
        mCursor.moveToFirst();
        mCursor.close();
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst and getInt(0) work even when nothing
     * matches, giving 0. String.valueOf turns a null id into the text "null" before binding.
     */
    public int getCheckBookMarks(String imgId) {
        mDatabase = getWritableDatabase();
        int count = 0;
        String query = "Select count(*) from " + DbConstant.Bookmarks_TABLE + " where img_id = ? ";
        Cursor mCursor = mDatabase.rawQuery(query, new String[]{String.valueOf(imgId)});
        mCursor.moveToFirst();
        count = mCursor.getInt(0);
        mCursor.close();
        return count;
    }

    /**
     * Total number of bookmark rows; an empty table gives 0.
     */
    public int getBookMarks() {
        mDatabase = getWritableDatabase();
        int count = 0;
        String query = "Select count(*) from " + DbConstant.Bookmarks_TABLE + "";
        Cursor mCursor = mDatabase.rawQuery(query, null);
        mCursor.moveToFirst();
        count = mCursor.getInt(0);
        mCursor.close();
        return count;
    }

}
