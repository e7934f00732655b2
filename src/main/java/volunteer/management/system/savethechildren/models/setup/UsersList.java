/*
 * A plain mutable holder for one user record: thirteen public fields, each paired with a getter
 * and setter that read or write that same field with no checks, plus a toString that prints every
 * field. Because the fields are public, code can set them directly or through the setters with the
 * same effect. Nothing keeps the fields consistent with one another.
 */
package volunteer.management.system.savethechildren.models.setup;

public class UsersList {

    /**
     * Text identifier kept apart from the numeric UserId below; they are separate fields and no
     * code here links one to the other.
     */
    public String Id;
    public String Username;
    public String Email;
    public String PhoneNumber;
    /**
     * Int fields start at 0 explicitly, the same value Java would give them anyway; String fields
     * stay null until set.
     */
    public int UserId = 0;
    public String Designation;
    public String StaffID;
    public String ProgramRole;
    public String Organization;
    public String FullName;
    public int UserType = 0;
    /**
     * Stored as a plain int, so any value is accepted and nothing here limits the range.
     */
    public int IsActive = 0;
    public int Gender = 0;


    /**
     * No-argument constructor leaves every field at its initial value, so an object can be built
     * empty and filled in field by field.
     */
    public UsersList() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public int getUserId() {
        return UserId;
    }

    /**
     * Writes the given value straight into UserId; the parameter name differs from the field, but
     * nothing else happens.
     */
    public void setUserId(int userIdServer) {
        UserId = userIdServer;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getProgramRole() {
        return ProgramRole;
    }

    public void setProgramRole(String programRole) {
        ProgramRole = programRole;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and unset ones print as null, e.g.
        // Email='null'; int fields print bare, e.g. UserId=0.
        return "UsersList{" +
                "Id='" + Id + '\'' +
                ", Username='" + Username + '\'' +
                ", Email='" + Email + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", UserId=" + UserId +
                ", Designation='" + Designation + '\'' +
                ", StaffID='" + StaffID + '\'' +
                ", ProgramRole='" + ProgramRole + '\'' +
                ", Organization='" + Organization + '\'' +
                ", FullName='" + FullName + '\'' +
                ", UserType=" + UserType +
                ", IsActive=" + IsActive +
                ", Gender=" + Gender +
                '}';
    }
}
