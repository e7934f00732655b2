/*
 * Carries a volunteer's details together with a record id, a job role id and a contract start, as
 * public fields each paired with a getter and setter that copy the value unchanged. It overlaps
 * heavily with Profile but extends neither it nor BaseModel. It has no toString override and lacks
 * the region, country, program and field office ids.
 */
package volunteer.management.system.savethechildren.models.profile;

public class ProfileInfo {
    /**
     * RecordId is kept separate from VolunteerId; nothing here ties one to the other, and both
     * read 0 if never set.
     */
    public long RecordId;
    public long VolunteerId;
    /**
     * As in Profile, the field name UUID obscures java.util.UUID inside this class.
     */
    public String UUID;
    public String VolunteerName;
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String DateOfBirth;
    public int Gender;
    public int CountryOfOrigin;
    public int HostCountryId;
    public String IDNumber;
    /**
     * Held as an int here, unlike the String type id in Profile; an unset value reads as 0.
     */
    public int IDNumberTypeId;
    public String PhotoPathFront;
    public String PhotoPathBack;
    public String IDNumberTwo;
    public int IDNumberTwoTypeId;
    public String PhotoPathTwoFront;
    public String PhotoPathTwoBack;
    public String BiometricPath;
    /**
     * Neither Profile nor ProfileList has a job role field, so this value is dropped when the data
     * is copied into either of them.
     */
    public int JobRoleId;
    public String Email;
    public String CountryCallingCode;
    public String ContactNumber;
    /**
     * A plain String with no date parsing, like DateOfBirth.
     */
    public String ContractStart;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
    }

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * this. is needed because parameter and field share the name UUID. The same applies to the
     * IDNumber, IDNumberTwo and both type id setters.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getCountryOfOrigin() {
        return CountryOfOrigin;
    }

    public void setCountryOfOrigin(int countryOfOrigin) {
        CountryOfOrigin = countryOfOrigin;
    }

    public int getHostCountryId() {
        return HostCountryId;
    }

    public void setHostCountryId(int hostCountryId) {
        HostCountryId = hostCountryId;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public int getIDNumberTypeId() {
        return IDNumberTypeId;
    }

    public void setIDNumberTypeId(int IDNumberTypeId) {
        this.IDNumberTypeId = IDNumberTypeId;
    }

    public String getPhotoPathFront() {
        return PhotoPathFront;
    }

    public void setPhotoPathFront(String photoPathFront) {
        PhotoPathFront = photoPathFront;
    }

    public String getPhotoPathBack() {
        return PhotoPathBack;
    }

    public void setPhotoPathBack(String photoPathBack) {
        PhotoPathBack = photoPathBack;
    }

    public String getIDNumberTwo() {
        return IDNumberTwo;
    }

    public void setIDNumberTwo(String IDNumberTwo) {
        this.IDNumberTwo = IDNumberTwo;
    }

    public int getIDNumberTwoTypeId() {
        return IDNumberTwoTypeId;
    }

    public void setIDNumberTwoTypeId(int IDNumberTwoTypeId) {
        this.IDNumberTwoTypeId = IDNumberTwoTypeId;
    }

    public String getPhotoPathTwoFront() {
        return PhotoPathTwoFront;
    }

    public void setPhotoPathTwoFront(String photoPathTwoFront) {
        PhotoPathTwoFront = photoPathTwoFront;
    }

    public String getPhotoPathTwoBack() {
        return PhotoPathTwoBack;
    }

    public void setPhotoPathTwoBack(String photoPathTwoBack) {
        PhotoPathTwoBack = photoPathTwoBack;
    }

    public String getBiometricPath() {
        return BiometricPath;
    }

    public void setBiometricPath(String biometricPath) {
        BiometricPath = biometricPath;
    }

    public int getJobRoleId() {
        return JobRoleId;
    }

    /**
     * Any int is accepted, including 0 or negative values; no lookup against known roles happens
     * here.
     */
    public void setJobRoleId(int jobRoleId) {
        JobRoleId = jobRoleId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCountryCallingCode() {
        return CountryCallingCode;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        CountryCallingCode = countryCallingCode;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getContractStart() {
        return ContractStart;
    }

    public void setContractStart(String contractStart) {
        ContractStart = contractStart;
    }
}
