package base.library.droidTool.model;

/**
 * One entry of a checkbox list. Id is the code reported when the box is ticked, Text the label.
 * The group fields are set only by the five-argument constructor.
 */
public class ListCheckBox {
    public int GroupId;
    public String GroupCode;
    public String Id;
    public String Text;
    public boolean IsChecked;

    public ListCheckBox(String id, String text, boolean isChecked) {
        this.Id = id;
        this.Text = text;
        this.IsChecked = isChecked;
    }

    public ListCheckBox(int groupId, String groupCode, String id, String text, boolean isChecked) {
        this.GroupId = groupId;
        this.GroupCode = groupCode;
        this.Id = id;
        this.Text = text;
        this.IsChecked = isChecked;
    }
}
