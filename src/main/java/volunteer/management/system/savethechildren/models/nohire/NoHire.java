/*
 * Holds one record tying a NoHireId to an OnboardId, a VolunteerId and a UUID string. It also
 * carries two int status values, a case number and a note, on top of BaseModel. Every field is
 * public and mirrored by a getter and setter that read or write it directly, and toString prints
 * the declared fields in order.
 */
package volunteer.management.system.savethechildren.models.nohire;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

public class NoHire extends BaseModel {
    public long NoHireId;
    public long OnboardId;
    public long VolunteerId;
    /**
     * UUID is a plain String; nothing here generates it or checks its format, and it defaults to
     * null.
     */
    public String UUID;
    /**
     * HasPolicyViolated and CanReHire are ints, not booleans, so any value is accepted and both
     * start at 0.
     */
    public int HasPolicyViolated;
    /**
     * DatexCaseNumber and ViolationNote share names with fields in DatixData but are separate
     * copies. No code here keeps the two classes in step.
     */
    public String DatexCaseNumber;
    public String ViolationNote;
    public int CanReHire;

    public long getNoHireId() {
        return NoHireId;
    }

    public void setNoHireId(long noHireId) {
        NoHireId = noHireId;
    }

    public long getOnboardId() {
        return OnboardId;
    }

    public void setOnboardId(long onboardId) {
        OnboardId = onboardId;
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
     * The parameter shadows the field, so this. is required; under JavaBeans naming the property
     * name stays UUID.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public int getHasPolicyViolated() {
        return HasPolicyViolated;
    }

    public void setHasPolicyViolated(int hasPolicyViolated) {
        HasPolicyViolated = hasPolicyViolated;
    }

    public String getDatexCaseNumber() {
        return DatexCaseNumber;
    }

    public void setDatexCaseNumber(String datexCaseNumber) {
        DatexCaseNumber = datexCaseNumber;
    }

    public String getViolationNote() {
        return ViolationNote;
    }

    public void setViolationNote(String violationNote) {
        ViolationNote = violationNote;
    }

    public int getCanReHire() {
        return CanReHire;
    }

    public void setCanReHire(int canReHire) {
        CanReHire = canReHire;
    }

    @Override
    public String toString() {
        // Ids and int flags print bare and Strings in single quotes, so an unset UUID shows as
        // UUID='null'.
        return "NoHire{" +
                "NoHireId=" + NoHireId +
                ", OnboardId=" + OnboardId +
                ", VolunteerId=" + VolunteerId +
                ", UUID='" + UUID + '\'' +
                ", HasPolicyViolated=" + HasPolicyViolated +
                ", DatexCaseNumber='" + DatexCaseNumber + '\'' +
                ", ViolationNote='" + ViolationNote + '\'' +
                ", CanReHire=" + CanReHire +
                '}';
    }
}
