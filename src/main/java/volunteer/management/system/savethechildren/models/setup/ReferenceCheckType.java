/*
 * Pairs a reference check type id with its name as public fields whose accessors only read or
 * assign them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class ReferenceCheckType {

    public int ReferenceCheckTypeId;
    public String ReferenceCheckTypeName;

    public int getReferenceCheckTypeId() {
        return ReferenceCheckTypeId;
    }

    public void setReferenceCheckTypeId(int referenceCheckTypeId) {
        ReferenceCheckTypeId = referenceCheckTypeId;
    }

    public String getReferenceCheckTypeName() {
        return ReferenceCheckTypeName;
    }

    public void setReferenceCheckTypeName(String referenceCheckTypeName) {
        ReferenceCheckTypeName = referenceCheckTypeName;
    }

    /**
     * The id prints bare and the name quoted, so an unset name appears as
     * ReferenceCheckTypeName='null'.
     */
    @Override
    public String toString() {
        return "ReferenceCheckType{" +
                "ReferenceCheckTypeId=" + ReferenceCheckTypeId +
                ", ReferenceCheckTypeName='" + ReferenceCheckTypeName + '\'' +
                '}';
    }
}
