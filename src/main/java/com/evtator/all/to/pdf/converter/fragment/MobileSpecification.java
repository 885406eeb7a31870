/*
 * Shows the device's build properties (Android release, board, CPU ABIs, display build, hardware,
 * manufacturer and model) as icon-and-text rows, and when the menu's done action is chosen it
 * writes the same text into a PDF under PDF_Directory on external storage. onCreateView inflates
 * the layout and keeps it in rootView. onActivityCreated looks up the views through initialize and
 * fills them from Build via capitalize. The PDF step later reads the text back from those same
 * TextViews. The done item comes from the menu that onCreateOptionsMenu inflates, and onResume and
 * onPause switch that menu on and off.
 */
package com.evtator.all.to.pdf.converter.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtator.all.to.pdf.converter.R;
import com.evtator.all.to.pdf.converter.helper.ShowMessage;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MobileSpecification extends Fragment{
	private View rootView;
	
	/**
	 * Full path of the output PDF; FileOutputStream truncates an existing file, so each generation
	 * replaces the last one.
	 */
	String file = Environment.getExternalStorageDirectory().toString() + "/PDF_Directory/Mobile Specification.pdf";
	/**
	 * Folder that generatePdfPage creates if it is absent; file lies inside it, so the PDF write
	 * fails with FileNotFoundException if the folder cannot be made.
	 */
	String root = Environment.getExternalStorageDirectory().toString()
			+ "/PDF_Directory/";
	Typeface typeface;
	ImageView version , board, cpu, display, hardware, manufacture, model;
	/**
	 * Icon ids in the order onActivityCreated applies them, index 0 to version through index 6 to
	 * model, so reordering this array changes which row gets which icon.
	 */
	int image[] = { R.drawable.ic_version,R.drawable.ic_motherboard, R.drawable.ic_cpu,
			
			R.drawable.ic_display, R.drawable.ic_hardware, R.drawable.ic_menufacture
			, R.drawable.ic_model};
	
	TextView tvVersion, tvBoard, tvCpu1, tvCpu2, tvDisplay, tvHardware, tvManufacture, 
			tvModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because initialize looks up every child view through it later.
		rootView = inflater.inflate(R.layout.new_mobilespecif, container, false);
		
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initialize must run first, because it assigns the ImageView and TextView fields that the
		// following lines dereference.
		initialize();

		version.setImageResource(image[0]);
		board.setImageResource(image[1]);
		cpu.setImageResource(image[2]);
		display.setImageResource(image[3]);
		hardware.setImageResource(image[4]);
		manufacture.setImageResource(image[5]);
		model.setImageResource(image[6]);
		
		
		/* Set the Android Version */
		tvVersion.setText(capitalize(getAndroidVersion()));
		
		/* Set the Android Board */
		tvBoard.setText(capitalize(getDeviceBoard()));
		
		/* Set the Android CPU Abi And CPU Abi2 */
		tvCpu1.setText(capitalize(getCpu_abi()));
		tvCpu2.setText(capitalize(getCpu_abi2()));
		
		/* Set the Android Display */
		tvDisplay.setText(capitalize(getDisplay()));
		
		/* Set the Android Hardware */
		tvHardware.setText(capitalize(getHardware()));
		
		/* Set the Android Manufacture */
		tvManufacture.setText(capitalize(getManufacture()));
		
		/* Set the Android Model */
		tvModel.setText(capitalize(getDeviceModel()));
		
		
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Loads the asset font once and applies it to all eight TextViews; every lookup goes through
	 * rootView, so this can only run after onCreateView.
	 */
	public void initialize() {
		typeface = Typeface
				.createFromAsset(getActivity().getAssets(), "expressway rg.ttf");

		tvVersion = (TextView) rootView.findViewById(R.id.tvversion);
		tvBoard = (TextView) rootView.findViewById(R.id.tvboard);
		tvCpu1 = (TextView) rootView.findViewById(R.id.tvcpu1);
		tvCpu2 = (TextView) rootView.findViewById(R.id.tvcpu2);
		tvDisplay = (TextView) rootView.findViewById(R.id.tvdisplay);
		tvHardware = (TextView) rootView.findViewById(R.id.tvhardware);
		tvManufacture = (TextView) rootView.findViewById(R.id.tvmanuf);
		tvModel = (TextView) rootView.findViewById(R.id.tvmodel);
		
		tvVersion.setTypeface(typeface);
		tvBoard.setTypeface(typeface);
		tvCpu1.setTypeface(typeface);
		tvCpu2.setTypeface(typeface);
		tvDisplay.setTypeface(typeface);
		tvHardware.setTypeface(typeface);
		tvManufacture.setTypeface(typeface);
		tvModel.setTypeface(typeface);

		version = (ImageView) rootView.findViewById(R.id.version);
		board = (ImageView) rootView.findViewById(R.id.board);
		cpu = (ImageView) rootView.findViewById(R.id.cpu);
		display = (ImageView) rootView.findViewById(R.id.display);
		hardware = (ImageView) rootView.findViewById(R.id.hardware);
		manufacture = (ImageView) rootView.findViewById(R.id.manufacture);
		model = (ImageView) rootView.findViewById(R.id.model);
		
		
	}
	
	/* Get the Android Version */
	private String getAndroidVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	/* Get the Android Board*/
	public String  getDeviceBoard(){
		return Build.BOARD;
	}
	/* Get the Android CPU ABI*/
	public String getCpu_abi(){
		
		
		return Build.CPU_ABI;
	}
	/* Get the Android CPU ABI2*/
	public String getCpu_abi2(){
		
		
		return Build.CPU_ABI2;
	}
	/* Get the Android Display*/
	public String getDisplay(){
		
		return Build.DISPLAY;
	}
	/* Get the Android Hardware*/
	public String getHardware(){
		return Build.HARDWARE;
	}
	/* Get the Android Manufacture Name*/
	public String getManufacture(){
		return Build.MANUFACTURER;
	}
	/* Get the Android Model*/
	public String getDeviceModel(){
		return Build.MODEL;
	}
	/* Get the Android Product*/
	public String getProduct(){
		
		
		return Build.PRODUCT;
	}
	
	/**
	 * Null or empty input gives "". Only the first character is upper-cased, and the rest is kept
	 * as it is. For example, "samsung" becomes "Samsung", and "8996msm" is returned unchanged
	 * because a digit has no upper case.
	 */
	private String capitalize(String s) {
		  if (s == null || s.length() == 0) {
		    return "";
		  }
		  
		  char first = s.charAt(0);
		  if (Character.isUpperCase(first)) {
		    return s;
		  } else {
		    return Character.toUpperCase(first) + s.substring(1);
		  }
		} 
	
	/* Generate and Create a PDF File */
	private void generatePdfPage() {
		
		// mkdir creates only the last folder of the path, so it succeeds only when the storage
		// root exists, and the toast appears only on success.
		File mypdfDirectory = new File(root);
		if (!mypdfDirectory.exists()) {
			if (mypdfDirectory.mkdir())
				ShowMessage.show(getActivity(), "Create Dir Successfully");
		}

		Document m_specif_doc = new Document();

		try {

			// iText needs the writer bound to the document before open; content added after open
			// is written to the file.
			PdfWriter.getInstance(m_specif_doc, new FileOutputStream(file));

			m_specif_doc.open();
			addMobileSpecificationData(m_specif_doc);

			ShowMessage.show(getActivity(), "PDF create Successfully");
		} catch (FileNotFoundException e) {
			ShowMessage.show(getActivity(), "FileNotFoundException");
			e.printStackTrace();
		} catch (DocumentException e) {
			ShowMessage.show(getActivity(), "DocumentException");
			e.printStackTrace();
		} finally {
			// Running close in finally covers success and both caught exceptions, so the document
			// and its writer are finished on each of those paths.
			m_specif_doc.close();
		}

	  }
	
	/* Add the displayed Mobile Specification data to the PDF */
	private void addMobileSpecificationData(Document m_specif_doc) throws DocumentException {
		Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
		Paragraph mobile_spec = new Paragraph();
		
	    mobile_spec.setFont(smallBold);
	    mobile_spec.setAlignment(Element.ALIGN_LEFT); 

		// Reads back the capitalized text that onActivityCreated put on screen, so the PDF matches
		// the displayed values rather than the raw Build fields.
		String version = tvVersion.getText().toString();
		String board = tvBoard.getText().toString();
		String cpu1 = tvCpu1.getText().toString();
		String cpu2 = tvCpu2.getText().toString();
		String display = tvDisplay.getText().toString();
		String hardware = tvHardware.getText().toString();
		String manufac = tvManufacture.getText().toString();
		String model = tvModel.getText().toString();
		
		// All entries go into one Paragraph in the 15 pt bold Times font set above, with newlines
		// splitting each label from its value line.
		mobile_spec.add("Your Mobile Specification : ");
		mobile_spec.add("\nAndroid Version \n\t\t "+ version + "\n");
		mobile_spec.add("\n Android board \n\t\t"+ board + "\n");
		mobile_spec.add("\n Android CPU \n\t\t"+ cpu1 + "\n"+ cpu2);
		mobile_spec.add("\n Android Display \n\t\t"+ display + "\n");
		mobile_spec.add("\n Android Hardware \n\t\t"+ hardware + "\n");
		mobile_spec.add("\n Android Manufacture \n\t\t "+ manufac + "\n");
		mobile_spec.add("\n Android Model \n\t\t"+ model + "\n");
		m_specif_doc.add(mobile_spec);
		
		m_specif_doc.add(new Chunk("\n"));
		// A full-width (100 percent) dark grey rule, 2 points thick with offset -1, framed by
		// empty lines, ends the page content.
		m_specif_doc.add(new LineSeparator(2.0f,100,BaseColor.DARK_GRAY ,Element.ALIGN_CENTER,-1));
		m_specif_doc.add(new Chunk("\n"));
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates the main menu, which supplies the action_done item handled below.
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/* An Options Item to Generate pdf */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_done triggers the PDF; every item, handled or not, still goes to the
		// superclass, and its return value is passed on.
		switch (item.getItemId()) {
		case R.id.action_done:
			generatePdfPage();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/*Show the options menu only while the fragment is resumed */

	@Override
	public void onPause() {
		super.onPause();
		setHasOptionsMenu(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}

}
