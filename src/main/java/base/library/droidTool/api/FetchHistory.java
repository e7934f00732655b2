package base.library.droidTool.api;

/**
 * One row per table being downloaded. ApiMaster adds it when the paged fetch starts;
 * DataFetchService removes the row once the table was fetched completely, so a remaining row
 * marks a download that failed or stopped part way.
 */
public class FetchHistory {

    public long RecordId = 0;
    public String TableName;

    public FetchHistory() {
    }

    @Override
    public String toString() {
        return "FetchHistory{" +
                "RecordId=" + RecordId +
                ", TableName='" + TableName + '\'' +
                '}';
    }
}
