/*
 * Tests ConverterList, a table of converters that can be enumerated with name and type filters or
 * searched by name and by IBM or Windows codepage number. It also tests the per-converter view
 * chosen by setConverter or nextElement: decoded chars, lead-byte flags, and moving between
 * positions. A position packs the prefix bytes read so far into one int, 8 bits per byte; 0x8ea2a1
 * is the prefix 8e a2 a1. getChars(position) gives the 256 chars for the next byte after that
 * prefix. The count check treats Converters as six entries per converter.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ConverterListTest {

    /**
     * setConverter returns the name itself only when the running JDK provides that converter, and
     * "" otherwise; this helper asserts the first case.
     */
    static ConverterList set(String name) {
        ConverterList cl = new ConverterList();
        assertEquals(name, cl.setConverter(name));
        return cl;
    }

    @Test
    void filtersByNameAndType() {
        // Empty name and type filters match every converter.
        ConverterList all = new ConverterList("", "");
        assertEquals(ConverterList.Converters.length / 6, all.getCount());
        // Moving to an element also makes it the current converter, so getChars works at once;
        // ASCII maps 0x41 to itself.
        assertEquals("ASCII", all.nextElement());                 // the first converter is set up too
        assertEquals(0x41, all.getChars()[0x41]);
        // The name filter matches any converter whose name contains "Cp114". getCount must agree
        // with how many elements the enumeration actually yields, here 10.
        ConverterList byName = new ConverterList("Cp114", "");
        int n = 0;
        while (byName.hasMoreElements()) {
            assertTrue(((String) byName.nextElement()).contains("Cp114"));
            n++;
        }
        assertEquals(byName.getCount(), n);
        assertEquals(10, n);
        ConverterList byType = new ConverterList("", "8");   // the second letter of the type
        assertEquals("UTF8", byType.nextElement());
        assertEquals("U8ww", byType.getType());
        assertEquals("UTF-8 Unicode", byType.getDescription());
        assertEquals(1208, byType.getCodepage(ConverterList.IBM));
        assertEquals(4, byType.getCount());
        ConverterList euc = new ConverterList("", "X");
        while (euc.hasMoreElements()) {
            euc.nextElement();
            assertEquals('X', euc.getType().charAt(0));
        }
        // Past the last match, nextElement throws NoSuchElementException, as an Enumeration must.
        assertThrows(java.util.NoSuchElementException.class, euc::nextElement);
    }

    @Test
    void looksUpByNameAndCodepage() {
        assertEquals("EBCDIC United States", ConverterList.getDescription("Cp037"));
        assertEquals("Dsja", ConverterList.getType("SJIS"));
        assertEquals("ibm 1.3", ConverterList.getNotes("Cp290"));
        // An unknown name gives an empty string rather than null.
        assertEquals("", ConverterList.getDescription("NoSuch"));
        // The second argument picks the numbering scheme. A converter with no number in that
        // scheme (SJIS in IBM) or an unknown scheme index such as 2 gives 0.
        assertEquals(37, ConverterList.getCodepage("Cp037", ConverterList.IBM));
        assertEquals(932, ConverterList.getCodepage("MS932", ConverterList.Windows));
        assertEquals(0, ConverterList.getCodepage("SJIS", ConverterList.IBM));
        assertEquals(0, ConverterList.getCodepage("Cp037", 2));
        assertEquals("UTF8", ConverterList.getConverter(1208, ConverterList.IBM));
        assertEquals("Cp1252", ConverterList.getConverter(1252, ConverterList.Windows));
        // The reverse lookup gives "" for a negative number and for one no converter uses.
        assertEquals("", ConverterList.getConverter(-1, ConverterList.IBM));
        assertEquals("", ConverterList.getConverter(4242, ConverterList.IBM));
    }

    @Test
    void setConverterNeedsAConverterOfTheJdk() {
        ConverterList cl = new ConverterList();
        // Cp808 is in the table but not in this JDK, so the call fails and also clears the current
        // name.
        assertEquals("", cl.setConverter("Cp808"));     // listed, but not in this JDK
        assertEquals("", cl.getName());
        assertEquals("", cl.setConverter("NoSuch"));
        assertEquals("Cp037", cl.setConverter("Cp037"));
        assertEquals(0x41, cl.getChars()[0xc1]);
        // A single-byte converter has no lead bytes, so nextPosition from 0 stays at 0.
        assertEquals(0, cl.nextPosition(0));            // single byte: no lead bytes
    }

    @Test
    void dbcsLeadBytesAndPositions() {
        ConverterList cl = set("SJIS");
        boolean[] lead = cl.getLeadByte();
        assertTrue(lead[0x81] && lead[0x9f] && lead[0xe0] && lead[0xfc]);
        assertFalse(lead[0x80] || lead[0xa0] || lead[0xfd]);
        // In the top-level table a lead byte reads as 0xfffe; its real chars are in
        // getChars(0x81).
        assertEquals(0xfffe, cl.getChars(0)[0x81]);
        assertEquals(0x3000, cl.getChars(0x81)[0x40]);
        assertEquals(0, cl.firstPosition());
        // nextPosition walks the lead bytes in order, from 0 to the first one, and from 0x9f it
        // jumps the gap to 0xe0. prevPosition goes back the same way and reaches 0, the top level,
        // before 0x81.
        assertEquals(0x81, cl.nextPosition(0));
        assertEquals(0xe0, cl.nextPosition(0x9f));
        assertEquals(0x9f, cl.prevPosition(0xe0));
        assertEquals(0, cl.prevPosition(0x81));
        // selectPosition appends the byte to the prefix only if it is a lead byte at that level,
        // and gives 0 otherwise. 0x41 is not a lead byte, and SJIS has no third level under 0x82.
        assertEquals(0x82, cl.selectPosition(0, 0x82));
        assertEquals(0, cl.selectPosition(0, 0x41));
        assertEquals(0, cl.selectPosition(0x82, 0x41));
    }

    @Test
    void ebcdicShiftLeadBytes() {
        ConverterList cl = set("Cp930");
        assertTrue(cl.getLeadByte()[0x0e]);
        assertEquals(0x0e, cl.nextPosition(0));
        // After shift byte 0x0e, the flags for the second level come from getLeadByte(0x0e). They
        // cover 0x41 to 0xfe but not 0x40 or 0x7f.
        boolean[] lead = cl.getLeadByte(0x0e);
        assertTrue(lead[0x41] && lead[0xfe]);
        assertFalse(lead[0x7f] || lead[0x40]);
        assertEquals(0x0e45, cl.selectPosition(0x0e, 0x45));
        assertEquals(0x0e46, cl.nextPosition(0x0e45));
        // Prefix 0e 40 followed by byte 40 gives U+3000.
        assertEquals(0x3000, cl.getChars(0x0e40)[0x40]);
        // A DBCS-only converter starts at its shift byte 0x0e instead of the top level.
        assertEquals(0x0e, set("Cp300").firstPosition());   // DBCS-only starts at its lead byte
    }

    @Test
    void eucThreeAndFourByteSequences() {
        // 8e and 8f are lead bytes beside the ordinary a1 range. 8f b0 a1 is a three-byte sequence
        // decoding to U+4E02.
        ConverterList jp = set("EUC_JP");
        assertTrue(jp.getLeadByte()[0x8e] && jp.getLeadByte()[0x8f] && jp.getLeadByte()[0xa1]);
        assertEquals(0x8fb0, jp.selectPosition(0x8f, 0xb0));
        assertEquals(0x4e02, jp.getChars(0x8fb0)[0xa1]);
        assertEquals(0x8fb1, jp.nextPosition(0x8fb0));

        // EUC_TW sequences run to four bytes, so the position grows to 24 bits, as in 0x8ea2a1.
        // nextPosition steps only the last prefix byte, turning 0x8ea2 into 0x8ea3.
        ConverterList tw = set("EUC_TW");
        assertEquals(0x8e, tw.nextPosition(0));
        assertEquals(0x8ea2, tw.selectPosition(0x8e, 0xa2));
        assertEquals(0x8ea2a1, tw.selectPosition(0x8ea2, 0xa1));
        assertEquals(0x4e42, tw.getChars(0x8ea2a1)[0xa1]);
        assertEquals(0x8ea3, tw.nextPosition(0x8ea2));
    }

    @Test
    void gb18030FourByteSequences() {
        // Two-byte 81 40 gives U+4E02, while four-byte 81 30 81 30 gives U+0080 through the
        // positions 0x8130 and 0x813081.
        ConverterList cl = set("GB18030");
        assertEquals(0x81, cl.nextPosition(0));
        assertEquals(0x8130, cl.selectPosition(0x81, 0x30));
        assertEquals(0x813081, cl.selectPosition(0x8130, 0x81));
        assertEquals(0x80, cl.getChars(0x813081)[0x30]);
        assertEquals(0x4e02, cl.getChars(0x81)[0x40]);
        assertEquals(0x8131, cl.nextPosition(0x8130));
    }

    @Test
    void utf8LeadBytes() {
        // The first UTF-8 lead byte is 0xc2. e4 b8 80 gives U+4E00, and f0 9f 98 80 gives U+1F600,
        // a value above 16 bits that the int array holds. A lone 0x80 at the top level gives
        // 0xffff.
        ConverterList cl = set("UTF8");
        assertEquals(0xc2, cl.nextPosition(0));
        assertEquals(0xe4b8, cl.selectPosition(0xe4, 0xb8));
        assertEquals(0x4e00, cl.getChars(0xe4b8)[0x80]);
        assertEquals(0xf09f98, cl.selectPosition(0xf09f, 0x98));
        assertEquals(0x1f600, cl.getChars(0xf09f98)[0x80]);
        assertEquals(0xffff, cl.getChars(0)[0x80]);
    }

    @Test
    void utf16LeadByteZero() {
        // In UTF-16BE every byte leads, including 0. Lead byte 0 is kept as position 0x100 so that
        // it differs from 0, the top level. Next goes from 0 to 0x100 and then to 1, prev undoes
        // each step, and getChars(0x100)[0x41] is the pair 00 41.
        ConverterList cl = set("UTF-16BE");
        assertEquals(0x100, cl.nextPosition(0));
        assertEquals(1, cl.nextPosition(0x100));
        assertEquals(0x100, cl.prevPosition(1));
        assertEquals(0, cl.prevPosition(0x100));
        assertEquals(0x100, cl.selectPosition(0, 0));
        assertEquals(0x41, cl.getChars(0x100)[0x41]);
        assertEquals(0x4e01, cl.getChars(0x4e)[0x01]);
    }
}
