/*
 * Reads and writes single boolean, string and int values in one SharedPreferences file,
 * "SciPrefVMS", opened in mode 0 (private) on every call. Each write uses commit(), which is
 * synchronous, so the value is stored by the time set() returns.
 */
package base.library.droidTool.dtlib;

import android.content.SharedPreferences;

import base.library.droidTool.DroidTool;

public class Pref {
    DroidTool dt;
    int PRIVATE_MODE = 0;
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    public Pref(DroidTool dt) {
        this.dt = dt;
    }

    public void set(String key, boolean value) {
        editor = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void set(String key, String value) {
        editor = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void set(String key, int value) {
        editor = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Missing keys return false, "" or 0, so an unset key cannot be told apart from one stored
     * with that value.
     */
    public boolean getBoolean(String key) {
        pref = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE);
        return pref.getBoolean(key, false);
    }

    public String getString(String key) {
        pref = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE);
        return pref.getString(key, "");
    }

    public int getInt(String key) {
        pref = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE);
        return pref.getInt(key, 0);
    }

    /**
     * Removes every key in the file, including the "Language" key that LanguageSettings reads.
     */
    public void clear() {
        editor = dt.c.getSharedPreferences("SciPrefVMS", PRIVATE_MODE).edit();
        editor.clear();
        editor.commit();
    }
}
