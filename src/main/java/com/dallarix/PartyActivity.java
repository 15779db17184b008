/*
 * Builds one scrollable screen with help and close buttons, a date-dependent text and one of two
 * images, and shows a one-time notice on first launch. onCreate reads the current local time once
 * and passes it to genMessage, genMessage1 and genMessage2, then combines their strings depending
 * on whether today is Thursday, and the same test picks the image index. onStart checks for a
 * private marker file so the notice keeps appearing only until that marker has been written. Every
 * dialog uses the activity as context and simply closes on OK.
 */
package com.dallarix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class PartyActivity extends Activity {

	Context context = this;
	public Button helpButton, closeButton;
	Integer idIndex;
	/**
	 * Indexed by idIndex: entry 0 is the everyday image, entry 1 is shown on Thursdays.
	 */
	Integer[] myImageIds = {R.drawable.heaven,
			                R.drawable.thunder};
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	 
    	// Uses the device's time zone so weekDay, month and monthDay match the local calendar day;
    	// this single instance feeds all three message methods.
    	Time today = new Time(Time.getCurrentTimezone());
    	today.setToNow();
    	// Reset on every creation so a recreated activity falls back to the everyday image unless
    	// the Thursday test sets it again.
    	idIndex = 0;

    	//Set up the layout
    	ScrollView sv = new ScrollView(this);
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The vertical layout is the ScrollView's only child, and the ScrollView itself becomes
        // the content view at the end.
        sv.addView(ll);
        
        LinearLayout l2 = new LinearLayout(this);
        l2.setOrientation(LinearLayout.HORIZONTAL);
        
        //Set up controls
        helpButton = new Button(this);
        helpButton.setText("?");
        helpButton.setPadding(8, 8, 8, 8);
        helpButton.setWidth(100);
        helpButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		help();
        	}
        });
        closeButton = new Button(this);
        closeButton.setText("X");
        closeButton.setPadding(8, 8, 8, 8);
        closeButton.setWidth(100);
        closeButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
        });
        l2.addView(helpButton);
        l2.addView(closeButton);
        ll.addView(l2);


        //Display the message if applicable
        //-----------------------------------------------------------------------------------------
        String message1 = genMessage1(today);
        String message2 = genMessage2(today);
        
        String message = genMessage(today);
        
        TextView tv = new TextView(this);
        // Thor's Day
        if (today.weekDay == Time.THURSDAY) { 
        	tv.setText(message + message1 + message2); 
        	idIndex = 1; 
        }
        else if (message != "")
        	tv.setText(message);
        else
        	tv.setText(message1);
        ll.addView(tv);  	
        
        //Display the image
        //-----------------------------------------------------------------------------------------
        ImageView iv = new ImageView(context);
        // Reads idIndex after the message step, so the image always agrees with the Thursday test
        // above.
        iv.setImageResource(myImageIds[idIndex]);
        ll.addView(iv);
    
        setContentView(sv);
        
    }
	
	@Override
    public void onStart() {
		super.onStart();
		try {
			// FileNotFoundException here means no marker yet; it is caught before the general
			// IOException because it is a subclass and would otherwise be swallowed by that
			// handler.
			InputStream instream = this.openFileInput("first.txt");
			
			// If the file is here, this is not the first use, close and do nothing
			instream.close();
		}
		catch (FileNotFoundException e) {
			// If the file is not here, then this appears to be the first use of the program -
			// Create the file to prevent this message next time
			try {
				// The marker is written before the notice so a failed write shows the error
				// dialog instead of the notice.
				OutputStreamWriter out = new OutputStreamWriter(this.openFileOutput("first.txt", MODE_PRIVATE));
				try {
					// Only the file's existence matters; its contents are never read back.
					out.write("not first");
				}
				finally {
					out.close();
				}
				
				// Display a blurb about upcoming new app
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("Upcoming:");
				ad.setMessage("Odin's Dice will soon be available.  Of course the game is rigged.  " +
						"But you only need to win once.");
				ad.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
							// Empty handler: the button only dismisses the dialog.
							public void onClick(DialogInterface dialog, int which) { }
						});
				ad.show();
			}
			// This catch will occur if the file does not exist and cannot be created.  
			// Inform the user.
			catch (IOException e2) {
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("Oops!");
				ad.setMessage("This app is unable to create file first.txt.");
				ad.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { }
						});
				ad.show();
			}
		}
		// This catches all other read errors - inform the user
		catch (IOException e1) {
			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			ad.setTitle("Oops!");
			ad.setMessage("This app got an unexpected exception trying to read file first.txt.");
			ad.setPositiveButton("OK", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { }
					});
			ad.show();
		}
	}
	
	
	/**
	 * Months are zero-based, so 2, 5 and 8 are March, June and September; e.g. month 5 with
	 * monthDay 21 yields the goose line, while any unmatched date yields an empty string, which
	 * onCreate treats as no holiday.
	 */
	public String genMessage(Time today){
		//December (months are zero-based) - solstice and Christmas
		if (today.month == 11)
			return (today.monthDay == 21) ? 
				"Give thanks for Thor's bounty, and eat beef!  " :
					((today.monthDay == 25) ? "For Thor's birthday, eat some pork!  " : "");
		else if (today.month == 2)
			return (today.monthDay == 21) ?
				"Give thanks for Thor's bounty, and eat lamb!  " : "";
		else if (today.month == 5)
			return (today.monthDay == 21) ?
					"Give thanks for Thor's bounty, and eat goose!  " : "";
		else if (today.month == 8)
			return (today.monthDay == 21) ?
					"Give thanks for Thor's bounty, and eat duck!  " : "";
		return "";
	}
	
	public String genMessage1(Time today){
		return (today.weekDay == Time.THURSDAY) ? "It is Thor's Day! Drink to Him a glass " : 
			"It is not Thor's Day; carry on.";
	}
	
	public String genMessage2(Time today){
		Time spring = new Time(Time.getCurrentTimezone());
		// Time.set takes monthDay, month and year, so the four boundaries are midnight on 1
		// February, 1 May, 1 August and 1 November of today's year.
		spring.set(1, 1, today.year);
		Time summer = new Time(Time.getCurrentTimezone());
		summer.set(1, 4, today.year);
		Time fall = new Time(Time.getCurrentTimezone());
		fall.set(1, 7, today.year);
		Time winter = new Time(Time.getCurrentTimezone());
		winter.set(1, 10, today.year);
		
		// Any moment after the February boundary picks a drink by range, e.g. 4 July is not before
		// May but before August, so "of mead!".
		if(today.after(spring)){
			return (today.before(summer)) ? "of lager!" : 
				((today.before(fall)) ? "of mead!" : 
					((today.before(winter)) ? "of hard cider!" : "of stout!"));
		}
		else{
			// Reached on or before midnight of 1 February; that day itself still counts as lager,
			// so only January dates give "of stout!" here.
			if (today.month == spring.month && today.monthDay == spring.monthDay)
				return "of lager!";
			else
				return "of stout!";
		}	
	}
	
	
	public void onBackPressed(){
		// Reports success to any caller with no result data before closing.
		setResult(RESULT_OK, null);
		finish();
	}
	
	/**
	 * Shown from the "?" button; the dialog carries no state and closes on OK.
	 */
	public void help(){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("Disclaimers & Excuses");
		ad.setMessage("This app is for entertainment only.  "
				+ "it is not intended to refer to or disparage any religion.  "
				+ "Neither is it associated with any movies or alcohol marketing "
				+ "campaigns.");
		ad.setPositiveButton("OK", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { }
				});
		ad.show();
	}
	
}
