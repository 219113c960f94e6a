package com.ixlevia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines to a log file in the given folder.
 */
public class WMSLog {

    public WMSLog(String folder, String fileName) {
        logFile = new File(folder, fileName);
    }

    /**
     * Appends the line to the log file; a failure to write is ignored so the caller goes on.
     */
    public void write(String line) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line + System.lineSeparator());
        } catch (IOException e) {
        }
    }

    private File logFile;
}
