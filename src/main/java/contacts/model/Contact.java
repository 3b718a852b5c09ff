/*
 * Plain holder with public fields; the whitelist screens create it with a random UUID id and a
 * normalised number.
 */
package contacts.model;

/**
 * One row of tbl_whitelistNumber.
 */
public class Contact {
    public String id;
    public String name;
    public String number;

    public Contact(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
