package base.library.droidTool.api;

/**
 * Holder of the payload inside requests and responses: a record to upload, the logged-in user or
 * the list of fetched rows (as Gson reads them into an Object: maps and lists).
 */
public class ApiPacket {

    public Object Packet;

    public ApiPacket() {
    }

    public Object getPacket() {
        return Packet;
    }

    public void setPacket(Object packet) {
        Packet = packet;
    }
}
