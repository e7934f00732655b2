/*
 * Binds rows of any model class to a RecyclerView by reflection. onCreateViewHolder inflates a row
 * once per holder and attaches the row click, long-press and delete listeners; each listener reads
 * the holder's adapter position when it fires, so a row that moved still reports its current item.
 * onBindViewHolder passes every public instance field of the item to bindField, which finds views
 * by id name through find. Id lookups are cached for the whole adapter, and views are cached per
 * holder. The check listener is removed while a row is bound and set again afterwards, so filling
 * in the row's state does not report a check.
 */
package base.library.droidTool.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a list of row objects, one inflated row layout each, bound by name: every public field of
 * the row object goes to the view of the row whose id name equals the field name. An int field
 * named X + "TextColor" is a colour resource for the text of view X, and X + "Background" a
 * drawable resource for the background of view X (0 leaves them unchanged). Otherwise a TextView
 * shows the value as text, an ImageView shows a non-zero int as a drawable resource and a
 * checkbox shows a boolean field. The list is kept by reference, so callers may change it and
 * then notify.
 */
public class LinkAdapter<T> extends RecyclerView.Adapter<LinkAdapter.ViewHolder> {
    /**
     * Field-name suffixes. An int field named statusTextColor styles the view with id name status,
     * because the 9 characters of "TextColor" are cut off the 15-character name.
     */
    private static final String TEXT_COLOR = "TextColor";
    private static final String BACKGROUND = "Background";

    private DroidTool dt;
    /**
     * The same list the caller passed in; every listener reads it at event time.
     */
    private ArrayList<T> data;
    private int rowLayoutRes;
    /**
     * An id of 0 means the row has no such view.
     */
    private int deleteViewId;
    private int checkViewId;
    /**
     * View id per id name, 0 when the name has no id.
     */
    private Map<String, Integer> idCache = new HashMap<>();

    /**
     * Each listener stays null until set, and a null listener means the matching event is not
     * reported.
     */
    private onAdapterItemClick clickListener = null;
    private onAdapterItemDelete deleteListener = null;
    private onAdapterItemTap tapListener = null;
    private onAdapterItemCheck checkListener = null;

    /**
     * Fired by a plain click on the row.
     */
    public interface onAdapterItemClick {
        void onItemRowClick(Object item, int position);
    }

    public interface onAdapterItemDelete {
        void onItemDeleteClick(Object item, int position);
    }

    /**
     * Fired by a long press on the row.
     */
    public interface onAdapterItemTap {
        void onItemTap(Object item, int position);
    }

    /**
     * Fired on every change of the row's check view after the row is bound, with the new state.
     */
    public interface onAdapterItemCheck {
        void onItemChecked(boolean isChecked, Object item, int position);
    }

    /**
     * deleteViewId and checkViewId name views inside the row: a click on the first reports a
     * delete, a check change of the second (a CompoundButton) reports a check. Ids the row does
     * not have are ignored. deleteBtnLayoutId is not used.
     */
    public LinkAdapter(DroidTool dt, ArrayList<T> data, int rowLayoutRes, int deleteViewId, int checkViewId, int deleteBtnLayoutId) {
        this.dt = dt;
        this.data = data;
        this.rowLayoutRes = rowLayoutRes;
        this.deleteViewId = deleteViewId;
        this.checkViewId = checkViewId;
    }

    /**
     * Swaps the list without notifying, so the RecyclerView redraws only after the caller notifies
     * the adapter.
     */
    public void setItems(ArrayList<T> items) {
        this.data = items;
    }

    /**
     * The adapter's own list, not a copy.
     */
    public ArrayList<T> getItems() {
        return data;
    }

    public void setClickResponseListener(onAdapterItemClick listener) {
        this.clickListener = listener;
    }

    public void setDeleteResponseListener(onAdapterItemDelete listener) {
        this.deleteListener = listener;
    }

    public void setTapResponseListener(onAdapterItemTap listener) {
        this.tapListener = listener;
    }

    public void setCheckboxResponseListener(onAdapterItemCheck listener) {
        this.checkListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is given for layout parameters but not attached to, because RecyclerView adds
        // the row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(rowLayoutRes, parent, false);
        final ViewHolder holder = new ViewHolder(row);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the row is being removed or laid out, and
                // isValid drops such clicks.
                int position = holder.getAdapterPosition();
                if (clickListener != null && isValid(position)) {
                    clickListener.onItemRowClick(data.get(position), position);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (tapListener != null && isValid(position)) {
                    tapListener.onItemTap(data.get(position), position);
                    // Returning true consumes the long press so no click follows; false lets the
                    // press go on to normal handling.
                    return true;
                }
                return false;
            }
        });

        // A missing view or an id of 0 leaves the row without a delete listener.
        View deleteView = deleteViewId != 0 ? row.findViewById(deleteViewId) : null;
        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (deleteListener != null && isValid(position)) {
                        deleteListener.onItemDeleteClick(data.get(position), position);
                    }
                }
            });
        }
        View checkView = checkViewId != 0 ? row.findViewById(checkViewId) : null;
        // A view that is missing or is not a CompoundButton is ignored for check reporting.
        if (checkView instanceof CompoundButton) {
            holder.checkView = (CompoundButton) checkView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A null item skips binding, so the views keep what the recycled holder showed last.
        Object item = data.get(position);
        if (holder.checkView != null) {
            // Without this, setChecked during binding would fire the listener from the row's
            // previous item.
            holder.checkView.setOnCheckedChangeListener(null);
        }
        if (item != null) {
            // getFields returns public fields, inherited ones included; static fields are
            // constants of the class, not row data.
            for (Field field : item.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    bindField(holder, item, field);
                }
            }
        }
        if (holder.checkView != null) {
            // Added only after all fields are bound, so only later changes reach checkListener.
            holder.checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int current = holder.getAdapterPosition();
                    if (checkListener != null && isValid(current)) {
                        checkListener.onItemChecked(isChecked, data.get(current), current);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    private boolean isValid(int position) {
        // Rejects NO_POSITION and positions past the end of a list that shrank without the adapter
        // being notified.
        return position != RecyclerView.NO_POSITION && data != null && position < data.size();
    }

    private void bindField(ViewHolder holder, final Object item, final Field field) {
        String name = field.getName();
        Object value;
        try {
            // Field.get boxes primitive fields, so an int field arrives as an Integer.
            value = field.get(item);
        } catch (IllegalAccessException e) {
            return;
        }

        // A field with this suffix that is not an int falls through and is bound like any other
        // field.
        if (name.endsWith(TEXT_COLOR) && value instanceof Integer) {
            View target = find(holder, name.substring(0, name.length() - TEXT_COLOR.length()));
            if (target instanceof TextView && (Integer) value != 0) {
                ((TextView) target).setTextColor(ContextCompat.getColor(target.getContext(), (Integer) value));
            }
            return;
        }
        // "Background" is 10 characters, and any kind of view accepts the drawable.
        if (name.endsWith(BACKGROUND) && value instanceof Integer) {
            View target = find(holder, name.substring(0, name.length() - BACKGROUND.length()));
            if (target != null && (Integer) value != 0) {
                target.setBackgroundResource((Integer) value);
            }
            return;
        }

        View view = find(holder, name);
        if (view == null) {
            return;
        }
        // CompoundButton extends TextView, so it must be tested first; a CompoundButton paired
        // with a non-Boolean field falls to the TextView branch and gets text.
        if (view instanceof CompoundButton && value instanceof Boolean) {
            CompoundButton button = (CompoundButton) view;
            // Other checkboxes write the user's choice back into the item's field, while the row's
            // check view reports through checkListener instead.
            if (button != holder.checkView) {
                button.setOnCheckedChangeListener(null);
            }
            button.setChecked((Boolean) value);
            if (button != holder.checkView) {
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            field.set(item, isChecked);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (view instanceof ImageView) {
            // An int of 0 leaves the image as it was.
            if (value instanceof Integer && (Integer) value != 0) {
                ((ImageView) view).setImageResource((Integer) value);
            }
        } else if (view instanceof TextView) {
            // Lists, nested objects and other complex fields are left untouched rather than shown
            // through toString.
            if (isSimple(field.getType())) {
                ((TextView) view).setText(value == null ? "" : String.valueOf(value));
            }
        }
    }

    /**
     * Counts as simple: String, any primitive (char included), boxed numbers and Boolean.
     */
    private boolean isSimple(Class<?> type) {
        return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }

    /**
     * The row's view with this id name, or null.
     */
    private View find(ViewHolder holder, String name) {
        // containsKey is used instead of a null test so that a name already found to have no view
        // is not looked up again.
        if (holder.views.containsKey(name)) {
            return holder.views.get(name);
        }
        // getIdentifier searches resources by name, so its result, 0 included, is stored once per
        // name for all rows.
        Integer id = idCache.get(name);
        if (id == null) {
            id = dt.c.getResources().getIdentifier(name, "id", dt.c.getPackageName());
            idCache.put(name, id);
        }
        View view = id != 0 ? holder.itemView.findViewById(id) : null;
        holder.views.put(name, view);
        return view;
    }

    /**
     * Holds the row's check view and its name-to-view cache, which stays valid because a holder
     * keeps its own view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CompoundButton checkView;
        Map<String, View> views = new HashMap<>();

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
