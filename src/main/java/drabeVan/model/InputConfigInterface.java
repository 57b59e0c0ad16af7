/*
 * Contract for a configuration model that moves data between a hex file, a raw byte map and
 * editable field values.
 */
package drabeVan.model;

import java.io.File;

public interface InputConfigInterface {

    public void newFile();

    public void openFile(final File inputFile);

    public void saveFile(final File destinationFile);
    
    public InputConfigUserData getInputConfigUserData();

    public byte[] getByteMap();

    public void setInputConfigUserData(final InputConfigUserData icud);

    public void setByteMap(final byte[] byteMap);

}
