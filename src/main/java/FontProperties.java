/*
 * Finds and loads a font.properties file from the Java runtime's lib directory, preferring the
 * variant that best matches the current language, region, file encoding and OS version, and then
 * answers lookups from it. The constructor does all the work: it reads the system properties,
 * optionally loads fprop.dir to map candidate names to real file names, and tries twelve candidate
 * names in a fixed order. It then loads the first readable file over a table of built-in defaults.
 * All getters read the fields and the Properties that the constructor filled.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import sun.io.CharacterEncoding;

public class FontProperties {
    private Properties fprops;
    /**
     * Stays empty unless some candidate is readable, in which case tryOpeningFontProp stores its
     * full path here.
     */
    private String fname = "";
    private String language;
    private String region;
    private String osVersion;
    private String encoding;

    public FontProperties() {
        InitializeProps();
    }

    public Properties getProperties() {
        return fprops;
    }

    public String getProperty(String name) {
        return fprops.getProperty(name);
    }

    public String getProperty(String name, String d) {
        return fprops.getProperty(name, d);
    }

    public String getFilename() {
        return fname;
    }

    /**
     * Descriptor keys have the form name.index, such as serif.0.
     */
    public String getDescriptor(String name, int i) {
        return getProperty(name + "." + i);
    }

    /**
     * Returns only the part of the value before its first comma, as parseName does.
     */
    public String getDescriptorName(String name, int i) {
        return parseName(getProperty(name + "." + i));
    }

    /**
     * Counts consecutive indexes from 0 up to the first missing or empty one: if serif.0 and
     * serif.1 exist but serif.2 does not, the result is 2. If indexes 0 through 98 are all
     * present, the loop ends and 0 is returned.
     */
    public int getCompositeCount(String name) {
        String part;
        for (int count=0;count < 99;count++) {
            part = getProperty(name + "." + count,"");
            if (part.equals("")) {
                return count;
            }
        }

        return(0);
    }

    /**
     * Reads the key fontcharset.<fontname>.<i> and gives an empty string when the key is absent.
     */
    public String getCharset(String fontname, int i) {
        return(getProperty("fontcharset." + fontname + "." + i, ""));
    }

    public String getEncoding() {
        return encoding;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getOSVersion() {
        return osVersion;
    }

    private String parseName(String s) {
        // A value without a comma is kept whole, for example "a,b" gives "a" and "a" gives "a".
        int value = s.indexOf(",");
        if (value == -1) 
            value = s.length();
        return s.substring(0, value);
    }

    private void InitializeProps() {
        File  fpfile = null;
        Properties FontDirs = null;
        String javahome = System.getProperty("java.home");
        language = System.getProperty("user.language", "en").toLowerCase();

        // The version strings are compared as text, so "1.3.1" sorts before "1.4" and the older
        // user.region property is read.
        if (System.getProperty("java.version").compareTo("1.4") < 0) {
            region = System.getProperty("user.region");
        } else {
            region = System.getProperty("user.country");
        }
        osVersion = System.getProperty("os.version");
       
        String osName = System.getProperty("os.name");
        if (osName.equals("Windows NT")) {
            // For example, os.version "4.0" becomes "NT4.0".
            osVersion = "NT" + osVersion;
        }
        if (osName.equals("OS/2")) {
	    // For example, "20.45" becomes "OS24.5". The length check makes sure character index 4
	    // exists before substring(4,5) reads it.
	    if (osVersion.startsWith("20.") && osVersion.length() > 4) {
                osVersion = "OS2" + osVersion.substring(3,4) + '.' + osVersion.substring(4,5);
            }
        }
        
        String tempEnc = System.getProperty("file.encoding");
        encoding = CharacterEncoding.aliasName(tempEnc);
        // When aliasName has no alias for the value, the raw file.encoding string is used instead.
        if (encoding == null) {
            encoding = tempEnc; 
        }

        // When fprop.dir exists, each candidate name is looked up in it, so a candidate that is
        // not listed there is skipped.
        String fpDir  = javahome + File.separator + "lib" + File.separator + "fprop.dir";
        File fpDirFile = new File(fpDir);
        if (fpDirFile.exists()) {
            FontDirs = new Properties();
            try {
               InputStream is = new BufferedInputStream(new FileInputStream(fpDirFile.getPath()));
               try {
                   FontDirs.load(is);
               } finally {
                   is.close();
               }
            } catch (IOException e) { FontDirs = null; }   // no mapping: the plain file names
        }

        try {
            // Try from the most specific to the most generic file name; the first readable one wins.
            fpfile = tryOpeningFontProp(null,FontDirs,javahome,language,region,encoding,osVersion);
            // Each call receives the result so far, and once a file has been found the later calls
            // return it unchanged, so the order of these calls sets the priority.
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,region,encoding,null);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,region,null,osVersion);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,null,encoding,osVersion);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,region,null,null);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,null,encoding,null);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,null,null,osVersion);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,null,null,encoding,osVersion);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,language,null,null,null);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,null,null,encoding,null);
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,null,null,null,osVersion);
            // The last candidate is plain font.properties with no suffix.
            fpfile = tryOpeningFontProp(fpfile,FontDirs,javahome,null,null,null,null);

            // These entries answer any key that the loaded file does not define, mapping older
            // names such as helvetica onto logical names.
            Properties defaults = new Properties();
            defaults.put("serif.0","unknown");
            defaults.put("sansserif.0","unknown");
            defaults.put("monospaced.0","unknown");
            defaults.put("dialog.0","unknown");
            defaults.put("dialoginput.0","unknown");
            defaults.put("default.0","sansserif");
            defaults.put("timesroman.0","serif");
            defaults.put("helvetica.0","sansserif");
            defaults.put("courier.0","monospaced");
            defaults.put("zapfdingbats.0","unknown");       

            // Because the defaults are passed as a fallback table, getProperty finds them, but
            // they are not entries of fprops itself.
            fprops = new Properties(defaults);
            // If no candidate was readable, only the defaults are available.
            if (fpfile != null) {
                InputStream is = new BufferedInputStream(new FileInputStream(fpfile.getPath()));
                try {
                    fprops.load(is);
                } finally {
                    is.close();
                }
            }

        } catch (Exception e) { }
    }   

    /**
     * Builds the candidate's name, maps it through props if props was given, and keeps the file
     * only if it can be read, also recording its full path in fname.
     */
    private File tryOpeningFontProp(File prevOpened, Properties props, String javahome,
                                    String language, String region, String encoding, String osVersion) {
        File file = null;
        if (prevOpened != null) {
            file = prevOpened;
        } else {
            final String fname = "font.properties";
            String javalib = javahome + File.separator + "lib" + File.separator;
            String fpName = getPropsFilename(fname,language,region,encoding,osVersion);
            if (props != null) {
                // A name that has no key in the mapping yields null, so this candidate is skipped.
                fpName = props.getProperty(fpName);
            }
            if (fpName != null) {
                file = new File(javalib + fpName);
                if (file.canRead()) {
                    this.fname = javalib + fpName;
                } else {
                    file = null;
                }
            }
        }
        return (file);
    }

    /**
     * For example, "font.properties" with language "ja", region "JP", encoding "UTF8" and
     * osVersion "NT5.0" gives "font.properties.ja_JP_UTF8.NT5.0".
     */
    private String getPropsFilename(String finfo, String language, String region,
                                          String encoding, String osVersion) {

        if (language != null) {
            finfo += ("." + language);
            if (region != null) {
                finfo += ("_" + region);
                if (encoding != null) {
                    finfo += ("_" + encoding);
                    if (osVersion != null) {
                        finfo += ("." + osVersion);
                    }
                } else if (osVersion != null) {
                    finfo += ("." + osVersion);
                }
            } else if (encoding != null) {
                // With a language but no region, the encoding is joined with an underscore, as in
                // "font.properties.ja_UTF8".
                finfo += ("_" + encoding);
                if (osVersion != null) {
                    finfo += ("." + osVersion);
                }
            } else if (osVersion != null) {
                finfo += ("." + osVersion);
            }
        } else if (encoding != null) {
            // Without a language, the encoding is joined with a dot instead, as in
            // "font.properties.UTF8".
            finfo += ("." + encoding);
            if (osVersion != null) {
                finfo += ("." + osVersion);
            }
        } else if (osVersion != null) {
            finfo += ("." + osVersion);
        }

        return finfo;   
    }
}
