/*
 * Local replacement for the app's backend (the server that Constants.BASE_URL names, which is not
 * served here) and for the one Microsoft Graph call the app makes (GET /v1.0/me).
 *
 * It listens on 127.0.0.1, port from -Dvms.server.port (default 8080), and keeps its data in an
 * embedded H2 database (in memory, MSSQLServer mode), created at start from vms-schema.sql.
 *
 *   POST /api/login        {UserName, Token}         -> the stored user (UserInfo) with a new session Token
 *   POST /api/fetch        SqlPacket + PageNo/PageSize -> ApiPacket.Packet = [rows]
 *   POST /api/sync         {TableName, Command, ApiPacket{Packet}} -> ServerRecordId
 *   GET  /graph/v1.0/me    -> {"userPrincipalName", "mail"} of the account named by the bearer token
 *
 * App settings: -Dvms.baseUrl=http://127.0.0.1:8080/api/ -Dvms.graphUrl=http://127.0.0.1:8080/graph/v1.0/me
 *
 * Sign-in tokens (issued by the MSAL stand-in) have the form "msal:" + base64url(account mail) +
 * ":" + random; login and /me read the mail from them. fetch and sync need
 * "Authorization: Bearer <session token>" from a login, otherwise they answer 401.
 */
package vms.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    private static final String DB_URL = "jdbc:h2:mem:vms;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";

    /**
     * Tables the app uploads, with their key column.
     */
    private static final Map<String, String> SYNC_KEYS = new LinkedHashMap<>();

    static {
        SYNC_KEYS.put("Profile", "VolunteerId");
        SYNC_KEYS.put("Onboard", "OnboardId");
        SYNC_KEYS.put("Review", "ReviewId");
        SYNC_KEYS.put("NoHire", "NoHireId");
        SYNC_KEYS.put("DatixData", "Id");
        SYNC_KEYS.put("CSTraining", "TrainingId");
    }

    private static final DateTimeFormatter SQL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Column>> columnCache = new HashMap<>();
    private Connection db;

    private static class Column {
        final String name;
        final int type;

        Column(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    private static class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private interface Action {
        Reply run(HttpExchange exchange, JsonObject body) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("vms.server.port", 8080);
        BackendServer server = new BackendServer();
        server.openDatabase();

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/login", exchange -> server.handle(exchange, "POST", server::login));
        http.createContext("/api/fetch", exchange -> server.handle(exchange, "POST", server::fetch));
        http.createContext("/api/sync", exchange -> server.handle(exchange, "POST", server::sync));
        http.createContext("/graph/v1.0/me", exchange -> server.handle(exchange, "GET", server::me));
        http.start();
        System.out.println("Backend replacement listening on http://127.0.0.1:" + port + "/api/ (Graph: /graph/v1.0/me)");
    }

    private void openDatabase() throws SQLException {
        db = DriverManager.getConnection(DB_URL, "sa", "");
        try (Statement statement = db.createStatement()) {
            statement.execute("RUNSCRIPT FROM 'classpath:/vms-schema.sql' CHARSET 'UTF-8'");
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private synchronized void handle(HttpExchange exchange, String method, Action action) throws IOException {
        Reply reply;
        try {
            if (!method.equals(exchange.getRequestMethod())) {
                reply = failure(405, "Method not allowed");
            } else {
                JsonObject body = new JsonObject();
                if ("POST".equals(method)) {
                    JsonElement parsed = readBody(exchange);
                    if (parsed == null || !parsed.isJsonObject()) {
                        reply = failure(400, "A JSON object is expected");
                        send(exchange, reply);
                        return;
                    }
                    body = parsed.getAsJsonObject();
                }
                reply = action.run(exchange, body);
            }
        } catch (Exception e) {
            try {
                if (!db.getAutoCommit()) {
                    db.rollback();
                    db.setAutoCommit(true);
                }
            } catch (SQLException ignored) {
            }
            System.out.println("  " + e);
            reply = failure(500, String.valueOf(e.getMessage()));
        }
        send(exchange, reply);
    }

    private JsonElement readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
    }

    private JsonObject response(boolean success, int status, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("IsSuccess", success);
        response.addProperty("Status", status);
        response.addProperty("Message", message);
        response.addProperty("ServerRecordId", 0);
        JsonObject packet = new JsonObject();
        packet.add("Packet", JsonNull.INSTANCE);
        response.add("ApiPacket", packet);
        return response;
    }

    private Reply success(JsonElement packet, long serverRecordId) {
        JsonObject response = response(true, 200, "Success");
        response.addProperty("ServerRecordId", serverRecordId);
        response.getAsJsonObject("ApiPacket").add("Packet", packet == null ? JsonNull.INSTANCE : packet);
        return new Reply(200, response);
    }

    private Reply failure(int status, String message) {
        return new Reply(status, response(false, status, message));
    }

    // ------------------------------------------------------------------ tokens

    /**
     * "Bearer  abc", "Bearer abc" and "abc" all give "abc".
     */
    private static String stripBearer(String header) {
        if (header == null) {
            return "";
        }
        String token = header.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) {
            token = token.substring(6);
        }
        return token.trim();
    }

    /**
     * The account mail named by a sign-in token "msal:" + base64url(mail) + ":" + random, or null.
     */
    private static String mailOf(String token) {
        String value = stripBearer(token);
        if (!value.startsWith("msal:")) {
            return null;
        }
        String[] parts = value.split(":", 3);
        if (parts.length != 3 || parts[1].isEmpty() || parts[2].isEmpty()) {
            return null;
        }
        try {
            String mail = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return mail.contains("@") ? mail : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String newSessionToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private boolean hasLiveSession(HttpExchange exchange) throws SQLException {
        String token = stripBearer(exchange.getRequestHeaders().getFirst("Authorization"));
        if (token.isEmpty()) {
            return false;
        }
        try (PreparedStatement ps = db.prepareStatement("SELECT COUNT(*) FROM UserSession WHERE Token = ? AND IsLive = 1")) {
            ps.setString(1, token);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0;
            }
        }
    }

    /**
     * The numeric UserId of the user whose session the request carries, or 0.
     */
    private long sessionUserId(HttpExchange exchange) throws SQLException {
        JsonArray users = query("SELECT u.UserId FROM UserSession s JOIN Users u ON u.Id = s.UserId WHERE s.Token = ?",
                stripBearer(exchange.getRequestHeaders().getFirst("Authorization")));
        return users.size() > 0 ? users.get(0).getAsJsonObject().get("UserId").getAsLong() : 0;
    }

    private static String utcNow() {
        return LocalDateTime.now(ZoneOffset.UTC).format(SQL_TIME);
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * Finds the user by UserName; the sign-in token must name that same account.
     */
    private Reply login(HttpExchange exchange, JsonObject body) throws SQLException {
        String userName = text(body, "UserName");
        String mail = mailOf(text(body, "Token"));
        if (userName.isEmpty() || mail == null || !mail.equalsIgnoreCase(userName)) {
            return failure(401, "The sign-in token does not name this user");
        }

        JsonArray users = query("SELECT Id, UserId, Username, Organization, StaffID, FullName, Designation, IsActive, "
                + "Email, PhoneNumber, FBEmail, TWEmail, GoogleEmail, MSEmail, ProgramRole "
                + "FROM Users WHERE LOWER(Username) = LOWER(?)", userName);
        if (users.size() == 0) {
            return failure(404, "Unknown user");
        }
        JsonObject user = users.get(0).getAsJsonObject();

        String session = newSessionToken();
        try (PreparedStatement ps = db.prepareStatement(
                "INSERT INTO UserSession (Token, UserId, Username, CreatedDate, IsLive) VALUES (?, ?, ?, ?, 1)")) {
            ps.setString(1, session);
            ps.setString(2, user.get("Id").getAsString());
            ps.setString(3, user.get("Username").getAsString());
            ps.setString(4, utcNow());
            ps.executeUpdate();
        }
        user.addProperty("Token", session);
        return success(user, 0);
    }

    /**
     * Graph /me: the account that the bearer token names, with its mailbox address from
     * DirectoryAccount (its sign-in name when not listed); an account without a mailbox has no mail.
     */
    private Reply me(HttpExchange exchange, JsonObject body) throws SQLException {
        // Unlike Graph, which accepts only a valid access token it can verify, this stub reads the
        // account straight out of the sign-in token's text.
        String account = mailOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "InvalidAuthenticationToken");
            error.addProperty("message", "Access token is empty or not valid.");
            JsonObject answer = new JsonObject();
            // Graph's error body also carries an innerError object with request details; this stub
            // sends only code and message.
            answer.add("error", error);
            return new Reply(401, answer);
        }
        JsonArray listed = query("SELECT Mail FROM DirectoryAccount WHERE LOWER(UserPrincipalName) = LOWER(?)", account);
        // Graph's /me answers with more fields, such as id and displayName; this stub gives only
        // userPrincipalName and mail.
        JsonObject answer = new JsonObject();
        answer.addProperty("userPrincipalName", account);
        answer.add("mail", listed.size() > 0 ? listed.get(0).getAsJsonObject().get("Mail") : new JsonPrimitive(account));
        return new Reply(200, answer);
    }

    /**
     * Runs the app's query: Sql (or the whole table when it is empty), then " WHERE " and the
     * Condition when one is given, one page of PageSize rows (PageSize 0 = all rows).
     */
    private Reply fetch(HttpExchange exchange, JsonObject body) throws SQLException {
        if (!hasLiveSession(exchange)) {
            return failure(401, "No live session");
        }
        String table = text(body, "TableName");
        String sql = text(body, "Sql");
        String condition = text(body, "Condition");
        int pageNo = Math.max(number(body, "PageNo", 1), 1);
        int pageSize = Math.max(number(body, "PageSize", 0), 0);

        String query;
        if (sql.trim().isEmpty()) {
            if (!table.matches("\\w+")) {
                return failure(400, "Unknown table");
            }
            query = "SELECT * FROM " + table;
        } else {
            query = sql;
        }
        if (!condition.trim().isEmpty()) {
            query += " WHERE " + condition;
        }
        if (pageSize > 0) {
            query = "SELECT * FROM (" + query + ") q ORDER BY 1 OFFSET " + ((long) (pageNo - 1) * pageSize)
                    + " ROWS FETCH NEXT " + pageSize + " ROWS ONLY";
        }

        JsonArray rows = query(query);
        boolean details = body.has("IncludeDetails") && body.get("IncludeDetails").isJsonPrimitive()
                && body.get("IncludeDetails").getAsBoolean();
        if (details && "CSTraining".equals(table)) {
            for (JsonElement row : rows) {
                JsonObject training = row.getAsJsonObject();
                training.add("CSTrainingMember", query("SELECT * FROM CSTrainingMember WHERE TrainingId = ? ORDER BY RowId",
                        training.get("TrainingId").getAsLong()));
            }
        }
        return success(rows, 0);
    }

    /**
     * Stores one uploaded record. "add" gives it a new id (a record whose UUID is already stored is
     * updated in place instead, or answered 409 when another user stored it); "update" writes over
     * the record with the sent id. The record is stored with ModificationDate = now (UTC) and
     * Status 5; a training's members replace the stored ones.
     */
    private Reply sync(HttpExchange exchange, JsonObject body) throws SQLException {
        if (!hasLiveSession(exchange)) {
            return failure(401, "No live session");
        }
        String table = text(body, "TableName");
        String command = text(body, "Command");
        String key = SYNC_KEYS.get(table);
        if (key == null) {
            return failure(400, "Unknown table");
        }
        if (!"add".equals(command) && !"update".equals(command)) {
            return failure(400, "Unknown command");
        }
        JsonElement packetElement = body.has("ApiPacket") && body.get("ApiPacket").isJsonObject()
                ? body.getAsJsonObject("ApiPacket").get("Packet") : null;
        if (packetElement == null || !packetElement.isJsonObject()) {
            return failure(400, "No record");
        }
        JsonObject record = packetElement.getAsJsonObject().deepCopy();
        String now = utcNow();
        record.addProperty("ModificationDate", now);
        record.addProperty("Status", 5);

        db.setAutoCommit(false);
        long id;
        Long stored = null;
        Long sentId = toLong(record.get(key));
        if ("update".equals(command) && sentId != null && sentId > 0 && exists(table, key, sentId)) {
            stored = sentId;
        }
        String uuid = text(record, "UUID");
        if (stored == null && !uuid.isEmpty() && hasColumn(table, "UUID")) {
            JsonArray same = query("SELECT " + key + ", UserId FROM " + table + " WHERE UUID = ?", uuid);
            if (same.size() > 0) {
                JsonObject found = same.get(0).getAsJsonObject();
                // The same UUID from another user is a possible duplicate, not a retry of one's own add.
                Long owner = toLong(found.get("UserId"));
                if ("add".equals(command) && owner != null && owner != sessionUserId(exchange)) {
                    db.rollback();
                    db.setAutoCommit(true);
                    return failure(409, "Possible duplicate: this record is stored for another user");
                }
                stored = found.get(key).getAsLong();
            }
        }
        if (stored != null) {
            id = stored;
            update(table, key, id, record);
        } else if ("update".equals(command) && sentId != null && sentId > 0) {
            id = sentId;
            insert(table, key, record, true);
        } else {
            id = insert(table, key, record, false);
        }

        if ("CSTraining".equals(table)) {
            try (PreparedStatement ps = db.prepareStatement("DELETE FROM CSTrainingMember WHERE TrainingId = ?")) {
                ps.setLong(1, id);
                ps.executeUpdate();
            }
            JsonElement members = record.get("CSTrainingMember");
            if (members != null && members.isJsonArray()) {
                for (JsonElement member : members.getAsJsonArray()) {
                    if (!member.isJsonObject()) {
                        continue;
                    }
                    JsonObject row = member.getAsJsonObject().deepCopy();
                    row.addProperty("TrainingId", id);
                    row.addProperty("ModificationDate", now);
                    row.addProperty("Status", 5);
                    insert("CSTrainingMember", "RowId", row, false);
                }
            }
        }
        db.commit();
        db.setAutoCommit(true);
        return success(null, id);
    }

    // ------------------------------------------------------------------ database helpers

    private List<Column> columns(String table) throws SQLException {
        List<Column> columns = columnCache.get(table);
        if (columns == null) {
            columns = new ArrayList<>();
            try (Statement statement = db.createStatement();
                 ResultSet rs = statement.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
                ResultSetMetaData meta = rs.getMetaData();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    columns.add(new Column(meta.getColumnLabel(i), meta.getColumnType(i)));
                }
            }
            columnCache.put(table, columns);
        }
        return columns;
    }

    private boolean hasColumn(String table, String name) throws SQLException {
        for (Column column : columns(table)) {
            if (column.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean exists(String table, String key, long id) throws SQLException {
        return query("SELECT " + key + " FROM " + table + " WHERE " + key + " = ?", id).size() > 0;
    }

    /**
     * Inserts the record's columns (absent ones stay NULL). Without withKey the key is generated
     * and returned.
     */
    private long insert(String table, String key, JsonObject record, boolean withKey) throws SQLException {
        List<Column> used = new ArrayList<>();
        for (Column column : columns(table)) {
            if ((withKey || !column.name.equals(key)) && record.has(column.name)) {
                used.add(column);
            }
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Column column : used) {
            names.append(names.length() > 0 ? ", " : "").append(column.name);
            marks.append(marks.length() > 0 ? ", " : "").append("?");
        }
        String sql = "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
        try (PreparedStatement ps = db.prepareStatement(sql, new String[]{key})) {
            for (int i = 0; i < used.size(); i++) {
                bind(ps, i + 1, used.get(i), record.get(used.get(i).name));
            }
            ps.executeUpdate();
            if (withKey) {
                return toLong(record.get(key));
            }
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
    }

    /**
     * Writes every column but the key: the record is the whole row, so an absent column is NULL.
     */
    private void update(String table, String key, long id, JsonObject record) throws SQLException {
        List<Column> used = new ArrayList<>();
        StringBuilder sets = new StringBuilder();
        for (Column column : columns(table)) {
            if (!column.name.equals(key)) {
                used.add(column);
                sets.append(sets.length() > 0 ? ", " : "").append(column.name).append(" = ?");
            }
        }
        try (PreparedStatement ps = db.prepareStatement("UPDATE " + table + " SET " + sets + " WHERE " + key + " = ?")) {
            for (int i = 0; i < used.size(); i++) {
                bind(ps, i + 1, used.get(i), record.get(used.get(i).name));
            }
            ps.setLong(used.size() + 1, id);
            ps.executeUpdate();
        }
    }

    private static boolean isNumeric(int type) {
        return type == Types.INTEGER || type == Types.BIGINT || type == Types.SMALLINT || type == Types.TINYINT
                || type == Types.NUMERIC || type == Types.DECIMAL;
    }

    private void bind(PreparedStatement ps, int index, Column column, JsonElement value) throws SQLException {
        if (value == null || value.isJsonNull()) {
            ps.setNull(index, column.type);
        } else if (isNumeric(column.type)) {
            Long number = toLong(value);
            if (number == null) {
                ps.setNull(index, column.type);
            } else {
                ps.setLong(index, number);
            }
        } else {
            ps.setString(index, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    /**
     * Runs a query with positional parameters and returns its rows as JSON objects named by the
     * column labels; a NULL column is added as JsonNull, which send() leaves out of the reply.
     */
    private JsonArray query(String sql, Object... params) throws SQLException {
        JsonArray rows = new JsonArray();
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    JsonObject row = new JsonObject();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        Object value = rs.getObject(i);
                        String name = meta.getColumnLabel(i);
                        if (value == null) {
                            row.add(name, JsonNull.INSTANCE);
                        } else if (value instanceof Number) {
                            row.addProperty(name, (Number) value);
                        } else if (value instanceof Boolean) {
                            row.addProperty(name, (Boolean) value);
                        } else {
                            row.addProperty(name, value.toString());
                        }
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ JSON helpers

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static int number(JsonObject object, String name, int fallback) {
        Long value = toLong(object.get(name));
        return value != null ? value.intValue() : fallback;
    }

    private static Long toLong(JsonElement value) {
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 1L : 0L;
        }
        String text = primitive.getAsString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text).longValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
