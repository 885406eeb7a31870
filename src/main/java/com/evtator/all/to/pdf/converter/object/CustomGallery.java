/*
 * Pairs an sdcard path with a selection flag, unselected by default.
 */
package com.evtator.all.to.pdf.converter.object;

public class CustomGallery {

	public String sdcardPath;
	public boolean isSelected = false;
}
