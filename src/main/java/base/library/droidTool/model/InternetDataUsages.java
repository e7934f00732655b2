package base.library.droidTool.model;

/**
 * The app's network traffic for one day, in MB as decimal text. TotalAppDataUsages is the running
 * total at DataCollectionTime. RecordId is the auto-increment key and is printed first by
 * toString, which Repository reads to find the key and the columns.
 */
public class InternetDataUsages {

    public int RecordId;
    public String TodayAppDataUsages;
    public String TotalAppDataUsages;
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;

    public InternetDataUsages() {
    }

    public String getTodayAppDataUsages() {
        return TodayAppDataUsages;
    }

    public void setTodayAppDataUsages(String todayAppDataUsages) {
        TodayAppDataUsages = todayAppDataUsages;
    }

    public String getTotalAppDataUsages() {
        return TotalAppDataUsages;
    }

    public void setTotalAppDataUsages(String totalAppDataUsages) {
        TotalAppDataUsages = totalAppDataUsages;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public void setDataCollectionTime(String dataCollectionTime) {
        DataCollectionTime = dataCollectionTime;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "InternetDataUsages{" +
                "RecordId=" + RecordId +
                ", TodayAppDataUsages='" + TodayAppDataUsages + '\'' +
                ", TotalAppDataUsages='" + TotalAppDataUsages + '\'' +
                ", DataCollectionDate='" + DataCollectionDate + '\'' +
                ", DataCollectionTime='" + DataCollectionTime + '\'' +
                ", UserId=" + UserId +
                '}';
    }
}
