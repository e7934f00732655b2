package base.library.droidTool.api;

/**
 * One row per table being downloaded: how far the paged fetch got. ApiMaster writes it while the
 * pages come in; DataFetchService removes the row once the table was fetched completely, so a
 * remaining row marks a download that failed or stopped part way.
 */
public class FetchHistory {

    public long RecordId = 0;
    public String TableName;
    /**
     * The last page that was stored (1 = first page), 0 while nothing is stored yet.
     */
    public int PageNo = 0;
    /**
     * Rows asked for per page; 0 means everything in one request.
     */
    public int PageSize = 0;
    public int RowCount = 0;
    /**
     * UTC start of the fetch, yyyy-MM-dd HH:mm:ss.
     */
    public String FetchDate;

    public FetchHistory() {
    }

    @Override
    public String toString() {
        return "FetchHistory{" +
                "RecordId=" + RecordId +
                ", TableName='" + TableName + '\'' +
                ", PageNo=" + PageNo +
                ", PageSize=" + PageSize +
                ", RowCount=" + RowCount +
                ", FetchDate='" + FetchDate + '\'' +
                '}';
    }
}
