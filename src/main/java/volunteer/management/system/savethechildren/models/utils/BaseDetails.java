/*
 * Stores eleven tracking values for a record: a collection date, a user id, coordinates, a status,
 * modification details and verification details. Every field is public and also has a getter and
 * setter, and both routes read or write the same field. No method checks, converts or derives
 * anything. toString prints all eleven values for logging or debugging.
 */
package volunteer.management.system.savethechildren.models.utils;

public class BaseDetails {

    /**
     * Dates are kept as Strings, not parsed, so any text a caller supplies is stored as it is, and
     * a date that was never set stays null.
     */
    public String DataCollectionDate;
    public int UserId;
    /**
     * Latitude and Longitude are Strings too, so no numeric range is enforced here.
     */
    public String Latitude;
    public String Longitude;
    /**
     * Status, IsVerified and the id fields are ints and start at 0, so a 0 that was set cannot be
     * told apart from one that never was.
     */
    public int Status;
    public int ModifiedBy;
    public String ModificationDate;
    public int IsVerified;
    public int VerifiedBy;
    public String VerificationDate;
    public String VerificationNote;

    /**
     * Leaves every field at its Java default (null or 0); values come in later through the setters
     * or by writing the fields directly.
     */
    public BaseDetails() {
    }

    public String getDataCollectionDate() {
        return DataCollectionDate;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    public int getVerifiedBy() {
        return VerifiedBy;
    }

    public void setVerifiedBy(int verifiedBy) {
        VerifiedBy = verifiedBy;
    }

    public String getVerificationDate() {
        return VerificationDate;
    }

    public void setVerificationDate(String verificationDate) {
        VerificationDate = verificationDate;
    }

    public String getVerificationNote() {
        return VerificationNote;
    }

    public void setVerificationNote(String verificationNote) {
        VerificationNote = verificationNote;
    }

    @Override
    public String toString() {
        // A null String field prints as the text null inside quotes, for example Latitude='null',
        // while ints print bare.
        return "BaseDetails{" +
                "DataCollectionDate='" + DataCollectionDate + '\'' +
                ", UserId=" + UserId +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                ", ModifiedBy=" + ModifiedBy +
                ", ModificationDate='" + ModificationDate + '\'' +
                ", IsVerified=" + IsVerified +
                ", VerifiedBy=" + VerifiedBy +
                ", VerificationDate='" + VerificationDate + '\'' +
                ", VerificationNote='" + VerificationNote + '\'' +
                '}';
    }
}
