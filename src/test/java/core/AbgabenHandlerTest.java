/*
 * JUnit 4 tests that build ZIP archives in memory, write them to a temporary folder and check the
 * AbgabenHandler's last message, its last file and the contents of the work folder. A shared
 * collection holds four entries that are themselves archives: two named with number 1234567, one
 * with another number and one plain zip. Together they cover a valid submission, a naming
 * violation, and a number or archive that is absent.
 */
package core;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbgabenHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Schreibt ein ZIP aus Paaren Name, Inhalt
    private static byte[] zip(Object... nameContent) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            // Arguments alternate name then content, where content is either a String stored as
            // UTF-8 or raw bytes, which lets archives nest.
            for (int i = 0; i < nameContent.length; i += 2) {
                zos.putNextEntry(new ZipEntry((String) nameContent[i]));
                Object c = nameContent[i + 1];
                zos.write(c instanceof String ? ((String) c).getBytes(StandardCharsets.UTF_8) : (byte[]) c);
            }
        }
        return out.toByteArray();
    }

    private String collection() throws IOException {
        File f = tmp.newFile("sammlung.zip");
        // Entry order matters here: the first entry containing 1234567 is _name_1, so _name_2 must
        // stay unextracted.
        Files.write(f.toPath(), zip("7654321_other_1.jar", zip("x.txt", "x"),
                "1234567_name_1.jar", zip("pkg/A.txt", "inhalt"),
                "1234567_name_2.jar", zip("y.txt", "y"),
                "2345678.zip", zip("z.txt", "z")));
        return f.getPath();
    }

    private String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void correctSubmissionIsCheckedAndUnpackedIntoClearedWorkdir() throws IOException {
        File work = tmp.newFolder("work");
        File old = new File(work, "alt.txt");
        old.createNewFile();
        // Afterwards the stale file must be gone, and the chosen jar must be both copied and
        // unpacked, which yields pkg/A.txt.
        AbgabenHandler h = new AbgabenHandler(collection(), work.getPath(), "1234567");
        assertEquals("MNr: 1234567 - File: \"1234567_name_1.jar\":\nAbgabe in Ordnung", h.getLastMessage());
        assertEquals("1234567_name_1.jar", h.getLastFile());
        assertFalse(old.exists());
        assertTrue(new File(work, "1234567_name_1.jar").isFile());
        assertFalse(new File(work, "1234567_name_2.jar").exists());
        assertEquals("inhalt", read(new File(work, "pkg/A.txt")));
    }

    @Test
    public void brokenConventionIsReported() throws IOException {
        File work = tmp.newFolder("work");
        AbgabenHandler h = new AbgabenHandler(collection(), work.getPath(), "2345678");
        // Even on a convention violation the contents are still unpacked, as the z.txt check
        // shows.
        assertTrue(h.getLastMessage().startsWith("MNr: 2345678 - File: \"2345678.zip\":\nKonvention nicht eingehalten!"));
        assertTrue(h.getLastMessage().endsWith("Keine JAR-File, Benennung falsch. "));
        assertEquals("z", read(new File(work, "z.txt")));
    }

    @Test
    public void missingNumberFindsNothingAndUnpacksNothing() throws IOException {
        File work = tmp.newFolder("work");
        AbgabenHandler h = new AbgabenHandler(collection(), work.getPath(), "9999999");
        assertEquals("", h.getLastFile());
        assertEquals("Nichts gefunden für 9999999!", h.getLastMessage());
        assertEquals(0, work.list().length);

        File empty = tmp.newFile("leer.zip");
        // An archive with no entries yields the same not-found message.
        Files.write(empty.toPath(), zip());
        h = new AbgabenHandler(empty.getPath(), work.getPath(), "9999999");
        assertEquals("Nichts gefunden für 9999999!", h.getLastMessage());

        // A missing archive path produces the default message instead, so a failed open is not
        // reported as not found.
        h = new AbgabenHandler(new File(tmp.getRoot(), "fehlt.zip").getPath(), work.getPath(), "9999999");
        assertEquals("Es wurde noch keine Abgabe analysiert...", h.getLastMessage());
    }
}
