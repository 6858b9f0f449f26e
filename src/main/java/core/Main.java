/*
 * Checks for three arguments, then prints the last message of an AbgabenHandler built from
 * archive, work folder and number.
 */
package core;

public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("Aufruf: java -cp target/classes core.Main <archiv.zip> <arbeitsordner> <matrikelnummer>");
            return;
        }
        System.out.println(new AbgabenHandler(args[0], args[1], args[2]).getLastMessage());
    }
}
