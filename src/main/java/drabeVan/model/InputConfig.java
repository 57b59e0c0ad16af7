/*
 * Holds one input configuration in two forms and converts between them: a fixed-size raw byte map
 * and the editable field values in an InputConfigUserData. Data from a hex file or from a caller's
 * array is copied into the map, then loadData decodes it into the fields. storeData encodes the
 * fields back into a freshly zeroed map before every save or byte-map request, so once data is
 * loaded the fields decide what is written. Single-byte and little-endian two-byte helpers do the
 * encoding at offsets taken from Defs.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

public class InputConfig extends CalcRoutines implements InputConfigInterface {
   
    private InputConfigUserData icud = new InputConfigUserData();
    
    private byte[] byteMap;
    /**
     * Scratch values shared by read2ByteVal and write2ByteVal; they carry nothing from one call to
     * the next.
     */
    private short loByte,hiByte;

    public InputConfig() {
        
    }
    
    // ------------------------------------------------------------------------
    // interface methods
    // ------------------------------------------------------------------------

    /**
     * new values
     */
    @Override
    public void newFile() {
        byteMap = new byte[Defs.INPUT_CONFIG_SIZE];
        
        icud.init();
        // storeData allocates its own map, so the result is a map encoding the all-zero fields.
        storeData();
    }
    
    /**
     * open hex file then decode values
     */
    @Override
    public void openFile(File inputFile) {
        byteMap = new byte[Defs.INPUT_CONFIG_SIZE];
        
        // read raw data
        byte[] temp = FileParser.openHexFile(16,inputFile);
        // The new map starts zeroed, so when the file yields fewer bytes than the map holds, the
        // remaining bytes stay zero.
        for (int i=0;i < temp.length;i++) {
            byteMap[i] = temp[i];
        }
        
        loadData();
    }
    
    /**
     * encode values, then save hex file
     */
    @Override
    public void saveFile(File inputFile) {
        
        // save data
        storeData();
        
        // save raw data
        FileParser.saveToHexFile(byteMap,16,inputFile);

    }
    /**
     * get user data
     */
    @Override
    public InputConfigUserData getInputConfigUserData() {
        return icud;
    }
    
    /**
     * get real byte map of data/variables set in user editable table
     */
    @Override
    public byte[] getByteMap() {

        // No map exists until newFile, openFile or setByteMap has run.
        if (byteMap == null) {
            return null;
        }
        
        // store data into byteMap
        storeData();
        
        // The internal array is returned, not a copy; the next storeData replaces it.
        return byteMap;
    }

    /**
     * set user data
     */
    @Override
    public void setInputConfigUserData(InputConfigUserData icud) {
        // loadData writes into this same object, so a later openFile or setByteMap changes the
        // caller's instance.
        this.icud = icud;
    }
    
    /**
     * set user table, using a real byte map for data
     */
    @Override
    public void setByteMap(byte[] byteMap) {
        
        // copy values into byteMap
        this.byteMap = new byte[Defs.INPUT_CONFIG_SIZE];
        // A null array leaves an all-zero map, which decodes to all-zero fields.
        if (byteMap != null) {
            for (int i=0;i < byteMap.length;i++) {
                this.byteMap[i] = byteMap[i];
            }
        }
        
        // decode values
        loadData();
    }
    

    // ------------------------------------------------------------------------
    // helper methods - internal
    // ------------------------------------------------------------------------

    /**
     * encode the user-friendly variables
     * into a fresh byte map
     */
    private void storeData() {
        
        // Because the map starts fresh and zeroed, any byte not written below is saved as zero.
        byteMap = new byte[Defs.INPUT_CONFIG_SIZE];
        
        writeByteVal(Defs.INPUT_RPM_TYPE_OFFSET,icud.rpmType);
        write2ByteVal(Defs.INPUT_RPM_PULSES_OFFSET,icud.rpmPulses);
        writeByteVal(Defs.INPUT_RPM_ROTATIONS_OFFSET,icud.rpmRotations);
        
        writeByteVal(Defs.INPUT_VSS_TYPE_OFFSET,icud.vssType);
        write2ByteVal(Defs.INPUT_VSS_PPM_OFFSET,icud.vssPpm);
        writeByteVal(Defs.INPUT_VSS_SCALER_OFFSET,icud.vssScaler);
        writeByteVal(Defs.INPUT_VSS_HZ_CAP_OFFSET,icud.vssHzCap);
        
        // Each gear takes two bytes, so gear i sits at the base offset plus 2i; for example, gear
        // 3 is at base plus 6.
        for (int i=0;i < icud.gearEvsRatios.length;i++) {
            write2ByteVal(Defs.INPUT_GEAR_EVS_RATIOS_OFFSET + (i*2),icud.gearEvsRatios[i]);
        }
        
        writeByteVal(Defs.INPUT_GPI_MODE_OFFSET,icud.gpiMode);
        // The double fields pass through doDoubleToInt from CalcRoutines and are stored as
        // two-byte values; loadData reverses this with doIntToDouble.
        write2ByteVal(Defs.INPUT_GPI_TPS_MIN_OFFSET,doDoubleToInt(icud.gpiTpsMin));
        write2ByteVal(Defs.INPUT_GPI_TPS_MAX_OFFSET,doDoubleToInt(icud.gpiTpsMax));
        write2ByteVal(Defs.INPUT_GPI_WBO2_V1_OFFSET,doDoubleToInt(icud.gpiWbo2V1));
        write2ByteVal(Defs.INPUT_GPI_WBO2_A1_OFFSET,doDoubleToInt(icud.gpiWbo2A1));
        write2ByteVal(Defs.INPUT_GPI_WBO2_V2_OFFSET,doDoubleToInt(icud.gpiWbo2V2));
        write2ByteVal(Defs.INPUT_GPI_WBO2_A2_OFFSET,doDoubleToInt(icud.gpiWbo2A2));
        writeByteVal(Defs.INPUT_GPI_TRANS_LOGIC_OFFSET,icud.gpiTransLogic);
        writeByteVal(Defs.INPUT_GPI_WMI_SCALE_OFFSET,icud.gpiWmiScale);
    }
    
    /**
     * use values from file/user interface
     * to set these user-friendly variables
     */
    private void loadData() {
        
        icud.rpmType = readByteVal(Defs.INPUT_RPM_TYPE_OFFSET);
        icud.rpmPulses = read2ByteVal(Defs.INPUT_RPM_PULSES_OFFSET);
        icud.rpmRotations = readByteVal(Defs.INPUT_RPM_ROTATIONS_OFFSET);
        // Only 0 or 1 is kept; any larger value, such as 2, is replaced by 0.
        if (icud.rpmRotations > 1) {
            icud.rpmRotations = 0;
        }
        
        icud.vssType = readByteVal(Defs.INPUT_VSS_TYPE_OFFSET);
        icud.vssPpm = read2ByteVal(Defs.INPUT_VSS_PPM_OFFSET);
        icud.vssScaler = readByteVal(Defs.INPUT_VSS_SCALER_OFFSET);
        icud.vssHzCap = readByteVal(Defs.INPUT_VSS_HZ_CAP_OFFSET);
        
        for (int i=0;i < icud.gearEvsRatios.length;i++) {
            icud.gearEvsRatios[i] = read2ByteVal(Defs.INPUT_GEAR_EVS_RATIOS_OFFSET+(i*2));
        }
        
        icud.gpiMode = readByteVal(Defs.INPUT_GPI_MODE_OFFSET);
        icud.gpiTpsMin = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_TPS_MIN_OFFSET));
        icud.gpiTpsMax = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_TPS_MAX_OFFSET));
        icud.gpiWbo2V1 = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_WBO2_V1_OFFSET));
        icud.gpiWbo2A1 = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_WBO2_A1_OFFSET));
        icud.gpiWbo2V2 = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_WBO2_V2_OFFSET));
        icud.gpiWbo2A2 = doIntToDouble(read2ByteVal(Defs.INPUT_GPI_WBO2_A2_OFFSET));
        icud.gpiTransLogic = readByteVal(Defs.INPUT_GPI_TRANS_LOGIC_OFFSET);
        icud.gpiWmiScale = readByteVal(Defs.INPUT_GPI_WMI_SCALE_OFFSET);
    }
    
    private int readByteVal(int offset) {
        int cellValue = byteMap[offset]&0xFF;
        // A cell holding 0xFF reads as 0 and is also cleared in the map.
        if (cellValue == 0xFF) { cellValue = 0; byteMap[offset] = 0x00; }
        return(cellValue);
    }
    
    /**
     * Only the low eight bits are kept, so 300 is written as 44.
     */
    public void writeByteVal(int offset,int val) {
        byteMap[offset] = (byte)val;
    }
    
    private int read2ByteVal(int offset) {
        loByte = byteMap[offset];
        hiByte = byteMap[offset+1];
        // Little-endian, with the low byte at offset and the high byte at offset+1. Masking undoes
        // the sign extension from the byte-to-short copy, so bytes 0x34 then 0x12 give 0x1234 =
        // 4660.
        int cellValue = ((hiByte << 8) & 0xFF00)|(loByte & 0xFF);
        // An all-ones pair reads as 0, and both cells are cleared.
        if (cellValue == 0xFFFF) { 
            cellValue = 0; 
            byteMap[offset] = 0x00;
            byteMap[offset+1] = 0x00;
            }
        return(cellValue);
    }
    
    private void write2ByteVal(int offset,int val) {
        // Only the low sixteen bits survive: 4660 is written as 0x34 then 0x12, and -1 becomes
        // 0xFF 0xFF, which read2ByteVal then returns as 0.
        hiByte = (short)((val >> 8)&0xFF);
        loByte = (short)(val&0xFF);
        byteMap[offset] = (byte)loByte;
        byteMap[offset+1] = (byte)hiByte;
    }

}
