/*
 * Checks which data sets have been downloaded by reading one boolean preference per set name, and
 * joins the labels of the missing ones into an alert text. checkSetupDataDownloaded covers setup
 * lists, and checkFormDataDownloaded covers volunteer form data. Either method checks only when
 * the IsDownloading preference is null or empty; otherwise it returns an empty string. When
 * showAlert is set and something is missing, a warning is shown whose confirmation opens a screen.
 * For setup data that screen is chosen through the shared isSettingsActivity field.
 */
package volunteer.management.system.savethechildren.sync;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.SweetAlert;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.settings.AccountActivity;
import volunteer.management.system.savethechildren.activities.settings.SettingsActivity;

public class DataDownloadAlertManager {
    DroidTool dt;

    /**
     * Written by checkSetupDataDownloaded and read only later, when the user answers its alert; a
     * newer call made before that answer changes which screen the older alert opens.
     */
    boolean isSettingsActivity;

    public DataDownloadAlertManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * name must hold at least one element, since name[0] is read unguarded; the return value is
     * the alert text, or an empty string when nothing is missing or a download is marked.
     */
    public String checkSetupDataDownloaded(boolean showAlert, String... name) {
        isSettingsActivity = true;
        String[] list;
        // Only the first argument is tested for "All"; for ("Region", "All") only Region is
        // checked, because "All" matches no case in the switch.
        if (name[0].equals("All")) {
            list = new String[]{"Region", "Country", "FieldOffice", "Programs", "ZoneBlock", "CountryOfOrigin", "ProgramRoles", "TrainingTopic", "VolunteerType", "JobRole", "IDNumberType", "UsersList", "ReferenceCheckType", "UserPermittedLocation", "AspNetUserRoleList"};
        } else {
            list = name;
        }

        String alertText = "";
        ArrayList<String> messages = new ArrayList<>();
        boolean forceFully=false;
        // Both null and an empty IsDownloading value count as "not downloading"; any other value
        // skips every check and leaves alertText empty.
        if(dt.pref.getString("IsDownloading") == null || TextUtils.isEmpty(dt.pref.getString("IsDownloading"))) {
            forceFully=true;
        }
        if (forceFully) {

            // Each known set whose preference is false adds its label in list order; names that
            // match no case are ignored without error.
            for (String n : list) {
                switch (n) {
                    case "Region":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.regionId));
                        break;
                    case "Country":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.countryId));
                        break;
                    case "FieldOffice":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.fieldOfficeId));
                        break;
                    case "Programs":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.programId));
                        break;
                    case "ZoneBlock":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.zone_block_information));
                        break;
                    case "CountryOfOrigin":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.volunteer_country_of_origin_new));
                        break;
                    case "ProgramRoles":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.program_roles));
                        break;
                    case "TrainingTopic":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.training_topic));
                        break;
                    case "VolunteerType":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.volunteer_checks_new));
                        break;
                    case "JobRole":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.volunteer_roles_new));
                        break;
                    case "IDNumberType":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.volunteer_id_type_new));
                        break;
                    case "UsersList":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.user_list_table));
                        break;
                    case "ReferenceCheckType":
                        if (!dt.pref.getBoolean(n))
                            messages.add(this.dt.gStr(R.string.volunteer_reference_checks_new));
                        break;
                    case "UserPermittedLocation":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.location_access));
                        break;
                    case "AspNetUserRoleList":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.system_roles));
                        break;
                }
            }

            // Labels are joined with " , " and the pref_error text follows the last one; with
            // labels [A, B, C] the result is "A , B , C" plus pref_error, with one label "A" plus
            // pref_error, and with none it stays empty.
            for (int i = 0; i < messages.size(); i++) {
                if (i != messages.size() - 1) {
                    alertText += messages.get(i) + " , ";
                } else {
                    alertText += messages.get(i) + this.dt.gStr(R.string.pref_error);
                }
            }

            if (showAlert && !TextUtils.isEmpty(alertText)) {

                // Missing labels are compared as localized strings; if country, region, field
                // office or program data is missing, the account screen is opened, otherwise the
                // settings screen.
                if(messages.contains(dt.gStr(R.string.countryId)) || messages.contains(dt.gStr(R.string.regionId))
                        || messages.contains(dt.gStr(R.string.fieldOfficeId))
                        || messages.contains(dt.gStr(R.string.programId))){
                    isSettingsActivity = false;
                }else{
                    isSettingsActivity = true;
                }


                // The listener is attached after the warning is shown, and it uses the
                // isSettingsActivity value set just above.
                this.dt.alert.showWarning(alertText);
                this.dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean isCancel) {
                        // Navigation happens only when the alert reports isCancel as false.
                        if (!isCancel) {
                            if(isSettingsActivity){
                                dt.activity.call(false, SettingsActivity.class, "");
                            }else{
                                dt.activity.call(false, AccountActivity.class, "");
                            }
                        }
                    }
                });
            }
        }

        return alertText;
    }


    /**
     * Same rules as checkSetupDataDownloaded: name must be non-empty, and checks run only while
     * IsDownloading is null or empty.
     */
    public String checkFormDataDownloaded(boolean showAlert, String... name) {
        String[] list;
        if (name[0].equals("All")) {
            // NoHire and DatixData are checked under "All" only for users with
            // HasNoHirePermission; otherwise only the four remaining sets are checked.
            if (dt.pref.getBoolean("HasNoHirePermission")) {
                list = new String[]{"Profile", "Onboard", "Review", "NoHire", "DatixData", "CSTraining"};
            } else {
                list = new String[]{"Profile", "Onboard", "Review", "CSTraining"};
            }
        } else {
            list = name;
        }

        String alertText = "";
        ArrayList<String> messages = new ArrayList<>();

        boolean forceFully=false;
        if(dt.pref.getString("IsDownloading") == null || TextUtils.isEmpty(dt.pref.getString("IsDownloading"))) {
            forceFully=true;
        }
        if (forceFully) {
            for (String n : list) {
                switch (n) {
                    case "Profile":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.identification));
                        break;
                    case "Onboard":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.onboard_main));
                        break;
                    case "Review":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.review_main));
                        break;
                    case "NoHire":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.sg_violation));
                        break;
                    case "DatixData":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.datix));
                        break;
                    case "CSTraining":
                        if (!dt.pref.getBoolean(n)) messages.add(this.dt.gStr(R.string.training));
                        break;
                }
            }

            // Joined the same way as the setup labels, so two missing sets give "X , Y" followed
            // by the pref_error text.
            for (int i = 0; i < messages.size(); i++) {
                if (i != messages.size() - 1) {
                    alertText += messages.get(i) + " , ";
                } else {
                    alertText += messages.get(i) + this.dt.gStr(R.string.pref_error);
                }
            }

            if (showAlert && !TextUtils.isEmpty(alertText)) {
                this.dt.alert.showWarning(alertText);
                this.dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean isCancel) {
                        if (!isCancel) {
                            // Yes (reported as false) opens the data sync screen so the missing sets can
                            // be fetched.
                            dt.activity.call(false, DataSyncActivity.class, "");
                        }
                    }
                });
            }
        }
        return alertText;
    }
}
