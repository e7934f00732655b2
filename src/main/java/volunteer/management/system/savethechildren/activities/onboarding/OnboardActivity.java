/*
 * Edits one volunteer's onboarding record: contract dates, zone, job role, managers, and a set of
 * yes/no checks that can each have an attached file. onMAMCreate reads the volunteer, onboarding
 * and review ids from the intent and builds the helpers. It then runs initUI to bind spinners,
 * listeners and No defaults, and either loads a stored record over those defaults or restores the
 * saved geo. Attached file paths live in the tags of their EditTexts: the file browser result and
 * loadRecord write them, and pathValidation, addMaster and updateMaster read them. Saving runs the
 * field, date and attachment checks, then inserts or updates on a worker thread and opens the
 * review screen or the list. Geo changes and the volunteer's country of origin decide which lists
 * and cards are shown.
 */
package volunteer.management.system.savethechildren.activities.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.profile.ProfileActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewActivity;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.onboard.PreviousOnboardInfo;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;
import volunteer.management.system.savethechildren.utils.controller.FileController;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.selector.VolunteerSelector;

/*******************************
 * 1. On validation test, if true then call call method, if any row is not satisfied then warning message.
 * 2. onBoardId is linked to review.
 ******************************/

public class OnboardActivity extends BaseActivity<Onboard> {
    /**
     * Reads and writes Onboard rows. loadRecord, addMaster and updateMaster all use it and match
     * rows on the OnboardId column.
     */
    Repository<Onboard> repo = new Repository<>(this, new Onboard());
    /**
     * The three ids are kept as strings from the intent, and an empty string means none. Each use
     * parses them with Long.parseLong, which throws NumberFormatException on text that isn't a
     * whole number.
     */
    String mVolunteerId = "";
    String mOnBoardId = "";
    String mReviewId = "";

    /**
     * Only loadRecord writes this, after the record's geo is in place, so it holds the office that
     * the loaded zone and job choices belong to.
     */
    int officeId = 0;
    PageSwitcher pageSwitcher;
    FileController fileController;
    VolunteerSelector volunteerSelector;
    DynamicDataLoad dynamicDataLoad;

    /**
     * The attachment field the user last tapped. onMAMActivityResult writes the picked path into
     * this field's tag, so it must be set before the browser opens, which the click listeners in
     * initUI do.
     */
    EditText selectedET;
    /**
     * Collapsed at the end of both save actions, whether the checks passed or not.
     */
    FloatingActionsMenu floatingActionsMenu;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        super.setContentView(R.layout.activity_onboard);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.onboard_main, R.string.default_english_font, R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review, true, null);
        // These helpers are built before initUI, which binds spinners through dynamicDataLoad and
        // wires listeners that use fileController and volunteerSelector.
        dynamicDataLoad = new DynamicDataLoad(dt);
        floatingActionsMenu = findViewById(R.id.mMultipleFab);

        fileController = new FileController(dt);
        volunteerSelector = new VolunteerSelector(dt);

        pageSwitcher = new PageSwitcher(dt);
        // Tab 2 is the only tab that opens no other screen, so it is the one scrolled into view at
        // start.
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        pageSwitcher.nestedScrollToView(R.id.tab_2);

        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String RegionCode, String CountryCode, String ProgramCode) {
                // officeId stays 0 until a record is loaded, then holds that record's office. The
                // zone, job role, line manager and coordinator lists are rebuilt on every geo
                // change for a new record, and for a loaded record only when the office moves away
                // from the loaded one. This keeps the loaded choices selected while the office is
                // unchanged.
                if (officeId <= 0 || officeId != geoManager.getOfficeId()) {
                    setCascadeZoneSpinner("");
                    setCascadeJobSpinner("");
                    dt.ui.spinner.bindBlue(R.id.LineManagerId, dynamicDataLoad.getLineManagerSpinner(geoManager.getRegionId(), geoManager.getCountryId()));
                    dt.ui.spinner.bindBlue(R.id.ProjectCoordinatorId, dynamicDataLoad.getProjectCoordinatorSpinner(geoManager.getRegionId(), geoManager.getCountryId()));
                }
                // Called on every geo change, whether or not the lists above were rebuilt.
                saveGeoInPref();
            }
        });

        // The extras are read before initUI, because initUI sets the new-onboarding button's
        // visibility from mOnBoardId and starts the country lookup from mVolunteerId.
        mVolunteerId = dt.extra("VolunteerId");
        mOnBoardId = dt.extra("OnboardId");
        mReviewId = dt.extra("ReviewId");
        sqlStatement = dt.extra("SqlStatement");

        // initUI runs first so its defaults are in place: each yes/no answer set to No, IsActive_1
        // checked and the spinners bound. loadRecord then overwrites them with the stored values.
        initUI();
        //OnBoardingId, if id != null then onBoard already exist then load record
        if (!TextUtils.isEmpty(mOnBoardId)) {
            // An id of 0 or below loads nothing. An empty OnboardId is a new onboarding, which
            // takes its geo from setGeo instead of from a record.
            if (Long.parseLong(mOnBoardId) > 0) {
                loadRecord(mOnBoardId);
            }
        } else {
            setGeo();
        }
        //Load volunteer basic info
        if (!TextUtils.isEmpty(mVolunteerId)) {
            if (Long.parseLong(mVolunteerId) > 0) {
                // Fills in the volunteer's basic details for any id above 0.
                volunteerSelector.getAndSetVolunteerBasicInfo(Long.parseLong(mVolunteerId), true);
            }
        }
        //get reviewId for next method call
        //if no valid reviewId is given then reviewId = last review of the given onboardId
        if (TextUtils.isEmpty(mReviewId)) {
            if (!TextUtils.isEmpty(mOnBoardId)) {
                if (Long.parseLong(mOnBoardId) > 0) {
                    mReviewId = String.valueOf(volunteerSelector.lastReviewId(Long.parseLong(mOnBoardId)));
                }
            }
        } else {
            // A ReviewId of 0 or below is replaced in the same way as an empty one. Example:
            // ReviewId "0" with OnboardId "17" becomes the string form of lastReviewId(17). With
            // no OnboardId, the given value is kept.
            if (Long.parseLong(mReviewId) <= 0) {
                if (!TextUtils.isEmpty(mOnBoardId)) {
                    if (Long.parseLong(mOnBoardId) > 0) {
                        mReviewId = String.valueOf(volunteerSelector.lastReviewId(Long.parseLong(mOnBoardId)));
                    }
                }
            }
        }
    }

    /**
     * Used only for new onboardings. When the RegionId in preferences is not 0, the four saved geo
     * ids are applied before the geo picker is filled. Otherwise the picker starts from its own
     * state.
     */
    private void setGeo() {
        if (dt.pref.getInt("RegionId") != 0) {
            super.setGeoValue(dt.pref.getInt("RegionId"), dt.pref.getInt("CountryId"), dt.pref.getInt("ProgramId"),
                    dt.pref.getInt("FieldOfficeId"));
        }
        geoManager.inflateGeo(false);
    }

    private void initUI() {
        // ContractStart starts at today's date and ContractEnd starts empty. Both use dd-MMM-yyyy,
        // the text that dateValidation and sqliteDateFromString later read back from the fields.
        dt.spinnerDateTime.datePicker(R.id.ContractStart, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);
        dt.spinnerDateTime.datePicker(R.id.ContractEnd, "", "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);

        // Tapping any of these seven attachment fields opens the file browser. The tapped field is
        // stored in selectedET so the result lands in that field's tag.
        final int[] fileId = {R.id.WrittenAssessmentFilePath, R.id.InterviewNoteFilePath,
                R.id.ReferenceCheckFilePathOne, R.id.ReferenceCheckFilePathTwo, R.id.CriminalDeclarationFilePath,
                R.id.PoliceCheckFilePath, R.id.ChildSafeguardFilePath};
        for (final int resourceId : fileId) {
            dt.ui.editText.getRes(resourceId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedET = dt.ui.editText.getRes(resourceId);
                    // A fresh FileController is made on each tap and replaces the one built in
                    // onMAMCreate. onMAMActivityResult and the other listeners use whichever
                    // instance is current.
                    fileController = new FileController(dt);
                    fileController.initFileBrowser(selectedET);
                }
            });
        }

        dt.ui.spinner.onChange(R.id.JobRoleId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // If the chosen job role doesn't allow a written assessment, the answer is forced
                // to No and deleteFileAndTag runs on its path field before the card hides. Because
                // the card is hidden, pathValidation skips it.
                if (dynamicDataLoad.writtenAssessmentAccessible(
                        dt.ui.spinner.getValue(R.id.JobRoleId))) {
                    dt.ui.cardView.show(R.id.card_WrittenAssessmentConducted);
                } else {
                    dt.ui.radioButton.getObject(R.id.WrittenAssessmentConducted_No).setChecked(true);
                    dt.ui.radioButton.getObject(R.id.WrittenAssessmentConducted_Yes).setChecked(false);
                    fileController.deleteFileAndTag(R.id.WrittenAssessmentFilePath);
                    dt.ui.cardView.hide(R.id.card_WrittenAssessmentConducted);
                }
            }
        });

        dt.ui.textView.getObject(R.id.AddOrRemoveText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second reference can only be added or removed while the reference check is
                // answered yes ("1"). Removing it deletes its file, clears its type and resets the
                // link text.
                if (volunteerSelector.getRadioGroupAnswer(R.id.ReferenceCheckConducted).equals("1")) {
                    if (dt.ui.cardView.getRes(R.id.another_id).getVisibility() == View.GONE) {
                        dt.ui.cardView.getRes(R.id.another_id).setVisibility(View.VISIBLE);
                        dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.remove));
                    } else {
                        fileController.deleteFileAndTag(R.id.ReferenceCheckFilePathTwo);
                        dt.activity.clearUiComponent(new int[]{R.id.ReferenceCheckTypeTwo});
                        dt.ui.cardView.getRes(R.id.another_id).setVisibility(View.GONE);
                        dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.add_another_id));
                    }
                } else {
                    dt.msgError(dt.gStr(R.string.please_select_yes));
                }
            }
        });

        // Defaults for a new form: IsActive_1 and every No answer are checked. loadRecord replaces
        // them for a stored record.
        final int[] radioButtonId = {R.id.IsActive_1, R.id.WrittenAssessmentConducted_No, R.id.InterviewConducted_No,
                R.id.ReferenceCheckConducted_No, R.id.CriminalDeclarationSigned_No, R.id.PoliceCheckDone_No,
                R.id.ChildSafeguardSigned_No};

        for (int id : radioButtonId) {
            dt.ui.radioButton.getObject(id).setChecked(true);
        }

        // The active status can't be changed by tapping. Code makes these buttons clickable only
        // around its own changes, in loadRecord and in the new-onboarding handler.
        dt.ui.radioButton.getObject(R.id.IsActive_1).setClickable(false);
        dt.ui.radioButton.getObject(R.id.IsActive_2).setClickable(false);

        // Answering No to the reference check drops both reference files and types and collapses
        // the second reference. This is the same cleanup the card gets when the country rules hide
        // it.
        dt.ui.radioButton.onGroupChange(R.id.ReferenceCheckConducted, new Ux.onCheckListener() {
            @Override
            public void onChange(int checkId) {
                if (checkId == R.id.ReferenceCheckConducted_No) {
                    fileController.deleteFileAndTag(R.id.ReferenceCheckFilePathOne);
                    fileController.deleteFileAndTag(R.id.ReferenceCheckFilePathTwo);
                    dt.activity.clearUiComponent(new int[]{R.id.ReferenceCheckTypeOne, R.id.ReferenceCheckTypeTwo});
                    dt.ui.cardView.getRes(R.id.another_id).setVisibility(View.GONE);
                    dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.add_another_id));
                }
            }
        });

        // The three arrays line up by index. For example, i = 2 pairs the
        // CriminalDeclarationSigned group with its No button and CriminalDeclarationFilePath.
        // Answering No deletes that entry's attachment. Reference checks have their own listener
        // above.
        final int[] tagID = {R.id.WrittenAssessmentConducted, R.id.InterviewConducted, R.id.CriminalDeclarationSigned,
                R.id.PoliceCheckDone, R.id.ChildSafeguardSigned};
        final int[] chkNoId = {R.id.WrittenAssessmentConducted_No, R.id.InterviewConducted_No, R.id.CriminalDeclarationSigned_No,
                R.id.PoliceCheckDone_No, R.id.ChildSafeguardSigned_No};
        final int[] filePathId = {R.id.WrittenAssessmentFilePath, R.id.InterviewNoteFilePath, R.id.CriminalDeclarationFilePath,
                R.id.PoliceCheckFilePath, R.id.ChildSafeguardFilePath};

        for (int i = 0; i < tagID.length; i++) {
            // x is a final copy of i, so each listener keeps its own index.
            final int x = i;
            dt.ui.radioButton.onGroupChange(tagID[i], new Ux.onCheckListener() {
                @Override
                public void onChange(int checkId) {
                    if (checkId == chkNoId[x]) {
                        fileController.deleteFileAndTag(filePathId[x]);
                    }
                }
            });
        }

        // These lists are bound from the geo as it stands at this point. For a stored record,
        // loadRecord later rebinds zone and job role with the stored ids.
        dt.ui.spinner.bindBlue(R.id.LineManagerId, dynamicDataLoad.getLineManagerSpinner(geoManager.getRegionId(),
                geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.ProjectCoordinatorId, dynamicDataLoad.getProjectCoordinatorSpinner(geoManager.getRegionId(),
                geoManager.getCountryId()));
        setCascadeZoneSpinner("");
        setCascadeJobSpinner("");

        dt.ui.spinner.bindBlue(R.id.ZoneBlockId, dynamicDataLoad.getZoneBlockSpinner(geoManager.getRegionId(),
                geoManager.getCountryId(), geoManager.getOfficeId()));
        dt.ui.spinner.bindBlue(R.id.JobRoleId, dynamicDataLoad.getJobRoleSpinner(geoManager.getRegionId(),
                geoManager.getCountryId()));
        // Both reference slots draw on the same list of check types.
        dt.ui.spinner.bindBlue(R.id.ReferenceCheckTypeOne, dynamicDataLoad.getReferenceCheckTypeSpinner());
        dt.ui.spinner.bindBlue(R.id.ReferenceCheckTypeTwo, dynamicDataLoad.getReferenceCheckTypeSpinner());
        setAttachmentByVolunteer();

        dt.ui.button.getRes(R.id.new_onboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new onboarding can only start from an inactive record (IsActive_2 checked).
                // The contract and assignment fields are cleared, and the status is reset to
                // IsActive_1 with the same unlock, set and lock steps that loadRecord uses.
                if (dt.ui.radioButton.getObject(R.id.IsActive_2).isChecked()) {
                    dt.activity.clearUiComponent(new int[]{R.id.ContractStart, R.id.ContractEnd, R.id.ZoneBlockId, R.id.LineManagerId, R.id.ProjectCoordinatorId, R.id.JobRoleId});
                    // Save then adds a new onboarding, with its own UUID and status, instead of
                    // updating the shown one.
                    mOnBoardId = "";
                    clearMasterVariable();
                    dt.ui.radioButton.getObject(R.id.IsActive_1).setClickable(true);
                    dt.ui.radioButton.getObject(R.id.IsActive_2).setClickable(true);
                    dt.ui.radioButton.getObject(R.id.IsActive_1).setChecked(true);
                    dt.ui.radioButton.getObject(R.id.IsActive_2).setChecked(false);
                    dt.ui.radioButton.getObject(R.id.IsActive_1).setClickable(false);
                    dt.ui.radioButton.getObject(R.id.IsActive_2).setClickable(false);
                } else {
                    dt.msgError(dt.gStr(R.string.can_not_new_onbaord));
                }
            }
        });

        // The new-onboarding button shows only when an existing record with an id above 0 was
        // opened.
        if (!TextUtils.isEmpty(mOnBoardId)) {
            if (Long.parseLong(mOnBoardId) > 0) {
                dt.ui.button.getRes(R.id.new_onboard).setVisibility(View.VISIBLE);
            } else {
                dt.ui.button.getRes(R.id.new_onboard).setVisibility(View.GONE);
            }
        } else {
            dt.ui.button.getRes(R.id.new_onboard).setVisibility(View.GONE);
        }

        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 highlights itself and opens the profile screen, passing the current
                // volunteer, onboarding and review ids.
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1, new int[]{R.id.tab_2, R.id.tab_3},
                        new int[]{R.id.tab_title_2, R.id.tab_title_3});
                dt.activity.call(true, ProfileActivity.class, "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId, "ReviewId", mReviewId);
            }
        });
        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 2 is this screen, so clicking it only changes the highlight.
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2, new int[]{R.id.tab_1, R.id.tab_3},
                        new int[]{R.id.tab_title_1, R.id.tab_title_3});
            }
        });
        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3, new int[]{R.id.tab_1, R.id.tab_2},
                        new int[]{R.id.tab_title_1, R.id.tab_title_2});
                // Tab 3 opens the review screen with the mReviewId resolved in onMAMCreate. An
                // onboarding that hasn't been saved yet passes an empty OnboardId.
                dt.activity.call(true, ReviewActivity.class, "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId, "ReviewId", mReviewId);
            }
        });
    }

    /**
     * Shows or hides the police check and reference check cards based on the volunteer's country
     * of origin. The lookup runs on a worker thread and the UI part is posted back with
     * runOnUiThread. When called from onMAMCreate or loadRecord, that part therefore runs after
     * they return, by which time loadRecord has set the file tags. A country of 0 or below leaves
     * both cards as they are.
     */
    private void setAttachmentByVolunteer() {
        if (!TextUtils.isEmpty(mVolunteerId)) {
            if (Long.parseLong(mVolunteerId) > 0) {
                new Thread(() -> {
                    int countryOfOrigin = volunteerSelector.getCountryOfOrigin(Long.parseLong(mVolunteerId));
                    runOnUiThread(() -> {
                        if (countryOfOrigin > 0) {
                            // visibility[0] controls the police check card and visibility[1] the
                            // reference check card. When a card is hidden, its answer is forced to
                            // No and its attachments are deleted, so validation skips it.
                            boolean[] visibility = dynamicDataLoad.policeReferenceAccessible(countryOfOrigin);
                            if (visibility[0]) {
                                dt.ui.cardView.show(R.id.card_PoliceCheckDone);
                            } else {
                                fileController.deleteFileAndTag(R.id.PoliceCheckFilePath);
                                dt.ui.radioButton.getObject(R.id.PoliceCheckDone_No).setChecked(true);
                                dt.ui.radioButton.getObject(R.id.PoliceCheckDone_Yes).setChecked(false);
                                dt.ui.cardView.hide(R.id.card_PoliceCheckDone);
                            }

                            if (visibility[1]) {
                                dt.ui.cardView.show(R.id.card_ReferenceCheckConducted);
                                dt.ui.textView.getObject(R.id.AddOrRemoveText).setVisibility(View.VISIBLE);
                                // A second reference that loadRecord showed stays open.
                                if (dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).getTag() == null)
                                    dt.ui.cardView.hide(R.id.another_id);
                            } else {
                                fileController.deleteFileAndTag(R.id.ReferenceCheckFilePathOne);
                                fileController.deleteFileAndTag(R.id.ReferenceCheckFilePathTwo);
                                dt.activity.clearUiComponent(new int[]{R.id.ReferenceCheckTypeOne, R.id.ReferenceCheckTypeTwo});
                                dt.ui.radioButton.getObject(R.id.ReferenceCheckConducted_No).setChecked(true);
                                dt.ui.radioButton.getObject(R.id.ReferenceCheckConducted_Yes).setChecked(false);
                                dt.ui.cardView.hide(R.id.card_ReferenceCheckConducted);
                                dt.ui.cardView.hide(R.id.another_id);
                                dt.ui.textView.getObject(R.id.AddOrRemoveText).setVisibility(View.GONE);
                            }
                        }
                    });
                }).start();
            }
        }
    }

    /**
     * Loads the first Onboard row that matches the id into the form. A null or empty result leaves
     * the defaults from initUI untouched. Order matters: common fields first, then the mapper
     * fills the fields, then the geo-dependent spinners are rebound with stored values, and only
     * after that is officeId captured.
     */
    public void loadRecord(String onBoardingId) {
        Onboard[] onboard = repo.get(" OnboardId = ?", new String[]{onBoardingId}, Onboard[].class);
        if (onboard != null) {
            if (onboard.length > 0) {
                //When editing load then commonFields value set first and then manual set other fields value
                getCommonModelValues(onboard[0]);
                // Applied to ContractStart and ContractEnd before the mapper copies the model into
                // the fields.
                dt.tools.setFineFormatDate(onboard[0], new String[]{"ContractStart", "ContractEnd"});
                if (!TextUtils.isEmpty(onboard[0].getReferenceCheckFilePathTwo())) {
                    dt.ui.cardView.show(R.id.another_id);
                    dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.remove));
                }

                // The status buttons are unlocked only while the mapper sets them from the record,
                // then locked again.
                dt.ui.radioButton.getObject(R.id.IsActive_1).setClickable(true);
                dt.ui.radioButton.getObject(R.id.IsActive_2).setClickable(true);
                dt.mapper.UIFromModel(onboard[0]);
                dt.ui.radioButton.getObject(R.id.IsActive_1).setClickable(false);
                dt.ui.radioButton.getObject(R.id.IsActive_2).setClickable(false);
                if (!TextUtils.isEmpty(onboard[0].getReferenceCheckTypeOne())) {
                    // The stored type can carry a decimal part, so it is parsed as a Double first.
                    // For example, "3.0" becomes 3 and the spinner is set to "3".
                    int id1 = (int) Double.parseDouble(onboard[0].getReferenceCheckTypeOne());
                    dt.ui.spinner.set(R.id.ReferenceCheckTypeOne, String.valueOf(id1));
                }
                if (!TextUtils.isEmpty(onboard[0].getReferenceCheckTypeTwo())) {
                    int id2 = (int) Double.parseDouble(onboard[0].getReferenceCheckTypeTwo());
                    dt.ui.spinner.set(R.id.ReferenceCheckTypeTwo, String.valueOf(id2));
                }
                // Runs again now that the record is on screen. A second reference from the record
                // keeps its card open, because its tag is set below before this call's UI part
                // runs.
                setAttachmentByVolunteer();
                if (!TextUtils.isEmpty(onboard[0].getZoneBlockId())) {
                    // Zone and job role are rebound for the record's geo and preselect the stored
                    // ids. The zone id is parsed the same way as the reference types.
                    setCascadeZoneSpinner(String.valueOf((int) Double.parseDouble(onboard[0].getZoneBlockId())));
                }
                setCascadeJobSpinner(String.valueOf(onboard[0].getJobRoleId()));
                // Captured after the geo is in place. The geo listener compares against this value
                // to keep these choices until the office changes.
                officeId = geoManager.getOfficeId();

                // Each stored path goes into its field's tag, where pathValidation and the save
                // methods read it. A null path leaves the tag as it was.
                if (onboard[0].getWrittenAssessmentFilePath() != null) {
                    dt.ui.editText.getRes(R.id.WrittenAssessmentFilePath).setTag(onboard[0].getWrittenAssessmentFilePath());
                }
                if (onboard[0].getInterviewNoteFilePath() != null) {
                    dt.ui.editText.getRes(R.id.InterviewNoteFilePath).setTag(onboard[0].getInterviewNoteFilePath());
                }
                if (onboard[0].getReferenceCheckFilePathOne() != null) {
                    dt.ui.editText.getRes(R.id.ReferenceCheckFilePathOne).setTag(onboard[0].getReferenceCheckFilePathOne());
                }
                if (onboard[0].getReferenceCheckFilePathTwo() != null) {
                    dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).setTag(onboard[0].getReferenceCheckFilePathTwo());
                }
                if (onboard[0].getCriminalDeclarationFilePath() != null) {
                    dt.ui.editText.getRes(R.id.CriminalDeclarationFilePath).setTag(onboard[0].getCriminalDeclarationFilePath());
                }
                if (onboard[0].getPoliceCheckFilePath() != null) {
                    dt.ui.editText.getRes(R.id.PoliceCheckFilePath).setTag(onboard[0].getPoliceCheckFilePath());
                }
                if (onboard[0].getChildSafeguardFilePath() != null) {
                    dt.ui.editText.getRes(R.id.ChildSafeguardFilePath).setTag(onboard[0].getChildSafeguardFilePath());
                }

                int[] fileId = {R.id.WrittenAssessmentFilePath, R.id.InterviewNoteFilePath,
                        R.id.ReferenceCheckFilePathOne, R.id.ReferenceCheckFilePathTwo, R.id.CriminalDeclarationFilePath,
                        R.id.PoliceCheckFilePath, R.id.ChildSafeguardFilePath};
                // setBrowseUpload runs for all seven fields after their tags are set.
                for (int i : fileId) {
                    fileController.setBrowseUpload(i);
                }
            }
        }
    }

    /**
     * Rebuilds the zone list for the current region, country and office and binds it with
     * setValue. Callers pass "" when there is no stored zone.
     */
    final void setCascadeZoneSpinner(String setValue) {
        SpinnerValue[] zoneBlocks = dynamicDataLoad.getZoneBlockSpinner(geoManager.getRegionId(), geoManager.getCountryId(), geoManager.getOfficeId());
        dt.ui.spinner.cascadeBindBlue(R.id.ZoneBlockId, setValue, zoneBlocks);
    }

    /**
     * Works like the zone list, but job roles depend only on region and country.
     */
    private void setCascadeJobSpinner(String setValue) {
        SpinnerValue[] jobRoles = dynamicDataLoad.getJobRoleSpinner(geoManager.getRegionId(), geoManager.getCountryId());
        dt.ui.spinner.cascadeBindBlue(R.id.JobRoleId, setValue, jobRoles);
    }

    /**
     * The checks run in order and stop at the first failure: required fields, then end after start
     * (dateValidation), then attachments for yes answers, then isDateSmallThanOther on start
     * against end. RecordsAddUpdateCustom chooses AddRecord or UpdateRecord based on mOnBoardId.
     * An update is only written after the user confirms the warning.
     */
    public void saveAndNext(View view) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            if (TextUtils.isEmpty(dateValidation())) {
                if (TextUtils.isEmpty(pathValidation())) {
                    if (dt.dateTime.isDateSmallThanOther(dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.ContractStart)),
                            dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.ContractEnd)))) {
                        RecordsAddUpdateCustom(mOnBoardId, new RecordOperation() {
                            @Override
                            public void AddRecord() {
                                addMaster("Next");
                            }

                            @Override
                            public void UpdateRecord(final String onboardId) {
                                dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                    @Override
                                    public void onAlertClick(boolean cancel) {
                                        if (!cancel) {
                                            updateMaster(onboardId, "Next");
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.validation_engagement_date));
                    }
                } else {
                    dt.alert.showWarningWithOneButton(pathValidation());
                }
            } else {
                dt.alert.showWarningWithOneButton(dateValidation());
            }
        }
        floatingActionsMenu.collapse();
    }

    /**
     * Runs the same checks as saveAndNext. After saving it returns to the onboarding list.
     * Cancelling the update warning also goes to the list, without saving.
     */
    public void saveAndExit(View view) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            if (TextUtils.isEmpty(dateValidation())) {
                if (TextUtils.isEmpty(pathValidation())) {
                    if (dt.dateTime.isDateSmallThanOther(dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.ContractStart)),
                            dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.ContractEnd)))) {
                        RecordsAddUpdateCustom(mOnBoardId, new RecordOperation() {
                            @Override
                            public void AddRecord() {
                                addMaster("Exit");
                            }

                            @Override
                            public void UpdateRecord(final String onboardId) {
                                dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                    @Override
                                    public void onAlertClick(boolean cancel) {
                                        if (!cancel) {
                                            updateMaster(onboardId, "Exit");
                                        } else {
                                            call(OnboardListActivity.class, "");
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.validation_engagement_date));
                    }
                } else {
                    dt.alert.showWarningWithOneButton(pathValidation());
                }
            } else {
                dt.alert.showWarningWithOneButton(dateValidation());
            }
        }
        floatingActionsMenu.collapse();
    }

    //Date validation for contract start and end
    private String dateValidation() {
        String contractStart = dt.ui.editText.get(R.id.ContractStart);
        String contractEnd = dt.ui.editText.get(R.id.ContractEnd);
        // Returns an error when ContractEnd is on or before ContractStart, and "" otherwise. Empty
        // dates pass here, because configureMasterValidation already requires both.
        if (!TextUtils.isEmpty(contractStart) && !TextUtils.isEmpty(contractEnd)) {
            if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(contractEnd, contractStart)) {
                return dt.gStr(R.string.validation_contract);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    private void configureMasterValidation() {
        // Fields are named by their view names. VolunteerName, ContractStart and ContractEnd must
        // not be empty, each with its own message, and the line manager, project coordinator and
        // job role spinners must have a value. Zone and the reference types aren't required here;
        // addMaster stores their "0" as null.
        dt.validation.setEditTextIsNotEmpty(new String[]{"VolunteerName", "ContractStart", "ContractEnd"},
                new String[]{dt.gStr(R.string.validation_volunteername),
                        dt.gStr(R.string.validation_ContractStart), dt.gStr(R.string.validation_ContractEnd)});
        dt.validation.setSpinnerIsNotEmpty(new String[]{"LineManagerId", "ProjectCoordinatorId", "JobRoleId"});
    }

    //Check if any yes/no required path
    private String pathValidation() {
        // Only cards on screen are checked, and only when their answer is yes. A yes with a null
        // or empty path tag produces that card's message.
        String path = "";
        final int[] visibilityCheckCard = {R.id.card_WrittenAssessmentConducted, R.id.card_PoliceCheckDone, R.id.card_ReferenceCheckConducted,
                R.id.card_InterviewConducted, R.id.card_CriminalDeclarationSigned, R.id.card_ChildSafeguardSigned, R.id.another_id};

        final int[] refId = {R.id.WrittenAssessmentConducted, R.id.PoliceCheckDone, R.id.ReferenceCheckConducted,
                R.id.InterviewConducted, R.id.CriminalDeclarationSigned, R.id.ChildSafeguardSigned};

        final int[] path_id = {R.id.WrittenAssessmentFilePath, R.id.PoliceCheckFilePath, R.id.ReferenceCheckFilePathOne,
                R.id.InterviewNoteFilePath, R.id.CriminalDeclarationFilePath, R.id.ChildSafeguardFilePath, R.id.ReferenceCheckFilePathTwo};

        final int[] error_id = {R.string.writtenAssessmentConducted_path, R.string.policeCheckDone_path, R.string.referenceCheckConducted_path_1,
                R.string.interviewConducted_path, R.string.criminalDeclarationSigned_path, R.string.codeOfConductSigned_path, R.string.referenceCheckConducted_path_2};

        // The arrays line up by index except refId, which has six entries. The seventh card,
        // another_id, is the second reference: the ternary takes its answer from the
        // ReferenceCheckConducted group, so refId[6] is never read. Each failure overwrites path,
        // so when several files are missing only the last message is returned. For example, a
        // missing written assessment file and a missing police check file report only the police
        // check.
        for (int i = 0; i < visibilityCheckCard.length; i++) {
            if (dt.ui.cardView.getRes(visibilityCheckCard[i]).getVisibility() == View.VISIBLE) {
                boolean yesNo = yesOrNo(visibilityCheckCard[i] == R.id.another_id ? R.id.ReferenceCheckConducted : refId[i]);
                if (yesNo) {
                    if (dt.ui.editText.getRes(path_id[i]).getTag() != null) {
                        if (TextUtils.isEmpty((String) dt.ui.editText.getRes(path_id[i]).getTag())) {
                            path = dt.gStr(error_id[i]) + " ";
                        }
                    } else {
                        path = dt.gStr(error_id[i]) + " ";
                    }
                }
            }
        }
        return path;
    }

    /**
     * An answer counts as yes when the checked button's hint is "1". No checked button, or any
     * other hint, counts as no.
     */
    private boolean yesOrNo(int rbtn_id) {
        RadioGroup rGroup = findViewById(rbtn_id);
        if (rGroup.getCheckedRadioButtonId() != -1) {
            RadioButton rbtn = rGroup.findViewById(rGroup.getCheckedRadioButtonId());
            if (rbtn.getHint() != null) {
                if (rbtn.getHint().toString().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts a new onboarding. The id comes from getTransactionUUID, is parsed as a long, and is
     * stored in mOnBoardId before the save so the review screen receives it. The insert runs on a
     * worker thread behind a progress dialog. The dialog is hidden and the next screen opened back
     * on the UI thread.
     */
    public void addMaster(String methodName) {
        Onboard onboard = dt.mapper.ModelFromUI(new Onboard());
        //Set Volunteer's common field value manually
        setCommonModelValues(onboard);
        mOnBoardId = super.getTransactionUUID();
        onboard.setOnboardId(Long.parseLong(mOnBoardId));
        onboard.setVolunteerId(Long.parseLong(mVolunteerId));

        dt.tools.setSqlDate(onboard, new String[]{"ContractStart", "ContractEnd"});
        //0 is not allow for db then set null at null place
        if (onboard.getZoneBlockId().equals("0")) {
            onboard.setZoneBlockId(null);
        }
        if (onboard.getReferenceCheckTypeOne().equals("0")) {
            onboard.setReferenceCheckTypeOne(null);
        }
        if (onboard.getReferenceCheckTypeTwo().equals("0")) {
            onboard.setReferenceCheckTypeTwo(null);
        }

        // Each attachment is read from its field's tag, with "" when no file was chosen.
        onboard.setWrittenAssessmentFilePath(dt.ui.editText.getRes(R.id.WrittenAssessmentFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.WrittenAssessmentFilePath).getTag() : "");
        onboard.setInterviewNoteFilePath(dt.ui.editText.getRes(R.id.InterviewNoteFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.InterviewNoteFilePath).getTag() : "");
        onboard.setReferenceCheckFilePathOne(dt.ui.editText.getRes(R.id.ReferenceCheckFilePathOne).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ReferenceCheckFilePathOne).getTag() : "");
        onboard.setReferenceCheckFilePathTwo(dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).getTag() : "");
        onboard.setCriminalDeclarationFilePath(dt.ui.editText.getRes(R.id.CriminalDeclarationFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.CriminalDeclarationFilePath).getTag() : "");
        onboard.setPoliceCheckFilePath(dt.ui.editText.getRes(R.id.PoliceCheckFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.PoliceCheckFilePath).getTag() : "");
        onboard.setChildSafeguardFilePath(dt.ui.editText.getRes(R.id.ChildSafeguardFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ChildSafeguardFilePath).getTag() : "");

        SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.saving));
        new Thread(() -> {
            repo.add(onboard, true);
            runOnUiThread(() -> {
                dt.alert.hideDialog(pDialog);
                // "Next" opens the review screen for this onboarding. Any other name goes to the
                // list with a success message.
                if (methodName.equals("Next")) {
                    dt.activity.call(true, ReviewActivity.class, "VolunteerId", mVolunteerId,
                            "OnboardId", mOnBoardId, "ReviewId", mReviewId);
                } else {
                    callOnSuccess(OnboardListActivity.class, dt.gStr(R.string.successfully_data_inserted));
                }
            });
        }).start();
    }

    /**
     * Uses the same mapping as addMaster, but keeps the given id and updates the row with that
     * OnboardId instead of inserting a new one.
     */
    public void updateMaster(String onboardId, String methodName) {
        Onboard onboard = dt.mapper.ModelFromUI(new Onboard());
        setCommonModelValues(onboard);
        mOnBoardId = onboardId;
        onboard.setOnboardId(Long.parseLong(onboardId));
        onboard.setVolunteerId(Long.parseLong(mVolunteerId));
        dt.tools.setSqlDate(onboard, new String[]{"ContractStart", "ContractEnd"});

        if (onboard.getZoneBlockId().equals("0")) {
            onboard.setZoneBlockId(null);
        }
        if (onboard.getReferenceCheckTypeOne().equals("0")) {
            onboard.setReferenceCheckTypeOne(null);
        }
        if (onboard.getReferenceCheckTypeTwo().equals("0")) {
            onboard.setReferenceCheckTypeTwo(null);
        }

        onboard.setWrittenAssessmentFilePath(dt.ui.editText.getRes(R.id.WrittenAssessmentFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.WrittenAssessmentFilePath).getTag() : "");
        onboard.setInterviewNoteFilePath(dt.ui.editText.getRes(R.id.InterviewNoteFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.InterviewNoteFilePath).getTag() : "");
        onboard.setReferenceCheckFilePathOne(dt.ui.editText.getRes(R.id.ReferenceCheckFilePathOne).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ReferenceCheckFilePathOne).getTag() : "");
        onboard.setReferenceCheckFilePathTwo(dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ReferenceCheckFilePathTwo).getTag() : "");
        onboard.setCriminalDeclarationFilePath(dt.ui.editText.getRes(R.id.CriminalDeclarationFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.CriminalDeclarationFilePath).getTag() : "");
        onboard.setPoliceCheckFilePath(dt.ui.editText.getRes(R.id.PoliceCheckFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.PoliceCheckFilePath).getTag() : "");
        onboard.setChildSafeguardFilePath(dt.ui.editText.getRes(R.id.ChildSafeguardFilePath).getTag() != null ?
                (String) dt.ui.editText.getRes(R.id.ChildSafeguardFilePath).getTag() : "");

        SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.updating));
        new Thread(() -> {
            // The where clause uses mOnBoardId, which was set to onboardId above.
            repo.update(onboard, " OnboardId = ?", new String[]{mOnBoardId}, true);
            runOnUiThread(() -> {
                dt.alert.hideDialog(pDialog);
                if (methodName.equals("Next")) {
                    dt.activity.call(true, ReviewActivity.class, "VolunteerId", mVolunteerId,
                            "OnboardId", mOnBoardId, "ReviewId", mReviewId);
                } else {
                    callOnSuccess(OnboardListActivity.class, dt.gStr(R.string.information_updated));
                }
            });
        }).start();
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_geo) {
            // The geo menu item reopens the geo picker. When the geo changes, the lists that hang
            // on it are refreshed through the listener set in onMAMCreate.
            super.inflateGeo(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both Back and the toolbar arrow return to the list, passing back the SqlStatement this
        // screen was opened with.
        super.call(true, OnboardListActivity.class, "SqlStatement", sqlStatement);
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        // Handles the file browser's result: the chosen path is written to selectedET's tag, where
        // pathValidation and the save methods read it.
        fileController.fileProcessing("Onboard", selectedET, requestCode, resultCode, data,
                new FileController.onGetFilePath() {
                    @Override
                    public void onResult(String path) {
                        selectedET.setTag(path);
                    }
                });
    }

    /**
     * Shows the volunteer's earlier onboardings in a popup list. dt.setModalView holds the popup
     * view while it is open and is cleared when the button closes it. Without a volunteer id above
     * 0, the list stays empty and is passed to showHideNoRecordMessage as is.
     */
    public void PreviousOnboardInfo(View v) {
        final PopupDialog popup = new PopupDialog(dt);
        View popupView = popup.popupDialogWithoutTitle(R.layout.dialog_popup_previous_onboarding, false);
        dt.setModalView(popupView);
        dt.ui.button.getRes(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.setModalView(null);
                popup.mPopupDialogNoTitle.dismiss();
            }
        });

        ArrayList<PreviousOnboardInfo> previousInfo = new ArrayList<>();
        if (!TextUtils.isEmpty(mVolunteerId)) {
            if (Long.parseLong(mVolunteerId) > 0) {
                previousInfo = dynamicDataLoad.getPreviousOnBoardingInfo(mVolunteerId);
            }
        }
        ItemList il = new ItemList(dt);
        il.set(R.id.mRecyclerView,
                previousInfo, R.layout.adapter_layout_previous_onboarding, 0, 1,
                false, 0, 1, false, true);
        il.showHideNoRecordMessage(previousInfo, R.id.mRecyclerView, R.id.mNoDataMessage);
    }

    @Override
    protected int onOptionsMenuInflate() {
        // Supplies the menu whose item clicks reach onOptionsItemClick.
        return R.menu.main_page_menu;
    }
}
