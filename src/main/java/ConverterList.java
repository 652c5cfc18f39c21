/*
 * Holds a catalogue of character-set converters in one flat string table and lets callers
 * enumerate the entries that pass optional name and type filters, or look entries up by converter
 * name or codepage number. Choosing an entry, either by enumerating or through setConverter, sets
 * the current row index that the instance getters read. For the current converter, setupConverter
 * lazily builds a 256-entry lead-byte table and a converter kind. The position methods walk byte
 * prefixes through that table, and getChars decodes each byte that follows a prefix with the JVM's
 * decoder. A position packs up to three prefix bytes into an int, with 0 meaning the single-byte
 * page and 0x100 standing for a lone lead byte 0x00.
 */
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ConverterList implements Enumeration {
   //  Methods in this class are:
   //
   //  ConverterList()
   //  ConverterList(name,type)
   //  getCount()
   //  getName()
   //  nextElement()
   //  hasMoreElements()
   //  getDescription()
   //  getDescription(name)
   //  getNotes()
   //  getNotes(name)
   //  getType()
   //  getType(name)
   //  getCodepage(code)
   //  getCodepage(name,code)
   //  getConverter(codepage,code)
   //  setConverter(name)
   //  getChars()
   //  getChars(codepage)
   //  getLeadByte()
   //  getLeadByte(codepage)
   //  firstPosition()
   //  nextPosition(position)
   //  prevPosition(position)
   //  selectPosition(lead,trail)
   //  setupConverter()
   //  setLead(table,from,to)
   //  setLead(from,to)

   private int Count;                   //  number of converters in list
   /**
    * Set once at construction to the number of rows that pass the filters; getCount reports it.
    */
   private int Selected;                //  number selected
   /**
    * Table row index, not a count; it is -1 before the first nextElement and after a failed
    * setConverter.
    */
   private int Current;                 //  current selected converter
   /**
    * Row of the last matching entry, or -1 when nothing matches; hasMoreElements compares Current
    * against it.
    */
   private int Last;                    //  last selected converter
   private String Name;                 //  partial name selection criterion
   private String Type;                 //  partial type selection criterion
   /**
    * Row for which leadByte and CType were last built; the starting value -2 never equals a valid
    * row, so the first setupConverter call with a valid row always builds.
    */
   private int SetFor;                  //  setupConverter current for
   /**
    * Null until setupConverter has run for a valid row, so position and decode calls need a
    * current converter first.
    */
   private boolean[] leadByte;          //  lead byte table for setupConverter
   private int CType;                   //  converter type
   private boolean PreMark;             //  pre presented mark
   /**
    * Set for the lowercase family letters h, d and x; it makes firstPosition skip the single-byte
    * page.
    */
   private boolean DbcsOnly;            //  is DBCS-only
   /**
    * Each code selects a codepage column of a row as 2 + code, so IBM reads column 2 and Windows
    * reads column 3.
    */
   public static final int IBM = 0;     //  IBM codepage type
   public static final int Windows = 1; //  Windows codepage type
   /**
    * Kinds are stored in CType and tested by getLeadByte and nextPosition.
    */
   private static final int SBCS_TYPE = 1;   //  single byte converter
   private static final int DBCS_TYPE = 2;   //  double byte converter
   private static final int UTF8_TYPE = 3;   //  UTF8 converter
   private static final int DBCS_EBCDIC = 4; //  EBCDIC shift converter
   private static final int EUCJP_TYPE = 5;  //  EUCJP converter (JIS 0212)
   private static final int EUCTW_TYPE = 6;  //  EUCTW converter (CNS 11643 plane 2)
   private static final int GB18030_TYPE = 7;  //  GB18030 converter

   /**
    * Each row holds name, type code, IBM codepage, Windows codepage, description and notes, in
    * that order.
    */
   private static final int columns = 6;     //  number of columns per converter entry

   /**
    * Returns true when both criteria are empty, when Name is a substring of the converter name, or
    * when the first occurrence of any Type character sits at position 0 or 1 of the type code, so
    * the criteria are ORed. Example: Type "p" matches "Dpja" at index 1, but Type "a" first occurs
    * at index 3 in "Dpja" and fails. Both fields must be non-null.
    */
   private boolean match(String myname,String mytype) {
      if (Name.length() == 0 && Type.length() == 0) return true;
      if (Name.length() > 0) {
         if (myname.indexOf(Name) >= 0) return true;
      }
      if (Type.length() > 0) {
         for (int i=0; i<Type.length(); i++) {
            int where = mytype.indexOf(Type.charAt(i));
            if (where == 0 || where == 1) return true;
         }
         return false;
      }
      return false;
   }

   /**
    * Selects every row without calling match, because the empty criteria would accept all of them
    * anyway.
    */
   public ConverterList() {
      // This is integer division, so a trailing partial row would be ignored.
      Count = Converters.length/columns;
      Selected = Count;
      Last = Count - 1;
      Name = "";
      Type = "";
      // Current starts at -1 so that the first nextElement lands on row 0.
      Current = -1;
      SetFor = -2;
   }

   /**
    * Counts the matches once up front so that getCount and hasMoreElements need no rescan;
    * nextElement reapplies match to skip rows that don't match.
    */
   public ConverterList(String name, String type) {
      Name = name;
      Type = type;
      int i;
      Count = Converters.length/columns;
      Selected = 0;
      Last = -1;
      for (i=0; i<Count; i++) {
         if (match(Converters[i*columns],Converters[i*columns+1])) {
            Selected++;
            Last = i;
         }
      }
      Current = -1;
      SetFor = -2;
   }

   public int getCount() { return Selected; }

   /**
    * Returns "" when no converter is current; setupConverter and getChars rely on this.
    */
   public String getName() {
      if (Current < 0 || Current >= Count) return "";
      else return Converters[Current*columns];
   }
   /**
    * Because Last is the last matching row, this is true only while a matching row lies beyond
    * Current.
    */
   public boolean hasMoreElements() { return Current<Last; }

   /**
    * Advances at least one row and repeats until a row matches, returning that row's name as the
    * element. It throws once Current has reached Last.
    */
   public Object nextElement() {
      do {
         if (Current >= Last) throw new NoSuchElementException();
         Current++;
      } while (!match(Converters[Current*columns],Converters[Current*columns+1]));
      return Converters[Current*columns];
   }
   public String getDescription() {
      if (Current < 0 || Current >= Count) return "";
      else return Converters[Current*columns+4];
   }
   /**
    * The static lookups scan for an exact name match, where the first row wins, and return "" for
    * unknown names. They ignore the filters and the current selection.
    */
   public static String getDescription(String name) {
      int i,count=Converters.length/columns;
      for (i=0; i<count; i++) {
         if (name.equals(Converters[i*columns]))
            return Converters[i*columns+4];
      }
      return "";
   }
   public String getNotes() {
      if (Current < 0 || Current >= Count) return "";
      else return Converters[Current*columns+5];
   }
   public static String getNotes(String name) {
      int i,count=Converters.length/columns;
      for (i=0; i<count; i++) {
         if (name.equals(Converters[i*columns]))
            return Converters[i*columns+5];
      }
      return "";
   }
   public String getType() {
      if (Current < 0 || Current >= Count) return "";
      else return Converters[Current*columns+1];
   }
   public static String getType(String name) {
      int i,count=Converters.length/columns;
      for (i=0; i<count; i++) {
         if (name.equals(Converters[i*columns]))
            return Converters[i*columns+1];
      }
      return "";
   }
   /**
    * Codes other than IBM or Windows give 0. An empty or non-numeric column makes parseInt throw,
    * which gives 0, and non-positive values also give 0. Example: Cp037 yields 37 for IBM, while
    * Big5 yields 0.
    */
   public int getCodepage(int code) {
      if (code != IBM && code != Windows) return 0;
      if (Current < 0 || Current >= Count) return 0;
      else {
         int retval = 0;
         try {
            retval = Integer.parseInt(Converters[Current*columns+2+code]);
            if (retval <= 0) retval = 0;
         } catch (Exception e) { retval = 0; }
         return retval;
      }
   }
   /**
    * Parses the same way as the instance version, but for the first row with exactly this name,
    * and returns 0 for unknown names.
    */
   public static int getCodepage(String name,int code) {
      if (code != IBM && code != Windows) return 0;
      int i,count=Converters.length/columns;
      for (i=0; i<count; i++) {
         if (name.equals(Converters[i*columns])) {
            int retval = 0;
            try {
               retval = Integer.parseInt(Converters[i*columns+2+code]);
               if (retval <= 0) retval = 0;
            } catch (Exception e) { retval = 0; }
            return retval;
         }
      }
      return 0;
   }
   /**
    * Performs a reverse lookup that compares the decimal text with the chosen column and returns
    * the first row holding it. Example: getConverter(850, IBM) returns "Cp858" because Cp850
    * leaves its IBM column empty, while getConverter(850, Windows) returns "Cp850".
    */
   public static String getConverter(int codepage,int code) {
      if (code != IBM && code != Windows) return "";
      if (codepage < 0) return "";
      int i,count=Converters.length/columns;
      String cp = String.valueOf(codepage);
      for (i=0; i<count; i++) {
         if (cp.equals(Converters[i*columns+2+code]))
           return Converters[i*columns];
      }
      return "";
   }
   /**
    * Makes the named row current only if this JVM can decode with that encoding name; otherwise
    * Current becomes -1 and "" is returned. The filters are not consulted.
    */
   public String setConverter(String name) {
      int i,count=Converters.length/columns;
      for (i=0; i<count; i++) {
         if (name.equals(Converters[i*columns])) {
            try {
               //  probe that the encoding is supported by this JVM
               byte[] one = {(byte)' '};
               // Throws UnsupportedEncodingException for a charset name the JVM lacks, which skips
               // the row.
               new String(one,name);
               Current = i;
               return Converters[i*columns];
            } catch (UnsupportedEncodingException e) { }
         }
      }
      Current = -1;
      return "";
   }
   /**
    * Prefix 0 means the single-byte page.
    */
   public int[] getChars() { return this.getChars(0); }
   /**
    * Gives the number of prefix bytes in a position: 0 for the top page, 1 up to 0x100 (so 0x100
    * yields the byte 0x00), 2 below 0x10000, and 3 otherwise.
    */
   private int byteCount(int codepage) {
      if (codepage == 0) return 0;
      else if (codepage <= 0x100) return 1;
      else if (codepage < 0x10000) return 2;
      else return 3;
   }
   /**
    * For a prefix position, decodes each of the 256 possible final bytes appended to the prefix
    * and returns one value per byte. A current converter must be set first.
    */
   public int[] getChars(int codepage) {
      setupConverter();
      boolean [] lbt = getLeadByte(codepage);
      int bc = byteCount(codepage);
      String name = getName();
      // cp holds the prefix bytes, high byte first, with the trailing byte in the last slot.
      // Example: 0x8ea2 gives bc 2 and x starting at 8, so cp becomes {0x8e, 0xa2, i}.
      byte[] cp = new byte[bc+1];
      int x = 8*(bc-1);
      int i;
      for (i=0; i<bc; i++) {
          cp[i] = (byte)((codepage>>x)&0xFF);
          x -= 8;
      }
      int[] retval = new int[256];
      for (i=0; i<256; i++) {
         // A byte that extends the sequence further has no character at this level, so 0xfffe
         // marks it instead of decoding it.
         if (lbt[i]) {
            retval[i] = 0xfffe;   //  invalid
            continue;  //  no character
         }
         cp[bc] = (byte)i;
         try {
            String c = new String(cp,name);
            // A decoded length of 0 gives 0xffff, a length of 1 gives the char itself, and a
            // length of 2 rebuilds a supplementary code point from the surrogate pair's low ten
            // bits each. A longer result leaves the entry at 0.
            switch(c.length()) {
            case 0:
               retval[i] = 0xffff;  //  undefined
               break;
            case 1:
               retval[i] = c.charAt(0);
               break;
            case 2:   //  surrogate pair
               retval[i] = 0x10000 + ((c.charAt(0)&0x3ff)<<10)|(c.charAt(1)&0x3ff);
               break;
            default:  //  should not happen - value not defined
               break;
            }
            // The decoder substitutes U+FFFD for bytes it cannot map, so that value is folded into
            // the same 0xffff marker as an empty result.
            if (retval[i] == 0xfffd) retval[i] = 0xffff; // undefined instead of replacement char
         } catch (Exception e) { retval[i] = 0xffff; }
      }
      return retval;
   }
   /**
    * For prefix 0 this returns the converter's own leadByte array rather than a copy, so callers
    * must not change it. Otherwise it builds a fresh table marking which next bytes extend this
    * prefix further; kinds not listed leave it all false, so the prefix plus any byte is complete.
    */
   public boolean[] getLeadByte(int codepage) {
      setupConverter();
      if (codepage == 0) return leadByte;
      boolean[] retval = new boolean[256];

      switch(CType) {
      // EUC-TW uses four bytes: 0x8e, then 0xa2..0xb0, then 0xa1..0xfe, then the final byte.
      case EUCTW_TYPE:
         if (codepage == 0x8e) {
            setLead(retval,0xa2,0xb0);
         }
         else if (codepage >= 0x8ea2 && codepage <= 0x8eb0) {
            setLead(retval,0xa1,0xfe);
         }
         break;
      // GB18030 four-byte form: a first byte 0x81..0xfe accepts 0x30..0x39 as a further lead, and
      // the resulting two-byte prefix accepts 0x81..0xfe before the final byte. The two ranges are
      // disjoint, so at most one branch fires.
      case GB18030_TYPE:
         if (codepage >= 0x81 && codepage <= 0xfe) { // one byte lead
            setLead(retval,0x30,0x39);  // 4 byte sequence
         }
         if (codepage >= 0x8130 && codepage <= 0xfe39){
            setLead(retval,0x81,0xfe); // 4 byte sequence
         }
         break;
      case DBCS_EBCDIC:
         // After shift-out 0x0e, the bytes 0x41..0xfe other than 0x7f start a double-byte pair.
         if (codepage == 0xe) {  // shift out
            setLead(retval,0x41,0xfe);
            retval[0x7f] = false;
         }
         break;
      case EUCJP_TYPE:
         // Only 0x8f continues here; 0x8e is also a top-level lead for EUC-JP, but its table stays
         // empty, so 0x8e plus any byte completes a two-byte sequence.
         if (codepage == 0x8f) {  // 3 byte sequence
            setLead(retval,0xa1,0xfe);
         }
         break;
      // UTF-8: three- and four-byte leads and the two-byte prefixes 0xf080..0xf7bf treat
      // 0x80..0xbf as a further lead. A prefix such as 0xe0a0 is outside the range, so its third
      // byte completes the character.
      case UTF8_TYPE:
         if ((codepage >= 0xe0 && codepage <= 0xf7) ||
             (codepage >=0xf080 && codepage <= 0xf7bf)) { // utf8
            setLead(retval,0x80,0xbf);
         }
         break;
      default:
         break;
      }
      return retval;
   }
   public boolean[] getLeadByte() { return getLeadByte(0); }

   /**
    * Returns 0, the single-byte page, unless the converter is DBCS-only; in that case it returns
    * the first lead byte's position.
    */
   public int firstPosition() {
      setupConverter();
      if (DbcsOnly) return nextPosition(0);
      return 0;
   }

   /**
    * Returns the position after last in depth-first order, or 0 when none remains. At the top (0
    * or 0x100) it scans leadByte. Deeper down it scans the parent prefix's table for the next
    * larger byte, and when that runs out it recurses on the parent. Example for EUC-TW: 0x8ea2
    * gives 0x8ea3, and 0x8eb0 falls back to nextPosition(0x8e), which finds 0xa1.
    */
   public int nextPosition(int last) {
      setupConverter();
      if (CType == SBCS_TYPE) return 0;
      if(last == 0 || last == 0x100) {
         // A lead byte 0x00 can't be encoded as position 0, so it is reported as 0x100, and only
         // on the first step from 0.
         if(leadByte[0] && last == 0) return (last&0xFF)|0x100;
         for (int i = 1; i < 256; i++)
            if (leadByte[i]) return i;
         return 0;
      }
      boolean[] lead = getLeadByte(last>>8);
      for (int i = (last&0xFF) + 1; i<256; i++)
         if (lead[i]) return (last&0xFFFF00)|i;
      return nextPosition(last>>8);
   }

   /**
    * Mirrors nextPosition downward through the parent prefix's table, recursing to the parent when
    * no smaller byte remains. A lead byte 0x00 is reported as 0x100, and 0 or 0x100 step back to
    * the single-byte page.
    */
   public int prevPosition(int last) {
      setupConverter();
      if (CType == SBCS_TYPE || last==0 || last==0x100) return 0;
      boolean[] lead = getLeadByte(last>>8);
      for(int i = (last&0xFF)-1; i>=0; i--)
         if (lead[i]) return i==0 ? 0x100 : (last&0xFFFF00)|i;
      return prevPosition(last>>8);
   }

   /**
    * Turns a lead and trail byte into a position, or 0 when trail does not extend that prefix.
    * Example for EUC-JP: lead 0x8f with trail 0xb0 gives 0x8fb0, while lead 0 with trail 0x00
    * gives 0x100 if 0x00 is a lead byte.
    */
   public int selectPosition(int lead,int trail) {
      setupConverter();
      if (lead == 0) return leadByte[trail]?((trail==0)?0x100:trail):0;
      else return getLeadByte(lead)[trail]?((lead<<8)|trail):0;
   }

   private void setupConverter() {
      // Rebuilds only when the current row changed, and does nothing without a valid current row.
      if (SetFor == Current || Current < 0 || Current >= Count) return;
      leadByte = new boolean[256];
      DbcsOnly = false;
      SetFor = Current;
      String type = getType();
      // Characters 2..3 of the type code hold a two-letter subtype that is compared below with
      // "ja" and "tw", e.g. "ja" from "Dpja".
      String subType = type.length() >= 4 ? type.substring(2,4) : "";
      // The first character of the type code picks the family, so the type code must not be empty.
      switch(type.charAt(0)) {
         case 'A':  // ASCII based
         case '2':  // ISO 2022
         case 'E':  // EBCDIC single byte
            CType = SBCS_TYPE;   //  single byte converter
            break;
         case 'G':  // GB18030
            CType = GB18030_TYPE;
            setLead(0x81,0xfe);
            break;
         case 'U':  // UNICODE
            if (type.length()>1 && type.charAt(1) == '8') {
               CType = UTF8_TYPE;
               // Bytes 0xc2..0xf7 start multi-byte UTF-8 sequences.
               setLead(0xc2,0xf7);
            }
            else {
               CType = DBCS_TYPE;
               // For UTF-16 and UTF-32 every byte is a lead, so every position is a two-byte
               // prefix.
               setLead(0x00,0xff);
               if (getName().equals("Unicode")) PreMark = true;
            }
            break;
         // The lowercase letter only sets DbcsOnly and then falls through to the uppercase case
         // for the shared setup; the same holds for d and x.
         case 'h':
            DbcsOnly = true;   // Lowercase "h" is DBCS-only
         case 'H':  // EBCDIC DBCS with shift out (hex 0e)
            CType = DBCS_EBCDIC;
            setLead(0x0e,0x0e);
            break;
         case 'd':
            DbcsOnly = true;   // Lowercase "d" is DBCS-only
         case 'D':  // Asian DBCS
            CType = DBCS_TYPE;
            // Shift-JIS style Japanese tables use two lead ranges, 0x81..0x9f and 0xe0..0xfc.
            if (subType.equals("ja")) {
               setLead(0x81,0x9f);
               setLead(0xe0,0xfc);
            }
            else if (getName().equals("Cp1381") || getName().equals("Cp1380")) {
               setLead(0x8c,0xfe);   //  GB lead bytes
            }
            else setLead(0x81,0xfe);
            break;
         case 'x':
            DbcsOnly = true;
         case 'X':  // EUC (JP/CN/TW/KR)
            CType = DBCS_TYPE;
            // All EUC variants lead with 0xa1..0xfe; Japanese adds 0x8e and 0x8f, and Taiwan adds
            // 0x8e, each with its own kind for getLeadByte.
            setLead(0xa1,0xfe);
            if (subType.equals("ja")) {
               CType = EUCJP_TYPE;
               setLead(0x8e,0x8f);
            }
            if (subType.equals("tw")) {
               setLead(0x8e,0x8e);
               CType = EUCTW_TYPE;
            }
            break;
         case 'j':  // JIS
            CType = DBCS_TYPE;
            // JIS tables lead with 0x21..0x7e.
            setLead(0x21,0x7e);
            break;
         default:
            break;
      }
   }

   /**
    * Both bounds are inclusive and must lie within 0..255.
    */
   private void setLead(boolean[] table,int from,int to) {
      for (int i=from; i<=to; i++) table[i] = true;
   }
   private void setLead(int from,int to) {setLead(leadByte,from,to);}

   /**
    * Rows run in six-column groups, and an empty codepage column reads as 0 in getCodepage. The
    * first type-code letter must be one that setupConverter handles.
    */
   static final String[] Converters = {
     "ASCII","Sien","367","","ASCII 7 bit","",
     "Big5","Dstw","","","Taiwan Big 5","",
     "Cp037","Ecus","37","37","EBCDIC United States","",
     "Cp273","Ecde","273","","EBCDIC Germany","",
     "Cp277","Ecdk","277","","EBCDIC Denmark, Norway","",
     "Cp278","Ecfi","278","","EBCDIC Finland, Sweden","",
     "Cp280","Ecit","280","","EBCDIC Italy ","",
     "Cp284","Eces","284","","EBCDIC Spain, Latin America","",
     "Cp285","Ecgb","285","","EBCDIC UK, Ireland","",
     "Cp290","Ecja","290","","EBCDIC SBCS Japan Katakana","ibm 1.3",
     "Cp297","Ecfr","297","","EBCDIC France","",
     "Cp300","heja","300","","EBCDIC DBCS-only Japan","ibm 1.3",
     "Cp301","dpja","301","","PC DBCS-only Japan","ibm 1.3",
     "Cp420","Eear","420","","EBCDIC Arabic","",
     "Cp420S","Eear","","","EBCDIC Arabic shaped","ibm 1.2",
     "Cp424","Eehe","424","","EBCDIC Hebrew","",
     "Cp437","Apen","437","437","PC United States","",
     "Cp500","Eel1","500","500","EBCDIC Latin 1","",
     "Cp737","Apel","","737","MS-DOS Greek","",
     "Cp775","Aplt","","775","MS-DOS Baltic Rim","",
     "Cp808","Apru","","","PC Russian (euro)","ibm 1.4",
     "Cp833","Eeko","833","","EBCDIC SBCS Korean","ibm 1.3",
     "Cp834","heko","834","","EBCDIC DBCS-only Korean","ibm 1.3",
     "Cp835","hetw","835","","EBCDIC DBCS-only Taiwan","ibm 1.3",
     "Cp836","Eezh","836","","EBCDIC SBCS China","ibm 1.3",
     "Cp837","hezh","837","","EBCDIC DBCS-only China","ibm 1.3",
     "Cp838","Eeth","838","","EBCDIC Thai","",
     "Cp850","Apl1","","850","PC Latin 1","",
     "Cp852","Apl2","852","852","PC Latin 2","",
     "Cp855","Apcy","855","855","PC Cyrillic","",
     "Cp856","Aphe","856","856","PC Hebrew (old)","",
     "Cp857","Aptr","857","857","PC Latin 5","",
     "Cp858","Apl1","850","","PC Latin 1 (euro)","",
     "Cp859","Apl1","859","","PC Latin 9","ibm 1.2",
     "Cp860","Appt","860","860","PC Portugal","",
     "Cp861","Apis","861","861","PC Iceland","",
     "Cp862","Aphe","","862","PC Israel","",
     "Cp863","Apfr","863","863","PC Canadian French ","",
     "Cp864","Apar","","864","PC Arabic","",
     "Cp864S","Apar","864","864","PC Arabic (shaped)","ibm 1.2",
     "Cp865","Apdk","865","865","PC Nordic","",
     "Cp866","Apru","866","866","PC Russia","",
     "Cp867","Aphe","862","","PC Israel","ibm 1.2",
     "Cp868","Apur","868","","PC Urdu","",
     "Cp869","Apel","869","869","PC Greece","",
     "Cp870","Eel2","870","","EBCDIC Latin 2","",
     "Cp871","Eeis","871","","EBCDIC Iceland","",
     "Cp874","Apth","874","","PC Thai","",
     "Cp875","Eeel","875","875","EBCDIC Greek","",
     "Cp897","Apja","897","","PC SBCS-only Japan","ibm 1.3",
     "Cp918","Eeur","918","","EBCDIC Urdu","",
     "Cp921","Aplt","921","","PC Baltic","",
     "Cp922","Apet","922","","PC Estonian","",
     "Cp923","Apl1","923","","PC Latin 9","",
     "Cp924","Eel1","924","","EBCDIC Latin 9","ibm 1.2",
     "Cp927","dptw","927","","PC DBCS-only Taiwan","ibm 1.3",
     "Cp930","Heja","930","","EBCDIC Japan DBCS","",
     "Cp933","Heko","933","","EBCDIC Korea DBCS","",
     "Cp935","Hezh","935","","EBCDIC China DBCS","",
     "Cp937","Hetw","937","","EBCDIC Taiwan DBCS","",
     "Cp939","Heja","939","","EBCDIC Japan Extended DBCS","",
     "Cp942","Dpja","","","PC Japan SJIS-78","",
     "Cp942C","Dpja","942","","PC Japan SJIS-78 syntax","",
     "Cp943","Dpja","","","PC Japan SJIS-90","",
     "Cp943C","Dpja","943","","PC Japan SJIS-90 syntax","",
     "Cp947","dptw","","","PC DBCS-only Taiwan","ibm 1.3",
     "Cp948","Dptw","948","","PC Taiwan SAA","",
     "Cp949","Dpko","","","PC Korea (KS)","",
     "Cp949C","Dpko","949","","PC Korea (KS)","",
     "Cp950","Dptw","950","","PC Taiwan","",
     "Cp951","dpko","","","PC DBCS-only Korean","ibm 1.3",
     "Cp954","Xsja","954","","EUC Japan","ibm 1.4",
     "Cp954C","Xsja","954","","EUC Japan with syntax","ibm 1.4",
     "Cp964","Xstw","964","","EUC Taiwan","",
     "Cp970","Xsko","970","","EUC Korea","",
     "Cp971","Xsko","","","EUC DBCS-only Korean","ibm 1.3",
     "Cp1006","Aiur","1006","","ISO Urdu","",
     "Cp1025","Eecy","1025","","EBCDIC Cyrillic","",
     "Cp1026","Eetr","1026","1026","EBCDIC Latin 5 (Turkey)","",
     "Cp1027","Eeja","","","EBCDIC SBCS Japan","ibm 1.3",
     "Cp1041","Aptw","1041","","PC SBCS-only Japan","ibm 1.3",
     "Cp1043","Aptw","1043","","PC SBCS-only Taiwan","ibm 1.3",
     "Cp1046","Eear","","","EBCDIC Arabic","",
     "Cp1046S","Eear","1046","","EBCDIC Arabic (shaped)","ibm 1.2",
     "Cp1047","Eel1","1047","","EBCDIC Open Edition","ibm 1.2",
     "Cp1088","Apko","1088","","PC SBCS-only Korean KS","ibm 1.3",
     "Cp1097","Eefa","","","EBCDIC Farsi","",
     "Cp1098","Aifa","1098","","ISO Farsi","",
     "Cp1112","Eelt","1112","","EBCDIC Baltic","",
     "Cp1114","Eetw","1114","","PC SBCS-only Taiwan","ibm 1.3",
     "Cp1115","Eezh","1115","","PC SBCS-only China","ibm 1.3",
     "Cp1122","Eeet","1122","","EBCDIC Estonia","",
     "Cp1123","Eeuk","1123","","EBCDIC Ukraine","",
     "Cp1124","Apuk","1124","","PC Ukraine","",
     "Cp1140","Eeen","1140","","ECECP United States","",
     "Cp1141","Eede","1141","","ECECP Germany","",
     "Cp1142","Eedk","1142","","ECECP Denmark, Norway","",
     "Cp1143","Eefi","1143","","ECECP Finland, Sweden","",
     "Cp1144","Eeit","1144","","ECECP Italy","",
     "Cp1145","Eees","1145","","ECECP Spain","",
     "Cp1146","Eegb","1146","","ECECP UK, Ireland","",
     "Cp1147","Eefr","1147","","ECECP France ","",
     "Cp1148","Eel1","1148","","ECECP Multilingual","",
     "Cp1149","Eeis","1149","","ECECP Iceland","",
     "Cp1250","Awl2","1250","1250","Windows Latin 2","",
     "Cp1251","Awcy","1251","1251","Windows Cyrillic","",
     "Cp1252","Awl1","1252","1252","Windows Latin 1 ","",
     "Cp1253","Awel","1253","1253","Windows Greek","",
     "Cp1254","Awtr","1254","1254","Windows Latin 5 (Turkey)","",
     "Cp1255","Awhe","1255","1255","Windows Hebrew","",
     "Cp1256","Awar","1256","1256","Windows Arabic","",
     "Cp1256S","Awar","","","Windows Arabic (shaped)","ibm 1.2",
     "Cp1257","Awlt","1257","1257","Windows Latin 4 (Balttic)","",
     "Cp1258","Awvi","1258","1258","Windows Vietnamese","",
     "Cp1351","dpja","","","PC DBCS-only Japan","ibm 1.3",
     "Cp1362","dpko","","","PC DBCS-only Korea KS extended","ibm 1.3",
     "Cp1363","Dpko","","","PC Korea KS extended","ibm 1.2",
     "Cp1363C","Dpko","1363","","PC Korea KS extended (syntax)","ibm 1.2",
     "Cp1364","Heko","1364","","EBCDIC Korea KS extended","ibm 1.2",
     "Cp1370","Dptw","1370","","PC Taiwan (euro)","ibm 1.2",
     "Cp1371","Hetw","1371","","EBCDIC Taiwan (euro)","ibm 1.2",
     "Cp1380","dpzh","","","PC DBCS-only China GB","ibm 1.3",
     "Cp1381","Dpzh","1381","","PC China GB","",
     "Cp1382","xszh","","","EUC DBCS-only China GB","ibm 1.3",
     "Cp1383","Xszh","1383","","EUC China","",
     "Cp1385","dpzh","","","PC DBCS-only China GBK","ibm 1.3",
     "Cp1386","Dpzh","1386","","PC China GBK","ibm 1.2",
     "Cp1388","Hezh","1388","","EBCDIC China GBK","ibm 1.2",
     "Cp1390","Heja","1390","","EBCDIC Japan Katakana (euro)","ibm 1,2",
     "Cp1399","Heja","1399","","EBCDIC Japan Latin (euro)","ibm 1.2",

     "Cp33722","Xsja","","","EUC Japan","",
     "Cp33722C","Xsja","","","EUC Japan syntax","ibm 1.2",

     "EUC_CN","Xszh","","","EUC China","",
     "EUC_JP","Xsja","","","EUC Japan","",
     "EUC_KR","Xsko","","","EUC Korea","",
     "EUC_TW","Xstw","","","EUC Taiwan","",
     "GBK","Dszh","1386","936","China GBK","",

     "GB18030","Gszh","","54936","China GB18030","ibm 1.2, sun 1.4",

     "ISCII91","Asin","","","ISCII Hindi 91","",
     "ISO2022","2iww","","","ISO 2022   ","",
     "ISO2022CN_CNS","2itw","","","ISO 2022 China CNS","",
     "ISO2022CN_GB","2izh","","","ISO 2022 China GB","",
     "ISO2022JP","2ija","","","ISO 2022 Japan","",
     "ISO2022KR","2iko","","","ISO 2022 Korea","",
     "ISO8859_1","Ail1","819","","ISO Latin 1","",
     "ISO8859_2","Ail2","912","","ISO Latin 2","",
     "ISO8859_3","Ail3","913","","ISO Latin 3","",
     "ISO8859_4","Ail4","914","","ISO Latin 4","",
     "ISO8859_5","Aicy","915","","ISO Cyrillic","",
     "ISO8859_6","Aiar","","","ISO Arabic","",
     "ISO8859_6S","Aiar","1089","","ISO Arabic (shaped)","ibm 1.2",
     "ISO8859_7","Aiel","813","","ISO Greek","",
     "ISO8859_8","Aihe","916","","ISO Hebrew","",
     "ISO8859_9","Aitr","920","","ISO Latin 5","",
     "ISO8859_13","Ailt","921","","ISO Baltic","",
     "ISO8859_15","Ail1","923","","ISO Latin 9","",

     "JIS0201","Asja","","","Japan JIS 0201","was ISO8859_15_FDIS before 1.4",

     "JIS0208","jsja","","","Japan JIS 0208","",
     "JIS0212","jsja","","","Kapan JIS 0212","",

     "Johab","Xsko","","","PC Korean Johab","",
     "KOI8_R","Axru","","","Russia Internet","",
     "MS874","Awth","","874","Windows Thai","",
     "MS932","Dwja","","932","Windows Japan","",
     "MS936","Dwzh","","936","Windows China","",
     "MS949","Dwko","","949","Windows Korea","",
     "MS950","Dwtw","","950","Windows Taiwan","",

     "MacArabic","Amar","","","Apple Arabic","",
     "MacCentralEurope","Aml2","1282","10029","Apple Central Europe","",
     "MacCroatian","Amhr","","","Apple Croatian ","",
     "MacCyrillic","Amcy","1283","10007","Apple Cyrillic","",
     "MacDingbat","Amww","","","Apple Dingbat","",
     "MacGreek","Amel","1280","10006","Apple Greek","",
     "MacHebrew","Amhe","","","Apple Hebrew ","",
     "MacIceland","Amis","","10079","Apple Iceland","",
     "MacRoman","Aml1","1275","10000","Apple Roman","",
     "MacRomania","Amro","","10010","Apple Romania","",
     "MacSymbol","Amww","1038","","Apple PostScript Symbol","",
     "MacThai","Amth","","","Apple Thai","",
     "MacTurkish","Amtr","1281","10081","Apple Turkish","",
     "MacUkraine","Amuk","","","Apple Ukraine","",

     "Roman8","Axl1","","","HP Roman 8","ibm 1.4",

     "SJIS","Dsja","","","Shift JIS Japan","",

     "TIS620","Asth","","","Thailand","",
     "UTF16","U2ww","","","UTF-16 Unicode","",
     "UTF-16BE","U2ww","1200","1200","UTF-16 Big-endian","",
     "UTF-16LE","U2ww","","","UTF-16 Little-endian","",

     "UTF32","U4ww","","","UTF-32 Unicode","ibm 1.4 nio",
     "UTF32BE","U4ww","","","UTF-32 Big-endian","ibm 1.4 nio",
     "UTF32LE","U4ww","","","UTF-32 Little-endian","ibm 1.4 nio",

     "UTF8","U8ww","1208","1208","UTF-8 Unicode","",
     "UTF8J","U8ww","","","UTF-8 Java varient","ibm 1.4 nio",
     "UTF8X","U8ww","","","UTF-8 Liberal definition","ibm 1.4 nio",
     "CESU8","U8ww","","","UTF-8 without surrogates","ibm 1.4 nio"
     };
}
