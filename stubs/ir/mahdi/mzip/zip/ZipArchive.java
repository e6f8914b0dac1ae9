/*
 * Replacement for the mzip library's ZipArchive (not served by any registry here): unzip hands on
 * to zip4j.
 */
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;

public class ZipArchive {

    public static void unzip(String zipFile, String destFolder, String password) {
        try {
            ZipFile zip = new ZipFile(zipFile);
            if (password != null && password.length() > 0 && zip.isEncrypted()) {
                zip.setPassword(password.toCharArray());
            }
            zip.extractAll(destFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
