/*
 * Checks which font configuration file FontProperties reads from a throwaway JDK home built by
 * JavaHome.make, and how it splits the entries. The file may be the one suffixed with language and
 * encoding, one named in fprop.dir, or none at all. restore after each test returns to the real
 * home.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class FontPropertiesTest {
    static final String LANG = System.getProperty("user.language").toLowerCase();

    @AfterEach
    void restore() {
        JavaHome.restore();
    }

    @Test
    void theMostSpecificFileIsRead() throws Exception {
        // The encoding is read from an instance built before the fake home exists, so the suffix
        // matches what the next instance looks for.
        String enc = new FontProperties().getEncoding();
        JavaHome.make("font.properties", "Dialog.plain.0=Generic\n",
                "font.properties." + LANG + "_" + enc,
                "Dialog.plain.0=DejaVu Sans,UTF8\nDialog.plain.1=DejaVu Serif\n"
                + "fontcharset.Dialog.plain.1=sun.awt.CharToByteUTF8\n");
        FontProperties fp = new FontProperties();
        assertTrue(fp.getFilename().endsWith(File.separator + "font.properties." + LANG + "_" + enc));
        // The ",UTF8" after a font name is not part of the descriptor name. The charset comes from
        // the separate fontcharset key, and is "" for an entry without one.
        assertEquals(2, fp.getCompositeCount("Dialog.plain"));
        assertEquals("DejaVu Sans", fp.getDescriptorName("Dialog.plain", 0));
        assertEquals("DejaVu Serif", fp.getDescriptorName("Dialog.plain", 1));
        assertEquals("sun.awt.CharToByteUTF8", fp.getCharset("Dialog.plain", 1));
        assertEquals("", fp.getCharset("Dialog.plain", 0));
        // getProperty gives "sansserif" for default.0 although neither written file sets it.
        assertEquals("sansserif", fp.getProperty("default.0"));
    }

    @Test
    void fpropDirNamesTheFile() throws Exception {
        // fprop.dir names my.props, and that file is read instead of the font.properties next to
        // it.
        JavaHome.make("fprop.dir", "font.properties=my.props\n", "my.props", "Serif.plain.0=Foo,UTF8\n",
                "font.properties", "Serif.plain.0=Bar\n");
        FontProperties fp = new FontProperties();
        assertTrue(fp.getFilename().endsWith(File.separator + "my.props"));
        assertEquals("Foo", fp.getDescriptorName("Serif.plain", 0));
    }

    @Test
    void noFileGivesAnEmptyName() throws Exception {
        // With no files there is no filename and no composites, while the language and OS version
        // still come from system properties.
        JavaHome.make();
        FontProperties fp = new FontProperties();
        assertEquals("", fp.getFilename());
        assertEquals(0, fp.getCompositeCount("Dialog.plain"));
        assertEquals(LANG, fp.getLanguage());
        assertEquals(System.getProperty("os.version"), fp.getOSVersion());
    }
}
