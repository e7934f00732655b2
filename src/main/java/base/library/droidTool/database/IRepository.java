/*
 * Row access keyed by column names and selection arguments, which Repository implements for one
 * model class. ApiMaster's fetch uses its remove and add calls to reset a table's FetchHistory
 * row.
 */
package base.library.droidTool.database;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Row operations that Repository provides for its model type.
 */
public interface IRepository<T> {

    void add(T tdata, Object... params);

    void add(ArrayList<T> data);

    void update(T tdata, String selectionDBColumnName, String[] selectionValue, Object... params);

    void updateContentValues(String selectionDbColumnName, String selectionArgs, ContentValues contentValues);

    void remove(String dbColumName, String[] selectionArgs);

    String getFiledValue(String filedName, String classType, String subQuery, String where, String[] whereArgs);

    int getDataCount(String dbColumnName, String[] columnValues);
}
