package base.library.droidTool.dtlib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

/**
 * Copies models to and from forms, and converts parsed JSON into models. A form view belongs to
 * the public model field whose name equals the view's id name; views are found through dt.ui, so
 * a modal root counts. Fields without such a view are left as they are. Only String, number and
 * boolean fields are mapped.
 */
public class Mapper {
    DroidTool dt;

    public Mapper(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Converts each element (such as a Gson map from a Retrofit Object packet) into cls.
     */
    public <E> ArrayList<E> JsonToModel(ArrayList list, Class<E> cls) {
        Gson gson = new Gson();
        ArrayList<E> models = new ArrayList<>();
        if (list == null) {
            return models;
        }
        for (Object item : list) {
            models.add(gson.fromJson(gson.toJsonTree(item), cls));
        }
        return models;
    }

    public <E> E JsonToModel(Object obj, Class<E> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(obj), cls);
    }

    /**
     * Fills model from the form and returns the same instance. A text field gives its text, a
     * spinner the value of its selected SpinnerValue, a radio group the hint of its checked
     * button and a checkbox 1 or 0 (true or false for a boolean field). Text that is empty or not
     * a number gives 0 for number fields.
     */
    public <T> T ModelFromUI(T model) {
        if (model == null) {
            return null;
        }
        forEachMapped(model, (field, view) -> {
            String text;
            if (view instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) view;
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                if (!(checked instanceof RadioButton)) {
                    return;
                }
                CharSequence hint = ((RadioButton) checked).getHint();
                text = hint == null ? "" : hint.toString();
            } else if (view instanceof Spinner) {
                Object item = ((Spinner) view).getSelectedItem();
                text = item instanceof SpinnerValue ? ((SpinnerValue) item).valueText : "0";
            } else if (view instanceof CompoundButton) {
                text = ((CompoundButton) view).isChecked() ? "1" : "0";
            } else if (view instanceof TextView) {
                CharSequence value = ((TextView) view).getText();
                text = value == null ? "" : value.toString();
            } else {
                return;
            }
            try {
                field.set(model, fromText(text, field.getType()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        return model;
    }

    /**
     * Shows model in the form. A text field gets the value ("" for null), a spinner selects the
     * item with that value, a radio group checks the button whose hint equals the value and a
     * checkbox is checked for 1 or true. Radio buttons that are not clickable are left unchanged;
     * callers unlock them for the mapping when a stored answer must be shown.
     */
    public void UIFromModel(Object model) {
        if (model == null) {
            return;
        }
        forEachMapped(model, (field, view) -> {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
            String text = value == null ? null : String.valueOf(value);
            if (view instanceof RadioGroup) {
                if (text != null) {
                    checkByHint((RadioGroup) view, text);
                }
            } else if (view instanceof Spinner) {
                if (text != null) {
                    selectByValue((Spinner) view, text);
                }
            } else if (view instanceof CompoundButton) {
                if (!(view instanceof RadioButton) || view.isClickable()) {
                    ((CompoundButton) view).setChecked("1".equals(text) || "true".equalsIgnoreCase(text));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setText(text == null ? "" : text);
            }
        });
    }

    private interface FieldView {
        void on(Field field, View view);
    }

    /**
     * Calls action, in field order, for each mapped field of model that has a view of its name.
     */
    private void forEachMapped(Object model, FieldView action) {
        for (Field field : model.getClass().getFields()) {
            if (!isMapped(field)) {
                continue;
            }
            View view = findView(field.getName());
            if (view != null) {
                action.on(field, view);
            }
        }
    }

    private View findView(String name) {
        int id = dt.c.getResources().getIdentifier(name, "id", dt.c.getPackageName());
        if (id == 0) {
            return null;
        }
        return dt.ui.find(id);
    }

    private boolean isMapped(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
            return false;
        }
        Class<?> type = field.getType();
        return type == String.class || type.isPrimitive() && type != char.class
                || type == Integer.class || type == Long.class || type == Double.class
                || type == Float.class || type == Short.class || type == Boolean.class;
    }

    private Object fromText(String text, Class<?> type) {
        String value = text == null ? "" : text.trim();
        if (type == String.class) {
            return text;
        } else if (type == boolean.class || type == Boolean.class) {
            return value.equals("1") || value.equalsIgnoreCase("true");
        }
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (type == int.class || type == Integer.class) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return (int) number;
            }
        } else if (type == long.class || type == Long.class) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return (long) number;
            }
        } else if (type == double.class || type == Double.class) {
            return number;
        } else if (type == float.class || type == Float.class) {
            return (float) number;
        } else if (type == short.class || type == Short.class) {
            return (short) number;
        } else if (type == byte.class) {
            return (byte) number;
        }
        return text;
    }

    private void checkByHint(ViewGroup group, String value) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.getHint() != null && value.equals(button.getHint().toString()) && button.isClickable()) {
                    button.setChecked(true);
                }
            } else if (child instanceof ViewGroup) {
                checkByHint((ViewGroup) child, value);
            }
        }
    }

    private void selectByValue(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SpinnerValue && value.equals(((SpinnerValue) item).valueText)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
