/*
 * Presents the home screen: a sliding drawer whose rows open the account, settings, internet-usage
 * and data-sync screens or log out, plus four cards that open volunteer creation, volunteer
 * update, training and no-hire screens. onMAMCreate creates the controllers and the drawer, fills
 * the drawer list with setDataAdapter, binds the row clicks, schedules two periodic jobs once, and
 * then calls initUI to fill the header and bind the cards. Every card except the no-hire refusal
 * path passes through the DataDownloadAlertManager setup and form checks before navigating. Back
 * press asks for confirmation before finishing.
 */
package volunteer.management.system.savethechildren.activities.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;

import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.nohire.NoHireListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.settings.AccountActivity;
import volunteer.management.system.savethechildren.activities.settings.InternetDataUsagesActivity;
import volunteer.management.system.savethechildren.activities.settings.SettingsActivity;
import volunteer.management.system.savethechildren.activities.training.CSTrainingListActivity;
import volunteer.management.system.savethechildren.models.home.DrawerItem;
import volunteer.management.system.savethechildren.services.JobScheduleService;
import volunteer.management.system.savethechildren.sync.DataDownloadAlertManager;
import volunteer.management.system.savethechildren.sync.DataSyncActivity;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;
import volunteer.management.system.savethechildren.utils.controller.LogoutController;

public class HomeActivity extends BaseActivity {
    DataDownloadAlertManager dataDownloadAlertManager;

    LogoutController logoutController;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The menu callback does nothing, and onOptionsMenuInflate below returns 0.
        super.register(this, R.id.toolbar, 0, 0, 0, 0, 0, false, new onMenuInflate() {
            @Override
            public void onInflate(Menu menu) {

            }
        });

        // Both helpers share the activity's dt and are created before any click listener that uses
        // them is bound.
        logoutController = new LogoutController(dt);
        dataDownloadAlertManager = new DataDownloadAlertManager(dt);

        // Kept final so the drawer row listener can close it after handling a click;
        // savedInstanceState is passed so the builder can restore the drawer across recreation.
        final SlidingRootNav nav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(true)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.drawer_menu)
                .inject();

        // The list is filled first, and the row listener below depends on the row order chosen
        // there.
        setDataAdapter();
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {

                // Positions follow the order of drawerItems in setDataAdapter: 0 account, 1
                // settings, 2 internet usage, 3 data sync, 4 logout, so adding or reordering rows
                // means changing both places.
                if (position == 0) {
                    dt.activity.call(AccountActivity.class, "");
                } else if (position == 1) {
                    dt.activity.call(false, SettingsActivity.class, "");
                } else if (position == 2) {
                    dt.activity.call(InternetDataUsagesActivity.class, "");
                } else if (position == 3) {
                    dt.activity.call(false, DataSyncActivity.class, "");
                } else if (position == 4) {
                    logoutController.logout(true, true);
                }
                // Runs for every row, including logout and any position that matches no branch.
                nav.closeMenu();
            }
        });


        // Schedule the contract-end check and internet-usage jobs only once
        if (!dt.pref.getBoolean("ContractEnd") && !dt.scheduler.isWorkScheduled("ContractEnd")) {
            // Both jobs run JobScheduleService every 20 minutes and differ only in their tag. Only
            // the ContractEnd tag is checked above, so the Internet job is scheduled or skipped
            // together with it.
            dt.scheduler.periodicJobMinute(JobScheduleService.class, 20, "ContractEnd");
            dt.scheduler.periodicJobMinute(JobScheduleService.class, 20, "Internet");
            // Once this flag is true the block is skipped on every later launch, even if the
            // scheduler no longer reports the work.
            dt.pref.set("ContractEnd", true);
        }
        initUI();
    }


    private void initUI() {
        dt.ui.textView.set(R.id.fullName, dt.pref.getString("userFullName"));
        dt.ui.textView.set(R.id.designation, dt.pref.getString("userDesignation"));
        dt.ui.textView.set(R.id.version, dt.gStr(R.string.version) + " : " + dt.tools.getAppVersionName());

        // Tapping the photo opens the same AccountActivity as drawer row 0.
        CircleImageView userPhoto = findViewById(R.id.userPhoto);
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.activity.call(AccountActivity.class, "");
            }
        });

        dt.ui.cardView.getRes(R.id.addVolunteer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a running download is reported before a running upload. The data
                // checks run only when neither is active, and the profile screen opens only if
                // both return empty text, with VolunteerId, OnboardId and ReviewId all passed as
                // empty strings.
                if (checkRunningDownload(null))
                    dt.msgInfo(dt.gStr(R.string.please_wait_till_download));
                else if (checkRunningUpload(null))
                    dt.msgInfo(dt.gStr(R.string.please_wait_till_upload));
                else if (TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"}))
                        && TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"})))
                    dt.activity.call(true, ProfileActivity.class, "VolunteerId", "", "OnboardId", "", "ReviewId", "");
            }
        });

        dt.ui.cardView.getRes(R.id.updateVolunteer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the add card, the update and training cards skip the running download and
                // upload checks and rely only on the downloaded-data checks.
                if (TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"}))
                        && TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"})))
                    dt.activity.call(ProfileListActivity.class, "");
            }
        });

        dt.ui.cardView.getRes(R.id.training).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"}))
                        && TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"})))
                    dt.activity.call(CSTrainingListActivity.class, "");
            }
        });

        dt.ui.cardView.getRes(R.id.hire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result arrives through a callback. The downloaded-data checks run
                // only when access is allowed, and a refusal shows an error instead.
                new DataSyncBuilder(dt).checkUserPermissionForNoHire(new DataSyncBuilder.NoHirePermissionCheckListener() {
                    @Override
                    public void onCheck(boolean canGo) {
                        if (canGo) {
                            if (TextUtils.isEmpty(dataDownloadAlertManager.checkSetupDataDownloaded(true, new String[]{"All"}))
                                    && TextUtils.isEmpty(dataDownloadAlertManager.checkFormDataDownloaded(true, new String[]{"All"})))
                                dt.activity.call(NoHireListActivity.class, "");
                        } else {
                            dt.msgError(dt.gStr(R.string.nohire_permission_denied));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the five drawer rows in the order that fixes the positions the row listener in
     * onMAMCreate switches on.
     */
    private void setDataAdapter() {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(R.drawable.ic_action_perm_identity, dt.gStr(R.string.my_account)));
        drawerItems.add(new DrawerItem(R.drawable.ic_action_settings, dt.gStr(R.string.settings)));
        drawerItems.add(new DrawerItem(R.drawable.ic_action_bar_chart, dt.gStr(R.string.internet_usages)));
        drawerItems.add(new DrawerItem(R.drawable.ic_action_import_export, dt.gStr(R.string.data_sync)));
        drawerItems.add(new DrawerItem(R.drawable.ic_nav_exit_to_app, dt.gStr(R.string.logout)));

        dt.ui.listView.itemList.set(R.id.recyclerView, drawerItems, R.layout.drawer_item_layout, 0, 1, false, 0, 1, false, false);
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {
        menuItem.getItemId();
    }

    /**
     * Does not call super, so back never closes the screen directly; only a non-cancel answer to
     * the warning finishes the activity.
     */
    @Override
    public void onBackPressed() {
        dt.alert.showWarning(dt.gStr(R.string.exit_message));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                if (!isCancel)
                    finish();
            }
        });
    }
}
