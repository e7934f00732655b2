package base.library.droidTool.model.crash;

/**
 * One uncaught exception, stored by ExceptionHandleManager. RecordId is the auto-increment key and
 * is printed first by toString, which Repository reads to find the key and the columns.
 */
public class CrashInfo {

    public int RecordId;
    public String Message;
    public String StackTrace;
    public String ThreadName;
    public String AppVersion;
    public String DeviceModel;
    public int UserId;
    public String DataCollectionDate;

    public CrashInfo() {
    }

    @Override
    public String toString() {
        return "CrashInfo{" +
                "RecordId=" + RecordId +
                ", Message='" + Message + '\'' +
                ", StackTrace='" + StackTrace + '\'' +
                ", ThreadName='" + ThreadName + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                ", DeviceModel='" + DeviceModel + '\'' +
                ", UserId=" + UserId +
                ", DataCollectionDate='" + DataCollectionDate + '\'' +
                '}';
    }
}
