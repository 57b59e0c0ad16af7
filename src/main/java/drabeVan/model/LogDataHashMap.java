/*
 * Wraps a HashMap of byte arrays with typed put and get pairs under fixed keys, one per buffer of
 * a log file; LogData fills one for saving and reads one after FileParser opens a file. A getter
 * returns null for a key never put.
 */
package drabeVan.model;

import java.util.HashMap;

@SuppressWarnings("serial")
public class LogDataHashMap extends HashMap<String,byte[]> {
    private final String LOG_KEY = "log";
    private final String INFO_KEY = "info";
    private final String MAP_KEY = "map";
    private final String INPUT_KEY = "input";
    private final String OUTPUT_KEY = "output";
    private final String VERSION_TWO_KEY = "V2";

    public void putLog(byte[] logBuffer) {
	put(LOG_KEY,logBuffer);
    }

    public void putInfo(byte[] infoBuffer) {
	put(INFO_KEY, infoBuffer);
    }

    public void putMap(byte[] mapBuffer) {
	put(MAP_KEY,mapBuffer);
    }

    public void putInput(byte[] inputBuffer) {
	put(INPUT_KEY, inputBuffer);
    }

    public void putOutput(byte[] outputBuffer) {
	put(OUTPUT_KEY,outputBuffer);
    }
    
    public void putVersionTwo(byte[] v2){
	put(VERSION_TWO_KEY, v2);
    }

    public byte[] getLog() {
	return get(LOG_KEY);
    }

    public byte[] getInfo() {
	return get(INFO_KEY);
    }

    public byte[] getMap() {
	return get(MAP_KEY);
    }

    public byte[] getInput() {
	return get(INPUT_KEY);
    }

    public byte[] getOutput() {
	return get(OUTPUT_KEY);
    }
    
    public boolean getVersionTwo(){
	// True only when the first byte stored under the V2 key is 1.
	if(get(VERSION_TWO_KEY)[0] == 1) return true;
	return false;
    }
}
