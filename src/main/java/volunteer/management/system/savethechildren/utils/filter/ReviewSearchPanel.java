/*
 * Wires a volunteer-review search bar and a bottom-sheet filter dialog, turning user input into
 * SQL WHERE fragments that go to a single searchPanelListener. initSearchPanel stores the
 * GeoManager and attaches click handlers to the bar's search, filter, refresh and geo buttons. It
 * must run before inflateFilter, which reads region and country ids from that GeoManager to fill
 * the dialog spinners. A quick search sends a name-only fragment through onSearchClick, while the
 * dialog joins every chosen criterion with AND and sends the result through onFilterSearchClick.
 * The dialog's view is registered as dt's modal view while it is open and reset to null on every
 * way out.
 */
package volunteer.management.system.savethechildren.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.geo.GeoManager;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class ReviewSearchPanel {
    DroidTool dt;
    /**
     * Built once in the constructor from the same DroidTool and queried for spinner items each
     * time the filter dialog opens.
     */
    DynamicDataLoad dynamicDataLoad;
    /**
     * Null until initSearchPanel runs; inflateFilter dereferences it, so opening the filter before
     * that call would fail.
     */
    GeoManager geoManager;

    // call back setter interface declaration
    public searchPanelListener panelListener = null;

    /**
     * Replaces any earlier listener; while none is set, the button handlers still do their local
     * work but send nothing.
     */
    public void setPanelListener(searchPanelListener psl){
        this.panelListener = psl;
    }

    /**
     * Only stores the DroidTool and builds the data loader; no views are touched until
     * initSearchPanel.
     */
    public ReviewSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }

    public void initSearchPanel(GeoManager geo){
        geoManager = geo;
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String volunteerName = dt.ui.editText.get(R.id.SearchName);
                // The fragment is built before the empty check but sent only when the name has
                // text; an empty name shows a prompt instead. Example: typing O'Neil gives
                // p.VolunteerName like '%O''Neil%', a substring match.
                String where_ = " p.VolunteerName like '%"+escapeSql(volunteerName)+"%' ";
                if(!TextUtils.isEmpty(volunteerName)){
                    if(panelListener!=null) panelListener.onSearchClick(where_);
                }else {
                    dt.msg(dt.gStr(R.string.volunteer_name_search));
                }

            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the quick-search box before opening the dialog; the dialog reads its own
                // VolunteerName field, not SearchName.
                clear();
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh also wipes the quick-search text, then leaves reloading to the listener,
                // with no WHERE fragment passed.
                clear();
                if(panelListener!=null) panelListener.onRefreshClick();
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike filter and refresh, the geo button leaves the search text as it is.
                if(panelListener!=null) panelListener.onGeoClick();
            }
        });

    }

    /**
     * Shared by the filter and refresh handlers; resets the name box text and drops its focus.
     */
    private void clear(){
        dt.ui.editText.set(R.id.SearchName, "");
        dt.ui.editText.getRes(R.id.SearchName).clearFocus();
    }

    // doubles single quotes so user text stays inside the SQL string literal
    private static String escapeSql(String value){
        // Example: O'Neil becomes O''Neil; a null value comes back as null rather than as text.
        return value == null ? null : value.replace("'", "''");
    }



    // interface module
    public interface searchPanelListener{
        /**
         * Receives the AND-joined fragment from the dialog; it is an empty string when the name is
         * blank, every spinner is 0 and no radio button is checked.
         */
        void onFilterSearchClick(String where_);
        void onGeoClick();
        /**
         * Called from the bar's search button, and only when the name is non-empty.
         */
        void onSearchClick(String where_);
        void onRefreshClick();
    }


    /**
     * Builds a fresh Dialog and view on every call, so selections from an earlier opening are not
     * kept.
     */
    public void inflateFilter() {


        // bottom sheet dialog
        final View view= View.inflate(dt.c, R.layout.dialog_review_search,null);
        final Dialog mBottomSheetDialog =new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Cancelable, so a back press or outside tap also closes the sheet; in that case only the
        // dismiss listener below resets the modal view.
        mBottomSheetDialog.setCancelable(true);
        // Full width and content height, pinned to the bottom of the screen to give the sheet
        // look.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Cancel and search call dismiss() too. This listener runs only after their tap, so
        // those handlers clear the modal view themselves.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // Registered after show() and kept until one of the exit paths resets it to null.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // bind spinner
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin,dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(),geoManager.getCountryId()));
        // Each spinner's items are scoped to the region and country that geoManager holds at the
        // moment the dialog opens.
        dt.ui.spinner.bindBlue(R.id.JobRoleId,dynamicDataLoad.getJobRoleSpinner(geoManager.getRegionId(),geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.ProgramId,dynamicDataLoad.getProgramList(geoManager.getRegionId(),geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId,dynamicDataLoad.getFieldOfficeList(geoManager.getRegionId(),geoManager.getCountryId()));

        final RadioGroup radioGroup = view.findViewById(R.id.IsActive);
        final RadioButton r1 = dt.ui.radioButton.getObject(R.id.IsActive_1);
        /*Same for radio button2*/
        final RadioButton r2 = dt.ui.radioButton.getObject(R.id.IsActive_2);
        // Active is preselected on every opening, so the search adds the active clause unless the
        // user switches to the second button.
        r1.setChecked(true);  //Default radiobutton 1 selection
        r2.setChecked(false); // uncheck secondary radio button


        final Button buttoncancel = view.findViewById( R.id.cancelButton );
        final Button buttonsearch = view.findViewById( R.id.searchButton );

        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });
        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               String volunteer =  dt.ui.editText.get(R.id.VolunteerName);
               // Each spinner value must parse as an integer, or Integer.parseInt throws
               // NumberFormatException; a value of 0 counts as no selection and adds no clause.
               int countryId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryOfOrigin));
               int jobRoleId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.JobRoleId));
               int programId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
               int fieldOffice =  Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));

                String where_ = "";
                // Each criterion is prefixed with AND only when where_ already has text, so the
                // first clause present never starts with AND.
                if(!TextUtils.isEmpty(volunteer)){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND p.VolunteerName LIKE '%"+ escapeSql(volunteer) +"%' ";
                    }else {
                        where_ = where_ + " p.VolunteerName LIKE '%"+ escapeSql(volunteer) +"%' ";
                    }
                }

                // Example: name Ann, country 5, other spinners 0, first radio checked gives
                // p.VolunteerName LIKE '%Ann%' AND p.CountryOfOrigin = 5 AND (o.IsActive = 1 OR
                // o.IsActive IS NULL).
                if(countryId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND p.CountryOfOrigin = "+ countryId +" ";
                    }else {
                        where_ = where_ + " p.CountryOfOrigin = "+ countryId +" ";
                    }
                }

                // The p. and o. prefixes must match table aliases in the listener's query for the
                // fragment to run.
                if (jobRoleId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND o.JobRoleId = "+ jobRoleId +" ";
                    }else {
                        where_ = where_ + " o.JobRoleId = "+ jobRoleId +" ";
                    }
                }

                if (programId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND o.ProgramId = "+ programId +" ";
                    }else {
                        where_ = where_ + " o.ProgramId = "+ programId +" ";
                    }
                }

                if (fieldOffice !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND o.FieldOfficeId = "+ fieldOffice +" ";
                    }else {
                        where_ = where_ + " o.FieldOfficeId = "+ fieldOffice +" ";
                    }
                }


                switch(radioGroup.getCheckedRadioButtonId()){
                    case R.id.IsActive_1:
                        if(!TextUtils.isEmpty(where_)){
                            // Rows whose IsActive is null are counted as active here.
                            where_ = where_ + " AND (o.IsActive = 1 OR o.IsActive IS NULL) ";
                        }else {
                            where_ = where_ + " (o.IsActive = 1 OR o.IsActive IS NULL) ";
                        }
                        break;
                    case R.id.IsActive_2:
                        if(!TextUtils.isEmpty(where_)){
                            // Only an explicit 0 matches, so rows with a null IsActive never
                            // appear under this choice.
                            where_ = where_ + " AND o.IsActive = 0 ";
                        }else {
                            where_ = where_ + " o.IsActive = 0 ";
                        }
                        break;
                    // With no button checked, no activity clause is added.
                    default:
                        break;
                }

                // The sheet closes and the modal view is cleared before the listener receives the
                // fragment.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if(panelListener!=null) panelListener.onFilterSearchClick(where_);

            }
        });



    }

}
