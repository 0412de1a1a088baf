/*
 * Holds one list row: the raw Data string, a display Text with commas turned to spaces, and the
 * asset file name of its icon.
 */
package com.solviro.AMPhone;

public class clsDetails{
	
	public String Text = "";
	public String Data = "";
	public String resourceId = "";
	
	public clsDetails () {
		
	}
	
	public clsDetails (String Data, String resourceFilePath) {	
	
	this.Data = Data;
	resourceId = resourceFilePath;
	
	Text = Data.replace(",", " ");	

	}	

	public String toString() {
	    return Data;
	}

}
