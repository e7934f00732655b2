/*
 * Shows the logged-in user's profile and role labels, plus how many countries, regions, field
 * offices and programs are stored locally, and lets the user browse or re-download each of those
 * four datasets. onMAMCreate fills the profile, then starts UpdateUI, which counts the rows in the
 * background and writes the counts to the screen. A popup from listDialog lists one dataset, and
 * its download button hands the table name to downloadGeoData, which starts the matching
 * DataSyncBuilder download. When a "FetchData" broadcast arrives under the tag
 * "myAccountActivity", the activity shows a success or warning alert and runs UpdateUI again. The
 * receiver is registered in onMAMResume and removed in onMAMPause.
 */
package volunteer.management.system.savethechildren.activities.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;

import java.util.ArrayList;
import java.util.Arrays;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.models.setup.Region;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.controller.MSLoginController;

public class AccountActivity extends BaseActivity<UserInfo>{

    /**
     * One repository per dataset. UpdateUI's background thread reads their counts, and the Info
     * handlers read their rows.
     */
    Repository<Region> repoRegion = new Repository<>(this, new Region());
    Repository<Country> repoCountry = new Repository<>(this, new Country());
    Repository<Programs> repoProgram = new Repository<>(this, new Programs());
    Repository<FieldOffice> repoFieldOffice = new Repository<>(this, new FieldOffice());

    MSLoginController msLoginController;
    BroadcastHandler broadcastHandler;
    DataSyncBuilder downloadQueryBuilder;
    /**
     * Both lists are replaced on a worker thread and then read by the runnable posted to the UI
     * thread. A new list object is assigned each time, so the adapter gets a fresh reference.
     */
    ArrayList<FieldOffice> fieldOfficeList = new ArrayList<>();
    ArrayList<Programs> programList = new ArrayList<>();

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_newer);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.my_account, R.string.default_english_font, R.color.colorPrimary, R.drawable.ic_action_arrow_back_review,false,null);
        msLoginController = new MSLoginController(dt);
        broadcastHandler = new BroadcastHandler();
        downloadQueryBuilder = new DataSyncBuilder(dt);
        initUi();

        // First fill of the four counts. The broadcast listener below runs UpdateUI again after
        // every FetchData result.
        new UpdateUI().execute();

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String tag, String actions, String data, String dataExtra, boolean status, String message) {
                // Only broadcasts with this tag and the FetchData action are handled. The status
                // flag chooses a success or warning alert, and the counts are refreshed in both
                // cases so they match what the download wrote.
                if (tag.equals("myAccountActivity")) {
                    if (actions.equals("FetchData")) {
                        if (status) {
                            dt.alert.showSuccess(dt.gStr(R.string.great) , message , dt.gStr(R.string.thanks));
                        }else {
                            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry) , message);
                        }
                        new UpdateUI().execute();
                    }
                }
            }
        });
        // The tag given here must equal the one the listener checks above, or no broadcast is ever
        // handled.
        dt.broadcast.init("myAccountActivity", broadcastHandler);
        // Passes the labels of the four datasets this screen can download.
        super.checkRunningDownload(new String[]{dt.gStr(R.string.regionId), dt.gStr(R.string.countries), dt.gStr(R.string.programId), dt.gStr(R.string.fieldOfficeId)});
    }

    /**
     * Each profile field is written only when it is non-empty, so an empty value leaves the
     * layout's default text in place. Nothing is written when the login controller returns no
     * user.
     */
    private void initUi(){
        UserInfo userInfo = msLoginController.getUserInfo();
        dt.threading.sleep(500);
        if(userInfo != null){
            // The program role arrives as a comma-separated list of role ids.
            splitProgramRole(userInfo.getProgramRole());
            if (!TextUtils.isEmpty(userInfo.getFullName())){
                dt.ui.textView.set(R.id.FullName, userInfo.getFullName());
            }
            if (!TextUtils.isEmpty(userInfo.getDesignation())){
                dt.ui.textView.set(R.id.Designation, userInfo.getDesignation());
            }
            if (!TextUtils.isEmpty(userInfo.getStaffID())){
                dt.ui.textView.set(R.id.StaffID, userInfo.getStaffID());
            }
            if (!TextUtils.isEmpty(userInfo.getEmail())){
                dt.ui.textView.set(R.id.Email, userInfo.getEmail());
            }
            if (!TextUtils.isEmpty(userInfo.getPhoneNumber())){
                dt.ui.textView.set(R.id.PhoneNumber, userInfo.getPhoneNumber());
            }
        }
    }

    /**
     * Maps each id through getProgramRole and joins the labels with ", ". For example, "x,y",
     * where x is the training-facilitator id and y is unknown, gives "<training_facilitator>, "
     * because an unknown id maps to "". A string without commas splits into one element and takes
     * the else branch, which maps the whole string directly.
     */
    private void splitProgramRole(String programRole){
        String split[] = programRole.split(",");
        if (split != null){
            if (split.length > 1){
                String str = "";
                for (int i = 0; i <split.length; i++){
                    if (i != 0){
                        str = str + ", " + getProgramRole(split[i]);
                    }else {
                        str = str + getProgramRole(split[i]);
                    }
                }
                dt.ui.textView.set(R.id.ProgramRole, str);
            }else {
                dt.ui.textView.set(R.id.ProgramRole, getProgramRole(programRole));
            }
        }
    }

    /**
     * Only four fixed ids are recognized, each mapped to a string resource. Any other id returns
     * an empty string.
     */
    private String getProgramRole(String programRoleId){
        String role = "";
        if (programRoleId.equals("1691891a-ea45-4612-8afd-6d07e800d290")){
            role = dt.gStr(R.string.training_facilitator);
        }else if (programRoleId.equals("92a0726d-8e64-4434-bba9-c01b17871ce1")){
            role = dt.gStr(R.string.hr_coordinator);
        }else if (programRoleId.equals("96725230-efb1-49dd-bfbb-3249f668972a")){
            role = dt.gStr(R.string.project_coordinator);
        }else if (programRoleId.equals("afffc021-0f49-4f42-b664-1a4aae583b91")){
            role = dt.gStr(R.string.line_manager);
        }
        return role;
    }

    /**
     * The dialog is built before the list is bound because listDialog makes the popup dt's modal
     * view, and the recycler and no-data ids are then looked up inside it. This query runs on the
     * calling thread without a progress dialog.
     */
    public void CountryInfo(View v) {
        Country[] countrys = repoCountry.get("", new String[0], Country[].class);
        ArrayList<Country> countryList = new ArrayList<>(Arrays.asList(countrys));
        listDialog(dt.gStr(R.string.list_of_available_countries), "Country");
        ItemList itemList = new ItemList(dt);
        itemList.set(R.id.mRecyclerView, countryList, R.layout.adapter_settings_country, 0, 1 , false , 0 , 1 , false, true);
        itemList.showHideNoRecordMessage(countryList, R.id.mRecyclerView, R.id.mNoDataMessage);
    }
    public void RegionInfo(View v) {
        Region[] regions = repoRegion.get("", new String[0], Region[].class);
        ArrayList<Region> regionList = new ArrayList<>(Arrays.asList(regions));
        listDialog(dt.gStr(R.string.list_of_available_regions), "Region");
        ItemList itemList = new ItemList(dt);
        itemList.set(R.id.mRecyclerView, regionList, R.layout.adapter_settings_region, 0, 1 , false , 0 , 1 , false, true);
        itemList.showHideNoRecordMessage(regionList, R.id.mRecyclerView, R.id.mNoDataMessage);
    }

    /**
     * Opens the dialog first, then loads the offices on a worker thread, sorted case-insensitively
     * by OfficeName. A null result becomes an empty list, so the no-record message shows instead.
     * The progress dialog is hidden only after the UI-thread bind finishes.
     */
    public void FieldOfficeInfo(View v) {
        listDialog(dt.gStr(R.string.list_of_available_field_offices), "FieldOffice");
        dt.alert.showProgress(dt.gStr(R.string.loading));
        new Thread(()-> {
            FieldOffice[] fieldOffices = repoFieldOffice.get("", new String[0], "", " OfficeName COLLATE NOCASE ", "", FieldOffice[].class);
            fieldOfficeList = new ArrayList<>();
            if (fieldOffices != null) {
                fieldOfficeList = new ArrayList<>(Arrays.asList(fieldOffices));
            }
            ((Activity) dt.c).runOnUiThread(() -> {
                ItemList itemList = new ItemList(dt);
                itemList.set(R.id.mRecyclerView, fieldOfficeList, R.layout.adapter_settings_field_office, 0, 1 , false , 0 , 1 , false, true);
                itemList.showHideNoRecordMessage(fieldOfficeList, R.id.mRecyclerView, R.id.mNoDataMessage);
                dt.alert.hideDialog(dt.alert.progress);
            });
        }).start();
    }

    /**
     * Same flow as FieldOfficeInfo, for programs sorted case-insensitively by ProgramName.
     */
    public void ProgramInfo(View v) {
        listDialog(dt.gStr(R.string.list_of_available_programs), "Programs");
        dt.alert.showProgress(dt.gStr(R.string.loading));
        new Thread(() -> {
            Programs[] programs = repoProgram.get("", new String[0], "", " ProgramName COLLATE NOCASE ", "", Programs[].class);
            programList = new ArrayList<>();
            if (programs != null) {
                programList = new ArrayList<>(Arrays.asList(programs));
            }
            ((Activity) dt.c).runOnUiThread(() -> {
                ItemList itemList = new ItemList(dt);
                itemList.set(R.id.mRecyclerView, programList, R.layout.adapter_settings_program, 0, 1 , false , 0 , 1 , false, true);
                itemList.showHideNoRecordMessage(programList, R.id.mRecyclerView, R.id.mNoDataMessage);
                dt.alert.hideDialog(dt.alert.progress);
            });
        }).start();
    }

    /**
     * Cancel and download both clear the modal view and dismiss the popup. Download then passes
     * tableName on, so tableName must be one of the four names downloadGeoData checks.
     */
    private void listDialog(String title, String tableName){
        PopupDialog popup = new PopupDialog(dt);
        View popupView = popup.popupDialogWithoutTitle(R.layout.geo_list_dialog, true);
        dt.setModalView(popupView);
        dt.ui.textView.set(R.id.title, title);
        dt.ui.button.getRes(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });

        dt.ui.button.getRes(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
                downloadGeoData(tableName);
            }
        });
    }

    /**
     * Each name starts its own DataSyncBuilder download with the flag true and a dataset-specific
     * warning text. An unmatched name does nothing. The result comes back through the FetchData
     * broadcast handled in onMAMCreate.
     */
    private void downloadGeoData(String tableName) {
        if (tableName.equals("Region")) {
            downloadQueryBuilder.downloadRegion(true, dt.gStr(R.string.region_info_fetch_warning_text));
        }else if (tableName.equals("Country")) {
            downloadQueryBuilder.downloadCountry(true, dt.gStr(R.string.country_info_fetch_warning_text));
        }else if (tableName.equals("Programs")){
            downloadQueryBuilder.downloadProgram(true, dt.gStr(R.string.program_info_fetch_warning_text));
        }else if (tableName.equals("FieldOffice")){
            downloadQueryBuilder.downloadFieldOffices(true, dt.gStr(R.string.field_office_info_fetch_warning_text));
        }
    }

    /**
     * Shows a progress dialog, counts the rows off the UI thread, then writes the labels and hides
     * the progress dialog.
     */
    public class UpdateUI extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.getting_ready));
        }

        @Override
        protected String doInBackground(String... params) {
            return updateCountInUI();
        }

        @Override
        protected void onPostExecute(String s) {

            // The result string is "country,region,fieldOffice,program", and this order must match
            // updateCountInUI. For example, "0,3,1,12" gives "0" with the singular country label,
            // "3" with the plural regions label, "1" with the singular office label and "12" with
            // the plural programs label.
            String[] split = s.split(",");

            // A count of 0 or 1 gets the singular string. Only counts of 2 or more get the plural
            // one.
            if (Integer.parseInt(split[0]) <= 1) {
                dt.ui.textView.set(R.id.country_downloaded, split[0] + " " + dt.gStr(R.string.country_Downloaded));
            } else {
                dt.ui.textView.set(R.id.country_downloaded, split[0] + " " + dt.gStr(R.string.countries_downloaded));
            }

            if (Integer.parseInt(split[1]) <= 1) {
                dt.ui.textView.set(R.id.region_downloaded, split[1] + " " + dt.gStr(R.string.region_downloaded));
            } else {
                dt.ui.textView.set(R.id.region_downloaded, split[1] + " " + dt.gStr(R.string.regions_downloaded));
            }

            if (Integer.parseInt(split[2]) <= 1) {
                dt.ui.textView.set(R.id.fieldOffice_downloaded, split[2] + " " + dt.gStr(R.string.field_office_downloaded));
            } else {
                dt.ui.textView.set(R.id.fieldOffice_downloaded, split[2] + " " + dt.gStr(R.string.field_offices_downloaded));
            }

            if (Integer.parseInt(split[3]) <= 1) {
                dt.ui.textView.set(R.id.program_downloaded, split[3] + " " + dt.gStr(R.string.program_downloaded));
            } else {
                dt.ui.textView.set(R.id.program_downloaded, split[3] + " " + dt.gStr(R.string.programs_downloaded));
            }
            dt.alert.hideDialog(dt.alert.progress);
        }

    }

    /**
     * Counts every row of each table (empty where clause, null arguments) and joins the four
     * numbers with commas in the order onPostExecute reads them.
     */
    private String updateCountInUI() {
        int countryArrayCount = repoCountry.getDataCount("", null);
        int regionArrayCount = repoRegion.getDataCount("", null);
        int fieldOfficeArrayCount = repoFieldOffice.getDataCount("", null);
        int programArrayCount = repoProgram.getDataCount("", null);

        return countryArrayCount + "," + regionArrayCount + "," + fieldOfficeArrayCount + "," + programArrayCount;
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Together with the unregister in onMAMPause, this means FetchData results are received
        // only while the screen is in the foreground.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back opens HomeActivity through dt.activity.call rather than calling the default back
     * handling.
     */
    @Override
    public void onBackPressed(){
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
