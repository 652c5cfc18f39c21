/*
 * Runs the convdump converter dumper end to end through its main method and checks the text it
 * writes to standard output and standard error. It also calls the static helpers readUCM, getType
 * and getValue directly. convdump keeps its counters, its useNio switch and its ToUni/FromUni
 * tables in static fields, so run resets the counters and the switch before each call. That way
 * each test sees only the totals of its own run. UCM input comes from temporary files built by
 * ucm, which wraps the given mapping lines in a fixed header and a CHARMAP block.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

public class ConvdumpTest {
    /**
     * Text captured by the most recent run; each call to run replaces both strings.
     */
    String out, err;

    /** Runs convdump.main as a fresh program would, with standard output and error captured. */
    void run(String... args) {
        // The counters are static and would otherwise keep adding up across calls to main in one
        // JVM. The totals printed to standard error would then include earlier tests, and
        // missingEncodingGivesTheExceptionAndZeroCounts could not expect 0. useNio is set back to
        // false so a setting left by an earlier run does not carry over.
        convdump.touniCount = convdump.fromCount = convdump.exceptionCount = 0;
        convdump.useNio = false;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // The real streams are saved first so the finally block can put them back even when main
        // throws. Without that, later tests and the runner would write into the discarded buffers.
        PrintStream so = System.out, se = System.err;
        System.setOut(new PrintStream(o));
        System.setErr(new PrintStream(e));
        try {
            convdump.main(args);
        } finally {
            System.setOut(so);
            System.setErr(se);
        }
        out = o.toString();
        err = e.toString();
    }

    /**
     * Writes a temporary .ucm file: a header naming the code set, the MBCS class and the
     * substitution byte \x3F, then the given lines between CHARMAP and END CHARMAP. ISO-8859-1
     * turns each char into exactly one byte. The file is removed when the JVM exits.
     */
    File ucm(String lines) throws Exception {
        File f = File.createTempFile("conv", ".ucm");
        f.deleteOnExit();
        Files.write(f.toPath(), ("<code_set_name> \"test\"\n<uconv_class> \"MBCS\"\n<subchar> \\x3F\n"
                + "CHARMAP\n" + lines + "END CHARMAP\n").getBytes("ISO-8859-1"));
        return f;
    }

    @Test
    void noArgumentPrintsUsage() {
        run();
        assertTrue(out.startsWith("convdump - Dump a java converter"));
        assertTrue(out.contains("syntax: java convdump encoding type range check.ucm"));
    }

    @Test
    void dumpsASingleByteEncoding() {
        // Only an encoding name is given, so there is no UCM comparison and no explicit type. The
        // counts of 256 and 255 are taken as Cp037 produces them in this JDK.
        run("Cp037");
        assertTrue(out.startsWith("Codepage: Cp037\nSubstitute = 3f \n"));
        assertTrue(out.contains("ByteToChar  c1 = 0041 \n"));
        assertTrue(out.contains("CharToByte  0041 = c1 \n"));
        assertTrue(err.contains("Single byte codepage"));
        assertTrue(err.contains("CP to Unicode   = 256"));
        assertTrue(err.contains("Unicode to CP   = 255"));
    }

    @Test
    void dumpsMultiByteEncodings() {
        // The arguments after the name are a type and lead-byte ranges, each range packing a first
        // and a last byte in hex. 819f covers 0x81 to 0x9f and e0fc covers 0xe0 to 0xfc. That is
        // why "9f 40" appears in the output but "a0 40", outside both ranges, does not.
        run("SJIS", "da", "819f", "e0fc");   // type and lead byte ranges from the arguments
        assertTrue(out.contains("ByteToChar  81 40 = 3000 \n"));
        assertTrue(out.contains("ByteToChar  e0 40 = 6f3e \n"));
        assertTrue(out.contains("ByteToChar  9f 40 = 6a97 \n"));   // the last lead byte of a range
        assertFalse(out.contains("ByteToChar  a0 40"));
        assertTrue(err.contains("Double byte ASCII codepage"));
        assertTrue(out.contains("CharToByte  3000 = 81 40 \n"));

        // With no type argument, EUC_JP is recognised by getType from its name. Lead byte 8f then
        // opens a three-byte sequence: 8f b0 a1 decodes to U+4E02.
        run("EUC_JP");                        // type from the name: three byte sequences
        assertTrue(out.contains("ByteToChar  8f b0 a1 = 4e02 \n"));
        assertTrue(out.contains("ByteToChar  a4 a2 = 3042 \n"));
        assertTrue(err.contains("EUC Japanese codepage"));

        // The four-byte sequence 81 30 81 30 decodes to U+0080. Encoded surrogate pairs are listed
        // after a "Surrogates" heading, with both UTF-16 units shown before the bytes.
        run("GB18030");                       // four byte sequences and surrogates
        assertTrue(out.contains("ByteToChar  81 30 81 30 = 0080 \n"));
        assertTrue(out.contains("Surrogates\nCharToByte  d800 dc00 = 90 30 81 30 \n"));
    }

    @Test
    void dumpsThroughNio() {
        // The leading "!" does not appear in the header line, and the single-byte results match
        // the plain Cp037 run.
        run("!Cp037");
        assertTrue(out.startsWith("Codepage: Cp037\n"));
        assertTrue(out.contains("ByteToChar  c1 = 0041 \n"));
        assertTrue(err.contains("CP to Unicode   = 256"));
    }

    @Test
    void comparesWithAUcmFile() throws Exception {
        // Maps each of the 256 bytes to the char that Cp037 itself decodes it to, so the file and
        // the converter agree by construction. For example, byte C1 gives the line "<U0041> \xC1
        // |0".
        StringBuilder map = new StringBuilder();
        for (int b = 0; b < 256; b++)
            map.append(String.format("<U%04X> \\x%02X |0\n",
                    (int) new String(new byte[] {(byte) b}, "Cp037").charAt(0), b));
        run("Cp037", ucm(map.toString()).getPath());
        assertTrue(out.contains("UCM Kind = 2\n"));
        assertTrue(out.contains("ByteToChar  c1 = 0041 \n"));
        // The count of Invalid lines is kept as a baseline rather than required to be zero. Fewer
        // than three are tolerated, and the second run must show exactly one more.
        long invalid = out.lines().filter(l -> l.startsWith("ByteToChar") && l.contains("Invalid")).count();
        assertTrue(invalid < 3);

        // Only byte C1 is remapped, from U+0041 to U+0042. The dump reports the converter's 0041
        // and the file's value after "should be", adding exactly one Invalid line to the baseline.
        run("Cp037", ucm(map.toString().replace("<U0041> \\xC1", "<U0042> \\xC1")).getPath());
        assertTrue(out.contains("ByteToChar  c1 = 0041   Invalid:  should be 0042\n"));
        assertEquals(invalid + 1, out.lines().filter(l -> l.startsWith("ByteToChar") && l.contains("Invalid")).count());
    }

    @Test
    void readsUcmMappingsWithPrecisionFlags() throws Exception {
        // Covers a one-byte mapping, a two-byte mapping stored at the packed index 0x88ea, a "#"
        // comment line that must be skipped, and a |1 line. The |1 line is checked only in the
        // Unicode-to-codepage table. SubChar comes from the <subchar> header that ucm writes.
        assertTrue(convdump.readUCM(ucm("<U0041> \\x41 |0\n<U4E00> \\x88\\xEA |0\n# note\n<U00A0> \\x20 |1\n").getPath()));
        assertEquals(0x41, convdump.ToUni[0x41]);
        assertEquals(0x4e00, convdump.ToUni[0x88ea]);
        assertEquals(0x88ea, convdump.FromUni[0x4e00]);
        assertEquals(0x20, convdump.FromUni[0xa0]);
        assertEquals(0x3f, convdump.SubChar);
    }

    @Test
    void unreadableUcmFileIsReported() {
        // The "=" argument makes convdump use the encoding name plus ".ucm" as the file name. When
        // that file cannot be opened the failure is printed, and the dump still runs.
        run("Cp037", "=");
        assertTrue(out.contains("UCM file name = Cp037.ucm\nUnable to open ucm file: Cp037.ucm\n"));
        assertTrue(out.contains("ByteToChar  c1 = 0041 \n"));
    }

    @Test
    void missingEncodingGivesTheExceptionAndZeroCounts() {
        // An unknown name yields the exception text on standard error and zero counts. The zero
        // counts hold only because run reset the static counters.
        run("NoSuchCodepage");
        assertTrue(err.contains("java.io.UnsupportedEncodingException: NoSuchCodepage"));
        assertTrue(err.contains("CP to Unicode   = 0\nUnicode to CP   = 0\n"));
    }

    @Test
    void getTypeFromTheName() {
        // r receives lead-byte ranges when getType knows them for a name; it is reused across all
        // the calls below.
        int[] r = new int[4];
        assertEquals(convdump.EUC_TW, convdump.getType("EUC_TW", r));
        assertEquals(convdump.EUC_JP, convdump.getType("EUC_JP", r));
        assertEquals(convdump.EUC_CNKR, convdump.getType("EUC_KR", r));
        assertEquals(convdump.UTF_8, convdump.getType("UTF8", r));
        assertEquals(convdump.CESU_8, convdump.getType("CESU8", r));
        assertEquals(convdump.DBCS_EBCDIC, convdump.getType("Cp300", r));
        assertEquals(convdump.SBCS_ASCII, convdump.getType("ibm-1041", r));
        assertEquals(convdump.EUC_JP, convdump.getType("ibm954", r));
        assertEquals(convdump.AUTO_TYPE, convdump.getType("Cp1252", r));
        assertEquals(convdump.AUTO_TYPE, convdump.getType("SJIS", r));
        // Every name up to this point left r untouched, including the AUTO_TYPE ones.
        assertEquals(0, r[0]);
        // Cp301 fills the first two slots with packed ranges, first byte in the high 8 bits and
        // last byte in the low 8. 0x819f is 81 to 9f and 0xe0fc is e0 to fc; unused slots stay 0.
        assertEquals(convdump.DBCS_ASCII, convdump.getType("Cp301", r));
        assertArrayEquals(new int[] {0x819f, 0xe0fc, 0, 0}, r);
    }

    @Test
    void getValueReadsHexUpToACommentOrFlag() {
        // Pairs after each \x are joined into one value, so \x88\x6C gives 0x886c. Reading stops
        // at a "|" flag or a "#" comment, and a line with no \x before the comment gives -1.
        assertEquals(0x41, value("<U0041> \\x41 |0"));
        assertEquals(0x886c, value("<U4E00> \\x88\\x6C"));
        assertEquals(0x3f, value("<subchar> \\x3F # sub"));
        assertEquals(-1, value("<U0041> # none"));
    }

    /**
     * Scanning starts at offset 8 and runs to the line's end. In "<U0041> \x41" offset 8 is the
     * backslash; in the <subchar> line it is the closing ">", which getValue steps past.
     */
    static int value(String line) {
        return convdump.getValue(line.toCharArray(), 8, line.length());
    }
}
