/*
 * Serves as a generic base screen, built on MAMAppCompatActivity, that builds the toolbar, wires
 * an optional geo selector, handles menus, pages record lists and carries the audit fields shared
 * by saved records. Subclasses call register once the layout holding the given view ids is set; it
 * sets up the toolbar and, when asked, a GeoManager whose change callback keeps mGeo, mGeoCode and
 * mSplitGeoCode current. Forms read a stored model with getCommonModelValues or a details variant,
 * then write back with the matching set method, whose check step fills UUID, user, device and
 * timestamps before setters are invoked reflectively. The clear methods reset these fields between
 * records, and the call and check-running helpers put alerts in front of navigation and
 * in-progress transfers.
 */
package base.library.droidTool.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.geo.GeoManager;
import base.library.droidTool.geo.GeoPacket;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;
import com.microsoft.intune.mam.client.widget.MAMTextView;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.Arrays;
import java.util.List;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.utils.ChecklistData;
import volunteer.management.system.savethechildren.models.utils.SpinnerData;

/**
 * T is the record type shown through ListManager's LinkAdapter; every other member works on plain
 * Object models through reflection, so T does not constrain them.
 */
public abstract class BaseActivity<T> extends MAMAppCompatActivity {
    /**
     * Replaced by both onMAMCreate and register; the preference, alert, date, reflection and
     * activity helpers below all go through whichever instance was assigned last.
     */
    public DroidTool dt;
    public Context mContext;
    public GeoManager geoManager = null;
    /**
     * Written only by the GeoManager change callback in setupGeo, so they stay empty until the
     * first geo change arrives.
     */
    public String mGeo = "", mSplitGeoCode = "", mGeoCode = "";
    protected Toolbar mToolbar;
    protected NotificationBadge badge;
    protected ActionBar actionBar;
    //Default Master variable
    protected int mRegionId = 0, mCountryId = 0, mProgramId = 0, mFieldOfficeId = 0;
    /**
     * Filled from the "DeviceId" preference only when a new master record is stamped, or read back
     * from a loaded model.
     */
    protected String mUserDeviceId = "";
    /**
     * 0 means no server copy; cleared by clearMasterVariable and written to the model first in
     * setCommonModelValues.
     */
    protected long mServerRecordId = 0L;
    /**
     * Three parallel sets of audit fields: no suffix for the master record, Details for the first
     * details model and Details…2 for the second; each set has its own check, get, set and clear
     * methods.
     */
    protected String mUUID = "", mDetailsUUID = "", mDetailsUUID2 = "";
    protected int mUserIdNo = 0, mDetailsUserIdNo = 0, mDetailsUserIdNo2 = 0;
    /**
     * A status of 5 is turned into 1 by the check methods before saving; other values pass through
     * unchanged.
     */
    protected int mDataStatus = 0, mDetailsDataStatus = 0, mDetailsDataStatus2 = 0;
    protected int mModifiedBy = 0, mDetailsModifiedBy = 0, mDetailsModifiedBy2 = 0;
    protected String mModificationDate = "", mDetailsModificationDate = "", mDetailsModificationDate2 = "";
    protected int mIsVerified = 0, mDetailsIsVerified = 0, mDetailsIsVerified2 = 0;
    protected int mVerifiedBy = 0, mDetailsVerifiedBy = 0, mDetailsVerifiedBy2 = 0;
    protected String mVerificationDate = "", mDetailsVerificationDate = "", mDetailsVerificationDate2 = "";
    protected String mVerificationNote = "", mDetailsVerificationNote = "", mDetailsVerificationNote2 = "";
    protected String mDataCollectionDate = "", mDetailsDataCollectionDate = "", mDetailsDataCollectionDate2 = "";
    protected String mDataCollectionTime = "", mDetailsDataCollectionTime = "", mDetailsDataCollectionTime2 = "";
    /**
     * Read by ListManager's scroll listener to hold back further page requests; subclasses set and
     * clear it around their own loads.
     */
    public boolean isLoading = false;
    public int offset = 0;
    public String sqlStatement = "";
    //Spinner data & Static CheckListData
    protected SpinnerData SpinnerData = new SpinnerData();
    protected ChecklistData ChecklistData = new ChecklistData();
    /**
     * Optional extra menu hook passed to register; it runs after the resource menu is inflated.
     */
    private onMenuInflate onMenuInflate = null;
    /**
     * Set by onGeoCodeChange and checked for null on each geo change, so it may be set before or
     * after setupGeo.
     */
    onGeoChangeListener geoCustomListener = null;

    /*
     Menu Inflate
     */
    protected abstract int onOptionsMenuInflate();

    /**
     * Receives every selected item, including the home item after onBackPressed has already run.
     */
    protected abstract void onOptionsItemClick(MenuItem item);

    /**
     * The language configuration runs on a short-lived DroidTool before super.onMAMCreate;
     * afterwards this activity becomes mContext and a new DroidTool is kept in dt.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        new DroidTool(this).languageSettings.configLanguage();
        super.onMAMCreate(savedInstanceState);
        mContext = this;
        dt = new DroidTool(this);
    }


    /**
     * Must run after the content view holding ToolbarId and CollapsingToolbarId exists, since
     * setupToolbar looks them up by id. A ToolbarId of 0 skips the toolbar, isVisibleGeo false
     * leaves geoManager null so the geo helpers that use it need setupGeo called some other way,
     * and a null ml keeps any earlier menu hook.
     */
    public void register(Context mContext, int ToolbarId, int CollapsingToolbarId, int toolbarTitleStringId, int fontDirectory, int titleColorId, int backIcon, boolean isVisibleGeo, onMenuInflate ml) {
        // Assigned before setupGeo runs below, because the GeoManager is built with mContext.
        this.mContext = mContext;
        /*
        Register Essential Data
         */
        dt = new DroidTool(mContext);
        /*
        Toolbar
         */
        if (ToolbarId > 0)
            setupToolbar(ToolbarId, CollapsingToolbarId, toolbarTitleStringId, fontDirectory, titleColorId, backIcon);
        /*
        GeoManager
         */
        if (isVisibleGeo) setupGeo();
        /*
        Option Menu
         */
        if (ml != null) this.onMenuInflate = ml;
    }

    /*
    Toolbar Start
     */
    public void setupToolbar(int ToolbarId, int CollapsingToolbarId, int toolbarTitleStringId, int fontDirectory, int titleColorId, int backIcon) {
        // findViewById resolves against the current content view, so the layout must already be
        // set.
        mToolbar = findViewById(ToolbarId);
        // setSupportActionBar has to come first so getSupportActionBar returns the bar backed by
        // this toolbar; actionBar is then shared with backButton.
        setSupportActionBar(mToolbar);
        // Get a support ActionBar corresponding to this toolbar
        actionBar = getSupportActionBar();
        //Collapsing Toolbar
        if (CollapsingToolbarId > 0) {
            // In the collapsing case the layout draws the title, so the action bar's own title is
            // hidden to avoid showing it twice, and the back arrow is always enabled.
            collapsingToolbar(CollapsingToolbarId, toolbarTitleStringId, titleColorId);
            // Hide the ActionBar title
            actionBar.setDisplayShowTitleEnabled(false);
            backButton(backIcon);
        } else
            //Custom Toolbar
            if (toolbarTitleStringId > 0) {
                // fontDirectory is a string resource holding an asset path for the typeface, and 0
                // falls back to R.string.default_english_font. With neither a collapsing id nor a
                // title id, only the title is hidden and no back arrow is set up.
                if (fontDirectory > 0)
                    setActionBarTitle(getString(toolbarTitleStringId), getString(fontDirectory), titleColorId);
                else
                    setActionBarTitle(getString(toolbarTitleStringId), getString(R.string.default_english_font), titleColorId);

                // Must follow setActionBarTitle: setDisplayOptions there replaces the whole
                // display flag set with DISPLAY_SHOW_CUSTOM, which would clear the home-as-up
                // flags if they were set first.
                backButton(backIcon);
            } else
                actionBar.setDisplayShowTitleEnabled(false);

    }

    /*-Back Button*/
    private void backButton(int backIcon) {
        // Enabling Up / Back navigation
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Relies on actionBar from setupToolbar; a backIcon of 0 or less uses the default arrow
        // drawable.
        actionBar.setDisplayShowHomeEnabled(true);
        if (backIcon > 0)
            actionBar.setHomeAsUpIndicator(backIcon);
        else
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
    }


    /*------------------------------------Collapsing Toolbar-----------------------------------*/
    private void collapsingToolbar(int CollapsingToolbarId, int toolbarTitleStringId, int titleColorId) {
        // Unlike the custom-title branch, toolbarTitleStringId is used here without a
        // greater-than-zero check.
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(CollapsingToolbarId);
        collapsingToolbarLayout.setTitle(dt.gStr(toolbarTitleStringId));
        // A titleColorId of 0 or less keeps the layout's own collapsed title colour.
        if (titleColorId > 0)
            collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(titleColorId));
    }

    /*
     CUSTOM TOOLBAR TITLE
     */
    public void setActionBarTitle(String title, String font, int ColorId) {
        // Builds a TextView that becomes the action bar's custom view; it is created with the
        // application context rather than the activity.
        TextView titleTV = new MAMTextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTV.setLayoutParams(lp);
        titleTV.setText(title);
        titleTV.setTextSize(22);
        // A ColorId above 0 is read as a colour resource; otherwise the fixed hex colour is used.
        if (ColorId > 0)
            titleTV.setTextColor(getResources().getColor(ColorId));
        else
            titleTV.setTextColor(Color.parseColor("#0097A7"));
        // font is an asset path; Typeface.createFromAsset throws a RuntimeException when no such
        // asset exists.
        titleTV.setTypeface(Typeface.createFromAsset(getAssets(), font));
        // Uses getSupportActionBar directly, so this works without setupToolbar as long as some
        // support action bar is already set.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(titleTV);

    }
    /*
     List Manager
     */

    public ListManager ListManager(LinkAdapter<T> recordListAdapter, RecyclerView recyclerView) {
        // Each call makes a new ListManager; no scroll listener is attached until
        // setListManagerListener is called on it.
        return new ListManager(recordListAdapter, recyclerView);
    }

    /**
     * Inner, non-static class, so it reads the enclosing activity's isLoading when deciding
     * whether to ask for another page.
     */
    public class ListManager {
        public onCustomListManagerCalled customListManagerListener = null;
        LinkAdapter<T> recordListAdapter;
        RecyclerView rv;
        /**
         * Refreshed on every downward scroll and left public so callers can read the last measured
         * values.
         */
        public int totalItemCount, visibleItemCount, pastVisibleItems;

        public ListManager(LinkAdapter<T> recordListAdapter, RecyclerView recyclerView) {
            this.recordListAdapter = recordListAdapter;
            this.rv = recyclerView;
        }

        /**
         * Each call adds another scroll listener to the RecyclerView; all of them read
         * customListManagerListener, so after repeated calls the latest listener runs once per
         * attached scroll listener.
         */
        public void setListManagerListener(onCustomListManagerCalled listener) {
            this.customListManagerListener = listener;
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls with positive dy are measured; upward scrolls and a dy
                    // of 0 are ignored.
                    if (dy > 0) {
                        // The cast requires the RecyclerView to use a LinearLayoutManager or a
                        // subclass of it.
                        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                        visibleItemCount = layout.getChildCount();
                        totalItemCount = layout.getItemCount();
                        pastVisibleItems = layout.findFirstVisibleItemPosition();
                        // Example: 8 children on screen with the first visible at position 42
                        // gives 50, so with 50 items the condition holds; it holds again on every
                        // further downward scroll, so the listener must set isLoading until its
                        // page arrives.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) { //end of list reached
                            if (!isLoading) customListManagerListener.onScroll(); //request the next page when not already loading
                        }
                    }
                }
            });
        }

    }

    /**
     * Implemented by screens that load more records when ListManager finds the end of the list.
     */
    public interface onCustomListManagerCalled {
        void onScroll();
    }
    /*-------------------------------- DroidTool Library -------------------------*/
    public void setupGeo() {
        // The callback copies the three geo strings into the activity fields before forwarding
        // them, so a custom listener sees the fields already updated.
        geoManager = new GeoManager(mContext, new GeoManager.onGeoChangeListener() {
            @Override
            public void onGeoChange(String Geo, String SplitGeoCode, String GeoCode) {
                mGeo = Geo;
                mGeoCode = GeoCode;
                mSplitGeoCode = SplitGeoCode;
                if (geoCustomListener != null) geoCustomListener.onGeoCodeChange(Geo, mSplitGeoCode, mGeoCode);
            }
        });
    }

    /*--------------------------------onGeoChange Listener--------------------------------*/
    public void onGeoCodeChange(onGeoChangeListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.geoCustomListener = listener;
    }

    /*-----------------------------------inflateGeo-----------------------------------*/
    public void inflateGeo(boolean isAll) {
        // inflateGeo, setGeoValue and disableGeo all dereference geoManager, so setupGeo, directly
        // or through register with isVisibleGeo true, must have run first.
        geoManager.inflateGeo(isAll);
    }

    /*-----------------------------------setGeo Value----------------------------------*/
    public void setGeoValue(int mRegionId, int mCountryId, int mProgramId, int mFieldOfficeId) {
        // Also called by getCommonModelValues when a loaded model carries a nonzero region id.
        geoManager.setGeo(mRegionId, mCountryId, mProgramId, mFieldOfficeId);
    }

    /*-----------------------------------Disable GeoSpinner----------------------------------*/
    public void disableGeo(boolean isDisable) {
        geoManager.disableGeo(isDisable);
    }

    /*--------------------------------Save Selected GeoCode To Preferences------------------*/
    public void saveGeoInPref() {
        // Needs a non-empty split code, since getFetchGeoPacket returns null for an empty one; the
        // packet's four ids are then stored under fixed preference keys.
        GeoPacket geoPacket = getFetchGeoPacket(geoManager.getSplitGeoCode());
        dt.pref.set("RegionId", geoPacket.getRegionId());
        dt.pref.set("CountryId", geoPacket.getCountryId());
        dt.pref.set("ProgramId", geoPacket.getProgramId());
        dt.pref.set("FieldOfficeId", geoPacket.getFieldOfficeId());
    }

      /*
     Option Menu
     */

    public interface onMenuInflate {
        /**
         * Lets a screen add or change items after the resource menu from onOptionsMenuInflate is
         * inflated.
         */
        void onInflate(Menu menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsMenuInflate is invoked twice, once to test and once to inflate, so it should
        // return the same id both times; 0 skips resource inflation.
        if (onOptionsMenuInflate() > 0)
            getMenuInflater().inflate(onOptionsMenuInflate(), menu);
        if (onMenuInflate != null) onMenuInflate.onInflate(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers onBackPressed and the item is still passed to onOptionsItemClick
        // afterwards; returning true marks every item as handled, so super's handling is never
        // reached.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        onOptionsItemClick(item);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handles Up navigation the same way as the Back button.
        onBackPressed();
        return true;
    }

    /*
    Notification Badge
     */
    public View setMenuItemClick(Menu menu, int menuItemId, int notificationBadgeId) {
        // The item must define an action view, since getActionView's result is used without a null
        // check.
        MenuItem item = menu.findItem(menuItemId);
        View view = item.getActionView();
        // A notificationBadgeId of 0 skips the lookup and leaves badge as it was.
        if (notificationBadgeId != 0) badge = view.findViewById(notificationBadgeId);
        // Custom action views do not route taps to onOptionsItemSelected on their own, so this
        // listener forwards them, which also reaches onOptionsItemClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        return view;
    }
    /*
    Basic Method
     */

    //Interface to Custom results
    public interface RecordOperation {
        /**
         * Called when the id string passed to RecordsAddUpdate or RecordsAddUpdateCustom marks the
         * record as new.
         */
        public void AddRecord();

        /**
         * Receives the same server record id string that chose the update path.
         */
        public void UpdateRecord(String formMASId);
    }

    //Interface to Custom details results
    public interface detailsOperation {
        /**
         * Chosen by detailsAddUpdate when isUpdate is false, updateDetails when it is true.
         */
        public void addDetails();

        public void updateDetails();
    }

    //Interface to Custom multi details results
    public interface moreDetailsOperation {
        /**
         * Same add/update split as detailsOperation, dispatched by moreDetailsAddUpdate.
         */
        public void addDetails();

        public void updateDetails();
    }

    /**
     * The parameter shadows the mServerRecordId field, which is not consulted. Any non-empty
     * string, "0" included, takes the update path, and a null string throws NullPointerException
     * on isEmpty.
     */
    public void RecordsAddUpdate(String mServerRecordId, RecordOperation recordOperation) {
        if (mServerRecordId.isEmpty()) {
            recordOperation.AddRecord();
        } else {
            recordOperation.UpdateRecord(mServerRecordId);
        }
    }

    /**
     * Treats null, empty and non-positive ids as new. Examples: null, "" and "0" call AddRecord;
     * "15" calls UpdateRecord("15"); "-2" calls AddRecord. A non-numeric string throws
     * NumberFormatException from Long.parseLong.
     */
    public void RecordsAddUpdateCustom(String mServerRecordId, RecordOperation recordOperation) {
        if (mServerRecordId != null) {
            if (mServerRecordId.isEmpty()) {
                recordOperation.AddRecord();
            } else {
                if (Long.parseLong(mServerRecordId) > 0) {
                    recordOperation.UpdateRecord(mServerRecordId);
                } else {
                    recordOperation.AddRecord();
                }
            }
        } else {
            recordOperation.AddRecord();
        }
    }

    /**
     * Both details helpers only pick add or update from the caller's flag, unlike
     * RecordsAddUpdate, which derives the choice from the id.
     */
    public void detailsAddUpdate(boolean isUpdate, detailsOperation detailsOperation) {
        if (!isUpdate) {
            detailsOperation.addDetails();
        } else {
            detailsOperation.updateDetails();
        }
    }

    public void moreDetailsAddUpdate(boolean isUpdate, moreDetailsOperation detailsOperation) {
        if (!isUpdate) {
            detailsOperation.addDetails();
        } else {
            detailsOperation.updateDetails();
        }
    }
    /*
      Set MasterModel Values
     */
    protected void setCommonModelValues(Object modelName) {
        // Runs first because the value array below copies the fields when it is built, so it must
        // already see the refreshed UUID, user, geo ids and timestamps.
        checkCommonValues();
        String[] commonFields = {"setServerRecordId",
                "setUUID",
                "setUserId",
                "setStatus",
                "setDataCollectionDate",
                "setDataCollectionTime",
                "setModifiedBy",
                "setModificationDate",
                "setIsVerified",
                "setVerifiedBy",
                "setVerificationDate",
                "setVerificationNote",
                "setRegionId",
                "setCountryId",
                "setProgramId",
                "setFieldOfficeId",
                "setDeviceId"};
        // Index i here is the argument for the setter named at index i of commonFields; both hold
        // 17 entries in the same order, so a new field must go into both at the same position.
        // Primitive fields are boxed, mServerRecordId as Long and the int fields as Integer.
        Object[] commonObject = {
                mServerRecordId,
                mUUID,
                mUserIdNo,
                mDataStatus,
                mDataCollectionDate,
                mDataCollectionTime,
                mModifiedBy,
                mModificationDate,
                mIsVerified,
                mVerifiedBy,
                mVerificationDate,
                mVerificationNote,
                mRegionId,
                mCountryId,
                mProgramId,
                mFieldOfficeId,
                mUserDeviceId};
        // Each setter is invoked reflectively through dt.dynamic on the model object passed in.
        for (int i = 0; i < commonFields.length; i++)
            dt.dynamic.executeMethod(modelName, commonFields[i], commonObject[i]);

    }

    private void checkCommonValues() {
        // Any exception here, including the one raised when geoManager is null because setupGeo
        // never ran, is printed and swallowed, and the four ids keep their previous values.
        try {
            mRegionId = geoManager.getRegionId();
            mCountryId = geoManager.getCountryId();
            mProgramId = geoManager.getProgramId();
            mFieldOfficeId = geoManager.getOfficeId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status 5 is stored as 1; every other status is kept.
        if (mDataStatus == 5) {
            mDataStatus = 1;
        }
        // A UUID is generated once per record and reused on later saves, because the field stays
        // filled until clearMasterVariable.
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = getTransactionUUID();
        }

        // A user id of 0 marks a record not read from a model, so owner, device and collection
        // date and time are stamped only then. Example: a model loaded with user id 12 keeps its
        // collection date, and only the two modification fields below change.
        if (mUserIdNo == 0) {
            mUserIdNo = dt.pref.getInt("UserId");
            mUserDeviceId = dt.pref.getString("DeviceId");
            mDataCollectionDate = dt.dateTime.getSqlCurrentDateTimeUTC();
            mDataCollectionTime = dt.dateTime.getCurrentTime();
        }
        // Modifier and modification time are refreshed on every save, new or existing.
        mModifiedBy = dt.pref.getInt("UserId");
        mModificationDate = dt.dateTime.getSqlCurrentDateTimeUTC();

    }

    /**
     * Shared by all three check methods to create UUIDs.
     */
    public String getTransactionUUID() {
        return dt.tools.getUniqueId();
    }
    /*
     Get MasterModel values
     */

    protected void getCommonModelValues(Object modelName) {
        // Each getter is invoked reflectively twice, once for the null test and once for the
        // value, and a null result leaves the current field untouched. The long and int casts need
        // the getters to return Long and Integer, otherwise ClassCastException is thrown.
        if (dt.dynamic.executeMethod(modelName, "getServerRecordId") != null)
            mServerRecordId = (long) (dt.dynamic.executeMethod(modelName, "getServerRecordId"));
        if (dt.dynamic.executeMethod(modelName, "getUUID") != null)
            mUUID = String.valueOf(dt.dynamic.executeMethod(modelName, "getUUID"));
        if (dt.dynamic.executeMethod(modelName, "getDeviceId") != null)
            mUserDeviceId = String.valueOf(dt.dynamic.executeMethod(modelName, "getDeviceId"));
        if (dt.dynamic.executeMethod(modelName, "getRegionId") != null)
            mRegionId = (int) (dt.dynamic.executeMethod(modelName, "getRegionId"));
        if (dt.dynamic.executeMethod(modelName, "getCountryId") != null)
            mCountryId = (int) (dt.dynamic.executeMethod(modelName, "getCountryId"));
        if (dt.dynamic.executeMethod(modelName, "getProgramId") != null)
            mProgramId = (int) (dt.dynamic.executeMethod(modelName, "getProgramId"));
        if (dt.dynamic.executeMethod(modelName, "getFieldOfficeId") != null)
            mFieldOfficeId = (int) (dt.dynamic.executeMethod(modelName, "getFieldOfficeId"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionDate") != null)
            mDataCollectionDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionDate"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionTime") != null)
            mDataCollectionTime = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionTime"));
        if (dt.dynamic.executeMethod(modelName, "getUserId") != null)
            mUserIdNo = (int) (dt.dynamic.executeMethod(modelName, "getUserId"));
        if (dt.dynamic.executeMethod(modelName, "getStatus") != null)
            mDataStatus = (int) (dt.dynamic.executeMethod(modelName, "getStatus"));
        if (dt.dynamic.executeMethod(modelName, "getModifiedBy") != null)
            mModifiedBy = (int) dt.dynamic.executeMethod(modelName, "getModifiedBy");
        if (dt.dynamic.executeMethod(modelName, "getModificationDate") != null)
            mModificationDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getModificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getIsVerified") != null)
            mIsVerified = (int) (dt.dynamic.executeMethod(modelName, "getIsVerified"));
        if (dt.dynamic.executeMethod(modelName, "getVerifiedBy") != null)
            mVerifiedBy = (int) (dt.dynamic.executeMethod(modelName, "getVerifiedBy"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationDate") != null)
            mVerificationDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationNote") != null)
            mVerificationNote = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationNote"));

        // A nonzero region id pushes all four geo ids into geoManager so the geo selector shows
        // the loaded record's location; this needs setupGeo to have run.
        if (mRegionId != 0)
            setGeoValue(mRegionId, mCountryId, mProgramId, mFieldOfficeId);

    }

    /*
       clear Variable
        */
    protected void clearMasterVariable() {
        // The geo ids are not reset here, so the next checkCommonValues reads them again from
        // geoManager, or keeps them if that fails.
        mServerRecordId = 0;
        mUUID = "";
        mUserIdNo = 0;
        mUserDeviceId = "";
        mDataStatus = 0;
        mDataCollectionDate = "";
        mDataCollectionTime = "";
        mModifiedBy = 0;
        mModificationDate = "";
        mIsVerified = 0;
        mVerifiedBy = 0;
        mVerificationDate = "";
        mVerificationNote = "";
    }


    /*
      Set DetailsModel Values
     */
    protected void setCommonDetailsValues(Object modelName) {
        // Unlike the master version, no server record id, device id or geo ids are written; the 11
        // setter names and 11 values pair by index.
        checkDetailsValues();
        String[] detailsCommonFields = {"setUUID",
                "setUserId",
                "setStatus",
                "setDataCollectionDate",
                "setDataCollectionTime",
                "setModifiedBy",
                "setModificationDate",
                "setIsVerified",
                "setVerifiedBy",
                "setVerificationDate",
                "setVerificationNote"};
        Object[] detailsCommonObject = {
                mDetailsUUID,
                mDetailsUserIdNo,
                mDetailsDataStatus,
                mDetailsDataCollectionDate,
                mDetailsDataCollectionTime,
                mDetailsModifiedBy,
                mDetailsModificationDate,
                mDetailsIsVerified,
                mDetailsVerifiedBy,
                mDetailsVerificationDate,
                mDetailsVerificationNote};
        for (int i = 0; i < detailsCommonFields.length; i++) {
            dt.dynamic.executeMethod(modelName, detailsCommonFields[i], detailsCommonObject[i]);
        }

    }


    /**
     * Same stamping rules as checkCommonValues for the first details set, but with no geo refresh
     * and no device id; both branches refresh the modifier and modification time.
     */
    private void checkDetailsValues() {
        if (mDetailsDataStatus == 5) {
            mDetailsDataStatus = 1;
        }
        if (TextUtils.isEmpty(mDetailsUUID)) {
            mDetailsUUID = getTransactionUUID();
        }

        if (mDetailsUserIdNo == 0) {
            mDetailsUserIdNo = dt.pref.getInt("UserId");
            mDetailsDataCollectionDate = dt.dateTime.getSqlCurrentDateTimeUTC();
            mDetailsDataCollectionTime = dt.dateTime.getCurrentTime();
            mDetailsModifiedBy = dt.pref.getInt("UserId");
            mDetailsModificationDate = dt.dateTime.getSqlCurrentDateTimeUTC();
        } else {
            mDetailsModifiedBy = dt.pref.getInt("UserId");
            mDetailsModificationDate = dt.dateTime.getSqlCurrentDateTimeUTC();
        }

    }


    /*
    Get DetailsModel Values
     */
    protected void getCommonDetailsValues(Object modelName) {
        // Reads into the Details fields with the same null-skip and cast rules as
        // getCommonModelValues; no geo update happens for details models.
        if (dt.dynamic.executeMethod(modelName, "getUUID") != null)
            mDetailsUUID = String.valueOf(dt.dynamic.executeMethod(modelName, "getUUID"));
        if (dt.dynamic.executeMethod(modelName, "getUserId") != null)
            mDetailsUserIdNo = (int) (dt.dynamic.executeMethod(modelName, "getUserId"));
        if (dt.dynamic.executeMethod(modelName, "getStatus") != null)
            mDetailsDataStatus = (int) (dt.dynamic.executeMethod(modelName, "getStatus"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionDate") != null)
            mDetailsDataCollectionDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionDate"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionTime") != null)
            mDetailsDataCollectionTime = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionTime"));
        if (dt.dynamic.executeMethod(modelName, "getModifiedBy") != null)
            mDetailsModifiedBy = (int) (dt.dynamic.executeMethod(modelName, "getModifiedBy"));
        if (dt.dynamic.executeMethod(modelName, "getModificationDate") != null)
            mDetailsModificationDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getModificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getIsVerified") != null)
            mDetailsIsVerified = (int) (dt.dynamic.executeMethod(modelName, "getIsVerified"));
        if (dt.dynamic.executeMethod(modelName, "getVerifiedBy") != null)
            mDetailsVerifiedBy = (int) (dt.dynamic.executeMethod(modelName, "getVerifiedBy"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationDate") != null)
            mDetailsVerificationDate = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationNote") != null)
            mDetailsVerificationNote = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationNote"));
    }

    /*
     clear Variable
      */
    protected void clearDetailsVariable() {
        // After clearing, the next setCommonDetailsValues treats the details record as new, giving
        // it a fresh UUID and creation stamps.
        mDetailsUUID = "";
        mDetailsUserIdNo = 0;
        mDetailsDataStatus = 0;
        mDetailsDataCollectionDate = "";
        mDetailsDataCollectionTime = "";
        mDetailsModifiedBy = 0;
        mDetailsModificationDate = "";
        mDetailsIsVerified = 0;
        mDetailsVerifiedBy = 0;
        mDetailsVerificationDate = "";
        mDetailsVerificationNote = "";
    }


    /*
     Set 2nd DetailsModel Values
      */
    protected void setCommonDetailsValues2(Object modelName) {
        // checkDetailsValues2 still runs, so calling this stamps the second details set's UUID,
        // user and timestamps in the fields.
        checkDetailsValues2();
        // The field names and values are prepared but not applied to the model.
        String[] detailsCommonFields2 = {
                "setUUID",
                "setUserId",
                "setStatus",
                "setDataCollectionDate",
                "setDataCollectionTime",
                "setModifiedBy",
                "setModificationDate",
                "setIsVerified",
                "setVerifiedBy",
                "setVerificationDate",
                "setVerificationNote",
                "setLatitude",
                "setLongitude",
        };
        Object[] detailsCommonObject2 = {
                mDetailsUUID2,
                mDetailsUserIdNo2,
                mDetailsDataStatus2,
                mDetailsDataCollectionDate2,
                mDetailsDataCollectionTime2,
                mDetailsModifiedBy2,
                mDetailsModificationDate2,
                mDetailsIsVerified2,
                mDetailsVerifiedBy2,
                mDetailsVerificationDate2,
                mDetailsVerificationNote2
        };
    }


    /**
     * Mirror of checkDetailsValues for the …2 fields.
     */
    private void checkDetailsValues2() {
        if (mDetailsDataStatus2 == 5) {
            mDetailsDataStatus2 = 1;
        }
        if (TextUtils.isEmpty(mDetailsUUID2)) {
            mDetailsUUID2 = getTransactionUUID();
        }

        if (mDetailsUserIdNo2 == 0) {
            mDetailsUserIdNo2 = dt.pref.getInt("UserId");
            mDetailsDataCollectionDate2 = dt.dateTime.getSqlCurrentDateTimeUTC();
            mDetailsDataCollectionTime2 = dt.dateTime.getCurrentTime();
            mDetailsModifiedBy2 = dt.pref.getInt("UserId");
            mDetailsModificationDate2 = dt.dateTime.getSqlCurrentDateTimeUTC();
        } else {
            mDetailsModifiedBy2 = dt.pref.getInt("UserId");
            mDetailsModificationDate2 = dt.dateTime.getSqlCurrentDateTimeUTC();
        }

    }


    /*
    Get 2nd DetailsModel Values
     */
    protected void getCommonDetailsValues2(Object modelName) {
        // Same null-skip and cast rules as getCommonDetailsValues, writing into the …2 fields.
        if (dt.dynamic.executeMethod(modelName, "getUUID") != null)
            mDetailsUUID2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getUUID"));
        if (dt.dynamic.executeMethod(modelName, "getUserId") != null)
            mDetailsUserIdNo2 = (int) (dt.dynamic.executeMethod(modelName, "getUserId"));
        if (dt.dynamic.executeMethod(modelName, "getStatus") != null)
            mDetailsDataStatus2 = (int) (dt.dynamic.executeMethod(modelName, "getStatus"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionDate") != null)
            mDetailsDataCollectionDate2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionDate"));
        if (dt.dynamic.executeMethod(modelName, "getDataCollectionTime") != null)
            mDetailsDataCollectionTime2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getDataCollectionTime"));
        if (dt.dynamic.executeMethod(modelName, "getModifiedBy") != null)
            mDetailsModifiedBy2 = (int) (dt.dynamic.executeMethod(modelName, "getModifiedBy"));
        if (dt.dynamic.executeMethod(modelName, "getModificationDate") != null)
            mDetailsModificationDate2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getModificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getIsVerified") != null)
            mDetailsIsVerified2 = (int) (dt.dynamic.executeMethod(modelName, "getIsVerified"));
        if (dt.dynamic.executeMethod(modelName, "getVerifiedBy") != null)
            mDetailsVerifiedBy2 = (int) (dt.dynamic.executeMethod(modelName, "getVerifiedBy"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationDate") != null)
            mDetailsVerificationDate2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationDate"));
        if (dt.dynamic.executeMethod(modelName, "getVerificationNote") != null)
            mDetailsVerificationNote2 = String.valueOf(dt.dynamic.executeMethod(modelName, "getVerificationNote"));
    }

    /*
     clear Variable
      */
    protected void clearDetailsVariable2() {
        // After clearing, the next checkDetailsValues2 treats the second details record as new and
        // stamps it afresh.
        mDetailsUUID2 = "";
        mDetailsUserIdNo2 = 0;
        mDetailsDataStatus2 = 0;
        mDetailsDataCollectionDate2 = "";
        mDetailsDataCollectionTime2 = "";
        mDetailsModifiedBy2 = 0;
        mDetailsModificationDate2 = "";
        mDetailsIsVerified2 = 0;
        mDetailsVerifiedBy2 = 0;
        mDetailsVerificationDate2 = "";
        mDetailsVerificationNote2 = "";
    }

    /*
     Parse a comma separated geo code into a GeoPacket
     returns null when the string is empty
     */
    public GeoPacket getFetchGeoPacket(String mSplitGeoCode) {
        // The parameter shadows the mSplitGeoCode field. Example: "3,7,12,40" builds GeoPacket(3,
        // 7, 12, 40) from the first four parts in order. Fewer than four parts throws
        // IndexOutOfBoundsException, a non-number throws NumberFormatException, and parts after
        // the fourth are ignored.
        GeoPacket gp = null;
        if (!TextUtils.isEmpty(mSplitGeoCode)) {
            List<String> geoList = Arrays.asList(mSplitGeoCode.split(","));
            gp = new GeoPacket(Integer.parseInt(geoList.get(0))
                    , Integer.parseInt(geoList.get(1))
                    , Integer.parseInt(geoList.get(2))
                    , Integer.parseInt(geoList.get(3)));
        }
        return gp;
    }

    /**
     * Cancelling the warning stays on this screen; confirming opens activityName through
     * dt.activity with fileName.
     */
    public void call(Class activityName, String fileName) {
        dt.alert.showWarning(dt.gStr(R.string.register_exit_alert));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                if (isCanceled) return;
                dt.activity.call(activityName, fileName);
            }
        });
    }

    /**
     * Same confirm-then-navigate flow, passing status and tag through to dt.activity.
     */
    public void call(boolean status, Class activityName, String tag, String fileName) {
        dt.alert.showWarning(dt.gStr(R.string.register_exit_alert));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                if (isCanceled) return;
                dt.activity.call(status, activityName, tag, fileName);
            }
        });
    }

    /**
     * Navigates on any alert click, cancel included, and passes an empty file name.
     */
    public void callOnSuccess(Class activityName, String msg) {
        dt.alert.showSuccess(dt.gStr(R.string.great), msg, dt.gStr(R.string.thanks));
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                dt.activity.call(activityName, "");
            }
        });
    }

    /**
     * Returns false only when the "IsDownloading" preference is null or empty; otherwise it
     * returns true. The progress dialog appears only when tags are given, the API service is
     * running and one tag equals the stored value. Example: stored "Survey" with tags ("Staff",
     * "Survey") shows the dialog, while tags ("Staff") returns true silently.
     */
    public boolean checkRunningDownload(String... TAG) {
        String is_fetching = dt.pref.getString("IsDownloading");
        if (is_fetching == null || TextUtils.isEmpty(is_fetching)) return false;
        if (TAG == null || !dt.tools.apiServiceRunning() || TAG.length <= 0) return true;
        boolean specialTag = false;
        for (String s : TAG) {
            if (s.equals(is_fetching)) {
                specialTag = true;
                break;
            }
        }
        // The dialog is assigned to dt.api.progress, so the API helper's reference points at this
        // dialog.
        if (specialTag)
            dt.api.progress = dt.alert.showProgress(dt.gStr(R.string.downloading), is_fetching + " " + dt.gStr(R.string.data_downloading_no_dot) + ". " + dt.gStr(R.string.please_stay));
        return true;
    }

    /**
     * Same rules as checkRunningDownload, read from the "IsUploading" preference with upload
     * wording.
     */
    public boolean checkRunningUpload(String... TAG) {
        String is_uploading = dt.pref.getString("IsUploading");
        if (is_uploading == null || TextUtils.isEmpty(is_uploading)) return false;
        if (TAG == null || !dt.tools.apiServiceRunning() || TAG.length <= 0) return true;
        boolean specialTag = false;
        for (String s : TAG) {
            if (s.equals(is_uploading)) {
                specialTag = true;
                break;
            }
        }
        if (specialTag)
            dt.api.progress = dt.alert.showProgress(dt.gStr(R.string.uploading_dot), is_uploading + " " + dt.gStr(R.string.data_uploading) + ". " + dt.gStr(R.string.please_stay_upload));
        return true;
    }

    /**
     * Implemented by screens that react to geo selection; it receives the same three strings just
     * stored in mGeo, mSplitGeoCode and mGeoCode.
     */
    public interface onGeoChangeListener {
        void onGeoCodeChange(String Geo, String SplitGeoCode, String GeoCode);
    }

}
