/*
 * Declares Realm accessor pairs for a contact with an int id, name, phone and a hidden flag that
 * callers read and set directly.
 */
package io.realm;

public interface ContactRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public boolean realmGet$hidden();
    public void realmSet$hidden(boolean value);
}
