/*
 * Stores favourites in a local SQLite table. Each public call sets its fields and doType, then
 * runs execute. On the background thread doInbackground opens the database, runs the query that
 * matches doType, hands a Boolean to update and closes the database.
 */
package net.dravator.temp.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import net.dravator.temp.bean.CollectionNewsModel;

/**
 * Keeps favourites in a local SQLite table. Each call's result is a Boolean: whether the item is
 * saved (findById, doType 4), was saved (save, 3) or was deleted (del, 2).
 */
public class CollectionNewsAction extends BaseAction {

	/**
	 * Also tells the listener which kind of call finished, since all three share one action.
	 */
	private int doType;

	private String newsId;

	private String newsType;

	private CollectionNewsModel model;

	public CollectionNewsAction(Context context) {
		super(context);
	}

	public void findById(String newsId, String newsType) {
		this.newsId = newsId;
		this.newsType = newsType;
		doType = 4;
		execute(true);
	}

	public void save(CollectionNewsModel model) {
		this.model = model;
		doType = 3;
		execute(true);
	}

	public void del(String newsId, String newsType) {
		this.newsId = newsId;
		this.newsType = newsType;
		doType = 2;
		execute(true);
	}

	public int getDoType() {
		return doType;
	}

	@Override
	protected void doInbackground() {
		// The helper is made on every run; onCreate builds the table only when the database file
		// is first created.
		SQLiteDatabase db = new SQLiteOpenHelper(context, "collection.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE collection (newsId TEXT, newsType TEXT, json TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		// String.valueOf turns a null id or type into the text "null" instead of failing. save
		// does not use these args.
		String[] args = { String.valueOf(newsId), String.valueOf(newsType) };
		if (doType == 4) {
			Cursor cursor = db.rawQuery("SELECT newsId FROM collection WHERE newsId = ? AND newsType = ?", args);
			// moveToFirst is true only when at least one matching row exists.
			update(cursor.moveToFirst());
			cursor.close();
		} else if (doType == 3) {
			ContentValues values = new ContentValues();
			values.put("newsId", String.valueOf(model.getNewsId()));
			values.put("newsType", String.valueOf(model.getNewsType()));
			values.put("json", new Gson().toJson(model));
			// insert returns -1 on error. The table has no unique key, so saving the same item
			// twice stores two rows.
			update(db.insert("collection", null, values) != -1);
		} else if (doType == 2) {
			// Deletes every row matching both id and type; true when at least one row went.
			update(db.delete("collection", "newsId = ? AND newsType = ?", args) > 0);
		}
		db.close();
	}
}
