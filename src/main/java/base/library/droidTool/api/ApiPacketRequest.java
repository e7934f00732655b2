package base.library.droidTool.api;

/**
 * Upload request: one record of TableName with the command "add" or "update".
 */
public class ApiPacketRequest {

    public String TableName;
    public String Command;
    public ApiPacket ApiPacket = new ApiPacket();

    public ApiPacketRequest() {
    }

    public ApiPacket getApiPacket() {
        return ApiPacket;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public void setCommand(String command) {
        Command = command;
    }
}
