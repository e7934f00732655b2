/*
 * A flat row describing one training: id, topic name, two int fields named for background and text
 * colour, date, member count as text, a status and a first-letter string. It holds values only,
 * with plain getters and setters and no toString, so printing it gives Object's default form.
 */
package volunteer.management.system.savethechildren.models.training;

public class CSTrainingList{

    /**
     * A long, like CSTraining.TrainingId, so a value taken from one fits the other unchanged.
     */
    public long TrainingId = 0;
    public String TrainingTopicName;
    /**
     * The class does not interpret these two ints; they are stored and returned exactly as given.
     */
    public int TrainingTopicNameBackground = 0;
    public int TrainingTopicNameTextColor = 0;
    public String TrainingDate;
    /**
     * A String, not a number, so a count must be turned into text before it is set and parsed back
     * before any arithmetic.
     */
    public String TotalMember;
    public int Status = 0;
    /**
     * Not derived from TrainingTopicName here; it stays null unless set, even when the name is
     * set.
     */
    public String FirstLetterOfName;

    public CSTrainingList() {
    }

    public long getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(long trainingId) {
        TrainingId = trainingId;
    }

    public String getTrainingTopicName() {
        return TrainingTopicName;
    }

    public void setTrainingTopicName(String trainingTopicName) {
        TrainingTopicName = trainingTopicName;
    }

    public int getTrainingTopicNameBackground() {
        return TrainingTopicNameBackground;
    }

    public void setTrainingTopicNameBackground(int trainingTopicNameBackground) {
        TrainingTopicNameBackground = trainingTopicNameBackground;
    }

    public int getTrainingTopicNameTextColor() {
        return TrainingTopicNameTextColor;
    }

    public void setTrainingTopicNameTextColor(int trainingTopicNameTextColor) {
        TrainingTopicNameTextColor = trainingTopicNameTextColor;
    }

    public String getTrainingDate() {
        return TrainingDate;
    }

    public void setTrainingDate(String trainingDate) {
        TrainingDate = trainingDate;
    }

    public String getTotalMember() {
        return TotalMember;
    }

    public void setTotalMember(String totalMember) {
        TotalMember = totalMember;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getFirstLetterOfName() {
        return FirstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        FirstLetterOfName = firstLetterOfName;
    }
}
