/*
 * Public fields for one update package: name, version, local path, download url, md5 string and
 * integer size.
 */
package app.model;

public class UpdatePackage {
    public String name;
    public String version;
    public String path;
    public String url;
    public String md5;
    public int size;
}
