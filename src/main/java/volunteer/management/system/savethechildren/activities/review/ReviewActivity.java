/*
 * Shows one volunteer review in a three-tab form and saves it through a Review repository.
 * onMAMCreate reads the volunteer, onboard and review ids from the intent, fills in missing ones
 * by asking VolunteerSelector for the active onboard and its last review, then either loads that
 * review or prepares geography fields for a blank one. saveAndExit validates the form, checks the
 * onboard id and the evaluation date against the engagement start, then goes to addMaster or
 * updateMaster. Both write on a worker thread and return to ReviewListActivity. The three id
 * fields are shared state that the tab handlers pass to the sibling screens.
 */
package volunteer.management.system.savethechildren.activities.review;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileActivity;
import volunteer.management.system.savethechildren.models.review.PreviousReviewInfo;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;
import volunteer.management.system.savethechildren.utils.controller.FileController;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.selector.VolunteerSelector;

public class ReviewActivity extends BaseActivity<Review> {

    // Repos
    Repository<Review> repo = new Repository<>(this, new Review());

    // DynamicDataLoad Class - dynamicDataLoad
    DynamicDataLoad dynamicDataLoad;
    // Universal Controller - fileController
    FileController fileController;
    // Volunteer Selector - volunteerSelector
    VolunteerSelector volunteerSelector;

    /**
     * Collapsed at the end of every saveAndExit call, whatever the outcome of validation or
     * saving.
     */
    FloatingActionsMenu floatingActionsMenu;
    PageSwitcher pageSwitcher;

    /**
     * The note field whose click opened the file browser; onMAMActivityResult writes the chosen
     * path into its tag, so it has to be set before a result arrives.
     */
    EditText selectedET;

    //Declare Variables
    String mVolunteerId = "";
    /**
     * Ids are kept as strings where empty means unknown; each is parsed with Long.parseLong before
     * use, so a non-numeric extra throws NumberFormatException.
     */
    String mOnBoardId = "";
    String mReviewId = "";

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The layout is set before register and the findViewById calls, because those look up
        // views inside it.
        setContentView(R.layout.activity_review_new);
        //Register Activity
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.review_main, R.string.default_english_font, R.color.md_cyan_700, R.drawable.ic_action_arrow_back_review, true, null);

        dynamicDataLoad = new DynamicDataLoad(dt);

        floatingActionsMenu = findViewById(R.id.mMultipleFab);
        fileController = new FileController(dt);
        volunteerSelector = new VolunteerSelector(dt);

        pageSwitcher = new PageSwitcher(dt);
        //Indicate TabBar ScrollView ID
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        //Auto Scrolling to corresponding Tab
        pageSwitcher.nestedScrollToView(R.id.tab_3);

        //Collect Extras from this intent
        mVolunteerId = dt.extra("VolunteerId");
        mOnBoardId = dt.extra("OnboardId");
        mReviewId = dt.extra("ReviewId");
        // Kept so back navigation can reopen the review list with the same query.
        sqlStatement = dt.extra("SqlStatement");

        //Initialize UI
        initUI();

        //Load record based on conditions
        if (!TextUtils.isEmpty(mVolunteerId) && (Long.parseLong(mVolunteerId) > 0)) {
            volunteerSelector.getAndSetVolunteerBasicInfo(Long.parseLong(mVolunteerId), true);

            // A missing or non-positive onboard id falls back to the volunteer's active onboard;
            // for example, extras VolunteerId "12" and OnboardId "0" become activeOnBoardId(12).
            if (TextUtils.isEmpty(mOnBoardId)) {
                mOnBoardId = String.valueOf(volunteerSelector.activeOnBoardId(Long.parseLong(mVolunteerId)));
            } else {
                if (Long.parseLong(mOnBoardId) <= 0)
                    mOnBoardId = String.valueOf(volunteerSelector.activeOnBoardId(Long.parseLong(mVolunteerId)));
            }
        }

        // The review id is looked up from the onboard's last review only when it is missing or
        // non-positive and a positive onboard id exists. Otherwise it stays as passed, so an empty
        // value keeps the form blank.
        if (TextUtils.isEmpty(mReviewId)) {
            if (!TextUtils.isEmpty(mOnBoardId) && (Long.parseLong(mOnBoardId) > 0)) {
                mReviewId = String.valueOf(volunteerSelector.lastReviewId(Long.parseLong(mOnBoardId)));
            }
        } else {
            if ((Long.parseLong(mReviewId) <= 0))
                if (!TextUtils.isEmpty(mOnBoardId) && (Long.parseLong(mOnBoardId) > 0)) {
                    mReviewId = String.valueOf(volunteerSelector.lastReviewId(Long.parseLong(mOnBoardId)));
                }
        }

        // An id of "0", whether passed in or returned by lastReviewId, is neither empty nor
        // positive, so neither branch runs: no record loads and the geo fields are not inflated.
        if (!TextUtils.isEmpty(mReviewId)) {
            // A review found through the onboard id is loaded too, so New review is shown for it.
            if (Long.parseLong(mReviewId) > 0) {
                loadRecord(mReviewId);
                dt.ui.button.getRes(R.id.new_review).setVisibility(View.VISIBLE);
            }
        } else {

            // For a blank review, stored region, country, program and field office preferences
            // seed the geo fields only when a region is saved; inflateGeo runs either way.
            if (dt.pref.getInt("RegionId") != 0) {
                super.setGeoValue(dt.pref.getInt("RegionId"), dt.pref.getInt("CountryId"), dt.pref.getInt("ProgramId"), dt.pref.getInt("FieldOfficeId"));
            }
            super.inflateGeo(false);
        }
    }

    /**
     * Initialize UI components
     */
    private void initUI() {

        // The evaluation date picker starts on today's date and shows it as dd-MMM-yyyy.
        dt.spinnerDateTime.datePicker(R.id.EvaluationDate, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);

        dt.dateTime.timePicker(R.id.EvaluationTime, true, "06:00 pm", "08:00 am", dt.dateTime.getCurrentTime());

        //File Browser/Upload ids
        int[] fileIds = new int[]{
                R.id.EvaluationNotePath,
        };

        // Each file field gets its own listener that records it as selectedET and opens the
        // browser through a fresh FileController, which replaces the field used later by
        // onMAMActivityResult.
        for (int i = 0; i < fileIds.length; i++) {
            final int resourceId = fileIds[i];
            dt.ui.editText.getRes(resourceId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedET = dt.ui.editText.getRes(resourceId);
                    fileController = new FileController(dt);
                    fileController.initFileBrowser(selectedET);
                }
            });
        }

        // Pass is the default outcome for a blank form.
        dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Pass).setChecked(true);

        //New review: reset the form
        dt.ui.button.getRes(R.id.new_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.activity.clearUiComponent(
                        new int[]{
                                R.id.Justification,
                                R.id.EvaluationDate,
                                R.id.EvaluationTime,
                                R.id.Justification
                        }
                );
                // The new review gets its own id, UUID and status and an empty note field; the
                // shown review keeps its file.
                mReviewId = "";
                clearMasterVariable();
                // With the tag cleared, addMaster stores an empty note path unless a new file is
                // picked.
                dt.ui.editText.getRes(R.id.EvaluationNotePath).setTag(null);
                fileController.setBrowseUpload(R.id.EvaluationNotePath);

                // loadRecord leaves the outcome radios unclickable, so they are enabled again for
                // the new entry.
                dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Pass).setClickable(true);
                dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Fail).setClickable(true);
                dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Pass).setChecked(true);
                dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Fail).setChecked(false);
            }
        });

        //Initial visibility
        if (!TextUtils.isEmpty(mReviewId)) {
            if (Long.parseLong(mReviewId) > 0)
                dt.ui.button.getRes(R.id.new_review).setVisibility(View.VISIBLE);
            else
                dt.ui.button.getRes(R.id.new_review).setVisibility(View.GONE);
        } else {
            dt.ui.button.getRes(R.id.new_review).setVisibility(View.GONE);
        }

        //onClick tab
        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs 1 and 2 highlight themselves and then open the sibling screen with the
                // current ids, so a review picked or cleared here travels with it.
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3}, new int[]{R.id.tab_title_2, R.id.tab_title_3});
                dt.activity.call(true, ProfileActivity.class,
                        "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId,
                        "ReviewId", mReviewId
                        );
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3}, new int[]{R.id.tab_title_1, R.id.tab_title_3});
                dt.activity.call(true, OnboardActivity.class,
                        "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId,
                        "ReviewId", mReviewId);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 3 is this screen, so it only changes the highlighted tab.
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2}, new int[]{R.id.tab_title_1, R.id.tab_title_2});
            }
        });
    }

    /**
     * Load Record
     *
     * @param ReviewId - String: Record id
     */
    public void loadRecord(String ReviewId) {
        // Only the first matching row is used; when nothing matches, the form is left as it is.
        Review[] masters = repo.get(" ReviewId = ?",
                new String[]{ReviewId},
                Review[].class);

        if (masters != null && masters.length > 0) {

            //set member/common values
            getCommonModelValues(masters[0]);

            // The stored date is converted on the model before the mapper copies it into the date
            // field.
            dt.tools.setFineFormatDate(masters[0], new String[]{"EvaluationDate"});

            // The outcome radios are made clickable so the mapper can set them, then locked again
            // after it. This stops a loaded outcome from being changed.
            dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Pass).setClickable(true);
            dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Fail).setClickable(true);

            dt.mapper.UIFromModel(masters[0]);

            dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Pass).setClickable(false);
            dt.ui.radioButton.getObject(R.id.EvaluationOutcome_Fail).setClickable(false);

            //assign path (if image/file path found)
            if (masters[0].getEvaluationNotePath() != null)
                dt.ui.editText.getRes(R.id.EvaluationNotePath).setTag(masters[0].getEvaluationNotePath());
            //set browse button
            fileController.setBrowseUpload(R.id.EvaluationNotePath);
        }
    }


    /**
     * Save and exit actions
     *
     * @param v - View
     */

    public void saveAndExit(View v) {

        //Container for validation
        configureMasterValidation();

        // The validation rules are configured again on every call, just before this check.
        if (this.dt.validation.isValid()) {

            // An empty onboard id and a non-positive one both end in the same can_not_add_review
            // warning.
            if (!TextUtils.isEmpty(mOnBoardId)) {

                if (Long.parseLong(mOnBoardId) > 0) {

                    // Saving continues only when the entered evaluation date is on or after the
                    // onboard's engagement start date.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(volunteerSelector.engagementStartDate(Long.parseLong(mOnBoardId)), dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.EvaluationDate)))) {

                        // The current mReviewId is passed to the base-class dispatcher, which
                        // calls back AddRecord or UpdateRecord. An update asks for confirmation
                        // first, and cancelling leaves the stored record unchanged.
                        this.RecordsAddUpdateCustom(mReviewId, new RecordOperation() {
                            @Override
                            public void AddRecord() {
                                addMaster();
                            }

                            @Override
                            public void UpdateRecord(String recordId) {
                                dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                    @Override
                                    public void onAlertClick(boolean isCancel) {
                                        if (!isCancel) {
                                            updateMaster(recordId);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.validation_review_date));
                    }
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.can_not_add_review));
                }
            } else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.can_not_add_review));
            }
        }
        // Runs on every path, including failed validation and warnings.
        floatingActionsMenu.collapse();
    }


    /**
     * Configuration validation master
     */
    private void configureMasterValidation() {
        // Field names and messages are paired by position: the first message is for VolunteerName,
        // the second for EvaluationDate.
        dt.validation.setEditTextIsNotEmpty(
                new String[]{
                        "VolunteerName",
                        "EvaluationDate"
                },
                new String[]{
                        this.dt.gStr(R.string.validation_volunteername),
                        this.dt.gStr(R.string.validation_EvaluationDate)
                }
        );
    }

    /**
     * Add Info
     */
    public void addMaster() {

        //Generate Record ID
        mReviewId = super.getTransactionUUID();

        //Get Form Data
        Review review = dt.mapper.ModelFromUI(new Review());

        //Push Value to Model
        review.setReviewId(Long.parseLong(mReviewId));
        // The new id from getTransactionUUID is parsed as a long, so it must be a numeric string;
        // the onboard and volunteer ids were checked positive in saveAndExit.
        review.setOnboardId(Long.parseLong(mOnBoardId));
        review.setVolunteerId(Long.parseLong(mVolunteerId));

        //set common value
        this.setCommonModelValues(review);

        // Converts the displayed date to the SQL form before storing.
        this.dt.tools.setSqlDate(review, new String[]{"EvaluationDate"});

        // An empty string is stored when no file was chosen or the tag was cleared by New review.
        review.setEvaluationNotePath(dt.ui.editText.getRes(R.id.EvaluationNotePath).getTag() != null ? (String) dt.ui.editText.getRes(R.id.EvaluationNotePath).getTag() : "");

        SweetAlertDialog pd = dt.alert.showProgress(dt.gStr(R.string.saving));

        // The insert runs off the main thread; hiding the progress dialog and moving to the list
        // must happen on the UI thread, hence runOnUiThread.
        new Thread(() -> {

            repo.add(review);

            runOnUiThread(() -> {
                dt.alert.hideDialog(pd);
                super.callOnSuccess(ReviewListActivity.class, dt.gStr(R.string.successfully_data_inserted));
            });

        }).start();
    }

    /**
     * Update Info
     *
     * @param reviewId - String: Record id
     */
    public void updateMaster(String reviewId) {

        //Get Form Data
        Review review = dt.mapper.ModelFromUI(new Review());

        // Set before the worker thread starts, because the update below reads this field rather
        // than the parameter.
        mReviewId = reviewId;

        //Push Value to Model
        review.setReviewId(Long.valueOf(reviewId));
        // Uses the volunteer and onboard ids held by the activity, so the update keeps the review
        // tied to the current onboard.
        review.setVolunteerId(Long.valueOf(mVolunteerId));
        review.setOnboardId(Long.valueOf(mOnBoardId));

        //set common value
        this.setCommonModelValues(review);

        this.dt.tools.setSqlDate(review, new String[]{"EvaluationDate"});

        // Same path rule as addMaster: the tag, or an empty string.
        review.setEvaluationNotePath(dt.ui.editText.getRes(R.id.EvaluationNotePath).getTag() != null ? (String) dt.ui.editText.getRes(R.id.EvaluationNotePath).getTag() : "");

        SweetAlertDialog pd = dt.alert.showProgress(dt.gStr(R.string.updating));

        new Thread(() -> {

            // Only rows whose ReviewId equals mReviewId are rewritten.
            repo.update(review, " ReviewId = ?", new String[]{mReviewId});

            runOnUiThread(() -> {
                dt.alert.hideDialog(pd);
                super.callOnSuccess(ReviewListActivity.class, dt.gStr(R.string.information_updated));
            });

        }).start();

    }


    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so both routes behave the same.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens the list with the saved query instead of leaving this screen by the default back
        // behaviour.
        super.call(true, ReviewListActivity.class, "SqlStatement", sqlStatement);
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen file's path ends up in selectedET's tag, which addMaster and updateMaster
        // read when saving.
        super.onMAMActivityResult(requestCode, resultCode, data);
        //Process File
        fileController.fileProcessing("Review", selectedET, requestCode, resultCode, data, new FileController.onGetFilePath() {
            @Override
            public void onResult(String filePath) {
                selectedET.setTag(filePath);
            }
        });
    }

    public void PreviousReviewInfo(View v) {
        PopupDialog popup = new PopupDialog(dt);
        View layout = popup.popupDialogWithoutTitle(R.layout.dialog_popup_previous_review, false);
        // The popup layout is set as the modal view before nextBtn and the list views are looked
        // up, and it is reset to null when the popup is dismissed.
        dt.setModalView(layout);
        dt.ui.button.getRes(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });

        ArrayList<PreviousReviewInfo> previousReviewInfoArrayList = new ArrayList<>();

        // Without a positive volunteer id the list stays empty, and the no-record message is shown
        // in its place.
        if (!TextUtils.isEmpty(mVolunteerId) && (Long.parseLong(mVolunteerId) > 0)) {
            previousReviewInfoArrayList = dynamicDataLoad.getPreviousReviewInfo(mVolunteerId);
        }
        //Using General ItemList Processing
        ItemList processor = new ItemList(dt);
        processor.set(R.id.mRecyclerView, previousReviewInfoArrayList, R.layout.adapter_layout_previous_review, 0, 1, false, 0, 1, false, true);
        // Switches between the list and mNoDataMessage depending on whether any previous reviews
        // were found.
        processor.showHideNoRecordMessage(previousReviewInfoArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
    }
}
