/*
 * A flat row for one member of a training: row id, volunteer id, name, contact number and status,
 * with plain getters and setters and no toString.
 */
package volunteer.management.system.savethechildren.models.training;

public class CSTrainingMemberList{

    public long RowId = 0;
    /**
     * VolunteerId is an int here but a long in CSTrainingMember and TraineeDetails, so copying
     * from them needs a narrowing cast that loses ids beyond the int range.
     */
    public int VolunteerId = 0;
    public String VolunteerName;
    public String ContactNumber;
    public int Status = 0;

    public CSTrainingMemberList() {
    }

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public int getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(int volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
