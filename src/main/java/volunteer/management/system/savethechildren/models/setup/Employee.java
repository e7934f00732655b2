/*
 * Holds one staff member's record: an id, a name, a designation, a gender code, contact details, a
 * supervisor id and four location ids. The fields are public and the accessors only read or assign
 * them, so no value is validated. toString prints every field, including the contact number and
 * email.
 */
package volunteer.management.system.savethechildren.models.setup;

public class Employee {

    public int EmployeeId;
    public String EmployeeName;
    public int DesignationId;
    /**
     * An int code whose meaning this class does not define; it defaults to 0.
     */
    public int Gender;
    /**
     * The contact number and email are free text, and nothing here checks their format.
     */
    public String ContactNumber;
    public String Email;
    /**
     * A bare int rather than an Employee reference, so finding the supervisor takes a separate
     * lookup by this id; it is 0 when unset.
     */
    public int SupervisorId;
    /**
     * RegionId, CountryId, ProgramId and FieldOfficeId are independent ints, and nothing here
     * checks that they fit together.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public int getDesignationId() {
        return DesignationId;
    }

    public void setDesignationId(int designationId) {
        DesignationId = designationId;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getSupervisorId() {
        return SupervisorId;
    }

    public void setSupervisorId(int supervisorId) {
        SupervisorId = supervisorId;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public int getProgramId() {
        return ProgramId;
    }

    public void setProgramId(int programId) {
        ProgramId = programId;
    }

    public int getFieldOfficeId() {
        return FieldOfficeId;
    }

    public void setFieldOfficeId(int fieldOfficeId) {
        FieldOfficeId = fieldOfficeId;
    }

    /**
     * Ids print bare and strings print quoted, so an unset email shows as Email='null'.
     */
    @Override
    public String toString() {
        return "Employee{" +
                "EmployeeId=" + EmployeeId +
                ", EmployeeName='" + EmployeeName + '\'' +
                ", DesignationId=" + DesignationId +
                ", Gender=" + Gender +
                ", ContactNumber='" + ContactNumber + '\'' +
                ", Email='" + Email + '\'' +
                ", SupervisorId=" + SupervisorId +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                '}';
    }
}
