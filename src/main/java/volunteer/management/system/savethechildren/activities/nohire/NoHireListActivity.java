/*
 * Shows no-hire records from two local tables, ten rows at a time with the newest modification
 * first, and opens the matching editor when a row is tapped. The first table is NoHire joined with
 * Profile and Onboard, and the second is DatixData. Search panel callbacks, geo changes, refresh
 * and delete each set the shared filter strings and offset, then call LoadList. LoadList queries
 * on a background thread and applies the rows on the UI thread, and isLoading keeps two loads from
 * running at once. Scrolling appends the next page. The download menu starts a sync chain in which
 * each NoHire broadcast moves it one step: NoHire upload, Datix upload, NoHire download, Datix
 * download, then a list reload.
 */
package volunteer.management.system.savethechildren.activities.nohire;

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
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.nohire.NoHireList;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.filter.NoHireSearchPanel;

public class NoHireListActivity extends BaseActivity<NoHireList>
{
    Repository<NoHire> repo = new Repository<>(this,new NoHire());
    Repository<DatixData> repoDatix = new Repository<>(this,new DatixData());
    LinkAdapter<NoHireList> recordListAdapter;
    /**
     * Backing list for the recycler. LoadList replaces it with a new list on a non-scroll load, so
     * the adapter is handed each new list through setItems.
     */
    ArrayList<NoHireList> visitListArray = new ArrayList<>();
    boolean searching = false;
    SweetAlertDialog progress = null;
    NoHireSearchPanel searchPanel;
    BroadcastHandler broadcastHandler;
    /**
     * WHERE body for the DatixData half of the query, kept apart from sqlStatement because that
     * table has no Onboard join to qualify columns with. An empty value means the Datix rows are
     * not filtered.
     */
    String datixSqlStatement = "";
    int geoChangeCounter = 0;
    DataDownloadAlertManager dataDownloadAlertManager;
    DataSyncBuilder dataSyncBuilder;
    /**
     * Total row count for the current filter, shown in the data_count label. It is only recomputed
     * on non-scroll loads.
     */
    int filterCount= 0;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_no_hire_list);
        super.register(this,R.id.toolbar,0, R.string.home_violation, R.string.default_english_font,R.color.md_cyan_700,R.drawable.ic_action_arrow_back_review,true,null);
        broadcastHandler = new BroadcastHandler();
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);
        dataSyncBuilder = new DataSyncBuilder(dt);

        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String regionCode, String countryCode, String programCode)
            {
                //Filter is applied only from the second geo change on; the first is the saved geo
                //set below, and without one the count starts at 1
                geoChangeCounter++;
                if(geoChangeCounter > 1)
                {
                    // Builds both filters from the same geo ids. The NoHire side names Onboard
                    // columns because of the join, while the Datix side uses DatixData's own
                    // ProgramId and FieldOfficeId columns.
                    sqlStatement = " Onboard.ProgramId = " + geoManager.getProgramId() + " AND Onboard.FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    datixSqlStatement = " ProgramId = " + geoManager.getProgramId() + " AND FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    searching = true;
                    offset = 0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    // Stores the chosen geo so that the next time the screen opens, the check
                    // below can restore it.
                    saveGeoInPref();
                }
            }
        });

        if(dt.pref.getInt("RegionId")!= 0)
        {
            super.setGeoValue(dt.pref.getInt("RegionId"),dt.pref.getInt("CountryId"),dt.pref.getInt("ProgramId"),dt.pref.getInt("FieldOfficeId"));
        }
        else geoChangeCounter = 1;

        searchPanel =new NoHireSearchPanel(dt);
        searchPanel.setPanelListener(new NoHireSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlString,String datixSqlStatement) {
                searching = true;
                NoHireListActivity.this.sqlStatement = sqlString;
                NoHireListActivity.this.datixSqlStatement = datixSqlStatement;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String sqlString,String datixSqlStatement) {
                searching = true;
                NoHireListActivity.this.sqlStatement = sqlString;
                NoHireListActivity.this.datixSqlStatement = datixSqlStatement;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                NoHireListActivity.this.datixSqlStatement = "";
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_refreshed));
                LoadList(false);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        // Set up only after the listener is attached, so that the panel has somewhere to send its
        // callbacks.
        searchPanel.initSearchPanel(geoManager);


        InitRecycler();
        // First load: offset is not set here, and the filter strings are empty unless the restored
        // geo change has already filled them.
        LoadList(false);

        super.ListManager(recordListAdapter,dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // ListManager calls this only while no load is running, so LoadList takes the call.
                offset +=10;
                LoadList(true);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String screen, String action,String tableName, String itemName, boolean isSuccess,String message) {
                // Only broadcasts tagged "NoHire", the name given to init below, are handled here.
                if(screen.equals("NoHire"))
                {
                    if(action.equals("SyncData"))
                    {
                        if(tableName.equals("NoHire"))
                        {
                            // NoHire upload finished, so the Datix upload is the next step.
                            dataSyncBuilder.uploadDatixData("");
                        }
                        else if(tableName.equals("DatixData"))
                        {
                            // Datix upload finished, so downloading NoHire comes next.
                            dataSyncBuilder.downloadNoHire("");
                        }
                    }
                    else if(action.equals("FetchData"))
                    {
                        if(tableName.equals("NoHire"))
                        {
                            // NoHire download finished, so downloading Datix data comes next.
                            dataSyncBuilder.downloadDatixData();
                        }
                        else if(tableName.equals("DatixData"))
                        {
                            dt.alert.showSuccess(dt.gStr(R.string.great),dt.gStr(R.string.no_hire_sync_finish),dt.gStr(R.string.thanks));
                            // Last step of the chain: the first page is reloaded so that
                            // downloaded rows show.
                            offset = 0;
                            LoadList(false);
                        }
                    }
                    // The message is shown for every NoHire broadcast, whatever its action or
                    // table, and its colour follows isSuccess.
                    if(isSuccess)
                    {
                        dt.msgSuccess(message);
                    }
                    else
                    {
                        dt.msgError(message);
                    }
                }
            }
        });
        dt.broadcast.init("NoHire",broadcastHandler);
        checkRunningDownload(new String[]{dt.gStr(R.string.sg_violation),dt.gStr(R.string.datix)});
        checkRunningUpload(new String[]{dt.gStr(R.string.sg_violation),dt.gStr(R.string.datix)});
    }

    public void addNewRecord(View view) {
        // Both checks must return an empty string, setup data first and then form data, before the
        // editor opens with no id. A non-empty result stops at that check.
        if(TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true,new String[]{"All"}))) {
            if (TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"}))) {
                dt.activity.call(NoHireActivity.class, "");
            }
        }
    }
    public void InitRecycler(){

        dt.ui.listView.itemList.set(R.id.mRecyclerView,visitListArray,R.layout.adapter_recycler_style_no_hire,R.id.deleteRec, 1,false,R.drawable.businessman, 1,false,true);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object selectedItem, int position)
            {
                if(TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true,new String[]{"All"}))) {
                    if (TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"}))) {
                        final NoHireList rec = visitListArray.get(position);
                        // Status 2 rows open only after the warning is confirmed. Any other status
                        // opens straight away.
                        if (rec.getStatus() == 2) {
                            //Possible duplicate, so warn before opening
                            dt.alert.showWarning(dt.gStr(R.string.upload_failed_duplicate));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCancel) {
                                    if (!isCancel) {
                                        //Confirm button clicked
                                        if (rec.getDatixId() > 0) {
                                            dt.activity.call(DatixDataActivity.class, String.valueOf(rec.getDatixId()));
                                        } else {
                                            dt.activity.call(NoHireActivity.class, String.valueOf(rec.getNoHireId()));
                                        }
                                    }
                                }
                            });
                        } else {
                            if (rec.getDatixId() > 0) {
                                dt.activity.call(DatixDataActivity.class, String.valueOf(rec.getDatixId()));
                            } else {
                                dt.activity.call(NoHireActivity.class, String.valueOf(rec.getNoHireId()));
                            }
                        }
                    }
                }
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete() {
            @Override
            public boolean onItemDeleteClick(Object selectedItem, int position)
            {
                //Delete is only provided for not completed records, and only removes NoHire rows
                NoHireList list = visitListArray.get(position);
                // Returns true only when the row was deleted, and false for any row whose status
                // is not 0.
                if(list.getStatus() == 0) {
                    visitListArray.remove(position);
                    // The delete is keyed by NoHireId, so it acts on the NoHire table only.
                    repo.remove(" NoHireId = ?",new String[]{list.getNoHireId()+""});
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray,R.id.mRecyclerView,R.id.mNoDataMessage);
                    // Reloads from the first page, as the list is replaced by the page loaded.
                    offset = 0;
                    LoadList(false);
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });

        // Read only after set has run, so this refers to the adapter that set built for this list.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    final void LoadList(final boolean isScrollCall)
    {
        //Check If List is Already Executing the Loading
        if(!isLoading)
        {
            isLoading = true;
            // Shown on the calling thread before the worker starts. It is hidden only on the UI
            // thread once results are applied.
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
            new Thread(() -> {

                String whereCon = "";
                if(!TextUtils.isEmpty(datixSqlStatement)) {
                    whereCon = " WHERE "+datixSqlStatement;
                }

                // Datix half of the union. It fills NoHireId, VolunteerId, ProgramId and
                // FieldOfficeId with 0 so that its eleven columns line up with the NoHire half.
                // IsReportedToPolice is shown as CodeOfConduct: 1 becomes yes, 0 becomes no, and
                // anything else, such as null, becomes n/a.
                String datixQuery = "0 AS NoHireId, Id AS DatixId, 0 AS VolunteerId, VolunteerName, upper(substr(VolunteerName,1,1)) FirstLetterOfName, case when IsReportedToPolice = 1  then '" + dt.gStr(R.string.yes)+"' when IsReportedToPolice = 0  then '"+ dt.gStr(R.string.no)+"' else  '"+ dt.gStr(R.string.na)+"' end as CodeOfConduct, case when CanReHire = 1  then '"+ dt.gStr(R.string.yes)+"' when CanReHire = 0  then '"+ dt.gStr(R.string.no)+"' else  '"+ dt.gStr(R.string.na)+"' end as ReEngagement, Status, ModificationDate, 0 AS ProgramId, 0 AS FieldOfficeId  FROM DatixData "+whereCon;
                // NoHire half: it stops after its column list, and repo.get receives the Profile
                // and Onboard joins and sqlStatement as separate arguments. HasPolicyViolated and
                // CanReHire map to yes, no or n/a in the same way as the Datix half.
                String noHireQuery = " SELECT NoHire.NoHireId, 0 AS DatixId, NoHire.VolunteerId, Profile.VolunteerName, upper(substr(Profile.VolunteerName,1,1)) FirstLetterOfName,  case when NoHire.HasPolicyViolated = 1  then '" + dt.gStr(R.string.yes)+"' when NoHire.HasPolicyViolated = 0  then '"+ dt.gStr(R.string.no)+"' else  '"+ dt.gStr(R.string.na)+"' end as CodeOfConduct,  case when NoHire.CanReHire = 1  then '"+ dt.gStr(R.string.yes)+"' when NoHire.CanReHire = 0  then '"+ dt.gStr(R.string.no)+"' else  '"+ dt.gStr(R.string.na)+"' end as ReEngagement, NoHire.Status,  NoHire.ModificationDate, Onboard.ProgramId, Onboard.FieldOfficeId ";
                // Sorting and paging apply to the combined rows. For example, offset 20 returns
                // rows 21 to 30 in descending ModificationDate.
                String orderBy = " ModificationDate DESC LIMIT 10 offset "+offset;

                // UNION, unlike UNION ALL, drops rows that match in every column.
                String[] union = {datixQuery+" UNION "+ noHireQuery};

                NoHireList[] rec = repo.get(false," INNER JOIN Profile ON Profile.VolunteerId = NoHire.VolunteerId  INNER JOIN Onboard ON Onboard.OnboardId = NoHire.OnboardId ", union,sqlStatement,null,"","",orderBy,"", NoHireList[].class, false);

                //A scroll call keeps the current filter, so no count query is needed
                if(!isScrollCall) {
                    // The same query without LIMIT, so the array length is the full match count.
                    // If it returns null, filterCount keeps its previous value.
                    NoHireList[] recCount = repo.get(false, " INNER JOIN Profile ON Profile.VolunteerId = NoHire.VolunteerId  INNER JOIN Onboard ON Onboard.OnboardId = NoHire.OnboardId ", union, sqlStatement, null, "", "", " ModificationDate DESC ", "", NoHireList[].class, false);

                    if (recCount != null)
                    {
                        filterCount = recCount.length;
                    }
                }

                ((Activity)dt.c).runOnUiThread(() -> {
                    // If rec is null, the list is left unchanged, but the count label, isLoading
                    // and the progress dialog are still handled below.
                    if(rec != null) {

                        if(isScrollCall) {
                            visitListArray.addAll(new ArrayList(Arrays.asList(rec)));
                        }
                        else
                        {
                            visitListArray.clear();
                            // A fresh list replaces the old one. The adapter gets it through
                            // setItems below, even when it is empty.
                            visitListArray = new ArrayList(Arrays.asList(rec));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray,R.id.mRecyclerView,R.id.mNoDataMessage);
                        }
                        // A scroll call always appends, so this skips the adapter update only when
                        // a scroll leaves the list empty. A non-scroll load always pushes the
                        // list, even an empty one.
                        if (visitListArray.size() > 0 || !isScrollCall)
                        {
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Updated on every load, including scroll loads, which reuse the last count.
                    dt.ui.textView.set(R.id.data_count,dt.gStr(R.string.data_count)+" : "+filterCount);
                    // Cleared only here, on the UI thread after results are applied, so any
                    // LoadList call in the meantime is ignored.
                    isLoading = false;
                    if(progress != null)
                    {
                        dt.alert.hideDialog(progress);
                    }
                });
            }).start();
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        final int id = item.getItemId();
        if(id == R.id.action_download)
        {
            // Only Profile and Onboard are checked, the two tables the NoHire query joins.
            if(TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true,new String[]{"Profile","Onboard"}))) {
                dataSyncBuilder.callForSync(dt.gStr(R.string.no_hire_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        // Runs after the warning is confirmed and starts the chain that the
                        // broadcast listener carries on.
                        dataSyncBuilder.uploadNoHire("");
                    }
                });
            }
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // These are the two actions the broadcast listener handles. Registering on resume pairs
        // with unregistering on pause.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData","SyncData"});
    }

    @Override
    public void onMAMPause() {
        dt.broadcast.unregisterReceiver(this);
        super.onMAMPause();
    }

    @Override
    public void onBackPressed()
    {
        // Back always goes to HomeActivity instead of the default back behaviour.
        dt.activity.call(HomeActivity.class,"");
    }
}
