/*
 * Fixed-name keys for a stored version code and version name, each held in one shared static
 * instance.
 */
package prefs;

/**
 * Version keys
 */
public class VersionKeys {

    public static VersionCodeKey versionCodeKey = new VersionCodeKey();
    public static VersionNameKey versionNameKey = new VersionNameKey();

    public static class VersionCodeKey extends PrefKey.IntPrefKey {

        @Override
        public String getKey() {
            return "version_cd";
        }

        @Override
        public Integer getDefaultValue() {
            // readValue returns -1 when no version code has been stored yet.
            return -1;
        }
    }

    public static class VersionNameKey extends PrefKey.StringPrefKey {

        @Override
        public String getKey() {
            return "version_name";
        }

        @Override
        public String getDefaultValue() {
            return "";
        }
    }
}
