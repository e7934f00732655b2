/*
 * Builds fixed option lists for checkbox pickers, and every entry is a ListCheckBox created
 * unchecked. Each method makes a new ArrayList on every call, so one caller ticking boxes never
 * changes another caller's list. Except in the first method, labels are looked up from string
 * resources through DroidTool.getStr each time a list is built.
 */
package volunteer.management.system.savethechildren.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.ListCheckBox;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;

public class ChecklistData {

    public ArrayList<ListCheckBox> getSessionInfoTopic(){
        ArrayList<ListCheckBox> mLists = new ArrayList<>();
        // The only entry uses the five-argument ListCheckBox constructor with literal text instead
        // of a string resource.
        mLists.add(new ListCheckBox(101, "LS", "1", "Unit-1", false));

        return mLists;
    }

    public ArrayList<ListCheckBox> getRegAutismCheckList() {
        ArrayList<ListCheckBox> mLists = new ArrayList<>();
        // Ids run as the Strings "1" to "7", and the list order is the order these adds run.
        mLists.add(new ListCheckBox("1", DroidTool.getStr(R.string.blind), false));
        mLists.add(new ListCheckBox("2", DroidTool.getStr(R.string.lame), false));
        mLists.add(new ListCheckBox("3", DroidTool.getStr(R.string.dumb), false));
        mLists.add(new ListCheckBox("4", DroidTool.getStr(R.string.intellectual_disability), false));
        mLists.add(new ListCheckBox("5", DroidTool.getStr(R.string.hearing_impaired), false));
        mLists.add(new ListCheckBox("6", DroidTool.getStr(R.string.physical_disabilities), false));
        mLists.add(new ListCheckBox("7", DroidTool.getStr(R.string.others), false));

        return mLists;
    }

    public ArrayList<ListCheckBox> getRegAutismGovCheckList() {
        ArrayList<ListCheckBox> mLists = new ArrayList<>();
        // Id "13" is added first, so it comes before ids "1" to "12" in the returned list of
        // thirteen entries.
        mLists.add(new ListCheckBox("13", DroidTool.getStr(R.string.disability_13), false));
        mLists.add(new ListCheckBox("1", DroidTool.getStr(R.string.disability_1), false));
        mLists.add(new ListCheckBox("2", DroidTool.getStr(R.string.disability_2), false));
        mLists.add(new ListCheckBox("3", DroidTool.getStr(R.string.disability_3), false));
        mLists.add(new ListCheckBox("4", DroidTool.getStr(R.string.disability_4), false));
        mLists.add(new ListCheckBox("5", DroidTool.getStr(R.string.disability_5), false));
        mLists.add(new ListCheckBox("6", DroidTool.getStr(R.string.disability_6), false));
        mLists.add(new ListCheckBox("7", DroidTool.getStr(R.string.disability_7), false));
        mLists.add(new ListCheckBox("8", DroidTool.getStr(R.string.disability_8), false));
        mLists.add(new ListCheckBox("9", DroidTool.getStr(R.string.disability_9), false));
        mLists.add(new ListCheckBox("10", DroidTool.getStr(R.string.disability_10), false));
        mLists.add(new ListCheckBox("11", DroidTool.getStr(R.string.disability_11), false));
        mLists.add(new ListCheckBox("12", DroidTool.getStr(R.string.disability_12), false));

        return mLists;
    }

    public ArrayList<ListCheckBox> getSessionTopicCheckList(){
        ArrayList<ListCheckBox> mLists = new ArrayList<>();
        // Returns a single entry with id "0" whose label comes from R.string.no_data.
        mLists.add(new ListCheckBox("0", DroidTool.getStr(R.string.no_data), false));

        return mLists;
    }

}
