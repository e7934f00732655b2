/*
 * Holds one earlier review of a volunteer as plain public fields, each with a getter and setter
 * that read or assign it without checks, so callers can also use the fields directly.
 */
package volunteer.management.system.savethechildren.models.review;

public class PreviousReviewInfo {
    public long VolunteerId;
    public long ReviewId;
    public long OnboardId;
    public String Outcome;
    /**
     * Kept as text and not parsed here, so its format is whatever the caller stored.
     */
    public String ListReviewDate;

    public long getVolunteerId() {
        return VolunteerId;
    }

    public void setVolunteerId(long volunteerId) {
        VolunteerId = volunteerId;
    }

    public long getReviewId() {
        return ReviewId;
    }

    public void setReviewId(long reviewId) {
        ReviewId = reviewId;
    }

    public long getOnboardId() {
        return OnboardId;
    }

    public void setOnboardId(long onboardId) {
        OnboardId = onboardId;
    }

    public String getOutcome() {
        return Outcome;
    }

    public void setOutcome(String outcome) {
        Outcome = outcome;
    }

    public String getListReviewDate() {
        return ListReviewDate;
    }

    public void setListReviewDate(String listReviewDate) {
        ListReviewDate = listReviewDate;
    }
}
