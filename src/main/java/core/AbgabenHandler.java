package core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AbgabenHandler {
    private String strWorkdir, strSource, strDestination, matrNr;
    private ArrayList<Object>result;

    public AbgabenHandler(String strArchivePath, String strWorkingDir, String matrNr) throws IOException{
        strSource = strArchivePath;
        strWorkdir = strWorkingDir;
        strDestination = strWorkingDir;
        this.matrNr = matrNr;
        // Slot 0 holds the matched entry name, slot 1 the message and slot 2 a flag that is true
        // while the naming convention is not met.
        result = new ArrayList<>(3);
        result.add(null);
        result.add(null);
        result.add(true);

        // All analysis happens here, so the getters return results right after construction.
        run();    // Run at end of constructor
    }

    // Löscht Ordner rekursiv
    private void deleteDirectory(final File path) {
        if (path.exists()) {
            for (File file : path.listFiles()) {
                if (file.isDirectory()) {
                    this.deleteDirectory(file);
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
    }


    // Meldung und gefundenes File lassen sich abfragen
    public String getLastMessage() {
        // Slot 0 is null before any check and when the archive could not be read; after a miss it is the empty string.
        if(result.get(0) != null){
            return (String)result.get(1);
        } else {
            return "Es wurde noch keine Abgabe analysiert...";
        }
    }
    public String getLastFile() {
        if(result.get(0) != null) {
            return (String)result.get(0);
        } else {
            return "Es wurde noch keine Abgabe analysiert...";
        }
    }
    public String getWorkDir(){
        return strWorkdir;
    }

    // Kontrolliert den File-Namen
    private boolean checkFilename(String Matrikelnummer){
        Enumeration<? extends ZipEntry> oEnm;
        search: {
            try (ZipFile oZip = new ZipFile(strSource)) {
                oEnm = oZip.entries();
                result.set(1, "Nichts gefunden für " + Matrikelnummer + "!");
                result.set(2, true);
                do {
                    if (!oEnm.hasMoreElements())
                        break;
                    ZipEntry oEntry = oEnm.nextElement();
                    result.set(0, oEntry.getName());

                    // Prüfen ob MNr enthalten ist
                    if(((String)result.get(0)).contains(Matrikelnummer)){
                        result.set(1, "MNr: " + Matrikelnummer + " - File: \"");
                        result.set(1, (String)result.get(1) + result.get(0) + "\":\n");
                        // The first entry whose name contains the number wins, so later matches
                        // are ignored.
                        break search;
                    }
                } while(oEnm.hasMoreElements());
                // Kein Treffer: leerer Dateiname
                result.set(0, "");
                return (boolean)result.get(2);
            } catch (IOException e) {
                e.printStackTrace();
                return (boolean)result.get(2);
            }
        }

        // Prüfen ob der Filename OK ist
        String name = (String)result.get(0);
        // For example, "1234567_name_1.jar" matches: seven digits, an underscore, any text, an
        // underscore, one digit and ".jar".
        if(name.matches("\\d{7}_.*?_\\d\\.jar")) {              // Prüfen auf Konvention
            result.set(1, result.get(1) + "Abgabe in Ordnung");
            // False here means the file name is correct.
            result.set(2, false);                               // regex true wenn FALSCH!!!
        } else {
            result.set(1, result.get(1) + "Konvention nicht eingehalten! Grund/Gründe: ");
            if(!name.matches(".*?\\.jar"))           // regex true wenn FALSCH!!!
                result.set(1, result.get(1) + "Keine JAR-File, ");
            if(!name.matches("\\d{7}_.*?_\\d\\.\\w{3}"))   // regex true wenn FALSCH!!!
                result.set(1, result.get(1) + "Benennung falsch. ");
        }
        return (boolean)result.get(2);
    }


    // Aktiviert Abgabe
    public void run(){
        // Clearing the work directory keeps files from an earlier submission out of this
        // extraction. Only its contents are removed; the directory itself stays.
        deleteDirectory(new File(strWorkdir));// Workdir bereinigen
        checkFilename(matrNr);

            // Extraction runs only when a matching entry was found.
            if(result.get(0) != ""){
                // Entpackt die Abgabe-Datei anhand einer Matrikelnummer
                String singleSubmission = ZipTools.extractZipFile(strSource, strDestination, matrNr);
                if(singleSubmission != "ERROR") {
                    ZipTools.extractZipFile(singleSubmission, strDestination);// entpackt die gefundene Datei to workdir
                }
            }
    }
}
