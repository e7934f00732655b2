package base.library.droidTool.api;

/**
 * Answer of every server call. Status is an HTTP-like code; ServerRecordId is the server's id of
 * an added record. For fetches ApiMaster builds one itself, with Message Success, Failure,
 * NotSaved or Partial.
 */
public class ApiResponse {

    public boolean IsSuccess;
    public int Status;
    public String Message;
    public long ServerRecordId;
    public ApiPacket ApiPacket = new ApiPacket();

    public ApiResponse() {
    }

    public ApiResponse(boolean isSuccess, String message) {
        IsSuccess = isSuccess;
        Message = message;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public long getServerRecordId() {
        return ServerRecordId;
    }

    public ApiPacket getApiPacket() {
        return ApiPacket;
    }
}
