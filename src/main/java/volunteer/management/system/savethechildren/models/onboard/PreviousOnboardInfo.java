/*
 * Holds one summary row keyed by a VolunteerId and an OnboardId. The job role name, activeness,
 * start and end dates and program office are all stored as strings. Each field is public with a
 * getter and setter that touch it directly, and there is no toString or base class.
 */
package volunteer.management.system.savethechildren.models.onboard;

public class PreviousOnboardInfo {
    public long VolunteerId;
    public long OnboardId;
    public String JobRoleName;
    /**
     * Activeness is text, unlike the int IsActive in Onboard, and this class does no conversion
     * between them.
     */
    public String Activeness;
    /**
     * StartDate and EndDate are unparsed strings with no ordering check. They are named
     * differently from Onboard's ContractStart and ContractEnd, so mapping between the two is done
     * by hand.
     */
    public String StartDate;
    public String EndDate;
    /**
     * ProgramOffice is a display string, not an id like Onboard's int fields, so it defaults to
     * null.
     */
    public String ProgramOffice;

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public long getOnboardId() {
        return OnboardId;
    }

    public void setOnboardId(long onboardId) {
        OnboardId = onboardId;
    }

    public String getJobRoleName() {
        return JobRoleName;
    }

    public void setJobRoleName(String jobRoleName) {
        JobRoleName = jobRoleName;
    }

    public String getActiveness() {
        return Activeness;
    }

    public void setActiveness(String activeness) {
        Activeness = activeness;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getProgramOffice() {
        return ProgramOffice;
    }

    public void setProgramOffice(String programOffice) {
        ProgramOffice = programOffice;
    }
}
