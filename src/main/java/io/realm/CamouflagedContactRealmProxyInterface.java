/*
 * Declares Realm accessor pairs for a contact record with an int id, name, phone, message text, an
 * image kept as raw bytes and a duplicated-icon flag.
 */
package io.realm;

public interface CamouflagedContactRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * The byte array is stored as given; any bitmap encoding or decoding happens outside this
     * interface.
     */
    public byte[] realmGet$bitmapToByteArray();
    public void realmSet$bitmapToByteArray(byte[] value);
    public boolean realmGet$duplicatedIcon();
    public void realmSet$duplicatedIcon(boolean value);
}
