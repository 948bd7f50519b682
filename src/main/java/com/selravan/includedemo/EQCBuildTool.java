/*
 * Command-line tool that copies one generated R.java to another file line by line. It replaces the
 * first line containing "package" with a fixed package declaration and removes final from every
 * "public static final int" on the other lines. Both paths are PROJECT_PATH followed by a relative
 * path. I/O errors are printed, and both streams are closed whether or not copying succeeded.
 */
package com.selravan.includedemo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Copies the generated R.java into package com.selravan.kids and removes final from its int
 * constants.
 */
public class EQCBuildTool {

    /**
     * Concatenated directly with the relative paths, so it must end with a separator.
     */
    public static final String PROJECT_PATH = "E:\\devProject\\MyApplication4\\";
    public static final String GEN_R_PATH = "watch\\build\\generated\\source\\r\\debug\\com\\juzi\\secondwatch\\R.java";
    public static final String EQC_R_PATH = "watch\\src\\main\\java\\com\\enqualcomm\\kids\\R.java";

    public static void main(String[] args) {
        genarateR();
    }

    private static void genarateR() {
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            reader = new BufferedReader(new FileReader(PROJECT_PATH + GEN_R_PATH));
            writer = new BufferedWriter(new FileWriter(PROJECT_PATH + EQC_R_PATH));
            String line;
            // Only the first line containing "package" anywhere, even inside a comment, is
            // replaced; later lines with that word go through the final removal.
            boolean isFinish = false;
            while ((line = reader.readLine()) != null) {
                if (!isFinish && line.contains("package")) {
                    isFinish = true;
                    line = "package com.selravan.kids;";
                } else {
                    // For example, "public static final int icon=0x0;" becomes "public static int
                    // icon=0x0;". "public static final int[]" also matches and loses final.
                    line = line.replace("public static final int", "public static int");
                }
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        close(writer);
        close(reader);
    }

    /**
     * Null-safe close that prints any IOException instead of throwing, so the second close always
     * gets its turn.
     */
    private static void close(Writer closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void close(Reader closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
