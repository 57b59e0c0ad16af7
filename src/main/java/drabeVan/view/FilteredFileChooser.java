/*
 * Narrows JFileChooser to a single filter so that open and save dialogs show only directories and
 * files with the chosen extensions. The three constructors fill different extension fields: one
 * extension, a current and an old extension, or four reactor extensions. The inner Filter tests
 * the name against all six fields, and its description lists the set the constructor chose.
 * openFile and saveFile show dialogs over the owner frame and return null on cancel.
 */
package drabeVan.view;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FilteredFileChooser extends JFileChooser { // Shortcut class to simplify file opening and saving tasks.

	private String ext;
	private String extOld;
	private String extBoostRP;
	private String extWMIRP;
	private String extVehRP;
	private String extLogRP;
    private String desc;
	private Frame owner;


	public FilteredFileChooser( Frame owner, String dir, String desc, String ext ){
		super( dir );
		this.owner = owner;
		this.ext = ext;
		// With one extension the old field holds the same string object, which getDescription uses
		// to list a single pattern.
		extOld = ext;
	    this.desc = desc;
	    this.setAcceptAllFileFilterUsed( false );  // Allows us to add new FileFilter()s without allowing All Files
	    this.addChoosableFileFilter( new Filter() );
	}

	public FilteredFileChooser( Frame owner, String dir, String desc, String current, String old ){
		super( dir );
		this.owner = owner;
		this.ext = current;
		this.extOld = old;
	    this.desc = desc;
	    this.setAcceptAllFileFilterUsed( false );  // Allows us to add new FileFilter()s without allowing All Files
	    this.addChoosableFileFilter( new Filter() );
	}
	
	// Constructor for reactor file opening
	public FilteredFileChooser( Frame owner, String dir, String desc, String boostExt, String WMIExt, String vehExt, String logExt ){
		super( dir );
		this.owner = owner;
		// A non-null extBoostRP is what makes getDescription list the four reactor patterns.
		this.extBoostRP = boostExt;
		this.extWMIRP = WMIExt;
		this.extVehRP = vehExt;
		this.extLogRP = logExt;
	    this.desc = desc;
	    this.setAcceptAllFileFilterUsed( false );  // Allows us to add new FileFilter()s without allowing All Files
	    this.addChoosableFileFilter( new Filter() );
	}

	public File openFile(){
		int returnVal = this.showOpenDialog( owner );
		if( returnVal == JFileChooser.APPROVE_OPTION ){
			// An approved choice naming a file that does not exist also yields null, so callers
			// cannot tell it from a cancel.
			if( getSelectedFile().exists() ){
				return getSelectedFile();
			}
		}
		return null; // Canceled
	}

	public File saveFile(){
		int returnVal = this.showSaveDialog( owner );
		if( returnVal == JFileChooser.APPROVE_OPTION ){
			File f = getSelectedFile();
			// Strips any existing extension and appends ext. A dot counts only when it comes after
			// the last separator: "/maps/tune.txt" with ext "map" gives "/maps/tune.map", while
			// "/maps/v1.2/tune" becomes "/maps/v1.2/tune.map". With no dot and no separator both
			// indexes are -1, so the whole name is kept.
			String name = f.getPath();
			int dotIndex = name.lastIndexOf('.');
			int sepIndex = name.lastIndexOf( System.getProperty("file.separator") );
			String start;
			if( dotIndex > sepIndex ){
				start = name.substring( 0, dotIndex );
			}
			else
				start = name;

			return new File( start + "." + ext );
		}
		else
			return null; // Canceled
	}

	private class Filter extends FileFilter{

		@Override
		public boolean accept(File f) {
			if( f.isDirectory() ){ // Allows user to change directories
				return true;
			}
			// Only the file name is lowercased, not the extensions, so an extension given with
			// capitals never matches.
			if( f.getName().toLowerCase().endsWith("." + ext) ){
				return true;
			}
			if( f.getName().toLowerCase().endsWith("." + extOld) ){
				return true;
			}

			if( f.getName().toLowerCase().endsWith("." + extBoostRP) ){
				return true;
			}

			if( f.getName().toLowerCase().endsWith("." + extWMIRP) ){
				return true;
			}

			if( f.getName().toLowerCase().endsWith("." + extVehRP) ){
				return true;
			}

			if( f.getName().toLowerCase().endsWith("." + extLogRP) ){
				return true;
			}

			return false;
		}

		@Override
		public String getDescription() {

		    if (extBoostRP != null)
		    {
		        return desc + " (*." + extBoostRP + ", *." + extWMIRP + ", *." + extVehRP + ", *." + extLogRP + ")";
		    }
			else if( extOld == ext ){
				return desc + " (*." + ext + ")";
			}
			else{
				return desc + " (*." + ext + ", *." + extOld + ")";
			}
		}

	}


}
