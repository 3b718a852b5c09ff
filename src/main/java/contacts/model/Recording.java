/*
 * Plain holder with public, mutable fields; the tests change path after construction.
 */
package contacts.model;

/**
 * One row of tbl_recordings. The fields follow the table's column order, which is also the order
 * of the constructor's arguments.
 */
public class Recording {
    public String id;
    public String recName;
    public String callerName;
    public String callerNumber;
    public String path;
    public String type;
    public String date;
    /**
     * The tests store either "n.a" or a dd/MM/yyyy date here. A row dated today is removed at
     * start-up while the Delete setting is on.
     */
    public String expiryDate;
    /**
     * The tests store epoch milliseconds as a string, for example "1700000000003".
     */
    public String time;
    public String duration;
    public boolean isFavourite;
    public boolean isWhiteListed;

    public Recording(String id, String recName, String callerName, String callerNumber, String path, String type, String date, String expiryDate, String time, String duration, boolean isFavourite, boolean isWhiteListed) {
        this.id = id;
        this.recName = recName;
        this.callerName = callerName;
        this.callerNumber = callerNumber;
        this.path = path;
        this.type = type;
        this.date = date;
        this.expiryDate = expiryDate;
        this.time = time;
        this.duration = duration;
        this.isFavourite = isFavourite;
        this.isWhiteListed = isWhiteListed;
    }
}
