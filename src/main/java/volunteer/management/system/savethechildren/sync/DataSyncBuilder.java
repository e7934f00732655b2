/*
 * Builds and starts the app's sync traffic with the server. Upload calls hand a prepared packet
 * and a table name to dt.api.sync. List downloads fetch only records changed since the newest
 * local ModificationDate, and setup downloads fetch lookup tables filtered by the signed-in user's
 * geography in UserGlobalGeo. Each list download checks the JWT, reads the local database on a
 * worker thread, then builds its query and calls dt.api.fetchList on the UI thread, so dt.c must
 * be an Activity. The repositories built in the constructor are shared by the download,
 * pending-count and No Hire permission methods, while callForSync and callForSettingsDownload put
 * work behind a confirm dialog.
 */
package volunteer.management.system.savethechildren.sync;

import android.app.Activity;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.AspNetUserRoleList;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.utils.controller.JWTController;

public class DataSyncBuilder {
    /**
     * Role id compared with each stored AspNetUserRoleList row's getRoleId() in
     * checkUserPermissionForNoHire. A user holding it gets the HasNoHirePermission preference set
     * to true.
     */
    private static final String NO_HIRE_USER_PERMISSION_ROLE_ID = "71bbbc21-5a83-4d36-ace7-7fc4c41fc01c";

    /**
     * Shared helper that supplies the context (dt.c), preferences, alerts, network and API access
     * used by every method here.
     */
    DroidTool dt;
    /**
     * One local repository per synced model, each built from dt.c and an empty model instance. The
     * list downloads read their newest row, and setNotSyncCount counts their pending rows.
     */
    Repository<Profile> repoProfile;
    Repository<Onboard> repoOnboard;
    Repository<Review> repoReview;
    Repository<NoHire> repoNoHire;
    Repository<DatixData> repoDatixData;
    Repository<CSTraining> repoCSTraining;
    Repository<AspNetUserRoleList> repoAspNetUserRoleList;
    /**
     * Runs the setup-data check that callForSync performs before it fires its callback.
     */
    DataDownloadAlertManager dataDownloadAlertManager;

    /**
     * Every repository is created here against dt.c, so dt must already hold a context. The
     * threaded methods later cast that same context to Activity.
     */
    public DataSyncBuilder(DroidTool dt) {
        this.dt = dt;
        this.repoProfile = new Repository<>(dt.c, new Profile());
        this.repoOnboard = new Repository<>(dt.c, new Onboard());
        this.repoReview = new Repository<>(dt.c, new Review());
        this.repoNoHire = new Repository<>(dt.c, new NoHire());
        this.repoDatixData = new Repository<>(dt.c, new DatixData());
        this.repoCSTraining = new Repository<>(dt.c, new CSTraining());
        this.repoAspNetUserRoleList = new Repository<>(dt.c, new AspNetUserRoleList());
        this.dataDownloadAlertManager = new DataDownloadAlertManager(dt);
    }

    public void test(){
        Thread t = new Thread(()->{
            ((Activity)dt.c).runOnUiThread(()->{
            });
        });
        t.start();
    }

    /**
     * Shows a warning with the given message. On confirm, the caller's callback runs only when the
     * setup data check passes.
     */
    public void callForSync(String message, onWarningMessageFire onWarningMessageFire) {
        dt.alert.showWarning(message);
        // The listener is set right after showWarning and handles the single click result;
        // cancelling does nothing.
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                if (isCancel) return;

                // Only an empty or null result lets the flow continue, since TextUtils.isEmpty is
                // true for both. Any text ends the click handling before the callback.
                String apiCheck = dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"});

                if (!TextUtils.isEmpty(apiCheck)) {
                    return;
                }


                // A null callback is allowed; confirming then only performs the check.
                if (onWarningMessageFire != null) onWarningMessageFire.onFire();
            }
        });
    }

    /**
     * Without a connection, the internet error dialog is shown instead of the warning, so no
     * callback can follow.
     */
    public void callForSettingsDownload(String message, onWarningMessageFire onWarningMessageFire) {
        if (dt.droidNet.hasConnection()) {
            dt.alert.showWarning(message);
            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean isCancel) {
                    if (isCancel) return;
                    // The token is checked only after the user confirms. An invalid token ends the
                    // flow with no message here, and the callback fires only when the token is
                    // valid and the callback is non-null.
                    JWTController jwt = new JWTController(dt);
                    if (jwt.isValid()) {
                        if (onWarningMessageFire != null) onWarningMessageFire.onFire();
                    }
                }
            });
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }


    /**
     * Each upload method passes true, the localized label for its section, the caller's packet and
     * the server table name to dt.api.sync. The table names used (Profile, Onboard, Review,
     * NoHire, DatixData, CSTraining) match the models the repositories hold.
     */
    public void uploadIdentification(String packet) {
        dt.api.sync(true, dt.gStr(R.string.identification), packet, "Profile");
    }

    public void uploadOnboard(String packet) {
        dt.api.sync(true, dt.gStr(R.string.onboard_main), packet, "Onboard");
    }

    public void uploadReview(String packet) {
        dt.api.sync(true, dt.gStr(R.string.review_main), packet, "Review");
    }

    public void uploadNoHire(String packet) {
        dt.api.sync(true, dt.gStr(R.string.sg_violation), packet, "NoHire");
    }

    public void uploadDatixData(String packet){
        dt.api.sync(true, dt.gStr(R.string.datix), packet, "DatixData");
    }

    public void uploadTraining(String packet) {
        dt.api.sync(true, dt.gStr(R.string.training), packet, "CSTraining");
    }

    /**
     * Incremental download of the Profile rows the user may see. An invalid JWT ends it before any
     * thread starts.
     */
    public void downloadIdentification(String urlAppender) {
        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            // Reads only the ModificationDate column, ordered newest first with a limit of "1", so
            // at most one row comes back and it holds the latest local change.
            final Profile[] profiles = repoProfile.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", Profile[].class);
            ((Activity) dt.c).runOnUiThread(() -> {
                String whereClause = "";
                // With no local rows or no date, whereClause stays empty and the whole visible set
                // is requested. With a stored value T, the condition becomes " ug.UserId = '<Id>'
                // AND CAST(z.ModificationDate AS DATETIME) > CAST('T' AS DATETIME)", so only rows
                // changed after T come back.
                if (profiles != null && profiles.length > 0) {
                    String lastUpdateDate = profiles[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        whereClause = "AND CAST(z.ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " ug.UserId = '" + dt.pref.getString("Id") + "' " + whereClause;
                // A UserGlobalGeo row with RegionId or CountryId 0 matches any region or country.
                // A user with 0 in both sees every profile; otherwise a row must share the user's
                // region and country.
                String sql1 =
                        "SELECT z.* FROM Profile z " +
                                "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND " +
                                "(z.CountryId = ug.CountryId OR ug.CountryId = 0)";
                // Sends the table name, the caller's URL suffix, the section label, 100 and a
                // SqlPacket carrying the base query and the user condition.
                dt.api.fetchList("Profile", urlAppender, R.string.identification, 100, new SqlPacket("Profile", sql1, cText1, "", false));
            });
        });

        t.start();
    }

    /**
     * Same incremental pattern as downloadIdentification, for Onboard rows filtered on their own
     * RegionId and CountryId.
     */
    public void downloadOnBoard(String urlAppender) {
        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            final Onboard[] onboards = repoOnboard.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", Onboard[].class);
            ((Activity) dt.c).runOnUiThread(() -> {
                String whereClause = "";
                if (onboards != null && onboards.length > 0) {
                    String lastUpdateDate = onboards[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        whereClause = "AND CAST(z.ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " ug.UserId = '" + dt.pref.getString("Id") + "' " + whereClause;
                String sql1 =
                        "SELECT z.* FROM Onboard z " +
                                "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND " +
                                "(z.CountryId = ug.CountryId OR ug.CountryId = 0)";
                dt.api.fetchList("Onboard", urlAppender, R.string.onboard_main, 100, new SqlPacket("Onboard", sql1, cText1, "", false));
            });
        });
        t.start();

    }

    /**
     * Review rows carry no geography in this query, so what the user may see comes through the
     * parent Onboard row.
     */
    public void downloadReview(String urlAppender) {
        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            final Review[] reviews = repoReview.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", Review[].class);
            ((Activity) dt.c).runOnUiThread(() -> {
                String whereClause = "";
                if (reviews != null && reviews.length > 0) {
                    String lastUpdateDate = reviews[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        whereClause = "AND CAST(z.ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " ug.UserId = '" + dt.pref.getString("Id") + "' " + whereClause;
                // Because the joins are inner, a Review whose OnboardId matches no Onboard row on
                // the server is never downloaded.
                String sql1 =
                        "SELECT z.* FROM Review z " +
                                "INNER JOIN Onboard o ON z.OnboardId = o.OnboardId " +
                                "INNER JOIN UserGlobalGeo ug ON (o.RegionId = ug.RegionId OR ug.RegionId = 0) AND " +
                                "(o.CountryId = ug.CountryId OR ug.CountryId = 0)";
                dt.api.fetchList("Review", urlAppender, R.string.review_main, 100, new SqlPacket("Review", sql1, cText1, "", false));
            });
        });
        t.start();
    }

    /**
     * Same as downloadReview, for NoHire rows, which are also scoped by their parent Onboard.
     */
    public void downloadNoHire(String urlAppender) {

        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            final NoHire[] nohires = repoNoHire.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", NoHire[].class);
            ((Activity) dt.c).runOnUiThread(() -> {

                String whereClause = "";
                if (nohires != null && nohires.length > 0) {
                    String lastUpdateDate = nohires[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        whereClause = "AND CAST(z.ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " ug.UserId = '" + dt.pref.getString("Id") + "' " + whereClause;
                String sql1 =
                        "SELECT z.* FROM NoHire z " +
                                "INNER JOIN Onboard o ON z.OnboardId = o.OnboardId " +
                                "INNER JOIN UserGlobalGeo ug ON (o.RegionId = ug.RegionId OR ug.RegionId = 0) AND " +
                                "(o.CountryId = ug.CountryId OR ug.CountryId = 0)";
                dt.api.fetchList("NoHire", urlAppender, R.string.sg_violation, 100, new SqlPacket("NoHire", sql1, cText1, "", false));
            });
        });
        t.start();
    }

    /**
     * Filters by the RegionId and CountryId stored in preferences instead of joining
     * UserGlobalGeo. It sends no base SQL and no URL suffix.
     */
    public void downloadDatixData(){
        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            final DatixData[] datixData = repoDatixData.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", DatixData[].class);
            ((Activity) dt.c).runOnUiThread(() -> {

                String whereClause = "";
                if (datixData != null && datixData.length > 0) {
                    String lastUpdateDate = datixData[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        // No z. prefix here, because no aliased base query is sent for this table.
                        whereClause = "AND CAST(ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " RegionId = " + dt.pref.getInt("RegionId") + " AND CountryId = " + dt.pref.getInt("CountryId") + whereClause;

                dt.api.fetchList("DatixData", "", R.string.datix, 100, new SqlPacket("DatixData", "", cText1, "", false));
            });
        });
        t.start();
    }

    /**
     * Same incremental pattern for CSTraining, scoped by its own region and country. It passes
     * true as the last SqlPacket argument where the other list downloads pass false.
     */
    public void downloadCSTraining(String urlAppender) {
        JWTController jwtController = new JWTController(dt);
        if (!jwtController.isValid()) {
            return;
        }

        Thread t = new Thread(() -> {
            final CSTraining[] trainings = repoCSTraining.get(new String[]{"ModificationDate"}, "", null, "", "DATETIME(ModificationDate) DESC", "1", CSTraining[].class);
            ((Activity) dt.c).runOnUiThread(() -> {

                String whereClause = "";
                if (trainings != null && trainings.length > 0) {
                    String lastUpdateDate = trainings[0].getModificationDate();
                    if (lastUpdateDate != null && !TextUtils.isEmpty(lastUpdateDate)) {
                        whereClause = "AND CAST(z.ModificationDate AS DATETIME) > CAST('" + lastUpdateDate + "' AS DATETIME)";
                    }
                }
                String cText1 = " ug.UserId = '" + dt.pref.getString("Id") + "' " + whereClause;
                String sql1 =
                        "SELECT z.* FROM CSTraining z " +
                                "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND " +
                                "(z.CountryId = ug.CountryId OR ug.CountryId = 0)";
                dt.api.fetchList("CSTraining", urlAppender, R.string.training, 100, new SqlPacket("CSTraining", sql1, cText1, "", true));
            });
        });
        t.start();
    }

    /**
     * Setup downloads build a user-scoped join and call fetchSingle directly on the calling
     * thread, with no JWT check. isConfig and urlAppender are passed through unchanged. A region
     * row matches when it equals the user's RegionId or the user's RegionId is 0.
     */
    public void downloadRegion(boolean isConfig, String urlAppender) {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM Region z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0)";
        dt.api.fetchSingle(isConfig, "Region", urlAppender, dt.gStr(R.string.regionId), R.string.regionId, new SqlPacket("Region", sql, cText, "", false));
    }

    /**
     * Country rows need both region and country to match, with 0 on the user side acting as a
     * wildcard for each.
     */
    public void downloadCountry(boolean isConfig, String urlAppender) {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM Country z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";
        dt.api.fetchSingle(isConfig, "Country", urlAppender, dt.gStr(R.string.countries), R.string.countries, new SqlPacket("Country", sql, cText, "", false));
    }

    /**
     * Adds ProgramId to the region and country match. The table name sent is "Programs" while the
     * query reads from Program.
     */
    public void downloadProgram(boolean isConfig, String urlAppender) {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM Program z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0) AND (z.ProgramId = ug.ProgramId OR ug.ProgramId = 0) ";

        dt.api.fetchSingle(isConfig, "Programs", urlAppender, dt.gStr(R.string.programId), R.string.programId, new SqlPacket("Programs", sql, cText, "", false));
    }

    /**
     * Adds FieldOfficeId to the match, with 0 again meaning any office.
     */
    public void downloadFieldOffices(boolean isConfig, String urlAppender) {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM FieldOffice z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0) AND (z.FieldOfficeId = ug.FieldOfficeId OR ug.FieldOfficeId = 0)";
        dt.api.fetchSingle(isConfig, "FieldOffice", urlAppender, dt.gStr(R.string.fieldOfficeId), R.string.fieldOfficeId, new SqlPacket("FieldOffice", sql, cText, "", false));
    }

    /**
     * Same field-office scoping as downloadFieldOffices, but always sent with isConfig false and
     * no URL suffix.
     */
    public void downloadZoneBlock() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM ZoneBlock z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0) AND (z.FieldOfficeId = ug.FieldOfficeId OR ug.FieldOfficeId = 0) ";
        dt.api.fetchSingle(false, "ZoneBlock", "", dt.gStr(R.string.zoneBlockId), R.string.zoneBlockId, new SqlPacket("ZoneBlock", sql, cText, "", false));
    }

    /**
     * Scoped by region and country only.
     */
    public void downloadCountryOfOrigin() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";

        String sql =
                "SELECT z.* FROM CountryOfOrigin z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";
        dt.api.fetchSingle(false, "CountryOfOrigin", "", dt.gStr(R.string.volunteer_country_of_origin_new), R.string.volunteer_country_of_origin_new, new SqlPacket("CountryOfOrigin", sql, cText, "", false));
    }

    /**
     * Sends an empty query and condition, so this side applies no user geography filter. The same
     * holds for TrainingTopic, ReferenceCheckType and UsersList.
     */
    public void downloadProgramRoles() {
        dt.api.fetchSingle(false, "ProgramRoles", "", dt.gStr(R.string.program_role), R.string.program_role, new SqlPacket("ProgramRoles", "", "", "", false));
    }

    public void downloadTrainingTopic() {
        dt.api.fetchSingle(false, "TrainingTopic", "", dt.gStr(R.string.training_topic), R.string.training_topic, new SqlPacket("TrainingTopic", "", "", "", false));
    }

    /**
     * Downloads JobRole rows, scoped by region and country.
     */
    public void downloadVolunteerRoles() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";

        String sql =
                "SELECT z.* FROM JobRole z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";
        dt.api.fetchSingle(false, "JobRole", "", dt.gStr(R.string.volunteer_role), R.string.volunteer_role, new SqlPacket("JobRole", sql, cText, "", false));
    }

    /**
     * Downloads VolunteerType rows, scoped by region and country.
     */
    public void downloadVolunteerCheck() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";

        String sql =
                "SELECT z.* FROM VolunteerType z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";
        dt.api.fetchSingle(false, "VolunteerType", "", dt.gStr(R.string.volunteer_checks), R.string.volunteer_checks, new SqlPacket("VolunteerType", sql, cText, "", false));
    }

    /**
     * Downloads IDNumberType rows, scoped by region and country.
     */
    public void downloadVolunteerIDType() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";

        String sql =
                "SELECT z.* FROM IDNumberType z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";
        dt.api.fetchSingle(false, "IDNumberType", "", dt.gStr(R.string.volunteer_id_type), R.string.volunteer_id_type, new SqlPacket("IDNumberType", sql, cText, "", false));
    }

    public void downloadVolunteerReferenceCheck() {
        dt.api.fetchSingle(false, "ReferenceCheckType", "", dt.gStr(R.string.volunteer_reference_checks), R.string.volunteer_reference_checks, new SqlPacket("ReferenceCheckType", "", "", "", false));
    }


    public void downloadUserList() {
        dt.api.fetchSingle(false, "UsersList", "", dt.gStr(R.string.user_list_table), R.string.user_list_table, new SqlPacket("UsersList", "", "", "", false));
    }

    /**
     * Downloads UserPermittedLocation rows, scoped by the user's region and country.
     */
    public void downloadUserLocationAccess() {
        String cText = " ug.UserId = '" + dt.pref.getString("Id") + "'";
        String sql =
                "SELECT z.* FROM UserPermittedLocation z " +
                        "INNER JOIN UserGlobalGeo ug ON (z.RegionId = ug.RegionId OR ug.RegionId = 0) AND (z.CountryId = ug.CountryId OR ug.CountryId = 0)";

        dt.api.fetchSingle(false, "UserPermittedLocation", "", dt.gStr(R.string.location_access), R.string.location_access, new SqlPacket("UserPermittedLocation", sql, cText, "", false));
    }


    /**
     * Filters directly on UserId with no base query, so only the current user's role rows are
     * requested. checkUserPermissionForNoHire later reads the local AspNetUserRoleList table.
     */
    public void downloadAspNetUserRoleList(){
        String cText = " UserId = '" + dt.pref.getString("Id") + "'";
        dt.api.fetchSingle(false, "AspNetUserRoleList", "", dt.gStr(R.string.system_roles), R.string.system_roles, new SqlPacket("AspNetUserRoleList", "", cText, "", false));
    }

    /**
     * Starts five independent threads. Each counts the rows in its repository whose Status is not
     * 5 and writes the number into its TextView on the UI thread, so the counters can update in
     * any order.
     */
    public void setNotSyncCount() {

        Thread t1 = new Thread(() -> {
            String profileCount = String.valueOf(repoProfile.getDataCount(" Status <> 5 ", new String[]{}));

            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.textView.set(R.id.ProfileSync, profileCount);
            });
        });
        t1.start();

        Thread t2 = new Thread(() -> {
            String onboardCount = String.valueOf(repoOnboard.getDataCount(" Status <> 5 ", new String[]{}));
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.textView.set(R.id.OnboardSync, onboardCount);
            });
        });
        t2.start();

        Thread t3 = new Thread(() -> {
            String reviewCount = String.valueOf(repoReview.getDataCount(" Status <> 5 ", new String[]{}));
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.textView.set(R.id.ReviewSync, reviewCount);
            });
        });
        t3.start();

        Thread t4 = new Thread(() -> {
            // NoHire and Datix records share one pending counter
            String nohireCount = String.valueOf(repoNoHire.getDataCount(" Status <> 5 ", new String[]{})
                    + repoDatixData.getDataCount(" Status <> 5 ", new String[]{}));
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.textView.set(R.id.NoHireSync, nohireCount);
            });
        });
        t4.start();

        Thread t5 = new Thread(() -> {
            String trainingCount = String.valueOf(repoCSTraining.getDataCount(" Status <> 5 ", new String[]{}));
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.textView.set(R.id.CSTrainingSync, trainingCount);
            });
        });
        t5.start();
    }

    public interface onWarningMessageFire {
        void onFire();
    }

    public interface NoHirePermissionCheckListener {
        void onCheck(boolean hasPermission);
    }

    /**
     * Reads every stored role row on a worker thread and makes the decision on the UI thread.
     */
    public void checkUserPermissionForNoHire(NoHirePermissionCheckListener noHirePermissionCheckListener) {
        Thread t = new Thread(() -> {
            AspNetUserRoleList[] aspNetUserRoleLists = repoAspNetUserRoleList.get("", null, AspNetUserRoleList[].class);
            ((Activity) dt.c).runOnUiThread(() -> {
                // With no stored roles nothing changes: the preference keeps its earlier value and
                // the listener is not called.
                if (aspNetUserRoleLists != null && aspNetUserRoleLists.length > 0) {
                    // Cleared first, so a role no longer in the list takes the permission away.
                    dt.pref.set("HasNoHirePermission", false);
                    for (AspNetUserRoleList aspNetUserRoleList : aspNetUserRoleLists) {
                        if (aspNetUserRoleList.getRoleId().equals(NO_HIRE_USER_PERMISSION_ROLE_ID)) {
                            dt.pref.set("HasNoHirePermission", true);
                            // One matching role is enough, so the loop stops at the first match.
                            break;
                        }
                    }
                    if (noHirePermissionCheckListener != null) {
                        // The listener receives the value just written, read back from
                        // preferences.
                        noHirePermissionCheckListener.onCheck(dt.pref.getBoolean("HasNoHirePermission"));
                    }
                }
            });
        });
        t.start();

    }
}
