import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A java.home of the tests' own: links to each entry of the real JDK's lib/, plus its own files. */
class JavaHome {
    static final String REAL = System.getProperty("java.home");

    /** files: pairs of a path under lib/ and its text, or "->target" for a link. */
    static Path make(String... files) throws Exception {
        Path home = Files.createTempDirectory("javahome");
        Path lib = Files.createDirectories(home.resolve("lib"));
        // An odd count of arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2) {
            Path p = lib.resolve(files[i]);
            Files.createDirectories(p.getParent());
            if (files[i + 1].startsWith("->")) Files.createSymbolicLink(p, Paths.get(files[i + 1].substring(2)));
            else Files.write(p, files[i + 1].getBytes("ISO-8859-1"));
        }
        // Runs after the test files, so a real entry of the same name is skipped; NOFOLLOW_LINKS
        // keeps a dangling test link counting as present.
        for (File f : new File(REAL, "lib").listFiles())
            if (!Files.exists(lib.resolve(f.getName()), java.nio.file.LinkOption.NOFOLLOW_LINKS))
                Files.createSymbolicLink(lib.resolve(f.getName()), f.toPath());
        System.setProperty("java.home", home.toString());
        return home;
    }

    static void restore() {
        System.setProperty("java.home", REAL);
    }
}
