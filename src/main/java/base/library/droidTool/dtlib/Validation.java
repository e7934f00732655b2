/*
 * Checks form controls that have been registered by group and reports the first problem in each
 * group. Each setter stores a list of view id names in a shared map under a fixed group key.
 * Messages and lengths that pair with those names by position are kept in fields. isValid walks
 * the map, resolves each name to a view through the app resources, tests it, and marks the failing
 * control with focus, an error or a message. Setters must run before isValid, and calling one
 * again replaces that group's earlier list. The class also offers a letters-and-spaces input
 * filter, a title-case helper and an email check.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.SpinnerValue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import volunteer.management.system.savethechildren.R;

public class Validation {
    DroidTool dt;
    /**
     * The constructor assigns the caller's map object here, so every setter below writes into that
     * same map. Being a HashMap, its iteration order in isValid does not follow the order the
     * setters were called.
     */
    Map<String, String[]> validationMap = new HashMap<>();
    /**
     * Exact text lengths required by the EditTextLength group, paired by position with its names.
     */
    int [] _length;
    /**
     * Error texts for the EditText group, paired by position with its names. While this is null,
     * isValid shows a fixed default text.
     */
    String []  _msg;
    String [] _msgRadio;
    public Validation(DroidTool dt, Map<String, String[]> map) {
        this.dt = dt;
        this.validationMap = map;
    }

    /**
     * With msg null, only the names are stored and any earlier _msg stays in place. With unequal
     * lengths, nothing is registered: for example, 3 names and 2 messages just show a notice.
     */
    public void setEditTextIsNotEmpty(String[] mapValue, String[] msg) {
        if (msg == null) {
            validationMap.put("EditText", mapValue);
            return;
        }

        if (mapValue.length == msg.length) {
            validationMap.put("EditText", mapValue);
            this._msg = msg;
        }else{
            dt.msg("Validation messages and mapping controls are not equal");
        }
    }

    /**
     * Each entry is a view id name, or "name-code" where code may not be selected together with
     * other choices. For example, "answers-5" checks list "answers" with forbidden code "5".
     */
    public void setChecklistIsNotEmpty(String[] mapValue) {
        validationMap.put("RecyclerView", mapValue);
    }

    /**
     * Registers nothing and shows a notice unless there is exactly one length per name.
     */
    public void setEditTextLength(String[] mapValue, int[] length) {
        if (mapValue.length == length.length) {
            validationMap.put("EditTextLength", mapValue);
            this._length = length;
        }else{
            dt.msg("Missing controls length?");
        }
    }

    /**
     * Each entry is "name" or "name-value", where value is the selection that counts as empty.
     * Without a suffix it defaults to "0".
     */
    public void setSpinnerIsNotEmpty(String[] mapValue) {
        validationMap.put("Spinner", mapValue);
    }

    /**
     * Packs the group as [id prefix, count as text, label]. For example, ("opt", 3, "Gender")
     * makes isValid look at views opt1, opt2 and opt3.
     */
    public void setRadioButtonIsNotEmpty(String mapValue, int length, String message) {
        String[] valuesresult = {mapValue,  Integer.toString(length), message};
        validationMap.put("RadioButton", valuesresult);
    }

    /**
     * Follows the same rules as the EditText setter, but stores its messages in _msgRadio.
     */
    public void setRadioGroupIsNotEmpty(String[] mapValue, String[] msg) {
        if (msg == null) {
            validationMap.put("RadioGroup", mapValue);
            return;
        }

        if (mapValue.length == msg.length) {
            validationMap.put("RadioGroup", mapValue);
            this._msgRadio = msg;
        }else{
            dt.msg("Validation messages and mapping controls are not equal");
        }
    }

    /**
     * Returns false if any group fails. Each group stops at its first failing control, so only
     * that control is marked. Control then moves on to the next group, except after a RadioButton
     * failure.
     */
    public boolean isValid() {

        boolean isValid = true;
        // This is the position of the current name within its group, used to pick the matching
        // message or length. It is reset to 0 at the start of each group.
        int result = 0;
        for (Map.Entry<String, String[]> entry : validationMap.entrySet()) {
            if (entry.getKey()=="EditText") {
                String[] mapValue = entry.getValue();
                result = 0;
                for (String resName : mapValue) {
                    // getIdentifier turns the name into an id at runtime and returns 0 when the
                    // package has no id by that name.
                    int id = dt.c.getResources().getIdentifier(resName, "id", dt.c.getPackageName());
                    EditText editText = dt.ui.editText.getRes(id);
                    // Fields whose id names no view are skipped, still advancing result so later
                    // fields keep their own messages.
                    if(editText ==null){ result++; continue; }
                    if (editText.getText().toString().isEmpty()) {
                        editText.requestFocus();
                        // The context must be an Activity here, or this cast throws.
                        InputMethodManager imm = (InputMethodManager) ((Activity) dt.c).getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                        // For example, with names {"name","phone"} and messages {"Name
                        // needed","Phone needed"}, an empty phone field leaves result at 1 and
                        // shows "Phone needed".
                        if(_msg !=null) {
                            editText.setError(_msg[result]);
                        }else{
                            editText.setError("This value is important.");
                        }

                        // The view's tag serves as a readable field label and is added to the
                        // missing-data message.
                        if(editText.getTag()!=null)
                            dt.msgError(dt.gStr(R.string.missing_data) + "  " + editText.getTag().toString());

                        isValid = false;
                        break;
                    } else {
                        // A filled field has any earlier error cleared before the next one is
                        // checked.
                        editText.setError(null);
                        result++;
                    }
                }
            }

            if (entry.getKey()=="RecyclerView") {
                String[] mapValue = entry.getValue();
                for (String resName : mapValue) {
                    String msgText=dt.gStr(R.string.missing_data);
                    // "99" is the forbidden code used when the name has no "-code" suffix.
                    String notAllowed="99";
                    if(resName.contains("-")) {
                        // For example, "answers-5" gives resName "answers" and notAllowed "5". Any
                        // parts after the second one are ignored.
                        String[] choices = resName.split("-");
                        resName=choices[0];
                        notAllowed = choices[1];
                    }
                    int id = dt.c.getResources().getIdentifier(resName, "id", dt.c.getPackageName());

                    RecyclerView view = dt.ui.recyclerView.getRes(id);
                    if(view==null)continue;
                    String tagText="";
                    if(view.getTag()!=null)
                        tagText = view.getTag().toString();

                    // The selection is looked up by the resource name, not the numeric id. An
                    // empty code string counts as nothing selected.
                    if (dt.ui.listView.checkList.getSelectedIndexCode(resName).length() < 1) {
                        msgText=msgText+"\n"+tagText;
                        dt.alert.showWarningWithOneButton(msgText);
                        isValid = false;
                        break;
                    }else{
                        // The forbidden-code check runs only when the code string is longer than
                        // notAllowed plus one character. With notAllowed "5", that means 3 or more
                        // characters. contains is a substring test on the whole string.
                        if(dt.ui.listView.checkList.getSelectedIndexCode(resName).length() > ( notAllowed.length()+1) ) {
                            if(dt.ui.listView.checkList.getSelectedIndexCode(resName).contains(notAllowed)) {
                                msgText = tagText + "\n \n" +dt.gStr(R.string.multi_checkbox_validation);
                                dt.alert.showWarningWithOneButton(msgText);
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
            }

            if (entry.getKey()=="EditTextLength") {
                String[] mapValue = entry.getValue();
                result = 0;
                for (String resName : mapValue) {
                    int id = dt.c.getResources().getIdentifier(resName, "id", dt.c.getPackageName());
                    EditText editText = dt.ui.editText.getRes(id);
                    // Fields whose id names no view are skipped, as in the EditText group.
                    if(editText ==null){ result++; continue; }
                    // The length must match exactly. With _length {10}, both 9 and 11 characters
                    // fail.
                    if (editText.length() != _length[result]) {
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) ((Activity) dt.c).getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                        editText.setError(dt.gStr(R.string.minimum) + " " + _length[result] + " " + dt.gStr(R.string.letter_require));
                        isValid = false;
                        break;
                    } else {
                        result++;
                    }
                }
            }

            if (entry.getKey()=="Spinner") {
                String[] mapValue = entry.getValue();
                for (String resName : mapValue) {
                    // This is the value whose selection counts as empty, taken from a "-value"
                    // suffix when one is present.
                    String select="0";
                    if(resName.contains("-")) {
                        String[] choices = resName.split("-");
                        resName=choices[0];
                        select = choices[1];
                    }
                    int id = dt.c.getResources().getIdentifier(resName, "id", dt.c.getPackageName());
                    Spinner spinner = dt.ui.spinner.get(id);
                    if (spinner != null) {
                        // The cast assumes the spinner's adapter holds SpinnerValue items.
                        SpinnerValue value = (SpinnerValue) spinner.getSelectedItem();
                        if (value.valueText.equals(select)) {
                            spinner.requestFocus();
                            // The error is shown on the row view the spinner currently displays:
                            // it gets an error mark, red text and a replacement label.
                            TextView errorTextView = (TextView) spinner.getSelectedView();
                            errorTextView.setError("");
                            if(spinner.getTag()!=null)
                            dt.msgError(dt.gStr(R.string.missing_data) + "  " + spinner.getTag().toString());
                            errorTextView.setTextColor(Color.RED);//just to highlight that this is an error
                            errorTextView.setText(dt.gStr(R.string.select_correct_data));//changes the selected item text to this
                            isValid=false;
                            break;
                        }
                    }
                }
            }

            // Expects [id prefix, count, label]. Every box from prefix1 to prefixN must be
            // checked, and the first unchecked one gets the error. A pass here keeps a failure of
            // an earlier group.
            if (entry.getKey()=="CheckBox") {
                String[] mapValue = entry.getValue();
                // The count is stored as text and parsed on each pass. A non-numeric count throws
                // NumberFormatException.
                for (int i = 1; i <= Integer.parseInt(mapValue[1]);i++) {
                    String map0= mapValue[0] + i;
                    int id = dt.c.getResources().getIdentifier(map0, "id", dt.c.getPackageName());
                    CheckBox checkBox = ((Activity) dt.c).findViewById(id);
                    // Focus is requested on each box in turn, so it ends on the first unchecked
                    // box, or on the last box if all are checked.
                    checkBox.requestFocus();
                    if (!checkBox.isChecked()) {
                        isValid = false;
                        checkBox.setError(mapValue[2] + " is important.");
                        break;
                    }
                }
            }

            // A pass here keeps a failure of an earlier group. A failure here ends the whole
            // check, so groups later in the iteration are not examined.
            if (entry.getKey()=="RadioButton") {
                String[] mapValue = entry.getValue();
                boolean isChecked = false;
                // Every button is visited without stopping early, and any single checked one
                // passes. For example, with opt1..opt3 and only opt2 checked, the group is valid.
                for (int i = 1; i <= Integer.parseInt(mapValue[1]);i++) {
                    String map0= mapValue[0] + i;
                    int id = dt.c.getResources().getIdentifier(map0, "id", dt.c.getPackageName());
                    if (((RadioButton)((Activity) dt.c).findViewById(id)).isChecked()){
                        isChecked = true;
                    }
                }
                if (!isChecked) {
                    isValid = false;
                    dt.msg(mapValue[2] + " is important.");
                    break;
                }
            }

            if (entry.getKey()=="RadioGroup") {
                String[] mapValue = entry.getValue();
                // Messages in _msgRadio pair with groups by position. Groups with no matching view
                // are skipped, still advancing result. With no messages a fixed default is shown.
                result = 0;
                for (String resName : mapValue) {
                    int id = dt.c.getResources().getIdentifier(resName, "id", dt.c.getPackageName());
                    RadioGroup radioGroup = ((Activity) dt.c).findViewById(id);

                    if (radioGroup != null) {
                        // -1 is what RadioGroup reports when no button in it is checked.
                        if (radioGroup.getCheckedRadioButtonId() == -1) {
                            dt.msgError(_msgRadio != null ? _msgRadio[result] : "This value is important.");
                            isValid = false;
                            break;
                        } else {
                            result++;
                        }
                    } else {
                        result++;
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * The returned filter yields null when every typed character is allowed, which keeps the input
     * unchanged. Otherwise it returns only the allowed characters: pasting "Ab1 c" inserts "Ab c".
     */
    public InputFilter getEditTextFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder filteredStringBuilder = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isCharAllowed(c))
                        filteredStringBuilder.append(c);
                    else
                        keepOriginal = false;
                }
                if (keepOriginal)
                    return null;
                else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filteredStringBuilder);
                        // If the source carries spans such as styling, they are copied onto the
                        // filtered text so formatting survives.
                        TextUtils.copySpansFrom((Spanned) source, start, filteredStringBuilder.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filteredStringBuilder;
                    }
                }
            }

            private boolean isCharAllowed(char c) {
                // Only ASCII letters and the space pass. Digits, punctuation and accented letters
                // are dropped. The pattern is compiled again for every character.
                Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                Matcher ms = ps.matcher(String.valueOf(c));
                return ms.matches();
            }
        };
    }

    /**
     * Splits on single spaces and upper-cases the first character of each word, leaving the rest
     * unchanged. For example, "hello  wORLD" becomes "Hello  WORLD". Null or empty input returns
     * "". The final trim removes the space added after the last word and any leading spaces.
     */
    public String toTitleCase(String value) {
        String str = "";
        if (!TextUtils.isEmpty(value)) {
            String[] words = value.split(" ");
            StringBuffer ret = new StringBuffer();
            for (int i = 0; i < words.length; i++) {
                // Repeated or leading spaces give empty words, which only keep their space.
                if (!words[i].isEmpty()) {
                    ret.append(Character.toUpperCase(words[i].charAt(0)));
                    ret.append(words[i].substring(1));
                }
                ret.append(" ");
            }
            str = ret.toString().trim();
        }
        return str;
    }

    /**
     * showError controls whether an invalid address also shows an error message.
     */
    public boolean isValidEmail(int e_id, boolean showError) {
        String target = dt.ui.editText.get(e_id).trim();
        // An empty value counts as valid; only a filled-in value is checked
        boolean validateOk = (!TextUtils.isEmpty(target)) ? Patterns.EMAIL_ADDRESS.matcher(target).matches() : true;
        // Only an invalid, non-empty value with showError set produces the message. The result is
        // returned either way.
        if (!validateOk && showError) {
            dt.msgError(dt.gStr(R.string.email_not_valid));
        }
        return  validateOk;
    }

}
