/*
 * Displays a font as a 16 by 16 grid of characters, either one 256-code page of a Unicode plane or
 * one page taken from a codepage converter, and can print that grid. The fontgrid panel owns the
 * controls and the shared state: current font, size and style, iStart, uniPlane, fInUnicode and
 * the draw modes. Combo boxes, menu items and keys feed itemStateChanged, actionPerformed and
 * keyPressed, which update that state and call gridCanvas.setFont or setCodepage before a repaint.
 * gridCanvas keeps the 256 code values in fVector and paints the header, grid and sample text from
 * them, while overGrid and gridChar map a pointer position back to a cell. A click opens
 * charDetails, which enlarges one character with its glyph metrics and the record read from a
 * UnicodeData table by the static lookup methods, or fontDetails for the whole font.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.PrintJob;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Acts as the one listener for every control: combo boxes and checkbox menu items report to
 * itemStateChanged, plain menu items and registered keystrokes to actionPerformed, and the grid
 * and label cells to the key and mouse methods.
 */
public class fontgrid extends JPanel implements ActionListener, ItemListener,
                        KeyListener, MouseListener, MouseMotionListener {

  /**
   * Shows one character at 200 points with a red line under its advance width and a block of name
   * and value lines below it; it shows and hides the frame held in outer.fDetail, so that frame
   * must exist before activate or setChar is called.
   */
  public class charCanvas extends JComponent {

    private char fCh;
    private Font fFont;
    private boolean fActive;
    private String fUnicode, fsFont;
    private int fValue;
    private int fType;
    private String fsType;
    private byte[] fCodepoint;
    private String fEncoding;
    private Font fSansSerif;

    private final fontgrid outer;

    public charCanvas(fontgrid o) {
      outer=o;
      fSansSerif=new Font("sansserif", Font.PLAIN, 14);
      fActive=false;
    }

    public void activate() {
      outer.fDetail.show();
      fActive=true;
    }

    public void deactivate() {
      outer.fDetail.hide();
      fActive=false;
    }

    /**
     * Fills the area white, draws the character with fFont at (100,220), then writes the info
     * lines from y=300 downward in 18-pixel steps; the Glyph line appears only when getGlyph gives
     * a positive code and the Description line only when field 1 of the Unicode record is
     * non-empty.
     */
    public void paintComponent(Graphics g) {
      Dimension d = getSize();
      g.setColor(Color.white);
      g.fillRect(0, 0, d.width, d.height);

      char[] oneChar = new char[1];
      oneChar[0] = fCh;
      g.setFont(fFont);
      // charsWidth gives the advance of this single character in fFont, so the red line spans
      // exactly the pen movement from x=100.
      int width = g.getFontMetrics().charsWidth(oneChar, 0, 1);
      g.setColor(Color.red);
      g.drawLine(100, 220, 100 + width, 220);	// baseline under the character
      g.setColor(Color.black);
      g.drawChars(oneChar, 0, 1, 100, 220);

      int y = 300;
      int xname = 12;
      int xequal = 90;
      int xdata = 105;
      int linesz = 18;
      g.setFont(fSansSerif);
      g.drawString("Font", xname, y);
      g.drawString("=", xequal, y);
      g.drawString(fsFont, xdata, y);
      y += linesz;
      g.drawString("Unicode", xname, y);
      g.drawString("=", xequal, y);
      g.drawString(outer.hex4(fCh), xdata, y);
      y += linesz;
      g.drawString("Type", xname, y);
      g.drawString("=", xequal, y);
      g.drawString(fsType, xdata, y);
      y += linesz;
      int glyph = outer.grid.getGlyph(fCh);
      if(glyph > 0) {
        g.drawString("Glyph", xname, y);
        g.drawString("=", xequal, y);
        // Prints the top byte of the glyph code in decimal, then hex4 of the code; hex4 keeps only
        // the low 24 bits, so 0x01000123 shows as 1,0123.
        g.drawString((glyph >> 24) + "," + outer.hex4(glyph), xdata, y);
        y += linesz;
      }
      String descr = getUnicodeInfo(fUnicode, 1);
      if(!descr.equals("")) {
        g.drawString("Description", xname, y);
        g.drawString("=", xequal, y);
        g.drawString(descr.toLowerCase(), xdata, y);
        y += linesz;
      }
    }

    /**
     * Splits the UTF-16 unit into big-endian bytes, e.g. 0x20AC gives {0x20, 0xAC}, and records
     * them as its Unicode codepoint.
     */
    public void setChar(char ch) {
      byte currCP[] = new byte[2];
      currCP[0] = (byte)(ch >> 8);
      currCP[1] = (byte)ch;
      setChar(ch, "Unicode", currCP);
    }

    /**
     * Caches everything paintComponent reads, so painting never recomputes it; the deactivate then
     * activate pair hides and re-shows the detail frame with the new character.
     */
    public void setChar(char ch, String encoding, byte[] codepoint) {
      fCh = ch;
      fType = Character.getType(ch);
      fValue = Character.getNumericValue(ch);
      fsType = typeName(fType);
      fUnicode = getUnicodeInfo(ch);
      fEncoding = encoding;
      fCodepoint = codepoint;
      deactivate();
      activate();
    }

    /**
     * The display size is fixed at 200 points whatever the grid size; only the name and style come
     * from the caller.
     */
    public void setFont(String fn, int style) {
      fFont = new Font(fn, style, 200);
      fsFont = fn;
    }

    /**
     * Maps a Character.getType category to a readable label; any value outside the listed
     * categories gives Unknown.
     */
    private String typeName(int type) {
      switch (type) {
        case Character.UNASSIGNED:
          return "Unassigned";
        case Character.UPPERCASE_LETTER:
          return "Uppercase Letter";
        case Character.LOWERCASE_LETTER:
          return "Lowercase Letter";
        case Character.TITLECASE_LETTER:
          return "Titlecase Letter";
        case Character.MODIFIER_LETTER:
          return "Modifier Letter";
        case Character.OTHER_LETTER:
          return "Other Letter";
        case Character.NON_SPACING_MARK:
          return "Non Spacing Mark";
        case Character.ENCLOSING_MARK:
          return "Enclosing Mark";
        case Character.COMBINING_SPACING_MARK:
          return "Combining Spacing Mark";
        case Character.DECIMAL_DIGIT_NUMBER:
          return "Decimal Digit";
        case Character.LETTER_NUMBER:
          return "Letter Number";
        case Character.OTHER_NUMBER:
          return "Other Number";
        case Character.SPACE_SEPARATOR:
          return "Space Separator";
        case Character.LINE_SEPARATOR:
          return "Line Separator";
        case Character.PARAGRAPH_SEPARATOR:
          return "Paragraph Separator";
        case Character.CONTROL:
          return "Control";
        case Character.FORMAT:
          return "Format";
        case Character.PRIVATE_USE:
          return "Private Use";
        case Character.SURROGATE:
          return "Surrogate ";
        case Character.DASH_PUNCTUATION:
          return "Dash Punctuation";
        case Character.START_PUNCTUATION:
          return "Start Punctuation ";
        case Character.END_PUNCTUATION:
          return "End Punctuation";
        case Character.CONNECTOR_PUNCTUATION:
          return "Connector Punctuation";
        case Character.OTHER_PUNCTUATION:
          return "Other Punctuation";
        case Character.MATH_SYMBOL:
          return "Math Symbol";
        case Character.CURRENCY_SYMBOL:
          return "Currency Symbol";
        case Character.MODIFIER_SYMBOL:
          return "Modifier Symbol";
        case Character.OTHER_SYMBOL:
          return "Other Symbol";
        default:
          return "Unknown";
      }
    } // end typeName
  } // end charCanvas

  JFrame      f;
  JPanel	    cPanel;
  JLabel	    tInfo;
  JScrollPane pane;

  Font dFont;
  Font dFont2;
  Font dFont3;

  JComboBox   cFnt, cPage,
  		    cSize, cEncode, cStyle;
  /**
   * 1 while the Unicode page combo is on the selector row, 0 while the encoding combo is;
   * setCpSelection keeps it in step with the panel, and moveNext, movePrev and mouseClicked branch
   * on it.
   */
  int	      fInUnicode=1;

  String	    sCurFont=null;
  int	      fCurSize=18,
		    fCurStyle=Font.PLAIN;	//default selections
  /**
   * In Unicode view the offset of the shown page inside the plane, a multiple of 256 from 0 to
   * 0xFF00; in codepage view the lead-byte prefix of the shown page, 0 for the single-byte top
   * page.
   */
  int	      iStart=0;
  /**
   * True while a codepage page below the top level is shown, that is after clicking a lead byte;
   * the page keys then step through positions with CvL instead of changing encoding.
   */
  boolean	    inDBCS=false;
  int	      cEncodeMax;
  /**
   * Last cell reported by mouseMoved, -1 for none, so the status line is rebuilt only when the
   * pointer enters another cell; everything that changes the grid contents resets it to -1 to
   * force a fresh message.
   */
  int	      fCurGrid=-1;

  fontgrid    thisfontgrid;

  Insets	    insets = new Insets(1, 1, 1, 1);
  JFrame	    fDetail;
  JFrame	    fFontDetail;
  charDetails thischar;
  fontDetails thisfont;
  /**
   * Last non-Unicode encoding that was shown; while browsing Unicode pages a clicked character is
   * also encoded with it so its bytes can be listed. Empty until a codepage view has been left.
   */
  String	    fOldEncode="";
  FontProperties  fprop;

  /**
   * Plane number shifted into bits 16 and up, e.g. plane 2 gives 0x20000; added to iStart it forms
   * the first code of the grid.
   */
  int	      uniPlane;
  /**
   * Drawing modes held in fDraw for the grid and in fDetailDraw for the detail window. DRAWLABEL
   * and DRAWSHAPE are both 4; only fDraw is ever set to DRAWLABEL and only fDetailDraw to
   * DRAWSHAPE, so the same number means label cells in the grid and an outline in the detail view.
   */
  final int DRAWCHARS=0,        // type of drawing used
            DRAWSTRING=1,
            DRAWGLYPHVECTOR=2,
            DRAWTEXTLAYOUT=3,
            DRAWLABEL=4,
            DRAWSHAPE=4;
  /**
   * Null unless Label mode is on; then 259 AWT labels, 0 to 255 one per cell in row-major order
   * and 256 to 258 for the three sample lines.
   */
  Label[]   fLabels;
  int	      fDraw=DRAWSTRING,	// type of drawing in grid drawn
            fDetailDraw=DRAWGLYPHVECTOR;	//type of drawing in detail drawn
  /**
   * Cleared when labels are created so the next paintGrid gives every cell label its bounds;
   * paintGrid sets it once it has drawn, after which the cell labels keep their places.
   */
  boolean	  fLabelPos=false,        // Has label canvas been positioned in grid
            inSetup=false;

  // menu definitions
  JMenuBar    menuBar;
  JMenu       fileMenu,
              viewMenu,
              optionsMenu,
              detailsMenu,
              helpMenu,
              uniPlaneMenu;

  JCheckBoxMenuItem drawcharsMenu,
                    drawstringMenu,
                    glyphvectorMenu,
                    textlayoutMenu,
                    labelMenu,
                    charglyphvectorMenu,
                    chartextlayoutMenu,
                    charshapelayoutMenu,
                    unicodeMenu,
                    codepageMenu,
                    foxMenu,
                    langMenu,
                    indicMenu,
                    pixelsMenu,
                    cAntiA,
                    cFract,
                    cAllFnt,
                    cVerbose,
                    cDynamicFont;

  /**
   * Seventeen checkbox items, one per plane 0 to 16, built only by addPlaneMenu; null otherwise,
   * which itemStateChanged tests before scanning them.
   */
  JCheckBoxMenuItem Plane[];

  /**
   * Registered with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the scroll pane, every combo and the
   * menu bar, so Page Up, Page Down and F3 reach actionPerformed as Prev Page, Next Page and Exit
   * while focus is inside any of those.
   */
  private KeyStroke pgup = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0); // keystrokes
  private KeyStroke pgdn = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
  private KeyStroke exit = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);

  public gridCanvas grid;
  public boolean fSmall,		// small windows for small screens
                 fVerbose,		// display extra info
                 fQuiet;		// display less info

  /**
   * Converter used in codepage view: setCodepage selects its encoding and reads the 256 cell
   * values from it, and lead-byte navigation asks it for the next, previous or selected position.
   */
  public ConverterList CvL = new ConverterList();

  /**
   * Digit table indexed by a 4-bit nibble, shared by hex4 and hex2.
   */
  static final char [] hexarray = {'0', '1','2','3','4','5','6','7',
                   '8','9','A','B','C','D','E','F' };

  /**
   * Formats a code as upper-case hex, five digits when the low 24 bits reach 0x10000 and four
   * otherwise: 0x41 gives 0041 and 0x1D11E gives 1D11E. Bits above 24 are ignored, so a glyph code
   * carrying a top byte prints only its low digits.
   */
  public static String hex4(int value) {

    char hexresult[];

    if( (value & 0x00FFFFFF) >= 0x10000) {
      hexresult = new char[5];
      hexresult[0] = hexarray[(value >> 16) & 0x0F];
      hexresult[1] = hexarray[(value >> 12) & 0x0F];
      hexresult[2] = hexarray[(value >> 8) & 0x0F];
      hexresult[3] = hexarray[(value >> 4) & 0x0F];
      hexresult[4] = hexarray[value & 0x0F];
      return ( new String( hexresult ) );
    } else {
      hexresult = new char[4];
      hexresult[0] = hexarray[(value >> 12) & 0x0F];
      hexresult[1] = hexarray[(value >> 8) & 0x0F];
      hexresult[2] = hexarray[(value >> 4) & 0x0F];
      hexresult[3] = hexarray[ value & 0x0F];
      return ( new String( hexresult ) );
    }

  }

  /**
   * Gives the low byte as two hex digits and ignores higher bits, so a negative byte such as
   * (byte)0x81, promoted to 0xFFFFFF81, still prints as 81.
   */
  public static String hex2(int value) {

    char hexresult[];
    hexresult = new char[2];
    hexresult[0] = hexarray[(value >> 4) & 0x0F];
    hexresult[1] = hexarray[ value & 0x0F];
    return ( new String( hexresult ) );

  }

  /**
   * Builds the panel in dependency order: the frame reference before createMenuBar attaches the
   * menu bar to it, the grid before setupFonts and grid.setFont, and both selector combos before
   * setPlane fills cPage. inSetup stays true while combos are filled, so the item events raised by
   * addItem and setSelectedIndex are dropped by itemStateChanged.
   */
  public void init(JFrame f) {

    thisfontgrid=this;
    dFont=new Font("dialog",Font.BOLD,12);
    dFont2=new Font("dialog",Font.PLAIN,12);
    dFont3=new Font("dialog",Font.BOLD,12);

    this.f=f;

    // Small screens get a smaller frame; paintGrid and overGrid shrink the cell pitch from 30 to
    // 22 pixels to match.
    if(fSmall) f.setSize(590,580);
    else f.setSize(640,725);

    inSetup=true;

    createMenuBar();
    setLayout(new BorderLayout());		// setup Grid canvas view

    // The grid reports keys and mouse events to this panel; mouseClicked and mouseMoved turn its
    // coordinates into a cell with overGrid.
    grid=new gridCanvas(this);
    grid.addKeyListener(this);
    grid.addMouseListener(this);
    grid.addMouseMotionListener(this);

    pane = new JScrollPane();
    pane.addKeyListener(this);
    pane.setViewportView(grid);
    pane.registerKeyboardAction(this, "Next Page",
		    pgdn, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    pane.registerKeyboardAction(this, "Prev Page",
		    pgup, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    pane.registerKeyboardAction(this, "Exit",
		    exit, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    add(pane,BorderLayout.CENTER);

    // status and title display below canvas
    JPanel panel=new JPanel();
    panel.setLayout(new BorderLayout());
    tInfo = new JLabel();
    tInfo.setFont(dFont2);
    tInfo.setForeground(new Color(0,0,127));
    tInfo.setHorizontalAlignment(SwingConstants.CENTER);
    // displayMessage writes to tInfo, so it can only run once the label exists.
    displayMessage();
    add(tInfo,BorderLayout.SOUTH);

    // panel above canvas with selection controls
    panel=new JPanel();
    // Kept so setCpSelection can later swap the encoding and page selectors in this row.
    cPanel=panel;

    // top line selectors
    add(panel,BorderLayout.NORTH);
    GridBagLayout layout=new GridBagLayout();
    GridBagConstraints constraints=new GridBagConstraints();
    panel.setLayout(layout);
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.insets=new Insets(0,2,0,2);

    // weightx shares out spare width: the font name takes 35 parts, the style 15 and the size 10.
    constraints.weightx=35;
    cFnt=addCombo(panel,"Select font name to display",constraints);
    // Fills the name combo with font family names (type 0) and takes the chosen default as the
    // current font.
    sCurFont=setupFonts(cFnt,0);

    constraints.weightx=15;
    cStyle=addCombo(panel,"Select font style to display",constraints);
    cStyle.addItem("plain");
    cStyle.addItem("italic");
    cStyle.addItem("bold");
    cStyle.addItem("bolditalic");

    constraints.weightx=10;
    cSize=addCombo(panel,"Select font size to display",constraints);
    cSize.addItem("6");
    cSize.addItem("8");
    cSize.addItem("9");
    cSize.addItem("10");
    cSize.addItem("11");
    cSize.addItem("12");
    cSize.addItem("13");
    cSize.addItem("14");
    cSize.addItem("15");
    cSize.addItem("16");
    cSize.addItem("17");
    cSize.addItem("18");
    cSize.addItem("19");
    cSize.addItem("20");
    cSize.addItem("22");
    cSize.addItem("24");
    cSize.addItemListener(this);

    // Index 7 is the "14" entry and index 11 the "18" entry of the list above; fCurSize is set
    // directly because inSetup makes itemStateChanged ignore this selection.
    if(fSmall) {
      cSize.setSelectedIndex(7);
      fCurSize=14;
    } else {
      cSize.setSelectedIndex(11);
      fCurSize=18;
    }
    grid.setFont(sCurFont, fCurStyle, fCurSize);

    // bottom line components

    cEncode=addCombo(null,"Select codepage to display",constraints);
    constraints.weightx=35;
    cPage=addCombo(null,"Select range of unicode characters",constraints);

    // Setup ends before setPlane so that its setCpSelection call is not skipped and really puts
    // cPage on the panel.
    inSetup=false;

    grid.setCodepage(0);
    setPlane(0);
  }

  /**
   * Switches the page list to a plane: numbers outside 0 to 16 fall back to 0, and cPage gets 256
   * entries, one per page. For plane 1 the entries run from 10000 - 100FF to 1FF00 - 1FFFF,
   * getRangeName adding a name where known, e.g. page 1D100 gets Musical. It then forces Unicode
   * view with cPage on the panel and the View menu checks set to Unicode.
   */
  void setPlane(int plane) {

    int range, offset;

    if(plane < 0 || plane > 16) plane=0;
    uniPlane = (plane << 16);
    range=uniPlane;

    // Raised while the list is refilled so the item events of removeAllItems and addItem are
    // ignored.
    inSetup=true;
    cPage.removeAllItems();
    for(offset=0; offset < 256; offset++) {
      cPage.addItem(hex4(range) + " - " +
                      hex4(range + 255) + "  " + getRangeName(range));
      range+=256;
    }

    inSetup=false;
    cPage.setSelectedIndex(0);
    setCpSelection(1);
    codepageMenu.setState(false);
    unicodeMenu.setState(true);
  }


  /**
   * Makes a combo wired to this panel for item and key events, with the paging and exit keystrokes
   * registered on it; a null panel leaves it unplaced, and an empty tip sets no tool tip.
   */
  private JComboBox addCombo(JPanel panel,String tip,
      GridBagConstraints constraints) {

    JComboBox cCombo;
    cCombo=new JComboBox();
    cCombo.setFont(dFont);
    cCombo.addKeyListener(this);
    cCombo.addItemListener(this);
    cCombo.setMaximumRowCount(8);
    if(tip.length() >0) cCombo.setToolTipText(tip);
    cCombo.registerKeyboardAction(this, "Next Page",
 		 pgdn, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    cCombo.registerKeyboardAction(this, "Prev Page",
 		 pgup, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    cCombo.registerKeyboardAction(this, "Exit",
 		 exit, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    if(panel != null) {
	((GridBagLayout)panel.getLayout()).setConstraints(cCombo,
						   constraints);
      panel.add(cCombo);
    }
    return cCombo;
  } // End addCombo

  // Changes combo selection
  private void setCpSelection(int fInUnicode){
      // Does nothing during setup, and then leaves this.fInUnicode unchanged as well. Otherwise it
      // removes one selector and adds the other with weightx 35 at the end of the row; validate
      // lays the panel out again so the swap shows at once.
      if(inSetup) return;
      GridBagConstraints constraints=new GridBagConstraints();
      constraints.fill=GridBagConstraints.HORIZONTAL;
      constraints.insets=new Insets(0,2,0,2);

      constraints.weightx=35;
      if(fInUnicode == 0) {
        cPanel.remove(cPage);
        ((GridBagLayout) cPanel.getLayout()).setConstraints(cEncode,
					  constraints);
        cPanel.add(cEncode);
        cPanel.validate();
      } else {
        cPanel.remove(cEncode);
        ((GridBagLayout) cPanel.getLayout()).setConstraints(cPage,
					  constraints);
        cPanel.add(cPage);
        cPanel.validate();
      }
			// The field is written only here, so its value always matches which selector sits on
			// the panel.
			this.fInUnicode = fInUnicode;
  }

  /**
   * Plane whose converter list is loaded; 99 means none yet. Callers pass 0, so the list is built
   * on the first switch to Codepage view and reused after that.
   */
  private int oldConverter = 99;
  private void setConverters(int plane) {

    if( oldConverter == plane) return;
    ConverterList cE = new ConverterList("","");
    cEncodeMax=cE.getCount();
    String es;
    int dftSelect=0;

    cEncode.removeAllItems();

    // Each entry is the converter name, a space and its description; the code that selects an
    // encoding cuts the text at the first space to get the name back. Cp1252 becomes the default
    // when listed, otherwise the first entry.
    for( int i=0; i< cEncodeMax; i++) {
      es = (String)cE.nextElement();
      cEncode.addItem(es+" - "+cE.getDescription());
      if(es.equals("Cp1252")) dftSelect=i;
    }
    cEncode.setSelectedIndex(dftSelect);
    oldConverter = plane;
  } // end setConverter()


    //***************** 1.5 Dynamic Font section *******************
    private void setDynamicFont() {
        // Runs only when the java.version string sorts at or after "1.5.0". Loads every .ttf file
        // in the JRE lib/fonts directory with Font.createFont; any exception, including the one a
        // missing directory causes when newFontNames stays null, skips the Dynamic Font item and
        // leaves cDynamicFont null, which itemStateChanged tests.
        if(javaVersion.compareTo("1.5.0") >= 0) {
            try {
                    File f = new File(fontPath);
                    System.out.println(f+"");

	    if (f.exists() && f.isDirectory()) {
                        newFontNames = f.list();
                if (newFontNames != null) {
                    newFonts = new Font[newFontNames.length];
                    System.out.println(newFonts+"");

                    }
                }


                int n = 0;   // fonts made, the ttf files only
                for( int q =0; q <newFontNames.length; q++){
                    if(newFontNames[q].endsWith(".ttf") ) {
                        File file = new File(fontPath + File.separator + newFontNames[q]);
                        FileInputStream fis = new FileInputStream(file);
                        newFonts[n++] = Font.createFont(Font.TRUETYPE_FONT, fis);
                        fis.close();
                    }
                }
                // Trims the array to the number of fonts made, dropping the slots left empty by
                // non-.ttf names, so setupFonts with type 2 can read every element.
                newFonts = Arrays.copyOf(newFonts, n);
                if( newFonts !=null ) cDynamicFont = addcbitem(optionsMenu,"Dynamic Font",false);
            } catch (Exception e) {System.out.println("Dynamic font exception"); }
        }
        //******************* end Dynamic Font ************************
    }

  /**
   * Adds a plain menu item whose label is also its action command, so actionPerformed recognises
   * the item by its text.
   */
  private JMenuItem additem(JMenu m, String s, int vkid) {

    JMenuItem mi=new JMenuItem(s);
    m.add(mi);
    mi.setFont(dFont3);
    mi.addActionListener(this);
    return mi;
    } // end additem()

  /**
   * Adds a checkbox menu item that reports to itemStateChanged; b is its initial state.
   */
  private JCheckBoxMenuItem addcbitem(JMenu m, String s, boolean b) {

      JCheckBoxMenuItem cb;
      cb=new JCheckBoxMenuItem(s,b);
      m.add(cb);
      cb.setFont(dFont3);
      cb.addItemListener(this);
      return cb;
    } // end addcbitem

  /**
   * Builds the menus and keeps every checkbox in a field, because itemStateChanged identifies the
   * source by reference and paintGrid reads cAntiA and cFract on every paint. Needs f to be set,
   * as init does first. The groups that behave like radio buttons (draw mode, detail mode, sample
   * text, Unicode or Codepage) are kept exclusive by itemStateChanged, not by a ButtonGroup.
   */
  private void createMenuBar(){

    menuBar=new JMenuBar();
    f.setJMenuBar(menuBar);
    fileMenu=new JMenu("File");
    menuBar.add(fileMenu);
    additem(fileMenu,"Print2D",KeyEvent.VK_F10);
    additem(fileMenu,"PrintAWT",KeyEvent.VK_F11);
    fileMenu.addSeparator();
    additem(fileMenu,"Exit",KeyEvent.VK_F3);

    // View menu
    viewMenu = new JMenu("View");
    menuBar.add(viewMenu);
    unicodeMenu = addcbitem(viewMenu,"Unicode",true);
    codepageMenu = addcbitem(viewMenu,"Codepage",false);
    viewMenu.addSeparator();

    cAllFnt=addcbitem(viewMenu,"All fonts",false);

    // The plane submenu is added only when the java.version string sorts at or after "1.4.0".
    if(javaVersion.compareTo("1.4.0") >= 0 )
        addPlaneMenu();

    viewMenu.addSeparator();
    additem(viewMenu,"First Page", KeyEvent.VK_HOME);
    additem(viewMenu,"Next Page", KeyEvent.VK_PAGE_DOWN);
    additem(viewMenu,"Prev Page", KeyEvent.VK_PAGE_UP);

    //********************** Options menu
    optionsMenu = new JMenu("Options");
    menuBar.add(optionsMenu);
    drawstringMenu = addcbitem(optionsMenu,"drawString",true);
    drawcharsMenu = addcbitem(optionsMenu,"drawChars",false);
    glyphvectorMenu = addcbitem(optionsMenu,"GlyphVector",false);
    textlayoutMenu = addcbitem(optionsMenu,"TextLayout",false);
    labelMenu = addcbitem(optionsMenu,"Label",false);
    optionsMenu.addSeparator();
    // The Dynamic Font item, when fonts load, lands here between the draw-mode group and
    // Antialias.
    setDynamicFont();
    cAntiA=addcbitem(optionsMenu,"Antialias",false);
    cFract=addcbitem(optionsMenu,"Fractional",false);
    cVerbose=addcbitem(optionsMenu,"Verbose",false);
    optionsMenu.addSeparator();
    foxMenu=addcbitem(optionsMenu,"Latin text",true);

    indicMenu=addcbitem(optionsMenu,"Indic text",false);

    langMenu=addcbitem(optionsMenu,"Other scripts",false);

    // details menu
    detailsMenu = new JMenu("Details");
    menuBar.add(detailsMenu);
    pixelsMenu = addcbitem(detailsMenu,"Show pixels",false);

    detailsMenu.addSeparator();
    charglyphvectorMenu = addcbitem(detailsMenu,"GlyphVector",true);
    chartextlayoutMenu = addcbitem(detailsMenu,"TextLayout",false);
    charshapelayoutMenu = addcbitem(detailsMenu,"Shape",false);

    // help menu
    helpMenu = new JMenu("Help");
    menuBar.add(helpMenu);
    menuBar.registerKeyboardAction(this, "Next Page",
          pgdn, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    menuBar.registerKeyboardAction(this, "Prev Page",
          pgup, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    menuBar.registerKeyboardAction(this, "Exit",
          exit, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    additem(helpMenu,"About fontgrid",KeyEvent.VK_F1);
  } //End of createMenuBar()

  /**
   * Builds a submenu of 17 checkbox items with plane 0 checked; the array index of each item is
   * the plane number that itemStateChanged passes to setPlane.
   */
  public void addPlaneMenu() {

      if(javaVersion.compareTo("1.4.0") < 0 )
              return;
      String[] PlaneName = { "Base mapping plane (BMP)",
                             "Plane 1 - Music and Math",
                             "Plane 2 - CJK Extension B",
                             "Plane 3", "Plane 4", "Plane 5", "Plane 6",
                             "Plane 7", "Plane 8", "Plane 9", "Plane 10",
                             "Plane 11", "Plane 12", "Plane 13",
                             "Plane 14 - Tags",
                             "Plane 15 - User Defined", "Plane 16" };

    viewMenu.addSeparator();
    uniPlaneMenu = new JMenu("Unicode plane");
    Plane = new JCheckBoxMenuItem[17];
    for( int q =0; q <17; q++) {
      Plane[q] = addcbitem(uniPlaneMenu,PlaneName[q],q==0);
    }

    viewMenu.add(uniPlaneMenu);
  }

  /**
   * Empty or null text shows a single space so the status label keeps its height.
   */
  public void displayMessage(String msg) {		// Set message display works
    if(msg == null || msg.length()==0) tInfo.setText(" ");
    else tInfo.setText(msg);
  }

  public void displayMessage()
  {
    displayMessage(" ");
  }

  /**
   * Creates the character detail frame on the first cell click; this panel is passed as key
   * listener so Page Up, Page Down and F3 still work while the frame's buttons have focus.
   */
  public void initDetail() {
    fDetail=new JFrame();
    if(fSmall) {
      fDetail.setSize(250,330);
      fDetail.setLocation(470,170);
    } else {
      fDetail.setSize(300,420);
      fDetail.setLocation(590,0);
    }
    thischar = new charDetails(this,fDetail,this);
  }

    /**
     * Creates the font detail frame on the first click in the title area, placed to the right of
     * the main frame; key events of its buttons also go to this panel.
     */
    public void initFontDetail() {
    fFontDetail = new JFrame();
    if(fSmall) {
      fFontDetail.setSize(300,330);
      fFontDetail.setLocation(470,130);
    } else {
      fFontDetail.setSize(400,400);
      fFontDetail.setLocation(590,40);

    }
    thisfont = new fontDetails(this, fFontDetail, this);
    }

    private String[] newFontNames;
    private Font[] newFonts;
    /**
     * Directory scanned by setDynamicFont for .ttf files.
     */
    private final String fontPath =System.getProperty("java.home") +  File.separator +"lib" + File.separator +"fonts";
    private final String javaVersion = System.getProperty("java.version");


  /**
   * Fills a font combo and returns the selected name. fontType 0 lists family names, 1 the face
   * names of every installed font, 2 the names of the fonts loaded by setDynamicFont. A
   * primary-strength Collator sorts them, so case and accents do not affect order. A Dialog-style
   * name is preferred, then Lucida Sans Regular, else the first name; a Dialog match at index 0
   * still counts as none found. The list must not be empty.
   */
  private String setupFonts(JComboBox cCombo,int fontType) {

    GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
    Collator coll = Collator.getInstance();
    int defSelect=0;
    coll.setStrength(Collator.PRIMARY);
    coll.setDecomposition(Collator.NO_DECOMPOSITION);
    String[] nameList;
    if( fontType > 0 ) {
      if(fontType==2)
      {
        nameList = new String[newFonts.length];
        for ( int r =0; r < newFonts.length; r++ ) {
            System.out.println("newfont["+ r+"]="+newFonts[r]);
            nameList[r]=newFonts[r].getFontName();
        }
      }else {
      Font[] allFonts= ge.getAllFonts();
      nameList=new String[allFonts.length];
      for(int iii=0; iii<allFonts.length;iii++)
      nameList[iii]=allFonts[iii].getFontName();
      }
    }  else {

      nameList=ge.getAvailableFontFamilyNames();
     }

    Arrays.sort(nameList,coll);
    cCombo.removeAllItems();
    for(int iii=0; iii<nameList.length;iii++) {
    cCombo.addItem(nameList[iii]);
    if(nameList[iii].equals("Dialog")) defSelect=iii;
    if(nameList[iii].equals("dialog")) defSelect=iii;
    if(nameList[iii].equalsIgnoreCase("dialog.plain")) defSelect=iii;
    if((defSelect==0) && (nameList[iii].equals("Lucida Sans Regular"))) defSelect=iii;
    }
    cCombo.setSelectedIndex(defSelect);
    return nameList[defSelect];
    }  // End setupFonts


  /**
   * Dispatches on the action command, which is either the menu item text or the name given to
   * registerKeyboardAction; the commands all differ, so one event runs one branch.
   */
  public void actionPerformed(ActionEvent e)
  {
    String key=e.getActionCommand();
    if(key.equals("Exit")) System.exit(0);

    if(key.equals("Print2D")) {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      PageFormat pf = new PageFormat();
      Paper paper = new Paper();
      // Paper sizes are in 1/72 inch, so 18 leaves a quarter-inch margin on each side and 36 is
      // taken off each dimension.
      paper.setImageableArea(18,18,paper.getWidth()-36,paper.getHeight()-36);
      pf.setPaper(paper);
      // The grid is the Printable; its print method reports a single page.
      printJob.setPrintable (grid, pf);
      printJob.setCopies(1);
      try {
      printJob.print();
      } catch (Exception ex) {
        System.out.println("Printing error: "+ex.toString());
        }
    }

    if(key.equals("PrintAWT")) {
      // The older AWT print path: paintGrid draws one page in print layout on the job's graphics,
      // dispose finishes that page and end closes the job.
      PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(f,
		"fontgrid Printing...",(Properties)null);

      if (pjob != null) {
        pjob.getPageDimension();
        pjob.getPageResolution();
        Graphics pg = pjob.getGraphics();

        if (pg != null) {
          grid.paintGrid(pg, true);
          pg.dispose();
        }else
          System.err.println("Could not get Graphics handle.");
        System.err.println("PrintJob ended.");
        pjob.end();
      }
      else {
        System.err.println("PrintJob cancelled.");
      }
    }

    if(key.equals("Next Page")) moveNext();

    if(key.equals("First Page")) {
      // Returns to Unicode page 0 of plane 0, remembering a codepage being left in fOldEncode so
      // later clicks can still show that encoding's bytes.
      iStart=0;
      if (uniPlane != 0) setPlane(0);
      displayMessage();
      fCurGrid=-1;
      if (!grid.getCodepage().equals("Unicode"))
        fOldEncode=grid.getCodepage();
      cPage.setSelectedIndex(0);
      setCpSelection(1);
      grid.setCodepage(0);
      grid.repaint();
    }

    if(key.equals("Prev Page")) movePrev();

    if(key.equals("About fontgrid"))
      displayMessage("fontgrid - display and print a font in a grid of UTF-16 characters - Java " + javaVersion);

  } //End of actionPerformed()

  /**
   * Steps forward in the active mode. Unicode: iStart grows by 256 up to 0xFF00 and the cPage
   * selection change makes itemStateChanged reload the grid, e.g. 0x0300 becomes 0x0400 and entry
   * 4. Lead-byte level: CvL supplies the next position, and 0 ends inDBCS. Top-level codepage: the
   * next encoding is selected and its listener reloads; at the last entry nothing changes.
   */
  public void moveNext(){
      displayMessage();
      fCurGrid=-1;
      if(fInUnicode == 1) {
      if(iStart <0xff00) iStart+=256;
      cPage.setSelectedIndex(iStart/256);
      } else if (inDBCS) {
        iStart=CvL.nextPosition(iStart);
        grid.setCodepage(grid.getCodepage(), iStart);
        inDBCS=(iStart!=0);
        grid.repaint();
      } else {
        int ecs=cEncode.getSelectedIndex();
        if(ecs+1 < cEncodeMax) {
          cEncode.setSelectedIndex(ecs + 1);
        }
      }
    }

  /**
   * Mirror of moveNext: the Unicode offset stops at 0 and the first encoding is the lower limit.
   */
  public void movePrev(){
      displayMessage();
      fCurGrid=-1;
      if(fInUnicode == 1) {
      if(iStart >0) iStart-=256;
      cPage.setSelectedIndex(iStart/256);
      } else if (inDBCS) {
        iStart=CvL.prevPosition(iStart);
        grid.setCodepage(grid.getCodepage(), iStart);
        inDBCS=(iStart!=0);
        grid.repaint();
      } else {
        int ecs=cEncode.getSelectedIndex();
        if(ecs > 0 ) {
          cEncode.setSelectedIndex(ecs - 1);
        }
      }
    }

  /**
   * Every combo and checkbox reports here, and setting an item's state from code raises the same
   * event, so inSetup acts as a re-entry guard: any event arriving while it is true returns at
   * once. Each branch tests the event source by reference.
   */
  public void itemStateChanged(ItemEvent e){

    if(inSetup) return;
    // For a combo this is the entry text, for a checkbox menu item its label text.
    String selected=e.getItem().toString();
    Object source=e.getSource();

    if(source.equals(cStyle)) {
      if(selected.compareTo("plain") == 0) fCurStyle=Font.PLAIN;
      else if(selected.compareTo("bold") == 0) fCurStyle=Font.BOLD;
      else if(selected.compareTo("italic") ==0) fCurStyle=Font.ITALIC;
      else if(selected.compareTo("bolditalic") ==0)
	      fCurStyle=Font.BOLD + Font.ITALIC;
      grid.setFont(sCurFont, fCurStyle, fCurSize);
      grid.repaint();
    }

    // Encoding changes are honoured only while Codepage view is checked.
    if(source.equals(cEncode) && codepageMenu.getState()) {
      displayMessage();

      // A "Unicode" entry in the encoding list switches back to Unicode view at the page cPage
      // currently selects.
      if(selected.compareTo("Unicode") ==0 ) {	
           if(!grid.getCodepage().equals("Unicode"))
            fOldEncode=grid.getCodepage();
       setCpSelection(1);
        if(cPage!=null)
        iStart=(cPage.getSelectedIndex() * 256);
        grid.setCodepage(uniPlane + iStart);

      } else {
      setCpSelection(0);
      // The entry text is name, space, description; only the name goes to setCodepage, and the
      // view starts at the single-byte top page.
      int space = selected.indexOf(' ');
      if(space > 0)
	    selected = selected.substring(0, space);
        grid.setCodepage(selected,0);
        iStart=0;
      }
	    fCurGrid=-1;
      grid.repaint();
    }
    // Finds which plane item raised the event; plane reaches 17 when the source is not a plane
    // item, and nothing happens.
    if(Plane != null) {
      int  plane;
      for( plane =0; plane <17; plane++)
      if(source.equals(Plane[plane])) break;
      if( plane <17) {
	    inSetup=true;
	      // Checks only the chosen plane item; inSetup makes the events these setState calls raise
	      // return early.
	      for(int ii =0; ii <17; ii++) Plane[ii].setState(ii==plane);
	    inSetup=false;
        setPlane(plane);
	    // A new plane always opens at its first page.
	    iStart=0;
        grid.setCodepage(uniPlane);
        grid.repaint();
      }
    }

    if(source.equals(cVerbose)) {
      fVerbose=cVerbose.getState();
      System.out.println("Vebose flag set to " + fVerbose);
    }

    if(source.equals(cAntiA)) {

      if(fVerbose)
        System.out.println("Antialias set to " + cAntiA.getState());
        grid.repaint();
    }

    if(source.equals(cFract)) {
      if(fVerbose)
          System.out.println("Fractional metrics set to " + cFract.getState());
      grid.repaint();
    }

    // All fonts and Dynamic Font exclude each other: the other item is cleared under inSetup so
    // its event is ignored, then the name combo is refilled with face names (1) or family names
    // (0) and the grid takes the new default name.
    if(source.equals(cAllFnt)) {

      inSetup=true;
      if(cDynamicFont!=null) cDynamicFont.setState(false);
      inSetup=false;

      if(fVerbose)
          System.out.println("All fonts set to " + cAllFnt.getState());
        sCurFont=setupFonts(cFnt,cAllFnt.getState()?1:0);
        grid.setFont(sCurFont,fCurStyle,fCurSize);
        grid.repaint();
    }

    if(cDynamicFont != null) {
        if(source.equals(cDynamicFont)) {

          inSetup=true;
          cAllFnt.setState(false);
          inSetup=false;
          if(fVerbose)
            System.out.println("Dynamic font set to " + cAllFnt.getState());
            sCurFont=setupFonts(cFnt,cDynamicFont.getState()?2:0);
            grid.setFont(sCurFont,fCurStyle,fCurSize);
            repaint();
        }
    }

    if(source.equals(cSize)) {

      // Size entries are all plain integers from the list built in init.
      fCurSize=new Integer(selected).intValue();
      grid.setFont(sCurFont, fCurStyle, fCurSize);
      grid.repaint();
    }

    if(source.equals(cFnt)) {

      sCurFont=selected;
      grid.setFont(sCurFont, fCurStyle, fCurSize);
      grid.repaint();
    }

    // Page index times 256 gives iStart, and adding uniPlane gives the first code, e.g. plane 1
    // with entry 0xD1 gives 0x1D100.
    if(source.equals(cPage)) {		//selected by combobox

      iStart=(cPage.getSelectedIndex() * 256);
      grid.setCodepage(uniPlane + iStart);
      grid.repaint();
    }

    // From here on only menu checkbox items are handled; inSetup is raised so the item events
    // fired by their setState calls are ignored, and it is lowered again at the end.
    inSetup=true;

    if(source.equals(codepageMenu)) {

      codepageMenu.setState(true);
      unicodeMenu.setState(false);
      // Lowered before setCpSelection, which would otherwise return without swapping the
      // selectors.
      inSetup=false;
      setConverters(0);
      setCpSelection(0);
      // Takes the encoding already selected in the list and cuts its name at the first space.
      selected=(String)cEncode.getSelectedItem();
      int space = selected.indexOf(" ");

      grid.setCodepage( (space>0 ? selected.substring(0,space) : selected ) );
      grid.repaint();
    }

    if(source.equals(unicodeMenu)) {

      codepageMenu.setState(false);
      unicodeMenu.setState(true);
      inSetup=false;
      if(!grid.getCodepage().equals("Unicode"))
       fOldEncode=grid.getCodepage();
      setCpSelection(1);
      grid.setCodepage(uniPlane + iStart);
      grid.repaint();
    }

    // Each draw-mode branch checks its own item and unchecks the others; labelDraw adds or removes
    // the label cells to match before the mode changes.
    if(source.equals(drawcharsMenu)) {
      drawcharsMenu.setState(true);
      drawstringMenu.setState(false);
      glyphvectorMenu.setState(false);
      textlayoutMenu.setState(false);
      labelDraw(false);
      fDraw=DRAWCHARS;
      grid.repaint();
    }

    if(source.equals(drawstringMenu)) {
      drawcharsMenu.setState(false);
      drawstringMenu.setState(true);
      glyphvectorMenu.setState(false);
      textlayoutMenu.setState(false);
      labelDraw(false);
      fDraw=DRAWSTRING;
      grid.repaint();
    }

    if(source.equals(glyphvectorMenu)) {
      drawcharsMenu.setState(false);
      drawstringMenu.setState(false);
      glyphvectorMenu.setState(true);
      textlayoutMenu.setState(false);
      labelDraw(false);
      fDraw=DRAWGLYPHVECTOR;
      grid.repaint();
    }

    if(source.equals(textlayoutMenu)) {
      drawcharsMenu.setState(false);
      drawstringMenu.setState(false);
      glyphvectorMenu.setState(false);
      textlayoutMenu.setState(true);
      labelDraw(false);
      fDraw=DRAWTEXTLAYOUT;
      grid.repaint();
    }

    if(source.equals(labelMenu)) {
      drawcharsMenu.setState(false);
      drawstringMenu.setState(false);
      glyphvectorMenu.setState(false);
      textlayoutMenu.setState(false);
      labelDraw(true);
      fDraw=DRAWLABEL;
      repaint();
    }	

    // Detail draw modes affect only charDetails, which is repainted if it has been created.
    if(source.equals(charglyphvectorMenu)) {
      charglyphvectorMenu.setState(true);
      chartextlayoutMenu.setState(false);
      charshapelayoutMenu.setState(false);
      fDetailDraw=DRAWGLYPHVECTOR;
      if(thischar!=null)
            thischar.repaint();
    }

    if(source.equals(chartextlayoutMenu)) {
      charglyphvectorMenu.setState(false);
      chartextlayoutMenu.setState(true);
      charshapelayoutMenu.setState(false);
      fDetailDraw=DRAWTEXTLAYOUT;
      if(thischar!=null)
            thischar.repaint();
    }

    if(source.equals(charshapelayoutMenu)) {
      charglyphvectorMenu.setState(false);
      chartextlayoutMenu.setState(false);
      charshapelayoutMenu.setState(true);
      fDetailDraw=DRAWSHAPE;
      if(thischar!=null)
            thischar.repaint();
    }

    // The pixel view is read from the menu state at paint time, so a repaint is all it needs.
    if(source.equals(pixelsMenu)) {
      if(thischar!=null)
            thischar.repaint();
    }

    // setLineText picks one of three sample-text sets drawn under the grid; the menu checks are
    // kept exclusive by hand.
    if(source.equals(foxMenu)) {
	    foxMenu.setState(true);
	    langMenu.setState(false);
	    indicMenu.setState(false);
      grid.setLineText(0);
      grid.repaint();
    }

    if(source.equals(langMenu)) {
	    foxMenu.setState(false);
	    langMenu.setState(true);
	    indicMenu.setState(false);
        grid.setLineText(1);
        grid.repaint();
    }

    if(source.equals(indicMenu)) {
	    foxMenu.setState(false);
	    langMenu.setState(false);
	    indicMenu.setState(true);
        grid.setLineText(2);
        grid.repaint();
    }
    inSetup=false;
  }  // End itemStateChanged()

  // switches between labels and direct drawing in the grid
  private void labelDraw(boolean useLabels) {
    // Turning labels on adds 259 white AWT labels as children of the grid while it is hidden,
    // waits 200 ms, shows it again and clears fLabelPos so the next paint places them. Turning
    // them off removes them and sets fLabels to null. A call that does not change the mode only
    // updates the menu check.
    if(useLabels) {
      labelMenu.setState(true);
      if(fLabels == null) {
        grid.setVisible(false);
        fLabels = new Label[259];	// 256 grid cells plus 3 text lines
        for(int q=0; q < 259; q++) {
          fLabels[q] = new Label();
          // Labels report their clicks to mouseClicked, which maps the label back to its cell.
          fLabels[q].addMouseListener(this);
          fLabels[q].setBackground(Color.white);
          grid.add(fLabels[q]);
        }
        try {
          Thread.sleep(200);
        } catch (Exception e) {}
        grid.setVisible(true);
        fLabelPos=false;
        return;
      }
    } else {
      labelMenu.setState(false);
      if(fLabels != null) {
        grid.setVisible(false);
        for(int q=0; q < 259; q++)
          grid.remove(fLabels[q]);
        fLabels=null;
        try {
          Thread.sleep(200);
        } catch (Exception e) {}
        grid.setVisible(true);
        return;
      }
    }
  } // end labelDraw

  public void keyTyped(KeyEvent e) {}

  /**
   * Handles keys on components that have this panel added as key listener directly; consume marks
   * the key as handled.
   */
  public void keyPressed(KeyEvent e) {
    int key=e.getKeyCode();
    if(key == KeyEvent.VK_PAGE_UP) {
      movePrev();
      e.consume();
    }
    if(key == KeyEvent.VK_PAGE_DOWN) {
      moveNext();
      e.consume();
    }
    if(key == KeyEvent.VK_F3) System.exit(0);
  }

  public void keyReleased(KeyEvent e) {}

  /**
   * Element-wise comparison; arrays of different length are unequal. Neither argument may be null.
   */
  public static boolean equals(byte[] b1, byte[] b2) {
    if(b1.length != b2.length) return false;
    for(int q=0; q < b1.length; q++)
      if(b1[q] != b2[q]) return false;
    return true;
  }

  /**
   * Turns a click into a cell index or area code: 0 to 255 a cell, -2 the title strip, -1
   * elsewhere. A lead-byte cell (0xFFFE) descends one level; an ordinary cell fills and shows the
   * character detail window; -2 opens font details; -1 while inDBCS climbs one level.
   */
  public void mouseClicked(MouseEvent e) {
    int pos=grid.overGrid(e.getX(), e.getY());
    Object source=e.getSource();
    // A click on a label carries label-relative coordinates, so the cell is found by matching the
    // label object; the three sample-line labels do not match and keep the overGrid result.
    if(source != thisfontgrid && fLabels != null) {
      for(int q=0; q < 256; q++) {
        if(source.equals(fLabels[q])) {
          pos=q;
          break;
        }
      }
    }
    // gridChar returns 0xFFFF for any negative position, so clicks outside the cells skip the
    // detail branch.
    int ch=grid.gridChar(pos);
    if(fVerbose)
      System.out.println("Mouse click at: " + e.getX() + ", " + e.getY() +
          " pos=" + pos + " char=" + hex4(ch));

    if(ch == 0xfffe) {		// lead byte, show the next level
      iStart=CvL.selectPosition(iStart, pos);
      grid.setCodepage("", iStart);
      inDBCS=true;
      displayMessage();
      fCurGrid=-1;
      grid.repaint();
    }

    if(pos >= 0 && ch != 0xfffe && ch != 0xffff) {
      if(thischar == null) initDetail();
      thischar.setFont(sCurFont, fCurStyle);
      // In Unicode view the character is also encoded in fOldEncode, when one has been used, to
      // list its bytes there; if encoding fails the plain Unicode bytes are shown instead.
      if(fInUnicode == 1) {
        if(fOldEncode.length() > 0) {
          try {
            char[] cc;
            int len;
            // Builds the surrogate pair: 0x1F600 becomes 0xD83D 0xDE00, since 0xF600 / 0x400 =
            // 0x3D and 0xF600 % 0x400 = 0x200, each OR'ed onto its surrogate base.
            if(ch >= 0x10000) {
              cc=new char[2];
              cc[0] = (char)((ch - 0x10000)/0x400 | 0xD800);
              cc[1] = (char)((ch - 0x10000)%0x400 | 0xDC00);
              len=2;
            } else {
              cc=new char[1];
              cc[0]=(char)ch;
              len=1;
            }
            byte[] cp = new String(cc, 0, len).getBytes(fOldEncode);
            // same bytes as an unmappable character: no codepoint
            if(equals(cp, "\u02ff".getBytes(fOldEncode))) cp=null;
            thischar.setChar(ch, fOldEncode, cp);
          } catch (Exception ex) {
            thischar.setChar(ch);
          }
        } else thischar.setChar(ch);
      } else {
        // In codepage view the bytes are rebuilt from iStart, which holds the lead bytes, followed
        // by the cell index: iStart 0 gives {pos}, 0x81 gives {0x81, pos}, 0x8EA1 gives {0x8E,
        // 0xA1, pos}, and values from 0x10000 give four bytes.
        byte[] cp;
        if(iStart == 0) {
          cp=new byte[1];
          cp[0]=(byte)pos;
        } else if(iStart <= 0x100) {
          cp=new byte[2];
          cp[0]=(byte)iStart;
          cp[1]=(byte)pos;
        } else if(iStart < 0x10000) {
          cp=new byte[3];
          cp[0]=(byte)(iStart >> 8);
          cp[1]=(byte)iStart;
          cp[2]=(byte)pos;
        } else {
          cp=new byte[4];
          cp[0]=(byte)(iStart >> 16);
          cp[1]=(byte)(iStart >> 8);
          cp[2]=(byte)iStart;
          cp[3]=(byte)pos;
        }
        thischar.setChar(ch, grid.getCodepage(), cp);
      }
      thischar.activate();
    } else {
      if(pos == -2) {		// click on the title area
        if(thisfont == null) initFontDetail();
        thisfont.setFont(sCurFont, fCurStyle, fCurSize);
        thisfont.activate();
      }
      if(pos == -1 && inDBCS) {	// click outside the grid, go up one level
        // Drops the last lead byte: 0x8EA1 becomes 0x8E and 0x8E becomes 0, the top page. A result
        // of 1 is also treated as the top page.
        iStart >>= 8;
        if(iStart == 1) iStart=0;
        grid.setCodepage(grid.getCodepage(), iStart);
        inDBCS=(iStart!=0);
        displayMessage();
        fCurGrid=-1;
        grid.repaint();
      }
    }
  } // end mouseClicked

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {}

  /**
   * Rebuilds the status line only when the pointer changes cell. It shows the code as hex bytes,
   * then the character, its glyph and its lower-cased Unicode name; lead-byte and unassigned cells
   * get a marker instead.
   */
  public void mouseMoved(MouseEvent e) {
    int pos=grid.overGrid(e.getX(), e.getY());
    if(pos != fCurGrid) {
      if(pos < 0) displayMessage();
      else {
        int ch=grid.gridChar(pos);
        String msg;
        // With iStart 0 the code is the cell index in decimal and hex, e.g. 65 (41).
        if(iStart > 0) {
          String code="Code=";
          // the bytes before pos: lead bytes, or the page of the Unicode plane
          int lead=(fInUnicode == 1) ? (uniPlane + iStart) >> 8 : iStart;
          // Examples: plane 1 with iStart 0x0100 gives lead 0x101, so cell 0x41 shows Code=010141;
          // plane 0 with iStart 0x0300 gives lead 3 and Code=0341.
          if(lead > 0x10000) code += hex2(lead >> 16);
          if(lead > 0x100) code += hex2(lead >> 8);
          msg = code + hex2(lead) + hex2(pos);
        } else
          msg = "Code=" + pos + " (" + hex2(pos) + ")";

        if(ch != 0xfffe && ch != 0xffff) {
          msg += "   Char=" + hex4(ch);
          int glyph=grid.getGlyph(ch);
          if(glyph != 0)
            msg += "   Glyph=" + (glyph >> 24) + "," + hex4(glyph);
          String descr=getUnicodeInfo(ch, 1);
          if(descr.equals("<control>")) {	// try alt name for control char
            String altDescr=getUnicodeInfo(ch, 10);
            if(!altDescr.equals("")) descr=altDescr;
          }
          if(descr.length() > 0)
            msg += " - " + descr.toLowerCase();
        } else {
          if(ch == 0xfffe) msg += " - <Lead byte>";
          if(ch == 0xffff) msg += " - <Unassigned>";
        }
        displayMessage(msg);
      }
      fCurGrid=pos;
    }
  } // end mouseMoved

  /**
   * Holds the 256 code values of the current page in fVector and paints the header, the 16x16 grid
   * and three sample lines from them, on screen or on a printer page. It keeps its own copy of the
   * current font, size and style, and its own fInUnicode telling whether fVector came from a
   * Unicode page (1) or a converter (0).
   */
  public class gridCanvas extends JComponent implements Printable {

    String	    line1,
             line2,
             line3;
                    	// text displayed below grid
    int[]       fVector;
    /**
     * First code of the Unicode page on show, used for the header range and its name.
     */
    int	        fStart;
    String      fEncode;
    int         fInUnicode;
    String      sCurFont;
    Font        fCurFont;
    int         fCurSize;
    int         fCurStyle;
    Font        fMonoFont;
    Font        fSans12;
    Font        fSansSerif;
    Font        fSerifFont;
    /**
     * cNormal for ordinary text, cUnknown (red) for characters the font cannot display and for
     * lead-byte cells, cOther and cLast for displayable characters whose glyph code has a non-zero
     * top byte.
     */
    Color       cNormal, cUnknown, cOther, cLast;
    /**
     * 1 after a Unicode page is loaded, 0 after a converter page.
     */
    int	        CpType;

    private final fontgrid outer;

    /**
     * Indexed by the style value in the header; the order matches Font.PLAIN 0, BOLD 1, ITALIC 2
     * and BOLD+ITALIC 3.
     */
    private final String[] StyleName =
	    new String[] {"plain", "bold","italic", "bolditalic" };
    private final char[] hexarray =
      {'0', '1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };

	/**
	 * Starts on Unicode page 0 at 18 points plain with the Latin sample lines; fVector always has
	 * 256 entries until a converter supplies its own array.
	 */
	public gridCanvas(fontgrid o) {

	    outer=o;
	    fStart=0;
	    fEncode="Unicode";
	    fInUnicode=1;
	    fCurFont=null;
	    fCurSize=18;
	    fCurStyle=Font.PLAIN;	//default selections
	    fMonoFont=new Font("monospaced", Font.PLAIN, 12);
	    fSans12=new Font("sansserif", Font.PLAIN, 12);
	    fSansSerif=new Font("sansserif", Font.PLAIN, 14);
	    fSerifFont=new Font("serif", Font.BOLD, 14);
      cNormal = Color.black;
      cUnknown = Color.red;
      cOther = new Color(0,127,0);
      cLast = new Color(0,0,127);
      setDoubleBuffered(true);
            fVector=new int[256];
            CpType=1;
            setLineText(0);
    } // end grid constructor

    /**
     * 0 selects the Latin sample, 1 a mix of other scripts and 2 the Indic set; any other value
     * keeps the current lines.
     */
    public void setLineText(int select) {

        switch (select ) {

        case 0: //latin text
          line1="the quick brown fox jumps over the lazy dog. 1234567890";
          line2="THE QUICK BROWN FOX JUMPS OVER THE LAZY DOG.";
          line3="\u5316\u679c\u8766\u7623\uB488\u3400\uD840\uDC01"+
          "\uD840\uDC10 \u00c3N\u00c2OI\u00c4AW\u00d3O\u00d5 1\u20ac0$3% !@#*";
        break;
        case 1: // other text
          line1="\u0395\u03bb\u03bb\u03ac\u03b4\u03b1 "+
          "\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac  "+
          "\u0420\u043e\u0441\u0441\u0438\u044f \u0440\u0443"+
          "\u0441\u0441\u043a\u0438\u0439  "+
          "\u010cesk\u00e1 \u010de\u0161tina  Ti\u1ec3ng Vi\u1ec7t";
          line2="\u65e5\u672c \u65e5\u672c\u8a9e   \uB300\uD55C\uBBFC\uAD6D "+
          "\uD55C\uAD6D\uC5B4   \u4e2d\u534E\u4EBA\u6C11"+
          "\u5171\u548c\u56fd \u4e2d\u6587 \u4e2d\u83ef\u6c11\u570b";
          line3="\u092d\u093e\u0930\u0924 \u0939\u093f\u0902\u0926\u0940 "+
          "  \u0e44\u0e17\u0e22 \u0e44\u0e17\u0e22  "+
          " \u05d9\u05e9\u05e8\u05d0\u05dc \u05e2\u05d1\u05e8\u05d9\u05ea "+
          "  \u0645\u0635\u0631 \u0627\u0644\u0639\u0631\u0628\u064a\u0629";
        break;
        case 2: // Indic text
          line1="hi: \u0939\u093f\u0902\u0926\u0940 \u092d\u093e\u0930\u0924"+
          "  ta: \u0ba4\u0bae\u0bbf\u0bb4\u0bcd "+
          "\u0b87\u0ba8\u0bcd\u0ba4\u0bbf\u0baf\u0bbe"+
          "  te: \u0c24\u0c46\u0c32\u0c41\u0c17\u0c41 "+
          "\u0c2d\u0c3e\u0c30\u0c24 \u0c26\u0c47\u0c36\u0c02";
          line2="pa: \u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 \u0a2d\u0a3e\u0a30\u0a24"+
          "  gu: \u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 \u0aad\u0abe\u0ab0\u0aa4"+
          "  kn: \u0c95\u0ca8\u0ccd\u0ca8\u0ca1 \u0cad\u0cbe\u0cb0\u0ca4"+
          "  ";
          line3="mr: \u092e\u0930\u093e\u0920\u0940 \u092d\u093e\u0930\u0924"+
          "  sa: \u0938\u0902\u0938\u094d\u0915\u0943\u0924 \u092d\u093e\u0930\u0924\u092e\u094D";
        break;
      } // end switch
    } // end setLineText

	  public void paintComponent(Graphics g) {
	    // Painting is skipped while labelDraw has the grid hidden to add or remove label children.
	    if(!outer.grid.isVisible()) return;
	    paintGrid(g, false);
	  }

    /**
     * Draws a string in the grid's draw mode when g is a Graphics2D; any other Graphics uses
     * drawString. Label mode falls into the default and uses drawString too, since labels are only
     * placed for cells and sample lines.
     */
    public void drawText(Graphics g, String s, int x, int y) {
      int fdraw;
      Graphics2D g2=null;
      fdraw = DRAWSTRING;

      if(g instanceof Graphics2D) {
        fdraw=outer.fDraw;
        g2 = (Graphics2D)g;
      }

      switch(fdraw) {
        case DRAWCHARS:
          g.drawChars(s.toCharArray(), 0, s.length(), x, y);
        break;
        case DRAWGLYPHVECTOR:
          g2.drawGlyphVector(g2.getFont().createGlyphVector(
              g2.getFontRenderContext(),s), x, y);
        break;
        case DRAWTEXTLAYOUT:
          TextLayout tl =
            new TextLayout(s, g2.getFont(),g2.getFontRenderContext());
          tl.draw(g2, x, y);
        break;
        default:
          g.drawString(s, x, y);
      }
    } // end drawText

    /**
     * Places a label with its top one font size above the baseline y, 600 pixels wide and 1.25
     * sizes tall, e.g. size 18 at y=600 gives bounds (x, 582, 600, 22), and copies the current
     * font and color onto it.
     */
    private void drawLabel(Graphics g, Label l, String s, int x, int y) {

      int size;
      size = g.getFont().getSize();
      l.setBounds(x, y - size , 600, size + size/4);
      l.setFont(g.getFont());
      l.setForeground(g.getColor());
      l.setText(s);
    }

	  /**
	   * Paints header, grid and sample lines. print selects printer placement and always 30-pixel
	   * cells, while the screen uses 22-pixel cells when fSmall. Cell (x, y) has its baseline
	   * origin at (gridX + x*pdx, gridY + y*pdx).
	   */
	  public void paintGrid(final Graphics g, boolean print) {

	    char[] oneChar={'0', '0'};
      FontMetrics fm;
      int x,y;
      // pdx is the cell pitch, pdy the gap from a cell's left grid line to its text, pdw the grid
      // width, and x0 the drop from a row's baseline to the grid line below it.
      final int pdx = (outer.fSmall && !print ? 22 : 30);	//position on screen;
      final int pdy = (outer.fSmall && !print ? 4 : 6);
      final int pdw = 16 * pdx;
      final int x0 = (outer.fSmall && !print ? 7 : 10);

    // Identity transform without antialiasing or fractional metrics, so glyph lookups do not
    // depend on the output device.
    FontRenderContext frc = new FontRenderContext(new AffineTransform(),
				    false, false);

    long time = System.currentTimeMillis();

    boolean antialias = outer.cAntiA.getState();
    boolean fractional = outer.cFract.getState();

    Graphics2D g2 = null;

    int fdraw=DRAWCHARS;
    if(g instanceof Graphics2D) {
      fdraw=outer.fDraw;
      g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          antialias ? RenderingHints.VALUE_ANTIALIAS_ON :
          RenderingHints.VALUE_ANTIALIAS_OFF);
      g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        fractional ? RenderingHints.VALUE_FRACTIONALMETRICS_ON :
        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    int headY, gridY, gridX, lineY;

      // position of title, grid and label
      if(print) {
        headY = 65;
        gridY=160;
        gridX=65;
        lineY=gridY+pdw+10;
      } else {
        headY=20;
        gridY=90;
        gridX=60;
        lineY=gridY+pdw+10;
      }

    // grid lines and text start left of and above the character positions
    int boxX = gridX - pdy;
    // On screen with large cells this gives boxX 54 and boxY 70, with small cells 56 and 75, the
    // same origins overGrid uses to map the pointer back to a cell, so both must change together.
    int boxY = gridY + x0 - pdx;

    if(!print) {
      g.setColor(Color.white);
      // Only the screen is cleared; a printed page keeps its own background.
      g.fillRect(0,0,768,1024);
    }
	    // **************display title and current font information  
	    g.setColor(cNormal);
	    g.setFont(fSerifFont);
      drawText(g, sCurFont, boxX + 72, headY);
	    g.setFont(fSans12);
      drawText(g, "Font Name:", boxX, headY);
      drawText(g, "Font Size:", boxX, headY + 15);
      // Size, then the style name unless the style is plain.
      drawText(g,
        fCurSize + ((fCurStyle > 0) ? "   " + StyleName[fCurStyle] : ""),
          boxX + 72, headY + 15);
      // Header metrics of the displayed font: height, ascent, descent and leading in pixels.
      fm = g.getFontMetrics(fCurFont);
      String metrics = fm.getHeight() + "," + fm.getAscent() + "," +
		       fm.getDescent() + "," + fm.getLeading();
      drawText(g, "Metrics:", boxX + 340, headY + 15);
      drawText(g, metrics, boxX + 415, headY + 15);

      if(fInUnicode==0) {
        String encname = fEncode;
        // Lead bytes are appended in hex, e.g. iStart 0x8EA1 gives " [8E A1]".
        if(outer.iStart != 0) {
          encname += " [";
          if(outer.iStart>0x10000)
            encname += (hex2(outer.iStart >> 16) + " ");
          if(outer.iStart>0x100)
            encname += ( hex2(outer.iStart >> 8) + " ");
          encname += hex2(outer.iStart);
          encname += "]";
        }
        encname += (" - " + ConverterList.getDescription(fEncode));
        drawText(g, "Encoding:", boxX, headY + 30);
        drawText(g, encname, boxX + 72, headY + 30);
      } else {
        drawText(g, "Unicode:", boxX, headY + 30);
        drawText(g, hex4(fStart)+" - "+hex4(fStart+255) + "  " +
		      outer.getRangeName(fStart), boxX + 72, headY + 30);
      }
      drawText(g, "Text mode:", boxX+340, headY + 30);
      drawText(g, outer.getDrawModeName(), boxX+415, headY + 30);

	    //***************** Draw grid
	    g.setFont(fCurFont);
	    // Top byte of the glyph code of a fixed reference character in the displayed font; a zero
	    // result becomes 255. Cells whose glyph top byte equals this value are drawn in cLast.
	    int glyphFFFF =  fCurFont.createGlyphVector(frc
                      ,"\uf8f8" ).getGlyphCode(0) >> 24;
	    if(glyphFFFF == 0) glyphFFFF=255;

	    g.setFont(fSansSerif);
      g.drawLine(boxX, boxY + pdw, boxX + pdw, boxY + pdw);
      g.drawLine(boxX + pdw, boxY, boxX + pdw, boxY + pdw);

      // Row labels "0-" to "F-" go left of the grid and column labels "-0" to "-F" above it, with
      // the horizontal and vertical grid lines drawn in the same passes.
      for(x=0; x < 16; x++) {
        oneChar[0]=hexarray[x];
	      oneChar[1]='-';
	      g.drawChars(oneChar, 0, 2, gridX - 25, gridY + x * pdx);
        g.drawLine(boxX, boxY + x * pdx, boxX + pdw, boxY + x * pdx);
        for(y=0; y < 16; y++ ) {
          oneChar[0]='-';			// Column header
          oneChar[1]=hexarray[y];
          g.drawChars(oneChar, 0, 2, gridX + y * pdx + 3, gridY - 24);
          g.drawLine(boxX + y * pdx, boxY, boxX + y * pdx, boxY + pdw);
        }
      }

      // print characters in grid cells
      g.setFont(fCurFont);
      for(y=0; y < 16; y++)
	      for(x=0; x < 16; x++) {
	      // Cells run row-major, so xPos 0x41 is row 4, column 1.
	      int xPos=x + (y * 16);
	      int vChar = fVector[xPos];
	      int iOut = 1;
        oneChar[0] =(char)(vChar );

	    // Supplementary codes are drawn as a surrogate pair and iOut becomes 2.
	    if(vChar >= 0x10000) {
              oneChar[0] = (char)((vChar - 0x10000) / 0x400 | 0xD800);
	      oneChar[1] = (char)((vChar - 0x10000) % 0x400 | 0xDC00);
	      iOut=2;
	    }

	    // A lead-byte cell (0xFFFE) shows its own index in red monospace hex; an unassigned cell
	    // (0xFFFF) stays empty.
	    if(vChar == 0xfffe || vChar == 0xffff) {
	      if (vChar == 0xfffe) {
                g.setFont(fMonoFont);
                g.setColor(cUnknown);
                g.drawString(hex2(xPos), gridX + x * pdx, gridY + y * pdx);
		g.setFont(fCurFont);
		g.setColor(cNormal);
	      }
	    }
	    else {
	      // Colour choice: characters the font cannot display go red; displayable BMP characters
	      // on screen get cLast or cOther when their glyph code's top byte is non-zero and stay
	      // black otherwise; supplementary characters and every printed character stay black.
	      if(vChar>=0x10000 || fCurFont.canDisplay((char)vChar))
                if(print) ;
		else if(vChar < 0x10000) {
          int glyph =  fCurFont.createGlyphVector(frc,oneChar )
                  .getGlyphCode(0) >> 24;
          if(glyph > 0) {
                  if( glyph == glyphFFFF)
                    g.setColor(cLast);
                  else
		      g.setColor(cOther);
                }
              } else ;
            else {
              g.setColor(cUnknown);
	      }
            // Draws the cell in the chosen mode; a non-Graphics2D context always arrives here as
            // DRAWCHARS, so the Graphics2D-only cases are reached only with g2 set.
            switch(fdraw) {
              case DRAWCHARS:
                g.drawChars(oneChar, 0 , iOut, gridX + x * pdx, gridY + y * pdx);
              break;
              case DRAWSTRING:
                g.drawString( new String(oneChar, 0, iOut),
                    gridX + x * pdx, gridY + y * pdx);
              break;
              case DRAWGLYPHVECTOR:
                GlyphVector gv =
                 fCurFont.createGlyphVector(g2.getFontRenderContext(),
                     new String(oneChar, 0, iOut));
                g2.drawGlyphVector(gv, gridX + x * pdx, gridY + y * pdx);
              break;
              case DRAWTEXTLAYOUT:
                TextLayout tl =
                new TextLayout(new String(oneChar, 0, iOut),
                    fCurFont, g2.getFontRenderContext());
                tl.draw(g2, gridX + x * pdx, gridY + y * pdx);
	      break;

              case DRAWLABEL:
                Label l = outer.fLabels[x + y * 16];
		// Bounds are set only on the first paint after labels are created; fLabelPos is set true
		// at the end of this method.
		if(!outer.fLabelPos) l.setBounds(gridX - pdy + 3 + x * pdx,
                   gridY + (y-1) * pdx + x0 + 1, pdx - 4, pdx - 2);
                  l.setFont(fCurFont);
                  l.setForeground(g.getColor());
                  l.setText(new String(oneChar, 0, iOut));
              break;
              default:
                g.drawChars(oneChar, 0 , iOut, gridX + x * pdx, gridY + y * pdx);
              }
              g.setColor(cNormal);
            }
          }

      // Sample lines are spaced 1.25 font sizes apart, e.g. 22 pixels at size 18.
      y = fCurSize + fCurSize/4;

      if(fdraw==DRAWLABEL) { // use labels to display current text
        drawLabel(g, outer.fLabels[256], line1, boxX, lineY );
        drawLabel(g, outer.fLabels[257], line2, boxX, lineY + y );
        drawLabel(g, outer.fLabels[258], line3, boxX, lineY + (y * 2));
      } else {

      drawText(g, line1, boxX, lineY );
      drawText(g, line2, boxX, lineY + y );
      drawText(g, line3, boxX, lineY + (y * 2));
      }
      outer.fLabelPos=true;
      long time2= System.currentTimeMillis();
      if(outer.fVerbose)
          System.out.println("Paint Time " + (time2 - time) + " milliseconds");
    } // end paintGrid

    /**
     * Only page 0 exists; paintGrid draws it in print layout onto the printer graphics.
     */
    public int print(Graphics g, PageFormat pf, int page)
		throws PrinterException {

        if (page > 0) {
            return NO_SUCH_PAGE;
        }
            paintGrid(g, true);
        return PAGE_EXISTS;
    } // end print

    /**
     * Loads a Unicode page: cell i holds seg+i, e.g. seg 0x1D100 puts 0x1D141 in cell 0x41. It
     * also leaves any lead-byte level by clearing inDBCS.
     */
    public void setCodepage(int seg) {	//unicode segment
	      fInUnicode=1;
	      fEncode="Unicode";
              CpType=1;
	      outer.inDBCS=false;
	      fStart=seg;
              for(int ix=0; ix<256; ix++)
		  fVector[ix]=fStart+ix;	//actual character code
            } // end setcodepage(int)

    public String getCodepage(){
        return fEncode;
    }

    public void setCodepage(String cp){
        setCodepage(cp,0);
    }

    /**
     * Loads a converter page. A non-empty name is cut at its first space and passed to
     * CvL.setConverter; an empty result is taken as an unknown encoding, reported on the status
     * line, and the grid falls back to Unicode page 0. An empty name keeps the current converter
     * and only moves to start. The 256 cells then come from CvL at start, which also becomes the
     * outer iStart.
     */
    public void setCodepage(String newEncode, int start) {

      if (!newEncode.equals("")) {
	    if (newEncode.equals("Unicode"))
	      setCodepage(start);
	    fInUnicode = 0;
	    int space = newEncode.indexOf(' ');
	    if (space>0)
	      newEncode = newEncode.substring(0, space);
	    String oldEncode = outer.CvL.setConverter(newEncode);
	    if (oldEncode.equals("")) {
	      outer.displayMessage("Encoding not found: " + newEncode);
	      setCodepage(0);
	      return;
	    }
	    fEncode=oldEncode;
      }

      outer.iStart = start;
      fVector=outer.CvL.getChars(outer.iStart);
      CpType=0;
    } // end setCodepage(String)

    /**
     * Value under a point, 0xFFFF when the point is outside the cells.
     */
    public int overChar(int x, int y) {
      int pos=overGrid(x,y);
      if(pos<0) return 0xFFFF;
      return fVector[pos];
    }

    /**
     * Maps a pointer position to a cell: with 30-pixel cells a point (100, 100) gives (46/30) +
     * (30/30)*16 = 17. Anything above the grid top and right of its left edge is the title strip
     * (-2); other points off the grid give -1.
     */
    public int overGrid(int x, int y) {
      final int pdx=(outer.fSmall ? 22 : 30);	//position on screen;
      final int x0=(outer.fSmall ? 56 : 54);
      final int y0=(outer.fSmall ? 75 : 70);
      if(y < y0 && x > x0) return -2;
      if(x < x0 || y < y0 || x >= x0 + pdx*16 || y >= y0 + pdx*16) return -1;

      return ((x - x0)/pdx) + ((y - y0)/pdx) * 16;
    }

    /**
     * Cell value by index, 0xFFFF for any index outside 0 to 255.
     */
    public int gridChar(int pos) {
          if(pos < 0 || pos >= 256 )
            return 0xffff;
          else
            return fVector[pos];
    }

    /**
     * Glyph code of the first glyph the current font produces for a code point under an identity
     * context, building a surrogate pair above 0xFFFF.
     */
    public int getGlyph(int res) { 	//returns glyph code for res

      char[] cc;

      if (res < 0x10000) {
          cc=new char[1];
          cc[0]=(char)res;
        } else {
          cc=new char[2];
          cc[0] = (char)((res - 0x10000)/0x400 | 0xD800);
          cc[1] = (char)((res - 0x10000)%0x400 | 0xDC00);
        }
      FontRenderContext frc = new FontRenderContext(new AffineTransform(),
					    false, false);
      return fCurFont.createGlyphVector(frc,cc).getGlyphCode(0);
    }

	/**
	 * Also passes the new font to the font detail window, if it exists, so it shows the same font.
	 */
	public void setFont(String fn, int style, int size) {
	  sCurFont=fn;
	  fCurStyle=style;
	  fCurSize=size;
	  fCurFont=new Font(fn, fCurStyle, fCurSize);
	  if(outer.thisfont != null)
              outer.thisfont.setFont(fn, fCurStyle,fCurSize);
	}   // End setFont
   } 	// end gridCanvas

    /**
     * Enlarged view of one character with its glyph box, baseline, glyph metrics scaled to 2048
     * units per size, and fields from its Unicode record. It lives in its own frame with Detach
     * and Close buttons; setChar and setFont fill the fields and paintComponent draws them.
     */
    public class charDetails extends JComponent implements ActionListener {

	private Font fFont;
	/**
	 * Display size: 100 on small screens, 150 otherwise, as set in the constructor.
	 */
	private int BigFontSize;	//size for drawing
	private int fCh;
    private int fValue;
    private int fType;
    private byte[] fCodepoint;

    private Font fSansSerif;
	private boolean fActive;
	private String fUnicode, fsFont, fsStyle, fsValue, fsType, fDescription,
            fDirection, fsCodepoint, fEncoding;
                                  //used in detail info
	private JFrame  thisFrame;
    private JButton bClose,bDetach;
	private int ypos, xname, xequal,xdata, linesz;

	private final fontgrid outer;

	/**
	 * Puts itself in the frame's centre with the buttons below, then loads sansserif plain and the
	 * character 0x41 so the first paint has data.
	 */
	public charDetails(fontgrid o, JFrame detailFrame,KeyListener k) {

    outer=o;
    BigFontSize=200;
	thisFrame=detailFrame;

    JPanel p=new JPanel();

    bDetach=new JButton("Detach");
    bDetach.setFont(outer.dFont);
    bDetach.addActionListener(this);
    bDetach.addKeyListener(k);
    p.add(bDetach);

    bClose=new JButton("Close");
    bClose.setFont(outer.dFont);
    bClose.addActionListener(this);
    bClose.addKeyListener(k);
    p.add(bClose);

    Container c=thisFrame.getContentPane();
    c.setLayout(new BorderLayout());
    c.add(p,BorderLayout.SOUTH);
    c.add(this);

    if(outer.fSmall) {
      fSansSerif=new Font("sansserif", Font.PLAIN, 10);
      BigFontSize=100;
    } else {
      fSansSerif=new Font("sansserif", Font.PLAIN, 12);
      BigFontSize=150;
    }

    xname=12;
    xequal=(outer.fSmall ? 73 : 83);
    xdata=(outer.fSmall ? 83 : 94);

    linesz=(outer.fSmall ? 10 : 12);
	setFont("sansserif", Font.PLAIN);
	setChar(0x41);
	fActive=false;
    }

    /**
     * Splits the code into two bytes, e.g. 0x20AC gives {0x20, 0xAC}, and records them as its
     * Unicode codepoint.
     */
    public void setChar(int ch){
        byte currCP[]=new byte[2];
        currCP[0]=(byte)(ch>>8);
        currCP[1]=(byte)(ch);
        setChar(ch,"Unicode",currCP);
    }

    public void setChar(int ch, String oldEncode, byte[] oldCP ) {

	fCh=ch;

    // Character.getType and getNumericValue are given only a char here, so supplementary
    // characters get type 0 (Unassigned) and value -1.
    fType = (ch < 0x10000 ? Character.getType((char)ch): 0);
    fValue = (ch < 0x10000 ? Character.getNumericValue((char)ch): -1);

    // getNumericValue gives -2 for a numeric character whose value is not a non-negative integer,
    // shown as <fraction>, and -1 for none, shown as an empty value that putLine skips.
    if (fValue < 0) {
        if (fValue ==-2) fsValue="<fraction>";
        else fsValue="";
    } else fsValue = ""+ fValue;

	fsType=typeName(fType);
	fUnicode=outer.getUnicodeInfo(ch);

    // Field 1 of the record is the character name; a <control> name is replaced by field 10 when
    // that field is not empty.
    fDescription = outer.getUnicodeInfo(fUnicode,1);
    if(!fDescription.equals("")){
        if (fDescription.equals("<control>")) {//try alt name if exists for control char
            String tmpD = outer.getUnicodeInfo(fUnicode,10);
            if(tmpD.equals("")) ;
            else fDescription = tmpD;
        }
        // Names in angle brackets such as <control> keep their case; all others are lowered.
        if(fDescription.charAt(0) != '<')
            fDescription = fDescription.toLowerCase();
    }

    // Field 4 is the bidirectional class; an ON character whose field 9 (mirrored) is Y is shown
    // as MN.
    fDirection = outer.getUnicodeInfo(fUnicode,4);
    if(fDirection.equals("ON")){
        if(outer.getUnicodeInfo(fUnicode,9).equals("Y")) fDirection = "MN";
    }

    fEncoding = oldEncode;
    // Without bytes the codepoint shows as <unassigned>, with a single zero byte kept.
    if(oldCP != null) {
        fCodepoint = oldCP;
        fsCodepoint = "";
        for(int y = 0; y< oldCP.length; y++){
            fsCodepoint += outer.hex2(oldCP[y]);
        }
    }else{
        fCodepoint = new byte[1];
        fCodepoint[0] = 0;
        fsCodepoint = "<unassigned>";
    }
    }


    /**
     * Plain style leaves fsStyle empty, so putLine drops the Style line.
     */
    public void setFont(String fn, int style) {
      fFont=new Font(fn, style, BigFontSize);
      fsFont=fn;
	  fsStyle="";
	  switch(style) {
	  case Font.BOLD:
	  fsStyle="Bold";
	  break;
	  case Font.ITALIC:
	  fsStyle="Italic";
	  break;
	  case Font.BOLD + Font.ITALIC:
	  fsStyle="BoldItalic";
      break;
    } // end of switch

    } // End setFont(charDetail)

    /**
     * A frame that is already active is repainted, since show alone does not bring in the new
     * data; the first show paints anyway.
     */
    public void activate(){
	thisFrame.show();
	if(fActive) thisFrame.repaint();
	fActive=true;
    } // End activate

    public void deactivate(){
	thisFrame.hide();
	fActive=false;
    } // End deactivate()

    /**
     * Detach cuts this window loose: the outer references are cleared so the next click builds a
     * new detail window while this one stays open with its data, and the button is disabled. Close
     * only hides the window.
     */
    public void actionPerformed(ActionEvent e){
     String key=e.getActionCommand();

     if(key.equals("Detach")) {
         if(this.equals(outer.thischar)){
             outer.thischar = null;
             outer.fDetail = null;
         }
     bDetach.setEnabled(false);
     }
     if(key.equals("Close")) deactivate();
    }  //end actionPerformed()

    /**
     * Scales a pixel value at BigFontSize to 2048 units and rounds, e.g. 60 at size 150 gives
     * 60/150*2048 = 819.2, then 819.
     */
    private int intMetrics(double metrics) {
        return (int)((metrics / BigFontSize * 2048.0) + 0.5);
    }

     /**
      * Writes one name = value line and moves down one line; an empty value writes nothing and
      * keeps the position.
      */
     private void putLine(Graphics g, String descr,String data) {

	if(data.equals("")) return;
	g.drawString(descr, xname, ypos);
	g.drawString("=", xequal, ypos);
	g.drawString(data, xdata, ypos);
	ypos+=linesz;
    } // end putLine

    /**
     * Draws the big glyph with its advance box and baseline in the chosen detail mode, then the
     * info lines below it.
     */
    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      Dimension d = getSize();

      g.setColor(Color.white);
      g.fillRect(0,0,d.width, d.height);

      char[] oneChar;
      if(fCh < 0x10000) {
        oneChar = new char[1];
        oneChar[0]=(char)(fCh);
      } else {
        oneChar = new char[2];
	    oneChar[0] = (char)((fCh - 0x10000)/0x400 | 0xD800);
	    oneChar[1] = (char)((fCh - 0x10000)%0x400 | 0xDC00);
      }

      g2.setFont(fFont);
      GlyphVector gv = fFont.createGlyphVector(
                        g2.getFontRenderContext(),oneChar);
      int gcode = gv.getGlyphCode(0);
      GlyphMetrics gm = gv.getGlyphMetrics(0);
      FontMetrics fm = g2.getFontMetrics();

      // Baseline and left edge scale with the display size: at 150 the baseline is at y=165 and
      // the glyph starts at x=85.
      ypos =BigFontSize * 11/10;
      int xpos = BigFontSize/2 + 10;
      int width = (int)(gm.getAdvance() + 0.5);
      g2.setColor(Color.blue);
      // Blue box spans the advance width and the font's ascent plus descent around the baseline.
      g2.drawRect(xpos, ypos - fm.getAscent(),
          width, fm.getDescent() + fm.getAscent());
      g2.setColor(Color.red);
      // A glyph narrower than 2 pixels gets a 4-pixel baseline tick so the origin stays visible.
      if(width < 2) g2.drawLine(xpos - 2, ypos, xpos + 2, ypos);
      else g2.drawLine(xpos,ypos,xpos + width, ypos);
      g2.setColor(Color.black);

      if (outer.pixelsMenu.getState()) {	// grid size pixels, each a square
        // Renders at grid size into an image and scales it up by a whole factor so each pixel
        // becomes a square, e.g. 150/18 gives 8. Sizes go up to 24 and the display size is at
        // least 100, so the factor is never 0.
        int scale = BigFontSize/outer.fCurSize;
        Font gridFont = fFont.deriveFont((float)outer.fCurSize);
        FontMetrics gfm = g2.getFontMetrics(gridFont);
        BufferedImage img = new BufferedImage(2 * outer.fCurSize,
            gfm.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D ig = img.createGraphics();
        ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            outer.cAntiA.getState() ? RenderingHints.VALUE_ANTIALIAS_ON :
            RenderingHints.VALUE_ANTIALIAS_OFF);
        ig.setFont(gridFont);
        ig.setColor(Color.black);
        ig.drawString(new String(oneChar), 0, gfm.getAscent());
        ig.dispose();
        // Scales the image so its ascent line meets the baseline of the big glyph.
        g2.drawImage(img, xpos, ypos - gfm.getAscent() * scale,
            img.getWidth() * scale, img.getHeight() * scale, null);
      } else
      switch (outer.fDetailDraw) {
        case DRAWTEXTLAYOUT:
          TextLayout tl =
            new TextLayout(new String(oneChar), fFont,
                g2.getFontRenderContext());
          tl.draw(g2, xpos, ypos);
        break;
        case DRAWSHAPE:
          // Takes the outline at grid size and scales it to the display size, showing the
          // grid-size outline enlarged rather than a glyph rendered at 150 points.
          Font textFont = fFont.deriveFont((float)outer.fCurSize);
          g2.setFont(textFont);
          GlyphVector gmv= textFont.createGlyphVector(
            g2.getFontRenderContext(),oneChar);
          Shape gs = gmv.getGlyphOutline(0);
          // The six values are m00, m10, m01, m11, m02, m12: equal x and y scale of
          // BigFontSize/fCurSize, e.g. 150/18 ≈ 8.33, then a move to the glyph origin.
          AffineTransform at = new AffineTransform(new float[] {
                               (float)BigFontSize/outer.fCurSize, 0 , 0,
                               (float)BigFontSize/outer.fCurSize, xpos, ypos });
          g2.draw(at.createTransformedShape(gs));
        break;
        default:
          g2.drawGlyphVector(gv, xpos, ypos);

      }

      // Bounds have y growing downward, so min and max are swapped and negated to give values
      // measured up from the baseline.
      Rectangle2D r2d = gm.getBounds2D();
      int advance = intMetrics(gm.getAdvance());
      int leftSB = intMetrics(gm.getLSB());
      int rightSB = intMetrics(gm.getRSB());
      int minX = intMetrics(r2d.getMinX());
      int minY = intMetrics(-r2d.getMaxY());
      int maxX = intMetrics(r2d.getMaxX());
      int maxY = intMetrics(-r2d.getMinY());

      g.setFont(fSansSerif);

      // The text block starts 1.5 sizes down, e.g. y=225 at size 150.
      ypos=BigFontSize * 3/2;
      putLine(g, "Font", fsFont);
      putLine(g, "Style", fsStyle);
      // The Codepoint line appears only when the character came from a non-Unicode encoding.
      if(!fEncoding.equals("Unicode")) {
        putLine(g, "Codepoint", fEncoding + " - " + fsCodepoint);
      }
      putLine(g, "Unicode", outer.hex4(fCh));

      putLine(g, "Description", fDescription);
      putLine(g, "Type", fsType);
      // Glyph lines appear only for a positive glyph code; the Width line shows advance, then left
      // and right side bearings.
      if(gcode > 0) {
        putLine(g, "GlyphCode", (gcode>>24) + "," + outer.hex4(gcode));
        putLine(g, "Width", advance + "   [ " + leftSB + "  " + rightSB +" ]");
        putLine(g, "Bounds", minX+"  " +minY+"  " +maxX+"  " +maxY);
      }
      putLine(g, "Value", fsValue);
      // Field 5 of the record holds the decomposition mapping.
      putLine(g, "Compose", outer.getUnicodeInfo(fUnicode,5));
      if( !fDirection.equals(""))
        putLine(g, "Direction", directionName(fDirection));
    } // end paintComponent()


    /**
     * Turns a bidirectional class code from the record into words; MN is the value setChar
     * produces for mirrored neutrals, and unlisted codes give Unknown.
     */
    private String directionName(String dir) {

            if (dir.equals("B"))
                    return "Paragraph separator";
            if (dir.equals("L"))
                    return "Left to right";
            if (dir.equals("R"))
                    return "Right to left";
            if (dir.equals("S"))
                    return "Segement separator";
            if (dir.equals("AL"))
                    return "Right to left Arabic";
            if (dir.equals("AN"))
                    return "Arabic number";
            if (dir.equals("B"))
                    return "Block separator";
            if (dir.equals("BN"))
                    return "Boundary neutral";
            if (dir.equals("CS"))
                    return "Common number separator";
            if (dir.equals("EN"))
                    return "European number";
            if (dir.equals("ES"))
                    return "European number separator";
            if (dir.equals("ET"))
                    return "European number terminator";
            if (dir.equals("MN"))
                    return "Mirrored neutral";
            if (dir.equals("ON"))
                    return "Other Neutral";
            if (dir.equals("S"))
                    return "Segment separator";
            if (dir.equals("WS"))
                    return "Whitespace";

            if (dir.equals("LRE"))
                    return "Left to right embedding";
            if (dir.equals("LRO"))
                    return "Left to right override";
            if (dir.equals("NSM"))
                    return "Non-spacing mark";
            if (dir.equals("PDF"))
                    return "Pop directional format";
            if (dir.equals("RLE"))
                    return "Right to left embedding";
            if (dir.equals("RLO"))
                    return "Right to left override";
            return "Unknown";
        } // end directionName

    /**
     * Same category labels as charCanvas.typeName, for the type stored by setChar.
     */
    private String typeName(int fType){

	switch (fType){
     case Character.UNASSIGNED:
            return "Unassigned";
        case Character.UPPERCASE_LETTER:
            return "Uppercase Letter";
        case Character.LOWERCASE_LETTER:
            return "Lowercase Letter";
        case Character.TITLECASE_LETTER:
            return "Titlecase Letter";
        case Character.MODIFIER_LETTER:
	        return "Modifier Letter";
        case Character.OTHER_LETTER:
	        return "Other Letter";
        case Character.NON_SPACING_MARK:
	        return "Non Spacing Mark";
        case Character.ENCLOSING_MARK:
            return "Enclosing Mark";
        case Character.COMBINING_SPACING_MARK:
	        return "Combining Spacing Mark";
        case Character.DECIMAL_DIGIT_NUMBER:
	        return "Decimal Digit";
        case Character.LETTER_NUMBER:
	        return "Letter Number";
        case Character.OTHER_NUMBER:
	        return "Other Number";
        case Character.SPACE_SEPARATOR:
            return "Space Separator";
        case Character.LINE_SEPARATOR:
	        return "Line Separator";
        case Character.PARAGRAPH_SEPARATOR:
	        return "Paragraph Separator";
        case Character.CONTROL:
	        return "Control";
        case Character.FORMAT:
	        return "Format";
        case Character.PRIVATE_USE:
	        return "Private Use";
        case Character.SURROGATE:
	        return "Surrogate ";
        case Character.DASH_PUNCTUATION:
	        return "Dash Punctuation";
        case Character.START_PUNCTUATION:
	        return "Start Punctuation ";
        case Character.END_PUNCTUATION:
	        return "End Punctuation";
        case Character.CONNECTOR_PUNCTUATION:
	        return "Connector Punctuation";
        case Character.OTHER_PUNCTUATION:
	        return "Other Punctuation";
        case Character.MATH_SYMBOL:
	        return "Math Symbol";
        case Character.CURRENCY_SYMBOL:
	        return "Currency Symbol";
        case Character.MODIFIER_SYMBOL:
	        return "Modifier Symbol";
        case Character.OTHER_SYMBOL:
	        return "Other Symbol";
	    default:
	        return "Unknown";
	}
    } // end typeName
  } // end charDetail


  /**
   * Lists properties of the current font at grid size: name, style, size, family, line metrics,
   * maximum bounds, glyph count and italic angle, then the entries FontProperties gives for this
   * font name. It lives in its own frame with Detach and Close buttons.
   */
  public class fontDetails extends JComponent implements ActionListener {

	private int ypos, xname, xequal, xdata, linesz;
	private Font fSansSerif;
	private JFrame  thisFrame;
	private JButton bClose, bDetach;
	private Font fFont;
	private boolean fActive;
	private String fUnicode, fsFont, fsStyle;
	private final fontgrid outer;


	public fontDetails(fontgrid o, JFrame blurbFrame, KeyListener k) {

	outer=o;
	thisFrame=blurbFrame;

    JPanel p=new JPanel();
	if (outer.fVerbose) System.out.println("Initialize fontDetails");
	  bDetach = new JButton("Detach");
	  bDetach.setFont(outer.dFont);
	  bDetach.addActionListener(this);
	  bDetach.addKeyListener(k);
	  p.add(bDetach);
	  bClose=new JButton("Close");
	  bClose.setFont(outer.dFont);
	  bClose.addActionListener(this);
	  bClose.addKeyListener(k);
	  p.add(bClose);
	  Container c = thisFrame.getContentPane();
	  c.setLayout(new BorderLayout());
	  c.add(p, BorderLayout.SOUTH);
	  c.add(this);
	  if(outer.fSmall) {
        fSansSerif=new Font("sansserif", Font.PLAIN, 10);
      } else {
	    fSansSerif=new Font("sansserif", Font.PLAIN, 12);
      }

      xname=12;
      xequal=(outer.fSmall ? 73 : 83);
      xdata=(outer.fSmall ? 83 : 94);
      linesz=(outer.fSmall ? 10 : 12);
      fActive=false;
    } // end fontDetails Constructor

    private void putLine(Graphics g, String descr, String data) {

	    if (data.equals(""))
	      return;
	    g.drawString(descr, xname, ypos);
	    g.drawString("=", xequal, ypos);
	    g.drawString(data, xdata, ypos);
	    ypos += linesz;
    } // end putLine

	/**
	 * Builds the font at grid size and repaints only when the window is already showing.
	 */
	public void setFont(String fn, int style, int size) {
      fFont=new Font(fn, style, size);
      fsStyle="";
      switch(style) {
        case Font.BOLD:
          fsStyle="Bold";
        break;
        case Font.ITALIC:
          fsStyle="Italic";
        break;
        case Font.BOLD + Font.ITALIC:
          fsStyle="BoldItalic";
      }

      if (fActive)
        thisFrame.repaint();
      } // end setFont()

    public void activate(){
	thisFrame.show();
	if(fActive) thisFrame.repaint();
	fActive=true;
    } // End activate

    public void deactivate(){
	thisFrame.hide();
	fActive=false;
    } // End deactivate()

    /**
     * Detach clears the outer references so the next title click builds a new font window while
     * this one stays open; Close only hides it.
     */
    public void actionPerformed(ActionEvent e){
     String key=e.getActionCommand();
     if(key.equals("Detach")) {
        if(this.equals(outer.thisfont)){
            outer.thisfont = null;
            outer.fFontDetail = null;
        }
        bDetach.setEnabled(false);
     }
     if(key.equals("Close"))
      deactivate();
    }  //end actionPerformed()

    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;

      Dimension d=getSize();

      g.setColor(Color.white);
      g.fillRect(0,0,d.width, d.height);

      FontRenderContext frc =
        new FontRenderContext(new AffineTransform(), false, false);

      // The FontProperties instance is created once, on first paint, and kept in the outer panel.
      if(outer.fprop==null)
        outer.fprop = new FontProperties();

      g2.setColor(Color.black);

      // Line metrics of an empty string give the font-wide height, ascent, descent and leading.
      LineMetrics lm = fFont.getLineMetrics("",frc);
      Rectangle2D r2d = fFont.getMaxCharBounds( frc );
      double minX = r2d.getMinX();
      // The y bounds are negated so they read upward from the baseline, as in charDetails.
      double maxY = -r2d.getMaxY();
      double maxX = r2d.getMaxX();
      double minY = -r2d.getMinY();

      int i;
      g.setFont(fSansSerif);
      ypos=30;

      putLine(g, "Font", fFont.getFontName());
      putLine(g, "Style", fsStyle);
      putLine(g, "Size", "" + fFont.getSize2D());
      putLine(g, "Family", fFont.getFamily());
      putLine(g, "Height", lm.getHeight() + "   [ " + lm.getAscent() + "  " +
        lm.getDescent()+ " " + lm.getLeading() + " ]");
      putLine(g, "Bounds", "" + minX + "  " + maxY + "  " +
        maxX + "  " + minY);
      putLine(g, "Glyphs", ""+fFont.getNumGlyphs());
      putLine(g, "Italic", ""+fFont.getItalicAngle());
      ypos+=linesz;
      // One line per entry that FontProperties reports for this font name, numbered from 0.
      int count = outer.fprop.getCompositeCount(fFont.getFontName());
      for (i = 0; i < count; i++) {
        putLine(g, "Font " + i,
          outer.fprop.getDescriptorName(fFont.getFontName(), i));
      }
      ypos+=linesz;
    // *****************Begin Font.property setting and display section
      putLine(g, "File",
        outer.fprop.getFilename());
      putLine(g,"Locale", outer.fprop.getLanguage()+ "_" +
                outer.fprop.getRegion());
      putLine(g, "Encoding",
        outer.fprop.getEncoding());
      putLine(g, "OSVersion",outer.fprop.getOSVersion());
    } // end paintComponent()
  } // end fontDetails
  /**
   * Position and code of the last record found; a later lookup for a code at or above uPrevChar
   * resumes scanning from uOffset, since records are in ascending order. The cache is shared by
   * every caller.
   */
  static int uOffset=0;
  static int uPrevChar = 0;

  /**
   * The whole Unicode data file in memory, each line ended by one or more 0 bytes, with a 0 and a
   * 1 appended; a byte 1 where a record should start ends the scan. A one-byte table holding 1
   * means no file could be read.
   */
  static byte[] UniTable;

  /**
   * Looks for UnicodeData.txt, then unicode.tab, in the working directory and then in the JRE lib
   * directory; returns 1 when none can be read or reading fails, leaving the one-byte empty table,
   * and 0 on success.
   */
  private static int readUnicodeTable() {
    UniTable = new byte[1];
    UniTable[0] = 1;
    String nameSep=File.separator;
    String LibDir=System.getProperty("java.home")+nameSep+"lib"+nameSep;

    File unicodeTable = new File("UnicodeData.txt");
    if(!unicodeTable.canRead()) {
      unicodeTable = new File("unicode.tab");
      if(!unicodeTable.canRead()) {
        unicodeTable = new File(LibDir + "UnicodeData.txt");
        if(!unicodeTable.canRead()) {
          unicodeTable = new File(LibDir + "unicode.tab");
          if(!unicodeTable.canRead()) {
            return 1;
          }
        }
      }
    }

    FileInputStream uStream = null;
    int recLen = (int)unicodeTable.length();
    // Two extra bytes hold the 0 terminator and the 1 end marker.
    UniTable = new byte[recLen + 2];
    UniTable[0] = 1;
    try {
      uStream = new FileInputStream(unicodeTable);
    } catch (Exception e) { return 1; }
    try {
      recLen=uStream.read(UniTable,0,recLen);
    } catch (Exception e) {
      UniTable[0] = 1;
      return 1;
    } finally {
      try { uStream.close(); } catch (Exception e) { }
    }
    UniTable[recLen]=0;
    UniTable[recLen +1] = 1;
    // CR and LF become 0, so each record is a zero-terminated string and blank runs between
    // records are skipped as zeros.
    for(int q=0; q< recLen;q++)
      if( UniTable[q]==13 || UniTable[q]==10)
        UniTable[q] =0;
    return 0;
  } // end readUnicodeTable

  /**
   * Reads hex digits from pos up to the first ';' and returns their value, e.g. "0041;" gives
   * 0x41. Any other character, or a ';' with no digits before it, gives 0x1000000.
   */
  private static int getUnicodeValue(int pos) {
    int retVal = 0;
    char tempc,digit;
    boolean found = false;

    while(true) {
      tempc = (char)(UniTable[pos++] & 0x00FF);
      if(tempc >= '0' && tempc <= '9') {
        digit = (char)(tempc - '0');
        found=true;
      } else if(tempc >= 'a' && tempc <= 'f') {
        digit = (char)(tempc - 'a' + 10);
        found=true;
      } else if(tempc >= 'A' && tempc <= 'F' ) {
        digit = (char)(tempc - 'A' + 10);
        found=true;
      } else if(tempc == ';') {
        if(!found) return 16777216;
        else return retVal;
      } else return 16777216;

      retVal = retVal * 16 + digit;
    }
  } // end getUnicodeValue

  /**
   * Returns the whole record line for a code, or "" when absent. Large uniform blocks (CJK,
   * Hangul, surrogates, private use, Extension B) get a fixed record built here without touching
   * the table. The table is loaded on first use, and because it is sorted the scan stops as soon
   * as a record's code exceeds ch.
   */
  public static String getUnicodeInfo( int ch ) {
    int pos = 0;
    int currVal;
    int endChar;

    if (ch >= 0x3400 && ch <= 0x4DFF)
      return ("3400;<CJK Extension A>;Lo;0;L;;;;;N;;;;;");
    if (ch >= 0x4e00 && ch <= 0x9FA5)
      return ("4E00;<CJK Ideograph>;Lo;0;L;;;;;N;;;;;");
    if (ch >= 0xAC00 && ch <= 0xD7A3)
      return ("AC00;<Hangul Syllable>;Lo;0;L;;;;;N;;;;;");
    if (ch >= 0xD800 && ch <= 0xDBFF)
      return ("DB80;<High Surrogate>;Cs;0;L;;;;;N;;;;;");
    if (ch >= 0xDC00 && ch <= 0xDFFF)
      return ("DC00;<Low Surrogate>;Cs;0;L;;;;;N;;;;;");
    if (ch >= 0xE000 && ch <= 0xF83C)
      return ("E000;<User defined character>;Co;0;L;;;;;N;;;;;");
    if (ch >= 0x20000 && ch <= 0x2A6FF)
      return ("20000;<CJK Extension B>;Lo;0;L;;;;;N;;;;;");

//***** end special case code for CJK and surrogates

    if(UniTable == null) readUnicodeTable();
    // Resumes from the last hit when looking forward; a code below the last hit restarts from the
    // beginning.
    if (ch>=fontgrid.uPrevChar) pos = uOffset;

    while( UniTable[pos] != 1) {
      currVal = getUnicodeValue(pos);
      if( currVal > ch && currVal != 0x1000000) return "";

      endChar = pos + 1;
      while( UniTable[endChar] != 0) endChar +=1;
      // Remembers this record so the next forward lookup starts here.
      if( currVal == ch && currVal != 0x1000000) {
        uOffset = pos;
        fontgrid.uPrevChar = ch; //record this one for next index
        return (new String(UniTable, pos, endChar - pos));
      }
      // Skips the record and the zero bytes after it to reach the next record.
      pos = endChar;
      while(UniTable[pos] == 0) pos +=1;
    }
    return "";
  } // end getUnicodeInfo

  /**
   * Looks the code up and returns the given field of its record, "" when absent.
   */
  public static String getUnicodeInfo(int ch, int field) {
    return getUnicodeInfo(getUnicodeInfo(ch),field);
  }

  /**
   * Returns the text between the field-th ';' and the next one; e.g. field 1 of "0041;LATIN
   * CAPITAL LETTER A;Lu;" gives LATIN CAPITAL LETTER A and field 2 gives Lu. Missing fields, or a
   * field with no ';' after it, give "".
   */
  public static String getUnicodeInfo(String info, int field) {
    int pos = 0, end;
    for(int q=0; q < field; q++) {
      try {
        pos = info.indexOf( ';',pos+1);
      } catch(Exception e) {
        pos = -1;
      }
      if(pos < 0) return "";
    }
    end = info.indexOf( ';' , pos + 1);
    if(end > pos)
        return(info.substring(pos + 1, end ));
    else
        return "";
  }

  // end detail section

 public String getRangeName(int unicodeRange) {

	// Names the 256-code page by its number, code >> 8, e.g. 0x0900 gives 9 (Devanagari /
	// Bengali), 0x1D400 gives 468 (Math) and 0xE0000 gives 3584 (Tags); unlisted pages get "".
	int range;
	range=unicodeRange >>8;
	switch (range) {
	    case 0:	{ return "Latin 1"; }
	    case 1:	{ return "Latin 2"; }
	    case 2:	{ return "Accents"; }
	    case 3:	{ return "Greek"; }
	    case 4:	{ return "Cyrillic"; }
	    case 5:	{ return "Hebrew"; }
	    case 6:	{ return "Arabic"; }
	    case 9:	{ return "Devanagari / Bengali"; }
	    case 10:	{ return "Gurmukhi / Gujarati"; }
	    case 11:	{ return "Oriya / Tamil"; }
	    case 12:	{ return "Telugu / Kannada"; }
	    case 13:	{ return "Malayalam"; }
	    case 14:	{ return "Thai / Lao"; }
	    case 15:	{ return "Tibetan"; }
	    case 16:	{ return "Georgian"; }
	    case 17:	{ return "Hangul choseong"; }
	    case 30:	{ return "Latin extended"; }
	    case 31:	{ return "Greek extended"; }
	    case 32:	{ return "Punctuation / currency"; }
	    case 33:	{ return "Symbols / arrows"; }
	    case 34:	{ return "Math"; }
	    case 35:	{ return "Technical"; }
	    case 36:	{ return "Enclosed"; }
	    case 37:	{ return "Boxes"; }
	    case 38:	{ return "Dingbats"; }
	    case 39:	{ return "Zapf Dingbats"; }
	    case 48:	{ return "CJK symbols / kana"; }
	    case 49:	{ return "Bopomofo / Hangul"; }
	    case 50:	{ return "CJK enclosed"; }
	    case 51:	{ return "CJK squared"; }
	    case 52:	{ return "CJK Extension A"; }
	    case 78:	{ return "CJK"; }
	    case 160:	{ return "Yi"; }
	    case 172:	{ return "Hangul syllables"; }
	    case 224:	{ return "Private use"; }
	    case 248:	{ return "Corporate Use"; }
	    case 249:	{ return "CJK Compatibility"; }
	    case 253:	{ return "Arabic Ligatures"; }
	    case 254:	{ return "Shaped Arabic 1"; }
	    case 255:	{ return "Compatibility"; }
	    case 304:	{ return "Italic / Gothic"; }
	    case 465:	{ return "Musical"; }
	    case 468:	{ return "Math"; }
	    case 512:	{ return "CJK Extension B"; }
	    case 760:	{ return "CJK Compat B"; }
	    case 3584:	{ return "Tags"; }
	    default:	{ return "";}
	} // end switch
  } //end rangename

  /**
   * Header name of the grid draw mode; fDraw is set only from the Options menu to one of these
   * five values, and anything else reads Unknown.
   */
  public String getDrawModeName() {
    switch (fDraw) {
      case DRAWSTRING: return "drawString";
      case DRAWLABEL: return "Label";
      case DRAWCHARS: return "drawChars";
      case DRAWGLYPHVECTOR: return "GlyphVector";
      case DRAWTEXTLAYOUT: return "TextLayout";
    }
    return "Unknown";
  }

  /**
   * Uses the first argument as a title suffix and switches to small windows when it starts with
   * 's' or the screen is narrower than 1000 pixels; fSmall must be set before init, which sizes
   * the frame and windows from it.
   */
  public static void main (String args[]) {

    String title="";
    if(args.length > 0 ) title=args[0];
      JFrame f = new JFrame("fontgrid " + title);
      WindowAdapter closer=new WindowAdapter() {
      public void windowClosing(WindowEvent we) {System.exit(0); }
      };
      f.addWindowListener(closer);

      fontgrid dGrid=new fontgrid();
      Dimension dm=Toolkit.getDefaultToolkit().getScreenSize();
      if(dm.width < 1000) dGrid.fSmall=true;
      if(args.length >0) {
        if( args[0].charAt(0) == 's') dGrid.fSmall=true;
      }
      dGrid.init(f);
      f.getContentPane().add(dGrid);
      f.show();
  } // end main
} //End fontgrid
