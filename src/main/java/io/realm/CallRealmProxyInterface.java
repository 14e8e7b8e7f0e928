/*
 * Declares Realm accessor pairs for a call record whose fields, duration and date included, are
 * all strings. No parsing or validation happens here; implementations only read and write the
 * stored values.
 */
package io.realm;

public interface CallRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$duration();
    public void realmSet$duration(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
