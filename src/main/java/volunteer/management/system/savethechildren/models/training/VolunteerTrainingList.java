/*
 * A flat row pairing a volunteer name with one training topic: topic name, two int fields named
 * for colours, status, date, a text value for training in the last twelve months, and a
 * first-letter string. It carries no ids, so a row cannot be traced back to a training or
 * volunteer from its own fields. Its accessors only pass values through.
 */
package volunteer.management.system.savethechildren.models.training;

public class VolunteerTrainingList{


    public String VolunteerName;
    public String TrainingTopicName;
    public int TrainingTopicNameBackground = 0;
    public int TrainingTopicNameTextColor = 0;
    /**
     * Status is a bare int starting at 0, with no limit on its values.
     */
    public int Status = 0;
    public String TrainingDate;
    /**
     * Kept as a String, not a boolean or count, so callers decide how to read it; nothing here
     * computes it from TrainingDate.
     */
    public String TrainedInLastTwelveMonth;
    /**
     * Set independently of VolunteerName and TrainingTopicName; it stays null unless set.
     */
    public String FirstLetterOfName;


    public VolunteerTrainingList() {
    }

    public String getTrainingDate() {
        return TrainingDate;
    }

    public void setTrainingDate(String trainingDate) {
        TrainingDate = trainingDate;
    }


    public String getFirstLetterOfName() {
        return FirstLetterOfName;
    }

    public void setFirstLetterOfName(String firstLetterOfName) {
        FirstLetterOfName = firstLetterOfName;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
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

    public String getTrainedInLastTwelveMonth() {
        return TrainedInLastTwelveMonth;
    }

    public void setTrainedInLastTwelveMonth(String trainedInLastTwelveMonth) {
        TrainedInLastTwelveMonth = trainedInLastTwelveMonth;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
