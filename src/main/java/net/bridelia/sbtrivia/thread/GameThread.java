/*
 * Runs the frame loop of a GameView: lock the canvas, update, paint, pad the frame to at least 25
 * ms and post. It repeats until setRunning(false) or an unguarded exception.
 */
package net.bridelia.sbtrivia.thread;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.bridelia.sbtrivia.view.GameView;

public class GameThread extends Thread{

	private SurfaceHolder surfaceHolder;
	private GameView view;
	// Written by the UI thread and read by this one.
	private volatile boolean running;

	public GameThread(SurfaceHolder surfaceHolder, GameView view){
		this.surfaceHolder = surfaceHolder;
		this.view = view;
	}

	public void setRunning(boolean bool){
		this.running = bool;
	}

	@Override
	public void run(){
		Canvas canvas = null;
		running = true;
		while(running){
			try {
				//lock the canvas
				canvas = surfaceHolder.lockCanvas();
				// Any other code synchronized on the same holder waits until the whole frame,
				// padding included, has finished.
				synchronized(surfaceHolder){
					long beginTime = System.currentTimeMillis();
					// update and painting are guarded separately, so a failure in one is logged
					// and the other still runs this frame.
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
				// Reached for failures outside the guarded calls, such as lockCanvas throwing, and
				// it stops the loop.
				running = false;
			}finally{
				if(canvas!=null)
					//unlock the canvas
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
