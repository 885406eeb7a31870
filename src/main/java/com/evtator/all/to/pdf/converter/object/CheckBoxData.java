/*
 * Holds a list row's data with a checked flag that toggleSelect flips.
 */
package com.evtator.all.to.pdf.converter.object;

public class CheckBoxData 
{
	boolean selected=false;
	String name;
	String no;
	String date;
	String type;
	String call_new;
	String duration;
	String filename;
	/**
	 * Takes the number first, while the three-argument form takes the name first; only number,
	 * name and flag are kept.
	 */
	public CheckBoxData(String _no,String _name,String _date,String _type,String _call_new,String _duration,boolean _selected)
	{
		this.selected=_selected;
		this.name=_name;
		this.no=_no;
	}
	public CheckBoxData(String _name,String _no,boolean _selected)
	{
		this.selected=_selected;
		this.name=_name;
		this.no=_no;
	}
	/**
	 * For file rows: only the file name and flag are set, so name and number stay null.
	 */
	public CheckBoxData(String _filename,boolean _selected)
	{
		this.selected=_selected;
		this.filename=_filename;
		
	}
	public boolean isSelected() 
	{
		return selected;
	}
	public void toggleSelect()
	{
		selected = !selected;
	}
}
