package twitter4j;

/**
 * <p> This code represents the version of Twitter4J-stream "bundle", not Twitter4J-stream itself. </p>
 */
public final class VersionStream {

    private static final String VERSION = "2.2.6-SNAPSHOT(build: 6a3f7174054845bdc9865035959737d78bc98f2a)";
    private static final String TITLE = "Twitter4J Streaming API support";

    private VersionStream() {
        throw new AssertionError();
    }

    /**
     * Return the version identifier.
     *
     * @return the version identifier
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Main method for command line execution.
     */
    public static void main(String[] args) {
        System.out.println(TITLE + " " + VERSION);
    }

}
