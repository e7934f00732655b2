/*
 * Flat row for one onboard entry: two ids, a volunteer name and its first letter, a job role name,
 * an active label with two int style values, an int status, and contract dates as strings. It does
 * not extend BaseModel and has no toString, and each getter and setter maps directly onto one
 * public field.
 */
package volunteer.management.system.savethechildren.models.onboard;

public class OnboardList {
    /**
     * OnboardId and VolunteerId are longs, matching Onboard, so values copy across without
     * conversion.
     */
    public long OnboardId;
    public long VolunteerId;
    public String VolunteerName;
    public String JobRoleName;
    /**
     * ActiveText, ActiveBackground and ActiveTextTextColor are independent fields. Nothing here
     * derives the label or the two ints from Status or from each other, so whoever fills the row
     * must set all three together.
     */
    public String ActiveText;
    /**
     * ActiveBackground and ActiveTextTextColor are held as given ints, with no range or meaning
     * check, and default to 0.
     */
    public int ActiveBackground;
    public int ActiveTextTextColor;
    public int Status;
    /**
     * FirstLetterOfName is not computed from VolunteerName; an empty or null name does not affect
     * it.
     */
    public String FirstLetterOfName;
    /**
     * The contract dates are strings copied as is, with the same names as in Onboard; nothing
     * parses or reformats them.
     */
    public String ContractStart;
    public String ContractEnd;

    public long getOnboardId() {
        return OnboardId;
    }

    public void setOnboardId(long onboardId) {
        OnboardId = onboardId;
    }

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

    public String getJobRoleName() {
        return JobRoleName;
    }

    public void setJobRoleName(String jobRoleName) {
        JobRoleName = jobRoleName;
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

    public String getContractStart() {
        return ContractStart;
    }

    public void setContractStart(String contractStart) {
        ContractStart = contractStart;
    }

    public String getContractEnd() {
        return ContractEnd;
    }

    public void setContractEnd(String contractEnd) {
        ContractEnd = contractEnd;
    }
}
