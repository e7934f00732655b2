/*
 * Flat row holding two ids, a display name and its first letter, two text values and an int
 * status. Unlike NoHire, it does not extend BaseModel and defines no toString, so printing it
 * gives Object's default class name and hash form. Each getter and setter maps directly onto one
 * public field.
 */
package volunteer.management.system.savethechildren.models.nohire;

public class NoHireList {
    public long NoHireId;
    public long DatixId;
    /**
     * VolunteerId is a String here, whereas NoHire and Onboard hold it as a long. Moving a value
     * between them needs explicit parsing or formatting.
     */
    public String VolunteerId;
    public String VolunteerName;
    /**
     * FirstLetterOfName is stored on its own. Nothing derives it from VolunteerName, so the two
     * can disagree if only one is set.
     */
    public String FirstLetterOfName;
    public String CodeOfConduct;
    public String ReEngagement;
    /**
     * Status is a bare int defaulting to 0; the class attaches no meaning to its values.
     */
    public int Status;

    public long getNoHireId() {
        return NoHireId;
    }

    public void setNoHireId(long noHireId) {
        NoHireId = noHireId;
    }

    public long getDatixId() {
        return DatixId;
    }

    public void setDatixId(long datixId) {
        DatixId = datixId;
    }

    public String getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(String volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getFirstLetterOfName() {
        return FirstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        FirstLetterOfName = firstLetterOfName;
    }

    public String getCodeOfConduct() {
        return CodeOfConduct;
    }

    public void setCodeOfConduct(String codeOfConduct) {
        CodeOfConduct = codeOfConduct;
    }

    public String getReEngagement() {
        return ReEngagement;
    }

    public void setReEngagement(String reEngagement) {
        ReEngagement = reEngagement;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
