/*
 * Lets the user choose a region, country, program and field office from four cascading spinners in
 * a bottom-sheet dialog filled from the local database. It keeps the chosen ids and names and
 * reports them to a listener. The constructor builds a non-cancelable dialog from the geo_setup
 * layout and calls initGeo, which binds the spinners, wires the cascade listeners and notifies the
 * listener. Each loader also fills any id still 0 and any name still empty from the first database
 * row, so binding sets defaults as a side effect. The save button reads the spinners and calls
 * setGeo, which rebinds everything and notifies again.
 */
package base.library.droidTool.geo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.models.setup.Region;

public class GeoManager {
    /**
     * 0 means no choice yet. The loaders replace a 0 with the first row's id.
     */
    protected int regionId = 0;
    protected int countryId = 0;
    protected int programId = 0;
    protected int officeId = 0;
    protected String regionName = "";
    protected String countryName = "";
    protected String programName = "";
    protected String officeName = "";
    /**
     * Once setGeo has run, getRegion recomputes regionName from regionId instead of keeping the
     * first name it found.
     */
    boolean isGeoSetCalled = false;

    private boolean isInitFromDb = true;
    private DroidTool dt;
    private String language;
    private View mView;
    private Dialog mBottomSheetDialog;

    private GeoManager.onGeoChangeListener customListener = null;

    /**
     * The listener is called during construction, through initGeo, so it must not be null.
     */
    public GeoManager(Context ctx, GeoManager.onGeoChangeListener customListener) {
        this.customListener = customListener;
        dt = new DroidTool(ctx);
        language = dt.pref.getString("Language");
        mView = View.inflate(ctx, R.layout.geo_setup, null);
        mBottomSheetDialog = new Dialog(ctx, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        dt.setModalView(mView);
        initGeo();
    }

    /**
     * The dialog is shown only when the argument is false.
     */
    public void inflateGeo(boolean isInitFromDb) {
        this.isInitFromDb = false;

        if (!isInitFromDb)
            mBottomSheetDialog.show();
    }

    public void setGeo(int regionId, int countryId, int programId, int officeId) {
        isGeoSetCalled = true;
        this.regionId = regionId;
        this.countryId = countryId;
        this.programId = programId;
        this.officeId = officeId;
        // The region name comes from the spinner's current text. The other names are looked up by
        // id in freshly loaded lists, and those lookups can also fill any id still 0.
        this.regionName = dt.ui.spinner.getText(R.id.RegionId);
        this.countryName = dt.ui.spinner.getText(String.valueOf(this.countryId), getCountry(this.regionId));
        this.programName = dt.ui.spinner.getText(String.valueOf(this.programId), getProgram(this.regionId, this.countryId));
        this.officeName = dt.ui.spinner.getText(String.valueOf(this.officeId), getOffice(this.regionId, this.countryId));
        // Rebinding re-runs the listener callback, so every setGeo call reports the new codes.
        initGeo();
    }

    private void initGeo() {
        // This order matters. getRegion may set regionId, which getCountry then filters by, and
        // getCountry may set countryId, which the program and office queries use. On a fresh start
        // with all ids 0, each level takes the first row within its parent.
        dt.ui.spinner.bindBlue(R.id.RegionId, getRegion());
        dt.ui.spinner.bindBlue(R.id.CountryId, getCountry(regionId));
        dt.ui.spinner.bindBlue(R.id.ProgramId, getProgram(regionId, countryId));
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId, getOffice(regionId, countryId));

        dt.ui.spinner.setTitle(R.id.ProgramId, dt.gStr(R.string.programId));
        dt.ui.spinner.setTitle(R.id.FieldOfficeId, dt.gStr(R.string.fieldOfficeId));

        dt.ui.spinner.onChange(R.id.RegionId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // Countries for the newly selected region are rebound with the stored countryId
                // preselected. If the region has no countries, the program and office lists are
                // rebound for region 0 and country 0.
                dt.ui.spinner.cascadeBindBlue(R.id.CountryId, String.valueOf(countryId), getCountry(readRegionId()));
                if (getCountry(readRegionId()).length <= 0) {
                    dt.ui.spinner.cascadeBindBlue(R.id.ProgramId, String.valueOf(programId), getProgram(0, 0));
                    dt.ui.spinner.cascadeBindBlue(R.id.FieldOfficeId, String.valueOf(officeId), getOffice(0, 0));
                }
            }
        });
        dt.ui.spinner.onChange(R.id.CountryId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // After a country change, programs and offices are reloaded for the region and
                // country currently selected.
                dt.ui.spinner.cascadeBindBlue(R.id.ProgramId, String.valueOf(programId), getProgram(readRegionId(), readCountryId()));
                dt.ui.spinner.cascadeBindBlue(R.id.FieldOfficeId, String.valueOf(officeId), getOffice(readRegionId(), readCountryId()));
            }
        });
        registerUpdateGeoListener();
    }

    private void registerUpdateGeoListener() {
        // Selects the stored regionId in the region spinner, which loads the region list from the
        // database again.
        dt.ui.spinner.set(R.id.RegionId, String.valueOf(regionId), getRegion());

        mView.findViewById(R.id.mSaveAllGeoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The read helpers keep the stored id wherever a spinner reports 0.
                regionId = readRegionId();
                countryId = readCountryId();
                programId = readProgramId();
                officeId = readOfficeId();

                regionName = dt.ui.spinner.getText(R.id.RegionId);
                countryName = dt.ui.spinner.getText(String.valueOf(countryId), getCountry(regionId));
                programName = dt.ui.spinner.getText(String.valueOf(programId), getProgram(regionId, countryId));
                officeName = dt.ui.spinner.getText(String.valueOf(officeId), getOffice(regionId, countryId));

                // The names just computed are recomputed inside setGeo. setGeo also re-runs
                // initGeo, so the listener gets the saved values before the dialog closes.
                setGeo(regionId, countryId, programId, officeId);
                mBottomSheetDialog.dismiss();
            }
        });
        // Runs each time initGeo does: once at construction and again after every setGeo.
        customListener.onGeoChange(getGeoCode(), getSplitGeoCode(), getGeoText());
    }

    public void disableGeo(boolean isDisable) {
        dt.ui.spinner.enable(R.id.RegionId, !isDisable);
        dt.ui.spinner.enable(R.id.CountryId, !isDisable);
        dt.ui.spinner.enable(R.id.ProgramId, !isDisable);
        dt.ui.spinner.enable(R.id.FieldOfficeId, !isDisable);
    }

    /**
     * The ids are joined with no separator: 1, 12, 3, 4 give "11234".
     */
    public String getGeoCode() {
        return getRegionId() + "" + getCountryId() + "" + getProgramId() + "" + getOfficeId();
    }

    /**
     * The same ids joined by commas: 1, 12, 3, 4 give "1,12,3,4".
     */
    public String getSplitGeoCode() {
        return getRegionId() + "," + getCountryId() + "," + getProgramId() + "," + getOfficeId();
    }

    /**
     * Joins the four names with " >> " in region, country, program, office order.
     */
    public String getGeoText() {
        return regionName + " >> " + countryName + " >> " + programName + " >> " + officeName;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getProgramId() {
        return programId;
    }

    public int getOfficeId() {
        return officeId;
    }

    /**
     * A spinner value of 0 falls back to the stored id: value "0" with regionId 5 returns 5. A
     * non-numeric value throws NumberFormatException.
     */
    private int readRegionId() {
        return Integer.parseInt(dt.ui.spinner.getValue(R.id.RegionId)) == 0 ? regionId : Integer.parseInt(dt.ui.spinner.getValue(R.id.RegionId));
    }

    private int readCountryId() {
        return Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryId)) == 0 ? countryId : Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryId));
    }

    private int readProgramId() {
        return Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId)) == 0 ? programId : Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
    }

    private int readOfficeId() {
        return Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId)) == 0 ? officeId : Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));
    }

    private SpinnerValue[] getRegion() {

        Repository repository = new Repository<Region>(dt.c, new Region());
        // Loads every region, sorted by name without regard to case, and turns each row into a
        // spinner item: the name is shown and the id is the value.
        Region[] regions = (Region[]) repository.get("", null, "", " RegionName COLLATE NOCASE ", "",  Region[].class);

        SpinnerValue[] values = new SpinnerValue[regions.length];
        for (int i = 0; i < regions.length; i++) {
            values[i] = new SpinnerValue(regions[i].getRegionName(), String.valueOf(regions[i].getRegionId()));
        }

        if (isGeoSetCalled) {
            regionName = dt.ui.spinner.getText(String.valueOf(regionId), values);
        }

        // With an empty region table, a notice is shown and regionId stays 0.
        if (values.length <= 0) {
            dt.msg(dt.gStr(R.string.geo_missing));
        }
        if (values.length > 0 && regionId == 0) {
            regionId = Integer.parseInt(values[0].valueText);
        }

        if (values.length > 0 && TextUtils.isEmpty(regionName)) {
            regionName = values[0].displayText;
        }

        return values;
    }

    private SpinnerValue[] getCountry(int _regionId) {

        Repository repository = new Repository<Country>(dt.c, new Country());
        // The region id is passed as a bound parameter, and countries are sorted by name without
        // regard to case.
        Country[] countrys = (Country[]) repository.get(" RegionId = ?", new String[]{"" + _regionId}, "", " CountryName COLLATE NOCASE ", "",  Country[].class);

        SpinnerValue[] values = new SpinnerValue[countrys.length];
        for (int i = 0; i < countrys.length; i++) {
            values[i] = new SpinnerValue(countrys[i].getCountryName(), String.valueOf(countrys[i].getCountryId()));
        }

        // The stored id is replaced only when it is 0. A non-zero countryId is kept even if it is
        // not in the returned list.
        if (values.length > 0 && countryId == 0) {
            countryId = Integer.parseInt(values[0].valueText);
        }

        if (values.length > 0 && TextUtils.isEmpty(countryName)) {
            countryName = values[0].displayText;
        }

        return values;
    }

    private SpinnerValue[] getProgram(int _regionId, int _countryId) {

        Repository repository = new Repository<Programs>(dt.c, new Programs());
        // Programs are filtered by both region and country, so an empty country list leads to no
        // programs unless rows exist for country 0.
        Programs[] programss = (Programs[]) repository.get(" RegionId = ? AND CountryId = ?", new String[]{"" + _regionId, "" + _countryId}, "", " ProgramName COLLATE NOCASE ", "",  Programs[].class);

        SpinnerValue[] values = new SpinnerValue[programss.length];
        for (int i = 0; i < programss.length; i++) {
            values[i] = new SpinnerValue(programss[i].getProgramName(), String.valueOf(programss[i].getProgramId()));
        }

        if (values.length > 0 && programId == 0) {
            programId = Integer.parseInt(values[0].valueText);
        }

        if (values.length > 0 && TextUtils.isEmpty(programName)) {
            programName = values[0].displayText;
        }

        return values;
    }

    private SpinnerValue[] getOffice(int _regionId, int _countryId) {

        Repository repository = new Repository<FieldOffice>(dt.c, new FieldOffice());
        // Offices use the same region-and-country filter as programs, and are sorted by office
        // name.
        FieldOffice[] offices = (FieldOffice[]) repository.get(" RegionId = ? AND CountryId = ?", new String[]{"" + _regionId, "" + _countryId}, "", " OfficeName COLLATE NOCASE ", "",  FieldOffice[].class);

        SpinnerValue[] values = new SpinnerValue[offices.length];
        for (int i = 0; i < offices.length; i++) {
            values[i] = new SpinnerValue(offices[i].getOfficeName(), String.valueOf(offices[i].getFieldOfficeId()));
        }

        // Like the other loaders, this fills officeId from the first row only while it is still 0.
        if (values.length > 0 && officeId == 0) {
            officeId = Integer.parseInt(values[0].valueText);
        }

        if (values.length > 0 && TextUtils.isEmpty(officeName)) {
            officeName = values[0].displayText;
        }

        return values;
    }

    /**
     * Receives the values built by getGeoCode, getSplitGeoCode and getGeoText, in that order.
     */
    public interface onGeoChangeListener {
        void onGeoChange(String geoCode, String splitGeoCode, String geoText);
    }
}
