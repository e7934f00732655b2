/*
 * Lets the user pick a language from a modal list and stores the chosen code in Pref under
 * "Language", along with a "LanguageSetup" flag. configLanguage separately applies the stored code
 * to the Activity's resources. setLanguage only saves the choice; the new locale takes effect when
 * configLanguage runs.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;

import java.util.Locale;

import volunteer.management.system.savethechildren.R;

public class LanguageSettings {
    DroidTool dt;

    public LanguageSettings(DroidTool dt) {
        this.dt = dt;
    }

    public interface onSetLanguageListener {
        void onSet();
    }

    public void setLanguage(final onSetLanguageListener customListener) {

        // Parallel arrays: the tapped index in language selects the code at the same index, so
        // tapping entry 1, "French", stores "fr".
        final String[] shortLanguage = {"en", "fr"};
        final String[] language = {"English", "French"};

        dt.ui.modal.buttonLessSingleChoiceModal(dt.gStr(R.string.language_settings), language, new Ux.onModalListItemClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dt.pref.set("Language", shortLanguage[which]);
                dt.pref.set("LanguageSetup", true);
                if (customListener != null) {
                    customListener.onSet();
                }
            }
        });
    }

    public void configLanguage() {
        String languageName = dt.pref.getString("Language");

        // Pref.getString returns "" for an unset key, so with no saved choice the current locale
        // is kept; dt.c must be an Activity for the casts below.
        if (!TextUtils.isEmpty(languageName)) {
            Locale myLocale = new Locale(languageName);

            Resources res = ((Activity) dt.c).getBaseContext().getResources();
            Configuration config = res.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(myLocale);
            } else {
                config.locale = myLocale;
            }
            ((Activity) dt.c).getBaseContext().getResources().updateConfiguration(config,
                    ((Activity) dt.c).getBaseContext().getResources().getDisplayMetrics());
        }
    }
}
