/*
 * Shows a paged list of volunteers with their review state, read from local profile rows joined
 * with onboarding and review rows. The create method wires the geo picker, the search panel,
 * scroll paging and sync broadcasts, and each of these sets the shared sqlStatement filter and
 * offset before calling LoadList. LoadList runs the query ten rows at a time on a background
 * thread, then applies the rows and the total count on the UI thread. The tabs open the sibling
 * list screens with the current filter, and the download menu starts an upload and download chain
 * that the broadcast listener moves forward one table at a time.
 */
package volunteer.management.system.savethechildren.activities.review;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.training.VolunteerTrainingListActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.review.ReviewList;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.filter.ReviewSearchPanel;

/**
 * Review List
 */

public class ReviewListActivity extends BaseActivity<ReviewList> {

    //region Declarations
    Repository<Review> repo = new Repository<>(this, new Review());
    /**
     * Repository for the list queries, since the join aliases the Profile table as p; repo is used
     * only to delete review rows.
     */
    Repository<Profile> repoProfile = new Repository<>(this, new Profile());
    /**
     * Rows on screen. LoadList replaces it on a fresh load and appends to it on load-more, and the
     * click and delete listeners read it by adapter position.
     */
    ArrayList<ReviewList> visitListArray = new ArrayList<>();

    /**
     * Assigned at the end of InitRecycler; the ListManager and LoadList both use it, so
     * InitRecycler has to run first.
     */
    LinkAdapter<ReviewList> recordListAdapter;
    ReviewSearchPanel searchPanel; //Search Panel
    PageSwitcher pageSwitcher;
    /**
     * Runs each upload and download step; the broadcast listener starts the next step when one
     * table finishes.
     */
    DataSyncBuilder dataSyncBuilder;
    DataDownloadAlertManager dataDownloadAlertManager;
    BroadcastHandler broadcastHandler;
    //endregion

    //region Public Methods

    boolean searching = false;
    /**
     * Dialog that LoadList shows while a load runs and hides on the UI thread when the load ends.
     */
    SweetAlertDialog progress = null;
    /**
     * Counts geo change notifications so the one fired by restoring the saved geo at startup is
     * skipped and does not start a second load.
     */
    int geoChangeCounter = 0;
    /**
     * Total number of matching volunteers, set only on fresh loads, so scrolling keeps the count
     * from the first page.
     */
    int filterCount = 0;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        // Sets up the toolbar with the review title, font, cyan color and back arrow.
        super.register(this,
                R.id.toolbar,
                0,
                R.string.review_main,
                R.string.default_english_font,
                R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review,
                true, null);
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);
        broadcastHandler = new BroadcastHandler();

        pageSwitcher = new PageSwitcher(dt);
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        // This screen is the third tab, so it is highlighted and the tab bar scrolls to it.
        pageSwitcher.nestedScrollToView(R.id.tab_3);

        dataSyncBuilder = new DataSyncBuilder(dt);

        //Init Extras
        sqlStatement = dt.extra("SqlStatement");

        //#GeoSetup
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String regionCode, String countryCode, String officeCode) {
                geoChangeCounter++;
                if (geoChangeCounter > 1) {
                    // Builds a filter from the selected region, country, program and office ids
                    // that replaces any earlier search filter; LoadList then puts the IsActive
                    // condition in front of it.
                    sqlStatement = " p.RegionId = " + geoManager.getRegionId() + " AND p.CountryId = " + geoManager.getCountryId() + " AND  o.ProgramId = " + geoManager.getProgramId() + " AND o.FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    searching = true;
                    // Offset goes back to 0 so the new filter starts from the first page.
                    offset = 0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    // Stored after the load so the next start restores this geo.
                    saveGeoInPref();
                }
            }
        });
        // A saved RegionId of 0 means no geo was stored, so the default selection is kept. With
        // no saved geo there is no first notification to skip, so the user's first save filters.
        if (dt.pref.getInt("RegionId") != 0) {
            // Restoring the saved ids fires one geo change, and the counter skips it.
            super.setGeoValue(dt.pref.getInt("RegionId"), dt.pref.getInt("CountryId"), dt.pref.getInt("ProgramId"), dt.pref.getInt("FieldOfficeId"));
        } else {
            geoChangeCounter = 1;
        }
        //#EndGeoSetup


        //#CustomSearchPanel
        searchPanel = new ReviewSearchPanel(dt);
        // Search, filter and refresh each reset offset to 0 and reload from the first page. Search
        // and filter use the panel's SQL as the whole filter, which drops any geo filter.
        searchPanel.setPanelListener(new ReviewSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sql) {
                searching = true;
                sqlStatement = sql;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String sql) {
                searching = true;
                sqlStatement = sql;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // With an empty filter, LoadList adds back only the IsActive condition.
                sqlStatement = "";
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_refreshed));
                LoadList(false);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });

        searchPanel.initSearchPanel(geoManager);
        // InitRecycler comes before LoadList and before the ListManager, because both use the
        // adapter that InitRecycler assigns.
        InitRecycler();
        LoadList(false);

        //#Implement Custom ListManager for OFFSET
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            // Called by the base list manager when the list is scrolled for more rows; each call
            // asks for the next page and appends it.
            @Override
            public void onScroll() {

                // This step must equal the "limit 10" in orderBy, or pages overlap or skip rows.
                // After two scrolls the offset is 20 and rows 21 to 30 are appended.
                offset += 10;
                LoadList(true);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String screen, String action, String tableName, String itemName, boolean isSuccess, String message) {
                // Drives the sync chain. SyncData for Profile starts the Onboard upload, Onboard
                // starts the Review upload, and Review starts the identification download.
                // FetchData for Profile then starts the Onboard download and Onboard the Review
                // download, and Review ends the chain with a success alert and a reload from the
                // first page.
                if (screen.equals("Review")) {
                    if (action.equals("SyncData")) {
                        if (tableName.equals("Profile")) {
                            dataSyncBuilder.uploadOnboard("");
                        } else if (tableName.equals("Onboard")) {
                            dataSyncBuilder.uploadReview("");
                        } else if (tableName.equals("Review")) {
                            dataSyncBuilder.downloadIdentification("");
                        }
                    } else if (action.equals("FetchData")) {
                        if (tableName.equals("Profile")) {
                            dataSyncBuilder.downloadOnBoard("");
                        } else if (tableName.equals("Onboard")) {
                            dataSyncBuilder.downloadReview("");
                        } else if (tableName.equals("Review")) {
                            dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.profile_onboard_review_download), dt.gStr(R.string.thanks));
                            offset = 0;
                            LoadList(false);
                        }
                    }
                    // The message is shown for every Review broadcast, whatever the action or
                    // table.
                    if (isSuccess) {
                        dt.msgSuccess(message);
                    } else {
                        dt.msgError(message);
                    }
                }
            }
        });
        // Registers under the name "Review", the same name the listener checks, so this screen
        // only reacts to its own broadcasts.
        dt.broadcast.init("Review", broadcastHandler);

        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs 1, 2 and 4 highlight themselves and open their list screen with the current
                // sqlStatement, so the filter carries over. Tab 3 only highlights because it is
                // this screen.
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4}, new int[]{R.id.tab_title_2, R.id.tab_title_3, R.id.tab_title_4});
                dt.activity.call(true, ProfileListActivity.class,
                        "SqlStatement", sqlStatement);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3, R.id.tab_4}, new int[]{R.id.tab_title_1, R.id.tab_title_3, R.id.tab_title_4});
                dt.activity.call(true, OnboardListActivity.class,
                        "SqlStatement", sqlStatement);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_4}, new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_4});
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_4, R.id.tab_title_4, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3}, new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3});
                dt.activity.call(true, VolunteerTrainingListActivity.class,
                        "SqlStatement", sqlStatement);
            }
        });
        // On entry, the base class is given the identification, onboard and review labels so it
        // can report downloads and uploads still running for them.
        super.checkRunningDownload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main)});
        super.checkRunningUpload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main)});

    }

    /***
     * Recycler Config
     */
    public void InitRecycler() {
        //Recycler List
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_review,
                R.id.deleteRec, 1, false, R.drawable.resume, 1, false, true);
        //#Item Click Listener
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                // A row opens only when setup data and form data are both downloaded; a non-empty
                // message from either check stops the click.
                String errorMsg = dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"});
                if (!TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                errorMsg = dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"});
                if (!TextUtils.isEmpty(errorMsg)) {
                    return;
                }

                // The position matches this list because LoadList hands the same list to the
                // adapter.
                final ReviewList rec = visitListArray.get(position);
                // Status 2 shows a duplicate warning. The record opens only when the alert returns
                // isCancel false.
                if (rec.getStatus() == 2) {
                    dt.alert.showWarning(dt.gStr(R.string.upload_failed_duplicate));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCancel) {
                            if (!isCancel) {
                                // The ids are passed as strings. OnboardId comes from the OnboarId
                                // alias in the query.
                                dt.activity.call(true, ReviewActivity.class, "VolunteerId", "" + rec.getVolunteerId(),
                                        "OnboardId", "" + rec.getOnboarId(),
                                        "ReviewId", "" + rec.getReviewId(),
                                        "SqlStatement", sqlStatement);
                            }
                        }
                    });
                } else {

                    dt.activity.call(true, ReviewActivity.class, "VolunteerId", "" + rec.getVolunteerId(),
                            "OnboardId", "" + rec.getOnboarId(),
                            "ReviewId", "" + rec.getReviewId(),
                            "SqlStatement", sqlStatement);
                }

            }
        });
        //#Delete Recyclerview
        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete() {
            @Override
            public boolean onItemDeleteClick(Object object, int position) {
                ReviewList currentList = visitListArray.get(position);
                // Only a saved review (ReviewId above 0) whose combined status is 0 can be
                // deleted. Status is the lowest of the profile, onboard and review statuses, so
                // with profile 1, onboard 3 and no review it is min(1, 3, 6) = 1, and the delete
                // returns false.
                if (currentList.getReviewId() > 0 && currentList.getStatus() == 0) {
                    visitListArray.remove(position);
                    // Deletes the review row by ReviewId; the profile and onboard rows stay.
                    repo.remove(" ReviewId = ?", new String[]{"" + currentList.getReviewId()});
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();

                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    // The list is reloaded from the first page after a delete so that the rows and
                    // the count match the database.
                    offset = 0;
                    LoadList(false);
                    return true;
                } else {
                    return false;
                }
            }
        });

        //#Init Adapter
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Load and Refresh Records
     */
    final void LoadList(boolean loadMore) {
        // isLoading is set here and cleared only on the UI thread, so a call made during a load
        // does nothing.
        if (!isLoading) {
            isLoading = true;
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
            // The active-volunteer condition is checked against the onboarding alias o.
            String conditionTable = "o";
            //Only active or not yet onboarded volunteers unless the filter already covers it
            if (!sqlStatement.contains("IsActive")) {
                if (!TextUtils.isEmpty(sqlStatement)) {
                    // Example: the filter " p.VolunteerName LIKE 'A%'" becomes " (o.IsActive = 1
                    // OR o.IsActive IS NULL) AND p.VolunteerName LIKE 'A%'". Because the filter
                    // now contains IsActive, later loads do not add the condition again.
                    sqlStatement = " (" + conditionTable + ".IsActive = 1 OR " + conditionTable + ".IsActive IS NULL) AND " + sqlStatement;
                } else {
                    sqlStatement = " (" + conditionTable + ".IsActive = 1 OR " + conditionTable + ".IsActive IS NULL) ";
                }
            }
            // The query runs off the UI thread and reads offset when the thread runs.
            new Thread(() -> {
                // Rows are sorted by the newest profile change, then onboard, then review. With
                // offset 20 this returns rows 21 to 30.
                final String orderBy = " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, datetime(r.ModificationDate) DESC limit 10 offset " + offset;
                // Status treats a missing profile status as 0 and a missing onboard or review
                // status as 6, so a missing row never lowers the minimum below what is present.
                // Evaluation is pass for outcome 1, fail for 0, not onboarded when o.IsActive is
                // NULL, and N/A otherwise. The background and text color columns follow the same
                // branch order. ReviewedInLastSixMonth is yes when the volunteer has a review for
                // this onboarding dated in the last six months.
                String[] returnColumn = new String[]{
                        "r.ReviewId",
                        "r.OnboardId OnboarId",
                        "p.VolunteerId",
                        "CASE WHEN r.EvaluationDate IS NULL THEN '" + dt.gStr(R.string.na) + "' ELSE r.EvaluationDate END AS EvaluationDate",
                        "p.VolunteerName",
                        "min(IFNULL(p.Status,0), IFNULL(o.Status,6), IFNULL(r.Status,6)) AS Status",
                        "case when r.EvaluationOutcome = 1 then '2131231151' when r.EvaluationOutcome = 0 then '2131231208' when o.IsActive IS NULL then '2131231152' else '2131231150' end as EvaluationBackground",
                        "case when r.EvaluationOutcome = 1 then '2131099904' when r.EvaluationOutcome = 0 then '2131099995' when o.IsActive IS NULL then '2131100024' else '2131099827' end as EvaluationTextColor",
                        "case when r.EvaluationOutcome = 1 then '" + dt.gStr(R.string.pass) + "' when r.EvaluationOutcome = 0 then '" + dt.gStr(R.string.fail) + "' when o.IsActive IS NULL then '" + dt.gStr(R.string.not_onboarded) + "' else '" + dt.gStr(R.string.na) + "' end as Evaluation",
                        "upper(substr(p.VolunteerName,1,1)) FirstLetterOfName",
                        " CASE WHEN (SELECT  COUNT(*)  FROM Review WHERE Review.VolunteerId = o.VolunteerId AND Review.OnboardId = o.OnboardId" +
                                " AND DATE(Review.EvaluationDate) BETWEEN  Date('now','-6 month') AND Date('now')) > 0 THEN '" +
                                dt.gStr(R.string.yes) + "' ELSE  '" + dt.gStr(R.string.no) + "' END as ReviewedInLastSixMonth "
                };


                // Grouping by p.VolunteerId gives one row per volunteer even when the join matches
                // several onboarding or review rows.
                final ReviewList[] returnRec = repoProfile.get(false,
                        " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId" +
                                " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId" +
                                " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                        returnColumn,
                        sqlStatement,
                        null,
                        " p.VolunteerId ",
                        "",
                        orderBy,
                        "", ReviewList[].class, false);

                if (!loadMore) {
                    // The count query repeats the join and filter without limit or offset, and its
                    // length becomes filterCount. If 37 volunteers match, the screen shows 37
                    // while only 10 rows are loaded.
                    final ReviewList[] countList = repoProfile.get(false,
                            " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId" +
                                    " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId" +
                                    " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                            returnColumn,
                            sqlStatement,
                            null,
                            " p.VolunteerId ",
                            "",
                            " datetime(p.ModificationDate) DESC," +
                                    " datetime(o.ModificationDate) DESC," +
                                    " datetime(r.ModificationDate) DESC ",
                            "", ReviewList[].class, false);
                    if (countList != null) filterCount = countList.length;
                }
                ((Activity) dt.c).runOnUiThread(() -> {
                    // A null result leaves the list as it was, but the count is still shown and
                    // loading still ends.
                    if (returnRec != null) {
                        if (loadMore) {
                            visitListArray.addAll(new ArrayList<>(Arrays.asList(returnRec))); // Load more
                        } else {
                            visitListArray.clear();
                            // The list is replaced by a new object, which reaches the adapter
                            // through setItems below.
                            visitListArray = new ArrayList<>(Arrays.asList(returnRec));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                        }

                        // On a load-more that leaves the list empty, the adapter is left
                        // untouched.
                        if (visitListArray.size() > 0 || !loadMore) {
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }
                    dt.ui.textView.set(R.id.data_count, dt.gStr(R.string.data_count) + " : " + filterCount);
                    // isLoading is cleared and the dialog hidden only here, after the rows are
                    // applied.
                    isLoading = false;
                    if (progress != null) dt.alert.hideDialog(progress);

                });
            }).start();
        }
    }


    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // The download menu first shows the sync warning. On confirmation it starts the
            // identification upload, and the broadcast listener carries the chain on from there.
            dataSyncBuilder.callForSync(dt.gStr(R.string.volunteer_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                @Override
                public void onFire() {
                    dataSyncBuilder.uploadIdentification("");
                }
            });
        }
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The receiver is registered on resume and removed on pause, so sync steps move on only
        // while this screen is visible.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and does not call the base back handling.
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        // This menu supplies action_download, the only item onOptionsItemClick handles.
        return R.menu.list_page_menu;
    }
    //endregion

}
