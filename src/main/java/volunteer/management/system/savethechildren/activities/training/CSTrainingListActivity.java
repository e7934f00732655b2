/*
 * Shows the locally stored training records as a paged list, ten at a time and newest change
 * first, filtered by a statement from the search panel or from the geo selector. The search, geo,
 * scroll, delete and broadcast handlers share the base class's sqlStatement, offset and isLoading
 * state. Each handler resets offset to 0 for a fresh load, or advances it for a scroll, before
 * calling LoadList. LoadList queries on a background thread and hands the rows to the adapter on
 * the UI thread. A download-menu upload and the broadcasts that follow it end in a reload of the
 * first page.
 */
package volunteer.management.system.savethechildren.activities.training;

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
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingList;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.filter.TrainingSearchPanel;

/**
 * @ActivityName        CSTrainingListActivity
 * @FormLayout          activity_training_list.xml
 * @ListLayout          adapter_recycler_style_training_main_list.xml
 */


public class CSTrainingListActivity extends BaseActivity<CSTrainingList> {
    BroadcastHandler broadcastHandler;
    /**
     * Rows on screen; a full load swaps in a new list object, so the adapter only sees it after
     * setItems is called again.
     */
    ArrayList<CSTrainingList> visitListArray = new ArrayList<>();
    LinkAdapter<CSTrainingList> recordListAdapter;
    /**
     * Both repositories are also used to delete a training's row and its member rows by
     * TrainingId.
     */
    Repository<CSTraining> repo = new Repository<>(this, new CSTraining());
    Repository<CSTrainingMember> repoDetails = new Repository<>(this, new CSTrainingMember());
    TrainingSearchPanel searchPanel;
    boolean searching = false;
    /**
     * Progress dialog opened by LoadList and closed in the same load's UI callback.
     */
    SweetAlertDialog progress = null;
    int geoChangeCounter = 0;
    DataSyncBuilder dataSyncBuilder;
    DataDownloadAlertManager dataDownloadAlertManager;
    /**
     * Number of trainings matching the current filter, recomputed only by non-scroll loads, so
     * paging keeps the last total.
     */
    int filterCount = 0;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        super.setContentView(R.layout.activity_training_list);
        super.register(this,
                R.id.toolbar,
                0,
                R.string.training_menu,
                R.string.default_english_font,
                R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review,
                true,
                null

        );

        broadcastHandler = new BroadcastHandler();
        // Both helpers are built on dt before any click or broadcast handler can use them.
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);
        dataSyncBuilder = new DataSyncBuilder(dt);

        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String regionCode, String countryCode, String programCode) {
                // The first geo notification, from the saved geo set below, is ignored; without
                // a saved geo the count starts at 1. Only later changes rebuild the filter from
                // geoManager, restart at the first page and store the selection in preferences.
                geoChangeCounter += 1;
                if (geoChangeCounter > 1){
                    // The geo condition replaces whatever search statement was active rather than
                    // being combined with it.
                    sqlStatement = " CSTraining.RegionId = " + geoManager.getRegionId() + " AND CSTraining.CountryId = " + geoManager.getCountryId() + " AND  CSTraining.ProgramId = " + geoManager.getProgramId() + " AND CSTraining.FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    searching = true;
                    offset = 0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    saveGeoInPref();
                }
            }
        });

        // A saved RegionId of 0 is treated as no saved selection.
        if (dt.pref.getInt("RegionId") != 0){
            super.setGeoValue(
                    dt.pref.getInt("RegionId"),
                    dt.pref.getInt("CountryId"),
                    dt.pref.getInt("ProgramId"),
                    dt.pref.getInt("FieldOfficeId")
            );
        }
        else geoChangeCounter = 1;

        searchPanel = new TrainingSearchPanel(dt);
        // Every panel callback resets offset to 0 and calls LoadList(false), so the list restarts
        // at page one and filterCount is recomputed.
        searchPanel.setPanelListener(new TrainingSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String statement) {
                searching = true;
                sqlStatement = statement;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String statement) {
                searching = true;
                sqlStatement = statement;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Dropping the statement removes both the search and the geo condition.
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

        // InitRecycler must run before LoadList and ListManager, because both use
        // recordListAdapter, which InitRecycler assigns.
        InitRecycler();
        LoadList(false);
        super.ListManager(
                recordListAdapter,
                dt.ui.listView.itemList.recyclerView
        ).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // The step of 10 matches the "limit 10" page size in LoadList, so each scroll
                // requests the next page and LoadList(true) appends it. For example, the third
                // page uses offset 20.
                offset += 10;
                LoadList(true);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String module, String broadcastType, String tableName, String identifierName, boolean success, String msg) {

                // Only broadcasts for this module are handled. The success or error message is
                // shown for any of them, whatever their type or table.
                if (module.equals("CSTraining")) {

                    // A SyncData broadcast for CSTraining starts the training download. A
                    // FetchData one confirms it finished and reloads the first page.
                    if (broadcastType.equals("SyncData")) {
                        if (tableName.equals("CSTraining")) {
                            dataSyncBuilder.downloadCSTraining("");
                        }
                    } else if (broadcastType.equals("FetchData")) {
                        if (tableName.equals("CSTraining")) {
                            dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.training_sync_finish), dt.gStr(R.string.thanks));
                            offset = 0;
                            LoadList(false);
                        }
                    }

                    if (success) {
                        dt.msgSuccess(msg);
                    } else {
                        dt.msgError(msg);
                    }
                }

            }
        });
        // The module name given here is the one the listener above checks for.
        dt.broadcast.init("CSTraining",broadcastHandler);
        // Reflects any training download or upload already running when the screen opens.
        super.checkRunningDownload(new String[]{ dt.gStr(R.string.training)});
        super.checkRunningUpload(new String[]{dt.gStr(R.string.training)});

    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(
                R.id.mRecyclerView,
                visitListArray,
                R.layout.adapter_recycler_style_training_main_list,
                R.id.deleteRec,
                1,
                false,
                R.drawable.presentation,
                1,
                false,
                true
        );

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object o, int position) {

                // Each check returns non-empty text when required data is missing, and the click
                // is then ignored.
                if(!TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[] { "All" }))) return;
                if(!TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[] { "All" }))) return;

                // For a status 2 record the form opens after the duplicate-upload warning, and
                // only when the listener reports isCancel as false.
                if (visitListArray.get(position).getStatus() == 2) {
                    dt.alert.showWarning(dt.gStr(R.string.upload_failed_duplicate));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCancel) {
                            if (!isCancel) {
                                // The form receives the training id as a string.
                                dt.activity.call(CSTrainingActivity.class, String.valueOf(((CSTrainingList) o).getTrainingId()));
                            }
                        }
                    });
                } else {
                    dt.activity.call(CSTrainingActivity.class, String.valueOf(((CSTrainingList) o).getTrainingId()));
                }
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete(){
            @Override
            public boolean onItemDeleteClick(Object o, int position) {
                CSTrainingList current = visitListArray.get(position);
                // Only status 0 records can be deleted. For any other status the handler returns
                // false and nothing is removed.
                if (current.getStatus() == 0) {
                    visitListArray.remove(position);
                    // The training row and then its member rows are removed, both bound to the
                    // same TrainingId.
                    repo.remove(" TrainingId = ?", new String[]{current.getTrainingId() + ""});
                    repoDetails.remove(" TrainingId = ?", new String[]{current.getTrainingId() + ""});
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    // The reload refreshes the first page and the total count after the delete.
                    offset = 0;
                    LoadList(false);
                    return true;
                }
                return false;
            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Invoked with the clicked View. An empty id opens the form for a new record.
     */
    public void addNewRecord(View v) {
        if(!TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[] { "All" }))) return;
        if(!TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[] { "All" }))) return;
        dt.activity.call(CSTrainingActivity.class,"");
    }

    /**
     * A call made while a load is running does nothing, so the guard and the flag reset in the UI
     * callback must stay paired. isScroll true appends a page. False replaces the list and also
     * recounts the total.
     */
    final void LoadList(boolean isScroll) {
        if (!isLoading) {
            isLoading = true;
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));

            new Thread(() -> {
                // Newest ModificationDate first, ten rows from offset; offset 20 yields rows 21 to
                // 30.
                String limit = " datetime(CSTraining.ModificationDate) DESC limit 10 offset " + offset;
                // TotalMember counts member rows per training. The two case columns pick one of
                // three fixed values for topic 1, topic 2 or any other topic. The topic name is
                // shown only for topics 1 and 2; every other topic gets the na string.
                // FirstLetterOfName is the uppercased first character of the topic name.
                String[] selectCol = new String[]{"CSTraining.TrainingId","CSTraining.TrainingDate"," (SELECT COUNT(*) FROM CSTrainingMember where  CSTraining.TrainingId = CSTrainingMember.TrainingId) AS TotalMember "," CSTraining.Status","case when CSTraining.TrainingTopicId = 1 then '2131231151' when CSTraining.TrainingTopicId = 2 then '2131231208' else '2131231150' end as TrainingTopicNameBackground","case when CSTraining.TrainingTopicId = 1 then '2131099904' when CSTraining.TrainingTopicId = 2 then '2131099995' else '2131099827' end as TrainingTopicNameTextColor","case when CSTraining.TrainingTopicId = 1 then TrainingTopic.TrainingTopicName when CSTraining.TrainingTopicId = 2 then TrainingTopic.TrainingTopicName else '"+ dt.gStr(R.string.na) +"' end as TrainingTopicName","upper(substr(TrainingTopic.TrainingTopicName,1,1)) FirstLetterOfName"};
                // The inner joins leave out any training without a member whose Profile and
                // Onboard rows both exist.
                final CSTrainingList[] records = repo.get(false, " INNER JOIN CSTrainingMember ON CSTrainingMember.TrainingId = CSTraining.TrainingId " +
                        " LEFT JOIN TrainingTopic ON CSTraining.TrainingTopicId = TrainingTopic.TrainingTopicId " +
                        " INNER JOIN Profile ON Profile.VolunteerId = CSTrainingMember.VolunteerId " +
                        " INNER JOIN Onboard ON Onboard.OnboardId = CSTrainingMember.OnboardId ", selectCol, sqlStatement,null," CSTraining.TrainingId ","",limit,"",CSTrainingList[].class,false);

                if (!isScroll) {
                    // Same joins and filter without the page limit. The whole matching result is
                    // loaded just to take its length.
                    final CSTrainingList[] countRecords = repo.get(false, " INNER JOIN CSTrainingMember ON CSTrainingMember.TrainingId = CSTraining.TrainingId " +
                            " LEFT JOIN TrainingTopic ON CSTraining.TrainingTopicId = TrainingTopic.TrainingTopicId " +
                            " INNER JOIN Profile ON Profile.VolunteerId = CSTrainingMember.VolunteerId " +
                            " INNER JOIN Onboard ON Onboard.OnboardId = CSTrainingMember.OnboardId ", selectCol, sqlStatement,null," CSTraining.TrainingId ","", " datetime(CSTraining.ModificationDate) DESC ","",CSTrainingList[].class,false);
                    // When this query returns null, filterCount keeps its previous value.
                    if (countRecords != null) {
                        filterCount = countRecords.length;
                    }
                }
                ((Activity) dt.c).runOnUiThread(() -> {
                    // A null result leaves the list unchanged, but the count label, isLoading and
                    // the dialog are still handled.
                    if (records != null) {
                        if (isScroll) {
                            visitListArray.addAll(new ArrayList<>(Arrays.asList(records)));
                        } else {
                            visitListArray.clear();
                            // The old list is cleared and a new list object takes its place.
                            visitListArray = new ArrayList<>(Arrays.asList(records));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                        }
                        // A full load always reaches the adapter, so an empty result empties the
                        // screen. A scroll updates it only when the list has rows.
                        if (visitListArray.size() > 0 || !isScroll){
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }
                    // After a scroll this still shows the total from the last full load.
                    dt.ui.textView.set(R.id.data_count, dt.gStr(R.string.data_count) + " : "+  filterCount);
                    // Reset on the UI thread after the adapter update, so a new load cannot start
                    // while the old rows are being applied.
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

        if (item.getItemId() == R.id.action_download) {
            // Uploading needs Profile and Onboard form data. If either check returns text, nothing
            // is synced.
            if(!TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[] { "Profile", "Onboard" }))) return;
            // callForSync is given the warning text and starts the training upload through onFire.
            this.dataSyncBuilder.callForSync(dt.gStr(R.string.training_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                @Override
                public void onFire() {
                    dataSyncBuilder.uploadTraining("");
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
        // Registering here and unregistering in onMAMPause means FetchData and SyncData broadcasts
        // are handled only between resume and pause.
        dt.broadcast.registerLocalReceiver(new String[] {"FetchData", "SyncData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity. super.onBackPressed is not called.
        dt.activity.call(HomeActivity.class, "");
    }
}
