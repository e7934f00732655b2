/*
 * Holds one user's profile details and a token as public fields. Each field has a getter and
 * setter that read or write it directly, so a change made through the field or through the
 * accessor is seen by both. Nothing is validated, trimmed or copied on the way in or out, and
 * toString prints every field, including Token, in declaration order.
 */
package volunteer.management.system.savethechildren.models.login;

public class UserInfo {

    public String Id;
    /**
     * UserId is an int while Id is a String, so a fresh instance reports UserId as 0 and Id as
     * null until they are set.
     */
    public int UserId;
    public String Username;
    public String Organization;
    public String StaffID;
    public String FullName;
    public String Designation;
    /**
     * IsActive is an int rather than a boolean, so any int is accepted; the class gives no meaning
     * to particular values and starts at 0.
     */
    public int IsActive;
    public String Email;
    public String PhoneNumber;
    public String FBEmail;
    public String TWEmail;
    public String GoogleEmail;
    public String MSEmail;
    public String ProgramRole;
    /**
     * Token is kept beside the profile data and, like every other field, appears in toString
     * output.
     */
    public String Token;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    /**
     * Under JavaBeans naming the getter getStaffID yields the property name staffID, while the
     * field itself is StaffID.
     */
    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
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

    public String getFBEmail() {
        return FBEmail;
    }

    /**
     * The parameter has the same name as the field, so this. is required; a bare FBEmail = FBEmail
     * would assign the parameter to itself and leave the field unchanged. Because its first two
     * letters are capitals, JavaBeans naming keeps the property name as FBEmail rather than
     * lowering the first letter.
     */
    public void setFBEmail(String FBEmail) {
        this.FBEmail = FBEmail;
    }

    public String getTWEmail() {
        return TWEmail;
    }

    /**
     * Same this. qualification as setFBEmail, for the same reason; the property name likewise
     * stays TWEmail.
     */
    public void setTWEmail(String TWEmail) {
        this.TWEmail = TWEmail;
    }

    public String getGoogleEmail() {
        return GoogleEmail;
    }

    public void setGoogleEmail(String googleEmail) {
        GoogleEmail = googleEmail;
    }

    public String getMSEmail() {
        return MSEmail;
    }

    /**
     * Same pattern again: the parameter shadows the field, and the property name stays MSEmail.
     */
    public void setMSEmail(String MSEmail) {
        this.MSEmail = MSEmail;
    }

    public String getProgramRole() {
        return ProgramRole;
    }

    public void setProgramRole(String programRole) {
        ProgramRole = programRole;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are printed bare. A null String
        // still gets the quotes, so an unset email prints as Email='null' and cannot be told apart
        // from the literal text null. Any new field must be added here by hand to show up.
        return "UserInfo{" +
                "Id='" + Id + '\'' +
                ", UserId=" + UserId +
                ", Username='" + Username + '\'' +
                ", Organization='" + Organization + '\'' +
                ", StaffID='" + StaffID + '\'' +
                ", FullName='" + FullName + '\'' +
                ", Designation='" + Designation + '\'' +
                ", IsActive=" + IsActive +
                ", Email='" + Email + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", FBEmail='" + FBEmail + '\'' +
                ", TWEmail='" + TWEmail + '\'' +
                ", GoogleEmail='" + GoogleEmail + '\'' +
                ", MSEmail='" + MSEmail + '\'' +
                ", ProgramRole='" + ProgramRole + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
