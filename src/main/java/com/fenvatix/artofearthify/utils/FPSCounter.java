package com.fenvatix.artofearthify.utils;

public class FPSCounter {
	public static final boolean MODE_LIMIT_FPS = true;
	public static final boolean MODE_SLEEP_TIME = false;
	
	private int sleepTime = 3;
	private long lastTimeNanos = System.nanoTime();
	
	public float averageFps = 60f;
	
	public void init(){
		lastTimeNanos = System.nanoTime();
	}
	
	/**
	 * Returns the seconds since the last call and may sleep to throttle the frame rate. A negative
	 * fpsLimit disables sleeping. In MODE_SLEEP_TIME, fpsLimit is used as milliseconds to sleep
	 * rather than as an FPS value.
	 */
	public float getTimeDifferenceOptimized(short fpsLimit, boolean mode){
		final long currentTimeNanos = System.nanoTime();
	    final float timeDiffSec = (currentTimeNanos - lastTimeNanos) * 0.000000001f;
	    // The +1 ms avoids dividing by zero; a 16 ms frame gives 1000/17, about 58.8.
	    final float fps = 1000f / ((timeDiffSec * 1000f) + 1f);
	    lastTimeNanos = currentTimeNanos;
	    
	    // This is an exponential moving average with 5% weight for the new frame. A zero time
	    // difference makes it infinite.
	    averageFps = (averageFps * 0.95f) + (0.05f / timeDiffSec);
	    
	    if (fpsLimit >= 0){
	    	if (mode == MODE_LIMIT_FPS){
	    		//Dynamically increase or decrease the sleepTime
	    		//depending on the current FPS.
	    	    if (fps >= fpsLimit) {
	    	        // Adjusts by 1 ms per frame and never goes below 1 ms when decreasing.
	    	        sleepTime++;
	    	    } else if (sleepTime > 1) {
	    	        sleepTime--;
	    	    }
	    	    
	    		try {
	    			//Sleep for the dynamic sleep time to over- or undershoot
	    			//the FPS cap.
	    			Thread.sleep(sleepTime);
	    		} catch (InterruptedException e) {
	    		}
	    	}else{
	    		try {
	    			//Sleep for the given amount of ms.
	    			Thread.sleep(fpsLimit);
	    		} catch (InterruptedException e) {
	    		}
	    	}
	    }
	    
	    return timeDiffSec;
	}
}
