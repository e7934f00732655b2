/*
 * Shows a paged, filterable list of volunteers with their training details, read from a local
 * database. The current filter is a raw SQL WHERE fragment held in sqlStatement. It starts from
 * the caller's extra and is replaced by geography changes, search panel actions or refresh. It is
 * also handed on to the sibling list screens when their tab is tapped. Each filter change resets
 * offset and calls LoadList, which runs the page and count queries on a background thread and then
 * updates the adapter, the count label and the progress dialog on the UI thread.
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

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;
import volunteer.management.system.savethechildren.models.training.VolunteerTrainingList;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.filter.VolunteerTrainingSearchPanel;

public class VolunteerTrainingListActivity extends BaseActivity<VolunteerTrainingList> {
    /**
     * Rows behind the adapter: a fresh load swaps in a new list, while a paging load appends to
     * it.
     */
    ArrayList<VolunteerTrainingList> visitListArray = new ArrayList<>();
    LinkAdapter<VolunteerTrainingList> recordListAdapter;
    PageSwitcher pageSwitcher;
    Repository<CSTrainingMember> repo = new Repository<>(this, new CSTrainingMember());
    /**
     * Runs both the page query and the count query, with the profile table aliased as p and all
     * other tables left-joined to it.
     */
    Repository<Profile> repoProfile = new Repository<>(this, new Profile());
    boolean searching = false;
    /**
     * Lets the first geography callback pass without reloading when stored geography values are
     * restored at start-up.
     */
    int geoChangeCounter = 0;
    /**
     * Total number of grouped rows matching the current filter. It is only recomputed on
     * non-paging loads and keeps its old value if the count query returns null.
     */
    int filterCount = 0;
    /**
     * Held so the UI-thread callback of LoadList can dismiss the same dialog it opened.
     */
    SweetAlertDialog progress;
    VolunteerTrainingSearchPanel searchPanel;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_new_training_list);

        super.register(
                this,
                R.id.toolbar,
                0,
                R.string.training_menu,
                R.string.default_english_font,
                R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review,
                true,
                null
        );

        // Tabs 1 to 3 open other list screens, so tab 4 is scrolled into view as this screen's own
        // tab.
        pageSwitcher = new PageSwitcher(dt);
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        pageSwitcher.nestedScrollToView(R.id.tab_4);

        // Same key the tab handlers below pass on, so a filter follows the user between list
        // screens.
        sqlStatement = dt.extra("SqlStatement");

        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String RegionValue, String CountryValue, String ProgramValue) {
                // With stored values the first callback only raises the counter to 1 and is
                // skipped, and the second reaches 2 and reloads. With no stored values the counter
                // starts at 1, so the first callback already reloads.
                geoChangeCounter++;
                if (geoChangeCounter > 1) {
                    // Replaces any search filter entirely with a clause built from the four
                    // geography ids. LoadList later puts the active-onboarding condition in front
                    // of it.
                    sqlStatement = " p.RegionId = " + geoManager.getRegionId()
                            + " AND p.CountryId = " + geoManager.getCountryId()
                            + " AND  o.ProgramId = " + geoManager.getProgramId()
                            + " AND o.FieldOfficeId = " + geoManager.getOfficeId() + " ";
                    searching = true;
                    offset = 0;
                    dt.msgInfo(dt.gStr(R.string.list_filtered_geo));
                    LoadList(false);
                    // Writes the choice back so the preference check below can restore it on the
                    // next start.
                    saveGeoInPref();
                }
            }
        });

        // A RegionId of 0 is treated as nothing stored.
        if (dt.pref.getInt("RegionId") != 0) {
            super.setGeoValue(
                    dt.pref.getInt("RegionId"),
                    dt.pref.getInt("CountryId"),
                    dt.pref.getInt("ProgramId"),
                    dt.pref.getInt("FieldOfficeId"));
        }
        else geoChangeCounter = 1;

        searchPanel = new VolunteerTrainingSearchPanel(dt);
        searchPanel.setPanelListener(new VolunteerTrainingSearchPanel.searchPanelListener() {

            @Override
            public void onSearchClick(String sqlQuery) {
                // Search and filter search behave the same: the panel's SQL becomes the whole
                // filter and paging restarts from the first page.
                searching = true;
                sqlStatement = sqlQuery;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onFilterSearchClick(String sqlQuery) {
                searching = true;
                sqlStatement = sqlQuery;
                offset = 0;
                dt.msgInfo(dt.gStr(R.string.list_filtered_search));
                LoadList(false);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Clearing the filter still leaves the active-onboarding condition, because
                // LoadList adds it to an empty statement.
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
        // The panel gets the same geoManager whose ids feed the geography filter above.
        searchPanel.initSearchPanel(geoManager);
        // Must run before LoadList and ListManager, because it assigns recordListAdapter, which
        // both of them use.
        InitRecycler();
        LoadList(false);
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(
                new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // The page query has limit 10, so offset 0 loads rows 1 to 10 and offset
                        // 10 loads rows 11 to 20.
                        offset = offset + 10;
                        LoadList(true);
                    }
                });

        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3, R.id.tab_4}, new int[]{R.id.tab_title_2, R.id.tab_title_3, R.id.tab_title_4});
                // The current filter travels with the call, including the IsActive clause once a
                // load has added it.
                dt.activity.call(true, ProfileListActivity.class, "SqlStatement", sqlStatement);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3, R.id.tab_4}, new int[]{R.id.tab_title_1, R.id.tab_title_3, R.id.tab_title_4});
                dt.activity.call(true, OnboardListActivity.class, "SqlStatement", sqlStatement);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_4}, new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_4});
                dt.activity.call(true, ReviewListActivity.class, "SqlStatement", sqlStatement);
            }
        });

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Binds visitListArray to the recycler view, then keeps the adapter the list helper created so
     * loads can push new items into it.
     */
    public void InitRecycler() {
        dt.ui.listView.itemList.set(
                R.id.mRecyclerView,
                visitListArray,
                R.layout.adapter_recycler_style_new_training_list,
                0, 1, false,
                R.drawable.portfolio,
                1, false, true
        );
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    // Asynchronous Load List
    final void LoadList(final boolean morePage) {
        // Any load requested while another is still running is dropped rather than queued.
        if (!isLoading) {
            this.isLoading = true;
            progress = dt.alert.showProgress(dt.gStr(R.string.loading));
            // The condition is added only once: after the first load the statement contains
            // "IsActive", so later loads leave it alone. For example, an empty statement becomes "
            // (o.IsActive = 1 OR o.IsActive IS NULL) ", and "p.RegionId = 3" gets that clause and
            // AND in front of it.
            if (!sqlStatement.contains("IsActive"))
                if (!TextUtils.isEmpty(sqlStatement))
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) AND " + sqlStatement;
                else
                    sqlStatement = " (o.IsActive = 1 OR o.IsActive IS NULL) ";

            // LoadList Process
            new Thread(() -> {
                // Newest profile changes come first, then onboarding, then review. The offset
                // picks which block of 10 is returned.
                String orderByStr = " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, datetime(r.ModificationDate) DESC limit 10 offset " + offset;
                // Gives one row per volunteer. Where a volunteer has several joined trainings,
                // SQLite takes the non-aggregated columns from one of the grouped rows.
                String groupByStr = " p.VolunteerId ";
                // In the Status column, a missing profile status counts as 0 and a missing
                // onboarding or review status as 6, and the smallest value wins. With profile 2
                // and no onboarding or review, Status is 2. The topic columns give fixed string
                // values for topics 1 and 2, for volunteers with no onboarding record, and for
                // everyone else. TrainedInLastTwelveMonth is yes when the onboarding record has
                // any training dated from six months ago up to today.
                String fields[] = new String[]{
                        "p.VolunteerName",
                        "CASE WHEN t.TrainingDate IS NULL THEN '" + dt.gStr(R.string.na) + "' ELSE t.TrainingDate END AS TrainingDate",
                        "min(IFNULL(p.Status,0), IFNULL(o.Status,6), IFNULL(r.Status,6)) AS Status",
                        "upper(substr(p.VolunteerName,1,1)) FirstLetterOfName",
                        "case when t.TrainingTopicId = 1 " +
                                "then '2131231151' " +
                                "when t.TrainingTopicId = 2 " +
                                "then '2131231208' " +
                                "when o.IsActive IS NULL " +
                                "then '2131231152' " +
                                "else '2131231150' " +
                                "end as TrainingTopicNameBackground",
                        "case when t.TrainingTopicId = 1 " +
                                "then '2131099904' " +
                                "when t.TrainingTopicId = 2 " +
                                "then '2131099995' " +
                                "when o.IsActive IS NULL " +
                                "then '2131100024' " +
                                "else '2131099827' " +
                                "end as TrainingTopicNameTextColor",
                        "case when t.TrainingTopicId = 1 " +
                                "then tt.TrainingTopicName " +
                                "when t.TrainingTopicId = 2 " +
                                "then tt.TrainingTopicName " +
                                "when o.IsActive IS NULL " +
                                "then '" + dt.gStr(R.string.not_onboarded) + "' " +
                                "else '" + dt.gStr(R.string.na) + "' " +
                                "end as TrainingTopicName",
                        "CASE WHEN (SELECT  COUNT(*) " +
                                "FROM CSTrainingMember " +
                                "INNER JOIN CSTraining ON CSTraining.TrainingId = CSTrainingMember.TrainingId " +
                                "WHERE CSTrainingMember.VolunteerId = o.VolunteerId " +
                                "AND CSTrainingMember.OnboardId = o.OnboardId " +
                                "AND DATE(CSTraining.TrainingDate) BETWEEN  Date('now','-6 month') AND  Date('now')" +
                                ") > 0 " +
                                "THEN '" + dt.gStr(R.string.yes) + "' " +
                                "ELSE  '" + dt.gStr(R.string.no) + "' " +
                                "END as TrainedInLastTwelveMonth "
                };
                // The join and the filter both use the aliases p, tm, o, r, t, tt and j, so any
                // search SQL passed in must refer to columns through these aliases.
                VolunteerTrainingList[] records = repoProfile.get(false, " p " +
                                " LEFT JOIN CSTrainingMember tm ON tm.VolunteerId = p.VolunteerId " +
                                " LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId " +
                                " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId " +
                                " LEFT JOIN CSTraining t ON tm.TrainingId = t.TrainingId " +
                                " LEFT JOIN TrainingTopic tt ON t.TrainingTopicId = tt.TrainingTopicId " +
                                " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                        fields,
                        sqlStatement,
                        null,
                        groupByStr,
                        "",
                        orderByStr,
                        "",
                        VolunteerTrainingList[].class,
                        false);

                // Same query without limit or offset, so its row count is the total across all
                // pages. It is skipped when paging because the filter has not changed.
                if (!morePage) { //filterCount
                    VolunteerTrainingList[] countRecords = repoProfile.get(false, " p " +
                                    " LEFT JOIN CSTrainingMember tm ON tm.VolunteerId = p.VolunteerId " +
                                    " LEFT JOIN Onboard o ON o.VolunteerId = p.VolunteerId " +
                                    " LEFT JOIN Review r ON r.VolunteerId = p.VolunteerId " +
                                    " LEFT JOIN CSTraining t ON tm.TrainingId = t.TrainingId " +
                                    " LEFT JOIN TrainingTopic tt ON t.TrainingTopicId = tt.TrainingTopicId " +
                                    " LEFT JOIN JobRole j ON o.JobRoleId = j.JobRoleId ",
                            fields,
                            sqlStatement,
                            null,
                            groupByStr,
                            "",
                            " datetime(p.ModificationDate) DESC, datetime(o.ModificationDate) DESC, datetime(r.ModificationDate) DESC ",
                            "",
                            VolunteerTrainingList[].class,
                            false);
                    if (countRecords != null)
                        filterCount = countRecords.length;
                }

                // Set & Refresh Adapter
                ((Activity) dt.c).runOnUiThread(() -> {

                    // A null result leaves the list untouched, but the count label and the
                    // progress dialog are still handled below.
                    if (records != null) {
                        if (morePage) {
                            visitListArray.addAll(Arrays.asList(records));
                        } else {
                            // The adapter is given a new list object, so a paging load appends to
                            // this new list and not to the cleared one.
                            visitListArray.clear();
                            visitListArray = new ArrayList<>(Arrays.asList(records));
                            dt.ui.listView.itemList.showHideNoRecordMessage(visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                        }
                        // A fresh load always resets the adapter, even to an empty list. A paging
                        // load only does so when there are rows to show.
                        if (visitListArray.size() > 0 || !morePage) {
                            recordListAdapter.setItems(visitListArray);
                            recordListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Count data
                    dt.ui.textView.set(R.id.data_count, dt.gStr(R.string.data_count) + " : " + filterCount);

                    // Stop Progress
                    isLoading = false;
                    // isLoading is cleared before this, on the UI thread, so the next scroll or
                    // filter change can start a load as soon as this one has been applied.
                    if (progress != null) {
                        dt.alert.hideDialog(progress);
                    }
                });
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens the home screen rather than returning to whichever screen started this
        // one.
        dt.activity.call(HomeActivity.class, "");
    }
}
