/*
 * A media container extractor: sniff tells whether it can read an input, init gives it the output
 * that receives its tracks, and getUnderlyingImplementation names the extractor doing the work.
 */
package app.js.bridge;

import java.io.IOException;
import java.util.List;

public interface Extractor {
    boolean sniff(Object input) throws IOException;

    List getSniffFailureDetails();

    void init(Object output);

    Extractor getUnderlyingImplementation();
}
