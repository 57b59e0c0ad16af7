package drabeVan.model;

import java.io.File;

/**
 * Holds a 192-byte map and the InputConfigUserData decoded from it. loadData fills icud from the
 * map and storeData re-encodes icud into the map. Only offsets 0 to 39 are used, and 16-bit values
 * are little-endian.
 */
public class InputConfig extends CalcRoutines implements InputConfigInterface {
   
    private InputConfigUserData icud = new InputConfigUserData();
    
    private byte[] byteMap;
    /**
     * Scratch fields overwritten by every 2-byte read and write.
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
        byteMap = new byte[192];
        
        icud.init();
        storeData();
    }
    
    /**
     * open hex file then decode values
     */
    @Override
    public void openFile(File inputFile) {
        byteMap = new byte[192];
        
        // read raw data
        byte[] temp = FileParser.openHexFile(16,inputFile);
        // temp must be at most 192 bytes or the copy throws. A shorter result leaves the rest of
        // the map zero.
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

        // Null until newFile, openFile or setByteMap has run.
        if (byteMap == null) {
            return null;
        }
        
        // store data into byteMap
        storeData();
        
        // storeData rebuilds a new array from icud on every call, so later edits to icud do not
        // reach the returned array.
        return byteMap;
    }

    /**
     * set user data
     */
    @Override
    public void setInputConfigUserData(InputConfigUserData icud) {
        // Kept by reference. The map is re-encoded from it on the next save or getByteMap.
        this.icud = icud;
    }
    
    /**
     * set user table, using a real byte map for data
     */
    @Override
    public void setByteMap(byte[] byteMap) {
        
        // copy values into byteMap
        this.byteMap = new byte[192];
        // Null gives an all-zero map, so every field decodes to 0. Input longer than 192 bytes
        // throws.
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
        
        // Because the map is fresh, bytes loaded at offsets 40 to 191 are not carried over.
        byteMap = new byte[192];
        
        writeByteVal(37,icud.rpmType);
        write2ByteVal(0,icud.rpmPulses);
        writeByteVal(2,icud.rpmRotations);
        
        writeByteVal(38,icud.vssType);
        write2ByteVal(3,icud.vssPpm);
        writeByteVal(5,icud.vssScaler);
        writeByteVal(39,icud.vssHzCap);
        
        // Each ratio takes 2 bytes from offset 6. More than 8 entries would run into gpiMode at
        // offset 22.
        for (int i=0;i < icud.gearEvsRatios.length;i++) {
            write2ByteVal(6 + (i*2),icud.gearEvsRatios[i]);
        }
        
        writeByteVal(22,icud.gpiMode);
        write2ByteVal(23,doDoubleToInt(icud.gpiTpsMin));
        write2ByteVal(25,doDoubleToInt(icud.gpiTpsMax));
        write2ByteVal(27,doDoubleToInt(icud.gpiWbo2V1));
        write2ByteVal(29,doDoubleToInt(icud.gpiWbo2A1));
        write2ByteVal(31,doDoubleToInt(icud.gpiWbo2V2));
        write2ByteVal(33,doDoubleToInt(icud.gpiWbo2A2));
        writeByteVal(35,icud.gpiTransLogic);
        writeByteVal(36,icud.gpiWmiScale);
    }
    
    /**
     * use values from file/user interface
     * to set these user-friendly variables
     */
    private void loadData() {
        
        icud.rpmType = readByteVal(37);
        icud.rpmPulses = read2ByteVal(0);
        icud.rpmRotations = readByteVal(2);
        // Only 0 or 1 is kept. Any larger value falls back to 0.
        if (icud.rpmRotations > 1) {
            icud.rpmRotations = 0;
        }
        
        icud.vssType = readByteVal(38);
        icud.vssPpm = read2ByteVal(3);
        icud.vssScaler = readByteVal(5);
        icud.vssHzCap = readByteVal(39);
        
        for (int i=0;i < icud.gearEvsRatios.length;i++) {
            icud.gearEvsRatios[i] = read2ByteVal(6+(i*2));
        }
        
        icud.gpiMode = readByteVal(22);
        icud.gpiTpsMin = doIntToDouble(read2ByteVal(23));
        icud.gpiTpsMax = doIntToDouble(read2ByteVal(25));
        icud.gpiWbo2V1 = doIntToDouble(read2ByteVal(27));
        icud.gpiWbo2A1 = doIntToDouble(read2ByteVal(29));
        icud.gpiWbo2V2 = doIntToDouble(read2ByteVal(31));
        icud.gpiWbo2A2 = doIntToDouble(read2ByteVal(33));
        icud.gpiTransLogic = readByteVal(35);
        icud.gpiWmiScale = readByteVal(36);
    }
    
    private int readByteVal(int offset) {
        int cellValue = byteMap[offset]&0xFF;
        // An all-ones byte reads as 0 and is also cleared in the map.
        if (cellValue == 0xFF) { cellValue = 0; byteMap[offset] = 0x00; }
        return(cellValue);
    }
    
    /**
     * Keeps only the low 8 bits, so 300 is stored as 44.
     */
    public void writeByteVal(int offset,int val) {
        byteMap[offset] = (byte)val;
    }
    
    private int read2ByteVal(int offset) {
        loByte = byteMap[offset];
        hiByte = byteMap[offset+1];
        int cellValue = ((hiByte << 8) & 0xFF00)|(loByte & 0xFF);
        // Same rule for 16 bits: a stored 65535 reads back as 0 and both bytes are cleared.
        if (cellValue == 0xFFFF) { 
            cellValue = 0; 
            byteMap[offset] = 0x00;
            byteMap[offset+1] = 0x00;
            }
        return(cellValue);
    }
    
    /**
     * Writes the low 8 bits at offset and the high 8 bits at offset+1, so 0x1234 is stored as
     * 0x34, 0x12. Bits above 16 are dropped.
     */
    private void write2ByteVal(int offset,int val) {
        loByte = (short)((val >> 8)&0xFF);
        hiByte = (short)(val&0xFF);
        byteMap[offset] = (byte)hiByte;
        byteMap[offset+1] = (byte)loByte;
    }

}
