/*
 * Plain holder; the contacts picker fills name and number from the phone's contacts and leaves id
 * null.
 */
package contacts.model;

/**
 * A contact read from the phone's contacts for the contacts picker.
 */
public class PhoneContact {
    public String id;
    public String name;
    public String number;

    public PhoneContact(String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
