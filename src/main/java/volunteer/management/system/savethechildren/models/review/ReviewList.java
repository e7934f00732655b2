/*
 * Holds one row of a review listing: volunteer and review ids, the volunteer's name, a review
 * date, an evaluation string, two int values for the evaluation's background and text colour, a
 * status and a first-letter string. All fields are public and the accessors only read or assign
 * them. This class does not compute any field from another, so keeping related fields consistent
 * is left to the code that fills the row.
 */
package volunteer.management.system.savethechildren.models.review;

public class ReviewList {
    public long VolunteerId;
    public long OnboarId; // Onboard Id for volunteer
    public long ReviewId; // Review Id
    public String VolunteerName; // volunteer name
    public String EvaluationDate; // review date
    /**
     * Evaluation is text while EvaluationBackground and EvaluationTextColor are plain ints;
     * nothing here derives the two colours from Evaluation, and both stay 0 until set.
     */
    public String Evaluation;
    public int EvaluationBackground;
    public int EvaluationTextColor;
    /**
     * A String rather than a boolean, so this class does not fix its allowed values.
     */
    public String ReviewedInLastSixMonth;
    public int Status;
    /**
     * Not derived from VolunteerName here; it stays null until set, even if VolunteerName has been
     * set.
     */
    public String FirstLetterOfName;

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public long getOnboarId() {
        return OnboarId;
    }

    public void setOnboarId(long onboarId) {
        OnboarId = onboarId;
    }

    public long getReviewId() {
        return ReviewId;
    }

    public void setReviewId(long reviewId) {
        ReviewId = reviewId;
    }

    public String getVolunteerName() {
        return VolunteerName;
    }

    public void setVolunteerName(String volunteerName) {
        VolunteerName = volunteerName;
    }

    public String getEvaluationDate() {
        return EvaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        EvaluationDate = evaluationDate;
    }

    public String getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(String evaluation) {
        Evaluation = evaluation;
    }

    public int getEvaluationBackground() {
        return EvaluationBackground;
    }

    public void setEvaluationBackground(int evaluationBackground) {
        EvaluationBackground = evaluationBackground;
    }

    public int getEvaluationTextColor() {
        return EvaluationTextColor;
    }

    public void setEvaluationTextColor(int evaluationTextColor) {
        EvaluationTextColor = evaluationTextColor;
    }

    public String getReviewedInLastSixMonth() {
        return ReviewedInLastSixMonth;
    }

    public void setReviewedInLastSixMonth(String reviewedInLastSixMonth) {
        ReviewedInLastSixMonth = reviewedInLastSixMonth;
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
