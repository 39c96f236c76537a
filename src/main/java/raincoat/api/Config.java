package raincoat.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Client configuration API.
 * To avoid long lists of parameters in the used operations, its generally
 * used a key-value store to hold the configuration.
 * To define what key to set, use the fields {@link #CLIENT_API_HOST},
 * {@link #CLIENT_API_PORT}, {@link #RESOURCES} and {@link #SOURCES}.
 * See their documentation for more information how to use them.
 */
@SuppressWarnings("unchecked")
public class Config extends HashMap<String, Object> {
    /**
     * Host can be configured with this field.
     */
    public static String CLIENT_API_HOST = "raincoat.api.host";
    /**
     * Port of the client api can be configured with this field.
     */
    public static String CLIENT_API_PORT = "raincoat.api.port";
    /**
     * Configured {@link Resource} objects, can be read with this key.
     */
    public static String RESOURCES = "raincoat.external.resources";
    /**
     * Configured sources, can be read with this key.
     */
    public static String SOURCES = "raincoat.sources";

    /**
     * For reading the configuration in.
     * SnakeYaml will consume this.
     */
    private Yaml yaml;

    /**
     * Create the configuration based on the file which {@code filename} specified.
     * @param filename of the file, where content is from the same type as default file
     * @throws IllegalArgumentException if the file does not exist
     */
    public Config(String filename) {
        yaml = new Yaml();
        File file = new File(filename);
        try {
            FileInputStream fileStream = new FileInputStream(file);
            // The file must hold a YAML mapping at its top level, or the cast throws
            // ClassCastException. An empty file loads as null, and putAll then throws
            // NullPointerException. YAML parse errors pass through unchanged.
            putAll((Map<? extends String, ?>) yaml.load(fileStream));
        } catch (FileNotFoundException e) {
            // Only a missing or unopenable file is turned into IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Create the configuration based on the default file within the home directory in {@code .raincoat/raincoat.yaml}.
     */
    public Config() {
        // If HOME is unset, the path starts with "null/", the file is not found, and the
        // constructor throws IllegalArgumentException.
        this(System.getenv().get("HOME") + "/.raincoat/raincoat.yaml");
    }

    /**
     * Used in {@link #get(String)} to get a sub map from the config.
     * @param map which entries containing for the new config
     */
    public Config(Map<String, Object> map) {
        // This copies the entries shallowly, so nested maps and lists are shared with the source
        // map.
        putAll(map);
    }

    /**
     * Get value of key if it has been set. Wise guys should cast the return value to the given type.
     * @param key the key fetches the stored value
     * @return integer value within this type
     */
    public int getInt(String key) {
        // A missing key causes a NullPointerException on unboxing, and a non-Integer value causes
        // a ClassCastException.
        return (Integer) super.get(key);
    }

    /**
     * Get value of key if it has been set. Wise guys should cast the return value to the given type.
     * @param key the key fetches the stored value
     * @return String value within this type
     */
    public String getString(String key) {
        return (String) super.get(key);
    }

    /**
     * Get value of key if it has been set. Wise guys should cast the return value to the given type. The map is
     * returned as a {@link Config}.
     * @param key the key fetches the stored value
     * @return Config value with stored map within
     */
    public Config get(String key) {
        // Each call wraps the sub map in a new Config. A missing key makes putAll throw
        // NullPointerException, and a non-map value throws ClassCastException.
        return new Config((Map<String, Object>) super.get(key));
    }

    /**
     * In case the value of the key is a {@link List}.
     * @param key the key fetches the stored value
     * @return List value
     */
    public List<?> getList(String key) {
        // A missing key returns null here instead of throwing.
        return (List<?>) super.get(key);
    }

    public static void main(String[] args) {
        Config config = new Config();
        Config sources = config.get(Config.SOURCES);
        Config resources = config.get(Config.RESOURCES);
        // The "server" entry of a source names a key under resources, which links the two
        // sections.
        Config source = sources.get("names");
        Config resource = resources.get(source.getString("server"));
        System.out.println(resource.getString("host"));
        System.out.println(resource.getInt("port"));
        System.out.println(source.get("options").getString("channel"));
        System.out.println(source.getList("output").get(0));
    }
}
