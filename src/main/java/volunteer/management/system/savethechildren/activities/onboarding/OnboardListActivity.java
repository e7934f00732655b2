/*
 * Shows a paged list of volunteers, each joined to its onboard, review and job role rows, and
 * narrowed by a SQL where-fragment kept in sqlStatement that the intent extra, the search panel
 * and the geo picker all overwrite. LoadList queries on a background thread: one page of 10 rows
 * at the current offset and, for non-paging loads, the whole unpaged result just to count it. It
 * then replaces or extends the list on the UI thread, with isLoading preventing overlapping loads.
 * Scrolling moves offset forward by 10 and appends. Each filter, refresh, delete or finished
 * download resets offset to 0 and replaces the list. Sync broadcasts chain uploads and downloads
 * table by table, and tab clicks pass the current filter to sibling list screens.
 */
package volunteer.management.system.savethechildren.activities.onboarding;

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
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.activities.training.VolunteerTrainingListActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.onboard.OnboardList;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.controller.DeleteController;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.filter.OnboardSearchPanel;

public class OnboardListActivity extends BaseActivity<OnboardList> {

    /**
     * Handed to dt.broadcast.init under the screen name "Onboard", which is the name the broadcast
     * listener checks for.
     */
    BroadcastHandler broadcastHandler;

    /**
     * Backing list for the recycler; row clicks and deletes index it by adapter position, so it
     * must stay in the same order as the adapter items. Non-paging loads replace the reference and
     * pass the new list to the adapter through setItems.
     */
    ArrayList<OnboardList> visitListArray = new ArrayList<>();

    Repository<Onboard> repo = new Repository<>(this, new Onboard());
    /**
     * All list queries go through this repository; their FROM text starts with alias p, which the
     * where fragments and ORDER BY refer to.
     */
    Repository<Profile> repoProfile = new Repository<>(this, new Profile());

    /**
     * Set true by every geo or search filter and false by refresh.
     */
    boolean searching = false;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard_list);
        super.register(this, R.id.toolbar, 0, R.string.onboard, R.string.default_english_font, R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review, true, null);

        broadcastHandler = new BroadcastHandler();
        // Checks whether setup and form data have been downloaded; row clicks depend on it.
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);

        this.pageSwitcher = new PageSwitcher(dt);

        this.pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        // tab_2 is this screen's tab, so the tab strip scrolls to it when the screen opens.
        this.pageSwitcher.nestedScrollToView(R.id.tab_2);
        this.deleteController = new DeleteController(dt);
        this.dataSyncBuilder = new DataSyncBuilder(dt);

        // Starts from the filter passed by a sibling tab screen under "SqlStatement", so a filter
        // carries over between tabs.
        this.sqlStatement = dt.extra("SqlStatement");

        /*-------------------------------- Register Change Listener -----------------------------*/
        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String search, String filter1, String filter2) {
                geoChangeCounter++;
                // The first notification is skipped so that restoring the saved geo does not
                // replace the initial load. For example, setGeoValue raises the counter to 1 and
                // is ignored; a later user change raises it to 2 and applies the filter.
                if(geoChangeCounter > 1){
                    // Replaces any search filter entirely. Region and country are matched on the
                    // profile (p), program and office on the onboard row (o); for example, region
                    // 3 gives " p.RegionId = 3 AND ...".
                    sqlStatement = " p.RegionId = "+ geoManager.getRegionId()+" AND p.CountryId = "+geoManager.getCountryId()+" AND  o.ProgramId = "+ geoManager.getProgramId()+" AND o.FieldOfficeId = "+ geoManager.getOfficeId()+" ";
                    searching = true;
                    offset =0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    // Persisted so that the next launch restores it through the setGeoValue call
                    // below.
                    saveGeoInPref();
                }
            }
        });
        /*---------------------------------------------------------------------------------------*/

        // With no saved geo there is no first notification to skip, so the user's first save filters.
        if(dt.pref.getInt("RegionId") != 0){
            super.setGeoValue(dt.pref.getInt("RegionId"), dt.pref.getInt("CountryId"), dt.pref.getInt("ProgramId"), dt.pref.getInt("FieldOfficeId"));
        } else {
            geoChangeCounter = 1;
        }

        /*********************************** SearchPanel ***************************************/
        searchPanel = new OnboardSearchPanel(dt);
        searchPanel.setPanelListener(new OnboardSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String where) {
                // Search and filter-search behave the same: the panel's where text becomes the
                // whole filter, dropping any geo condition, and the list restarts at the first
                // page.
                searching = true;
                sqlStatement = where;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String where) {
                searching = true;
                sqlStatement = where;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }


            @Override
            public void onRefreshClick() {
                searching = false;
                // Clearing the filter leaves only the IsActive condition, which LoadList adds back
                // on the next load.
                sqlStatement = "";
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_refreshed));
                LoadList(false);
            }

            @Override
            public void onGeoClick() {
                // Opens the geo picker; saving there reaches onGeoCodeChange above.
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);
        /*********************************** SearchPanel ***************************************/

        InitRecycler();
        // Called with false so the first load also computes the total count.
        LoadList(false);

        /*******************************Custom Listener**************************************************/
        super.ListManager(recordListAdapter,dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each step matches the "limit 10" page size used in LoadList's ORDER BY.
                offset = offset + 10;
                LoadList(true);
            }
        });
        /*******************************Custom Listener**************************************************/

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String screen, String action, String tableName, String itemName, boolean isSuccess, String message) {
                // Sync steps run as a chain: a finished Profile upload starts the Onboard upload,
                // then Review, then the identification download. A fetch goes Profile, then
                // Onboard, then Review, and the last step reloads the list.
                if(screen.equals("Onboard")){
                    if(action.equals("SyncData")){
                        if(tableName.equals("Profile")){
                            dataSyncBuilder.uploadOnboard("");
                        }else if(tableName.equals("Onboard")){
                            dataSyncBuilder.uploadReview("");
                        }else if(tableName.equals("Review")){
                            dataSyncBuilder.downloadIdentification("");
                        }
                    }else if(action.equals("FetchData")){
                        if(tableName.equals("Profile")){
                            dataSyncBuilder.downloadOnBoard("");
                        }else if(tableName.equals("Onboard")){
                            dataSyncBuilder.downloadReview("");
                        }else if(tableName.equals("Review")){
                            dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.profile_onboard_review_download), dt.gStr(R.string.thanks));
                            // Fresh data can change both the order and the count, so the list
                            // restarts from the first page.
                            offset = 0;
                            LoadList(false);
                        }
                    }
                    // Every broadcast for this screen shows its message, including those from
                    // intermediate chain steps.
                    if(isSuccess){
                        dt.msgSuccess(message);
                    }else{
                        dt.msgError(message);
                    }
                }
            }
        });
        dt.broadcast.init("Onboard", broadcastHandler);

        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tab, then opens the sibling list with the current filter; tab_2
                // only highlights because it is this screen.
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4},
                        new int[]{R.id.tab_title_2,R.id.tab_title_3,R.id.tab_title_4});
                dt.activity.call(true, ProfileListActivity.class, "SqlStatement", sqlStatement);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3, R.id.tab_4},
                        new int[]{R.id.tab_title_1,R.id.tab_title_3,R.id.tab_title_4});
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_4},
                        new int[]{R.id.tab_title_1,R.id.tab_title_2,R.id.tab_title_4});
                dt.activity.call(true, ReviewListActivity.class, "SqlStatement", sqlStatement);
            }
        });


        dt.ui.linearLayout.getRes(R.id.tab_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_4, R.id.tab_title_4, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3},
                        new int[]{R.id.tab_title_1,R.id.tab_title_2,R.id.tab_title_3});
                dt.activity.call(true, VolunteerTrainingListActivity.class, "SqlStatement", sqlStatement);
            }
        });

        // Shows any upload or download already running for the three datasets, so a sync started
        // elsewhere stays visible.
        super.checkRunningDownload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main)});
        super.checkRunningUpload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main)});
    }

    /**
     * Captured at the end of InitRecycler; ListManager and LoadList both rely on it, so
     * InitRecycler must run before the first LoadList.
     */
    LinkAdapter<OnboardList> recordListAdapter;

    DataDownloadAlertManager dataDownloadAlertManager;
    DataSyncBuilder dataSyncBuilder;
    DeleteController deleteController;
    OnboardSearchPanel searchPanel;
    PageSwitcher pageSwitcher;

    /**
     * Binds the recycler to visitListArray with the row layout and the delete view id, then
     * installs click and delete handlers.
     */
    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView,
                visitListArray,
                R.layout.adapter_recycler_style_onboard_list,
                R.id.deleteRec,
                1,
                false,
                R.drawable.onboard,
                1,
                false,
                true);

        /*---------------------- onItemRowClickListener ----------------------------*/
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int pos) {
                // Navigation continues only when both checks return an empty string; any non-empty
                // result stops the click here.
                if(TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"}))){
                    if(TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"Profile", "Review"}))) {
                        final OnboardList rec = visitListArray.get(pos);
                        // status 2: upload failed as duplicate
                        if(rec.getStatus() == 2){
                            dt.alert.showWarning(dt.gStr(R.string.upload_failed_duplicate));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCancel) {
                                    if(!isCancel){
                                        // Opens the onboard form only after the warning is
                                        // confirmed, passing an empty ReviewId and the current
                                        // filter.
                                        dt.activity.call(false,
                                                OnboardActivity.class,
                                                "VolunteerId", rec.getVolunteerId()+"",
                                                "OnboardId", rec.getOnboardId()+"",
                                                "ReviewId", "",
                                                "SqlStatement", sqlStatement);
                                    }
                                }
                            });
                        }else{
                            dt.activity.call(false,
                                    OnboardActivity.class,
                                    "VolunteerId", rec.getVolunteerId()+"",
                                    "OnboardId", rec.getOnboardId()+"",
                                    "ReviewId", "",
                                    "SqlStatement", sqlStatement);
                        }
                    }
                }
            }
        });
        /*--------------------------------------------------------------------------*/

        /*---------------------- onItemDeleteListener ------------------------------*/
        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete() {
            @Override
            public boolean onItemDeleteClick(Object item, int pos) {
                final OnboardList rec = visitListArray.get(pos);
                // A row needs a positive OnboardId to be deleted. Status is the minimum over the
                // three tables, so with p.Status 1, o.Status 0 and no review (6), the row reads 0
                // and can be deleted.
                if(rec.getOnboardId() > 0){
                    // only records not yet uploaded (status 0) may be deleted
                    if(rec.getStatus() == 0){
                        // The row is removed locally and in the database first, so the list
                        // updates at once.
                        visitListArray.remove(pos);
                        deleteController.deleteOnBoardByOnBoardId(rec.getOnboardId());
                        dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);

                        // Reloading from the first page then corrects paging and the total count
                        // after the removal.
                        offset = 0;
                        LoadList(false);
                        return true;
                    }
                }
                // Returning false tells the list that the delete was refused.
                return false;
            }
        });
        /*--------------------------------------------------------------------------*/
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Counts geo notifications; it starts at 1 when no geo was saved, so the first user change
     * applies.
     */
    int geoChangeCounter = 0;

    SweetAlertDialog progress = null;

    /**
     * Total number of volunteers matching the filter, taken from the unpaged query. Paging loads
     * keep the previous value.
     */
    int filterCount = 0;
    /**
     * Loads one page. With isPagingRequest true, rows are appended; otherwise the list is replaced
     * and the count recomputed.
     */
    final void LoadList(final boolean isPagingRequest) {
        // A call made while a load is running is dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
            // The active filter is added only once, because sqlStatement keeps the prefix for
            // later loads. "" becomes " (o.IsActive = 1 OR o.IsActive IS NULL) "; "p.RegionId = 3"
            // gets the prefix plus " AND ". The NULL case keeps volunteers who have no onboard
            // row.
            if (!sqlStatement.contains("IsActive")) {
                if (!TextUtils.isEmpty(sqlStatement)) {
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) AND " + sqlStatement;
                } else {
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) ";
                }
            }

            new Thread(() -> {
                // Limit and offset go inside the ORDER BY text; offset 20 gives rows 21 to 30.
                String orderBy = " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, datetime(r.ModificationDate) DESC limit 10 offset " + offset;

                // Computed columns embed localized strings per row. Status is the smallest status
                // across profile, onboard and review, with a missing profile status counting as 0
                // and a missing onboard or review status as 6.
                String[] fld = new String[]{
                        "o.OnboardId",
                        "p.VolunteerName",
                        "p.VolunteerId",
                        " case when o.OnboardId IS NULL then '" + dt.gStr(R.string.na) + "' else j.JobRoleName end as JobRoleName",
                        "case when o.IsActive = 1 then '2131231151' when o.IsActive = 0 then '2131231150' else  '2131231152' end as ActiveBackground",
                        "case when o.IsActive = 1 then '2131099904' when o.IsActive = 0 then '2131099827' else  '2131100024' end as ActiveTextTextColor",
                        "case when o.IsActive = 1 then '" + dt.gStr(R.string.active) + "' when o.IsActive = 0 then '" + dt.gStr(R.string.inactive) + "' else  '" + dt.gStr(R.string.not_onboarded) + "' end as ActiveText",
                        " upper(substr(p.VolunteerName,1,1)) FirstLetterOfName",
                        "min(IFNULL(p.Status,0), IFNULL(o.Status,6), IFNULL(r.Status,6)) AS Status",
                        "CASE WHEN o.ContractStart IS NULL THEN '" + dt.gStr(R.string.na) + "' ELSE o.ContractStart END AS ContractStart",
                        "CASE WHEN o.ContractEnd IS NULL THEN '" + dt.gStr(R.string.na) + "' ELSE o.ContractEnd END AS ContractEnd"
                };

                // Grouping by p.VolunteerId folds rows multiplied by the joins into one row per
                // volunteer.
                final OnboardList[] result = repoProfile.get(false,
                        " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId" +
                                " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId" +
                                " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                        fld,
                        sqlStatement,
                        null,
                        " p.VolunteerId ",
                        "",
                        orderBy,
                        "",
                        OnboardList[].class,
                        false
                );

                if(!isPagingRequest){
                    // Same query without limit or offset; the length of the returned array is the
                    // count, so every matching row is loaded.
                    OnboardList[] resultCount = repoProfile.get(false,
                            " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId" +
                                    " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId" +
                                    " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                            fld,
                            sqlStatement,
                            null,
                            " p.VolunteerId ",
                            "",
                            " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, datetime(r.ModificationDate) DESC ",
                            "",
                            OnboardList[].class,
                            false
                    );

                    // If the query returns null, the previous count stays.
                    if(resultCount != null){
                        filterCount = resultCount.length;
                    }
                }

                ((Activity) dt.c).runOnUiThread(() -> {
                    // If the result is null, the list is left unchanged, but the count label, the
                    // loading flag and the dialog are still reset.
                    if (result != null) {
                        if(isPagingRequest){
                            visitListArray.addAll(new ArrayList<>(Arrays.asList(result)));
                        }else{
                            visitListArray.clear();
                            visitListArray =  new ArrayList<>(Arrays.asList(result));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                        }

                        // A non-paging load always reaches the adapter, even when empty, so stale
                        // rows are cleared.
                        if (visitListArray.size() > 0 || !isPagingRequest) {
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }
                    dt.ui.textView.set(R.id.data_count, dt.gStr(R.string.data_count) + " : " + filterCount);
                    // The flag is cleared on the UI thread only after the results are applied, so
                    // a scroll during a load cannot start a second one.
                    isLoading = false;
                    if (progress != null) {
                        dt.alert.hideDialog(progress);
                    }
                });
            }).start();
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if(item.getItemId() == R.id.action_download){
            // After the warning is confirmed, the sync starts by uploading identification data;
            // the broadcast listener continues the chain.
            dataSyncBuilder.callForSync(dt.gStr(R.string.volunteer_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                @Override
                public void onFire() {
                    dataSyncBuilder.uploadIdentification("");
                }
            });
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override public void onMAMResume() {
        super.onMAMResume();
        // The receiver is registered here and unregistered in onMAMPause, so chain broadcasts that
        // arrive while the screen is paused are not handled by this screen.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }


    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity.
        dt.activity.call(HomeActivity.class,  "");
    }
}
