/*
 * Declares Realm accessor pairs for a file record: a long id, source and destination paths, a
 * name, and the file content itself as a byte array.
 */
package io.realm;

public interface MyFileRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$srcPath();
    public void realmSet$srcPath(String value);
    public String realmGet$destPath();
    public void realmSet$destPath(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public byte[] realmGet$file();
    public void realmSet$file(byte[] value);
}
