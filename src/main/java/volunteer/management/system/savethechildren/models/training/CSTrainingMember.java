/*
 * Links one volunteer to one training through TrainingId, OnboardId and VolunteerId, with its own
 * RowId and free-text remarks. It extends BaseDetails and is the element type of CSTraining's
 * member list.
 */
package volunteer.management.system.savethechildren.models.training;

import volunteer.management.system.savethechildren.models.utils.BaseDetails;

public class CSTrainingMember extends BaseDetails {

    /**
     * All ids are long and start at 0; nothing here checks that TrainingId matches the CSTraining
     * whose list holds this entry.
     */
    public long RowId=0;
    public long TrainingId=0;
    public long OnboardId=0;
    public long VolunteerId=0;
    public String Remarks;

    public CSTrainingMember() {
    }

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public long getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(long trainingId) {
        TrainingId = trainingId;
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

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public String toString() {
        // Prints only the five fields declared in this class, not any inherited from BaseDetails.
        return "CSTrainingMember{" +
                "RowId=" + RowId +
                ", TrainingId=" + TrainingId +
                ", OnboardId=" + OnboardId +
                ", VolunteerId=" + VolunteerId +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }
}
