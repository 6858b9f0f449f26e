/*
 * Extracts ZIP archive entries into a destination folder: either just the first entry whose name
 * contains a given number, or every entry. Both variants open the archive with try-with-resources
 * and pass each chosen entry to one shared writer that builds the target path and creates folders.
 */
package core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipTools {

    // Entpackt den ersten Eintrag, dessen Name die Matrikelnummer enthält; liefert seinen Pfad oder "ERROR"
    public static String extractZipFile(String strArchive, String strDestination, String matrNr) {
        try (ZipFile oZip = new ZipFile(strArchive)) {
            Enumeration<? extends ZipEntry> oEnm = oZip.entries();
            while (oEnm.hasMoreElements()) {
                ZipEntry oEntry = oEnm.nextElement();
                // This is a plain substring test in the order entries() yields, so when two names
                // contain the number only the earlier one is written.
                if (oEntry.getName().contains(matrNr)) {
                    return writeEntry(oZip, oEntry, strDestination).getPath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when nothing matches and when opening or reading throws.
        return "ERROR";
    }

    // Entpackt alle Einträge des Archivs samt Unterordnern
    public static void extractZipFile(String strArchive, String strDestination) {
        try (ZipFile oZip = new ZipFile(strArchive)) {
            Enumeration<? extends ZipEntry> oEnm = oZip.entries();
            while (oEnm.hasMoreElements()) {
                writeEntry(oZip, oEnm.nextElement(), strDestination);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File writeEntry(ZipFile oZip, ZipEntry oEntry, String strDestination) throws IOException {
        File oFile = new File(strDestination, oEntry.getName());
        if (oEntry.isDirectory()) {
            oFile.mkdirs();
        } else {
            // Parent folders are made first because a file entry may come before, or without, its
            // directory entry.
            oFile.getParentFile().mkdirs();
            try (InputStream oIn = oZip.getInputStream(oEntry)) {
                Files.copy(oIn, oFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return oFile;
    }
}
