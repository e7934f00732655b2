/*
 * Shows the app's internet data usage for a chosen month: a list of up to 31 daily records (newest
 * first), a circular indicator with the month's latest total, and today's usage in MB.
 * LoadInternetDataUsagesList runs on create and after every month pick. If the table is empty, it
 * first stores one record built from the current app usage. When its query finishes, it hands the
 * month key and today's date to AdditionalDataLoad, which reads the total and today values. The
 * list is bound once in initRecycler, and its adapter is kept in recordListAdapter for later
 * updates.
 */
package volunteer.management.system.savethechildren.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import java.util.ArrayList;
import java.util.Arrays;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;

public class InternetDataUsagesActivity extends BaseActivity<InternetDataUsages> {

    Repository<InternetDataUsages> repo = new Repository<>(this, new InternetDataUsages());
    CircularProgressIndicator circularProgress;
    ArrayList<InternetDataUsages> visitListArray = new ArrayList<>();
    LinkAdapter<InternetDataUsages> recordListAdapter;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_data_usages_new);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.internet_usages, R.string.default_english_font, R.color.colorPrimary, R.drawable.ic_action_arrow_back_review,false,null);
        initUI();
        // The month key is year + "-" + month. It is used as a LIKE prefix on DataCollectionDate,
        // so it must match how the stored dates begin.
        String currentMonth = dt.dateTime.getCurrentYear() + "-" + dt.dateTime.getCurrentMonthOnly();
        String currentDate = dt.dateTime.getSqlCurrentDate();
        new LoadInternetDataUsagesList(currentMonth, currentDate).execute();
    }

    private void initUI() {
        dt.dateTime.monthPicker(R.id.month_picker);

        circularProgress = findViewById(R.id.today_data);
        // The indicator's scale tops out at 1000, in the same units as the stored totals.
        circularProgress.setMaxProgress(1000D);

        // The picked value is split on "-", and its first two parts form the month key. Today's
        // date is still passed, so the today figure is the same whichever month is shown.
        dt.dateTime.monthSetResponseListener((setValue, mPickerView) -> {
            String[] monthSplit = setValue.split("-");
            String currentMonth = monthSplit[0] + "-" + monthSplit[1];
            String currentDate = dt.dateTime.getSqlCurrentDate();
            new LoadInternetDataUsagesList(currentMonth, currentDate).execute();
        });

        initRecycler();
    }

    /**
     * Carries the month key and today's date so both can be passed on to AdditionalDataLoad.
     */
    public class LoadInternetDataUsagesList extends AsyncTask<String, Void, InternetDataUsages[]> {

        String currentMonth = "";
        String currentDate = "";

        public LoadInternetDataUsagesList(String currentMonth, String currentDate) {
            this.currentMonth = currentMonth;
            this.currentDate = currentDate;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected InternetDataUsages[] doInBackground(String... strings) {
            InternetDataUsages[] allVisitList = repo.get("", null, InternetDataUsages[].class);
            // Seeds a first record only when the query returns an empty array. A null result skips
            // the seeding.
            if ((allVisitList != null) && allVisitList.length < 1) {
                setFirstData();
            }
            // Returns at most 31 rows whose date starts with the month key, newest date first.
            return repo.get(" DataCollectionDate like '" + currentMonth + "%' ", null, "", " date(DataCollectionDate) DESC "
                , " 31 ", InternetDataUsages[].class);
        }

        @Override
        protected void onPostExecute(InternetDataUsages[] visitList) {
            // A null result shows the no-data message and skips AdditionalDataLoad. The adapter is
            // updated only when rows exist; an empty list is handled by the no-record message.
            if (visitList != null) {
                visitListArray.clear();
                visitListArray = new ArrayList<>(Arrays.asList(visitList));

                dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
                if (visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }

                new AdditionalDataLoad().execute(currentMonth, currentDate);
            } else {
                dt.msgInfo(dt.gStr(R.string.no_data));
            }
        }
    }

    /**
     * Must run before any load task finishes, because onPostExecute uses recordListAdapter, which
     * is taken from the item list bound here.
     */
    public void initRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecylerView, visitListArray, R.layout.adapter_recycler_style_internet_usages, R.id.deleteRec, 1, false, 0, 1, false, true);
        dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecylerView, R.id.mNoDataMessage);
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    public class AdditionalDataLoad extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String totalUsage = "";
            String todayUsage = "";

            // The month's total comes from its newest record only (top 1 by date descending).
            // Today's value comes from an exact date match. A missing row yields "0".
            InternetDataUsages[] totalDataUsage = repo.get("DataCollectionDate like '" + strings[0] + "%' ", null, "", " date(DataCollectionDate) DESC "
                    , " 1 ", InternetDataUsages[].class);
            if (totalDataUsage != null && totalDataUsage.length > 0) {
                totalUsage = totalDataUsage[0].getTotalAppDataUsages();
            } else {
                totalUsage = "0";
            }

            InternetDataUsages[] todayDataUsage = repo.get(" DataCollectionDate = ? ", new String[]{strings[1]}, InternetDataUsages[].class);
            if (todayDataUsage != null && todayDataUsage.length > 0) {
                todayUsage = todayDataUsage[0].getTodayAppDataUsages();
            } else {
                todayUsage = "0";
            }

            // The two values are joined with "-", and onPostExecute splits them back apart. For
            // example, a total of "512.5" and a today value of "3.2" give "512.5-3.2": the
            // indicator is set to 512.5 and the text to "3.2 MB".
            return totalUsage + "-" + todayUsage;
        }

        @Override
        protected void onPostExecute(String values) {
            String[] dataUsage = values.split("-");
            if (!TextUtils.isEmpty(dataUsage[0])) {
                circularProgress.setCurrentProgress(Double.parseDouble(dataUsage[0]));
            }
            if (!TextUtils.isEmpty(dataUsage[1])) {
                dt.ui.textView.set(R.id.todayUsage, Float.parseFloat(dataUsage[1]) + " MB");
            }
        }
    }

    /**
     * The seed record stores the same current app usage figure as both today's and the total,
     * along with the current date, the current time and the UserId from preferences.
     */
    private void setFirstData() {
        InternetDataUsages internetDataUsages = new InternetDataUsages();
        internetDataUsages.setTodayAppDataUsages(dt.tools.getAppDataUsages());
        internetDataUsages.setTotalAppDataUsages(dt.tools.getAppDataUsages());
        internetDataUsages.setDataCollectionDate(dt.dateTime.getSqlCurrentDate());
        internetDataUsages.setDataCollectionTime(dt.dateTime.getCurrentSqlTime());
        internetDataUsages.setUserId(dt.pref.getInt("UserId"));
        repo.add(internetDataUsages);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back opens HomeActivity through dt.activity.call rather than calling the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
