/*
 * Carries one review record: the ids linking it to a volunteer and an onboarding, when it took
 * place, an outcome code, a justification and a note path. Every field is public and each accessor
 * pair only reads or assigns its field with no validation, so the setters add nothing over writing
 * the field directly.
 */
package volunteer.management.system.savethechildren.models.review;

import volunteer.management.system.savethechildren.models.utils.BaseModel;

/**
 * Extends BaseModel, but toString below builds its text only from the fields declared here and
 * does not call super.toString().
 */
public class Review extends BaseModel {
    public long ReviewId;
    /**
     * Held as a String rather than a java.util.UUID, so setting it performs no format check.
     */
    public String UUID;
    public long OnboardId;
    public long VolunteerId;
    /**
     * Date and time are stored as two separate strings; nothing here parses or combines them, so
     * their format is set by whoever fills the object.
     */
    public String EvaluationDate;
    public String EvaluationTime;
    /**
     * An int code that is 0 until set, so an unset outcome looks the same as a stored 0.
     */
    public int EvaluationOutcome;
    public String Justification;
    public String EvaluationNotePath;

    public long getReviewId() {
        return ReviewId;
    }

    public void setReviewId(long reviewId) {
        ReviewId = reviewId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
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

    public String getEvaluationDate() {
        return EvaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        EvaluationDate = evaluationDate;
    }

    public String getEvaluationTime() {
        return EvaluationTime;
    }

    public void setEvaluationTime(String evaluationTime) {
        EvaluationTime = evaluationTime;
    }

    public int getEvaluationOutcome() {
        return EvaluationOutcome;
    }

    public void setEvaluationOutcome(int evaluationOutcome) {
        EvaluationOutcome = evaluationOutcome;
    }

    public String getJustification() {
        return Justification;
    }

    public void setJustification(String justification) {
        Justification = justification;
    }

    public String getEvaluationNotePath() {
        return EvaluationNotePath;
    }

    public void setEvaluationNotePath(String evaluationNotePath) {
        EvaluationNotePath = evaluationNotePath;
    }

    /**
     * String fields are wrapped in single quotes and numbers are printed bare, so a review with
     * ReviewId 42 and no UUID gives "Review{ReviewId=42, UUID='null', ...".
     */
    @Override
    public String toString() {
        return "Review{" +
                "ReviewId=" + ReviewId +
                ", UUID='" + UUID + '\'' +
                ", OnboardId=" + OnboardId +
                ", VolunteerId=" + VolunteerId +
                ", EvaluationDate='" + EvaluationDate + '\'' +
                ", EvaluationTime='" + EvaluationTime + '\'' +
                ", EvaluationOutcome=" + EvaluationOutcome +
                ", Justification='" + Justification + '\'' +
                ", EvaluationNotePath='" + EvaluationNotePath + '\'' +
                '}';
    }
}
