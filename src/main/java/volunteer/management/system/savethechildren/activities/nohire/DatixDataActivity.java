/*
 * Shows a form for one DatixData record, saves it as a new record or as an edit, and then returns
 * to NoHireListActivity. onMAMCreate builds the form through initUI. When an id arrives as the
 * screen's extra, loadRecord fills the form from the repository and keeps the record's names,
 * reported date and geo ids in fields. addOrUpdateMaster validates the form and hands off to
 * addMaster, or to updateMaster after the user confirms a warning. Both map the form into a model,
 * add the kept fields, and write on a worker thread behind a progress dialog.
 */
package volunteer.management.system.savethechildren.activities.nohire;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class DatixDataActivity extends BaseActivity<DatixData> {
    /**
     * The single store for this screen: loadRecord reads from it and addMaster and updateMaster
     * write to it, keyed by the Id column.
     */
    Repository<DatixData> repo = new Repository(this, new DatixData());
    DynamicDataLoad dynamicDataLoad;
    /**
     * Stays empty for a new form. It is filled from the extra in onMAMCreate and from the id
     * handed to UpdateRecord, and it is what addOrUpdateMaster passes to RecordsAddUpdate.
     */
    String mMasterRecordId = "";
    String FirstName = "", MiddleName = "", LastName = "", ReportedDate = "";
    /**
     * These stay 0 until loadRecord runs. addMaster applies them only when they are above 0, while
     * updateMaster writes them as they are.
     */
    int regionId, countryId;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_datix_data);
        super.register(this, R.id.toolbar, R.id.collapsingToolbar, R.string.datix_page_title, R.string.default_english_font, R.color.md_cyan_700, R.drawable.ic_action_arrow_back_review, true, null);
        dynamicDataLoad = new DynamicDataLoad(dt);
        initUI();
        // A null or empty extra means a new record, so the form keeps initUI's defaults.
        if (dt.extra() != null && !dt.extra().isEmpty()) {
            mMasterRecordId = dt.extra();
            loadRecord(mMasterRecordId);
        }
    }

    private void initUI() {
        dt.ui.radioButton.getObject(R.id.IsReportedToPolice_Yes).setChecked(true);
        dt.ui.radioButton.getObject(R.id.CanReHire_No).setChecked(true);
        dt.ui.spinner.bindBlue(R.id.Gender, SpinnerData.sex);
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin, dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(), geoManager.getCountryId()));
    }

    public void loadRecord(String masterId) {
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // Only the first match is used. With no match the form stays as initUI left it.
        DatixData[] data = repo.get(" Id = ?", new String[]{masterId}, DatixData[].class);
        if (data != null && data.length > 0) {
            getCommonModelValues(data[0]);
            // Converts DateOfBirth for display before the mapper copies the model into the form.
            // updateMaster turns it back with setSqlDate.
            dt.tools.setFineFormatDate(data[0], new String[]{"DateOfBirth"});
            dt.mapper.UIFromModel(data[0]);
            // Gender and CountryOfOrigin are disabled after a 500 ms pause on this thread. On edit
            // they show the stored values but can't be changed.
            dt.threading.sleep(500);
            dt.ui.spinner.enable(R.id.Gender, false);
            dt.ui.spinner.enable(R.id.CountryOfOrigin, false);
            // Kept in fields because addMaster and updateMaster copy them into the saved model.
            // Only this method assigns them, so a new record keeps the declared defaults and its
            // geo ids come from the screen's geography.
            FirstName = data[0].getFirstName();
            MiddleName = data[0].getMiddleName();
            LastName = data[0].getLastName();
            ReportedDate = data[0].getReportedDate();
            regionId = data[0].getRegionId();
            countryId = data[0].getCountryId();
        }
    }

    public void addOrUpdateMaster(View v) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            // Nothing is saved when validation fails. Otherwise RecordsAddUpdate calls back
            // AddRecord or UpdateRecord.
            RecordsAddUpdate(mMasterRecordId,
                    new RecordOperation() {
                        public void AddRecord() {
                            addMaster();
                        }

                        @Override
                        public void UpdateRecord(final String Id) {
                            mMasterRecordId = Id;
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                public void onAlertClick(boolean isCancel) {
                                    // Cancelling leaves the record unchanged and returns to the
                                    // list.
                                    if (!isCancel) updateMaster(Id);
                                    else
                                        call(NoHireListActivity.class, "");
                                }
                            });
                        }
                    });
        }
    }

    private void configureMasterValidation() {
        // Radio Group ===============================================================================
        dt.validation.setRadioGroupIsNotEmpty(new String[]{"IsReportedToPolice"}, new String[]{dt.gStr(R.string.validation_violet_safegaurding_policy)});
    }

    public void addMaster() {
        DatixData model = dt.mapper.ModelFromUI(new DatixData());
        setCommonModelValues(model);

        // The new primary key is the transaction UUID parsed as a long.
        model.setId(Long.valueOf(getTransactionUUID()));
        model.setFirstName(FirstName);
        model.setMiddleName(MiddleName);
        model.setLastName(LastName);
        model.setReportedDate(ReportedDate);
        // A new record keeps the geo ids set from the screen's geography above.
        if (regionId > 0) model.setRegionId(regionId);
        if (countryId > 0) model.setCountryId(countryId);

        // The dialog opens on the UI thread and the insert runs on a worker thread. Only after the
        // insert returns does the UI thread close the dialog and open the list with a success
        // message.
        final SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.saving));
        new Thread(() -> {
            repo.add(model);
            runOnUiThread(() -> {
                dt.alert.hideDialog(pDialog);
                callOnSuccess(NoHireListActivity.class, dt.gStr(R.string.successfully_data_inserted));
            });
        }).start();
    }

    public void updateMaster(final String Id) {
        DatixData model = dt.mapper.ModelFromUI(new DatixData());
        model.setId(Long.valueOf(Id));
        setCommonModelValues(model);
        // The form shows DateOfBirth as dd-MMM-yyyy; it is stored in SQL form.
        dt.tools.setSqlDate(model, new String[]{"DateOfBirth"});

        model.setFirstName(FirstName);
        model.setMiddleName(MiddleName);
        model.setLastName(LastName);
        model.setReportedDate(ReportedDate);
        // Written without the check above 0 that addMaster uses, so these carry whatever
        // loadRecord read.
        model.setRegionId(regionId);
        model.setCountryId(countryId);

        final SweetAlertDialog pDialog = dt.alert.showProgress(dt.gStr(R.string.updating));
        new Thread(() -> {
            repo.update(model, " Id = ?", new String[]{Id});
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
