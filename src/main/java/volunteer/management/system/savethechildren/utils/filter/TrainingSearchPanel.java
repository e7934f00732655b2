/*
 * Wires a training-list search bar and a bottom-sheet filter dialog, turning user input into SQL
 * WHERE fragments for a single searchPanelListener. initSearchPanel stores the GeoManager, sets up
 * the date picker and attaches handlers to the search, filter, refresh and geo buttons. It must
 * run before inflateFilter, which reads region and country ids from that GeoManager for three of
 * the spinners. The quick search matches one training date through onSearchClick, while the dialog
 * joins its chosen criteria with AND and sends them through onFilterSearchClick. While the dialog
 * is open its view is dt's modal view, reset to null on each way out.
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
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.geo.GeoManager;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class TrainingSearchPanel {
    DroidTool dt;
    /**
     * Created in the constructor and asked for topic, facilitator, program and field office items
     * each time the dialog opens.
     */
    DynamicDataLoad dynamicDataLoad;
    /**
     * Null until initSearchPanel runs; inflateFilter reads region and country ids from it.
     */
    GeoManager geoManager;

    // call back setter interface declaration
    public searchPanelListener panelListener = null;

    /**
     * Replaces any earlier listener; while none is set, the button handlers still run but send
     * nothing.
     */
    public void setPanelListener(searchPanelListener psl){
        this.panelListener = psl;
    }

    /**
     * Stores the DroidTool and builds the data loader; no views are touched until initSearchPanel.
     */
    public TrainingSearchPanel(DroidTool dt) {
        this.dt = dt;
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }

    public void initSearchPanel(GeoManager geo){
        geoManager = geo;

        // Attaches a date picker to SearchDate that starts on today's date and shows it as
        // dd-MMM-yyyy; the search handler converts that text to SQLite form.
        dt.spinnerDateTime.datePicker(R.id.SearchDate, "", "", dt.dateTime.getCurrentDate(), R.style.DatePickerSpinner, "dd-MMM-yyyy", R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                // The converted date is checked, not the raw text, so input that converts to empty
                // shows the date prompt. The fragment is an exact match on TrainingDate.
                String where_ = " CSTraining.TrainingDate = '"+date+"' ";
                if(!TextUtils.isEmpty(date)){
                    if(panelListener!=null) panelListener.onSearchClick(where_);
                }else {
                    dt.msg(dt.gStr(R.string.date_search));
                }

            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the date box before the dialog opens; the dialog uses its own fields and
                // never reads SearchDate.
                clear();
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh wipes the date text and leaves reloading to the listener, passing no
                // fragment.
                clear();
                if(panelListener!=null) panelListener.onRefreshClick();
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The geo button keeps the date text unchanged.
                if(panelListener!=null) panelListener.onGeoClick();
            }
        });

    }

    /**
     * Shared by the filter and refresh handlers; empties the date box and drops its focus.
     */
    private void clear(){
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    // doubles single quotes so user text stays inside the SQL string literal
    private static String escapeSql(String value){
        // Example: a name typed as D'Costa is sent as D''Costa; null stays null.
        return value == null ? null : value.replace("'", "''");
    }



    // interface module
    public interface searchPanelListener{
        /**
         * Gets the AND-joined dialog fragment, which is empty when no field, spinner or radio
         * choice is set.
         */
        void onFilterSearchClick(String where_);
        void onGeoClick();
        /**
         * Called only when the date converts to a non-empty value.
         */
        void onSearchClick(String where_);
        void onRefreshClick();
    }


    /**
     * Every call inflates a new view and Dialog, so earlier filter choices are not remembered.
     */
    public void inflateFilter() {


        // bottom sheet dialog
        final View view= View.inflate(dt.c, R.layout.dialog_training_search,null);
        final Dialog mBottomSheetDialog =new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Cancelable, so a back press or outside tap closes the sheet, and only the dismiss
        // listener then clears the modal view.
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // dismiss() in the cancel and search handlers triggers this listener only after their
        // tap, so they reset the modal view directly.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // Kept as dt's modal view until cancel, search or dismissal resets it.
        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // bind spinner
        dt.ui.spinner.bindBlue(R.id.TrainingTopicId,dynamicDataLoad.getTopicSpinner());
        // Topics load with no geo scope, while facilitators, programs and field offices are
        // limited to the current region and country.
        dt.ui.spinner.bindBlue(R.id.FacilitatorId,dynamicDataLoad.getFacilitators(geoManager.getRegionId(),geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.ProgramId,dynamicDataLoad.getProgramList(geoManager.getRegionId(),geoManager.getCountryId()));
        dt.ui.spinner.bindBlue(R.id.FieldOfficeId,dynamicDataLoad.getFieldOfficeList(geoManager.getRegionId(),geoManager.getCountryId()));

        // No button in this group is preselected, so an attachment clause is added only when the
        // user picks one.
        final RadioGroup radioGroup = view.findViewById(R.id.TrainingAttachmentPath);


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
               // Each spinner value must be an integer string, or Integer.parseInt throws
               // NumberFormatException; 0 means no selection.
               int facilitatorId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.FacilitatorId));
               int trainingTopicId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.TrainingTopicId));
               int programId =  Integer.parseInt(dt.ui.spinner.getValue(R.id.ProgramId));
               int fieldOffice =  Integer.parseInt(dt.ui.spinner.getValue(R.id.FieldOfficeId));

                String where_ = "";
                // A clause gets a leading AND only when where_ already holds an earlier clause.
                if(!TextUtils.isEmpty(volunteer)){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND Profile.VolunteerName LIKE '%"+ escapeSql(volunteer) +"%' ";
                    }else {
                        where_ = where_ + " Profile.VolunteerName LIKE '%"+ escapeSql(volunteer) +"%' ";
                    }
                }

                // Example: facilitator 3, topic 7, other spinners 0, no radio checked gives
                // CSTraining.FacilitatorId = 3 AND CSTraining.TrainingTopicId = 7.
                if(facilitatorId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND CSTraining.FacilitatorId = "+ facilitatorId +" ";
                    }else {
                        where_ = where_ + " CSTraining.FacilitatorId = "+ facilitatorId +" ";
                    }
                }

                if (trainingTopicId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND CSTraining.TrainingTopicId = "+ trainingTopicId +" ";
                    }else {
                        where_ = where_ + " CSTraining.TrainingTopicId = "+ trainingTopicId +" ";
                    }
                }

                if (programId !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND CSTraining.ProgramId = "+ programId +" ";
                    }else {
                        where_ = where_ + " CSTraining.ProgramId = "+ programId +" ";
                    }
                }

                if (fieldOffice !=  0){
                    if(!TextUtils.isEmpty(where_)){
                        where_ = where_ + " AND CSTraining.FieldOfficeId = "+ fieldOffice +" ";
                    }else {
                        where_ = where_ + " CSTraining.FieldOfficeId = "+ fieldOffice +" ";
                    }
                }


                switch(radioGroup.getCheckedRadioButtonId()){
                    case R.id.TrainingAttachmentPath_1:
                        if(!TextUtils.isEmpty(where_)){
                            where_ = where_ + " AND (CSTraining.TrainingAttachmentPath <> '' OR CSTraining.TrainingAttachmentPath <> NULL ) ";
                        }else {
                            where_ = where_ + " (CSTraining.TrainingAttachmentPath <> '' OR CSTraining.TrainingAttachmentPath <> NULL ) ";
                        }
                        break;
                    case R.id.TrainingAttachmentPath_2:
                        if(!TextUtils.isEmpty(where_)){
                            // Blank and null paths both count as trainings without an attachment.
                            where_ = where_ + " AND (CSTraining.TrainingAttachmentPath = '' OR CSTraining.TrainingAttachmentPath IS NULL ) ";
                        }else {
                            where_ = where_ + " (CSTraining.TrainingAttachmentPath = '' OR CSTraining.TrainingAttachmentPath IS NULL ) ";
                        }
                        break;
                    // With no radio button checked, the attachment state is not filtered.
                    default:
                        break;
                }

                // The dialog closes and the modal view is cleared before the fragment reaches the
                // listener.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if(panelListener!=null) panelListener.onFilterSearchClick(where_);

            }
        });



    }

}
