/*
 * Names the database file, its schema version, the bookmark table and that table's CREATE
 * statement. DB_PATH starts empty and is set by DataBaseHandler's constructor.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases;

public class DbConstant {

    public static String DB_PATH = "";
    public static final int DB_VERSION = 2;


    public static final String DATABASE_NAME = "wallpapers.db";
    public static final String Bookmarks_TABLE = "Wallpaper_Like";
    /**
     * Column order here fixes the cursor indexes read in getAllDataBookmarks.
     */
    public static final String Wall_Bookmarks = "CREATE TABLE `" + DbConstant.Bookmarks_TABLE + "` (" +
            "\n\t`id`\tINTEGER PRIMARY KEY AUTOINCREMENT," +
            "\n\t`img_id`\tTEXT," +
            "\n\t`cate_id`\tTEXT," +
            "\n\t`cate_name`\tTEXT," +
            "\n\t`sub_cat_id`\tTEXT," +
            "\n\t`sub_cat_name`\tTEXT," +
            "\n\t`image_name`\tTEXT\n);";

}
