/*
 * Wires a search bar and a bottom-sheet filter dialog that turn user input into SQL WHERE
 * fragments and hand them to a searchPanelListener. initSearchPanel must run first: it stores the
 * GeoManager that the filter dialog uses to fill its spinners and sets the quick-search, filter,
 * refresh and geo button handlers. Each search produces two fragments holding the same conditions,
 * one with table-qualified columns (Profile, Onboard, NoHire) and one with bare column names.
 * Typed text goes through escapeQuotes before it is placed inside a quoted SQL literal.
 */
package volunteer.management.system.savethechildren.utils.filter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.geo.GeoManager;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class NoHireSearchPanel
{
    DroidTool dt;
    /**
     * Optional: every button handler checks it for null, so with no listener the buttons do only
     * their own UI work.
     */
    public searchPanelListener panelListener = null;

    GeoManager geoManager;
    DynamicDataLoad dynamicDataLoad;

    public NoHireSearchPanel(DroidTool dt)
    {
        this.dt = dt;

        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    public interface searchPanelListener
    {
        /**
         * where uses table-qualified columns and syncWhere bare ones, and both hold the same
         * conditions.
         */
        void onSearchClick(String where, String syncWhere);

        void onFilterSearchClick(String where, String syncWhere);

        void onRefreshClick();

        void onGeoClick();
    }

    public void setPanelListener(searchPanelListener panelListener)
    {
        this.panelListener = panelListener;
    }

    //double single quotes so typed text stays inside the SQL string literal
    private static String escapeQuotes(String value)
    {
        // Turns O'Brien into O''Brien, while a null value passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    //set listener
    public void initSearchPanel(GeoManager g)
    {
        //from main class
        this.geoManager = g;

        //search button
        ImageButton search = dt.ui.imageButton.getRes(R.id.searchButton);
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                String sName = dt.ui.editText.get(R.id.SearchName);
                String sNameSql = escapeQuotes(sName);

                // A substring match on the name, so typing Ann gives Profile.VolunteerName like
                // '%Ann%'. Both fragments are built before the emptiness check but sent only for a
                // non-empty name, and an empty box shows a prompt instead.
                String where = " Profile.VolunteerName like '%" + sNameSql + "%' ";
                String syncWhere = " VolunteerName like '%" + sNameSql + "%' ";

                if (!TextUtils.isEmpty(sName))
                {
                    if (panelListener != null)
                    {
                        panelListener.onSearchClick(where, syncWhere);
                    }
                } else
                {
                    dt.msg(dt.gStr(R.string.volunteer_name_search));
                }
            }
        });

        //filter button
        ImageButton filter = dt.ui.imageButton.getRes(R.id.filterButton);
        filter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears the quick-search box before opening the dialog, since the filter builds
                // its own name condition from the dialog's field.
                clear();
                inflateFilter();
            }
        });

        //refresh button
        ImageButton rfs = dt.ui.imageButton.getRes(R.id.refreshButton);
        rfs.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Refresh drops the typed name and its focus, then leaves the reload to the
                // listener, which gets no where fragment.
                clear();
                if (panelListener != null)
                {
                    panelListener.onRefreshClick();
                }
            }
        });

        //geo button
        ImageButton geo = dt.ui.imageButton.getRes(R.id.geoButton);
        geo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if (panelListener != null)
                {
                    panelListener.onGeoClick();
                }
            }
        });
    }

    private void clear()
    {
        dt.ui.editText.set(R.id.SearchName, "");
        dt.ui.editText.getRes(R.id.SearchName).clearFocus();
    }


    //inflate filter panel
    public void inflateFilter()
    {
        // Builds the dialog afresh on each call, so earlier filter choices are not kept. It reads
        // geoManager to fill the spinners, so initSearchPanel must have run first.
        View view = View.inflate(dt.c, R.layout.dialog_no_hire_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Runs on back-press, an outside tap or either button below. It runs only after the tap
        // is handled, so the buttons also clear the modal view themselves at once.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                dt.setModalView(null);
            }
        });
        // Registered as the modal view while the dialog is open; the cancel button, the search
        // button and the dismiss listener each set it back to null.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Both date fields use the dd-MMM-yyyy display format, and the search handler converts
        // that text with sqliteDateFromString before comparing or embedding it.
        dt.spinnerDateTime.datePicker(R.id.DateFrom, "", "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);
        dt.spinnerDateTime.datePicker(R.id.DateTo, "", "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.hint_date);

        //Country
        dt.ui.spinner.bindBlue(R.id.CountryOfOrigin,
                dynamicDataLoad.getCountryOfOrigin(geoManager.getRegionId(), geoManager.getCountryId()));

        //program
        dt.ui.spinner.bindBlue(R.id.ProgramId,
                dynamicDataLoad.getProgramList(geoManager.getRegionId(), geoManager.getCountryId()));

        //field office
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId,
                dynamicDataLoad.getFieldOfficeList(geoManager.getRegionId(), geoManager.getCountryId()));


        // Read when Search is tapped, to decide whether to limit results to the current user's
        // edits.
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        Button btnCancel = view.findViewById(R.id.cancelButton);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        // Found within the dialog's own view, which keeps it apart from the panel's search button
        // that shares this id.
        Button btnSearch = view.findViewById(R.id.searchButton);
        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //UI to var
                String sName = dt.ui.editText.get(R.id.VolunteerName);
                String sNumber = dt.ui.editText.get(R.id.DatixNumber);

                // parseInt throws NumberFormatException if a spinner value is not an integer
                // string, and a value of 0 adds no condition for that spinner in the checks below.
                int iCountry = Integer.parseInt(dt.ui.spinner.getValue(R.id.CountryOfOrigin));
                String dFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                int iProgram = Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
                int iFieldOffice = Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));

                // Each block adds AND only when its string is already non-empty, so the first
                // condition has no leading AND. Name Ann plus country 3 gives
                // Profile.VolunteerName LIKE '%Ann%' AND Profile.CountryOfOrigin = 3, and a form
                // with nothing chosen leaves both strings empty.
                String whereStr = "";
                String whereSyncStr = "";
                if (!TextUtils.isEmpty(sName))
                {
                    String sNameSql = escapeQuotes(sName);

                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND Profile.VolunteerName LIKE '%" + sNameSql + "%' " :
                            whereStr + " Profile.VolunteerName LIKE '%" + sNameSql + "%' ";

                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND VolunteerName LIKE '%" + sNameSql + "%' " :
                            whereSyncStr + " VolunteerName LIKE '%" + sNameSql + "%' ";

                }

                if (iCountry != 0)
                {
                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND Profile.CountryOfOrigin = " + iCountry + " " :
                            whereStr + " Profile.CountryOfOrigin = " + iCountry + " ";

                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND CountryOfOrigin = " + iCountry + " " :
                            whereSyncStr + " CountryOfOrigin = " + iCountry + " ";
                }

                if (iProgram != 0)
                {
                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND Onboard.ProgramId = " + iProgram + " " :
                            whereStr + " Onboard.ProgramId = " + iProgram + " ";

                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND ProgramId = " + iProgram + " " :
                            whereSyncStr + " ProgramId = " + iProgram + " ";
                }

                if (iFieldOffice != 0)
                {
                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND Onboard.FieldOfficeId = " + iFieldOffice + " " :
                            whereStr + " Onboard.FieldOfficeId = " + iFieldOffice + " ";

                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND FieldOfficeId = " + iFieldOffice + " " :
                            whereSyncStr + " FieldOfficeId = " + iFieldOffice + " ";
                }

                // The case number is matched exactly, not with LIKE, after quote escaping.
                if (!TextUtils.isEmpty(sNumber))
                {
                    String sNumberSql = escapeQuotes(sNumber);

                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND NoHire.DatexCaseNumber = '" + sNumberSql + "' " :
                            whereStr + " NoHire.DatexCaseNumber = '" + sNumberSql + "'";


                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND DatexCaseNumber = '" + sNumberSql + "' " :
                            whereSyncStr + " DatexCaseNumber = '" + sNumberSql + "'";
                }

                // A ticked box excludes rows whose Status is 5.
                if(dt.ui.checkbox.get(R.id.isNotSynced))
                {
                    whereStr = !TextUtils.isEmpty(whereStr) ?
                            whereStr + " AND NoHire.Status <> 5 " :
                            whereStr + " NoHire.Status <> 5 ";


                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND Status <> 5 " :
                            whereSyncStr + " Status <> 5 ";
                }

                // The range is added only when both dates convert to non-empty SQLite dates and
                // From is on or before To. Otherwise a message may show, but the search still
                // runs without a date clause.
                if ((!TextUtils.isEmpty(dFrom) && !TextUtils.isEmpty(dTo)))
                {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dFrom, dTo))
                    {
                        whereStr = (!TextUtils.isEmpty(whereStr)) ?
                                whereStr + " And Date(NoHire.ModificationDate) BETWEEN Date('" + dFrom + "') " +
                                        "and Date('" + dTo + "')" :
                                " Date(NoHire.ModificationDate) BETWEEN Date('" + dFrom + "') " +
                                        "and Date('" + dTo + "')";

                        if(!TextUtils.isEmpty(whereSyncStr))
                        {
                            whereSyncStr = whereSyncStr + " And Date(ModificationDate) BETWEEN Date('" +
                                    dFrom + "') and Date('" + dTo + "')";
                        }
                        else
                        {
                            whereSyncStr = " Date(ModificationDate) BETWEEN Date('" + dFrom + "') " +
                                    "and Date('" + dTo + "')";

                        }

                    }
                    else
                    {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // My data keeps only rows whose ModifiedBy equals the UserId stored in
                // preferences; that number is embedded without quotes.
                if (radioGroup.getCheckedRadioButtonId() == R.id.myData)
                {
                    whereStr = (!TextUtils.isEmpty(whereStr)) ?
                            whereStr + " AND NoHire.ModifiedBy = " + dt.pref.getInt("UserId") :
                            whereStr + " NoHire.ModifiedBy = " + dt.pref.getInt("UserId");

                    whereSyncStr = (!TextUtils.isEmpty(whereSyncStr)) ?
                            whereSyncStr + " AND ModifiedBy = " + dt.pref.getInt("UserId") :
                            whereSyncStr + " ModifiedBy = " + dt.pref.getInt("UserId");
                }

                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                if (panelListener != null)
                {
                    // Unlike the quick search, this call is made even when both fragments are
                    // empty.
                    panelListener.onFilterSearchClick(whereStr, whereSyncStr);
                }

            }
        });

    }
}
