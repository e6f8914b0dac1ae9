/*
 * Replacement for the mzip library's ZipArchive (not served by any registry here): unzip hands on
 * to zip4j. A missing or corrupt zip throws, so each caller's catch sees the failure.
 */
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipArchive {

    /**
     * The library logs failures instead of throwing them.
     */
    public static void unzip(String zipFile, String destFolder, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipFile);
        if (password != null && password.length() > 0 && zip.isEncrypted()) {
            zip.setPassword(password.toCharArray());
        }
        zip.extractAll(destFolder);
    }
}
