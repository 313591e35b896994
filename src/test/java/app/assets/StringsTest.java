/*
 * Checks how Strings picks translations. A languages file is written under the temporary folder,
 * and the headless app is started through SaveManagerTest.start so that internal reads of a file
 * existing there hit this copy. Strings.initLocale is then run under a German and then a French
 * default locale, and translate is checked each time. The test ends by reloading English from the
 * file that ships with the game. The default locale and Strings.translations are shared across
 * tests, so both are restored at the end.
 */
package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The language named by the locale, else English; a key with no entry shows as written. */
    @Test
    public void stringsComeFromTheLocalesLanguageWithEnglishAndTheKeyAsFallbacks() throws Exception {
        // The path matches the internal name Strings reads, so the redirect in start serves this
        // file; once it is deleted, reads fall through to the shipped one.
        File languages = new File(dir.getRoot(), "common/languages.xml");
        languages.getParentFile().mkdirs();
        // The XML entities decode to a br tag in the value, which translate must turn into a
        // newline.
        Files.write(languages.toPath(), ("<languages><language name=\"de_DE\"><string key=\"Player 1\" value=\"Spieler 1\"/>"
                + "<string key=\"AA samples\" value=\"AA-&lt;br /&gt;Samples\"/></language><language name=\"en\"/></languages>")
                .getBytes(StandardCharsets.UTF_8));
        // Locale.setDefault changes the whole JVM, so the old default is kept and put back in
        // finally.
        Locale before = Locale.getDefault();
        HeadlessApplication app = SaveManagerTest.start(dir.getRoot());
        try {
            Locale.setDefault(Locale.GERMANY);
            Strings.initLocale();
            assertEquals("Spieler 1", Strings.translate("Player 1"));
            assertEquals("AA-\nSamples", Strings.translate("AA samples"));
            assertEquals("Exit", Strings.translate("Exit"));

            // The file has no language for France, so initLocale falls back to en.
            Locale.setDefault(Locale.FRANCE);
            Strings.initLocale();
            assertEquals("en", Strings.locale);
            assertEquals("Player 1", Strings.translate("Player 1"));
            // the shipped common/languages.xml holds English
            assertTrue(languages.delete() && Strings.loadLanguage("en"));
        } finally {
            Locale.setDefault(before);
            Strings.translations = null;
            app.exit();
        }
    }
}
