/*
 * Settings screen that lets the user change the app language, fetch an app update, and download
 * two groups of setup tables, and that shows which tables are still missing. Each download button
 * asks for confirmation through DataSyncBuilder and then requests only the first table of its
 * group. The broadcast listener set in onMAMCreate gets a FetchData event as each table finishes
 * and requests the next one, so the order of its branches is the order of the download. Whether a
 * table counts as downloaded is read from a boolean preference named after the table.
 * checkAdminRights and checkUserLists rebuild both status texts from those flags at start-up and
 * whenever a group finishes.
 */
package volunteer.management.system.savethechildren.activities.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.LanguageSettings;

import java.util.ArrayList;
import java.util.HashMap;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.models.setup.CountryOfOrigin;
import volunteer.management.system.savethechildren.models.setup.IDNumberType;
import volunteer.management.system.savethechildren.models.setup.JobRole;
import volunteer.management.system.savethechildren.models.setup.ProgramRoles;
import volunteer.management.system.savethechildren.models.setup.ReferenceCheckType;
import volunteer.management.system.savethechildren.models.setup.TrainingTopic;
import volunteer.management.system.savethechildren.models.setup.UserPermittedLocation;
import volunteer.management.system.savethechildren.models.setup.UsersList;
import volunteer.management.system.savethechildren.models.setup.VolunteerType;
import volunteer.management.system.savethechildren.models.setup.ZoneBlock;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;

/**
 * UserInfo is the type argument handed to BaseActivity, and the dt helper used throughout comes
 * from that base class rather than from this activity.
 */
public class SettingsActivity extends BaseActivity<UserInfo> {
    /**
     * Maps a stored language code to the name shown on the language row. setupLanguage fills it
     * before initUI reads it.
     */
    public HashMap<String,String> languageMap = new HashMap<>();
    String select = "";
    String where= "";
    BroadcastHandler broadcastHandler;
    /**
     * Shared by the button handlers and the broadcast listener, so most steps of a download group
     * go through this one builder instance.
     */
    DataSyncBuilder downloadQueryBuilder;

    Repository<UsersList> repoUser;
    Repository<ProgramRoles> repoProgramRoles;
    Repository<UserPermittedLocation> repoUserPermittedLocation;



    Repository<TrainingTopic> repoTrainingTopic;
    Repository<VolunteerType> repoVolunteerType;
    Repository<JobRole> repoJobRole;
    Repository<IDNumberType> repoIDNumberType;
    Repository<ReferenceCheckType> repoReferenceCheckType;
    Repository<ZoneBlock> repoZoneBlock;
    Repository<CountryOfOrigin> repoCountryOfOrigin;

    /**
     * Each repository is built with this activity and an empty instance of its table's model.
     */
    public SettingsActivity() {
        repoUser = new Repository<>(this, new UsersList());
        repoProgramRoles = new Repository<>(this,new ProgramRoles());
        repoUserPermittedLocation = new Repository<>(this,new UserPermittedLocation());

        repoTrainingTopic = new Repository<>(this, new TrainingTopic());
        repoVolunteerType = new Repository<>(this, new VolunteerType());
        repoJobRole = new Repository<>(this, new JobRole());
        repoIDNumberType = new Repository<>(this, new IDNumberType());
        repoReferenceCheckType = new Repository<>(this, new ReferenceCheckType());

        repoZoneBlock = new Repository<>(this, new ZoneBlock());
        repoCountryOfOrigin = new Repository<>(this, new CountryOfOrigin());
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The layout must be set before register and initUI, because both look up views by id
        // inside it.
        setContentView(R.layout.activity_new_settings);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.settings,
                R.string.default_english_font, R.color.colorPrimary,
                R.drawable.ic_action_arrow_back_review, false, null);

        broadcastHandler = new BroadcastHandler();
        downloadQueryBuilder = new DataSyncBuilder(dt);

        // setupLanguage has to run before initUI, which reads languageMap to name the current
        // language.
        setupLanguage();
        initUI();
        initListener();
        // The two status texts are drawn here from the stored flags, and again in the listener
        // when a group finishes.
        checkAdminRights();
        checkUserLists();

        // Each finished table download starts the next one in the chain
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String tag, String process, String tableName,
                                  String itemName, boolean isSuccess, String message) {

                // The tag must match the one passed to dt.broadcast.init below. Events with any
                // other tag or process are ignored.
                if (tag.equals("settingsActivity") && process.equals("FetchData")) {

                    // tableName names the table whose download just finished. Each branch
                    // starts the next download, so the order of the branches is the order of the
                    // chain.

                    // The admin-rights chain runs ZoneBlock, CountryOfOrigin, TrainingTopic,
                    // JobRole, VolunteerType, IDNumberType, ReferenceCheckType. The button on this
                    // screen enters it at ZoneBlock.
                    if (tableName.equals("ZoneBlock")) {
                        downloadQueryBuilder.downloadCountryOfOrigin(); //CountryOfOrigin
                    } else if (tableName.equals("CountryOfOrigin")) {
                        downloadQueryBuilder.downloadTrainingTopic();// TrainingTopic
                    } else if (tableName.equals("TrainingTopic")) {
                        downloadQueryBuilder.downloadVolunteerRoles(); //JobRole
                    } else if (tableName.equals("JobRole")) {
                        downloadQueryBuilder.downloadVolunteerCheck(); // VolunteerType
                    } else if (tableName.equals("VolunteerType")) {
                        downloadQueryBuilder.downloadVolunteerIDType(); // IDNumberType
                    } else if (tableName.equals("IDNumberType")) {
                        downloadQueryBuilder.downloadVolunteerReferenceCheck(); // ReferenceCheckType
                    } else if (tableName.equals("ReferenceCheckType")) {
                        // Last table of the admin group: confirm, then redraw both status texts,
                        // since the stored flags may have changed.
                        dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.admin_rights_downloaded), dt.gStr(R.string.thanks));
                        checkAdminRights();
                        checkUserLists();
                    } else if (tableName.equals("UsersList")) {
                        // The user-list group is entered by the userSetup button with
                        // downloadUserList. It then runs UsersList, ProgramRoles,
                        // AspNetUserRoleList and UserPermittedLocation.
                        downloadQueryBuilder.downloadProgramRoles(); // ProgramRoles
                    } else if (tableName.equals("ProgramRoles")) {
                        downloadQueryBuilder.downloadAspNetUserRoleList();
                    } else if (tableName.equals("AspNetUserRoleList")) {
                        // Between the system roles and the location access, a separate
                        // DataSyncBuilder runs the no-hire permission check. Its callback starts
                        // the location download whatever value isPermit has.
                        new DataSyncBuilder(dt).checkUserPermissionForNoHire(new DataSyncBuilder.NoHirePermissionCheckListener() {
                            @Override
                            public void onCheck(boolean isPermit) {
                                downloadQueryBuilder.downloadUserLocationAccess(); // UserPermittedLocation
                            }
                        });
                    } else if (tableName.equals("UserPermittedLocation")) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.user_list_downloaded), dt.gStr(R.string.thanks));
                        checkAdminRights();
                        checkUserLists();
                    }

                    // Runs after every branch, including a table name no branch matches, so each
                    // finished table shows its own message. The branches above request the next
                    // table whether isSuccess is true or false.
                    if(isSuccess){
                        dt.msgSuccess(message);
                    } else {
                        dt.msgError(message);
                    }
                }
            }
        });

        // Registers under the settingsActivity tag that onReceive checks for.
        dt.broadcast.init("settingsActivity", broadcastHandler);

        // Display labels for the tables of both groups, eleven in all, handed to the base class's
        // check for a running download.
        String[] showOverDialog = new String[]{dt.gStr(R.string.zoneBlockId), dt.gStr(R.string.volunteer_country_of_origin_new),dt.gStr(R.string.program_role), dt.gStr(R.string.training_topic), dt.gStr(R.string.volunteer_role),dt.gStr(R.string.volunteer_checks),dt.gStr(R.string.volunteer_id_type), dt.gStr(R.string.volunteer_reference_checks), dt.gStr(R.string.user_list_table), dt.gStr(R.string.system_roles), dt.gStr(R.string.location_access)};
        super.checkRunningDownload(showOverDialog);
    }

    private void setupLanguage() {
        languageMap.clear();
        languageMap.put("fr","French");
        languageMap.put("en","English");
    }
    private void initUI(){
        // A null or empty code falls back to English. Any other code is looked up in languageMap,
        // so fr shows French and en shows English.
        String lang = dt.pref.getString("Language");
        if (lang != null) {
            if(!TextUtils.isEmpty(lang)) {
                dt.ui.textView.set(R.id.app_language, languageMap.get(lang));
            }else{
                dt.ui.textView.set(R.id.app_language, "English");
            }
        }else{
            dt.ui.textView.set(R.id.app_language, "English");
        }


        // Fixed list of the seven tables the admin-rights button downloads, one per line. It is
        // not built from the stored flags.
        dt.ui.textView.set(R.id.tableNamesAdminRights,
                dt.gStr(R.string.training_topic) + "\n" +
                        dt.gStr(R.string.volunteer_checks_new) + "\n" +
                        dt.gStr(R.string.volunteer_roles_new) + "\n" +
                        dt.gStr(R.string.volunteer_id_type_new) + "\n" +
                        dt.gStr(R.string.volunteer_reference_checks_new) + "\n" +
                        dt.gStr(R.string.volunteer_country_of_origin_new) + "\n" +
                        dt.gStr(R.string.zone_block_information)
        );

        // Fixed list of the four tables the user-setup button downloads, one per line.
        dt.ui.textView.set(R.id.tableNamesUserList,
                dt.gStr(R.string.user_list_table) + "\n" +
                        dt.gStr(R.string.program_roles) + "\n" +
                        dt.gStr(R.string.system_roles) + "\n" +
                        dt.gStr(R.string.location_access)
        );

    }

    private void initListener() {
        dt.ui.linearLayout.getRes(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a language is chosen, HomeActivity is opened through dt.activity.call.
                dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                    @Override
                    public void onSet() {
                        dt.activity.call(true, HomeActivity.class,"");
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.getAppUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only the internet error dialog is shown and no progress
                // dialog is opened.
                if(dt.droidNet.hasConnection()){
                    dt.alert.showProgress(dt.gStr(R.string.getting_ready));
                    dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // The progress dialog is closed and checkUpdate runs whether or not
                            // getUpdate succeeded.
                            dt.alert.hideDialog(dt.alert.progress);
                            dt.appUpdate.checkUpdate(true, true);
                        }
                    });
                } else {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.adminRights).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the warning is accepted, only ZoneBlock is requested here. The listener in
                // onMAMCreate then requests the other six tables one by one.
                downloadQueryBuilder.callForSettingsDownload(dt.gStr(R.string.want_to_download_admin_rights), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.downloadZoneBlock();
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.userSetup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadQueryBuilder.callForSettingsDownload(dt.gStr(R.string.agree_download_user_list_and_program_roles), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        // Starts the user-list group. The other three tables follow through the
                        // broadcast listener.
                        downloadQueryBuilder.downloadUserList();
                    }
                });
            }
        });
    }

    public void checkAdminRights(){
        // Eleven preference keys. Region, Country, FieldOffice and Programs are checked here, but
        // the admin-rights button does not download them.
        String[] checkList = new String[]{"Region", "Country", "FieldOffice", "Programs", "ZoneBlock", "CountryOfOrigin", "TrainingTopic", "VolunteerType", "JobRole", "IDNumberType", "ReferenceCheckType"};
        ArrayList<String> table = new ArrayList<>();
        for (String tableName : checkList) {
            switch (tableName) {
                case "Region":
                    // A false flag marks the table as missing and adds its label. Every case has
                    // this same shape, each with its own label.
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.regionId));
                    }
                    break;

                case "Country":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.countryId));
                    }
                    break;

                case "FieldOffice":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.fieldOfficeId));
                    }
                    break;

                case "Programs":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.programId));
                    }
                    break;

                case "ZoneBlock":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.zone_block_information));
                    }
                    break;

                case "CountryOfOrigin":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.volunteer_country_of_origin_new));
                    }
                    break;

                case "TrainingTopic":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.training_topic));
                    }
                    break;

                case "VolunteerType":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.volunteer_checks_new));
                    }
                    break;

                case "JobRole":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.volunteer_roles_new));
                    }
                    break;

                case "IDNumberType":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.volunteer_id_type_new));
                    }
                    break;

                case "ReferenceCheckType":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.volunteer_reference_checks_new));
                    }
                    break;
            }
        }

        // Joins the missing labels with " , " and puts the not-downloaded phrase after the last
        // one. For labels A and B the text is "A , B " plus the phrase; for A alone it is "A "
        // plus the phrase.
        String text = "";
        for (int i = 0; i < table.size(); i++){
            if(i!=table.size()-1){
                text += table.get(i)+" , ";
            }else{
                text += table.get(i)+" "+dt.gStr(R.string.is_not_downloaded);
            }
        }

        // An empty text means no flag was false, so the all-downloaded message is shown in green.
        // Otherwise the list of missing tables is shown in red.
        if(TextUtils.isEmpty(text)){
            text = dt.gStr(R.string.all_data_downloaded);
            dt.ui.textView.getObject(R.id.adminRights_downloaded).setTextColor( ContextCompat.getColor(dt.c, R.color.md_green_500));
        } else {
            dt.ui.textView.getObject(R.id.adminRights_downloaded).setTextColor( ContextCompat.getColor(dt.c, R.color.md_red_500));
        }
        dt.ui.textView.set(R.id.adminRights_downloaded, text);
    }

    public void checkUserLists(){
        // Same check as checkAdminRights for the four user-list tables. The order of this array
        // sets the order of the labels in the text, not the order of the download.
        String[] checkList = new String[]{"ProgramRoles", "UsersList", "AspNetUserRoleList", "UserPermittedLocation"};
        ArrayList<String> table = new ArrayList<>();
        for (String tableName : checkList) {
            switch (tableName) {
                case "ProgramRoles":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.program_roles));
                    }
                    break;

                case "UsersList":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.user_list_table));
                    }
                    break;

                case "AspNetUserRoleList":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.system_roles));
                    }
                    break;

                case "UserPermittedLocation":
                    if (!dt.pref.getBoolean(tableName)) {
                        table.add(dt.gStr(R.string.location_access));
                    }
                    break;
            }
        }

        String text = "";
        for (int i = 0; i < table.size(); i++){
            if(i!=table.size()-1){
                text += table.get(i)+" , ";
            }else{
                text += table.get(i)+" "+dt.gStr(R.string.is_not_downloaded);
            }
        }

        // Colour and message rules are the same as in checkAdminRights, applied to the
        // userSetup_downloaded view.
        if(TextUtils.isEmpty(text)){
            text = dt.gStr(R.string.all_data_downloaded);
            dt.ui.textView.getObject(R.id.userSetup_downloaded).setTextColor( ContextCompat.getColor(dt.c, R.color.md_green_500));
        } else {
            dt.ui.textView.getObject(R.id.userSetup_downloaded).setTextColor( ContextCompat.getColor(dt.c, R.color.md_red_500));
        }
        dt.ui.textView.set(R.id.userSetup_downloaded, text);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the back handling. Returning true tells the
        // framework the navigation was handled.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }



    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Registers for FetchData, the process the listener in onMAMCreate acts on.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    @Override
    public void onMAMPause() {
        // The receiver is removed before super.onMAMPause runs, undoing the registration made in
        // onMAMResume.
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }
}
