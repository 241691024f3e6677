/*
 * Creates and upgrades the app's local SQLite database through OrmLite. onCreate and onUpgrade
 * both end in createTables, which makes a table for each mapped class only if it is missing.
 * Before that, onUpgrade resets a stored preference and adds columns that older Article and
 * Classify tables lack, using checkColumnExist1 to skip columns already present. delTable empties
 * the content tables while keeping their structure.
 */
package com.raltetix.news.zunyirb.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.data.FavoriteInfo;
import com.raltetix.news.zunyirb.data.FavoriteNews;
import com.raltetix.news.zunyirb.data.FavoriteService;
import com.raltetix.news.zunyirb.data.News;
import com.raltetix.news.zunyirb.data.NewsColumn;
import com.raltetix.news.zunyirb.data.NewsColumnRelation;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.data.NewsPhotoRelation;
import com.raltetix.news.zunyirb.data.NewsRead;
import com.raltetix.news.zunyirb.data.NewsRelation;
import com.raltetix.news.zunyirb.result.FindHotData;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.tcparam.Classifys;
import com.raltetix.news.zunyirb.tcparam.HotRecommends;
import com.raltetix.news.zunyirb.tcparam.MerchantSlider;
import com.raltetix.news.zunyirb.tcparam.Subjects;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdedex.lib.image.Logger;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Kept so that onUpgrade can open the shared preferences.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        // Opens AheadNews280.db with the default cursor factory; raising the schema version 19
        // passed here is what makes Android call onUpgrade on devices holding an older number.
        super(context, "AheadNews280.db", null, 19);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A fresh database has no tables, and createTables builds each one from the current mapped
        // classes, so none of the ALTER statements in onUpgrade are needed here.
        createTables(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // When newVersion is not greater than oldVersion, this method changes nothing.
        if (newVersion > oldVersion) {
            SharedPreferences prefs = context.getSharedPreferences("PrefsFile",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Stores uptime as 0 in PrefsFile before any schema work; commit writes synchronously,
            // so the value is saved before the column changes begin.
            editor.putInt("uptime", 0);
            editor.commit();
            // SQLite rejects ADD COLUMN for a column that already exists, so each column is
            // checked first; this lets the same block bring a database from any older version up
            // to date, whichever columns it already has.
            if (!checkColumnExist1(database, "Article", "MediaType")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN MediaType INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "CommentCount")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN CommentCount INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ZambiaCount")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ZambiaCount INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ShareCount")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ShareCount INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ImgSrcs")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ImgSrcs TEXT default '' ");
            }
            // Classify gains Url, ColumnIsAdd and position here; the TEXT columns default to an
            // empty string and the INT one to 0.
            if (!checkColumnExist1(database, "Classify", "Url")) {
                database.execSQL("ALTER TABLE  Classify  ADD COLUMN Url TEXT default '' ");
            }
            if (!checkColumnExist1(database, "Classify", "ColumnIsAdd")) {
                database.execSQL("ALTER TABLE  Classify  ADD COLUMN ColumnIsAdd TEXT default '' ");
            }
            if (!checkColumnExist1(database, "Classify", "position")) {
                database.execSQL("ALTER TABLE  Classify  ADD COLUMN position INT default 0 ");
            }
            if (!checkColumnExist1(database, "Article", "IsShowSummary")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN IsShowSummary INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "TypeValue")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN  TypeValue INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "PostDateTime")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN PostDateTime TEXT default '' ");
            }
            if (!checkColumnExist1(database, "Article", "IsShowPostDateTime")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN IsShowPostDateTime INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ParentClassName")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ParentClassName TEXT default '' ");
            }
            if (!checkColumnExist1(database, "Article", "LiveStartTime")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN LiveStartTime TEXT default '' ");
            }
            if (!checkColumnExist1(database, "Article", "LiveStatus")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN LiveStatus INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ParNum")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ParNum INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "IsCollected")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN IsCollected INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "IsPraised")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN IsPraised INT DEFAULT 0");
            }
            if (!checkColumnExist1(database, "Article", "ClassifyType")) {
                // Existing rows take the DEFAULT value, so after this step every old Article row
                // has ClassifyType 4, unlike the 0 used for most of the added INT columns.
                database.execSQL("ALTER TABLE Article  ADD COLUMN ClassifyType INT DEFAULT 4");
            }
            if (!checkColumnExist1(database, "Article", "ImageType")) {
                // ImageType likewise fills every existing row with 1.
                database.execSQL("ALTER TABLE Article  ADD COLUMN ImageType INT DEFAULT 1");
            }

            if (!checkColumnExist1(database, "Article", "ImageCount")) {
                database.execSQL("ALTER TABLE Article  ADD COLUMN ImageCount INT DEFAULT 0");
            }
            // Runs after the ALTERs so that tables which already existed are patched first; tables
            // missing altogether are then created from the current classes, which already include
            // the new columns.
            createTables(database, connectionSource);
        }
    }

    /**
     * Returns true only when tableName can be queried and its result set has columnName. A query
     * error, such as a missing table, is logged and yields false.
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Fetches no rows, only the table's column layout
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            // getColumnIndex gives -1 for an absent name; e.g. asking for ImageCount on an Article
            // table that lacks it returns -1, and so false.
            result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
            Logger.e("DatabaseHelper", "checkColumnExists1..." + e.getMessage());
        } finally {
            // Closed in finally so the cursor is released even when the query or the lookup
            // throws.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Clears every row from the listed tables but keeps their structure.
     */
    public void delTable(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Creating any missing tables first means each delete below has a table to act on.
        createTables(database, connectionSource);
        // A null where clause deletes all rows of the table.
        database.delete("News", null, null);
        database.delete("NewsPhoto", null, null);
        database.delete("NewsPhotoRelation", null, null);
        database.delete("NewsRead", null, null);
        database.delete("NewsRelation", null, null);
        database.delete("NewsColumnRelation", null, null);
        database.delete("FavoriteNews", null, null);

        database.delete("Article", null, null);
        database.delete("Classify", null, null);
        database.delete("ClassifyRelation", null, null);
        database.delete("NewsColumn", null, null);
        database.delete("NewsDetail", null, null);
        database.delete("DisposeNews", null, null);
        database.delete("FavoriteService", null, null);
        database.delete("FavoriteInfo", null, null);
        database.delete("ServiceArticleType", null, null);
        database.delete("ServiceLink", null, null);
        database.delete("Subjects", null, null);
        database.delete("Classifys", null, null);
        database.delete("MerchantSlider", null, null);
        database.delete("HotRecommends", null,null);
        database.delete("FindHotData",null,null);
    }

    /**
     * Called from onCreate, onUpgrade and delTable; createTableIfNotExists leaves existing tables
     * untouched, so repeated calls are harmless.
     */
    private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            // All creations share one try, so an SQLException on one class skips every class after
            // it; the error is only printed, and callers carry on without knowing.
            TableUtils.createTableIfNotExists(connectionSource, News.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPhoto.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsPhotoRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsRead.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsColumnRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, FavoriteNews.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsColumn.class);
            TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);
            TableUtils.createTableIfNotExists(connectionSource, DisposeNewsContent.class);
            TableUtils.createTableIfNotExists(connectionSource, FavoriteService.class);
            TableUtils.createTableIfNotExists(connectionSource, FavoriteInfo.class);

            TableUtils.createTableIfNotExists(connectionSource, Article.class);
            TableUtils.createTableIfNotExists(connectionSource, ClassifyInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ClassifyRelation.class);

            TableUtils.createTableIfNotExists(connectionSource, ServiceArticleType.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceLink.class);
            TableUtils.createTableIfNotExists(connectionSource, Subjects.class);
            TableUtils.createTableIfNotExists(connectionSource, Classifys.class);
            TableUtils.createTableIfNotExists(connectionSource, MerchantSlider.class);
            TableUtils.createTableIfNotExists(connectionSource, HotRecommends.class);
            TableUtils.createTableIfNotExists(connectionSource, FindHotData.class);
            TableUtils.createTableIfNotExists(connectionSource, CacheData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
