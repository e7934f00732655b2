/*
 * Presents a form for creating or editing one Profile record keyed by VolunteerId, and moves
 * between it and the onboarding and review screens. onMAMCreate builds the helpers and wires the
 * form in initUI before reading the intent extras, so loadRecord can fill spinners that already
 * have their items. Saving runs addOrUpdate, which validates and then hands off to addMaster or
 * updateMaster; these map the form into a Profile and write it on a worker thread. mVolunteerId,
 * mOnBoardId and mReviewId are shared by loading, saving, tab navigation and back handling, and
 * selectedET links a clicked photo field to the file-picker result.
 */
package volunteer.management.system.savethechildren.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewActivity;
import volunteer.management.system.savethechildren.handlers.BroadcastHandler;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;
import volunteer.management.system.savethechildren.utils.controller.FileController;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;
import volunteer.management.system.savethechildren.utils.selector.VolunteerSelector;

public class ProfileActivity extends BaseActivity<Profile> {

    BroadcastHandler broadcastHandler;
    DynamicDataLoad dynamicDataLoad;
    FloatingActionsMenu floatingActionsMenu;
    FileController fileController;
    /**
     * The photo-path field the user last tapped; onMAMActivityResult stores the chosen file's path
     * in this view's tag.
     */
    EditText selectedET;
    Repository<Profile> repo;
    PageSwitcher pageSwitcher;
    VolunteerSelector volunteerSelector;
    /**
     * Empty or non-positive means the form holds no saved record; onBackPressed and onMAMCreate
     * both test this.
     */
    String mVolunteerId = "";
    /**
     * Onboard and review ids are only forwarded as extras to the onboarding and review screens;
     * this class fills them in loadRecord.
     */
    String mOnBoardId = "";
    String mReviewId = "";

    public ProfileActivity() {
        // The repository is built in the constructor, bound to this activity and a Profile
        // instance, so it exists before any lifecycle callback uses it.
        this.repo = new Repository<>(this, new Profile());
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);

        register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.profile_main,
                R.string.default_english_font, R.color.md_cyan_700, R.drawable.ic_action_arrow_back_review,
                true, null);

        // Each helper is given the same dt object, so they all act on the same activity's views.
        dynamicDataLoad = new DynamicDataLoad(dt);
        broadcastHandler = new BroadcastHandler();
        floatingActionsMenu = findViewById(R.id.mMultipleFab);
        fileController = new FileController(dt);
        volunteerSelector = new VolunteerSelector(dt);

        pageSwitcher = new PageSwitcher(dt);
        // The scroll view is set before scrolling, and the form opens on the first tab.
        pageSwitcher.setTabScrollViewResId(R.id.tabScroll);
        pageSwitcher.nestedScrollToView(R.id.tab_1);

        // initUI runs before the extras are read and any record is loaded, so spinner values set
        // in loadRecord land on spinners that already hold their items.
        initUI();

        mVolunteerId = dt.extra("VolunteerId");
        mOnBoardId = dt.extra("OnboardId");
        mReviewId = dt.extra("ReviewId");
        // sqlStatement is not used here except to be handed back to the list screen in
        // onBackPressed.
        sqlStatement = dt.extra("SqlStatement");

        // A record is loaded only for a non-empty id that parses to a number above zero; a
        // non-numeric id would throw from Long.parseLong.
        if (!TextUtils.isEmpty(mVolunteerId) && Long.parseLong(mVolunteerId) > 0) {
            loadRecord(mVolunteerId);
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Sets up the date picker and spinners and attaches every click, change and text listener; it
     * reads no record data.
     */
    private void initUI() {
        // Initializing Views
        dt.spinnerDateTime.datePicker(R.id.DateOfBirth,
                dt.dateTime.datePlusMinus(dt.dateTime.getCurrentDate(), DateTimeManager.Formula.MINUS, 0, 0, 18),
                dt.dateTime.datePlusMinus(dt.dateTime.getCurrentDate(), DateTimeManager.Formula.MINUS, 0, 0, 70),
                dt.dateTime.datePlusMinus(dt.dateTime.getCurrentDate(), DateTimeManager.Formula.MINUS, 0, 0, 18), R.style.DatePickerSpinner, "dd-MMM-yyyy",
                R.string.hint_date);

        // Both ID-type spinners get the same list for the current region and country, so either ID
        // slot offers the same choices.
        dt.ui.spinner.bindBlue(R.id.IDNumberTypeId, dynamicDataLoad.getIdNumberType(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.IDNumberTwoTypeId, dynamicDataLoad.getIdNumberType(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.CountryCallingCode, dynamicDataLoad.getCountryCallingCode(geoManager.getRegionId()));
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin, dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(), geoManager.getCountryId()));

        final Integer[] resIds = new Integer[]{
                R.id.PhotoPathFront,
                R.id.PhotoPathBack,
                R.id.PhotoPathTwoFront,
                R.id.PhotoPathTwoBack
        };
        // Each photo field opens a file browser when tapped instead of taking typed text; the
        // result returns through onMAMActivityResult.
        for (Integer resourceId : resIds) {
            dt.ui.editText.getRes(resourceId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedET = dt.ui.editText.getRes(resourceId);
                    // A new FileController replaces the shared field each time, and later
                    // deleteFileAndTag and fileProcessing calls go through this newest one.
                    fileController = new FileController(dt);
                    fileController.initFileBrowser(selectedET);
                }
            });
        }

        // Toggles the second ID card. When it is hidden, its two photos go through
        // deleteFileAndTag and its type and number are cleared first, so a hidden card does not
        // keep the values it had.
        dt.ui.textView.getObject(R.id.AddOrRemoveText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dt.ui.cardView.getRes(R.id.another_id).getVisibility() == View.GONE) {
                    dt.ui.cardView.getRes(R.id.another_id).setVisibility(View.VISIBLE);
                    dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.remove));
                } else {
                    fileController.deleteFileAndTag(R.id.PhotoPathTwoFront);
                    fileController.deleteFileAndTag(R.id.PhotoPathTwoBack);
                    dt.activity.clearUiComponent(new int[]{R.id.IDNumberTwoTypeId, R.id.IDNumberTwo});
                    dt.ui.cardView.getRes(R.id.another_id).setVisibility(View.GONE);
                    dt.ui.textView.getObject(R.id.AddOrRemoveText).setText(dt.gStr(R.string.add_another_id));
                }
            }
        });

        dt.ui.spinner.onChange(R.id.IDNumberTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // A spinner value of "0" means no ID type is chosen, so the number and both photos
                // for the first ID are reset.
                if (dt.ui.spinner.getValue(R.id.IDNumberTypeId).equals("0")) {
                    dt.ui.editText.set(R.id.IDNumber, "");
                    fileController.deleteFileAndTag(R.id.PhotoPathFront);
                    fileController.deleteFileAndTag(R.id.PhotoPathBack);
                }
            }
        });

        dt.ui.spinner.onChange(R.id.IDNumberTwoTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Same reset for the second ID slot when its type returns to "0".
                if (dt.ui.spinner.getValue(R.id.IDNumberTwoTypeId).equals("0")) {
                    dt.ui.editText.set(R.id.IDNumberTwo, "");
                    fileController.deleteFileAndTag(R.id.PhotoPathTwoFront);
                    fileController.deleteFileAndTag(R.id.PhotoPathTwoBack);
                }
            }
        });

        dt.ui.spinner.onChange(R.id.CountryCallingCode, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // With no calling code chosen ("0") the contact number is emptied.
                if (dt.ui.spinner.getValue(R.id.CountryCallingCode).equals("0")) {
                    dt.ui.editText.set(R.id.ContactNumber, "");
                }
            }
        });

        dt.ui.editText.getRes(R.id.ContactNumber).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number may not start with zero: typing "0" first shows the error and clears
                // the field. Clearing fires this listener again, but the empty text does not start
                // with "0", so it stops there.
                if (dt.ui.editText.get(R.id.ContactNumber).startsWith("0")) {
                    dt.msgError(dt.gStr(R.string.start_with_zero));
                    dt.ui.editText.set(R.id.ContactNumber, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tab 1 only switches the highlight to this form; tabs 2 and 3 also open their own
        // screens, passing all three ids.
        dt.ui.linearLayout.getRes(R.id.tab_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_1, R.id.tab_title_1,
                        new int[]{R.id.tab_2, R.id.tab_3},
                        new int[]{R.id.tab_title_2, R.id.tab_title_3});
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_2, R.id.tab_title_2,
                        new int[]{R.id.tab_1, R.id.tab_3},
                        new int[]{R.id.tab_title_1, R.id.tab_title_3});
                // Whatever ids this screen holds are passed, so for a record not yet saved the
                // onboarding screen gets an empty VolunteerId.
                dt.activity.call(true, OnboardActivity.class,
                        "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId,
                        "ReviewId", mReviewId);
            }
        });

        dt.ui.linearLayout.getRes(R.id.tab_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSwitcher.onPageSwitch(R.id.tab_3, R.id.tab_title_3,
                        new int[]{R.id.tab_1, R.id.tab_2},
                        new int[]{R.id.tab_title_1, R.id.tab_title_2});
                dt.activity.call(true, ReviewActivity.class,
                        "VolunteerId", mVolunteerId,
                        "OnboardId", mOnBoardId,
                        "ReviewId", mReviewId);
            }
        });
    }

    /**
     * Looks up the active onboard id for the volunteer, then the last review id for that onboard
     * id, then loads the profile row into the form. The query uses the field mVolunteerId, which
     * holds the same value as the parameter when called from onMAMCreate.
     */
    private void loadRecord(final String volunteerId) {
        // Getting Onboard Id and Review Id
        this.mOnBoardId = String.valueOf(volunteerSelector.activeOnBoardId(Long.parseLong(volunteerId)));
        // mOnBoardId is the String.valueOf of the first lookup, so that lookup must return
        // something Long.parseLong accepts for this line to succeed.
        this.mReviewId = String.valueOf(volunteerSelector.lastReviewId(Long.parseLong(this.mOnBoardId)));

        // Getting Profile Data
        final Profile[] records = repo.get(" VolunteerId = ?", new String[]{this.mVolunteerId}, Profile[].class);
        // With no matching row the form stays empty, but the onboard and review ids found above
        // are still kept.
        if (records != null && records.length > 0) {
            // getCommonModelValues gets the record before it is mapped into the form; saving does
            // the reverse with setCommonModelValues.
            getCommonModelValues(records[0]);
            // DateOfBirth is reformatted on the record before mapping, and saving turns it back
            // with setSqlDate.
            dt.tools.setFineFormatDate(records[0], new String[]{"DateOfBirth"});

            // The second ID card is shown only when a second ID number exists, matching the toggle
            // text logic in initUI.
            if (!TextUtils.isEmpty(records[0].getIDNumberTwo())) {
                dt.ui.cardView.show(R.id.another_id);
            }

            dt.mapper.UIFromModel(records[0]);
            if (!TextUtils.isEmpty(records[0].getIDNumberTypeId())) {
                // The stored type id may hold a decimal form; parsing as a double and casting
                // gives a whole number, e.g. "3.0" becomes 3 and the spinner is set to "3".
                int idNumberTypeId = (int) Double.parseDouble(records[0].getIDNumberTypeId());
                dt.ui.spinner.set(R.id.IDNumberTypeId, String.valueOf(idNumberTypeId));
            }
            if (!TextUtils.isEmpty(records[0].getIDNumberTwoTypeId())) {
                int idNumberTwoTypeId = (int) Double.parseDouble(records[0].getIDNumberTwoTypeId());
                dt.ui.spinner.set(R.id.IDNumberTwoTypeId, String.valueOf(idNumberTwoTypeId));
            }

            // Photo paths live in the views' tags, not their text; the save methods read the tags
            // back.
            if (records[0].getPhotoPathFront() != null) dt.ui.editText.getRes(R.id.PhotoPathFront).setTag(records[0].getPhotoPathFront());
            if (records[0].getPhotoPathBack() != null)dt.ui.editText.getRes(R.id.PhotoPathBack).setTag(records[0].getPhotoPathBack());
            if (records[0].getPhotoPathTwoFront() != null) dt.ui.editText.getRes(R.id.PhotoPathTwoFront).setTag(records[0].getPhotoPathTwoFront());
            if (records[0].getPhotoPathTwoBack() != null) dt.ui.editText.getRes(R.id.PhotoPathTwoBack).setTag(records[0].getPhotoPathTwoBack());

            for (int resId : new int[]{
                    R.id.PhotoPathFront,
                    R.id.PhotoPathBack,
                    R.id.PhotoPathTwoFront,
                    R.id.PhotoPathTwoBack}) {
                // Every photo field gets setBrowseUpload once the tags are in place.
                fileController.setBrowseUpload(resId);
            }
        }
    }

    /**
     * Takes a View so it can be wired as a click handler; "Next" moves on to onboarding after
     * saving.
     */
    public void saveAndNext(View view) {
        addOrUpdate("Next");
    }

    /**
     * "Exit" returns to the profile list after saving.
     */
    public void saveAndExit(View view) {
        addOrUpdate("Exit");
    }

    /**
     * Checks run in order: required fields, then the email (the second argument is true), then the
     * ID rules. Only if all pass does RecordsAddUpdateCustom choose add or update from
     * mVolunteerId, and an update needs the user to confirm the warning first. The action menu
     * collapses on every path, valid or not.
     */
    private void addOrUpdate(final String exitOrNext) {
        this.configureMasterValidation();
        if (dt.validation.isValid()) {
            String idValidation = idValidation();
            if (dt.validation.isValidEmail(R.id.Email, true)) {
                if (TextUtils.isEmpty(idValidation)) {
                    RecordsAddUpdateCustom(mVolunteerId, new RecordOperation() {
                        @Override
                        public void AddRecord() {
                            addMaster(exitOrNext);
                        }

                        @Override
                        public void UpdateRecord(final String recordId) {
                            mVolunteerId = recordId;
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean cancel) {
                                    // Dismissing the warning with cancel leaves the record
                                    // unchanged and stays on the form.
                                    if(!cancel) {
                                        updateMaster(recordId, exitOrNext);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    dt.msgError(idValidation);
                }
            }
        }
        floatingActionsMenu.collapse();
    }

    private void configureMasterValidation() {
        // Field names are passed as strings, paired by position with their error messages.
        dt.validation.setEditTextIsNotEmpty(
                new String[]{
                        "FirstName",
                        "DateOfBirth"
                },
                new String[]{
                        dt.gStr(R.string.missing_data),
                        dt.gStr(R.string.missing_data)
                });
        dt.validation.setSpinnerIsNotEmpty(
                new String[]{
                        "CountryOfOrigin"
                }
        );
        dt.validation.setRadioGroupIsNotEmpty(
                new String[]{"Gender"},
                new String[]{dt.gStr(R.string.gender) + " * " + dt.gStr(R.string.not_selected)}
        );
    }

    /**
     * Returns "" when both ID slots are consistent. If both have a type but no number, the second
     * message overwrites the first, so only "provide_id_2" is shown.
     */
    private String idValidation() {
        String errorMessage = "";
        if (!dt.ui.spinner.getValue(R.id.IDNumberTypeId).equals("0") &&
                TextUtils.isEmpty(dt.ui.editText.get(R.id.IDNumber).trim())) {
            errorMessage = dt.gStr(R.string.provide_id_1);
        }
        if (!dt.ui.spinner.getValue(R.id.IDNumberTwoTypeId).equals("0") &&
                TextUtils.isEmpty(dt.ui.editText.get(R.id.IDNumberTwo).trim())) {
            errorMessage = dt.gStr(R.string.provide_id_2);
        }
        return errorMessage;
    }

    /**
     * Builds a new Profile from the form and stores it. The new id comes from getTransactionUUID
     * and must parse as a long, because it becomes both the VolunteerId and the id sent on to
     * onboarding.
     */
    private void addMaster(final String exitOrNext) {
        final Profile profile = dt.mapper.ModelFromUI(new Profile());
        setCommonModelValues(profile);
        dt.tools.setSqlDate(profile, new String[]{"DateOfBirth"});

        this.mVolunteerId = super.getTransactionUUID();
        profile.setVolunteerId(Long.parseLong(mVolunteerId));
        // The full name is joined with single spaces; the middle part is used only when the
        // MiddleName field has text, e.g. A, B, C gives "A B C" and A with C gives "A C".
        if (!TextUtils.isEmpty(dt.ui.editText.get(R.id.MiddleName))) {
            profile.setVolunteerName(profile.getFirstName() + " " + profile.getMiddleName() + " " +
                    profile.getLastName());
        } else {
            profile.setVolunteerName(profile.getFirstName() + " " + profile.getLastName());
        }
        profile.setHostCountryId(geoManager.getCountryId());

        // Type "0" (none chosen) is stored as null rather than as a zero id.
        if (profile.getIDNumberTypeId().equals("0")) {
            //noinspection ConstantConditions
            profile.setIDNumberTypeId(null);
        }

        if (profile.getIDNumberTwoTypeId().equals("0")) {
            //noinspection ConstantConditions
            profile.setIDNumberTwoTypeId(null);
        }

        // A photo field with no tag is saved as "", never null.
        profile.setPhotoPathFront(dt.ui.editText.getRes(R.id.PhotoPathFront).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathFront).getTag() : "");
        profile.setPhotoPathBack(dt.ui.editText.getRes(R.id.PhotoPathBack).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathBack).getTag() : "");
        profile.setPhotoPathTwoFront(dt.ui.editText.getRes(R.id.PhotoPathTwoFront).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathTwoFront).getTag() : "");
        profile.setPhotoPathTwoBack(dt.ui.editText.getRes(R.id.PhotoPathTwoBack).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathTwoBack).getTag() : "");

        final SweetAlertDialog progressDialog = dt.alert.showProgress(dt.gStr(R.string.saving));
        // The write runs off the main thread and navigation runs back on it; the progress dialog
        // is hidden before either branch.
        new Thread(() -> {
            repo.add(profile, true);
            runOnUiThread(() -> {
                dt.alert.hideDialog(progressDialog);
                if (exitOrNext.equals("Next")) {
                    dt.activity.call(true, OnboardActivity.class,
                            "VolunteerId", mVolunteerId,
                            "OnboardId", mOnBoardId,
                            "ReviewId", mReviewId);
                } else {
                    callOnSuccess(ProfileListActivity.class, dt.gStr(R.string.successfully_data_inserted));
                }
            });
        }).start();
    }

    /**
     * Same mapping as addMaster, but it keeps the existing id and updates the row that matches it
     * instead of adding one.
     */
    private void updateMaster(final String volunteerId, final String exitOrNext) {
        final Profile profile = dt.mapper.ModelFromUI(new Profile());
        // The field is set here so the background lambda, which reads this.mVolunteerId, updates
        // and forwards the right record.
        this.mVolunteerId = volunteerId;
        profile.setVolunteerId(Long.parseLong(volunteerId));
        setCommonModelValues(profile);
        dt.tools.setSqlDate(profile, new String[]{"DateOfBirth"});
        if (!TextUtils.isEmpty(dt.ui.editText.get(R.id.MiddleName))) {
            profile.setVolunteerName(profile.getFirstName() + " " + profile.getMiddleName() + " " +
                    profile.getLastName());
        } else {
            profile.setVolunteerName(profile.getFirstName() + " " + profile.getLastName());
        }
        profile.setHostCountryId(geoManager.getCountryId());

        if (profile.getIDNumberTypeId().equals("0")) {
            //noinspection ConstantConditions
            profile.setIDNumberTypeId(null);
        }

        if (profile.getIDNumberTwoTypeId().equals("0")) {
            //noinspection ConstantConditions
            profile.setIDNumberTwoTypeId(null);
        }

        profile.setPhotoPathFront(dt.ui.editText.getRes(R.id.PhotoPathFront).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathFront).getTag() : "");
        profile.setPhotoPathBack(dt.ui.editText.getRes(R.id.PhotoPathBack).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathBack).getTag() : "");
        profile.setPhotoPathTwoFront(dt.ui.editText.getRes(R.id.PhotoPathTwoFront).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathTwoFront).getTag() : "");
        profile.setPhotoPathTwoBack(dt.ui.editText.getRes(R.id.PhotoPathTwoBack).getTag() != null ? (String) dt.ui.editText.getRes(R.id.PhotoPathTwoBack).getTag() : "");

        // The progress dialog uses the updating message, and the row is matched by VolunteerId.
        final SweetAlertDialog progressDialog = dt.alert.showProgress(dt.gStr(R.string.updating));
        new Thread(() -> {
            repo.update(profile, " VolunteerId = ?",
                    new String[]{this.mVolunteerId}, true);
            runOnUiThread(() -> {
                dt.alert.hideDialog(progressDialog);
                if (exitOrNext.equals("Next")) {
                    dt.activity.call(true, OnboardActivity.class,
                            "VolunteerId", this.mVolunteerId,
                            "OnboardId", mOnBoardId,
                            "ReviewId", mReviewId);
                } else {
                    callOnSuccess(ProfileListActivity.class, dt.gStr(R.string.information_updated));
                }
            });
        }).start();
    }

    @Override
    public void onMAMActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        // Passes the field that was tapped so the result is tied to it; the returned path goes
        // into that field's tag, where the save methods read it.
        fileController.fileProcessing("Profile", selectedET, requestCode, resultCode, data, new FileController.onGetFilePath() {
            @Override
            public void onResult(String filePath) {
                selectedET.setTag(filePath);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow runs the same navigation as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A saved record (positive id) returns to the list with the original SqlStatement; an
        // empty or zero id goes to the home screen.
        if (!TextUtils.isEmpty(mVolunteerId)) {
            if (Long.parseLong(mVolunteerId) > 0) {
                super.call(true, ProfileListActivity.class, "SqlStatement", sqlStatement);
            } else {
                super.call(HomeActivity.class, "");
            }
        } else {
            super.call(HomeActivity.class, "");
        }
    }
}
