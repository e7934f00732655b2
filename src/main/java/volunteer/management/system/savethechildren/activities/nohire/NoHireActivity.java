/*
 * Records a no-hire entry for a volunteer, either new or edited, and then returns to
 * NoHireListActivity. Geography drives the form: getAndSetGeoFromVolunteer takes region, country,
 * program and office ids from the volunteer's active onboard record or from saved preferences.
 * setVolunteerSpinner and setProgramAndOffice then use those ids on worker threads to fill the
 * volunteer list and the program and office names. Choosing a volunteer reloads their basic info
 * through VolunteerSelector. Saving validates first, then addMaster, or updateMaster after a
 * confirmed warning, maps the form into a NoHire and writes it on a worker thread.
 */
package volunteer.management.system.savethechildren.activities.nohire;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;
import volunteer.management.system.savethechildren.utils.selector.VolunteerSelector;

public class NoHireActivity extends BaseActivity<NoHire> {
    /**
     * Holds NoHire rows keyed by NoHireId. The other two repositories only look up names for
     * programId and officeId.
     */
    Repository<NoHire> repo = new Repository(this, new NoHire());
    Repository<Programs> repoPrograms = new Repository(this, new Programs());
    Repository<FieldOffice> repoFieldOffice = new Repository(this, new FieldOffice());
    DynamicDataLoad dynamicDataLoad;
    String mMasterRecordId = "";

    /**
     * setVolunteerSpinner and setProgramAndOffice read these, so the geo load must set them before
     * either runs.
     */
    int regionId, countryId, programId, officeId;
    /**
     * The onboard id stored with the record. loadRecord reads it from the record and updateMaster
     * reuses it, while addMaster looks it up for the chosen volunteer.
     */
    private long mOnBoardId = 0L;

    VolunteerSelector volunteerSelector;
    /**
     * Replaced only when getAndSetGeoFromVolunteer gets an onboard id above 0. Otherwise the
     * instance created here decides which geo branch is taken.
     */
    Onboard onboard = new Onboard();

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_no_hire_new);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.home_violation, R.string.default_english_font, R.color.md_cyan_700, R.drawable.ic_action_arrow_back_review, true, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        volunteerSelector = new VolunteerSelector(dt);
        initUI();
        if (dt.extra() != null && !dt.extra().isEmpty()) {
            mMasterRecordId = dt.extra();
            loadRecord(mMasterRecordId);
        }
    }

    private void initUI() {
        // Each selection clears the shown basic info, then loads it for the volunteer id now
        // selected.
        dt.ui.spinner.onChange(R.id.VolunteerId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                volunteerSelector.clearVolunteerBasicInfo();
                volunteerSelector.getAndSetVolunteerBasicInfo(Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId)), false);
            }
        });

        dt.ui.radioButton.getObject(R.id.HasPolicyViolated_Yes).setChecked(true);
        dt.ui.radioButton.getObject(R.id.CanReHire_No).setChecked(true);
        // With 0 no onboard lookup runs and no volunteer is preselected. An existing record loads
        // its own in loadRecord, so only a new one takes this load.
        if (dt.extra().isEmpty()) getAndSetGeoFromVolunteer(0L, "");
    }

    private void setVolunteerSpinner(final String volunteerId) {
        // Spinner values are read off the UI thread for the current geo ids and bound on the UI
        // thread.
        new Thread(() -> {
            SpinnerValue[] spinnerValues = dynamicDataLoad.getVolunteerSpinner(regionId, countryId, programId, officeId);
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.ui.spinner.bindBlue(R.id.VolunteerId, spinnerValues);
                // After binding, a 500 ms pause on the UI thread comes before the stored volunteer
                // is selected. With an empty id, as for a new record, no volunteer is preselected.
                dt.threading.sleep(500);
                if (!TextUtils.isEmpty(volunteerId))
                    dt.ui.spinner.set(R.id.VolunteerId, volunteerId);
            });
        }).start();
    }

    private void setProgramAndOffice() {
        new Thread(() -> {
            // Each lookup matches one id. The two results are checked separately, so a missing
            // program or office leaves only its own name field unchanged.
            Programs[] program = repoPrograms.get(" ProgramId = ?", new String[]{String.valueOf(programId)}, Programs[].class);
            FieldOffice[] fieldOffice = repoFieldOffice.get(" FieldOfficeId = ?", new String[]{String.valueOf(officeId)}, FieldOffice[].class);

            ((Activity) dt.c).runOnUiThread(() -> {
                if (program != null && program.length > 0) {
                    dt.ui.editText.set(R.id.ProgramName, program[0].getProgramName());
                }

                if (fieldOffice != null && fieldOffice.length > 0) {
                    dt.ui.editText.set(R.id.FieldOfficeName, fieldOffice[0].getOfficeName());
                }
            });
        }).start();
    }

    // Uses the volunteer's active onboard geo if known, otherwise the user's saved preferences
    private void getAndSetGeoFromVolunteer(final long OnBoardId, String volunteerId) {
        new Thread(() -> {
            // The onboard lookup runs on this worker thread, and only for ids above 0.
            if (OnBoardId > 0) {
                onboard = volunteerSelector.getActiveOnBoardGeo(OnBoardId);
            }

            ((Activity) dt.c).runOnUiThread(() -> {
                // Geo ids from an onboard record take precedence. The saved prefs are used
                // otherwise. The lookup reads only the geo columns, so a found record shows in its
                // RegionId.
                if (onboard.getRegionId() > 0) {
                    regionId = onboard.getRegionId();
                    countryId = onboard.getCountryId();
                    programId = onboard.getProgramId();
                    officeId = onboard.getFieldOfficeId();
                } else {
                    regionId = dt.pref.getInt("RegionId");
                    countryId = dt.pref.getInt("CountryId");
                    programId = dt.pref.getInt("ProgramId");
                    officeId = dt.pref.getInt("FieldOfficeId");
                }
                // Both calls come after the ids above are set, because each reads the four ids
                // when it starts its own thread.
                setVolunteerSpinner(volunteerId);
                setProgramAndOffice();
            });
        }).start();
    }

    public void loadRecord(String masterId) {
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // Only the first matching row is used. With no row, no geo load runs at all, since initUI
        // skips it whenever an extra exists.
        NoHire[] data = repo.get(" NoHireId = ?", new String[]{masterId}, NoHire[].class);
        if (data != null && data.length > 0) {
            getCommonModelValues(data[0]);
            dt.mapper.UIFromModel(data[0]);
            // Loads geo from this record's onboard id, so the volunteer spinner is built for that
            // geo and the stored volunteer is selected.
            getAndSetGeoFromVolunteer(data[0].getOnboardId(), String.valueOf(data[0].getVolunteerId()));
            // Kept for updateMaster, which writes it back unchanged.
            mOnBoardId = data[0].getOnboardId();
        }
    }

    public void addOrUpdateMaster(View v) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            // An invalid form stops here. Otherwise RecordsAddUpdate calls AddRecord or
            // UpdateRecord.
            RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(final String noHireId) {
                    mMasterRecordId = noHireId;
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        public void onAlertClick(boolean isCancel) {
                            if (!isCancel) updateMaster(noHireId);
                            else call(NoHireListActivity.class, "");
                        }
                    });
                }
            });
        }
    }

    private void configureMasterValidation() {
        // A volunteer must be chosen and both radio groups answered, each group with its own
        // message.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"VolunteerId"});
        dt.validation.setRadioGroupIsNotEmpty(new String[]{"HasPolicyViolated", "CanReHire"}, new String[]{dt.gStr(R.string.validation_violet_safegaurding_policy), dt.gStr(R.string.can_volunteer_be_engaged)});
    }

    public void addMaster() {
        NoHire model = dt.mapper.ModelFromUI(new NoHire());
        setCommonModelValues(model);
        // The new key is the transaction UUID parsed as a long. The volunteer id is the spinner's
        // selected value.
        long noHireId = Long.valueOf(getTransactionUUID());
        long volunteerId = Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId));
        model.setVolunteerId(volunteerId);
        model.setNoHireId(noHireId);

        final SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.saving));
        new Thread(() -> {
            // The active onboard id is resolved on the worker thread from the volunteer chosen at
            // save time. It is stored in mOnBoardId before the insert.
            mOnBoardId = volunteerSelector.activeOnBoardId(volunteerId);
            model.setOnboardId(mOnBoardId);
            repo.add(model);
            // The progress dialog closes only after the insert returns, and then the list screen
            // opens with a success message.
            runOnUiThread(() -> {
                dt.alert.hideDialog(pDialog);
                callOnSuccess(NoHireListActivity.class, dt.gStr(R.string.successfully_data_inserted));
            });
        }).start();
    }

    public void updateMaster(final String noHireId) {
        NoHire model = dt.mapper.ModelFromUI(new NoHire());
        setCommonModelValues(model);
        long volunteerId = Long.parseLong(dt.ui.spinner.getValue(R.id.VolunteerId));
        model.setVolunteerId(volunteerId);
        model.setNoHireId(Long.valueOf(noHireId));
        // Unlike addMaster, no onboard lookup runs here. The id read in loadRecord is kept even if
        // another volunteer is now selected.
        model.setOnboardId(mOnBoardId);

        final SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.updating));
        new Thread(() -> {
            repo.update(model, " NoHireId = ?", new String[]{noHireId});
            runOnUiThread(() -> {
                dt.alert.hideDialog(pDialog);
                callOnSuccess(NoHireListActivity.class, dt.gStr(R.string.information_updated));
            });
        }).start();
    }

    /**
     * Up navigation goes through onBackPressed, which opens the list screen with an empty extra.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        super.call(NoHireListActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
