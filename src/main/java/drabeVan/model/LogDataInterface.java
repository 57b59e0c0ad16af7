package drabeVan.model;

import java.io.File;
import java.util.HashMap;

/**
 * Access to a data log. Method Definitions:
 * <br>
 * <br><li>openFile - opens a log file and loads its samples via addValues.
 * <br>
 * <br><li>saveFile - saves the log to the file it was opened from or last saved to
 * <br>
 * <br><li>saveFileAs - saves the log to the given file
 * <br>
 * <br><li>getLogFileName - getter for fileName without pathName
 * <br>
 * <br><li>getCount - returns the number of samples in the log.
 * <br>
 * <br><li>getValues(int i) - returns a HashMap of the named parameters of sample i.
 * <br>
 */
public interface LogDataInterface {
    
    public void openFile(File filePath);
    public void saveFile();
    public void saveFileAs(File filePath);
    public void saveFileToCSV();
    public void newLog();

    /**
     * Appends one 44-byte sample. Arrival order also sets its dyno index and its place in elapsed
     * time.
     */
    public void addValues(byte[] values);
    public void addSingleSample(byte[] logValues);

    public void updateDyno();
    
    /**
     * Drops the first index samples and restarts the timestamps at zero.
     */
    public void clipFileStart(int index);
    /**
     * Keeps samples 0 to index inclusive and drops the rest.
     */
    public void clipFileEnd(int index);
    public String getLogFileName();
    public int getCount();
    public HashMap<String, Number> getValues(int index);
    public HashMap<String, Number> getSingleSampleValues();
    public byte[] getDeviceMapBuffer();
    public byte[] getInputConfigBuffer();
    public byte[] getOutputConfigBuffer();
    
    public void setDeviceInfoBuffer(byte[] deviceInfoBuffer);
    public void setDeviceMapBuffer(byte[] deviceMapBuffer);
    public void setInputConfigBuffer(byte[] inputConfigBuffer);
    public void setOutputConfigBuffer(byte[] outputConfigBuffer);

}
