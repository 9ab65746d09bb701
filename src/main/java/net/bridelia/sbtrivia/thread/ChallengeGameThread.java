/*
 * Drives the frame loop of a ChallengeGameView. Each pass locks the canvas and, holding the
 * holder's monitor, calls update and then painting. It pads the frame to at least 25 ms, at most
 * 40 frames a second, then unlocks and posts. The loop ends after the current frame once
 * setRunning(false) is called, or when an exception escapes the inner catches.
 */
package net.bridelia.sbtrivia.thread;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.bridelia.sbtrivia.view.ChallengeGameView;

public class ChallengeGameThread extends Thread{

	private SurfaceHolder surfaceHolder;
	private ChallengeGameView view;
	// Written by the UI thread and read by this one.
	private volatile boolean running;

	public ChallengeGameThread(SurfaceHolder surfaceHolder, ChallengeGameView view){
		this.surfaceHolder = surfaceHolder;
		this.view = view;
	}

	public void setRunning(boolean bool){
		this.running = bool;
	}

	@Override
	public void run(){
		Canvas canvas = null;
		// Setting the flag here overwrites any setRunning(false) made before start, so stopping
		// only works once the loop is running.
		running = true;
		while(running){
			try {
				//lock the canvas
				canvas = surfaceHolder.lockCanvas();
				
				synchronized(surfaceHolder){
					long beginTime = System.currentTimeMillis();
					try {
						view.update();
						
					} catch (Exception e) {
						System.out.println(">>ERROR in update");
						System.out.println(e);
					}
					try {
						view.painting(canvas);
					} catch (Exception e) {
						System.out.println(">>ERROR in canvas");
						System.out.println(e);
					}
					//busy-wait so each frame takes at least 25 ms
					while (System.currentTimeMillis()-beginTime<25);
				}

			} catch (Exception e) {
				running = false;
			}finally{
				// lockCanvas gives null when the surface is not ready, and then there is nothing
				// to post.
				if(canvas!=null)
					//unlock the canvas
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
