/*
 * Declares Realm accessor pairs for a note with a long id and string name, body, date and type;
 * the date is a plain string, not a date type.
 */
package io.realm;

public interface NoteRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
