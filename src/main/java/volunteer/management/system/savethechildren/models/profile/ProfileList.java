/*
 * Holds one row of a volunteer list: id, name, birth date, display text and int style values for
 * gender and active state, a status code and the name's first letter. Every value is stored
 * exactly as given, through public fields or plain getters and setters, and none is computed from
 * another.
 */
package volunteer.management.system.savethechildren.models.profile;

public class ProfileList {
    public long VolunteerId;
    public String VolunteerName;
    public String GenderText;
    public String DateOfBirth;
    /**
     * Each badge's background and text values are set independently and default to 0, so a row
     * built without them carries 0 for both.
     */
    public int GenderBackground;
    public int GenderTextTextColor;
    public String ActiveText;
    public int ActiveBackground;
    public int ActiveTextTextColor;
    /**
     * Status and ActiveText are not linked; changing Status does not update the text or its style
     * values.
     */
    public int Status;
    /**
     * Not derived from VolunteerName. Renaming a row from Anna to Maria without also resetting
     * this field leaves A in place.
     */
    public String FirstLetterOfName;

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getGenderText() {
        return GenderText;
    }

    public void setGenderText(String genderText) {
        GenderText = genderText;
    }

    public int getGenderBackground() {
        return GenderBackground;
    }

    public void setGenderBackground(int genderBackground) {
        GenderBackground = genderBackground;
    }

    public int getGenderTextTextColor() {
        return GenderTextTextColor;
    }

    public void setGenderTextTextColor(int genderTextTextColor) {
        GenderTextTextColor = genderTextTextColor;
    }

    public String getActiveText() {
        return ActiveText;
    }

    public void setActiveText(String activeText) {
        ActiveText = activeText;
    }

    public int getActiveBackground() {
        return ActiveBackground;
    }

    public void setActiveBackground(int activeBackground) {
        ActiveBackground = activeBackground;
    }

    public int getActiveTextTextColor() {
        return ActiveTextTextColor;
    }

    public void setActiveTextTextColor(int activeTextTextColor) {
        ActiveTextTextColor = activeTextTextColor;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getFirstLetterOfName() {
        return FirstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        FirstLetterOfName = firstLetterOfName;
    }

    /**
     * Returns the birth date String exactly as stored, or null if it was never set.
     */
    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }
}
