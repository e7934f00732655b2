/*
 * Holds one volunteer's profile as flat public fields: names, birth date, up to two identity
 * documents with front and back photo paths, a biometric path, contact details, and region,
 * country, program and field office ids. Each field can be read or written directly or through its
 * paired getter and setter. The getters and setters copy the value with no check or conversion.
 * toString prints every field declared here, in declaration order.
 */
package volunteer.management.system.savethechildren.models.profile;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

/**
 * Fields are public and mutable, so callers can bypass the setters; any rule later added to a
 * setter will not hold for code that assigns the field directly.
 */
public class Profile extends BaseModel {

    /**
     * Primitive fields such as this id and the int codes below default to 0 when never set, and
     * String fields default to null, so an unset 0 cannot be told apart from a real 0.
     */
    public long VolunteerId;
    /**
     * Because this field is named UUID, an expression such as UUID.randomUUID() inside this class
     * resolves to the String field, not java.util.UUID, and fails to compile; use the fully
     * qualified class name instead.
     */
    public String UUID;
    public String VolunteerName;
    public String FirstName;
    public String MiddleName;
    public String LastName;
    /**
     * Stored as a String, so no date format is parsed or enforced here.
     */
    public String DateOfBirth;
    public int Gender;
    public int CountryOfOrigin;
    public int HostCountryId;
    public String IDNumber;
    /**
     * Typed String here, whereas ProfileInfo holds the same type id as an int. Copying between
     * them needs a conversion such as Integer.parseInt, which throws NumberFormatException on null
     * or non-numeric text.
     */
    public String IDNumberTypeId;
    public String PhotoPathFront;
    public String PhotoPathBack;
    /**
     * The second identity document mirrors the first one for one: a number, a String type id, and
     * front and back photo paths.
     */
    public String IDNumberTwo;
    public String IDNumberTwoTypeId;
    public String PhotoPathTwoFront;
    public String PhotoPathTwoBack;
    public String BiometricPath;
    public String Email;
    public String CountryCallingCode;
    public String ContactNumber;
    /**
     * Only this class, not ProfileInfo, carries the region, country, program and field office ids.
     */
    public int RegionId;
    public int CountryId;
    public int ProgramId;
    public int FieldOfficeId;

    public long getVolunteerId() {
        return VolunteerId;
    }

    /**
     * The parameter differs from the field only by case, so a plain assignment reaches the field;
     * the same holds for the other setters written without this.
     */
    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * this. is required because parameter and field share a name; without it the parameter would
     * be assigned to itself and the field left unchanged.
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

    /**
     * Same name clash as setUUID, so this. must stay.
     */
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getIDNumberTypeId() {
        return IDNumberTypeId;
    }

    public void setIDNumberTypeId(String IDNumberTypeId) {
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

    public String getIDNumberTwoTypeId() {
        return IDNumberTwoTypeId;
    }

    public void setIDNumberTwoTypeId(String IDNumberTwoTypeId) {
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

    @Override
    public String toString() {
        // Concatenates the fields in declaration order and wraps String values in quotes. A null
        // String prints as the word null inside them, e.g. MiddleName='null'. super.toString is
        // not called, so any state in BaseModel is left out.
        return "Profile{" +
                "VolunteerId=" + VolunteerId +
                ", UUID='" + UUID + '\'' +
                ", VolunteerName='" + VolunteerName + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", MiddleName='" + MiddleName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", Gender=" + Gender +
                ", CountryOfOrigin=" + CountryOfOrigin +
                ", HostCountryId=" + HostCountryId +
                ", IDNumber='" + IDNumber + '\'' +
                ", IDNumberTypeId='" + IDNumberTypeId + '\'' +
                ", PhotoPathFront='" + PhotoPathFront + '\'' +
                ", PhotoPathBack='" + PhotoPathBack + '\'' +
                ", IDNumberTwo='" + IDNumberTwo + '\'' +
                ", IDNumberTwoTypeId='" + IDNumberTwoTypeId + '\'' +
                ", PhotoPathTwoFront='" + PhotoPathTwoFront + '\'' +
                ", PhotoPathTwoBack='" + PhotoPathTwoBack + '\'' +
                ", BiometricPath='" + BiometricPath + '\'' +
                ", Email='" + Email + '\'' +
                ", CountryCallingCode='" + CountryCallingCode + '\'' +
                ", ContactNumber='" + ContactNumber + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", ProgramId=" + ProgramId +
                ", FieldOfficeId=" + FieldOfficeId +
                '}';
    }

}
