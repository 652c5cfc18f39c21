/*
 * Stand-in for sun.io.CharacterEncoding, the JDK class that was removed
 * after JDK 1.4.  It holds only what FontProperties calls: aliasName gives
 * the JDK's historical converter name for an encoding name or alias (the
 * name InputStreamReader.getEncoding reports, such as UTF8 or ISO8859_1),
 * or null for a name the JDK does not know.
 */
package sun.io;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class CharacterEncoding {

    public static String aliasName(String name) {
        try {
            return new InputStreamReader(new ByteArrayInputStream(new byte[0]), name).getEncoding();
        } catch (Exception e) {
            return null;
        }
    }
}
