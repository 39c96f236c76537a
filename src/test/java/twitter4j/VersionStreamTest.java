/*
 * Checks that VersionStream.main prints exactly one line, the title followed by the version that
 * getVersion returns, by capturing System.out while main runs.
 */
package twitter4j;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionStreamTest {

    @Test
    public void mainPrintsTitleAndVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            VersionStream.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later output visible even if main throws.
            System.setOut(out);
        }
        assertEquals("Twitter4J Streaming API support " + VersionStream.getVersion(), printed.toString().trim());
    }
}
