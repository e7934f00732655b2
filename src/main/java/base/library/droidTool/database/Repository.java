/*
 * Maps plain objects to SQLite tables by reflecting over their public fields and parsing their
 * toString text. create builds the column list from a "Name{a=1, b=2}" style toString and the
 * public field types, and the table takes the class's simple name. add, update and bulkAdd copy
 * public fields into ContentValues, while the get methods turn a cursor into a JSON array and let
 * Gson build the requested type. Except for create, which runs on a SQLiteDatabase the caller
 * passes in, each operation opens its own Db from the stored Context instead of holding one open.
 * The primary key is taken as the first name in toString, and whether it auto-increments is read
 * back from sqlite_master rather than stored.
 */
package base.library.droidTool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to one class through the template object given to the constructor. Only that object's
 * class and toString layout are used: they fix the table name, the column types read back by
 * getJSON and the key name used by bulkAdd.
 */
public class Repository<T> implements IRepository<T> {

    /**
     * Template read by create, by getPrimaryKey when no argument is passed, by getJSON to type
     * each column, and by bulkAdd for the key name.
     */
    public T object;
    /**
     * Set in the constructor to the template's simple class name and used as the table name by the
     * insert, update, query and delete methods; updateByStatement and deleteAllTables do not use
     * it.
     */
    public String mTableName = "";
    Context mContext;

    /**
     * For example new Repository<>(context, new Item()) targets the table "Item". tdata must not
     * be null, because getClass is called on it at once.
     */
    public Repository(Context context, T tdata) {
        mContext = context;
        object = tdata;
        mTableName = object.getClass().getSimpleName();
    }

    public String getTableName() {
        return mTableName;
    }

    //region Local Variables
    List<String> excludeFields = new ArrayList<>();
    HashMap<String, String> tableMap = new HashMap<>();

    //endregion

    //region Utility Methods

    public void addExcludeFields(String field) {
        // Only add and update check this list. create, bulkAdd and getJSON still treat these names
        // as columns.
        excludeFields.add(field);
    }

    /**
     * Either argument may be null, so it can run in finally blocks where the query never started.
     * The cursor is closed before the Db.
     */
    public void closeDatabase(Cursor cursor, Db db) {
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }
    }

    //endregion

    //region CREATE and DELETE Tables

    public void create(SQLiteDatabase database, String PRIMARY_KEY, boolean isAutoincrement) {

        // Each entry returned ends in ", ", and the trailing separator is cut after the superclass
        // columns are appended.
        String values = getTableFields(object, PRIMARY_KEY, isAutoincrement);
        Object superObject = null;


        //This block will get the fields from the base class or super class
        try {
            // For a class extending Object, the Object's toString() has no "Object{", so it adds
            // no columns.
            superObject = Class.forName(object.getClass().getSuperclass().getName()).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A superclass that cannot be made (abstract, or without a public no-arg constructor) adds
        // no columns; T's toString() must then list the inherited fields itself.
        if (superObject != null)
            values += getTableFields(superObject, PRIMARY_KEY, isAutoincrement);

        StringBuilder CREATE_TABLE = new StringBuilder();

        // Removes the last ", ". For example "itemId  INTEGER PRIMARY KEY, " becomes "itemId
        // INTEGER PRIMARY KEY".
        values = values.substring(0, values.length() - 2);

        // For Item{itemId=1, itemName=x} with key itemId and auto-increment set, this builds
        // "CREATE TABLE IF NOT EXISTS Item(itemId  INTEGER PRIMARY KEY AUTOINCREMENT,  itemName
        // TEXT)". IF NOT EXISTS leaves an existing table untouched, so fields added later get no
        // column from this method.
        CREATE_TABLE.append("CREATE TABLE IF NOT EXISTS ").append(mTableName).append("(").append(values).append(")");

        // SQL errors are printed and swallowed, so the caller gets no sign that the table was not
        // created.
        try {
            SQLiteStatement statement = database.compileStatement(CREATE_TABLE.toString());
            statement.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a column definition for each toString entry whose name matches a public field of a
     * mapped type. If the toString text does not contain the simple class name followed by "{", it
     * returns "" and adds no columns.
     */
    private String getTableFields(Object tdata, String PRIMARY_KEY, boolean isAutoincremental) {
        String values = "";
        String response = tdata.toString();

        if (response.contains(tdata.getClass().getSimpleName() + "{")) {

            // Drops the class name by cutting at the first "{".
            response = response.substring(response.indexOf("{"));

            //We will Receive some thing like this
            //Item{itemId=Value1, itemName=Value2, zipCode=3}
            // from the response, we need to fetch the {} and exclude it....

            response = response.replace("{", "");
            // Removes every brace, including any that appear inside field values.
            response = response.replace("}", "");

            // A value that contains a comma splits into extra fragments. Their name part matches
            // no public field, so getFieldType returns "" and the fragment is skipped.
            String[] fields = response.split(",");
            for (int i = 0; i < fields.length; i++) {
                // The name keeps the leading space left by the ", " separator, for example "
                // itemName". getFieldType trims it for the lookup, and the column text keeps it,
                // which SQL ignores. The key comparison below is exact, so only the first entry,
                // which has no leading space, can become the key. That is also the name
                // getPrimaryKey returns.
                String field_name = fields[i].split("=")[0];
                String field_type = getFieldType(tdata, field_name);
                //Assuming the field name is correct
                if (!TextUtils.isEmpty(field_type)) {
                    if (field_name.equals(PRIMARY_KEY)) {
                        values = values + getAutoIncrementalPrimaryKey(field_name + " " + field_type, isAutoincremental) + ", ";
                    } else {
                        values = values + field_name + " " + field_type + ", ";
                    }
                }
            }
        }

        return values;
    }


    /**
     * column_name already holds the name and its type, so the key clause goes after both.
     */
    private String getAutoIncrementalPrimaryKey(String column_name, boolean isAutoincremental) {
        if (isAutoincremental)
            return column_name + " PRIMARY KEY AUTOINCREMENT";
        else
            return column_name + " PRIMARY KEY";
    }

    /**
     * getField finds only public fields, inherited ones included. An unknown or non-public name
     * throws, the exception is printed, and the method returns "", which callers take as "not a
     * column".
     */
    private String getFieldType(Object classObject, String field_name) {
        String response = "";
        try {
            Field field = classObject.getClass().getField(field_name.trim());
            // Field.toString gives text such as "public java.lang.String com.x.Item.itemName",
            // which getSqlFieldType matches by substring.
            String field_type = field.toString();
            response = getSqlFieldType(field_type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The checks run against the whole Field.toString() text, which includes package, class and
     * field names, so their order decides the result. For example, "public byte[] com.x.Item.data"
     * maps to BLOB because byte[] is tested before int. Booleans are kept as the text "true" or
     * "false", which is how they are written and how Gson reads them back. Types matching none of
     * these return "", and the field is left out of the table.
     */
    private String getSqlFieldType(String field_type) {
        // Each result starts with a space, for example " TEXT". getTableFields relies on that
        // space to separate name from type, and getJSON's switch cases include it.
        String response = "";
        if (field_type.contains("String"))
            response = " TEXT";
        else if (field_type.contains("long"))
            response = " INTEGER";
        else if (field_type.contains("byte[]"))
            response = " BLOB";
        else if (field_type.contains("int"))
            response = " INTEGER";
        else if (field_type.contains("Integer") || field_type.contains("Long"))
            response = " INTEGER";
        else if (field_type.contains("double") || field_type.contains("float") || field_type.contains("Double") || field_type.contains("Float"))
            response = " REAL";
        else if (field_type.contains("boolean") || field_type.contains("Boolean"))
            response = " TEXT";

        return response;
    }

    //endregion

    public String getPrimaryKey(Object... params) {
        // Returns the text between the first "{" and the first "=" in toString, which is the first
        // listed field. For example "Item{itemId=5, name=x}" gives "itemId". An argument replaces
        // the template. Any failure, such as text without "=", is printed and yields "".
        String primaryKey = "";
        Object obj = object;

        try {
            if (params != null && params.length > 0) {
                obj = params[0];
            }

            String temp = obj.toString();
            primaryKey = temp.substring(temp.indexOf("{") + 1, temp.indexOf("="));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return primaryKey;
    }





    /**
     * Checks sqlite_master for a row whose table name is this table and whose CREATE text contains
     * AUTOINCREMENT. That is the case exactly when create was called with isAutoincrement true. It
     * opens and closes its own Db.
     */
    public boolean isAutoIncrementalPK() {
        boolean isAutoIncrement = false;
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = null;

        try {
            // Selects a quoted string literal, so only the number of matching rows matters, not
            // the column's content.
            String[] columns = new String[]{"'is-autoincrement'"};
            // SQLite's LIKE ignores ASCII case, so any spelling of autoincrement in the stored
            // CREATE text counts as a match.
            String selection = "tbl_name = ? AND sql LIKE '%AUTOINCREMENT%'";
            String[] args = new String[]{mTableName};
            cursor = database.query("sqlite_master", columns, selection, args, "", "", "", "");
            if (cursor != null && cursor.getCount() > 0) {
                isAutoIncrement = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(cursor, db);
        }

        return isAutoIncrement;
    }

    //region IDUG Methods

    @Override
    public void add(T tdata, Object... params) {

        // The key name and the auto-increment flag are read first, through their own connections,
        // before this method opens its Db.
        String primaryKey = getPrimaryKey();
        boolean isAutoincremental = isAutoIncrementalPK();

        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // getFields returns public fields only, inherited ones included, so non-public fields are
        // never stored.
        for (java.lang.reflect.Field field : tdata.getClass().getFields()) {
            field.setAccessible(true);
            try {
                String filed_name = field.getName();
                // Skips the listed synthetic names and the caller's excluded fields.
                if (!(filed_name.equalsIgnoreCase("$change") || filed_name.equalsIgnoreCase("serialVersionUID") || excludeFields.contains(filed_name))) {
                    boolean keepnull = false;

                    if (params != null && params.length > 0) {
                        // The first extra argument must be a Boolean. Anything else throws
                        // ClassCastException out of the method, because the catch below handles
                        // only IllegalAccessException.
                        keepnull = (boolean) params[0];
                    }

                    // An auto-increment key is left out of the ContentValues so that SQLite
                    // assigns it.
                    if (filed_name.equals(primaryKey) && isAutoincremental) {
                        //It is Auto Incremental field leave it as an empty result
                    } else {
                        // Uses the same substring tests on Field.toString as getSqlFieldType but
                        // in a different order: String, int, long, byte, then everything else.
                        String field_type = field.toString();
                        if (field_type.contains("String")) {
                            // With keepnull true, a null String becomes SQL NULL. Otherwise it is
                            // stored as "".
                            if (keepnull) {
                                if (field.get(tdata) != null) {
                                    contentValues.put(filed_name, field.get(tdata).toString());
                                } else {
                                    contentValues.putNull(filed_name);
                                }
                            } else {
                                contentValues.put(filed_name, field.get(tdata) != null ? field.get(tdata).toString() : "");
                            }
                        } else if (field_type.contains("int")) {
                            // A null boxed number is stored as 0.
                            contentValues.put(filed_name, field.get(tdata) != null ? Integer.parseInt(field.get(tdata).toString()) : 0);
                        } else if (field_type.contains("long")) {
                            contentValues.put(filed_name, field.get(tdata) != null ? Long.parseLong(field.get(tdata).toString()) : 0L);
                        } else if (field_type.contains("byte")) {
                            if (field.get(tdata) != null) {
                                byte[] array = (byte[]) field.get(tdata);
                                contentValues.put(filed_name, array);
                            } else {
                                // A null byte array is stored as empty text rather than a blob.
                                contentValues.put(filed_name, "");
                            }
                        } else {
                            // Remaining types are stored as their toString text. For example a
                            // boolean becomes "true" or "false", which matches the TEXT column
                            // create gives booleans.
                            contentValues.put(filed_name, field.get(tdata) != null ? field.get(tdata).toString() : "");
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Nothing is inserted when no field qualified.
        if (contentValues.size() > 0) {
            try {
                // The row id returned by insert is not used. SQLiteDatabase.insert reports failure
                // by returning -1 rather than throwing.
                database.insert(mTableName, null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(null, db);
            }
        }
    }

    @Override
    public void add(ArrayList<T> data) {
        // Each element goes through the single add with no extra argument, so keepnull is false.
        // Each element also opens its own Db and queries sqlite_master separately.
        for (T t : data) {
            add(t);
        }
    }

    /**
     * selectionDBColumnName is a full where clause with ? placeholders that selectionValue fills
     * in, for example update(item, "itemId = ?", new String[]{"5"}). Unlike add, the key is not
     * skipped, so every matching row also gets the object's own key value. Null handling is the
     * same as in add.
     */
    @Override
    public void update(T tdata, String selectionDBColumnName, String[] selectionValue, Object... params) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (java.lang.reflect.Field field : tdata.getClass().getFields()) {
            field.setAccessible(true);
            try {
                String filed_name = field.getName();
                if (!(filed_name.equalsIgnoreCase("$change") || filed_name.equalsIgnoreCase("serialVersionUID") || excludeFields.contains(filed_name))) {
                    boolean keepnull = false;

                    if (params != null && params.length > 0) {
                        keepnull = (boolean) params[0];
                    }

                    String field_type = field.toString();
                    if (field_type.contains("String")) {
                        if (keepnull) {
                            if (field.get(tdata) != null) {
                                contentValues.put(filed_name, field.get(tdata).toString());
                            } else {
                                contentValues.putNull(filed_name);
                            }
                        } else {
                            contentValues.put(filed_name, field.get(tdata) != null ? field.get(tdata).toString() : "");
                        }
                    } else if (field_type.contains("int")) {
                        // A null boxed number is written as zero.
                        contentValues.put(filed_name, field.get(tdata) != null ? Integer.parseInt(field.get(tdata).toString()) : 0L);
                    } else if (field_type.contains("long")) {
                        contentValues.put(filed_name, field.get(tdata) != null ? Long.parseLong(field.get(tdata).toString()) : 0);
                    } else if (field_type.contains("byte")) {
                        if (field.get(tdata) != null) {
                            byte[] array = (byte[]) field.get(tdata);
                            contentValues.put(filed_name, array);
                        } else {
                            contentValues.put(filed_name, "");
                        }
                    } else {
                        contentValues.put(filed_name, field.get(tdata) != null ? field.get(tdata).toString() : "");
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (contentValues.size() > 0) {
            try {
                // Every row matching the clause is changed. A null clause changes all rows in the
                // table.
                database.update(mTableName, contentValues, selectionDBColumnName, selectionValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(null, db);
            }
        }
    }

    /**
     * Sets the given values on rows where one column equals one value. For example ("itemId", "5",
     * values) runs with the clause "itemId = ?" and the argument "5". Empty values do nothing.
     */
    @Override
    public void updateContentValues(String selectionDbColumnName, String selectionArgs, ContentValues contentValues) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();

        if (contentValues.size() > 0) {
            try {
                database.update(mTableName, contentValues, selectionDbColumnName + " = ?", new String[]{selectionArgs});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(null, db);
            }
        }
    }

    /**
     * Compiles and runs the SQL exactly as passed, with no bound arguments and no use of
     * mTableName.
     */
    public void updateByStatement(String sql) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            SQLiteStatement stmt = database.compileStatement(sql);
            stmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(null, db);
        }


    }

    /**
     * dbColumName is a where clause with ? placeholders. A null clause deletes every row of the
     * table.
     */
    @Override
    public void remove(String dbColumName, String[] selectionArgs) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        try {
            database.delete(mTableName, dbColumName, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(null, db);
        }
    }

    /**
     * Despite the names, select is the where clause and fields are its arguments; all columns are
     * returned.
     */
    public <R> R get(String select, String[] fields, Class<R> classType) {
        return get(false, "", null, select, fields, "", "", "", "", classType, false);
    }

    /**
     * Same as above, adding group, order and limit clauses.
     */
    public <R> R get(String select, String[] fields, String groupBy, String orderBy, String limit, Class<R> classType) {
        return get(false, "", null, select, fields, groupBy, "", orderBy, limit, classType, false);
    }

    /**
     * dbColumn picks the columns to return. The other arguments are passed through as the where
     * clause, its arguments and the group, order and limit clauses.
     */
    public <R> R get(String[] dbColumn, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit, Class<R> classType) {
        return get(false, "", dbColumn, selection, selectionArgs, groupBy, "", orderBy, limit, classType, false);
    }

    /**
     * keepNULL controls whether NULL text columns become missing keys or "".
     */
    public <R> R get(String selection, String[] selectionArgs, String groupBy, String orderBy, String limit, Class<R> classType, boolean keepNULL) {
        return get(false, "", null, selection, selectionArgs, groupBy, "", orderBy, limit, classType, keepNULL);
    }

    /**
     * table is appended to the table name after a space, so "i JOIN Other o ON i.itemId =
     * o.itemId" makes "Item i JOIN Other o ...". Empty strings for group, having, order and limit
     * leave those clauses out. Because rows arrive as a JSON array, classType must accept an
     * array, for example Item[].class. Any other type makes Gson throw, the exception is printed,
     * and null is returned.
     */
    public <R> R get(boolean isDistinct, String table, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having, String order, String limit, Class<R> classType, boolean keepNULL) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        String table_name = mTableName;

        if (!TextUtils.isEmpty(table)) {
            table_name = mTableName + " " + table;
        }

        Cursor cursor = null;
        // This local shadows the template field. getJSON still reads the field.
        R object = null;

        try {
            cursor = database.query(isDistinct, table_name, columns, whereClause, whereArgs, groupBy, having, order, limit);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            //Convert The Cursor to JSON and then Convert the JSON to Object
            JSONArray results = getJSON(cursor, keepNULL);
            // Gson matches JSON keys to field names, so columns must be named like the target
            // type's fields.
            object = new GsonBuilder().create().fromJson(results.toString(), classType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(cursor, db);
        }

        return object;
    }


    @Override
    public String getFiledValue(String filedName, String classType, String subQuery, String where, String[] whereArgs) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        String table_name = mTableName;

        if (!TextUtils.isEmpty(subQuery)) {
            table_name = mTableName + " " + subQuery;
        }

        Cursor cursor = null;
        String object = "";

        try {
            // Queries only the one column named by filedName. subQuery is appended to the table
            // name in the same way as get's table argument.
            cursor = database.query(false, table_name, new String[]{filedName}, where, whereArgs, "", "", "", "");

            if (cursor != null) {
                cursor.moveToFirst();
            }

            // With no rows the result stays "".
            if (cursor.getCount() > 0) {
                // Only the exact text "string" reads the value as text. Any other classType reads
                // it as a long and formats it, for example 42 becomes "42".
                if (classType.equals("string")) {
                    object = cursor.getString(cursor.getColumnIndex(filedName));
                } else {
                    long filedValue = cursor.getLong(cursor.getColumnIndex(filedName));
                    object = String.valueOf(filedValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(cursor, db);
        }

        return object;
    }

    /**
     * Builds one JSON object per row, keyed by column name. params[0], when present, must be a
     * Boolean that keeps NULL text values. It consumes and closes the cursor.
     */
    private JSONArray getJSON(Cursor cursor, Object... params) {

        JSONArray resultSet = new JSONArray();
        boolean keepNullValues = false;
        if (params != null && params.length > 0) {
            keepNullValues = (boolean) params[0];
        }
        cursor.moveToFirst();
        // Starts again at the first row whatever position the cursor was left in. An empty cursor
        // gives an empty array.
        while (cursor.isAfterLast() == false) {

            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        // The type comes from the template's public field of the same name.
                        // Aliased or computed columns such as count(*) match no field, give "",
                        // and are read as strings.
                        String data_type = getFieldType(object, cursor.getColumnName(i));

                        switch (data_type) {
                            case " TEXT":
                                if (cursor.getString(i) != null) {
                                    rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                                } else {
                                    if (keepNullValues) {
                                        // org.json removes a key when put is given null, so the
                                        // key is left out and Gson keeps the field's default
                                        // value.
                                        rowObject.put(cursor.getColumnName(i), null);
                                    } else {
                                        rowObject.put(cursor.getColumnName(i), "");
                                    }
                                }
                                break;
                            case " INTEGER":
                                // Read as a long. Gson narrows the value when the target field is
                                // an int.
                                rowObject.put(cursor.getColumnName(i), cursor.getLong(i));
                                break;
                            case " REAL":
                                rowObject.put(cursor.getColumnName(i), cursor.getDouble(i));
                                break;
                            case " BLOB":

                                if (cursor.getBlob(i) != null) {
                                    // The blob's bytes are read as text and parsed as a JSON
                                    // array, so only blobs holding JSON array text come back.
                                    JSONArray jsonArray = new JSONArray(new String(cursor.getBlob(i)));
                                    rowObject.put(cursor.getColumnName(i), jsonArray);
                                } else {
                                    JSONArray jsonArray = new JSONArray(new String(new byte[]{}));
                                    rowObject.put(cursor.getColumnName(i), jsonArray);
                                }

                                break;
                            case "":
                                //Other types are read as strings
                                rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                                break;
                        }
                    } catch (JSONException e) {
                        // The catch is per column: a column that fails to convert is left out, and
                        // the rest of the row is kept.
                        e.printStackTrace();
                    }
                }
            }

            resultSet.put(rowObject);
            cursor.moveToNext();

        }

        cursor.close();
        return resultSet;
    }

    /**
     * dbColumnName is a where clause whose ? placeholders columnValues fill. For example ("zipCode
     * = ?", {"3"}) counts rows with zipCode 3. The aliased count(*) column is read by name. Any
     * error returns 0.
     */
    @Override
    public int getDataCount(String dbColumnName, String[] columnValues) {
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();

        Cursor cursor = null;

        try {
            cursor = database.query(false, mTableName, new String[]{"count(*) count"}, dbColumnName, columnValues, "", "", "", "");
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // Returning from inside the try still runs the finally, so the cursor and Db are
            // closed.
            return cursor.getInt(cursor.getColumnIndex("count"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(cursor, db);
        }
        return 0;
    }

    //endregion

    public void deleteAllTables() {
        //This will Delete All the Tables
        Db db = new Db(mContext);
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = null;
        List<String> tables = new ArrayList<>();

        try {
            //Fetch All the Tables in The DataBase
            cursor = database.query(false, "sqlite_master", new String[]{"name"}, "type = ?", new String[]{"table"}, "", "", "", "");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            }

            // Deletes rows but keeps the tables. The list also holds internal tables such as
            // sqlite_sequence, and clearing it restarts AUTOINCREMENT numbering. With no
            // transaction, an error partway leaves the tables already cleared empty.
            for (String tupple : tables) {
                database.delete(tupple, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(cursor, db);
        }
    }

    //region Advanced Method for Nested Inner Object

    public void bulkAdd(ArrayList<T> objects) {


        // Writes every object and its list children in one transaction. An empty list does
        // nothing.
        if (objects.size() > 0) {
            Db db = new Db(mContext);
            SQLiteDatabase database = db.getWritableDatabase();
            // Only the three exception types caught below are absorbed, and they end the
            // transaction without marking it successful, so all objects are rolled back. Any other
            // exception propagates, and the finally still ends the transaction as a rollback.
            database.beginTransaction();

            try {

                for (Object object : objects) {

                    //region Get Primary Key
                    String primaryKey = getPrimaryKey();


                    // COUNT(*) always returns one row, and a value of 1 means the table's CREATE
                    // text contains AUTOINCREMENT.
                    Cursor cursor = database.query("sqlite_master", new String[]{"COUNT(*) yes"}, "tbl_name = ? AND sql LIKE '%AUTOINCREMENT%' ", new String[]{mTableName}, "", "", "");
                    boolean isAutoincremental = false;

                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            if (cursor.getInt(cursor.getColumnIndex("yes")) == 1) {
                                isAutoincremental = true;
                            }
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    //endregion

                    //region Find One To One and One To Many Relation Ships
                    List<String> listFields = new ArrayList<>();
                    HashMap<String, String> listDataTypes = new HashMap<>();
                    // getDeclaredFields sees only fields declared on the object's own class, so
                    // inherited list fields are not treated as children.
                    Field[] arrayFields = object.getClass().getDeclaredFields();
                    for (Field field : arrayFields) {
                        field.setAccessible(true);
                        String field_name = field.getName();
                        // The raw type name is checked, so java.util.List and java.util.ArrayList
                        // both qualify.
                        if (field.getType().getName().contains("List")) {
                            listFields.add(field_name);
                            String field_type_name = field.toString();
                            // Field.toString has no generic arguments, for example "public
                            // java.util.List com.x.Item.tags". Taking the text after "List" up to
                            // the parent's simple name gives "com.x.", and adding the field name
                            // gives "com.x.tags". The child class must therefore carry the list
                            // field's name and live in the parent's package.
                            String dataType = field_type_name.substring(field_type_name.indexOf("List") + 4, field_type_name.indexOf(mTableName)).trim() + field_name;
                            listDataTypes.put(field_name, dataType);
                        }
                    }

                    //endregion

                    //region insert ability for Parent Class
                    ContentValues contentValues = new ContentValues();

                    // Holds the parent's key value for the upsert and for tagging child rows. Only
                    // non-empty, non-zero values are recorded; an AUTOINCREMENT key is taken from the
                    // insert below.
                    String index = "";

                    for (java.lang.reflect.Field field : object.getClass().getFields()) {
                        field.setAccessible(true);
                        try {
                            String field_name = field.getName();
                            // List fields become child rows, not columns, and an auto-increment
                            // key is left for SQLite to assign.
                            if (!(field_name.equalsIgnoreCase("$change")
                                    || field_name.equalsIgnoreCase("serialVersionUID")
                                    || listFields.contains(field_name)
                                    || (field_name.equals(primaryKey) && isAutoincremental))) {

                                String field_type = field.toString();
                                if (field_type.contains("String")) {
                                    String fieldValue = field.get(object) != null ? field.get(object).toString() : "";
                                    contentValues.put(field_name, fieldValue);
                                    // A non-empty String key becomes the parent key.
                                    if (!TextUtils.isEmpty(fieldValue) && field_name.equals(primaryKey)) {
                                        index = fieldValue;
                                    }
                                } else if (field_type.contains("int")) {
                                    // The int value is widened to long for storage.
                                    long fieldValue = field.get(object) != null ? Integer.parseInt(field.get(object).toString()) : 0;
                                    contentValues.put(field_name, fieldValue);
                                    if (fieldValue != 0 && field_name.equals(primaryKey)) {
                                        index = String.valueOf(fieldValue);
                                    }
                                } else if (field_type.contains("long")) {
                                    long fieldValue = field.get(object) != null ? Long.parseLong(field.get(object).toString()) : 0;
                                    contentValues.put(field_name, fieldValue);
                                    if (fieldValue != 0 && field_name.equals(primaryKey)) {
                                        index = String.valueOf(fieldValue);
                                    }
                                } else if (field_type.contains("byte")) {
                                    if (field.get(object) != null) {
                                        byte[] array = (byte[]) field.get(object);
                                        contentValues.put(field_name, array);
                                    } else {
                                        contentValues.put(field_name, "");
                                    }

                                } else {
                                    contentValues.put(field_name, field.get(object) != null ? field.get(object).toString() : "");
                                }
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    if (contentValues.size() > 0) {

                        Cursor preStatement = null;
                        int preCursorCount = 0;

                        try {
                            String where = primaryKey + " = ?";
                            String[] whereArgs = new String[]{index};
                            // Looks for an existing row with this key. With an auto-increment key,
                            // index is "", which normally matches nothing, so the row is inserted.
                            preStatement = database.query(false, mTableName, new String[]{primaryKey}, where, whereArgs, "", "", "", "");
                            preCursorCount = preStatement != null ? preStatement.getCount() : 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (preStatement != null) {
                                preStatement.close();
                            }
                        }


                        // No match means insert. Otherwise the stored row is overwritten, making
                        // this an upsert keyed on primaryKey.
                        if (preCursorCount < 1) {
                            long rowId = database.insert(mTableName, null, contentValues);
                            if (isAutoincremental) {
                                // An AUTOINCREMENT key is the row id, so the id returned by insert
                                // is the key the children must carry.
                                index = String.valueOf(rowId);
                            }
                        } else {
                            database.update(mTableName, contentValues, primaryKey + "=?", new String[]{index});
                        }
                        //endregion

                        //region insert able for sub classes

                        for (int subItem = 0; subItem < listFields.size(); subItem++) {

                            Gson gson;
                            JsonObject jsonObject = null;

                            GsonBuilder builder = new GsonBuilder();
                            // serializeNulls makes a null list appear as JSON null rather than
                            // vanish, which the isJsonArray check below relies on. The date format
                            // fixes how Date fields are written into the tree.
                            builder.serializeNulls();
                            builder.setDateFormat("dd-MMM-yyyy");
                            gson = builder.create();
                            try {
                                jsonObject = gson.toJsonTree(object).getAsJsonObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null list leaves the stored child rows of this parent as they are.
                            if (!jsonObject.get(listFields.get(subItem)).isJsonArray()) {
                                continue;
                            }
                            JsonArray jsonArray = jsonObject.getAsJsonArray(listFields.get(subItem));
                            // The child table is named after the list field and must have a column
                            // named like the parent's key. The parent's existing children are
                            // deleted first, so the list replaces them.
                            database.delete(listFields.get(subItem), primaryKey + "=?", new String[]{index});

                            for (int objectIndex = 0; objectIndex < jsonArray.size(); objectIndex++) {
                                JsonElement element = jsonArray.get(objectIndex);
                                // Each child gets the parent key, as a string, under the parent's
                                // key name before it is turned into an object.
                                element.getAsJsonObject().addProperty(primaryKey, index);

                                Class data_Class = null;

                                try {
                                    // Loads the class name derived earlier from the field.
                                    data_Class = Class.forName(listDataTypes.get(listFields.get(subItem)));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                                Object newclass_data = gson.fromJson(element.toString(), data_Class);

                                //region Perform Insert
                                String subPrimaryKey = getPrimaryKey(newclass_data);
                                // Reuses the variable for the child table. The parent's flag was
                                // already used when the parent row was written.
                                isAutoincremental = false;

                                // The same AUTOINCREMENT check as above, run on the child table.
                                cursor = database.query("sqlite_master", new String[]{"COUNT(*) yes"}, "tbl_name = ? AND sql LIKE '%AUTOINCREMENT%' ", new String[]{listFields.get(subItem)}, "", "", "");
                                if (cursor != null) {
                                    if (cursor.moveToNext()) {
                                        if (cursor.getInt(cursor.getColumnIndex("yes")) == 1) {
                                            isAutoincremental = true;
                                        }
                                    }
                                }

                                if (cursor != null) {
                                    cursor.close();
                                }

                                ContentValues subContentValues = new ContentValues();

                                for (java.lang.reflect.Field field : newclass_data.getClass().getFields()) {
                                    field.setAccessible(true);
                                    try {
                                        String field_name = field.getName();
                                        // Leaves out names that match the parent's list fields and
                                        // an auto-increment child key. The branch below also skips
                                        // any field whose type text contains list or List.
                                        if (!(listFields.contains(field_name)
                                                || field_name.equalsIgnoreCase("$change")
                                                || field_name.equalsIgnoreCase("serialVersionUID")
                                                || (field_name.equals(subPrimaryKey) && isAutoincremental))) {

                                            String field_type = field.toString();
                                            if (field_type.contains("String")) {
                                                subContentValues.put(field_name, field.get(newclass_data) != null ? field.get(newclass_data).toString() : "");
                                            } else if (field_type.contains("int")) {
                                                subContentValues.put(field_name, field.get(newclass_data) != null ? Integer.parseInt(field.get(newclass_data).toString()) : 0L);
                                            } else if (field_type.contains("long")) {
                                                subContentValues.put(field_name, field.get(newclass_data) != null ? Long.parseLong(field.get(newclass_data).toString()) : 0);
                                            } else if (field_type.contains("byte")) {
                                                if (field.get(newclass_data) != null) {
                                                    byte[] array = (byte[]) field.get(newclass_data);
                                                    subContentValues.put(field_name, array);
                                                } else {
                                                    subContentValues.put(field_name, "");
                                                }

                                            } else if (!(field_type.contains("list") || field_type.contains("List"))) {
                                                subContentValues.put(field_name, field.get(newclass_data) != null ? field.get(newclass_data).toString() : "");
                                            }

                                        }
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (subContentValues.size() > 0) {
                                    // Each child row is inserted fresh, because the old children
                                    // were deleted above.
                                    database.insert(listFields.get(subItem), null, subContentValues);
                                }
                                //endregion

                            }


                        }
                    }

                //endregion
                }

                // Reached only after every object and child has been written without exception, so
                // endTransaction commits.
                database.setTransactionSuccessful();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();

            } finally {
                // Commits if the transaction was marked successful and rolls back otherwise. It
                // then closes the Db.
                database.endTransaction();
                closeDatabase(null, db);
            }
        }
    }

    //endregion


}
