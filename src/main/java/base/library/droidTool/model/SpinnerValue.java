package base.library.droidTool.model;

/**
 * One spinner entry: the text shown to the user and the value stored for it. toString gives the
 * display text, so an ArrayAdapter shows it as is.
 */
public class SpinnerValue {
    public String displayText;
    public String valueText;

    public SpinnerValue(String displayText, String valueText) {
        this.displayText = displayText;
        this.valueText = valueText;
    }

    @Override
    public String toString() {
        return displayText;
    }
}
