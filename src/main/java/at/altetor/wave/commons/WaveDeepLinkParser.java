/*
 * Matches an incoming URI string against a fixed, unmodifiable list holding one deep-link entry,
 * which routes a URI with a question placeholder to MainActivity.
 */
package at.altetor.wave.commons;

import at.altetor.wave.activities.MainActivity;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WaveDeepLinkParser implements Parser {

    public static final List<DeepLinkEntry> deepLinkEntries = Collections.unmodifiableList(
            Arrays.asList(
                    new DeepLinkEntry("https://chat.example/frage/{question}", DeepLinkEntry.Type.CLASS, MainActivity.class, null)
            )

    );

    @Override
    public DeepLinkEntry parseUri(String uriString) {
        // Entries are checked in list order and the first match wins; null means that no entry
        // matched.
        for (DeepLinkEntry deepLinkEntry : deepLinkEntries) {
            if (deepLinkEntry.matches(uriString)) {
                return deepLinkEntry;
            }
        }
        return null;
    }
}
