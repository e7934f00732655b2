/*
 * Turns taps on a search bar's four image buttons into calls on a searchPanelListener, handing
 * over SQL WHERE fragments for a volunteer list. A name search wraps the typed text in a LIKE
 * clause. The filter button opens a bottom-sheet dialog whose spinners are filled from
 * DynamicDataLoad for the stored GeoManager's region and country; the dialog's choices are joined
 * with AND into one fragment. initSearchPanel must run before inflateFilter, since the dialog
 * reads the GeoManager it stores. While the dialog is open, the DroidTool's modal view points at
 * it, and each close path sets it back to null.
 */
package volunteer.management.system.savethechildren.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.geo.GeoManager;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class OnboardSearchPanel {

    DroidTool dt;
    GeoManager geoManager;
    DynamicDataLoad dynamicDataLoad;

    /**
     * Null by default; every callback site checks for null, so with no listener taps send nothing,
     * though an empty name search still shows its message.
     */
    public searchPanelListener panelListener = null;

    /**
     * The GeoManager is not known here; it is only supplied later by initSearchPanel.
     */
    public OnboardSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    // doubles single quotes so user text stays inside the SQL string literal
    private static String escapeSql(String value) {
        // Example: O'Brien becomes O''Brien, so LIKE '%O''Brien%' matches the literal apostrophe;
        // a null input comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Stores the GeoManager for later dialogs and attaches the bar's handlers; calling it again
     * replaces both.
     */
    public void initSearchPanel(GeoManager geoManager) {

        this.geoManager = geoManager;

        //search by Name
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String SearchName = dt.ui.editText.get(R.id.SearchName);
                // The fragment is built before the empty check but only sent when text was
                // entered; for Ann it is " p.VolunteerName like '%Ann%' ".
                String where = " p.VolunteerName like '%" + escapeSql(SearchName) + "%' ";
                // TextUtils.isEmpty treats both null and "" as empty, so a blank field shows the
                // volunteer_name_search message instead of reaching the listener.
                if (!TextUtils.isEmpty(SearchName)) {
                    if (panelListener != null) {
                        panelListener.onSearchClick(where);
                    }
                } else
                    dt.msg(dt.gStr(R.string.volunteer_name_search));
            }
        });

        // search by Filter
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog has its own name field, so the bar's text is cleared rather than
                // carried into the filter.
                clear();
                inflateFilter();

            }
        });

        // Refresh List
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clear();
                if (panelListener != null) {
                    panelListener.onRefreshClick();
                }
            }
        });

        // GeoLocation Set
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (panelListener != null) {
                    panelListener.onGeoClick();
                }
            }
        });
    }

    private void clear() {
        dt.ui.editText.set(R.id.SearchName, "");
        dt.ui.editText.getRes(R.id.SearchName).clearFocus();
    }

    public void inflateFilter() {

        View view = View.inflate(dt.c, R.layout.dialog_onboard_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Back presses and outside taps dismiss it too; full width, content height and bottom
        // gravity make it sit like a bottom sheet.
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Runs on every dismissal, including back presses and outside taps that bypass both
        // buttons, so the modal view never keeps pointing at a closed dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // set layout for ui.rootView.findByID()
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // These id lookups come after setModalView so they resolve inside the dialog; each list is
        // scoped to the stored GeoManager's region and country, so initSearchPanel must have run
        // first.
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin, dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.JobRoleId, dynamicDataLoad.getJobRoleSpinner(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.ProgramId, dynamicDataLoad.getProgramList(geoManager.getRegionId(), geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId, dynamicDataLoad.getFieldOfficeList(geoManager.getRegionId(), geoManager.getCountryId()));

        final RadioGroup isActive = view.findViewById(R.id.IsActive);
        // Preselects the first active-state option each time the sheet opens, so by default the
        // active clause below is added.
        dt.ui.radioButton.getObject(R.id.IsActive_1).setChecked(true);
        dt.ui.radioButton.getObject(R.id.IsActive_2).setChecked(false);

        Button cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dismiss listener runs only after this tap, so the modal view is reset here
                // as well.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        // Taken from the dialog's own view because the bar also uses R.id.searchButton.
        Button searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String searchName = dt.ui.editText.get(R.id.VolunteerName);
                // Integer.parseInt throws NumberFormatException on a non-numeric value, so each
                // spinner value must be an integer string; a value of 0 adds no clause.
                int CountryOfOriginId = Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryOfOrigin));
                int JobRoleId = Integer.parseInt(dt.ui.spinner.getValue(R.id.JobRoleId));
                int ProgramId = Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
                int FieldOfficeId = Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));

                // Each set field appends one clause, with AND before all but the first; name Ann,
                // country 5 and the first active option give " p.VolunteerName LIKE '%Ann%'  AND
                // p.CountryOfOrigin = 5  AND (o.IsActive = 1 OR o.IsActive IS NULL) ".
                String where = "";
                if (!TextUtils.isEmpty(searchName)) {
                    if (!TextUtils.isEmpty(where)) {
                        where = where + " AND p.VolunteerName LIKE '%" + escapeSql(searchName) + "%' ";
                    } else {
                        where = where + " p.VolunteerName LIKE '%" + escapeSql(searchName) + "%' ";
                    }
                }

                if (CountryOfOriginId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where = where + " AND p.CountryOfOrigin = " + CountryOfOriginId + " ";
                    } else {
                        where = where + " p.CountryOfOrigin = " + CountryOfOriginId + " ";
                    }
                }

                if (JobRoleId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where = where + " AND o.JobRoleId = " + JobRoleId + " ";
                    } else {
                        where = where + " o.JobRoleId = " + JobRoleId + " ";
                    }
                }

                if (ProgramId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where = where + " AND o.ProgramId = " + ProgramId + " ";
                    } else {
                        where = where + " o.ProgramId = " + ProgramId + " ";
                    }
                }

                if (FieldOfficeId != 0) {
                    if (!TextUtils.isEmpty(where)) {
                        where = where + " AND o.FieldOfficeId = " + FieldOfficeId + " ";
                    } else {
                        where = where + " o.FieldOfficeId = " + FieldOfficeId + " ";
                    }
                }

                // The first option also matches rows whose IsActive is NULL, while the second
                // matches only 0; with nothing checked the id is -1 and no clause is added.
                switch (isActive.getCheckedRadioButtonId()) {
                    case R.id.IsActive_1:
                        if (!TextUtils.isEmpty(where)) {
                            where = where + " AND (o.IsActive = 1 OR o.IsActive IS NULL) ";
                        } else {
                            where = where + " (o.IsActive = 1 OR o.IsActive IS NULL) ";
                        }
                        break;
                    case R.id.IsActive_2:
                        if (!TextUtils.isEmpty(where)) {
                            where = where + " AND o.IsActive = 0 ";
                        } else {
                            where = where + " o.IsActive = 0 ";
                        }
                        break;
                }

                // The fragment uses p and o column prefixes, so the listener's query must define
                // both aliases; it is empty when no field is set and no option is checked.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(where);
                }
            }
        });
    }

    /**
     * The two search callbacks receive a condition without the WHERE keyword; refresh and geo
     * carry no data.
     */
    public interface searchPanelListener {

        public void onSearchClick(String where);

        public void onRefreshClick();

        public void onGeoClick();

        public void onFilterSearchClick(String where);
    }
}
