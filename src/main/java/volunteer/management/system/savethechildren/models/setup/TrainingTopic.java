/*
 * Pairs a training topic id with its name as two public fields whose accessors only read or assign
 * them.
 */
package volunteer.management.system.savethechildren.models.setup;

public class TrainingTopic {

    public int TrainingTopicId;
    public String TrainingTopicName;

    public int getTrainingTopicId() {
        return TrainingTopicId;
    }

    public void setTrainingTopicId(int trainingTopicId) {
        TrainingTopicId = trainingTopicId;
    }

    public String getTrainingTopicName() {
        return TrainingTopicName;
    }

    public void setTrainingTopicName(String trainingTopicName) {
        TrainingTopicName = trainingTopicName;
    }

    /**
     * For id 1 with no name set, this returns TrainingTopic{TrainingTopicId=1,
     * TrainingTopicName='null'}.
     */
    @Override
    public String toString() {
        return "TrainingTopic{" +
                "TrainingTopicId=" + TrainingTopicId +
                ", TrainingTopicName='" + TrainingTopicName + '\'' +
                '}';
    }
}
