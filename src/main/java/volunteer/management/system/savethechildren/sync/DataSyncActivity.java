/*
 * Screen that shows whether each of six volunteer data sets is downloaded, and lets the user fetch
 * all of them in a chain or sync them one by one. Cards and the download-all button start work
 * through DataSyncBuilder. Its results come back as allDataSync broadcasts, whose handler picks
 * the next step and refreshes the status texts through initUI. The receiver is registered for
 * FetchData and SyncData in onMAMResume and unregistered in onMAMPause. Region and country ids are
 * filled from the local database when the stored ones are below 1.
 */
package volunteer.management.system.savethechildren.sync;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.SweetAlert;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.Region;

public class DataSyncActivity extends BaseActivity {
    BroadcastHandler broadcastHandler;
    DataSyncBuilder downloadQueryBuilder;
    /**
     * True while the download-all chain runs; set when the confirm dialog is accepted and cleared
     * when the CSTraining fetch broadcast arrives.
     */
    boolean downloadAll = false;
    /**
     * Starts true and is set to false in initUI as soon as any set shows as downloaded; nothing
     * sets it back, so the download-all button stays hidden for the rest of this activity's life.
     */
    boolean showAllButton = true;

    Repository<Country> repoCountry;
    Repository<Region> repoRegion;

    /**
     * The repositories are built here, before onMAMCreate runs, with this activity passed as their
     * context.
     */
    public DataSyncActivity() {
        super();
        repoCountry = new Repository<>(this, new Country());
        repoRegion = new Repository<>(this, new Region());
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_all_data_download);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.data_sync, R.string.default_english_font, R.color.colorPrimary, R.drawable.ic_action_arrow_back_review, false, null);
        broadcastHandler = new BroadcastHandler();
        // Must be created before initUI, which calls checkUserPermissionForNoHire and
        // setNotSyncCount on it.
        downloadQueryBuilder = new DataSyncBuilder(this.dt);

        initUI();

        setRegionAndCountryId();

        initListener();

        //Initiate Broadcast after all download complete for further download
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastTag, String broadcastType, String updateType, String itemName, boolean isSuccess, String successMsg) {
                if (broadcastTag.equals("allDataSync")) {

                    // After a set is uploaded, the next step is chosen by updateType: Profile,
                    // Onboard, Review and CSTraining start the download of the same set, NoHire
                    // starts uploadDatixData and DatixData starts downloadNoHire.
                    if (broadcastType.equals("SyncData")) {
                        if (updateType.equals("Profile")) {
                            downloadQueryBuilder.downloadIdentification("");
                        } else if (updateType.equals("Onboard")) {
                            downloadQueryBuilder.downloadOnBoard("");
                        } else if (updateType.equals("Review")) {
                            downloadQueryBuilder.downloadReview("");
                        } else if (updateType.equals("NoHire")) {
                            downloadQueryBuilder.uploadDatixData("");

                        } else if (updateType.equals("DatixData")) {
                            downloadQueryBuilder.downloadNoHire("");
                        } else if (updateType.equals("CSTraining")) {
                            downloadQueryBuilder.downloadCSTraining("");
                        }
                    } else if (broadcastType.equals("FetchData")) {

                        // Chain order: Profile, Onboard, Review, then NoHire and DatixData for
                        // users with HasNoHirePermission, then CSTraining; without the permission
                        // Review leads straight to CSTraining.
                        if (downloadAll) {
                            if (updateType.equals("Profile")) {
                                downloadQueryBuilder.downloadOnBoard("");
                            } else if (updateType.equals("Onboard")) {
                                downloadQueryBuilder.downloadReview("");
                            } else if (updateType.equals("Review")) {
                                if (dt.pref.getBoolean("HasNoHirePermission")) {
                                    downloadQueryBuilder.downloadNoHire("");
                                } else {
                                    downloadQueryBuilder.downloadCSTraining("");
                                }
                            } else if (updateType.equals("NoHire")) {
                                downloadQueryBuilder.downloadDatixData();
                            } else if (updateType.equals("DatixData")) {
                                downloadQueryBuilder.downloadCSTraining("");
                            } else if (updateType.equals("CSTraining")) {
                                downloadAll = false;
                                //Show msg only when all data downloaded
                                dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.all_data_download_finish), dt.gStr(R.string.thanks));
                            }
                        } else {
                            //Showing msg after each data download complete
                            resultAfterFetch(isSuccess, itemName);

                            // After a single NoHire fetch, waits 500 ms through
                            // dt.threading.sleep, hides the result alert, and then fetches Datix
                            // data.
                            if (updateType.equals("NoHire")) {
                                dt.threading.sleep(500);
                                dt.alert.hideDialog(dt.alert.alert);
                                downloadQueryBuilder.downloadDatixData();
                            }

                        }
                        //Refresh the download status texts
                        initUI();
                    }

                    // Every allDataSync broadcast, of either type, also ends with a short success
                    // or error message carrying successMsg.
                    if (isSuccess) {
                        dt.msgSuccess(successMsg);
                    } else {
                        dt.msgError(successMsg);
                    }

                }
            }
        });
        //Generate receiver for broadcast
        dt.broadcast.init("allDataSync", broadcastHandler);

        super.checkRunningDownload(dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main), dt.gStr(R.string.sg_violation),dt.gStr(R.string.datix),dt.gStr(R.string.training));
        super.checkRunningUpload(dt.gStr(R.string.identification), dt.gStr(R.string.onboard_main), dt.gStr(R.string.review_main), dt.gStr(R.string.sg_violation),dt.gStr(R.string.datix),dt.gStr(R.string.training));
    }

    /**
     * Each lookup runs only when the stored id is below 1, on its own background thread; the id of
     * the first row is written on the UI thread, and an empty or null result leaves the preference
     * as it was. dt.c must be an Activity for the cast to succeed.
     */
    private void setRegionAndCountryId(){
        if (dt.pref.getInt("RegionId") < 1) {
            new Thread(() -> {
                Region[] regions = repoRegion.get("", null, Region[].class);
                ((Activity) dt.c).runOnUiThread(() -> {
                    //UI thread
                    if (regions != null && regions.length > 0) {
                        dt.pref.set("RegionId", regions[0].getRegionId());
                    }
                });
            }).start();

        }

        if (dt.pref.getInt("CountryId") < 1) {
            new Thread(() -> {
                Country[] countrys = repoCountry.get("", null, Country[].class);
                ((Activity) dt.c).runOnUiThread(() -> {
                    //UI thread
                    if (countrys != null && countrys.length > 0) {
                        dt.pref.set("CountryId", countrys[0].getCountryId());
                    }
                });
            }).start();

        }
    }


    /**
     * Success shows the item name with the synced text; failure shows a one-button warning with
     * the not_synced text.
     */
    final void resultAfterFetch(boolean isSuccess, String msg) {
        if (isSuccess) {
            dt.alert.showSuccess(dt.gStr(R.string.great), msg + " " + dt.gStr(R.string.synced), dt.gStr(R.string.thanks));
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), msg + " " + dt.gStr(R.string.not_synced));
        }
    }

    final void initUI() {

        String[] list = {"Profile", "Onboard", "Review", "NoHire","DatixData","CSTraining"};

        // Parallel to list by index; NoHire and DatixData share the noHireDataDownloaded view, so
        // DatixData, written later, decides what it shows: with NoHire true and DatixData false it
        // reads "not downloaded".
        int[] ids = {R.id.volunteerDataDownloaded,
                R.id.onboardDataDownloaded,
                R.id.reviewDataDownloaded,
                R.id.noHireDataDownloaded,
                R.id.noHireDataDownloaded,
                R.id.trainingDataDownloaded};

        for (int i = 0; i < list.length; i++) {//Profile,Onboard,Review,NoHire,DatixData,CSTraining
            // Any set marked downloaded turns showAllButton false for good, even if its preference
            // is cleared later.
            if (this.dt.pref.getBoolean(list[i])) {
                this.dt.ui.textView.getObject(ids[i]).setText(dt.gStr(R.string.data_downloaded));
                this.dt.ui.textView.getObject(ids[i]).setTextColor(ContextCompat.getColor(this.dt.c, R.color.md_green_700));
                showAllButton = false;
            } else {
                this.dt.ui.textView.getObject(ids[i]).setText(dt.gStr(R.string.data_not_downloaded));
                this.dt.ui.textView.getObject(ids[i]).setTextColor(ContextCompat.getColor(this.dt.c, R.color.md_red_700));
            }
        }


        if (showAllButton) {
            this.dt.ui.button.getRes(R.id.downloadAll).setVisibility(View.VISIBLE);
        } else {
            this.dt.ui.button.getRes(R.id.downloadAll).setVisibility(View.GONE);
        }

        // The NoHire row is shown or hidden from the permission result, each time initUI runs.
        downloadQueryBuilder.checkUserPermissionForNoHire(new DataSyncBuilder.NoHirePermissionCheckListener() {
            @Override
            public void onCheck(boolean isAllowed) {
                if (isAllowed) {
                    dt.ui.linearLayout.show(R.id.noHireDownload);
                } else {
                    dt.ui.linearLayout.hide(R.id.noHireDownload);
                }
            }
        });


        downloadQueryBuilder.setNotSyncCount();
    }

    private void initListener() {
        // Download-all asks for confirmation and then starts the chain with the identification
        // download; confirming again while the chain runs only shows a please-wait message.
        this.dt.ui.button.getRes(R.id.downloadAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dt.alert.showWarning(dt.gStr(R.string.all_data_warning));
                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean isCancel) {
                        if (!isCancel) {
                            if (!downloadAll) {
                                downloadAll = true;
                                downloadQueryBuilder.downloadIdentification("");
                            } else {
                                dt.msgInfo(dt.gStr(R.string.please_wait));
                            }

                        }
                    }
                });
            }
        });

        //Each card starts the sync of its data with the server after a warning message
        this.dt.ui.cardView.getRes(R.id.volunteer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQueryBuilder.callForSync(dt.gStr(R.string.identification_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.uploadIdentification("");
                    }
                });
            }
        });

        // Same pattern as the volunteer card: a warning first, then the upload of onboarding data;
        // its SyncData broadcast then triggers the download.
        this.dt.ui.cardView.getRes(R.id.onboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQueryBuilder.callForSync(dt.gStr(R.string.onboard_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.uploadOnboard("");
                    }
                });
            }
        });

        this.dt.ui.cardView.getRes(R.id.review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQueryBuilder.callForSync(dt.gStr(R.string.review_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.uploadReview("");
                    }
                });
            }
        });

        // This card uploads NoHire data; its SyncData broadcast leads to uploadDatixData rather
        // than to a NoHire download.
        this.dt.ui.cardView.getRes(R.id.noRehire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQueryBuilder.callForSync(dt.gStr(R.string.no_hire_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.uploadNoHire("");
                    }
                });
            }
        });

        this.dt.ui.cardView.getRes(R.id.training).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadQueryBuilder.callForSync(dt.gStr(R.string.training_sync_warning), new DataSyncBuilder.onWarningMessageFire() {
                    @Override
                    public void onFire() {
                        downloadQueryBuilder.uploadTraining("");
                    }
                });
            }
        });


    }


    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {

    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Registered on every resume and paired with the unregister in onMAMPause.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "SyncData"});
    }

    @Override
    public void onMAMPause() {
        // Unregistered before the base pause handling runs.
        dt.broadcast.unregisterReceiver(DataSyncActivity.this);
        super.onMAMPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
