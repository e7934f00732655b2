/*
 * Holds one flat record keyed by a long Id: a case number string, region and country ids, a full
 * name plus its separate first, middle and last parts, gender and origin codes, two date strings,
 * a note, and two status values. These sit on top of whatever BaseModel supplies. Each field is
 * public and also reachable through a matching getter and setter that touch it directly. No method
 * converts, validates or links one field to another. toString lists the fields declared here.
 */
package volunteer.management.system.savethechildren.models.nohire;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

public class DatixData extends BaseModel {
    public long Id;
    public String DatexCaseNumber;
    /**
     * RegionId and CountryId are ints that default to 0, so an unset id and a real id of 0 look
     * the same.
     */
    public int RegionId;
    public int CountryId;
    /**
     * VolunteerName is stored apart from FirstName, MiddleName and LastName. Nothing here builds
     * it from the parts or keeps them in step, so setting one leaves the others as they were.
     */
    public String VolunteerName;
    public String FirstName;
    public String MiddleName;
    public String LastName;
    /**
     * Gender and CountryOfOrigin are plain int codes; the class accepts any value and gives none a
     * meaning.
     */
    public int Gender;
    /**
     * DateOfBirth and ReportedDate are held as text. There is no parsing or format check, so
     * whatever string is set is returned and printed unchanged.
     */
    public String DateOfBirth;
    public int CountryOfOrigin;
    public String ReportedDate;
    public String ViolationNote;
    /**
     * IsReportedToPolice is a String, while CanReHire below is an int. Code handling both must
     * treat one as text and the other as a number.
     */
    public String IsReportedToPolice;
    public int CanReHire;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getDatexCaseNumber() {
        return DatexCaseNumber;
    }

    public void setDatexCaseNumber(String datexCaseNumber) {
        DatexCaseNumber = datexCaseNumber;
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

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public int getCountryOfOrigin() {
        return CountryOfOrigin;
    }

    public void setCountryOfOrigin(int countryOfOrigin) {
        CountryOfOrigin = countryOfOrigin;
    }

    public String getReportedDate() {
        return ReportedDate;
    }

    public void setReportedDate(String reportedDate) {
        ReportedDate = reportedDate;
    }

    public String getViolationNote() {
        return ViolationNote;
    }

    public void setViolationNote(String violationNote) {
        ViolationNote = violationNote;
    }

    public String getIsReportedToPolice() {
        return IsReportedToPolice;
    }

    public void setIsReportedToPolice(String isReportedToPolice) {
        IsReportedToPolice = isReportedToPolice;
    }

    public int getCanReHire() {
        return CanReHire;
    }

    public void setCanReHire(int canReHire) {
        CanReHire = canReHire;
    }

    @Override
    public String toString() {
        // Only the fields declared in this class are printed; nothing inherited from BaseModel
        // appears. A fresh instance prints Id=0, DatexCaseNumber='null', RegionId=0 and so on:
        // ints and longs show their zero defaults, and Strings show 'null' in quotes. A new field
        // must be added here by hand.
        return "DatixData{" +
                "Id=" + Id +
                ", DatexCaseNumber='" + DatexCaseNumber + '\'' +
                ", RegionId=" + RegionId +
                ", CountryId=" + CountryId +
                ", VolunteerName='" + VolunteerName + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", MiddleName='" + MiddleName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", Gender=" + Gender +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", CountryOfOrigin=" + CountryOfOrigin +
                ", ReportedDate='" + ReportedDate + '\'' +
                ", ViolationNote='" + ViolationNote + '\'' +
                ", IsReportedToPolice='" + IsReportedToPolice + '\'' +
                ", CanReHire=" + CanReHire +
                '}';
    }
}
