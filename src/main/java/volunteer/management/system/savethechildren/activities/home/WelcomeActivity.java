/*
 * Runs a five-page welcome slider with a dot indicator, then downloads the app's reference tables
 * before opening the home screen. The layouts array sets the page count, the dot count and the
 * bound that the Next button tests. Next moves one page forward. On the last page it starts the
 * chain with downloadRegion, but only when online. Each finished download arrives as a "FetchData"
 * broadcast, and the listener starts the next table from it. When UserPermittedLocation is done,
 * goHome marks the user as old and opens HomeActivity. The broadcast receiver is registered in
 * onMAMResume and removed in onMAMPause.
 */
package volunteer.management.system.savethechildren.activities.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.BroadcastManager;

import com.microsoft.intune.mam.client.widget.MAMTextView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.sync.DataSyncBuilder;

public class WelcomeActivity extends BaseActivity<UserInfo> {
    /**
     * This handler is passed to dt.broadcast.init together with the screen name "Welcome".
     */
    BroadcastHandler broadcastHandler;

    ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView[] dots;
    /**
     * Holds the page count. It must not change once the adapter is set, because getCount and the
     * Next bound both read it.
     */
    int[] layouts;
    int count = 0;
    /**
     * One builder runs every step of the chain except the no-hire check, which uses its own
     * instance.
     */
    DataSyncBuilder downloadQueryBuilder;
    SweetAlertDialog progress = null;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Making notification bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout draw under the status bar, and they apply only on
            // Lollipop and later.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);
        super.register(this, 0, 0, 0,
                0, 0, 0,
                false, null);

        broadcastHandler = new BroadcastHandler();

        viewPager = findViewById(R.id.view_pager);
        downloadQueryBuilder = new DataSyncBuilder(dt);

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4,
                R.layout.welcome_slide5};

        // adding bottom dots
        addBottomDots(0);

        // setting status bar color
        changeStatusBarColor();

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        dt.ui.button.getRes(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(+1) is the index of the next page. On the last page, index 4 gives 5,
                // which is not below layouts.length (5), so the download starts instead of paging.
                int current = getItem(+1);
                if (current < layouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    // When offline, the error dialog shows and the user stays on the last slide,
                    // and tapping Next again retries.
                    if(dt.droidNet.hasConnection()) {
                        downloadQueryBuilder.downloadRegion(false, "");
                    }else{
                        dt.droidNet.internetErrorDialog();
                    }
                }
            }
        });

        // Each branch reacts to the table of the download that just finished and starts the next
        // one, so this chain sets the download order from Region through UserPermittedLocation. A
        // failed step still shows its message, but the chain goes on. A table with no branch ends
        // the chain without reaching goHome.
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String screen, String type, String tableName, String itemName, boolean isSuccess, String message) {
                // Only events for the screen name given to init below and of type FetchData are
                // handled.
                if (screen.equals("Welcome") && type.equals("FetchData")) {
                    if(!isSuccess){
                        dt.msgError(message);
                    }

                    // Each branch checks the table name that its download reports, which is not
                    // always the method's name. For example, the step after downloadVolunteerRoles
                    // goes on only when a "JobRole" event arrives, and after downloadProgram only
                    // on "Programs".
                    if(tableName.equals("Region")) {
                        downloadQueryBuilder.downloadCountry(false, "");
                    } else if(tableName.equals("Country")) {
                        downloadQueryBuilder.downloadProgram(false, "");
                    } else if(tableName.equals("Programs")) {
                        downloadQueryBuilder.downloadFieldOffices(false, "");
                    } else if(tableName.equals("FieldOffice")) {
                        downloadQueryBuilder.downloadZoneBlock();
                    } else if(tableName.equals("ZoneBlock")) {
                        downloadQueryBuilder.downloadCountryOfOrigin();
                    } else if(tableName.equals("CountryOfOrigin")) {
                        downloadQueryBuilder.downloadProgramRoles();
                    } else if(tableName.equals("ProgramRoles")) {
                        downloadQueryBuilder.downloadTrainingTopic();
                    } else if(tableName.equals("TrainingTopic")) {
                        downloadQueryBuilder.downloadVolunteerRoles();
                    } else if(tableName.equals("JobRole")) {
                        downloadQueryBuilder.downloadVolunteerCheck();
                    } else if(tableName.equals("VolunteerType")) {
                        downloadQueryBuilder.downloadVolunteerIDType();
                    } else if(tableName.equals("IDNumberType")) {
                        downloadQueryBuilder.downloadVolunteerReferenceCheck();
                    } else if(tableName.equals("ReferenceCheckType")) {
                        downloadQueryBuilder.downloadUserList();
                    } else if(tableName.equals("UsersList")) {
                        downloadQueryBuilder.downloadAspNetUserRoleList();
                    } else if(tableName.equals("AspNetUserRoleList")) {
                        // The no-hire check's boolean result is ignored, and
                        // downloadUserLocationAccess runs whether it is true or false.
                        DataSyncBuilder dataSyncBuilder = new DataSyncBuilder(dt);
                        dataSyncBuilder.checkUserPermissionForNoHire(new DataSyncBuilder.NoHirePermissionCheckListener() {
                            @Override
                            public void onCheck(boolean result) {
                                downloadQueryBuilder.downloadUserLocationAccess();

                            }
                        });
                    } else if(tableName.equals("UserPermittedLocation")) {
                        // This is the only path to goHome, so the whole chain must finish for the
                        // screen to leave.
                        goHome();
                    }
                }
            }
        });
        // The name "Welcome" must match the screen check in onReceive, or every event is dropped.
        dt.broadcast.init("Welcome", broadcastHandler);
        super.checkRunningDownload(new String[]{dt.gStr(R.string.regionId), dt.gStr(R.string.countries),
                dt.gStr(R.string.programId), dt.gStr(R.string.fieldOfficeId), dt.gStr(R.string.zoneBlockId),
                dt.gStr(R.string.volunteer_country_of_origin_new), dt.gStr(R.string.program_role), dt.gStr(R.string.training_topic),
                dt.gStr(R.string.volunteer_role), dt.gStr(R.string.volunteer_checks), dt.gStr(R.string.volunteer_id_type),
                dt.gStr(R.string.volunteer_reference_checks), dt.gStr(R.string.user_list_table), dt.gStr(R.string.location_access),
                dt.gStr(R.string.system_roles)});
    }

    /**
     * Setting OldUser to true makes SplashActivity open Home on later starts instead of this
     * screen.
     */
    final void goHome(){
        count = 0;
        dt.pref.set("OldUser", true);
        dt.alert.hideDialog(progress);
        dt.activity.call(true, HomeActivity.class,"");
    }

    /**
     * Returns an index relative to the current page, not a bounded one, so callers must check it
     * against layouts.length.
     */
    final int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    //  bottom dots indicating the current active screen.
    private void addBottomDots(int currentPage) {
        // The dots are rebuilt from scratch on each call, and removeAllViews stops them piling up
        // on every page change.
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dt.ui.linearLayout.getRes(R.id.layoutDots).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new MAMTextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot takes the inactive color stored at the current page's index, so both color
            // arrays need at least layouts.length entries.
            dots[i].setTextColor(colorsInactive[currentPage]);
            dt.ui.linearLayout.getRes(R.id.layoutDots).addView(dots[i]);
        }

        // This guards the indexing when there are no layouts. In that case only the container is
        // cleared.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    //  Change status bar color
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A white status bar is set only on Lollipop and later.
            window.setStatusBarColor(getResources().getColor(R.color.md_white_1000));
        }
    }

    /**
     * View pager on page change listener
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each page is inflated fresh from layouts[position] and added to the container.
            // destroyItem removes the same view, so pages are not cached here.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match a page to its key.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Download results are heard only while the activity is resumed, because the matching
        // unregister runs in onMAMPause.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    @Override
    public void onMAMPause() {
        super.onMAMPause();
        dt.broadcast.unregisterReceiver(this);
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }
}
