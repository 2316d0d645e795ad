/*
 * Cocos2d-x host activity that keeps the screen on, starts Umeng analytics and the update check,
 * and routes exit requests through a main-thread Handler. doExit posts a message, the handler
 * calls exitGame, and exitGame exits only on a second request within 1000 ms. It also handles
 * volume keys and returns device identifiers.
 */
package com.k7k7.wuziqi;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.mobclickcpp.MobClickCppHelper;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WuziqiActivity extends Cocos2dxActivity{
	private static final int HANDLER_EXIT = 0x01;
	private static Handler exitHandler;
	
	/**
	 * Starts at 0, so the first exit request always shows the toast rather than quitting.
	 */
	private static long exitTime = 0;
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: RGB565 colour, no alpha,
        // 16-bit depth and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}

	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //当屏幕处于该Activity时，一直是开启状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        MobClickCppHelper.init(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        
        getMobileID();
        
        // Created on the main thread in onCreate, so doExit needs onCreate to have run first.
        exitHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case HANDLER_EXIT:
					exitGame();
					break;
				}
			}
		};
    }
	
	//再按返回键退出游戏
	public static void exitGame() {
		// Example: a request at t=5000 shows the toast and stores 5000; one at 5800 (gap 800)
		// exits; one at 6200 (gap 1200) shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 1000) {
			Toast.makeText(getContext(), "再按一次退出多乐五子棋。", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}
	
	//发送退出消息，由主线程处理
	public static void doExit(){
		// Any thread may call this, because the Toast is shown later by the handler on the main
		// thread.
		Message msg = new Message();
		msg.what = HANDLER_EXIT;
		exitHandler.sendMessage(msg);
	}
	
	/**
	 * Returns true for every key, so all key presses are consumed here; volume keys move the music
	 * stream by one step and show the system volume UI.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
        int currentVolume =  mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch(keyCode)
        {
                case KeyEvent.KEYCODE_VOLUME_UP: 
            		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);		         
                    break; 
                case KeyEvent.KEYCODE_VOLUME_DOWN:     
            		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1 , AudioManager.FLAG_SHOW_UI);		         
                    break; 
        }
        return true;
    }
	
	public static String getMobileID(){
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String sRet = tm.getDeviceId();
		// An ID shorter than 2 characters counts as missing, so the next source is tried:
		// subscriber ID, then ANDROID_ID after Froyo, or else Build.ID joined with CPU_ABI.
		if(sRet == null || sRet.length() <2){
			sRet = tm.getSubscriberId();
			if(sRet == null || sRet.length() <2){
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
					sRet = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				}else{
					sRet = Build.ID + Build.CPU_ABI;
				}
			}
		}
		return sRet;	
	}
	
	public static String getModel(){
		return Build.MODEL;
	}
	
}
