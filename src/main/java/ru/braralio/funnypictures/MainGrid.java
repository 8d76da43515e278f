/*
 * Hosts a row of tabs, each running another activity, and reports a picked value back to the
 * activity that started it. onCreate only sets the layout. The tabs are built once, on the first
 * window focus, from the "vk" and "brush_par" extras of the launching intent: "vk" picks one of
 * four tab sets and "brush_par" picks which tab opens. The static ind, out and Unblock fields are
 * shared by every instance, and finish turns them into result extras keyed by the three Vernul
 * constants.
 */
package ru.braralio.funnypictures;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

@SuppressWarnings("deprecation")
public class MainGrid extends TabActivity {

	/**
	 * Keys of the string extras that finish puts in the result intent.
	 */
	public static String VernulBrush = "net.renart.mlab.VernulBrush";
	public static String VernulStatus = "net.renart.mlab.VernulStatus";
	public static String VernulInd = "net.renart.mlab.VernulInd";
	
	/**
	 * These are shared by all instances; finish sends ind and out only while out is above zero,
	 * then clears out.
	 */
	public static int ind;
	
	public static int out;
	
	public static boolean Unblock;
	
	/**
	 * Taken from the "vk" extra: 1 and 2 give six tabs, 3 gives three, 4 gives one, and any other
	 * value adds no tab.
	 */
	int vkMode;
	
	/**
	 * Set on the first focus gain so the setup below runs once, not every time focus returns.
	 */
	boolean firstZap;
	
	public MainGrid() {
		
		vkMode = 0;
		
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		if (firstZap==false)
		{
			
			firstZap = true;
			
			LinearLayout f = (LinearLayout)findViewById(R.id.displ);

			
			boolean vl = getSharedPreferences("CommonPrefs", 0).contains("dpWidth"); 
			
			int dpW = 0;
			
			if (vl)
				dpW = getSharedPreferences("CommonPrefs", 0).getInt("dpWidth", 0);
			
			
			// dpW stays 0 when "dpWidth" is absent or stored as 0, and only then are the displ
			// layout's width and height saved; a saved nonzero width is kept for later launches.
			if (dpW==0) {
				SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs", 0).edit();
		
				editor.putInt("dpWidth", f.getWidth());
				editor.putInt("dpHeight", f.getHeight());
		
				editor.apply();					 		
			}
		
			// Both extras are read with getInt, so a missing key gives 0; the intent must carry an
			// extras bundle for these calls to work.
			vkMode = getIntent().getExtras().getInt("vk");
			
			TabHost tabHost = getTabHost();
			
			// Each VK class is assigned to a VK1 variable, so each is VK1 or a subclass; only
			// getClass is used, to name the activity a tab's intent starts. Modes 3 and 4 leave
			// the unused variables null, and only the matching branches below read them.
			VK1 first=null,second=null,third=null,fourth=null,fifth=null,sixth=null;
			
			if (vkMode==1) {
				first = new VK1();
				second = new VK2();
				third = new VK3();
				fourth = new VK4();
				fifth = new VK5();
				sixth = new VK6();
			} else if (vkMode==2) {
				first = new VK7();
				second = new VK8();
				third = new VK9();
				fourth = new VK10();
				fifth = new VK11();
				sixth = new VK12();
			} else if (vkMode==3) {
				
				first = new VK13();
				second = new VK15();
				third = new VK16();
				
			} else if (vkMode==4) {
				
				// Mode 4 adds its single tab here and clears that tab's background; no brush_par
				// branch below handles mode 4, so it opens on that one tab.
				first = new VK14();

		        TabSpec firstSpec = tabHost.newTabSpec("");
		        
		        firstSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.ic_effect_form));
		        
		        Intent firstIntent = new Intent(MainGrid.this, first.getClass());
		        
		        firstSpec.setContent(firstIntent);
		        
		        tabHost.addTab(firstSpec);
		        
		        tabHost.getTabWidget().getChildTabViewAt(0).setBackgroundDrawable(null);
				
			}

			int brush_par = getIntent().getExtras().getInt("brush_par");
			
			if (vkMode==1) {
				
		        TabSpec secondSpec = tabHost.newTabSpec("");
		        
		        secondSpec.setIndicator("",
			        getResources().getDrawable(R.drawable.all_animal));
		        
		        Intent secondIntent = new Intent(MainGrid.this, second.getClass());
		        
		        secondSpec.setContent(secondIntent);

		        TabSpec firstSpec = tabHost.newTabSpec("");
		        
		        firstSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_nature));
		        
		        Intent firstIntent = new Intent(MainGrid.this, first.getClass());
		        
		        firstSpec.setContent(firstIntent);

		        
		        TabSpec thirdSpec = tabHost.newTabSpec("");
		        
		        thirdSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_life));
		        
		        Intent thirdIntent = new Intent(MainGrid.this, third.getClass());
		        
		        thirdSpec.setContent(thirdIntent);		        

		        TabSpec fourthSpec = tabHost.newTabSpec("");
		        
		        fourthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_sport));
		        
		        Intent fourthIntent = new Intent(MainGrid.this, fourth.getClass());
		        
		        fourthSpec.setContent(fourthIntent);		        

		        TabSpec fifthSpec = tabHost.newTabSpec("");
		        
		        fifthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_wizard));
		        
		        Intent fifthIntent = new Intent(MainGrid.this, fifth.getClass());
		        
		        fifthSpec.setContent(fifthIntent);		        

		        TabSpec sixthSpec = tabHost.newTabSpec("");
		        
		        sixthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_celebration));
		        
		        Intent sixthIntent = new Intent(MainGrid.this, sixth.getClass());
		        
		        sixthSpec.setContent(sixthIntent);		        

		        
		        
		        
		        // Tabs are added in this order, so index 0 is firstSpec, though secondSpec is
		        // built before it. The index computed below depends on this order.
		        tabHost.addTab(firstSpec);
		        
		        tabHost.addTab(secondSpec);
		        
		        tabHost.addTab(thirdSpec);
		        
		        tabHost.addTab(fourthSpec);
		        
		        tabHost.addTab(fifthSpec);

		        tabHost.addTab(sixthSpec);
			       
		       // Values 601 to 720 map to tabs 0 to 5 in blocks of 20. Subtracting 1 from exact
		       // multiples keeps a block's top value in that block: 620 becomes 619 and
		       // (619-600)/20 = 0, 621 gives 21/20 = 1, and 720 gives 119/20 = 5. Values outside
		       // the range leave the current tab unchanged.
		       if (brush_par<=720 & brush_par>600) {
		    	   
		    	   if ((brush_par-600)%20==0)
		    		   brush_par-=1;
		    	   
		    	   tabHost.setCurrentTab((brush_par-600)/20);
		    	   
		       }

			} else if  (vkMode==2) {
				
		        TabSpec firstSpec = tabHost.newTabSpec("");
		        
		        firstSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_animals1));
		        
		        Intent firstIntent = new Intent(MainGrid.this, first.getClass());
		        
		        firstSpec.setContent(firstIntent);

				
		        TabSpec secondSpec = tabHost.newTabSpec("");
		        
		        secondSpec.setIndicator("",
			        getResources().getDrawable(R.drawable.all_sport1));
		        
		        Intent secondIntent = new Intent(MainGrid.this, second.getClass());
		        
		        secondSpec.setContent(secondIntent);


		        TabSpec thirdSpec = tabHost.newTabSpec("");
		        
		        thirdSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_armor));
		        
		        Intent thirdIntent = new Intent(MainGrid.this, third.getClass());
		        
		        thirdSpec.setContent(thirdIntent);		        

		        TabSpec fourthSpec = tabHost.newTabSpec("");
		        
		        fourthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_life1));
		        
		        Intent fourthIntent = new Intent(MainGrid.this, fourth.getClass());
		        
		        fourthSpec.setContent(fourthIntent);		        

		        TabSpec fifthSpec = tabHost.newTabSpec("");
		        
		        fifthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_warrior));
		        
		        Intent fifthIntent = new Intent(MainGrid.this, fifth.getClass());
		        
		        fifthSpec.setContent(fifthIntent);		        

		        TabSpec sixthSpec = tabHost.newTabSpec("");
		        
		        sixthSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.all_clothes));
		        
		        Intent sixthIntent = new Intent(MainGrid.this, sixth.getClass());
		        
		        sixthSpec.setContent(sixthIntent);		        

		        
		        
		        
		        tabHost.addTab(firstSpec);
		        
		        tabHost.addTab(secondSpec);
		        
		        tabHost.addTab(thirdSpec);
		        
		        tabHost.addTab(fourthSpec);
		        
		        tabHost.addTab(fifthSpec);

		        tabHost.addTab(sixthSpec);
			       
		       // The same block-of-20 mapping, shifted to 201 to 320: 240 becomes 239 and
		       // (239-200)/20 = 1, while 241 gives 41/20 = 2.
		       if (brush_par<=320 & brush_par>200) {
		    	   
		    	   if ((brush_par-200)%20==0)
		    		   brush_par-=1;
		    	   
		    	   tabHost.setCurrentTab((brush_par-200)/20);
		    	   
		       }				
			} else if (vkMode==3) {
				
		        TabSpec firstSpec = tabHost.newTabSpec("");
		        
		        firstSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.ic_many_line));
		        
		        Intent firstIntent = new Intent(MainGrid.this, first.getClass());
		        
		        firstSpec.setContent(firstIntent);
		        
		        TabSpec secondSpec = tabHost.newTabSpec("");
		        
		        secondSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.ic_many));
		        
		        Intent secondIntent = new Intent(MainGrid.this, second.getClass());
		        
		        secondSpec.setContent(secondIntent);

		        
		        TabSpec thirdSpec = tabHost.newTabSpec("");
		        
		        thirdSpec.setIndicator("",
		            getResources().getDrawable(R.drawable.ic_web));
		        
		        Intent thirdIntent = new Intent(MainGrid.this, third.getClass());
		        
		        thirdSpec.setContent(thirdIntent);		        

		        tabHost.addTab(firstSpec);
		        
		        tabHost.addTab(secondSpec);
		        
		        tabHost.addTab(thirdSpec);
		        
		        // Three separate ranges, one per tab; values in the gaps, such as 100 or 109, and
		        // anything outside 92 to 114 select no tab.
		        if (brush_par<=99 & brush_par>=92) {
		        	tabHost.setCurrentTab(0);
		        } else if (brush_par<=108 & brush_par>=101) {
		        	tabHost.setCurrentTab(1);
		        } else if (brush_par<=114 & brush_par>=110) {
		        	tabHost.setCurrentTab(2);
		        }
			}
			
			
			
			// Runs for whichever mode added tabs; with no tabs the body never runs.
			for (int i=0; i<tabHost.getTabWidget().getChildCount(); i++)
			{
		
				tabHost.getTabWidget().getChildAt(i).setPadding( 0, 0, 0, 0);
			
				// Tab height is 60 dp turned into pixels by the screen density, e.g. 120 px at
				// density 2.0.
				tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (60*getResources().getDisplayMetrics().density);		
		
			}
			
			
		}
		
	}	
	
	@SuppressWarnings("unused")
	@SuppressLint({ "NewApi", "UseValueOf" })
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Only the layout is set here; the tabs and the saved display size wait for
        // onWindowFocusChanged.
        setContentView(R.layout.grid_main);
     
    }
	
	@Override 
    public void finish() {
			
		// A result is set here only when out is above zero; otherwise finish goes ahead without
		// setting one.
		if (out>0) {
			Intent AnswerIntent = new Intent();
			// VernulStatus is "-1" when Unblock is false and "0" when true; all three extras are
			// strings, so the receiver must parse them.
			if (Unblock==false)
				AnswerIntent.putExtra(VernulStatus, String.valueOf(-1));
			else
				AnswerIntent.putExtra(VernulStatus, String.valueOf(0));
			AnswerIntent.putExtra(VernulInd, String.valueOf(ind));
			AnswerIntent.putExtra(VernulBrush, String.valueOf(out));
			// setResult comes before super.finish so the result goes back with this finish.
			setResult(RESULT_OK, AnswerIntent);  
		
		
			// Clearing the shared out means a later finish, by this or any other instance, sets no
			// result until out is set again.
			out = 0;
		}
		super.finish();
        
    }	

	
}
