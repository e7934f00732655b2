/*
 * Turns the search panel's taps into SQL condition fragments and passes them to an optional
 * listener. The quick-search button builds a name LIKE clause from the panel's text field. The
 * filter button opens a dialog pinned to the bottom of the screen. That dialog's spinners are
 * filled by DynamicDataLoad for the GeoManager's region and country, and its search button joins
 * every chosen criterion with AND. initSearchPanel must run before the filter dialog is opened,
 * because the spinners read the GeoManager it stores. While the dialog is open, its view is
 * registered as dt's modal view.
 */
package volunteer.management.system.savethechildren.utils.filter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import java.util.Objects;

import base.library.droidTool.DroidTool;
import base.library.droidTool.geo.GeoManager;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class VolunteerTrainingSearchPanel {


    /**
     * Callbacks receive bare condition text without a WHERE keyword, written against table aliases
     * p and o, so the receiver must embed them in a query that defines those aliases.
     */
    public interface searchPanelListener {
        void onSearchClick(String searchQuery);
        void onFilterSearchClick(String filterQuery);
        void onRefreshClick();
        void onGeoClick();
    }


    /**
     * Null until setPanelListener is called; every call site checks it, so taps without a listener
     * only clear fields or show the validation message.
     */
    public searchPanelListener panelListener = null;
    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    GeoManager geoManager;

    public VolunteerTrainingSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * Stores the GeoManager for later spinner loading and attaches the four button handlers;
     * calling it twice just replaces the handlers.
     */
    public void initSearchPanel(GeoManager geoManager) {
        this.geoManager = geoManager;
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(v -> {
            String mSearchName = dt.ui.editText.get(R.id.SearchName);
            // Quotes are doubled so the name stays inside the SQL string literal
            String selectionSearch = " p.VolunteerName like '%" + (mSearchName == null ? null : mSearchName.replace("'", "''")) + "%' ";
            // An empty name shows a prompt instead of searching; typing O'Neil produces "
            // p.VolunteerName like '%O''Neil%' ".
            if (!TextUtils.isEmpty(mSearchName)) {
                if (panelListener != null) panelListener.onSearchClick(selectionSearch);
            } else {
                dt.msg(dt.gStr(R.string.volunteer_name_search));
            }
        });

        // The quick-search text is cleared first, so a stale name is not left beside the filter
        // results.
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(v -> {
            clear();
            inflateFilter();
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(v -> {
            clear();
            if (panelListener!=null) panelListener.onRefreshClick();
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(v -> {
            if (panelListener!=null) panelListener.onGeoClick();
        });
    }


    /**
     * Empties the quick-search field and drops its focus so the keyboard target does not linger.
     */
    private void clear() {
        dt.ui.editText.set(R.id.SearchName,"");
        dt.ui.editText.getRes(R.id.SearchName).clearFocus();
    }


    public void inflateFilter() {

        @SuppressLint("InflateParams")
        View sheetView = View.inflate(dt.c, R.layout.dialog_individual_training_search, null);
        Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        // Full width and wrapped height, combined with bottom gravity, make the dialog sit like a
        // bottom sheet.
        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Cancel and search also dismiss the sheet, but this listener runs only after their tap,
        // so they clear the modal view themselves.
        mBottomSheetDialog.setOnDismissListener(dialog -> dt.setModalView(null));
        dt.setModalView(sheetView);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Each spinner lists only entries for the current region and country; a value of 0 is
        // treated below as "no selection".
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin, dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(), geoManager.getCountryId()));

        dt.ui.spinner.bindBlue(R.id.JobRoleId, dynamicDataLoad.getJobRoleSpinner(geoManager.getRegionId(), geoManager.getCountryId()));

        dt.ui.spinner.bindBlue(R.id.ProgramId, dynamicDataLoad.getProgramList(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId, dynamicDataLoad.getFieldOfficeList(geoManager.getRegionId(), geoManager.getCountryId()));


        RadioGroup radioGroup = sheetView.findViewById(R.id.IsActive);
        // Active is preselected, so a filter run without touching the radios still adds the active
        // clause.
        dt.ui.radioButton.getObject(R.id.IsActive_1).setChecked(true);
        dt.ui.radioButton.getObject(R.id.IsActive_2).setChecked(false);



        final Button cancel;
        cancel = sheetView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
            dt.setModalView(null);
        });

        Button search;
        search = sheetView.findViewById(R.id.searchButton);
        search.setOnClickListener(v -> {
            String selectionSearch = "";
            String mVolunteerName = dt.ui.editText.get(R.id.VolunteerName);
            // Spinner values are parsed as ints, so each spinner must hold numeric values or
            // parseInt throws inside the click.
            int mCountryId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryOfOrigin));
            int mPositionId = Integer.parseInt(dt.ui.spinner.getValue(R.id.JobRoleId));
            int mProgramId = Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
            int mFiledOfficeId = Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));



            if (!TextUtils.isEmpty(mVolunteerName)) {
                // Quotes are doubled so the name stays inside the SQL string literal
                String escapedName = mVolunteerName.replace("'", "''");
                // A clause gets a leading AND only when text already exists; for example, country
                // 5 and program 3 yield " p.CountryOfOrigin = 5  AND o.ProgramId = 3 ".
                if (!TextUtils.isEmpty(selectionSearch)) {
                    selectionSearch = selectionSearch + " AND p.VolunteerName LIKE '%" + escapedName + "%' ";
                } else {
                    selectionSearch = selectionSearch + " p.VolunteerName LIKE '%" + escapedName + "%' ";
                }
            }

            if (mCountryId != 0) {
                if (!TextUtils.isEmpty(selectionSearch)) {
                    selectionSearch = selectionSearch + " AND p.CountryOfOrigin = " + mCountryId + " ";
                } else {
                    selectionSearch = selectionSearch + " p.CountryOfOrigin = " + mCountryId + " ";
                }
            }

            if (mPositionId != 0) {
                if (!TextUtils.isEmpty(selectionSearch)) {
                    selectionSearch = selectionSearch + " AND o.JobRoleId = " + mPositionId + " ";
                } else {
                    selectionSearch = selectionSearch + " o.JobRoleId = " + mPositionId + " ";
                }
            }

            if (mProgramId != 0) {
                if (!TextUtils.isEmpty(selectionSearch)) {
                    selectionSearch = selectionSearch + " AND o.ProgramId = " + mProgramId + " ";
                } else {
                    selectionSearch = selectionSearch + " o.ProgramId = " + mProgramId + " ";
                }
            }

            if (mFiledOfficeId != 0) {
                if (!TextUtils.isEmpty(selectionSearch)) {
                    selectionSearch = selectionSearch + " AND o.FieldOfficeId = " + mFiledOfficeId + " ";
                } else {
                    selectionSearch = selectionSearch + " o.FieldOfficeId = " + mFiledOfficeId + " ";
                }
            }



            // The active option also matches NULL, so rows with no IsActive value count as active;
            // the inactive option matches only 0, and with neither checked no clause is added.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.IsActive_1:
                    if (!TextUtils.isEmpty(selectionSearch)) {
                        selectionSearch = selectionSearch + " AND (o.IsActive = 1 OR o.IsActive IS NULL) ";
                    } else {
                        selectionSearch = selectionSearch + " (o.IsActive = 1 OR o.IsActive IS NULL) ";
                    }

                    break;
                case R.id.IsActive_2:
                    if (!TextUtils.isEmpty(selectionSearch)) {
                        selectionSearch = selectionSearch + " AND o.IsActive = 0 ";
                    } else {
                        selectionSearch = selectionSearch + " o.IsActive = 0 ";
                    }

                    break;
            }

            // The order is dismiss, clear the modal view, then report, so the listener runs with
            // the sheet already gone.
            mBottomSheetDialog.dismiss();
            dt.setModalView(null);
            if (panelListener != null) panelListener.onFilterSearchClick(selectionSearch);
        });
    }
}
