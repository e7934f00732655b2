/*
 * Lets the user create or edit a training record and its list of trainee volunteers. On create,
 * the screen either restores the geography from preferences or, when an extra carries a record id,
 * fills itself through loadRecord. Two lists hold the trainees: memberList keeps the
 * CSTrainingMember rows that will be written, and memberListListArray keeps TraineeDetails rows
 * joined with profile data for display. addOrUpdateMaster validates the form and hands off to
 * RecordsAddUpdate. The add or update path then writes the master row and its member rows on a
 * background thread before returning to the list screen.
 */
package volunteer.management.system.savethechildren.activities.training;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;
import volunteer.management.system.savethechildren.models.training.TraineeDetails;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;
import volunteer.management.system.savethechildren.utils.controller.FileController;
import volunteer.management.system.savethechildren.utils.selector.VolunteerSelector;

/**
 * Typed on CSTraining, the master model that the inherited helpers such as getCommonModelValues
 * and setCommonModelValues fill and read.
 */
public class CSTrainingActivity extends BaseActivity<CSTraining> {
    /**
     * Reads and writes the master training rows. The CSTrainingMember field is excluded in
     * onMAMCreate because member rows are saved separately through repoDetails.
     */
    Repository<CSTraining> repo = new Repository(this, new CSTraining());
    /**
     * Handles member rows for a training, both the plain CSTrainingMember reads and the joined
     * query that builds the TraineeDetails shown in the list.
     */
    Repository<CSTrainingMember> repoDetails = new Repository<>(this, new CSTrainingMember());
    /**
     * Used only by setCustomMember to look up name, gender and birth date for a volunteer just
     * added in the form.
     */
    Repository<Profile> repoProfile = new Repository(this, new Profile());
    VolunteerSelector volunteerSelector;
    FileController fileController;
    /**
     * The attachment field whose tag receives the chosen file path in onMAMActivityResult.
     * addMaster and updateMaster later read that tag.
     */
    EditText selectedET;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Rows that addMaster and updateMaster persist, in the same order as memberListListArray. A
     * delete removes the same index from both lists.
     */
    ArrayList<CSTrainingMember> memberList = new ArrayList<>();
    /**
     * Display rows bound to the recycler view. The duplicate-volunteer check in addMember also
     * reads this list.
     */
    ArrayList<TraineeDetails> memberListListArray = new ArrayList<>();

    /**
     * Stays empty for a new record and holds the training id when one was passed in. It is handed
     * to RecordsAddUpdate, and UpdateRecord overwrites it with its updateId.
     */
    String mMasterRecordId = "";
    /**
     * officeId stays 0 for a new record and is filled by loadRecord, so the geo listener can tell
     * whether it is editing a loaded record. The listener then keeps it at the office last shown.
     */
    long regionId, countryId, programId, officeId = 0;
    /**
     * Holds the index of the tapped row, or -1 when the form is not showing an existing row.
     * clearMember resets it.
     */
    int detailsPosition = -1;
    /**
     * Set from the volunteer spinner's active onboarding or from a tapped row. addMember copies it
     * into the new member, and clearMember resets it to 0.
     */
    long mOnBoardId = 0;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        super.setContentView(R.layout.activity_training);
        super.register(this,
                R.id.toolbar,
                R.id.collapsingToolbar,
                R.string.training_menu,
                R.string.default_english_font,
                R.color.md_cyan_700,
                R.drawable.ic_action_arrow_back_review,
                true,
               null
        );
        // Keeps the member collection out of the master repository's field set, so repo.add and
        // repo.update touch only the training row.
        repo.addExcludeFields("CSTrainingMember");
        volunteerSelector = new VolunteerSelector(dt);
        fileController = new FileController(dt);
        dynamicDataLoad = new DynamicDataLoad(dt);
        // When a loaded record is being edited, the volunteer and zone spinners are rebuilt only
        // if the office really changed. For example, with a loaded office 12, a callback that
        // still reports 12 keeps the bound selections, while one reporting 15 stores 15 and clears
        // both spinners. For a new record (officeId 0), every callback rebuilds them.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String region, String country, String program) {
                if (officeId > 0) {
                    if (officeId != geoManager.getOfficeId()) {
                        officeId = geoManager.getOfficeId();
                        setVolunteerSpinner("");
                        setCascadeZoneSpinner("");
                    }
                } else {
                    setVolunteerSpinner("");
                    setCascadeZoneSpinner("");
                }
                // Runs on every geo callback, whichever branch above was taken.
                saveGeoInPref();
            }
        });
        initUI();
        // A null or empty extra means a new record that starts from the saved geography. Any other
        // value is treated as the TrainingId to load.
        if (dt.extra() != null) {
            if (dt.extra().isEmpty()) setGeo();
            else {
                mMasterRecordId = dt.extra();
                loadRecord(mMasterRecordId);
            }
        } else {
            setGeo();
        }
    }

    private void setGeo() {
        // Applies saved geography only when a non-zero RegionId was stored. The geo view is
        // inflated in either case.
        if (dt.pref.getInt("RegionId") != 0)
            super.setGeoValue(dt.pref.getInt("RegionId"),
                    dt.pref.getInt("CountryId"),
                    dt.pref.getInt("ProgramId"),
                    dt.pref.getInt("FieldOfficeId"));

        geoManager.inflateGeo(false);
    }

    private void initUI() {
        // Binds the training date picker with the current date as its starting value and the
        // dd-MMM-yyyy display format.
        dt.spinnerDateTime.datePicker(R.id.TrainingDate,
                dt.dateTime.getCurrentDate(),
                "",
                dt.dateTime.getCurrentDate(),
                R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);

        dt.ui.spinner.bindBlue(R.id.TrainingTopicId, dynamicDataLoad.getTopicSpinner());
        // The facilitator list is built once from the region and country current at this point. It
        // is not rebuilt when the geography changes later.
        dt.ui.spinner.bindBlue(R.id.FacilitatorId, dynamicDataLoad.getFacilitators(geoManager.getRegionId(), geoManager.getCountryId()));
        setVolunteerSpinner("");
        setCascadeZoneSpinner("");
        dt.ui.spinner.onChange(R.id.VolunteerId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Picking a volunteer fills that volunteer's basic info into the form and records
                // the active onboarding id that addMember will store.
                volunteerSelector.getAndSetVolunteerBasicInfo(Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId)), false);
                mOnBoardId = volunteerSelector.activeOnBoardId(Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId)));
            }
        });
        dt.ui.editText.getRes(R.id.TrainingAttachmentPath).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers which field started the file browse so that the activity
                        // result can put the path on it.
                        selectedET = dt.ui.editText.getRes(R.id.TrainingAttachmentPath);
                        fileController = new FileController(dt);
                        fileController.initFileBrowser(selectedET);
                    }
                });

        dt.ui.textView.getObject(R.id.mAddMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message from memberValidation means a volunteer is selected. Any other
                // text is shown as the warning.
                if (TextUtils.isEmpty(memberValidation()))
                    addMember();
                else
                    dt.alert.showWarningWithOneButton(memberValidation());
            }
        });
        dt.ui.textView.getObject(R.id.mClearMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearMember();
            }
        });
    }

    /**
     * Steps the duration up by a quarter hour, capped at 24. For example, "1.75" becomes 2.0, and
     * its text "2.0" contains ".0", so "2" is shown. "2" becomes "2.25" and is shown as is. At
     * "24" the sum 24.25 fails the check and the field is left unchanged. An empty field counts as
     * 0.
     */
    public void increase(View view) {
        String TrainingDuration = dt.ui.editText.get(R.id.TrainingDuration);
        double showTime = 0;
        if (!TextUtils.isEmpty(TrainingDuration))
            showTime = Double.parseDouble(TrainingDuration);
        showTime += 0.25;
        if (showTime <= 24) {
            String getFinalStr = String.valueOf(showTime);
            if(getFinalStr.contains(".0"))
                getFinalStr = String.valueOf((int) showTime);
            dt.ui.editText.set(R.id.TrainingDuration, getFinalStr);
        }
    }

    /**
     * Steps the duration down by a quarter hour and never goes below 0. For example, "0.25"
     * reaches exactly 0, and the field is cleared instead of showing "0". Starting from an empty
     * field gives -0.25, which fails the check, so nothing changes.
     */
    public void decrease(View view) {
        String TrainingDuration = dt.ui.editText.get(R.id.TrainingDuration);
        double showTime = 0;
        if (!TextUtils.isEmpty(TrainingDuration))
            showTime = Double.parseDouble(TrainingDuration);
        showTime -= 0.25;
        if (showTime >= 0) {
            String getFinalStr = String.valueOf(showTime);
            if(getFinalStr.contains(".0"))
                getFinalStr = String.valueOf((int) showTime);
            if (showTime == 0)
                dt.ui.editText.set(R.id.TrainingDuration, "");
            else {
                dt.ui.editText.set(R.id.TrainingDuration, getFinalStr);
            }
        }
    }

    final void setVolunteerSpinner(String selectedVal) {
        // The volunteer choices depend on all four geo levels, so this is rebuilt whenever the
        // office changes. selectedVal is kept selected when it is present in the new list.
        SpinnerValue[] list = dynamicDataLoad.getVolunteerSpinner(geoManager.getRegionId(), geoManager.getCountryId(), geoManager.getProgramId(), geoManager.getOfficeId());
        dt.ui.spinner.cascadeBindBlue(R.id.VolunteerId, selectedVal, list);
    }

    final void setCascadeZoneSpinner(String selectedVal) {
        // Zone and block choices depend on region, country and office. The program is not used.
        SpinnerValue[] list = dynamicDataLoad.getZoneBlockSpinner(geoManager.getRegionId(), geoManager.getCountryId(), geoManager.getOfficeId());
        dt.ui.spinner.cascadeBindBlue(R.id.ZoneBlockId, selectedVal, list);
    }

    //------------------|| Load Record ||------------------
    public void loadRecord(String recordId) {
        // Loads an existing training for editing. It switches the save button icon, maps the
        // master row into the form and snapshots its geography. It then loads member rows twice,
        // once plain for saving and once joined with Profile for display. If no master row
        // matches, the form is left as it is.
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        //----------[ Master Record ]----------
        CSTraining[] trainings = repo.get(" TrainingId = ?", new String[]{recordId}, CSTraining[].class);
        if (trainings != null && trainings.length > 0) {
            getCommonModelValues(trainings[0]);
            // The stored date is reformatted before mapping so that the date field shows the
            // display format rather than the stored form.
            dt.tools.setFineFormatDate(trainings[0], new String[]{"TrainingDate"});
            dt.mapper.UIFromModel(trainings[0]);
            // The zone id is parsed as a number and cast back to a whole number. For example, text
            // "7.0" becomes 7, then "7", which matches the spinner's value format.
            if (!TextUtils.isEmpty(trainings[0].getZoneBlockId())){
                int i = (int) Double.parseDouble(trainings[0].getZoneBlockId());
                dt.ui.spinner.set(R.id.ZoneBlockId, String.valueOf(i));
            }
            // Read after getCommonModelValues, so these hold the record's geography. A loaded
            // officeId above 0 switches the geo listener into its compare-before-reset mode.
            regionId = geoManager.getRegionId();
            countryId = geoManager.getCountryId();
            programId = geoManager.getProgramId();
            officeId = geoManager.getOfficeId();
            // The stored path is kept on the field's tag, which is what the save methods read
            // back.
            if(trainings[0].getTrainingAttachmentPath() != null) dt.ui.editText.getRes(R.id.TrainingAttachmentPath).setTag(trainings[0].getTrainingAttachmentPath());
            fileController.setBrowseUpload(R.id.TrainingAttachmentPath);
            // Rebuilds the zone list for the loaded office and keeps the zone just selected from
            // the record.
            setCascadeZoneSpinner(dt.ui.spinner.getValue(R.id.ZoneBlockId));
            //----------[ Details Record ]----------
            CSTrainingMember[] detailsList = repoDetails.get(" TrainingId = ?", new String[]{"" + trainings[0].getTrainingId()}, "", " RowId DESC", "", CSTrainingMember[].class);
            if (detailsList != null && detailsList.length > 0) {
                memberList.clear();
                memberList = new ArrayList<>(Arrays.asList(detailsList));
                // The gender CASE maps codes 1, 2 and 3 to localized male, female and other, and
                // anything else to not selected. This is the same mapping that setCustomMember
                // applies for trainees added in the form.
                String[] FieldName = new String[]{
                        "CSTrainingMember.RowId", "CSTrainingMember.TrainingId", "CSTrainingMember.OnboardId", "CSTrainingMember.VolunteerId",
                        "Profile.VolunteerName", "upper(substr(Profile.VolunteerName,1,1)) VolunteerNameFirstLetter",
                        "case when Profile.Gender = 1 then '" + dt.gStr(R.string.male) + "' when Profile.Gender = 2 then '" + dt.gStr(R.string.female) + "' when Profile.Gender = 3 then '" + dt.gStr(R.string.other) + "' else '" + dt.gStr(R.string.not_selected) + "' end as GenderText", "Profile.DateOfBirth"
                };
                String tableQuery =
                        " inner join Profile on CSTrainingMember.VolunteerId = Profile.VolunteerId " +
                                " inner join CSTraining on CSTraining.TrainingId = CSTrainingMember.TrainingId ";
                TraineeDetails[] detailsList2 = repoDetails.
                        get(false, tableQuery, FieldName,
                                "CSTraining.TrainingId = ?",
                                new String[]{"" + trainings[0].getTrainingId()},
                                "", "", " CSTrainingMember.RowId desc", "", TraineeDetails[].class, false);

                if (detailsList2 != null && detailsList2.length > 0) {
                    memberListListArray.clear();
                    memberListListArray = new ArrayList<>(Arrays.asList(detailsList2));
                }
            }
            // Called even when no member rows were found, so that the empty-list message is shown.
            this.loadListView();
        }
    }

    private void loadListView() {
        // Binds the display list to the recycler view, using R.id.deleteRec as the row's delete
        // control and the remove_volunteer text for the removal.
        dt.ui.listView.itemList.set(R.id.mRecyclerView, memberListListArray, R.layout.adapter_layout_trainee,
                R.id.deleteRec,
                1, false,
                R.drawable.ic_action_sponsor_id, 1,
                false, true, dt.gStr(R.string.remove_volunteer)
        );

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object objectData, int position) {
                // Remembers the tapped row and shows that trainee in the form, read-only for the
                // volunteer choice.
                detailsPosition = position;
                TraineeDetails details = memberListListArray.get(position);
                loadMemberDetailsToUI(details);
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemDeleteListener(new ItemList.onRecyclerViewItemDelete() {
            @Override
            public boolean onItemDeleteClick(Object objectData, int position) {
                // Both lists share the same order, so the same index is removed from each
                memberListListArray.remove(position);
                memberList.remove(position);
                // Resets the form in case the deleted row was the one being shown. The adapter is
                // then told that the list changed.
                clearMember();
                dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                return true;
            }
        });
        dt.ui.listView.itemList.showHideNoRecordMessage(memberListListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
    }

    /**
     * Shows a tapped trainee. The Add button is hidden, and the volunteer spinner is enabled while
     * its selection is bound. After a 500 ms pause on the calling thread it is disabled again, so
     * the shown volunteer cannot be swapped. Only clearMember re-enables it.
     */
    private void loadMemberDetailsToUI(TraineeDetails details) {
        getCommonDetailsValues(details);
        mOnBoardId = details.getOnboardId();
        dt.ui.textView.getObject(R.id.mAddMember).setVisibility(View.GONE);
        dt.ui.spinner.enable(R.id.VolunteerId, true);
        volunteerSelector.getAndSetVolunteerBasicInfo(details.getVolunteerId(), false);
        setVolunteerSpinner(String.valueOf(details.getVolunteerId()));
        dt.threading.sleep(500);
        dt.ui.spinner.enable(R.id.VolunteerId, false);
    }

    private void addMember() {
        // Form fields are mapped first, then the volunteer id is taken from the spinner, because
        // the spinner holds the chosen volunteer.
        CSTrainingMember member = dt.mapper.ModelFromUI(new CSTrainingMember());
        member.setVolunteerId(Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId)));
        setCommonDetailsValues(member);
        member.setOnboardId(mOnBoardId);
        String errorMsg = "";
        // A volunteer already in the display list is rejected. For example, if id 42 is listed,
        // adding 42 again shows duplicate_volunteer, and neither list grows.
        for (int x = 0; x < memberListListArray.size(); x++) {
            if (memberListListArray.get(x).getVolunteerId() == (member.getVolunteerId())) {
                errorMsg = dt.gStr(R.string.duplicate_volunteer);
            }
        }
        if (TextUtils.isEmpty(errorMsg)) {
            // The member is appended here, and setCustomMember appends its display row with
            // position -1, so the two lists stay in step.
            memberList.add(member);
            setCustomMember(-1, member);
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),
                    errorMsg);
        }
    }

    private String memberValidation() {
        // A spinner value of "0" means that no volunteer is chosen.
        if (dt.ui.spinner.getValue(R.id.VolunteerId).equals("0"))
            return dt.gStr(R.string.valid_volunteer);
        return "";
    }

    private void setCustomMember(int position, CSTrainingMember member) {
        // Builds a display row for a trainee entered in the form from that volunteer's Profile. A
        // position of -1 appends the row, and any other value replaces the row at that index. The
        // list view is then rebound and the form cleared.
        Profile[] profileList = repoProfile.get(" VolunteerId = ? ", new String[]{String.valueOf(member.getVolunteerId())}, Profile[].class);
        if(profileList != null) {

            if (profileList[0].getVolunteerId() > 0) {
                TraineeDetails details = new TraineeDetails();
                details.setRowId(member.getRowId());
                details.setTrainingId(member.getTrainingId());
                details.setOnboardId(member.getOnboardId());
                details.setVolunteerId(member.getVolunteerId());
                details.setVolunteerName(profileList[0].getVolunteerName());
                // The initial is the first character of the trimmed name, shown in the list row.
                details.setVolunteerNameFirstLetter(String.valueOf(profileList[0].getVolunteerName().trim().charAt(0)));
                if (profileList[0].getGender() == 1) {
                    details.setGenderText(dt.gStr(R.string.male));
                } else if (profileList[0].getGender() == 2) {
                    details.setGenderText(dt.gStr(R.string.female));
                } else if (profileList[0].getGender() == 3) {
                    details.setGenderText(dt.gStr(R.string.other));
                } else {
                    details.setGenderText(dt.gStr(R.string.not_selected));
                }
                details.setDateOfBirth(profileList[0].getDateOfBirth());
                if (position == -1) {
                    memberListListArray.add(details);
                } else {
                    memberListListArray.set(position, details);
                }
                loadListView();
                clearMember();
            }
        }else{
            dt.msgError(dt.gStr(R.string.something_wrong));
        }
    }

    public void addOrUpdateMaster(View view) {
                configureMasterValidation();
                // The master is saved only when the required fields pass, at least one trainee is
                // listed, and no volunteer is left selected in the form. A selected but unadded
                // volunteer triggers the save_trainee warning instead.
                if (dt.validation.isValid()) {
                        if (memberListListArray.size() > 0) {
                                if(dt.ui.spinner.getValue(R.id.VolunteerId).equals("0")) {
                                        // RecordsAddUpdate receives the current record id and
                                        // calls back either AddRecord, which inserts at once, or
                                        // UpdateRecord, which asks for confirmation first.
                                        RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                                            @Override
                                            public void AddRecord() {
                                                addMaster();
                                            }

                                            @Override
                                            public void UpdateRecord(String updateId) {
                                                // Kept before the confirmation so that the
                                                // activity's id matches the record being updated.
                                                mMasterRecordId = updateId;
                                                dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                                                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                                    @Override
                                                    public void onAlertClick(boolean isCancel) {
                                                        // The alert reports false for its confirm button,
                                                        // which runs the update. The cancel button returns
                                                        // to the list without saving.
                                                        if (!isCancel)
                                                            updateMaster(updateId);
                                                        else
                                                            call(CSTrainingListActivity.class, "");
                                                    }
                                                });
                                            }
                                        });
                                }
                                else{dt.alert.showWarningWithOneButton(dt.gStr(R.string.save_trainee));}
                        } else {
                                dt.alert.showWarningWithOneButton(dt.gStr(R.string.add_volunteer_list));
                        }
                }
    }

    private void configureMasterValidation() {
        // Registers the rules that dt.validation.isValid checks. The duration must not be empty,
        // and a topic and a facilitator must be chosen.
        dt.validation.setEditTextIsNotEmpty(new String[]{"TrainingDuration"},
                new String[]{dt.gStr(R.string.missing_data)});

        dt.validation.setSpinnerIsNotEmpty(new String[]{"TrainingTopicId", "FacilitatorId"});
    }

    public void addMaster() {
        // Builds a new training from the form, date and geography. It assigns a fresh id, parsed
        // as a long from the transaction UUID string, before the worker thread starts, so that
        // every member row gets that id.
        CSTraining training = dt.mapper.ModelFromUI(new CSTraining());
        setCommonModelValues(training);
        dt.tools.setSqlDate(training, new String[]{"TrainingDate"});
        training.setTrainingId(Long.valueOf(super.getTransactionUUID()));
        // A zone value of "0", meaning none chosen, is stored as null.
        if (training.getZoneBlockId().equals("0")) {
            training.setZoneBlockId(null);
        }
        // The attachment path comes from the field's tag, set when a file is picked or a record is
        // loaded. When no tag is set, the path is empty.
        training.setTrainingAttachmentPath(dt.ui.editText.getRes(R.id.TrainingAttachmentPath).getTag()!=null?(String)dt.ui.editText.getRes(R.id.TrainingAttachmentPath).getTag():"");
        final SweetAlertDialog sPDialog = dt.alert.showProgress(dt.gStr(R.string.saving));
        // The master is added first, then all member rows, all off the UI thread. The progress
        // dialog is closed, and the screen leaves for the list, only back on the UI thread.
        new Thread(() -> {
                        repo.add(training, true);
                        for (CSTrainingMember member : memberList) {
                                member.setTrainingId(training.getTrainingId());
                        }
                        repoDetails.add(memberList);
                        runOnUiThread(() -> {
                                dt.alert.hideDialog(sPDialog);
                                super.callOnSuccess(CSTrainingListActivity.class, dt.gStr(R.string.successfully_data_inserted));
                        });
        }).start();
    }

    /**
     * Saves edits to an existing training using the id confirmed by the user. Members are
     * replaced, not merged. All rows for the id are deleted and the current memberList is inserted
     * again, so rows deleted in the list simply do not come back.
     */
    public void updateMaster(String updateRecordId) {
        CSTraining training = dt.mapper.ModelFromUI(new CSTraining());
        setCommonModelValues(training);
        training.setTrainingId(Long.valueOf(updateRecordId));

        dt.tools.setSqlDate(training, new String[]{"TrainingDate"});
        // Same zone and attachment handling as addMaster, so both paths store the same shapes.
        if (training.getZoneBlockId().equals("0")) {
            training.setZoneBlockId(null);
        }
        training.setTrainingAttachmentPath(dt.ui.editText.getRes(R.id.TrainingAttachmentPath).getTag()!=null?(String)dt.ui.editText.getRes(R.id.TrainingAttachmentPath).getTag():"");
        final SweetAlertDialog sPDialog = dt.alert.showProgress(dt.gStr(R.string.updating));
        new Thread(() -> {
                        repo.update(training, " TrainingId = ?", new String[]{updateRecordId}, true);
                        repoDetails.remove(" TrainingId = ?", new String[]{updateRecordId});
                        for (CSTrainingMember member : memberList) {
                                member.setTrainingId(training.getTrainingId());
                        }
                        repoDetails.add(memberList);
                        runOnUiThread(() -> {
                                dt.alert.hideDialog(sPDialog);
                                super.callOnSuccess(CSTrainingListActivity.class, dt.gStr(R.string.information_updated));
                        });
        }).start();
    }

    /**
     * Returns the trainee form to add mode. It clears the row selection and onboarding id, shows
     * the Add button and re-enables the volunteer spinner that loadMemberDetailsToUI disabled. It
     * also empties the volunteer, birth date and gender fields.
     */
    private void clearMember() {
        detailsPosition = -1;
        mOnBoardId = 0;
        clearDetailsVariable();
        // Refreshed here because adds and deletes both end in clearMember.
        dt.ui.listView.itemList.showHideNoRecordMessage(memberListListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.textView.getObject(R.id.mAddMember).setVisibility(View.VISIBLE);
        dt.ui.spinner.enable(R.id.VolunteerId, true);
        dt.activity.clearUiComponent(new int[]{
                R.id.VolunteerId, R.id.DateOfBirth, R.id.Gender     ,
        });
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        // Handles the file picker's result. The returned path is stored on selectedET's tag, which
        // addMaster and updateMaster read when saving.
        fileController.fileProcessing("CSTraining", selectedET, requestCode, resultCode, data, new FileController.onGetFilePath() {
            @Override
            public void onResult(String filePath) {
                selectedET.setTag(filePath);
            }
        });
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // The geo menu item opens the geography picker. Picking a value goes through the listener
        // registered in onMAMCreate.
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens the training list with an empty extra instead of just closing this
        // screen, so unsaved trainees are dropped.
        call(CSTrainingListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
