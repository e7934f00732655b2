/*
 * Holds app-wide settings: preference and database names, schema version, an API base URL that the
 * vms.baseUrl system property can override, and an external-storage folder path.
 */
package volunteer.management.system.savethechildren.config;

import android.os.Environment;

public class Constants {
    public static final String PREF_NAME = "SciPrefVMS";
    public static final String DB_NAME = "sciVMS";
    public static final int DATABASE_VERSION = 2;
    public static final String BASE_URL = System.getProperty("vms.baseUrl", "https://portal.example/api/");
    public static final String mLanguageSetup = "LanguageSetup";
    public static final String mVmsResFolder = Environment.getExternalStorageDirectory()+"/Vms";
}
