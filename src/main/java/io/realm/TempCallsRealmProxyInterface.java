/*
 * Declares Realm accessor pairs for a temporary call record holding the same six string fields as
 * the call record: id, phone, duration, type, date and name. The order differs but the types
 * match, so values can move field by field.
 */
package io.realm;

public interface TempCallsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$duration();
    public void realmSet$duration(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
