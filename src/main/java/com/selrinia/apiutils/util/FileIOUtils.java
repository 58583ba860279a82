/*
 * Writes or reads a whole file in one call, reporting failure through the return value instead of
 * an exception.
 */
package com.selrinia.apiutils.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileIOUtils {
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        try {
            if (file.getParentFile() != null) {
                // The result of mkdirs is ignored; if the folders cannot be made, opening the
                // stream fails and the method returns false.
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * null when the file cannot be read.
     */
    public static byte[] readFile2BytesByStream(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
