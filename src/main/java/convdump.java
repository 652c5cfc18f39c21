/*
 * Dumps the byte-to-Unicode and Unicode-to-byte mappings of a Java character encoding to standard
 * output, one code point at a time, and can check each mapping against a .ucm charmap. main parses
 * the arguments and picks a codepage type, either from an argument or through getType on the
 * encoding name. It then probes single bytes, two-byte sequences over lead bytes that were found
 * or configured, UTF-8 and EUC multi-byte ranges, GB18030 four-byte sequences, every BMP char and
 * a run of surrogate pairs. Every conversion goes through getBytes and newString, which use String
 * methods or the NIO coders set up in main, as chosen by the static useNio flag. readUCM fills the
 * static ToUni and FromUni tables before probing starts, and the static counters are summed on
 * standard error at the end.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class convdump {

    /**
     * Type codes, set by a two-letter argument or by getType; AUTO_TYPE means the kind is inferred
     * from decoding behaviour. main compares them by numeric order (type < DBCS_ASCII selects the
     * single byte pass, type >= EUC_CNKR adds the EUC kinds), so renumbering changes which passes
     * run.
     */
    public final static int AUTO_TYPE = 0,
            SBCS_ASCII = 1,
            SBCS_EBCDIC = 2,
            DBCS_ASCII = 3,
            DBCS_EBCDIC = 4,
            DBCS_EUC = 5,
            UTF_8 = 6,
            CESU_8 = 7,
            EUC_CNKR = 8,
            EUC_JP = 9,
            EUC_TW = 10;

    // From the charmap of a .ucm file
    static char[] ToUni;
    /**
     * ToUni is indexed by codepage value up to 0xffff and holds the Unicode value; FromUni is
     * indexed by Unicode value and holds the codepage value. Zero means the charmap gave no
     * mapping, and both stay null unless readUCM succeeds, which is why every lookup is guarded by
     * readucm.
     */
    static char[] FromUni;

    static File f;
    /**
     * Reader over the .ucm file, decoded as ISO8859_1 so each byte becomes one char; getline reads
     * from it.
     */
    static InputStreamReader isr;
    /**
     * Substitution value parsed from the <subchar> line; it is only printed.
     */
    static char      SubChar;
    /**
     * One-char pushback for getline: after a '\r' it reads ahead to test for '\n', and any other
     * char is kept here to start the next line. Zero means nothing is pending.
     */
    static char      retCh;
    static String   encoding;

    /**
     * Counters incremented by the probing passes and doToChar, and reported on standard error at
     * the end of main.
     */
    static int touniCount = 0;
    static int fromCount = 0;
    static int exceptionCount = 0;

    /**
     * Set by main when the encoding name starts with '!'; getBytes and newString then use the
     * encoder and decoder below instead of String methods.
     */
    static boolean useNio = false;
    static Charset charset = null;
    static CharsetDecoder decode = null;
    static CharsetEncoder encode = null;
    /**
     * Holds the last encoder or decoder result; each call overwrites it and nothing examines it.
     */
    static CoderResult cr;

    /**
     * Compared as a string with "1.4.0" to refuse NIO on older runtimes.
     */
    private final static String javaVersion = System.getProperty("java.version");

    /**
     * Encodes a string with the selected method. With NIO the encoder is reset so state from the
     * previous call does not carry over, the output buffer allows four bytes per char, and only
     * the bytes up to the buffer position are copied out; for "A" the buffer holds 4 bytes and the
     * result is usually 1.
     */
    static byte[] getBytes(String s) throws UnsupportedEncodingException {
        if (useNio) {
            encode.reset();
            CharBuffer charBuffer = CharBuffer.wrap(s.toCharArray());
            ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[s.length()*4]);
            cr = encode.encode(charBuffer, byteBuffer, true);
            // Flushing writes any bytes a stateful encoder holds back until the end of input.
            cr = encode.flush(byteBuffer);
            byte[] ret = new byte[byteBuffer.position()];
            System.arraycopy(byteBuffer.array(),0,ret,0,ret.length);
            return ret;
        } else {
            return s.getBytes(encoding);
        }
    }

    /**
     * Decodes bytes with the selected method; the NIO buffer allows two chars per byte, so a
     * four-byte sequence has room for eight. main sets only unmappable input to REPLACE, so
     * malformed input keeps the decoder's default of reporting, decoding stops there, and the
     * string can be short or empty. Callers then fail at charAt(0) and treat that as a lead byte
     * or count it as an exception.
     */
    static String newString(byte[] b) throws UnsupportedEncodingException {
        if (useNio) {
            decode.reset();
            ByteBuffer byteBuffer = ByteBuffer.wrap(b);
            CharBuffer charBuffer = CharBuffer.wrap(new char[b.length*2]);
            cr = decode.decode(byteBuffer,charBuffer,true);
            cr = decode.flush(charBuffer);
            return new String(charBuffer.array(),0,charBuffer.position());
        } else {
            return new String(b,encoding);
        }
    }

    public static void main(String arg[]) {
        // x marks the first bytes the double byte pass tries; r holds up to four lead byte ranges,
        // each packed as first byte in the high 8 bits and last byte in the low 8 bits, and
        // revcount counts how many are set.
        byte[] x = new byte[256];
        int dbcs_lead = 0, stateful = 0, nsurrogates = 0, gb18030 = 0,
            type = 0, n, revcount, i, r[];
        String ucmfile = null;
        byte[] singlebyte, g, byteArr, subst, multibyte;
        char[] carr;
        boolean readucm = false;

        if (arg.length < 1) {
            System.out.println("convdump - Dump a java converter");
            System.out.println("");
            System.out.println("syntax: java convdump encoding type range check.ucm");
            System.out.println("");
            System.out.println("    Do a dump of the complete mapping of an encoding.  This");
            System.out.println("    tests all codepoints, but only does one at a time.  The");
            System.out.println("    output is sent to stdout.                              ");
            System.out.println("");
            System.out.println("    If the encoding name starts with an exclamation point (!)");
            System.out.println("    then nio Charseet methods are used, otherwise the String");
            System.out.println("    methods are used.  nio does not work before JDK 1.4.0.");
            System.out.println("");
            System.out.println("    In most cases, the type of the encoding is automatically");
            System.out.println("    determined.  So type and range do not need to be specified.");
            return;
        }
        // Start time for the elapsed time printed on standard error.
        long begin = System.currentTimeMillis();
        singlebyte = new byte[1];
        carr = new char[1];
        r = new int[4];
        encoding = arg[0];
        revcount = n = 0;
        r[0] = r[1] = r[2] = r[3] = 0;

        // A leading '!' switches to NIO and is stripped from the name. Both coders substitute for
        // unmappable chars, so the passes below can spot gaps by the replacement char or by the
        // substitute bytes.
        if (encoding.charAt(0) == '!') {
            if (javaVersion.compareTo("1.4.0") < 0) {
                System.out.println("nio not available in this release.");
                return;
            }
            useNio = true;
            encoding = encoding.substring(1);
            charset = Charset.forName(encoding);
            decode = charset.newDecoder();
            decode.onUnmappableCharacter(CodingErrorAction.REPLACE);
            encode = charset.newEncoder();
            encode.onUnmappableCharacter(CodingErrorAction.REPLACE);
        }
        System.out.println("Codepage: " + encoding);
        // Arguments after the encoding are sorted by their length alone.
        for (i = 1; i < arg.length; i ++) {
            if (arg[i].length() == 2) {
                // parameters "sa", "se", "da", "de" refer to "SBCS ASCII",
                // "SBCS EBCDIC", "DBCS ASCII", and "DBCS EBCDIC".  These
                // 2 letters refer to the type of the codepage. They map as
                // follows:  sa=1=SBCS_ASCII, se=2=SBCS_EBCDIC, da=3=DBCS_ASCII,
                // de=4=DBCS_EBCDIC
                String cStr = arg[i];
                if (cStr.equals("sa"))
                    type = SBCS_ASCII;
                if (cStr.equals("se"))
                    type = SBCS_EBCDIC;
                if (cStr.equals("da"))
                    type = DBCS_ASCII;
                if (cStr.equals("de"))
                    type = DBCS_EBCDIC;
                if (cStr.equals("u8"))
                    type = UTF_8;
                if (cStr.equals("c8"))
                    type = CESU_8;
                if (cStr.equals("du"))
                    type = DBCS_EUC;
                if (cStr.equals("ej"))
                    type = EUC_JP;
                if (cStr.equals("eu"))
                    type = EUC_CNKR;
                if (cStr.equals("et"))
                    type = EUC_TW;
                // "gb" sets no type but turns on the GB18030 four-byte pass and the surrogate
                // pass.
                if (cStr.equals("gb")) {
                    gb18030 = 1;
                    nsurrogates = 1;
                }
            }
            // Parameter values of 4 chars are a range of DBCS lead bytes to
            // check, in hex (first lead byte, then the end of the range).
            // Up to 4 ranges can be given.
            else if (arg[i].length() == 4 && revcount < 4) {
                // For example "819f" parses to 0x819f, meaning lead bytes 0x81 through 0x9f. A
                // value that is not hex is reported and not counted, and a fifth four-char
                // argument fails revcount < 4 and is taken as a file name.
                try {
                    r[revcount] = Integer.parseInt(arg[i], 16) & 0xffff;
                    revcount ++;
                } catch (Exception e) {
                    System.out.println("Invalid range: " + arg[i]);
                }
            }
            // Anything else is the name of a UCM file to read.  If "=" is
            // used instead of a file name, the encoding name with .ucm
            // added to the end is used.
            else
                if (arg[i].equals("="))
                    ucmfile = encoding + ".ucm";
                else
                    ucmfile = arg[i];
        }

        // Read the codepage definition file if one was specified
        if (ucmfile != null) {
            System.out.println("UCM file name = " + ucmfile);
            // readucm stays false when the file cannot be read, which skips every later check
            // against ToUni and FromUni.
            readucm = readUCM(ucmfile);
        }

        if (type == AUTO_TYPE) {
            // getType may also write default ranges into r. When it does, revcount becomes 2 so
            // both slots are scanned; an unused second slot is 0 and the range loop skips it
            // because its low byte is 0.
            type = getType(encoding, r);
            if (r[0] != 0)
                revcount = 2;
        }

        // Now check all possible codepoints for the input codepage
        try {
            // U+02FF is encoded to learn the substitute bytes, which the Unicode to byte pass
            // compares against to skip unmapped chars. A four-byte result whose second byte is
            // 0x30 is treated as GB18030: the substitute becomes 0x3f ('?') and the four-byte and
            // surrogate passes are turned on.
            subst = getBytes("\u02ff");
            if (subst.length == 4 && subst[1] == 0x30) {
                // GB18030: check surrogates and four byte sequences too
                nsurrogates = 1;
                gb18030 = 1;
                subst = new byte[1];
                subst[0] = 0x3f;
            }
            System.out.print("Substitute = ");
            for (n = 0; n < subst.length; n ++) {
                System.out.print(Hex2(subst[n]) + " ");
            }
            System.out.println("");

            // The single byte pass runs for AUTO_TYPE, both SBCS types and EUC_CNKR and above;
            // DBCS_ASCII, DBCS_EBCDIC, DBCS_EUC and the UTF kinds skip it, so for them dbcs_lead
            // stays 0.
            if (type < DBCS_ASCII || type >= EUC_CNKR) {
                // Single byte codepoints
                for (i = 0; i < 256; i ++) {
                    x[i] = 0;
                    singlebyte[0] = (byte) i;
                    try {
                        String str = newString(singlebyte);
                        // A replacement char means no mapping, and it is reported only when the
                        // charmap expected one.
                        if (str.charAt(0) == '\uFFFD') {
                            if (readucm && ToUni[i] != 0)
                                System.out.println("ByteToChar " +
                                        Hex2(i) + " = 00 " + " Invalid: should be " + Hex4(ToUni[i]));
                        } else {
                            System.out.print("ByteToChar  " + Hex2(i) + " = ");
                            for (n = 0; n < str.length(); n ++)
                                System.out.print(Hex4(str.charAt(n)) + " ");
                            if (readucm &&
                                    str.charAt(0) != ToUni[i]) {
                                System.out.print("  Invalid: " +
                                        " should be " + Hex4(ToUni[i]));
                            }
                            System.out.println("");
                            touniCount ++;
                        }
                    }
                    // An exception means this might be a DBCS lead byte
                    catch (Throwable t) {
                        // A byte that throws, usually because the decode was empty and charAt(0)
                        // failed, counts as a lead byte if one was already found, or if it is
                        // below 0x20 or in 0x80-0x8f. Within this pass the type test excludes
                        // EUC_JP and EUC_TW. If 0x0e is the first such byte the codepage is marked
                        // stateful, and no byte is flagged in x because the stateful setup marks
                        // its own lead range. For example, a codepage whose first throwing byte is
                        // 0x81 gets x[0x81] = 1 and dbcs_lead = 1.
                        if ((dbcs_lead > 0 || i < 0x20 || (i >= 0x80 && i < 0x90))
                            && type <= EUC_CNKR) {
                            // Printing is suppressed once byte 0 itself was flagged, as happens
                            // when every byte throws, so such a codepage does not list all 256
                            // bytes.
                            if (i > 0 && x[0] == 0)
                                System.out.println("DBCS Lead Byte " + Hex2(i));
                            if (i == 0x0e && dbcs_lead == 0)
                                stateful = 1;
                            dbcs_lead ++;
                            if (stateful == 0)
                                x[i] = 1;
                        }
                    }
                }
            }
            int start, end;
            // A stateful codepage is checked as SO (0x0e) followed by two
            // bytes, each in the range 0x41-0xfe.
            if (stateful != 0) {
                int w;
                // Do the DBCS lead byte
                for (w = 0x41; w < 0xff; w ++) {
                    x[w] = 1;
                }
                start = 0x41;
                end = 0xfe;
                multibyte = new byte[3];
                multibyte[0] = (byte) 0x0e;
            } else {
                // Not stateful
                start = 0x40;
                end = 0xfe;
                // If all possible 256 bytes of lead bytes are valid, flag that
                // to increase the range the 2nd byte.
                if (dbcs_lead == 256) {
                    start = 0;
                    end = 0xff;
                }
                // For DBCS EBCDIC, the lead byte range is 0x41 to 0xfe.
                if (type == DBCS_EBCDIC) {
                    start = 0x41;
                    int w;
                    for (w = 0x41; w < 0xff; w ++) {
                        x[w] = 1;
                    }
                }
                multibyte = new byte[2];
            }
            // If DBCS_ASCII, check all user specified ranges
            if (type == DBCS_ASCII) {
                // If none specified, use DBCS range
                if (revcount == 0) {
                    revcount = 1;
                    r[0] = 0x81fe;
                }
                for (i = 0; i < revcount; i ++) {
                    if ((r[i] & 0xff) != 0) {
                        for (n = r[i] >> 8; n <= (r[i] & 0xff); n ++)
                            x[n] = 1;
                    }
                }
            }
            // If a EUC type codepage, make all lead bytes possible
            if (type == DBCS_EUC || type == EUC_CNKR || type == EUC_JP || type == EUC_TW) {
                for (i = 0xa1; i <= 0xfe; i ++)
                    x[i] = 1;
                start = 0xa1;
            }
            // If EUC_JP, then 0x8E is a possible lead byte too
            if (type == EUC_JP)
                x[0x8e] = 1;
            // UTF-8 handling of 0-127, 2-byte range, and 3-byte range
            if (type == UTF_8 || type == CESU_8) {
                // Turn the surrogate checking on for UTF-8
                nsurrogates = 1;
                // One byte codepoints
                for (i = 0; i < 128; i ++) {
                    singlebyte[0] = (byte) i;
                    doToChar(singlebyte);
                }
                // 2 Byte codepoints
                byteArr = new byte[2];
                for (i = 0xc2; i < 0xe0; i ++) {
                    byteArr[0] = (byte) i;
                    for (n = 0x80; n < 0xc0; n ++) {
                        byteArr[1] = (byte) n;
                        doToChar(byteArr);
                    }
                }
                // 3 Byte codepoints
                byteArr = new byte[3];
                for (i = 0xe0; i < 0xf0; i ++) {
                    byteArr[0] = (byte) i;
                    for (n = i == 0xe0 ? 0xa0 : 0x80; n < 0xc0; n ++) {
                        byteArr[1] = (byte) n;
                        for (int m = 0x80; m < 0xc0; m ++) {
                            byteArr[2] = (byte) m;
                            doToChar(byteArr);
                        }
                    }
                }
            }
            // Skip SBCS_ASCII, SBCS_EBCDIC, UTF_8, CESU8
            if (type != SBCS_ASCII && type != SBCS_EBCDIC &&
                    type != UTF_8 && type != CESU_8 ) {
                // Double byte
                for (i = 0; i < 256; i ++) {
                    // Each flagged lead byte is paired with every trail from start to end. ToUni
                    // is indexed by (i << 8) + j, so lead 0x81 with trail 0x40 looks up
                    // ToUni[0x8140].
                    if (x[i] > 0) {
                        multibyte[stateful != 0 ? 1 : 0] = (byte) i;
                        for (int j = start; j <= end; j ++) {
                            try {
                                multibyte[stateful != 0 ? 2 : 1] = (byte) j;
                                String str = newString(multibyte);
                                if (str.charAt(0) == '\uFFFD') {
                                    if (readucm && ToUni[(i<<8) + j] != 0) {
                                        System.out.println("ByteToChar " +
                                            Hex2(i) + " " + Hex2(j) +
                                            " = 00 " + " Invalid: should be " + Hex4(ToUni[(i<<8) + j]));
                                    }
                                } else {
                                    System.out.print("ByteToChar  " + Hex2(i) + " " +
                                                Hex2(j) + " = ");
                                    for (n = 0; n < str.length(); n ++)
                                        System.out.print(Hex4(str.charAt(n)) + " ");
                                    if (readucm &&
                                        str.charAt(0) != ToUni[(i<<8) + j]) {
                                            System.out.print("  Invalid: " +
                                                    " should be " + Hex4(ToUni[(i<<8) + j]));
                                    }
                                    System.out.println("");
                                    touniCount ++;
                                }
                            } catch (Throwable t) {
                                // Exceptions are not reported for trail 0x7f in a codepage that is
                                // not stateful, or when the lead or the trail is 0xff.
                                if ((j != 127 || stateful != 0) && i != 255 && j != 255) {
                                    System.out.println("Exception at " +
                                                     Hex2(i) + " " + Hex2(j));
                                    exceptionCount ++;
                                }
                            }
                        }
                    }
                }
            }
            // Check the three and four byte EUC_JP or EUC_TW encodings
            if (type == EUC_JP || type == EUC_TW ) {
                // EUC_JP probes 8f xx yy and EUC_TW probes 8e pp xx yy, with pp taken from a2, a3,
                // ac and ad, and xx and yy in 0xa1-0xfe. n is the index of the first varying byte,
                // so prefix[j] goes one slot before it: g[0] for EUC_JP, and g[1] for EUC_TW,
                // whose g[0] stays 0x8e. n1 is the number of prefixes.
                int n1;
                byte[] prefix;
                if (type == EUC_JP) {
                    n1 = 1;
                    n = 1;
                    g = new byte[3];
                    prefix = new byte[]{(byte) 0x8f};
                } else {
                    n1 = 4;
                    n = 2;
                    g = new byte[4];
                    prefix = new byte[]{(byte) 0xa2, (byte) 0xa3, (byte) 0xac, (byte) 0xad};
                    g[0] = (byte) 0x8e;
                }
                for (int j = 0; j < n1; j ++) {
                    g[n - 1] = prefix[j];
                    for (i = 0xa1; i < 0xff; i ++) {
                        g[n] = (byte) i;
                        for (int m = 0xa1; m < 0xff; m ++) {
                            g[n + 1] = (byte) m;
                            doToChar(g);
                        }
                    }
                }
            }
            System.out.println("");

            // GB18030 four-byte sequences have bytes 1 and 3 in 0x81-0xfe and bytes 2 and 4 in
            // 0x30-0x39. Leads up to 0x85 are probed fully, 5*10*126*10 = 63000 sequences, while
            // each lead above 0x85 is probed only as lead 30 81 30.
            if (gb18030 != 0) {
                byte[] b = new byte[4];
                for (int a = 0x81; a <= 0xfe; a ++) {
                    b[0] = (byte) a;
                    for (int b2 = 0x30; b2 <= 0x39; b2 ++) {
                        // Above 0x85 only the lowest trail bytes are checked
                        if (a > 0x85 && b2 > 0x30)
                            continue;
                        b[1] = (byte) b2;
                        for (int c = 0x81; c <= 0xfe; c ++) {
                            if (a > 0x85 && c > 0x81)
                                continue;
                            b[2] = (byte) c;
                            for (int d = 0x30; d <= 0x39; d ++) {
                                if (a > 0x85 && d > 0x30)
                                    continue;
                                b[3] = (byte) d;
                                try {
                                    String str = newString(b);
                                    if (str.charAt(0) == '\uFFFD')
                                        continue;
                                    System.out.print("ByteToChar  " + Hex2(a) + " " + Hex2(b2) + " " + Hex2(c) + " " +
                                          Hex2(d) + " = ");
                                    for (n = 0; n < str.length(); n ++)
                                        System.out.print(Hex4(str.charAt(n)) + " ");
                                    // Only leads below 0x90 add to touniCount, so the samples for
                                    // 0x90-0xfe are printed but not counted.
                                    if (a < 0x90)
                                        touniCount ++;
                                    System.out.println("");
                                } catch (Throwable t) {
                                    System.out.println("Exception at " + Hex2(a) + " " + Hex2(b2) +
                                            " " + Hex2(c) + " " + Hex2(d));
                                    exceptionCount ++;
                                }
                            }
                        }
                    }
                }
            }
            System.out.println("");

            // Now go through each Unicode char, and check Char to Byte
            for (i = 0; i <= 0xffff; i++) {
                // Skip surrogate halves unless CESU_8
                if (type != CESU_8 && i >= 0xD800 && i <= 0xDFFF)
                    continue;
                // Every BMP char is encoded on its own, and a result equal to the substitute is
                // treated as unmapped.
                carr[0] = (char) i;
                byteArr = getBytes(new String(carr));
                if (!equals(byteArr, subst)) {
                    // z packs the output bytes into one int to compare with FromUni. In a stateful
                    // codepage it skips 0x0e and 0x0f so the shift bytes do not count, so 0e 45 41
                    // 0f gives z = 0x4541.
                    int z = 0;
                    System.out.print("CharToByte  " + Hex4(i) + " = ");
                    for (n = 0; n < byteArr.length; n ++) {
                        System.out.print(Hex2(byteArr[n]) + " ");
                        if (!(stateful != 0 && byteArr[n] >= 0x0e && byteArr[n] <= 0x0f))
                            z = (z << 8) + (byteArr[n] & 0xff);
                    }

                    if (readucm && z != FromUni[i])
                        System.out.print("  Invalid: should be " +
                                  Hex4(FromUni[i]));
                    System.out.println("");
                    fromCount ++;
                } else
                    if (readucm && FromUni[i] != 0) {
                        // An unmapped char that the charmap does map is reported with 0000.
                        System.out.println("CharToByte  " + Hex4(i) + " = 0000 " + " Invalid: should be " + Hex4(FromUni[i]));
                }
            }

            // i runs from 0 to 1499, giving high half 0xd800 | (i >> 10) and low half 0xdc00 | (i
            // & 0x3ff), which is U+10000 through U+105DB. For example, i = 1024 gives d801 dc00,
            // which is U+10400. Each pair is printed whatever it encodes to, substitute included.
            if (nsurrogates != 0) {
                System.out.println("Surrogates");
                char[] marr = new char[2];
                for (i = 0; i < 1500; i ++) {
                    marr[0] = (char) (0xd800 | (i >> 10));
                    marr[1] = (char) (0xdc00 | (i & 0x3ff));
                    String str = new String(marr);
                    try {
                        byte [] b = getBytes(str);
                        System.out.print("CharToByte  " + Hex4(marr[0]) + " " + Hex4(marr[1]) + " = ");
                        for (int k = 0; k < b.length; k ++) {
                            System.out.print(Hex2(b[k]) + " ");
                        }
                        System.out.println("");
                    } catch (Throwable t) {
                        t.printStackTrace(System.err);
                    }
                }
            }
        } catch (Throwable t) {
            // A failure outside the per-codepoint handlers ends all remaining passes, but the
            // summary below still prints.
            t.printStackTrace(System.err);
        }

        // The summary goes to standard error, which keeps it apart from the dump on standard
        // output.
        System.err.println("Codepage: " + encoding);
        if (type > 0) {
            switch (type) {
                case SBCS_ASCII:
                    System.err.println("Single byte ASCII codepage");
                    break;
                case SBCS_EBCDIC:
                    System.err.println("Single byte EBCDIC codepage");
                    break;
                case DBCS_ASCII:
                    System.err.println("Double byte ASCII codepage");
                    break;
                case DBCS_EBCDIC:
                    System.err.println("Double byte EBCDIC codepage");
                    break;
                case DBCS_EUC:
                    System.err.println("Double byte EUC codepage");
                    break;
                case EUC_CNKR:
                    System.err.println("EUC codepage");
                    break;
                case EUC_JP:
                    System.err.println("EUC Japanese codepage");
                    break;
                case EUC_TW:
                    System.err.println("EUC Taiwan codepage");
                    break;
            }
        } else {
            // With no type given or detected, the kind is inferred from the single byte pass: no
            // lead bytes means single byte, an SO lead means stateful, and all 256 bytes throwing
            // is reported as Unicode.
            if (dbcs_lead == 0)
                System.err.println("Single byte codepage");
            else
                if (stateful != 0)
                    System.err.println("DBCS EBCDIC codepage");
                else if (dbcs_lead == 256)
                    System.err.println("Unicode codepage");
                else
                    System.err.println("DBCS Lead bytes = " + dbcs_lead);
        }
        if (exceptionCount > 0)
            System.err.println("Exceptions      = " + exceptionCount);
        System.err.println("CP to Unicode   = " + touniCount);
        System.err.println("Unicode to CP   = " + fromCount);

        long execTime = System.currentTimeMillis() - begin;
        System.err.println("Time = " + execTime + " milliseconds");
    }

    /**
     * Decodes one byte sequence and prints it with its chars, skipping sequences that decode to
     * the replacement char, with no charmap check. An exception, such as charAt(0) on an empty
     * decode, prints the bytes on a new line and counts as an exception.
     */
    private static void doToChar(byte[] b) {
        String str;
        try {
            str = newString(b);
            if (str.charAt(0) == '\uFFFD')
                return;
            System.out.print("ByteToChar  ");
            for (int k = 0; k < b.length; k ++)
                System.out.print(Hex2(b[k]) + " ");
            System.out.print("= ");
            for (int k = 0; k < str.length(); k ++)
                System.out.print(Hex4(str.charAt(k)) + " ");
            System.out.println("");
            touniCount ++;
        } catch (Throwable t) {
            System.out.println("Exception at ");
            for (int k = 0; k < b.length; k ++)
                System.out.print(Hex2(b[k]) + " ");
            System.out.println("");
            exceptionCount ++;
        }
    }

    /**
     * Reads a .ucm file into ToUni and FromUni, returning false only when the file cannot be
     * opened. Lines before one starting with "charmap" (any case) are header lines, where
     * <uconv_class> sets a kind that is only printed and <subchar> sets SubChar. After that, lines
     * starting with <U or <u are mappings, '#' lines are skipped and anything else except "end
     * charmap" is reported; "end charmap" does not stop reading.
     */
    public static boolean readUCM(String name) {
        int start = 0, kind = 0;
        try {
            f = new File(name);
            if (!f.canRead()) {
                System.out.println("Unable to open ucm file: " + name);
                return false;
            }
            isr = new InputStreamReader(new FileInputStream(f), "ISO8859_1");
        } catch (Exception ex) {
            System.out.println("Error opening input file: " + name);
            return false;
        }
        int i;
        ToUni = new char[65536];
        FromUni = new char[65536];

        char[] charRead = new char[1024];
        for (i = 0; i < 65536; i ++) {
            ToUni[i] = 0;
            FromUni[i] = 0;
        }
        i = getline(charRead, isr);
        while (i >= 0) {
            if (start != 0) {
                if (i > 0 && charRead[0] == '<' &&
                        (charRead[1] == 'u' || charRead[1] == 'U')) {
                    try {
                        int j, k;
                        // A mapping line looks like <U0041> \x81\x40 |0, where chars 2-5 are the
                        // Unicode value and getValue collects hex digits from char 8, giving
                        // 0x8140. Starting at 8 skips the tag, whose digits would otherwise be
                        // collected too. A later line for the same value overwrites the earlier
                        // one. A value of -1 or above 0xffff makes ToUni[k] throw, and the line is
                        // reported.
                        j = Integer.parseInt(new String(charRead, 2, 4), 16);
                        k = getValue(charRead, 8, i);
                        ToUni[k] = (char) j;
                        FromUni[j] = (char) k;
                    } catch (Exception ex) {
                        System.err.println("Invalid line in charmap: " + new String(charRead, 0, i));
                    }
                } else if (i > 0 && charRead[0] != '#') {
                    String sRead = new String(charRead, 0, i);
                    if (!sRead.regionMatches(true, 0, "end charmap", 0, 11))
                        System.err.println("Invalid line in charmap: " + sRead);
                }
            } else {
                String sRead = new String(charRead, 0, i);
                if (sRead.regionMatches(true, 0, "<uconv_class>", 0, 13)) {
                    // The checks run in order and the last match wins, so a class naming both DBCS
                    // and EBCDIC_STATEFUL gives kind 3.
                    if (sRead.indexOf("SBCS") >= 0)
                        kind = 1;
                    if (sRead.indexOf("sbcs") >= 0)
                        kind = 1;
                    if (sRead.indexOf("DBCS") >= 0)
                        kind = 2;
                    if (sRead.indexOf("dbcs") >= 0)
                        kind = 2;
                    if (sRead.indexOf("mbcs") >= 0)
                        kind = 2;
                    if (sRead.indexOf("MBCS") >= 0)
                        kind = 2;
                    if (sRead.indexOf("EBCDIC_STATEFUL") >= 0)
                        kind = 3;
                    if (sRead.indexOf("ebcdic_stateful") >= 0)
                        kind = 3;
                    System.out.println("UCM Kind = " + kind);
                }
                if (sRead.regionMatches(true, 0, "charmap", 0, 7))
                    start = 1;
                if (sRead.regionMatches(true, 0, "<subchar>", 0, 9)) {
                    int j;
                    // Char 8 is the closing '>' of "<subchar>", so the tag's letters b, c and a,
                    // which are hex digits, are skipped. A -1 result leaves SubChar unchanged.
                    j = getValue(charRead, 8, i);
                    if (j >= 0)
                        SubChar = (char) j;
                    System.out.println("UCM Subchar = " + Hex4(SubChar));
                }
            }
            i = getline(charRead, isr);
        }
        try {
            isr.close();
        } catch (Exception e) {
        }

        // Map the control codes 0x1a, 0x1c and 0x7f to themselves
        if (FromUni[0x7f] == 0x1c) {
            FromUni[0x1a] = 0x1a; ToUni[0x1a] = 0x1a;
            FromUni[0x1c] = 0x1c; ToUni[0x1c] = 0x1c;
            FromUni[0x7f] = 0x7f; ToUni[0x7f] = 0x7f;
        }
        // Map EBCDIC 0x15 to line feed instead of NEL
        if (ToUni[0x15] == 0x85 && FromUni[0x0a] == 0x25) {
            ToUni[0x15] = 0x0a;
            FromUni[0x0a] = 0x15;
        }
        return(true);
    }

    /**
     * Reads one line into buf without its terminator and returns its length, accepting \n, \r or
     * \r\n. At end of stream read returns -1, which is neither terminator, so chars are stored
     * until buf overflows; the exception is caught and -1 is returned, which ends readUCM's loop.
     * A line longer than 1024 chars ends the same way.
     */
    static int getline(char[] buf, InputStreamReader is) {
        try {
            int loc = 0, c;
            c = retCh != 0 ? retCh : is.read();
            retCh = 0;
            while (c != '\r' && c != '\n') {
                buf[loc ++] = (char) c;
                c = is.read();
            }
            if (c == '\r') {
                c = is.read();
                if (c != '\n')
                    retCh = (char) c;
            }
            return(loc);
        } catch (Exception e) {
            return(-1);
        }
    }

    /**
     * Maps an encoding name to a type code and may write default lead byte ranges into n. EUC and
     * UTF names are matched first, EUC_TW and EUC_JP before plain EUC. Otherwise a Cp, ibm- or ibm
     * prefix is removed and the leading decimal digits are parsed, so "Cp1380" and "ibm-1380_P100"
     * both give 1380. A name with no such prefix parses "0", and that or any unlisted number gives
     * AUTO_TYPE.
     */
    static int getType(String encoding, int[] n) {
        int type = 0;
        String t = "0";
        if (encoding.startsWith("EUC_TW"))
            return(EUC_TW);
        if (encoding.startsWith("EUC_JP"))
            return(EUC_JP);
        if (encoding.startsWith("EUC"))
            return(EUC_CNKR);
        if (encoding.equals("UTF8"))
            return(UTF_8);
        if (encoding.equals("CESU8"))
            return(CESU_8);
        if (encoding.startsWith("Cp"))
            t = encoding.substring(2);
        else
            if (encoding.startsWith("ibm-"))
                t = encoding.substring(4);
            else
                if (encoding.startsWith("ibm"))
                    t = encoding.substring(3);
        for (int i = 0; i < t.length(); i ++) {
            if (t.charAt(i) < '0' || t.charAt(i) > '9')
                break;
            type = (type * 10) + (t.charAt(i) - '0');
        }
        switch (type) {
            case 290:
                type = SBCS_EBCDIC;
                break;                // Single byte EBCDIC
            case 300:
                type = DBCS_EBCDIC;
                break;                // Double byte EBCDIC
            case 833:
                type = SBCS_EBCDIC;
                break;                // Single byte EBCDIC
            case 834:
                type = DBCS_EBCDIC;
                break;                // Double byte EBCDIC
            case 837:
                type = DBCS_EBCDIC;
                break;                // Double byte EBCDIC
            case 836:
                type = SBCS_EBCDIC;
                break;                // Single byte EBCDIC
            case 835:
                type = DBCS_EBCDIC;
                break;                // Double byte EBCDIC
            case 1027:
                type = SBCS_EBCDIC;
                break;               // Single byte EBCDIC
            case 897:
                type = SBCS_ASCII;
                break;                // Single byte ASCII
            case 1041:
                type = SBCS_ASCII;
                break;               // Single byte ASCII
            case 1043:
                type = SBCS_ASCII;
                break;               // Single byte ASCII
            case 1088:
                type = SBCS_ASCII;
                break;               // Single byte ASCII
            case 1114:
                type = SBCS_ASCII;
                break;               // Single byte ASCII
            case 1115:
                type = SBCS_ASCII;
                break;               // Single byte ASCII
            case 947:
                type = DBCS_ASCII;
                n[0] = 0x81fe;
                break;     // Double byte ASCII
            case 927:
                type = DBCS_ASCII;
                n[0] = 0x81fc;
                break;     // Double byte ASCII
            // A second range goes in n[1], so 0x819f and 0xe0fc mean leads 0x81-0x9f and
            // 0xe0-0xfc.
            case 301:
                type = DBCS_ASCII;
                n[0] = 0x819f;
                n[1] = 0xe0fc;
                break;  // Double byte ASCII, two lead byte ranges
            case 1351:
                type = DBCS_ASCII;
                n[0] = 0x819f;
                n[1] = 0xe0fc;
                break;  // Double byte ASCII, two lead byte ranges
            case 951:
                type = DBCS_ASCII;
                n[0] = 0x8dfe;
                break;     // Double byte ASCII
            case 1362:
                type = DBCS_ASCII;
                n[0] = 0x81fe;
                break;     // Double byte ASCII
            case 1380:
                type = DBCS_ASCII;
                n[0] = 0x8cfe;
                break;     // Double byte ASCII
            case 1385:
                type = DBCS_ASCII;
                n[0] = 0x81ff;
                break;     // Double byte ASCII
            case 1382:
                type = DBCS_EUC; break;
            case 971:
                type = DBCS_EUC; break;
            case 33722:
                type = EUC_JP; break;
            case 954:
                type = EUC_JP; break;
            case 1383:
                type = EUC_CNKR; break;
            case 970:
                type = EUC_CNKR; break;
            case 964:
                type = EUC_TW; break;
            default:
                type = AUTO_TYPE;
        }
        return(type);
    }

    /**
     * Collects the hex digits of n from start to end, skipping every other char and stopping at
     * '#' or '|', then parses them as one hex number, so "\x81\x40 |0" gives 0x8140. No digits,
     * more than 16 digits or a value beyond Integer.MAX_VALUE all give -1.
     */
    static int getValue(char[] n, int start, int end) {
        int j = 0;
        char[] k = new char[16];
        try {
            for (int i = start; i < end; i ++) {
                if (n[i] == '#' || n[i] == '|')
                    break;
                if ((n[i] >= '0' && n[i] <= '9') ||
                    (n[i] >= 'a' && n[i] <= 'f') ||
                    (n[i] >= 'A' && n[i] <= 'F')) {
                    k[j ++] = n[i];
                }
            }
            return(Integer.parseInt(new String(k, 0, j), 16));
        } catch (Exception ex) {
            return(-1);
        }
    }

    private final static char[] hexarray = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Formats the low 16 bits as four lowercase hex digits; shifts bind tighter than &, so each
     * line takes one nibble, and 0x20ac gives "20ac".
     */
    public static String Hex4(int value) {
        char[] a = new char[4];
        a[0] = hexarray[value >> 12 & 0xF];
        a[1] = hexarray[value >> 8 & 0xF];
        a[2] = hexarray[value >> 4 & 0xF];
        a[3] = hexarray[value & 0xF];
        return(new String(a));
    }

    /**
     * Formats the low 8 bits as two digits. Signed bytes arrive sign-extended and the masks drop
     * the extension: (byte) 0x8e is -114, -114 >> 4 & 0xF is 8 and -114 & 0xF is 14, giving "8e".
     */
    public static String Hex2(int b) {
        char[] a = new char[2];
        a[0] = hexarray[b >> 4 & 0xF];
        a[1] = hexarray[b & 0xF];
        return(new String(a));
    }

    /**
     * Tests whether two byte arrays are equal
     *
     * @param  a       First byte array
     * @param  b       Second byte array
     * @return boolean If they're equal
     */
    public static boolean equals(byte[] a, byte[] b) {
        // The length test tells a one-byte result from a longer substitute before any byte is
        // compared.
        if (a.length != b.length)
            return false;
        for (int i = 0; i < a.length; i ++)
            if (a[i] != b[i])
                return(false);
        return(true);
    }
}
