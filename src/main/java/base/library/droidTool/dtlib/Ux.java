/*
 * Groups view helpers by widget kind, and every helper reaches its view through find, so a modal
 * root set on rootView applies to all of them at the moment of each call. Setters and readers skip
 * a missing view or return a default, while the getRes and getObject methods cast the lookup
 * result, so a view of another type throws ClassCastException. Spinner helpers expect SpinnerValue
 * items, which bindBlue and cascadeBindBlue put in place before set, getValue and getText read
 * them. UxCheckList reads ticked rows from a RecyclerView whose adapter is a LinkAdapter.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.model.ListCheckBox;
import base.library.droidTool.model.SpinnerValue;

/**
 * View lookups by id. While a modal root is set (dt.setModalView) every lookup searches inside it,
 * otherwise inside the activity that dt.c is. A missing view gives null, never an exception.
 */
public class Ux {
    /**
     * Supplies the context c, used for the activity, resources and dialogs.
     */
    DroidTool dt;
    /**
     * The modal root set by dt.setModalView; null means the activity content.
     */
    public View rootView = null;

    /**
     * Inner-class helpers share the outer find, so they see rootView changes made after they are
     * created.
     */
    public UxButton button = new UxButton();
    public UxCardView cardView = new UxCardView();
    public UxCheckbox checkbox = new UxCheckbox();
    public UxEditText editText = new UxEditText();
    public UxFab fab = new UxFab();
    public UxImageButton imageButton = new UxImageButton();
    public UxImageView imageView = new UxImageView();
    public UxLinearLayout linearLayout = new UxLinearLayout();
    /**
     * Left unset here because UxListView builds an ItemList from dt, and field initializers run
     * before the constructor body assigns dt.
     */
    public UxListView listView;
    public UxModal modal = new UxModal();
    public UxRadioButton radioButton = new UxRadioButton();
    public UxRecyclerView recyclerView = new UxRecyclerView();
    public UxSpinner spinner = new UxSpinner();
    public UxTextView textView = new UxTextView();

    public Ux(DroidTool dt) {
        this.dt = dt;
        // Created only after dt is assigned, so ItemList receives a non-null dt.
        listView = new UxListView();
    }

    public interface onSpinnerChangeListener {
        void onChange(AdapterView<?> parent, View view, int position, long id);
    }

    public interface onCheckListener {
        void onChange(int checkId);
    }

    public interface onModalListItemClickListener {
        void onClick(DialogInterface dialogInterface, int which);
    }

    /**
     * With a modal root set, only that root is searched, with no fallback to the activity. A
     * context that is not an Activity, with no root set, finds nothing.
     */
    public View find(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        if (dt.c instanceof Activity) {
            return ((Activity) dt.c).findViewById(id);
        }
        return null;
    }

    /**
     * The bare id name of the view, such as "PhotoPathFront".
     */
    public String getResName(View v) {
        // Resources.getResourceEntryName throws NotFoundException for a view whose id is not a
        // resource, for example one without an id.
        return dt.c.getResources().getResourceEntryName(v.getId());
    }

    /**
     * Shared by the show and hide helpers; a missing view is ignored.
     */
    private void setVisibility(int id, int visibility) {
        View view = find(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public class UxButton {
        public Button getRes(int id) {
            // A null result passes the cast, but a view of another type throws ClassCastException.
            return (Button) find(id);
        }
    }

    public class UxCardView {
        public View getRes(int id) {
            return find(id);
        }

        public void show(int id) {
            setVisibility(id, View.VISIBLE);
        }

        public void hide(int id) {
            // GONE also frees the layout space, unlike INVISIBLE.
            setVisibility(id, View.GONE);
        }
    }

    public class UxCheckbox {
        /**
         * False when the box is missing.
         */
        public boolean get(int id) {
            View view = find(id);
            // instanceof is false for null, so a missing view reads as unchecked; any
            // CompoundButton counts, including a radio button or switch.
            return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
        }
    }

    public class UxEditText {
        public EditText getRes(int id) {
            return (EditText) find(id);
        }

        /**
         * The text, or "" when the field is missing.
         */
        public String get(int id) {
            EditText editText = getRes(id);
            // Returns "" instead of throwing for a missing field.
            if (editText == null || editText.getText() == null) {
                return "";
            }
            return editText.getText().toString();
        }

        public void set(int id, String text) {
            EditText editText = getRes(id);
            if (editText != null) {
                editText.setText(text);
            }
        }
    }

    public class UxFab {
        public View get(int id) {
            return find(id);
        }

        public void setImage(int id, int drawableRes) {
            View view = find(id);
            // A view that is not an ImageView is left unchanged.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableRes);
            }
        }
    }

    public class UxImageButton {
        public ImageButton getRes(int id) {
            return (ImageButton) find(id);
        }
    }

    public class UxImageView {
        public ImageView getRes(int id) {
            return (ImageView) find(id);
        }
    }

    public class UxLinearLayout {
        public LinearLayout getRes(int id) {
            return (LinearLayout) find(id);
        }

        public void show(int id) {
            setVisibility(id, View.VISIBLE);
        }

        public void hide(int id) {
            setVisibility(id, View.GONE);
        }
    }

    public class UxListView {
        /**
         * Constructed with the outer dt, which holds its value by the time this object is made.
         */
        public ItemList itemList = new ItemList(dt);
        public UxCheckList checkList = new UxCheckList();
    }

    public class UxCheckList {
        /**
         * The ids of the ticked ListCheckBox rows of the list in the RecyclerView with this id
         * name, joined with commas, for example "1,2,99"; "" when nothing is ticked or the list
         * is not found.
         */
        public String getSelectedIndexCode(String recyclerViewIdName) {
            // Resolves the id name at run time and then looks the list up through the recyclerView
            // helper, so a modal root applies here too.
            int id = dt.c.getResources().getIdentifier(recyclerViewIdName, "id", dt.c.getPackageName());
            RecyclerView list = recyclerView.getRes(id);
            if (list == null || !(list.getAdapter() instanceof LinkAdapter)) {
                return "";
            }
            StringBuilder codes = new StringBuilder();
            // Items are read in adapter order and a comma goes only before the second and later
            // ids, so ticked ids 1, 2 and 99 give "1,2,99".
            for (Object item : ((LinkAdapter<?>) list.getAdapter()).getItems()) {
                if (item instanceof ListCheckBox && ((ListCheckBox) item).IsChecked) {
                    if (codes.length() > 0) {
                        codes.append(",");
                    }
                    codes.append(((ListCheckBox) item).Id);
                }
            }
            return codes.toString();
        }
    }

    public class UxModal {
        /**
         * A titled single-choice list with no buttons. A tap reports the index and closes it.
         */
        public void buttonLessSingleChoiceModal(String title, String[] items, final onModalListItemClickListener listener) {
            new AlertDialog.Builder(dt.c)
                    .setTitle(title)
                    .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (listener != null) {
                                listener.onClick(dialogInterface, which);
                            }
                        }
                    })
                    .show();
        }
    }

    public class UxRadioButton {
        public RadioButton getObject(int id) {
            return (RadioButton) find(id);
        }

        public void onGroupChange(int radioGroupId, final onCheckListener listener) {
            // The group's earlier OnCheckedChangeListener is replaced, since a RadioGroup holds
            // only one.
            RadioGroup group = (RadioGroup) find(radioGroupId);
            if (group == null) {
                return;
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // RadioGroup reports -1 as checkedId when its check is cleared, so listeners
                    // can receive -1.
                    if (listener != null) {
                        listener.onChange(checkedId);
                    }
                }
            });
        }
    }

    public class UxRecyclerView {
        public RecyclerView getRes(int id) {
            return (RecyclerView) find(id);
        }
    }

    public class UxTextView {
        public TextView getObject(int id) {
            return (TextView) find(id);
        }

        public void set(int id, String text) {
            TextView textView = getObject(id);
            if (textView != null) {
                textView.setText(text);
            }
        }

        public void setFont(int id, Typeface typeface) {
            TextView textView = getObject(id);
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }

    /**
     * Spinners hold SpinnerValue items. The selected value of a spinner that is missing, empty or
     * without selection reads as "0".
     */
    public class UxSpinner {
        /**
         * Opaque ARGB color given to the spinner's closed-state text.
         */
        private static final int BLUE = 0xFF1976D2;

        public Spinner get(int id) {
            return (Spinner) find(id);
        }

        /**
         * A new adapter with blue item text; a listener set earlier stays.
         */
        public void bindBlue(int id, SpinnerValue[] values) {
            Spinner spinner = get(id);
            if (spinner == null) {
                return;
            }
            // A null array becomes an empty one, so the adapter always gets an array. Only getView
            // is overridden, so the closed spinner text turns blue while drop-down rows keep the
            // layout's default color.
            ArrayAdapter<SpinnerValue> adapter = new ArrayAdapter<SpinnerValue>(spinner.getContext(),
                    android.R.layout.simple_spinner_item, values == null ? new SpinnerValue[0] : values) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(BLUE);
                    }
                    return view;
                }
            };
            // Drop-down rows use the platform's standard drop-down item layout.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }

        /**
         * Rebinds, then selects the item whose value is selectedValue, or the first item.
         */
        public void cascadeBindBlue(int id, String selectedValue, SpinnerValue[] values) {
            bindBlue(id, values);
            Spinner spinner = get(id);
            if (spinner == null || values == null || values.length == 0) {
                return;
            }
            // Values ("1","A") and ("2","B") with selectedValue "2" give index 1 and select "B";
            // "9" gives -1, so position 0 is selected.
            int index = indexOf(selectedValue, values);
            spinner.setSelection(index < 0 ? 0 : index);
        }

        public String getValue(int id) {
            Spinner spinner = get(id);
            // Missing spinner, empty adapter, no selection or a non-SpinnerValue item all give
            // "0".
            if (spinner == null || !(spinner.getSelectedItem() instanceof SpinnerValue)) {
                return "0";
            }
            return ((SpinnerValue) spinner.getSelectedItem()).valueText;
        }

        public String getText(int id) {
            Spinner spinner = get(id);
            if (spinner == null || !(spinner.getSelectedItem() instanceof SpinnerValue)) {
                return "";
            }
            return ((SpinnerValue) spinner.getSelectedItem()).displayText;
        }

        /**
         * The display text of the entry with this value, or "".
         */
        public String getText(String value, SpinnerValue[] values) {
            int index = indexOf(value, values);
            // The index refers to the given array, not to any spinner's adapter.
            return index < 0 ? "" : values[index].displayText;
        }

        /**
         * Selects the item with this value; without one the selection stays.
         */
        public void set(int id, String value) {
            Spinner spinner = get(id);
            if (spinner == null || spinner.getAdapter() == null) {
                return;
            }
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                Object item = spinner.getAdapter().getItem(i);
                // A null value never matches, so the selection stays unchanged.
                if (item instanceof SpinnerValue && value != null && value.equals(((SpinnerValue) item).valueText)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }

        /**
         * Selects the position that value has within values.
         */
        public void set(int id, String value, SpinnerValue[] values) {
            Spinner spinner = get(id);
            int index = indexOf(value, values);
            // The index comes from the given array, so it only selects the right item when the
            // adapter holds the same entries in the same order; the count check keeps setSelection
            // within the adapter.
            if (spinner != null && index >= 0 && index < spinner.getCount()) {
                spinner.setSelection(index);
            }
        }

        public void enable(int id, boolean enabled) {
            Spinner spinner = get(id);
            if (spinner != null) {
                spinner.setEnabled(enabled);
            }
        }

        public void onChange(int id, final onSpinnerChangeListener listener) {
            Spinner spinner = get(id);
            if (spinner == null) {
                return;
            }
            // Replaces any item-selected listener set on this spinner before.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    if (listener != null) {
                        listener.onChange(parent, view, position, rowId);
                    }
                }

                // Clearing the selection is not reported to the listener.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        public void setTitle(int id, String title) {
            Spinner spinner = get(id);
            if (spinner != null) {
                // The prompt is the title shown when the spinner opens in dialog mode.
                spinner.setPrompt(title);
            }
        }

        /**
         * Returns the first entry whose valueText equals value; null entries are skipped, and a
         * null value or null array gives -1.
         */
        private int indexOf(String value, SpinnerValue[] values) {
            if (value == null || values == null) {
                return -1;
            }
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && value.equals(values[i].valueText)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
