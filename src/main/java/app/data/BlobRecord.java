package app.data;

public class BlobRecord {

    /**
     * Any constructor that does not take code or flags sets that field to -1; data and extra stay
     * null unless given.
     */
    private static final int DEFAULT_CODE = -1;
    private static final int DEFAULT_FLAGS = -1;

    /**
     * Constructors and setters store the arrays as given, and getters return them, so every holder
     * shares the same array. Public fields can also be set directly.
     */
    public byte[] data;
    public byte[] extra;
    public int code;
    public int flags;

    /**
     * No data
     */
    public BlobRecord() {
        this.code = DEFAULT_CODE;
        this.flags = DEFAULT_FLAGS;
    }

    /**
     * Data only
     *
     * @param data the data
     */
    public BlobRecord(byte[] data) {
        this.code = DEFAULT_CODE;
        this.flags = DEFAULT_FLAGS;
        this.data = data;
    }

    /**
     * Data and flags
     *
     * @param data the data
     * @param flags the flags
     */
    public BlobRecord(byte[] data, int flags) {
        // Parameter order is the only thing that tells flags from code: (data, flags) here and
        // (code, data) below.
        this.code = DEFAULT_CODE;
        this.data = data;
        this.flags = flags;
    }

    /**
     * Data and code
     *
     * @param code the code
     * @param data the data
     */
    public BlobRecord(int code, byte[] data) {
        this.code = code;
        this.data = data;
        this.flags = DEFAULT_FLAGS;
    }

    /**
     * Data, code and flags
     *
     * @param code the code
     * @param data the data
     * @param flags the flags
     */
    public BlobRecord(int code, byte[] data, int flags) {
        this.code = code;
        this.data = data;
        this.flags = flags;
    }

    /**
     * Data, code, flags and extra
     *
     * @param code the code
     * @param data the data
     * @param flags the flags
     * @param extra the extra
     */
    public BlobRecord(int code, byte[] data, int flags, byte[] extra) {
        this.code = code;
        this.data = data;
        this.flags = flags;
        this.extra = extra;
    }

    public byte[] getData() { return data; }
    public byte[] getExtra() { return extra; }

    public int getCode() { return code; }
    public int getFlags() { return flags; }

    public void setData(byte[] data) { this.data = data; }
    public void setExtra(byte[] extra) { this.extra = extra; }

    public void setCode(int code) { this.code = code; }
    public void setFlags(int flags) { this.flags = flags; }

}
