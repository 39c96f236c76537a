package raincoat.api;

/**
 * Abstraction for an external resource.
 */
public class Resource {
    public Resource(String name, String type, String[] options, String[] tupleNames) {}
}
