/*
 * Shows a paged list of volunteer profiles read from the local database, with each row built from
 * a Profile joined to its Onboard, Review and JobRole rows. One shared WHERE fragment,
 * sqlStatement, sets which rows appear. The geo listener, the search panel, refresh and deletes
 * each rewrite or reuse it, reset offset to 0 and call LoadList, while scrolling raises offset and
 * appends the next page. LoadList queries on a background thread and applies results on the UI
 * thread, with isLoading blocking overlapping loads. The menu starts a sync, whose finished steps
 * arrive as broadcasts that start the next step, and the tabs open the related list screens with
 * the current filter.
 */
package volunteer.management.system.savethechildren.activities.profile;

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
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.activities.training.VolunteerTrainingListActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.profile.ProfileList;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.controller.DeleteController;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.filter.ProfileSearchPanel;

public class ProfileListActivity extends BaseActivity<ProfileList> {

    //region Variables
    BroadcastHandler broadcastHandler;
    /**
     * Rows currently shown; positions passed to the click and delete listeners index straight into
     * this list, so it must stay in step with the adapter.
     */
    ArrayList<ProfileList> visitListArray = new ArrayList<>();
    Repository<Profile> repo = new Repository<>(this, new Profile());
    boolean searching = false;
    ProfileSearchPanel searchPanel;
    PageSwitcher pageSwitcher;
    LinkAdapter<ProfileList> recordListAdapter;
    //endregion

    // region Page Constructor
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        super.register(this, R.id.toolbar, 0, R.string.profile_main, R.string.default_english_font, R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review, true, null);
        broadcastHandler = new BroadcastHandler();
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);
        pageSwitcher = new PageSwitcher(dt);
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        pageSwitcher.nestedScrollToView(R.id.tab_2);
        deleteController = new DeleteController(dt);
        dataSyncBuilder = new DataSyncBuilder(dt);
        // The filter starts from the value fetched under the key SqlStatement, the same key the
        // tab handlers below send on, so a filter can be carried between list screens.
        sqlStatement = dt.extra("SqlStatement");
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String region, String country, String program) {
                geoChangeCounter++;
                // Only react to geo changes after the initial one
                if (geoChangeCounter > 1) {
                    // Replaces any search filter with a geo filter, e.g. region 3, country 7,
                    // program 2, office 9 gives " p.RegionId = 3 AND p.CountryId = 7 AND
                    // o.ProgramId = 2 AND o.FieldOfficeId = 9 ", and LoadList later prefixes the
                    // IsActive condition.
                    sqlStatement = " p.RegionId = " + geoManager.getRegionId() + " AND p.CountryId = " + geoManager.getCountryId() + " AND " +
                            " o.ProgramId = " + geoManager.getProgramId() + " AND o.FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    searching = true;
                    offset = 0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    // Stores the chosen geo so the check below can restore it on the next launch.
                    saveGeoInPref();
                }
            }
        });
        // With no saved geo there is no first notification to skip, so the user's first save filters.
        if (dt.pref.getInt("RegionId") != 0) {
            // Restoring the saved geo produces the first notification, which the counter check
            // above ignores so the filter passed in is not overwritten.
            super.setGeoValue(dt.pref.getInt("RegionId"), dt.pref.getInt("CountryId"), dt.pref.getInt("ProgramId"), dt.pref.getInt("FieldOfficeId"));
        } else {
            geoChangeCounter = 1;
        }
        searchPanel = new ProfileSearchPanel(dt);
        searchPanel.setPanelListener(new ProfileSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String searchText) {
                searching = true;
                // Search text replaces the whole filter, including any geo filter, and paging
                // restarts from the first row.
                sqlStatement = searchText;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String filterText) {
                searching = true;
                sqlStatement = filterText;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Clearing the filter leaves only the IsActive condition that LoadList adds, so
                // all active or not-onboarded volunteers are listed.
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
        // Runs after the geo listener is set up, so the panel gets the same geoManager state.
        searchPanel.initSearchPanel(geoManager);
        // The adapter must exist before ListManager receives recordListAdapter below, and LoadList
        // needs it too.
        InitRecycler();
        LoadList(false);
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).
                setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // Moves forward by exactly one page, matching the limit 10 in LoadList,
                        // e.g. offsets 0, 10, 20 give rows 1–10, 11–20, 21–30.
                        offset += 10;
                        LoadList(true);
                    }
                });
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String screen, String type, String tableName, String itemName, boolean isSuccess, String message) {
                // Each finished step triggers the next sync step
                if (type.equals("SyncData")) {
                    if (tableName.equals("Profile")) {
                        // Upload chain: a finished Profile step starts Onboard, Onboard starts
                        // Review, and Review starts the download of identification data.
                        dataSyncBuilder.uploadOnboard("");
                    } else if (tableName.equals("Onboard")) {
                        dataSyncBuilder.uploadReview("");
                    } else if (tableName.equals("Review")) {
                        dataSyncBuilder.downloadIdentification("");
                    }
                } else if (type.equals("FetchData")) {
                    if (tableName.equals("Profile")) {
                        dataSyncBuilder.downloadOnBoard("");
                    } else if (tableName.equals("Onboard")) {
                        dataSyncBuilder.downloadReview("");
                    } else if (tableName.equals("Review")) {
                        // Review is the last download step, so the list reloads from the first
                        // page to show the fresh data.
                        dt.alert.showSuccess(dt.gStr(R.string.great),
                                dt.gStr(R.string.profile_onboard_review_download), dt.gStr(R.string.thanks));
                        offset = 0;
                        LoadList(false);
                    }
                }
                // Runs for every broadcast, whatever its type or table, so each step shows its
                // item name as a success or error message.
                if (isSuccess) {
                    dt.msgSuccess(itemName);
                } else {
                    dt.msgError(itemName);
                }
            }
        });
        dt.broadcast.init("Profile", broadcastHandler);
        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4},
                        new int[]{R.id.tab_title_2, R.id.tab_title_3, R.id.tab_title_4});
            }
        });
        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3, R.id.tab_4},
                        new int[]{R.id.tab_title_1, R.id.tab_title_3, R.id.tab_title_4});
                // Tabs 2 to 4 highlight themselves, grey out the other three and open their screen
                // with the current filter, which by now includes the IsActive prefix; tab 1 only
                // switches the highlight.
                dt.activity.call(true, OnboardListActivity.class, "SqlStatement", sqlStatement);
            }
        });
        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_4},
                        new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_4});
                dt.activity.call(true, ReviewListActivity.class, "SqlStatement", sqlStatement);
            }
        });
        dt.ui.linearLayout.getRes(R.id.tab_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSwitcher.onPageSwitch(R.id.tab_4, R.id.tab_title_4, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3},
                        new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3});
                dt.activity.call(true, VolunteerTrainingListActivity.class, "SqlStatement", sqlStatement);
            }
        });
        super.checkRunningDownload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main),
                dt.gStr(R.string.review_main)});
        super.checkRunningUpload(new String[]{dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main),
                dt.gStr(R.string.review_main)});
    }

    // endregion

    // region //Recycler..............................................
    public void InitRecycler() {
        // Binds the row layout to visitListArray, with deleteRec as the view that fires the delete
        // listener below.
        dt.ui.listView.itemList.set(R.id.mRecyclerView,
                visitListArray, R.layout.adapter_recycler_style_profile_list, R.id.deleteRec,
                1, false, R.drawable.portfolio, 1, false, true);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {
                // Rows open only when both download checks return null or an empty string; any
                // other result blocks the click.
                if (
                        TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"})) &&
                                TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"}))
                ) {
                    final ProfileList rec = visitListArray.get(position);
                    // Status 2 rows still open, but only after the user confirms the duplicate
                    // upload warning; a cancelled alert does nothing.
                    if (rec.getStatus() == 2) {
                        dt.alert.showWarning(dt.gStr(R.string.upload_failed_duplicate));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCanceled) {
                                if (!isCanceled) {
                                    // OnboardId and ReviewId are sent empty, so only the volunteer
                                    // id names the record to open.
                                    dt.activity.call(false, ProfileActivity.class, "VolunteerId",
                                            rec.getVolunteerId() + "",
                                            "OnboardId", "", "ReviewId", "",
                                            "SqlStatement", sqlStatement);
                                }
                            }
                        });
                    } else {
                        dt.activity.call(false, ProfileActivity.class, "VolunteerId", rec.getVolunteerId() + "",
                                "OnboardId", "", "ReviewId", "",
                                "SqlStatement", sqlStatement);
                    }
                }
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete() {
            @Override
            public boolean onItemDeleteClick(Object obj, int position) {
                final ProfileList rec = visitListArray.get(position);
                // Only records that were never synced can be deleted
                if (rec.getStatus() == 0)
                {
                    visitListArray.remove(position);
                    // Deletes the onboarding data for the volunteer, then reloads the first page
                    // from the database so the list and count match what is stored.
                    deleteController.deleteOnBoardByVolunteerId(rec.getVolunteerId());
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    offset = 0;
                    LoadList(false);
                    return true;
                }
                // Returning false tells the list the row was kept, e.g. for status 1 or 2.
                return false;
            }
        });
        // Kept so LoadList can push new item lists after visitListArray is swapped for a new
        // object.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    //endregion //Recycler..............................................

    // region LoadList---------------------------------
    final void LoadList(final boolean attach) {
        // A call made while a load is running is dropped, not queued; offset may already have
        // moved by then.
        if (!isLoading) {
            isLoading = true;
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
            // The contains check adds the IsActive condition only once, since the prefix becomes
            // part of sqlStatement, e.g. "" becomes " (o.IsActive = 1 OR o.IsActive IS NULL) " and
            // "X" becomes that condition plus " AND X".
            if (!sqlStatement.contains("IsActive")) {
                if (!TextUtils.isEmpty(sqlStatement)) {
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) AND " + sqlStatement;
                } else {
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) " + sqlStatement;
                }
            }
            // limit_statement
            final String limit_statement = " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, " +
                    "datetime(r.ModificationDate) DESC limit 10 offset " + offset;
            // columns
            final String[] columns = new String[]{"p.VolunteerId", "p.VolunteerName", "min(IFNULL(p.Status,0), IFNULL(o.Status,6), IFNULL(r.Status,6)) AS Status",
                "case when p.Gender = 1 then '" + R.drawable.male_bg + "' when p.Gender = 2 then '" + R.drawable.female_bg + "' " +
                        "when p.Gender = 3 then '" + R.drawable.unknown_bg + "' else  '" + R.drawable.unknown_bg + "' end as GenderBackground",
                "case when p.Gender = 1 then '" + R.color.blue_700 + "' when p.Gender = 2 then '" + R.color.pink_700 + "' " +
                        "when p.Gender = 3 then '" + R.color.black_33 + "' else  '" + R.color.black_33 + "' end as GenderTextTextColor",
                "case when p.Gender = 1 then '" + dt.gStr(R.string.male) + "' when p.Gender = 2 then '" + dt.gStr(R.string.female) + "' " +
                        "when p.Gender = 3 then '" + dt.gStr(R.string.other) + "' else  '" + dt.gStr(R.string.not_selected) + "' end as GenderText",
                "case when o.IsActive = 1 then '" + R.drawable.green_bg + "' when o.IsActive = 0 then '" + R.drawable.male_bg + "' " +
                        "else  '" + R.drawable.gray_light_bg + "' end as ActiveBackground",
                "case when o.IsActive = 1 then '" + R.color.white + "' when o.IsActive = 0 then '" + R.color.blue_700 + "' " +
                        "else  '" + R.color.black_4d + "' end as ActiveTextTextColor",
                "case when o.IsActive = 1 then '" + dt.gStr(R.string.active) + "' when o.IsActive = 0 then '" + dt.gStr(R.string.inactive) + "' " +
                        "else  '" + dt.gStr(R.string.not_onboarded) + "' end as ActiveText",
                "upper(substr(p.VolunteerName,1,1)) FirstLetterOfName",
                "p.DateOfBirth"
            };
            // Both queries run off the UI thread, and all list and view changes are posted back to
            // it.
            new Thread(() -> {
                final ProfileList[] profileLists = repo.get(false,
                        " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                        columns, sqlStatement, null, " p.VolunteerId ",
                        "", limit_statement, "", ProfileList[].class, false);
                // Total count of the filtered records, only on a fresh load
                if (!attach) {
                    // The same query without the limit, counted for the total label; when
                    // appending, the count from the last fresh load is kept, and a null result
                    // also keeps the old value.
                    final ProfileList[] profileLists2 = repo.get(false,
                            " p LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                            columns, sqlStatement, null, " p.VolunteerId ",
                            "", " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, " +
                                    "datetime(r.ModificationDate) DESC ", "", ProfileList[].class, false);
                    if (profileLists2 != null) {
                        filterCount = profileLists2.length;
                    }
                }
                ((Activity) dt.c).runOnUiThread(() -> {
                    if(profileLists != null) {
                        if (attach) {
                            // Appending keeps the same list object, so positions of rows already
                            // shown stay valid.
                            visitListArray.addAll(new ArrayList(Arrays.asList(profileLists)));
                        } else {
                            visitListArray.clear();
                            // A fresh load swaps in a new list object, which is why setItems below
                            // is needed and not just notifyDataSetChanged.
                            visitListArray = new ArrayList(Arrays.asList(profileLists));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                        }
                        // An append that brought no rows, with the list still empty, leaves the
                        // adapter untouched; a fresh load always refreshes it, even when empty.
                        if (visitListArray.size() > 0 || !attach) {
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }
                    dt.ui.textView.set(R.id.data_count, dt.gStr(R.string.data_count) + " : " + filterCount);
                    // isLoading is reset and the progress dialog hidden even when the query
                    // returned null, so later loads are not blocked.
                    isLoading = false;
                    if (progress != null) {
                        dt.alert.hideDialog(progress);
                    }
                });
            }).start();
        }
    }
    //endregion // LoadList---------------------------------

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            dataSyncBuilder.callForSync(dt.gStr(R.string.volunteer_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                @Override
                public void onFire() {
                    // Starts the sync with the identification upload once the warning is accepted;
                    // the broadcast listener in onMAMCreate carries out the later steps.
                    dataSyncBuilder.uploadIdentification("");
                }
            });
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The sync broadcast types are handled only while the screen is resumed, since the
        // receiver is removed again in onMAMPause.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }

    DataDownloadAlertManager dataDownloadAlertManager;
    DataSyncBuilder dataSyncBuilder;
    DeleteController deleteController;
    SweetAlertDialog progress = null;
    /**
     * geoChangeCounter lets the geo listener skip the notification caused by restoring saved geo;
     * filterCount holds the total for the last fresh load.
     */
    int geoChangeCounter = 0, filterCount = 0;

    @Override
    public void onBackPressed() {
        // Goes to HomeActivity without calling super, so the default back handling never runs from
        // this screen.
        dt.activity.call(HomeActivity.class, "");
    }

}
