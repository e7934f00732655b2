/*
 * Carries the same eleven public tracking fields as BaseDetails, with the same getters and setters
 * and no validation; only the class name in toString differs. Values pass straight through: a
 * setter stores its argument and the matching getter returns it unchanged. Writing a field
 * directly is seen by its getter, since both touch the same field.
 */
package volunteer.management.system.savethechildren.models.utils;

public class BaseModel {

    /**
     * Date fields are free-form Strings; nothing here parses or checks them.
     */
    public String DataCollectionDate;
    public int UserId;
    /**
     * Coordinates stay Strings, so a caller must convert them before doing any arithmetic.
     */
    public String Latitude;
    public String Longitude;
    /**
     * Int fields start at 0, so a fresh model reports Status 0, IsVerified 0 and ids of 0 until
     * they are set.
     */
    public int Status;
    public int ModifiedBy;
    public String ModificationDate;
    public int IsVerified;
    public int VerifiedBy;
    public String VerificationDate;
    public String VerificationNote;

    /**
     * Empty constructor: every String starts null and every int starts 0.
     */
    public BaseModel() {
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
        // Prints all eleven fields, with String values in single quotes and ints bare, for example
        // UserId=5, Latitude='23.7'.
        return "BaseModel{" +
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
