/*
 * Describes one trainee of a training: RowId, TrainingId, OnboardId and VolunteerId as longs, plus
 * name, first letter, gender text and date of birth as Strings. Getters and setters pass values
 * through unchanged, and there is no toString.
 */
package volunteer.management.system.savethechildren.models.training;

public class TraineeDetails {

    /**
     * The four ids match those of CSTrainingMember in name and type, so they can be copied across
     * field by field without conversion.
     */
    public long RowId = 0;
    public long TrainingId = 0;
    public long OnboardId = 0;
    public long VolunteerId = 0;
    public String VolunteerName;
    /**
     * Held separately and not derived from VolunteerName, so setting the name leaves this null
     * unless it is set too.
     */
    public String VolunteerNameFirstLetter;
    /**
     * Gender is text here, while UsersList keeps Gender as an int; moving between them needs a
     * mapping that this class does not provide.
     */
    public String GenderText;
    public String DateOfBirth;

    public TraineeDetails() {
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

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getVolunteerNameFirstLetter() {
        return VolunteerNameFirstLetter;
    }

    public void setVolunteerNameFirstLetter(String volunteerNameFirstLetter) {
        VolunteerNameFirstLetter = volunteerNameFirstLetter;
    }

    public String getGenderText() {
        return GenderText;
    }

    public void setGenderText(String genderText) {
        GenderText = genderText;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }
}
