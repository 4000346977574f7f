/*
 * Shows a radial quick-settings menu as soon as the activity opens. onCreate reads the current
 * system states (brightness, Bluetooth, GPS, Wi-Fi, rotation, ringer, airplane mode, mobile data)
 * and gives each MenuNode the matching icon. Each node also gets a listener that toggles the
 * setting or opens a settings screen, then swaps the icon. The centre node frees memory through
 * cleaner() and reports the change in megabytes. The nodes go into a RadialMenu styled from the
 * "anim" and "color" shared preferences, and the menu is shown after layout. While paused, the
 * StandOutWindow for MW with id 1 is shown.
 */
package com.misabex.easytoucher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Main extends ActionBarActivity {
    /**
     * Built and shown in onCreate and dismissed by the centre node's listener.
     */
    private RadialMenu pieMenu;
    private WifiManager wifiManager;
    /**
     * Sets Wi-Fi node five's first icon, and is re-read from WifiManager on each press before
     * toggling, so this cached value is never trusted for the toggle.
     */
    private boolean wifiEnabled;
    /**
     * autorotate is read once in onCreate and then flipped only by the rotation listener, which
     * never re-reads the setting. auto is re-read from ScreenUtils on every brightness press.
     */
    private Boolean autorotate, auto;
    private ContentResolver cResolver;
    /**
     * The listeners reach the nodes through these fields to swap icons after they change a
     * setting.
     */
    public MenuNode One, Two, Three, Four, five, six, seven, eight, nine, menuCloseItem, ten;
    private AudioManager myAudioManager;
    private SharedPreferences sp;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static reference to the most recently created instance, assigned at the start of onCreate.
     */
    static Activity mainActivity;
    /**
     * Writes 1 or 0 to ACCELEROMETER_ROTATION, the same key onCreate reads to set autorotate.
     */
    public static void setAutoOrientationEnabled(ContentResolver cr, boolean enabled)
    {
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        	setContentView(R.layout.activity_radial);
        
               sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
               sp.edit();
            	cResolver = getApplicationContext().getContentResolver();

            	// With default 0, a missing rotation setting counts as off.
            	autorotate = (android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
            	// getDefaultAdapter returns null on hardware without Bluetooth. Both the icon
            	// choice and the listener check for null.
            	mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            	wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            	wifiEnabled = wifiManager.isWifiEnabled();
        
        
            
       pieMenu = new RadialMenu(this);
       menuCloseItem = new MenuNode("", "");
       menuCloseItem.setDisplayIcon(R.drawable.ic_clean_memory_nor);
       menuCloseItem.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

	    		@Override
	    		public void execute() {
	    			
	    		      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    		      ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    		      activityManager.getMemoryInfo(mi);
	    		      // availMem is in bytes, so dividing by 1048576 gives whole megabytes; for
	    		      // example, 734003200 bytes becomes 700.
	    		      long availableMegs = mi.availMem / 1048576L;
	    		      cleaner();
	    		      // The memory info is read again after cleaner() so that the two readings can
	    		      // be compared.
	    		      activityManager.getMemoryInfo(mi);
	    		      long availableMegs1 = mi.availMem / 1048576L;
	    		      Log.v(""+availableMegs1, ""+availableMegs);
	    		      // s is the absolute difference between the two readings. For example, 700
	    		      // before and 760 after gives 60 and the "released" toast, while equal
	    		      // readings give 0 and the "already released" message.
	    		      long s = 0;
	    		      if(availableMegs>availableMegs1){
	    		    	  s = availableMegs - availableMegs1;
	    		      }
	    		      else{
	    		    	  s = availableMegs1 - availableMegs;
	    		      }
	    		      if (s > 0)
	    		      Toast.makeText(
	    						getApplicationContext(),
	    						String.valueOf(s)+getApplicationContext().getString(R.string.mb_memory_release), Toast.LENGTH_SHORT)
	    						.show();
	    		      
	    		      else
	    		    	  Toast.makeText(
		    						getApplicationContext(),
		    						getApplicationContext().getString(R.string.memory_already_release), Toast.LENGTH_SHORT)
		    						.show();
	    		      // The menu closes after the toast in both cases.
	    		      pieMenu.dismiss();
	    		}
	    		
	    		
    	});
       One = new MenuNode("", "");
       // Read once here only to pick the first icon; the listener reads it again on every press.
       auto = ScreenUtils.isAutoBrightness(getContentResolver());
       if (auto) {
       		One.setDisplayIcon(R.drawable.ic_screen_brightness_auto);
       		
       } else{
       // Manual brightness 1 shows the dark icon and 255 the light icon. Any other value, such as
       // 128, shows the default icon.
       int a = ScreenUtils.getScreenBrightness(this);
       if(a==1)
       		One.setDisplayIcon(R.drawable.ic_screen_brightness_dark);
       else if(a==255)
       			One.setDisplayIcon(R.drawable.ic_screen_brightness_light);
       else
       		One.setDisplayIcon(R.drawable.ic_screen_brightness_default);
       }
       One.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

			    		@Override
			    		public void execute() {
			    			
			    			
			    			auto = ScreenUtils.isAutoBrightness(getContentResolver());
			    	       	int a = ScreenUtils.getScreenBrightness(Main.this);
			    	       	
			    			
			    	       	// Each press moves one step around the cycle auto → 1 → 128 → 255 →
			    	       	// auto. Any other manual value goes straight to 255; for example, 60
			    	       	// becomes 255. In the auto branch the current value a is ignored.
			    	       	if(auto)
       						{
			    	       		ScreenUtils.stopAutoBrightness(Main.this);
       							ScreenUtils.setBrightness(Main.this, 1);
       							One.setDisplayIcon(R.drawable.ic_screen_brightness_dark);
       							// The value passed to setBrightness is also stored through
       							// saveBrightness, so both calls always use the same number.
       							ScreenUtils.saveBrightness(getContentResolver(), 1);
       							
       						}
       			
			    	       	else if(a==1)
			    	       	{
			    	       		ScreenUtils.stopAutoBrightness(Main.this);
			    	       		ScreenUtils.setBrightness(Main.this, 128);
			    	       		One.setDisplayIcon(R.drawable.ic_screen_brightness_default);
			    	       		ScreenUtils.saveBrightness(getContentResolver(), 128);
			    	       		
			    	       	}
			    	       	else if(a==255)
			    	       	{
			    	       	// The 255 branch only turns auto brightness back on; it stores no
			    	       	// level.
			    	       	ScreenUtils.startAutoBrightness(Main.this);
			    	       	One.setDisplayIcon(R.drawable.ic_screen_brightness_auto);}
			    	       	else{
			    	       		ScreenUtils.stopAutoBrightness(Main.this);
			    	       		ScreenUtils.setBrightness(Main.this, 255);
			    	       	One.setDisplayIcon(R.drawable.ic_screen_brightness_light);
			    	       	ScreenUtils.saveBrightness(getContentResolver(), 255);
			    	       	}
			    	       	
			    	       	
		    			       
			    		}
			    		
			    		
		    	});
       Two = new MenuNode("", "");
       if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())				        
   			Two.setDisplayIcon(R.drawable.ic_bluetooth_off);
   		else
   			Two.setDisplayIcon(R.drawable.ic_bluetooth_on);
   		Two.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

	    		@Override
	    		public void execute() {
	    			// enable() and disable() return before the radio actually changes, and the
	    			// icon is updated at once to the requested state. Without Bluetooth it does nothing.
	    			if(mBluetoothAdapter == null)
	    				return;
	    			if(!mBluetoothAdapter.isEnabled()){
	    				mBluetoothAdapter.enable();
	    				Two.setDisplayIcon(R.drawable.ic_bluetooth_on);
	    			}
	    			else{
	    				mBluetoothAdapter.disable();
	    				Two.setDisplayIcon(R.drawable.ic_bluetooth_off);
	    			}
	    		}
	    		
	    		
	    	});
       Three = new MenuNode("", "");
        // The flashlight icon always starts off and this listener never changes it.
        Three.setDisplayIcon(R.drawable.ic_flashlight_off);
				        
				        Three.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

					    		@Override
					    		public void execute() {
					    			 // On devices that report no camera flash, pressing does
					    			 // nothing.
					    			 if (getApplicationContext().getPackageManager()
					    		                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					    		            Intent i = new Intent(getApplicationContext(), FlashlightActivity.class);
					    		            startActivity(i);
					    		        }
					    		}
					    		
					    		
				    	});
				        // GPS state is read only here. The listener only opens the location
				        // settings screen, so the icon does not follow changes made there.
				        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
				        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				        Four = new MenuNode("", "");
				        if(statusOfGPS)
				        Four.setDisplayIcon(R.drawable.ic_gps_on);
				        else
				        Four.setDisplayIcon(R.drawable.ic_gps_off);
				        Four.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

					    		@Override
					    		public void execute() {
					    			startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					    		}
					    		
					    		
				    	});
				        five = new MenuNode("", "");
				        if(wifiEnabled)
				        five.setDisplayIcon(R.drawable.ic_wifi_on);
				        else
				        five.setDisplayIcon(R.drawable.ic_wifi_off);
				        		
				        five.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

					    		@Override
					    		public void execute() {
					    			
					    			 // setWifiEnabled returns before the radio has switched, so
					    			 // the icon shows the requested state rather than one
					    			 // confirmed afterwards.
					    			 wifiEnabled = wifiManager.isWifiEnabled();
				      		        if (wifiEnabled) {
				      		          wifiManager.setWifiEnabled(false);
				      		        five.setDisplayIcon(R.drawable.ic_wifi_off);
				      		        }
				      		        else{
				      		          wifiManager.setWifiEnabled(true); 
				      		        five.setDisplayIcon(R.drawable.ic_wifi_on);
				      		        }
					    			
					    		}
					    		
					    		
				    	});
				        six = new MenuNode("", "");
				        six.setDisplayIcon(R.drawable.ic_power_down_nor);
				        
				        six.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

					    		@Override
					    		public void execute() {
					    		       DevicePolicyManager mDPM
				      	            = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
				      	        ComponentName mDeviceAdminSample =
				      	            new ComponentName(Main.this, com.misabex.easytoucher.AdminReceiver.class);
				      	        // lockNow needs AdminReceiver to be an active device admin. Until
				      	        // it is, pressing opens AdminEnableActivity in a new task and does
				      	        // not lock.
				      	        boolean active = mDPM.isAdminActive(mDeviceAdminSample);
				      	        if(!active){
				      	           Intent intent2 = new Intent(Main.this, AdminEnableActivity.class);
				      	           intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				      	           startActivity(intent2);
				      	        }
				      	        else mDPM.lockNow();
					    			
					    		}
					    		
					    		
				    	});
				        
				        
				        seven = new MenuNode("", "");
				        
				         if(autorotate)
				         {
				        	 seven.setDisplayIcon(R.drawable.ic_auto_orientation_on);
				         }
				         else
				         {
				        	 seven.setDisplayIcon(R.drawable.ic_auto_orientation_off);
				        	 
				         }
				        seven.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

			    		@Override
			    		public void execute() {
			    			// The decision uses the cached autorotate value, which is updated
			    			// together with the setting in each branch.
			    			if(autorotate){
								setAutoOrientationEnabled(cResolver, false);
								seven.setDisplayIcon(R.drawable.ic_auto_orientation_off);
								autorotate = false;
							}
							else{
								setAutoOrientationEnabled(cResolver, true);
								seven.setDisplayIcon(R.drawable.ic_auto_orientation_on);
								autorotate = true;
							}
			    		}
			    		
			    		
		    	});
				        
				        
				         
				   	     myAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
				   	     eight = new MenuNode("", "");
				   	     int mod = myAudioManager.getRingerMode();
				   	     // No icon is set for any other ringer mode.
				   	     if(mod==AudioManager.RINGER_MODE_NORMAL)
				   	     	eight.setDisplayIcon(R.drawable.ic_ringer_normal_nor);
				   	     else if(mod==AudioManager.RINGER_MODE_SILENT)
				   	     	eight.setDisplayIcon(R.drawable.ic_ringer_silent_nor);
				   	     else if(mod==AudioManager.RINGER_MODE_VIBRATE)
				   	         eight.setDisplayIcon(R.drawable.ic_ringer_vibration_nor);
				   	     
				   	  eight.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

			    		@Override
			    		public void execute() {
			    			// The ringer cycles normal → vibrate → silent → normal. An unknown
			    			// mode leaves both the ringer and the icon unchanged.
			    			int mod = myAudioManager.getRingerMode();	
					   	     if(mod==AudioManager.RINGER_MODE_NORMAL)
					   			{myAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					   	     	eight.setDisplayIcon(R.drawable.ic_ringer_vibration_nor);}
					   	     else if(mod==AudioManager.RINGER_MODE_SILENT){
					   	     	eight.setDisplayIcon(R.drawable.ic_ringer_normal_nor);
					   			myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);}
					   	     else if(mod==AudioManager.RINGER_MODE_VIBRATE){  
					   	    	myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); 
					   	         eight.setDisplayIcon(R.drawable.ic_ringer_silent_nor);}
			    		}
			    		
			    		
		    	});
				   	 

					     nine = new MenuNode("", "");
				   	  
					     // A missing airplane setting counts as off because of the default 0.
					     Boolean isEnabled = Settings.System.getInt(
					    		    this.getContentResolver(), 
					    	        Settings.System.AIRPLANE_MODE_ON, 0) == 1;	
					     
					     if(isEnabled)
					    	 nine.setDisplayIcon(R.drawable.ic_airplane_mode_on);
					     else
					    	 nine.setDisplayIcon(R.drawable.ic_airplane_mode_off);
					     nine.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

	    		@Override
	    		public void execute() {
	    			// The old value is read first so that below API 17 the icon can be set to its
	    			// opposite after the write.
	    			Boolean isEnabled = Settings.System.getInt(
				    		    getContentResolver(), 
				    	        Settings.System.AIRPLANE_MODE_ON, 0) == 1;	
	    		// From API 17 the airplane setting is not written directly; the user is sent to
	    		// the system settings screen instead and the icon stays. Below 17 the value is
	    		// written and the change is broadcast.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    			
	    			 startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
	    			 return;
	    		}
	    	     else 
	    		   {Settings.System.putInt(getContentResolver(), 
				    	        Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
				    // Post an intent to reload
					  Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
					  // The "state" extra carries the new value, the inverse of the one read
					  // above.
					  intent.putExtra("state", !isEnabled);
					  sendBroadcast(intent);}
	    		// Reached only below API 17, because the newer branch returns early.
	    		if(isEnabled)
	    			nine.setDisplayIcon(R.drawable.ic_airplane_mode_off);
	    		else
	    			nine.setDisplayIcon(R.drawable.ic_airplane_mode_on);
	    		 
	    		}
	    		
	    		
    	});
					     ten = new MenuNode("", "");
					     // isMobileDataEnable returns false if the reflective call fails, so the
					     // first icon then shows off.
					     if(isMobileDataEnable())
					     ten.setDisplayIcon(R.drawable.ic_mobile_network_on);
					     else
					     ten.setDisplayIcon(R.drawable.ic_mobile_network_off);
					     ten.setOnMenuItemPressed(new MenuNode.RadialMenuItemClickListener(){

			    		@Override
			    		public void execute() {
			    			// The icon is changed before the toggle call.
			    			// toggleMobileDataConnection swallows errors, so the icon shows the
			    			// requested state whether or not the call succeeded.
			    			if(isMobileDataEnable()){
			    			ten.setDisplayIcon(R.drawable.ic_mobile_network_off);
			    			toggleMobileDataConnection(false);}
			    			else{
			    				ten.setDisplayIcon(R.drawable.ic_mobile_network_on);
			    			toggleMobileDataConnection(true);}
			    		}
			    		
			    		
		    	});
       
	       // A "anim" preference that is true or missing gives speed 300; false gives 0.
	       pieMenu.setAnimationSpeed(sp.getBoolean("anim", true) ? 300L : 0L);
       pieMenu.setIconSize(29, 30);
       pieMenu.setTextSize(13);
       // Outline, rings and selection all use the single "color" preference, default black, with
       // second arguments 200, 180, 100 and 100.
       pieMenu.setOutlineColor(sp.getInt("color", Color.BLACK), 200);
       pieMenu.setInnerRingColor(sp.getInt("color", Color.BLACK), 180);
       pieMenu.setOuterRingColor(sp.getInt("color", Color.BLACK), 100);
       pieMenu.setSelectedColor(sp.getInt("color", Color.BLACK), 100);
       pieMenu.setCenterCircle(menuCloseItem);
       // The anonymous ArrayList subclass fills itself in an instance initializer. The add order
       // One to ten is the order the entries are given to the menu.
       pieMenu.addMenuEntry(new ArrayList<MenuNode>() {
			private static final long serialVersionUID = 1L;

			{
                        add(One);
                        add(Two);
                        add(Three);
                        add(Four);
                        add(five);
                        add(six);
                        add(seven);
                        add(eight);
                        add(nine);
                        add(ten);
                        
                               }
        });
               // android.R.id.content is the activity's content root. Posting show to it delays
               // the call until the view's queue runs, after onCreate has returned, instead of
               // during onCreate.
               final View layout = findViewById(android.R.id.content);
               layout.post(new Runnable() {
            
               @Override
            public void run() {
                 pieMenu.show(layout, 0, 0);
            }
        });
    }



    @Override
    protected void onPause()
    {
        // The window for MW with id 1 is shown whenever this activity leaves the foreground and
        // hidden again in onResume.
        StandOutWindow.show(this, MW.class, 1);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
       
     StandOutWindow.hide(getApplicationContext(), MW.class, 1);
        super.onResume();
    }
    /**
     * First restarts every running process that belongs to neither this app nor an app with a
     * launcher activity. Then it calls killBackgroundProcesses on every installed application
     * without filtering.
     */
    void cleaner(){
    	 final List<String> reservedPackages = new ArrayList<String>();
        final PackageManager pm = getPackageManager();
        final Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        // Only packages with a launcher entry are gathered here, and they are excluded from the
        // restart loop below.
        final List<ResolveInfo> packages = pm.queryIntentActivities(i, 0);

        i.addCategory(Intent.CATEGORY_HOME);

        for (final ResolveInfo ri : packages) {
            reservedPackages.add(ri.activityInfo.packageName);
        }

        final ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo>listeProcessus = am.getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo processus : listeProcessus) {
            // Process names such as "pkg:remote" are cut at the colon, so a secondary process maps
            // to its package name "pkg".
            final String packageName = processus.processName.split(":")[0];
            // Skips this app's own package and the reserved launcher packages.
            if (!getApplicationContext().getPackageName().equals(packageName) && !reservedPackages.contains(packageName)) {
                am.restartPackage(packageName);
            	}
        }
    
    List<ApplicationInfo> packages1;
    PackageManager pm1;
    pm1 = getPackageManager();
    
    
    //get a list of installed apps.
    packages1 = pm1.getInstalledApplications(0);

    ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

    // This loop has no exclusions, so launcher packages and this app are included here.
    for (ApplicationInfo packageInfo : packages1) {
        mActivityManager.killBackgroundProcesses(packageInfo.packageName);
    }
    }
    /**
     * Reads ConnectivityManager's private mService field and looks up
     * setMobileDataEnabled(boolean) on that object's class, then invokes it with ON. Any exception
     * along the way is caught and ignored, and the method returns true in every case, so the
     * result never reports failure.
     */
    public boolean toggleMobileDataConnection(boolean ON){
   	 try{
   		 ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
   		 Field iConnectivityManagerField;
   			
   			iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
   			
   			
   		 iConnectivityManagerField.setAccessible(true);
   		 Object iConnectivityManager = iConnectivityManagerField.get(conman);
   		 Class<?> iConnectivityManagerClass =  Class.forName(iConnectivityManager.getClass().getName());
   		 Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
   		 setMobileDataEnabledMethod.setAccessible(true);
   		 setMobileDataEnabledMethod.invoke(iConnectivityManager, ON);}
   	 
   	 catch(Exception e)
   	 {
   		 
   	 }
   						
   		 return true; 
   		 }
    /**
     * Calls ConnectivityManager's getMobileDataEnabled through reflection. If lookup or invocation
     * throws, the initial false is returned, so "unknown" and "off" look the same to callers.
     */
    public boolean isMobileDataEnable(){
			 boolean mobileDataEnabled = false; // Assume disabled
			 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			
			 try{
			 Class<?> cmClass = Class.forName(cm.getClass().getName());
			 Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			 method.setAccessible(true); // Make the method callable
			 // get the setting for "mobile data"
			 mobileDataEnabled = (Boolean)method.invoke(cm); }
			 catch(Exception e)
			 {
				  
			 }
			 return mobileDataEnabled;
			}

}
