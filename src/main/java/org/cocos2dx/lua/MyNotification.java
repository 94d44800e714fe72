/*
 * Schedules local notifications through AlarmManager. After init saves the activity,
 * SendNotification wraps its arguments in a Message and puts it into an Intent with action
 * "org.cocos2dx.lua.push_service" under SER_KEY. The alarm then starts a service with that Intent
 * at the given time. The static visibility flag is only stored and read back here.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyNotification extends Activity
{
    /**
     * Bundle key under which the Message is serialized; whatever reads the Intent must use the
     * same key.
     */
    public static final String SER_KEY = "org.cocos2dx.lua.Message";
    private static Cocos2dxActivity instance = null; 

	public static void init(Cocos2dxActivity  activity)
    {
		instance = activity;
    }
    
    private static boolean mIsVisible = false;
    public static boolean getIsVisible() {return mIsVisible;}
    public static void setIsVisible(boolean isVisible) {mIsVisible = isVisible;}
    
    public static void SendNotification(String messageTitle,String messageContent,int time,int messageId,int loop)
	{
    	//MessageTitle 0
		//MessageContent 1
		//Time 2
		//MessageId 3
		//Loop 4  0为一次 1为每天
    	System.out.println("SendNotification开始----------------");
    	System.out.println(messageTitle);
    	System.out.println(messageContent);
    	System.out.println(time);
    	System.out.println(messageId);
    	System.out.println(loop);
    	System.out.println("SendNotification结束----------------");
    	
		Message message = new Message(messageTitle,messageContent,time,messageId,loop);
		
		Intent mIntent = new Intent("org.cocos2dx.lua.push_service");
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY , message);
        mIntent.putExtras(mBundle);
        
        // Using messageId as the request code gives each id its own PendingIntent, so scheduling
        // the same id again replaces that id's alarm, and FLAG_UPDATE_CURRENT its message too.
        PendingIntent pi = PendingIntent.getService(instance, messageId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the activity saved by init, so init must be called before any notification is sent.
        AlarmManager am = (AlarmManager) instance.getSystemService(ALARM_SERVICE);
        
        // Any loop value other than 0 schedules a daily repeat, not only 1.
        if (loop == 0) {
            // The time is in seconds, and the long multiplier keeps the millisecond value from
            // overflowing int, which would happen for any time above 2,147,483 seconds. A time
            // that is not in the future schedules nothing, for one-shot and daily alarms alike.
            if (System.currentTimeMillis() < time * 1000L) {
                am.set(AlarmManager.RTC_WAKEUP, time * 1000L, pi);
            }
        } else {
            //每天24小时有1000*60*60*24毫秒
            if (System.currentTimeMillis() < time * 1000L) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, time * 1000L, AlarmManager.INTERVAL_DAY, pi);
            }
        }
        
	}
    
}
