package base.library.droidTool.api;

import java.io.Serializable;

/**
 * The download request sent to the server's fetch call: the server table, its query and the
 * condition that follows " WHERE ". An empty Sql asks for the whole table. It travels as the
 * "Object" extra of DataFetchService, hence Serializable.
 */
public class SqlPacket implements Serializable {

    public String TableName;
    public String Sql;
    public String Condition;
    public String Extra;
    /**
     * True when every row should carry its child list (CSTraining with its CSTrainingMember rows).
     */
    public boolean IncludeDetails;
    /**
     * Set by ApiMaster for each request: page 1, 2, ... of PageSize rows; PageSize 0 asks for all.
     */
    public int PageNo = 1;
    public int PageSize = 0;

    public SqlPacket(String tableName, String sql, String condition, String extra, boolean includeDetails) {
        TableName = tableName;
        Sql = sql;
        Condition = condition;
        Extra = extra;
        IncludeDetails = includeDetails;
    }
}
