/*
 * Plain holder for the editable input configuration values that InputConfig decodes from and
 * encodes into its byte map. Every field is public, and init, called from the constructor, resets
 * all of them to zero.
 */
package drabeVan.model;

import drabeVan.Defs;

public class InputConfigUserData {
    
    public int rpmType;
    public int rpmPulses;
    public int rpmRotations;
    
    public int vssType;
    public int vssPpm;
    public int vssScaler;
    public int vssHzCap;
    
    /**
     * Holds one entry per gear, sized to Defs.GEAR_COUNT by init; InputConfig stores each entry as
     * a two-byte value.
     */
    public int[] gearEvsRatios;
    
    public int gpiMode;
    
    public double gpiTpsMin;
    public double gpiTpsMax;
    
    public double gpiWbo2V1;        // voltage 1
    public double gpiWbo2A1;        // afr 1
    public double gpiWbo2V2;        // voltage 2
    public double gpiWbo2A2;        // afr 2

    public int gpiWmiScale;
    public int gpiTransLogic;
    
    
    public InputConfigUserData() {
        init();
    }
    
    public void init() {
        rpmType = 0;
        rpmPulses = 0;
        rpmRotations = 0;
        
        vssType = 0;
        vssPpm = 0;
        vssScaler = 0;
        vssHzCap = 0;
        
        // Each call allocates a new array, so a reference taken before init no longer points to
        // the current ratios.
        gearEvsRatios = new int[Defs.GEAR_COUNT];
        for (int g=0;g < Defs.GEAR_COUNT;g++) {
            gearEvsRatios[g] = 0;
        }
        
        gpiMode = 0;
        
        gpiTpsMin = 0;
        gpiTpsMax = 0;
        
        gpiWbo2V1 = 0;
        gpiWbo2A1 = 0;
        gpiWbo2V2 = 0;
        gpiWbo2A2 = 0;

        gpiWmiScale = 0;
        gpiTransLogic = 0;
    }
    
}
