package net.bridelia.sbtrivia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Random;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.activity.IntroActivity;
import net.bridelia.sbtrivia.thread.IntroThread;

import tools.Tools;

public class IntroView extends SurfaceView implements SurfaceHolder.Callback {

    // thread access point
    private IntroThread thread;

    // needed for screen resolution
    private Display disp;

    // paint access point
    private Paint paint;

    // surfaceholder access point
    private SurfaceHolder surfaceHolder;

    // context access point
    private Context context;

    // activity access point
    private IntroActivity act;

    // rand access point
    private Random rand;

    // image bg
    private Bitmap background;

    // x position bg
    private int posX;

    // y position bg
    private int posY;

    // speed increase of effect
    private int speed = 5;

    // flag for different time steps
    private int flag = 0;

    // opacity of bg
    private int opac = 0;

    // time for delay
    private long timeStart;

    // app version
    private String version;


    public IntroView(Context context) {
        super(context);

        this.context = context;

        // init
        initializeComponent();

        // start
        startThread();
    }

    private void initializeComponent() {

        // The context must be an IntroActivity, or this cast throws.
        act = (IntroActivity) context;

        // get screen specs
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        disp = wm.getDefaultDisplay();

        // bind surfaceholder
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // init paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // init rand
        rand = new Random();

        version = "v" + MainApp.getConfig().getAppVersion();

        // init bitmap
        background = BitmapFactory.decodeResource(getResources(), R.drawable.gemmix);
        // Scales the logo to 75% of screen width. Example: 1080 wide gives 810, so posX = (1080 -
        // 810) / 2 = 135.
        background = Tools.resizeImageByWidth(background,(int) (disp.getWidth() * 0.75f), false);
        posX = (disp.getWidth() - background.getWidth()) / 2;
        posY = (disp.getHeight() - background.getHeight()) / 2;
    }

    private void startThread() {

        // init new thread
        if (thread == null) {
            System.out.println(">>>>Creating Thread");
            thread = new IntroThread(surfaceHolder, this);
            thread.start();
        }
    }

    // draw
    public void painting(Canvas canvas) {

        paint.setARGB(255, 0,0,0);
        paint.setColor(Color.BLACK);
        canvas.drawRect(new Rect(0,0,disp.getWidth(),disp.getHeight()), paint);

        // The alpha here fades both the logo and the version text. It must stay within 0 to 255.
        paint.setARGB(opac, 255, 255, 255);
        canvas.drawBitmap(background, posX, posY, paint);
        canvas.drawText(version, 5, disp.getHeight() - 10, paint);
    }

    // update, which steps flag under the same lock as a touch
    public synchronized void update()  {

        // Phases run in order: 0 fades in, 1 holds for one second, 2 fades out, 3 holds invisible
        // for one frame, 4 leaves. Update does nothing once flag passes 4.
        if (flag == 0) {

            //fade in logo step...
            opac += speed;

            if (opac >= 255) {
                flag++;
                timeStart = System.currentTimeMillis();
            }


        } else if (flag == 1) {

            //time passing step...
            long timeEnd = System.currentTimeMillis();
            if(timeEnd - timeStart >= 1000) {
                flag++;
            }
            // Clamps alpha in case fade-in overshot 255. With speed 5, opac reaches exactly 255
            // after 51 updates, but other speeds might overshoot.
            opac = 255;

        }
        else if (flag == 2) {

            //fade out logo...
            opac -= speed;

            if (opac <= 0) {
                flag++;
            }

        }
        else if (flag == 3) {

            //keep logo invisible...
            flag++;
            // Clamps alpha in case fade-out went below 0.
            opac = 0;

        }
        else if (flag == 4) {

            //leave the intro...
            flag++;
            act.redirect();


        }

    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (thread != null) {
            thread.setRunning(false);
            // Cleared so that surfaceCreated starts a new thread.
            thread = null;
        }

        // Losing the surface ends the intro rather than resuming it.
        act.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);

        // coordinates
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_UP) {

            // Each release skips to the next phase, but no further than the leaving step, which
            // only update runs. A release during fade-in leaves timeStart at 0, so the one-second
            // hold ends on the next update. The lock keeps update from stepping flag between the
            // check and the step.
            synchronized (this) {
                if (flag < 4) {
                    flag++;
                }
            }

        }


        return true;
    }
}
