package ai.eve.storage;

import ai.eve.util.ELog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Stand-in for the ai.eve framework's file helper (not served by any registry): writes text to a file. */
public class EFile {
    /** Writes content as UTF-8 to path, replacing the file and creating its folders; false on failure. */
    public static boolean Save2File(String path, String content) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            ELog.E("EFile", e);
            return false;
        }
    }
}
