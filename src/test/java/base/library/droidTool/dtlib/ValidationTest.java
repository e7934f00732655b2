/*
 * Builds a form in code from one EditText, one RadioGroup and two RadioButtons, registers checks
 * on DroidTool's validation by view id name, and checks what isValid returns and the toast or
 * field error it leaves.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import base.library.droidTool.DroidTool;
import volunteer.management.system.savethechildren.R;

/** The checks no form of the app registers: radio buttons, lengths, radio groups without messages, title case. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    private Activity form;
    private Validation validation;

    @Before
    public void setUp() {
        form = launch(Activity.class);
        LinearLayout root = new LinearLayout(form);
        for (View view : new View[]{new EditText(form), new RadioGroup(form), new RadioButton(form), new RadioButton(form)}) root.addView(view);
        int[] ids = {R.id.FirstName, R.id.Gender, R.id.IsActive_1, R.id.IsActive_2};
        // Ids are assigned by position, so the EditText is FirstName, the group Gender and the
        // buttons IsActive_1 and IsActive_2.
        for (int i = 0; i < ids.length; i++) root.getChildAt(i).setId(ids[i]);
        form.setContentView(root);
        validation = new DroidTool(form).validation;
    }

    @Test
    public void aChosenRadioButtonKeepsAnEarlierEmptyFieldInvalid() {
        validation.setEditTextIsNotEmpty(new String[]{"FirstName"}, null);
        // Prefix IsActive_ with count 2 covers the two buttons IsActive_1 and IsActive_2.
        validation.setRadioButtonIsNotEmpty("IsActive_", 2, "State");
        ((RadioButton) form.findViewById(R.id.IsActive_1)).setChecked(true);
        // One ticked button satisfies the radio check, but the empty FirstName registered first
        // must still fail the form.
        assertFalse(validation.isValid());
    }

    @Test
    public void anUnchosenRadioGroupWithoutMessagesFailsWithTheDefault() {
        validation.setRadioGroupIsNotEmpty(new String[]{"Gender"}, null);
        assertFalse(validation.isValid());
        assertEquals("This value is important.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLengthCheckedFieldMissingFromTheLayoutIsSkipped() {
        EditText name = form.findViewById(R.id.FirstName);
        name.setText("ab");
        // Names and lengths pair by position: DateOfBirth, with 10, has no view here; FirstName
        // needs 3 and holds only 2 letters.
        validation.setEditTextLength(new String[]{"DateOfBirth", "FirstName"}, new int[]{10, 3});
        assertFalse(validation.isValid());
        assertEquals(app().getString(R.string.minimum) + " 3 " + app().getString(R.string.letter_require), name.getError().toString());
    }

    @Test
    public void titleCaseKeepsLeadingAndRepeatedSpaces() {
        // Expected: the leading space is dropped, the double space between words is kept and each
        // word is capitalised.
        assertEquals("John  Smith", validation.toTitleCase(" john  smith"));
    }
}
