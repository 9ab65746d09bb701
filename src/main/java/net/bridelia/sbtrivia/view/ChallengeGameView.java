/*
 * Runs a timed four-choice quiz on a SurfaceView. It opens with a 3-2-1-"Go !!!" intro, then plays
 * up to totalLevel questions per stage; each question fades in, runs a 12-second countdown bar,
 * allows one hint that hides two wrong answers, and is graded with a result image. Construction
 * calls defineVariables, which sizes the layout and loads the bitmaps, and then starts a
 * ChallengeGameThread that is handed this view. update advances state and painting draws from the
 * same fields, while onTouchEvent changes them from the UI thread; checkAnswer is synchronized so
 * only one caller grades each question. The phase is tracked by flags: isIntro, then isPlay while
 * answering, confirmed once graded, gameEnd after the last question and isNextLevel once the final
 * panel shows. Results go to the hosting activity and MainApp, and surfaceDestroyed stops the
 * thread before the bitmaps are recycled.
 */
package net.bridelia.sbtrivia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.activity.ChallengeGameActivity;
import net.bridelia.sbtrivia.manager.QuestionManager;
import net.bridelia.sbtrivia.thread.ChallengeGameThread;

import tools.Tools;

public class ChallengeGameView extends SurfaceView implements SurfaceHolder.Callback{
	private QuestionManager qManager;
	
    private Context context;
    private ChallengeGameThread thread;
    private Display disp;
    private Paint paint;
    private Typeface tf;
    
    private Bitmap background;
    private Bitmap overlay; 
    private Bitmap time_bar_bg, time_bar_border;
    private Bitmap [] time_bar;
    private Bitmap hintBtn, hintBtnClick;
    private Bitmap box_bg, button_bar, button_bar_click, button_bar_true, button_bar_false;
	private Bitmap correctImg, wrongImg, timesUpImg, resultImg, resSuccessImg, resFailedImg, resCompleteImg;
    private Bitmap button_next, button_next_click,
    			   button_retry, button_retry_click,
    			   button_play_again, button_play_again_click,
    			   button_main_menu, button_main_menu_click;
    
    private Random rand;

    private int [] buttonX, buttonY, buttonXAnim;
    private int finalResultX, finalResultY, resultX, resultY, resultCenterBtnX, resultCenterBtnY, resultLeftBtnX, resultLeftBtnY, resultRightBtnX, resultRightBtnY;
    private int textSizeSmall, textSizeMedium, textSizeBig, textSizeBigger, textSizeTitle, textSizeClick;
    private int stageX, stageY, timeX, timeY, scoreX, scoreY, questionX, questionY, questionOpac, hintX, hintY, buttonXCount;
    /**
     * level is the 1-based number of the question being played and indexes question_list with
     * level-1; stage is 0-based, since it is shown as stage+1.
     */
    private int level, stage, score, playerScore, playerTotalScore, time_color = 0;
    private int totalLevel = 8, playerAnswer, correctAnswer, resultOpac, totalQuestion, targetScore = 500, levelShow;
    private float timeBarWidth, timeOut, space;
    /**
     * timeStart marks when answering began, timer is the elapsed answering time in ms with paused
     * time removed, and timePause/currTimePause accumulate that paused time across several pauses.
     */
    private long timeStart, currTimePause, timePause, timer, timeChoose;
    private int scorePlus, pointPlusX, pointPlusY, confImgSize, resultPosY, resultPosCount, boxHeight;
    private long introStart, introTimer;
    private boolean hintClick, introCenter, introGoOn;

    private SurfaceHolder surfaceHolder;
    
    private String [] answer_list, question_list;
    private String introShow;
    private TextView tv, tvShadow;
    
    /**
     * played_id lists the question ids already asked this stage, in order; hint_list holds the
     * answer slots hidden by the current question's hint.
     */
    private Vector<Integer> played_id, hint_list;
    private int curr_id, introCounter, introMove, introX, introY, playerHint;
    private boolean btn_again_clicked, btn_next_clicked, btn_retry_clicked, btn_menu_clicked, hintUsed, canChoose;
    private boolean confirmed 		= false,
    				isPlay 			= false,
    				isIntro 		= true,
    				isPause 		= false,
    				isPoint 		= false,
    				isNextLevel 	= false,
    				isFailed 		= false;
    private boolean gameEnd = false;
    private boolean allClear = false;
    
	private ChallengeGameActivity act;
	
    public ChallengeGameView(Context context) {
        super(context);
        this.context = context;
        startThread();
    }
    
    public ChallengeGameView(Context context, int charaSelect) {
        this(context);
    }
    
    public ChallengeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startThread();
    }
    
    /**
     * The thread == null guard means the constructor and surfaceCreated together start only one
     * thread. defineVariables must run first because it sets surfaceHolder, which the thread
     * receives, and every size and bitmap that painting reads.
     */
    private void startThread(){
    	if(thread == null){
    		System.out.println(">>>>Creating Thread");
            isPlay = false;
            defineVariables();
    		introStart = System.currentTimeMillis();
            thread = new ChallengeGameThread(surfaceHolder, this);
            thread.start();
    	}
    }
    
    /**
     * Builds a white TextView and a black one with the same text, measured to exactly the question
     * box minus side and bottom margins and laid out at the origin, so painting can draw their
     * drawing caches as bitmaps. The black copy is drawn offset as a shadow. On TextView,
     * setTextSize(float) is in scaled pixels.
     */
    private void createQuestion(String txt, int color, int size){
    	tv = new TextView(context);
    	tv.setText(txt);
    	tv.setTypeface(tf);
    	tv.setTextColor(color);
    	tv.setTextSize(size);
    	tv.setGravity(Gravity.CENTER);
    	tv.setDrawingCacheEnabled(true);
        tv.measure(View.MeasureSpec.makeMeasureSpec(box_bg.getWidth()-(int)(50*MainApp.getConfig().getScale()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(box_bg.getHeight()-10, View.MeasureSpec.EXACTLY));
    	tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
    	
    	tvShadow = new TextView(context);
    	tvShadow.setText(txt);
    	tvShadow.setTypeface(tf);
    	tvShadow.setTextColor(Color.BLACK);
    	tvShadow.setTextSize(size);
    	tvShadow.setGravity(Gravity.CENTER);
    	tvShadow.setDrawingCacheEnabled(true);
        tvShadow.measure(View.MeasureSpec.makeMeasureSpec(box_bg.getWidth()-(int)(50*MainApp.getConfig().getScale()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(box_bg.getHeight()-10, View.MeasureSpec.EXACTLY));
    	tvShadow.layout(0, 0, tvShadow.getMeasuredWidth(), tvShadow.getMeasuredHeight());
    }
    
	/**
	 * When the activity's parameter list has no id for this level, random ids are drawn until one
	 * is neither played nor rejected by checkDiffPerLevel for the stage; otherwise the listed id
	 * is reused. The answer string is split on ';' and its first entry is the correct answer, so
	 * it needs at least four entries; with fewer, temp runs out and the exception is caught in
	 * startGame.
	 */
	private boolean generateQuestion(){
		int id;
		if(question_list[level-1] == null){
			// pick an unplayed question that fits the current stage
			do{
				id = rand.nextInt(totalQuestion);
			}while(played_id.contains(id) || !qManager.checkDiffPerLevel(stage, id));
		}else{
			id = Integer.parseInt(question_list[level-1]);
		}
		curr_id = id;
		
		System.out.println("YOUR QUESTION ID IS : "+curr_id+" !!!");
		played_id.add(curr_id);
		String [] temp = qManager.getAnswer(id).split(";");
		answer_list = new String[4];
		String correct_txt = temp[0];
		answer_list[0] = correct_txt;
		
		// Shuffling temp picks the three wrong answers at random when more than three exist. For
		// "A;B;C;D;E", a shuffled temp of [C,A,E,B,D] fills slots 1 to 3 with C, E (A is skipped)
		// and B.
		Tools.shuffleArray(temp);
		int j = 0;
		for(int i=1; i<answer_list.length; i++){
			if(temp[j].equals(correct_txt))
				j++;
			answer_list[i] = temp[j];
			j++;
		}
		Tools.shuffleArray(answer_list);
		for(int i=0; i<answer_list.length; i++){
			// The reference comparison finds the slot holding the correct_txt object itself, which
			// entered answer_list only through slot 0, since the copy in temp is skipped by
			// equals.
			if(answer_list[i] == correct_txt){
				correctAnswer = i;
				break;
			}
		}
		return false;
	}
	
	/**
	 * Prepares one question: it resets the timers, result fade, selection and hint state, restores
	 * the button positions and loads a question. reset is true only for the first question after
	 * the intro or after a failure, and it also zeroes the scores, reloads the stage and forgets
	 * the played ids.
	 */
	private void startGame(boolean reset){
		timeStart = System.currentTimeMillis();
		timePause = 0;
		timer = (System.currentTimeMillis() - timeStart) - timePause;
		resultOpac = 0;
		playerAnswer = -1;
		synchronized (this) {
			act.setPause(false);
		}
		if(!hint_list.isEmpty())
			hint_list.clear();
		
		buttonXCount = 20;
		for(int i=0; i<4; i++){
			buttonXAnim[i] = buttonX[i];
		}
		
		// isNextLevel is set only by checkEndGame, so this restarts the question count and stage
		// score after a completed stage.
		if(isNextLevel){
			level = 1;
			playerScore = 0;
		}
    	if(reset){
    		stage = act.getStage();
    		level = 1;
    		playerScore = 0;
    		score = 0;
    		playerTotalScore = 0;
    		if(!played_id.isEmpty())
    			played_id.clear();
    	}
		// levelShow freezes the question number for the "n/8" label, because checkAnswer
		// increments level as soon as a question is graded.
		levelShow = level;
		score = playerScore;
		confirmed = false;
		isPlay = true;
		isPause = false;
		hintUsed = false;
		isPoint = false;
		isNextLevel = false;
		isFailed = false;
		gameEnd = false;
		allClear = false;
		// Answers stay hidden and untouchable until update sets canChoose, after the fade-in and
		// at least one second from timeChoose.
		timeChoose = System.currentTimeMillis();
		canChoose = false;
		questionOpac = 0;
		try{
			synchronized (this){
				generateQuestion();
			}
    	}catch(Exception e){
    		System.out.println(e);
    		System.out.println("Something wrong when generating question");
    	}
		try{
			synchronized (this){
				createQuestion(qManager.getQuestion(curr_id), Color.WHITE, 20);
			}
    	}catch(Exception e){
    		System.out.println(e);
    		System.out.println("Something wrong when creating question");
    	}
	}
	
    /**
     * Draw order sets layering: background, timer bar, labels, question box, answer buttons, then
     * the result or final panel, and the intro overlay last so it covers everything.
     */
    public void painting(Canvas canvas) {
    	paint.setARGB(255, 255, 255, 255);
    	paint.setColor(Color.WHITE);
    	canvas.drawRect(new Rect(0, 0, disp.getWidth(), disp.getHeight()), paint);
    	
    	canvas.drawBitmap(background, (disp.getWidth()-background.getWidth())/2, (disp.getHeight()-background.getHeight())/2, paint);
    	
    	canvas.drawBitmap(time_bar_bg, (disp.getWidth()-time_bar_bg.getWidth())/2, 10, paint);
    	// The bar is stretched from the left to a width that shrinks linearly with timer. With
    	// timeBarWidth 360 and timeOut 12000, timer 3000 gives 360 - 0.03*3000 = 270 px, and timer
    	// 12000 gives 0.
    	canvas.drawBitmap(time_bar[time_color], new Rect(0, 0, time_bar[time_color].getWidth(), time_bar[time_color].getHeight()),
    			new RectF(timeX, 10, timeX+(timeBarWidth-((timeBarWidth/timeOut)*timer)), (10+time_bar[time_color].getHeight())), paint);
    	canvas.drawBitmap(time_bar_border, (disp.getWidth()-time_bar_bg.getWidth())/2, 10, paint);
    	
    	paint.setTextAlign(Align.LEFT);
    	paint.setTextSize(textSizeBig);
    	// drawStroke builds its own Paint objects, so the alignment and size set on paint just
    	// above do not affect this text.
    	drawStroke(canvas, "Tahap "+(stage+1), stageX, stageY, textSizeBig, Color.WHITE, Color.BLACK, 2, Align.LEFT, Typeface.DEFAULT_BOLD);
    	paint.setTextAlign(Align.CENTER);
    	paint.setTextSize(textSizeMedium);
    	canvas.drawText(levelShow+"/"+totalLevel, (disp.getWidth()-time_bar_bg.getWidth())/2/2, stageY+textSizeBig, paint);
    	
    	if(hintClick)
    		canvas.drawBitmap(hintBtnClick, hintX, hintY, paint);
    	else
    		canvas.drawBitmap(hintBtn, hintX, hintY, paint);
    	
    	paint.setTextAlign(Align.CENTER);
    	paint.setTextSize(textSizeSmall);
    	drawStroke(canvas, "x"+playerHint, hintX+hintBtn.getWidth()/2, (int)(hintY+hintBtn.getHeight()+space), textSizeSmall, Color.WHITE, Color.BLACK, 2, Align.CENTER, Typeface.DEFAULT_BOLD);
    	
    	paint.setTextSize(textSizeBig);
    	drawStroke(canvas, "Skor : "+score, scoreX, scoreY, textSizeBig, Color.WHITE, Color.BLACK, 3, Align.CENTER, Typeface.DEFAULT_BOLD);
    	
    	canvas.drawBitmap(box_bg, questionX, questionY, paint);
    	if(tv != null){
    		// The paint's alpha carries questionOpac into both drawing-cache bitmaps, which is how
    		// the question fades in.
    		paint.setARGB(questionOpac, 255, 255, 255);
    		canvas.drawBitmap(tvShadow.getDrawingCache(), (disp.getWidth()-tvShadow.getDrawingCache().getWidth())/2+2, questionY+7, paint);
    		canvas.drawBitmap(tv.getDrawingCache(), (disp.getWidth()-tvShadow.getDrawingCache().getWidth())/2, questionY+5, paint);
    	}
    	paint.setARGB(255, 255, 255, 255);
    	for(int i=0; i<4; i++){
    		// Before grading, the pressed button shows its click image; after grading, the correct
    		// slot shows the true image, the player's wrong pick shows the false image and the
    		// rest stay plain.
    		if(!confirmed){
	    		if(playerAnswer == i){
	    			paint.setTextSize(textSizeClick);
	    			canvas.drawBitmap(button_bar_click, buttonXAnim[i], buttonY[i], paint);
	    		}else{
	    			paint.setTextSize(textSizeBig);
	    			canvas.drawBitmap(button_bar, buttonXAnim[i], buttonY[i], paint);
	    		}
    		}else{
    			if(i == correctAnswer){
    				canvas.drawBitmap(button_bar_true, buttonXAnim[i], buttonY[i], paint);
    			}else if(i == playerAnswer){
    				canvas.drawBitmap(button_bar_false, buttonXAnim[i], buttonY[i], paint);
    			}else{
    				canvas.drawBitmap(button_bar, buttonXAnim[i], buttonY[i], paint);
    			}
    		}

        	paint.setColor(Color.WHITE);
    		// The text baseline sits textSize above the button's bottom edge, and setColor above
    		// also resets the alpha to 255.
    		if(!isIntro && canChoose)
    			canvas.drawText(answer_list[i], buttonXAnim[i]+(int)(button_bar.getWidth()/2.0f), 
    					buttonY[i]+(button_bar.getHeight()-paint.getTextSize()), paint);
    	}
    	if(confirmed){
        	paint.setARGB(resultOpac, 255, 255, 255);
    		// The final panel dims the screen with the overlay at alpha 100, slides resultImg down
    		// by resultPosY, and shows the stage total with a shadow 3 px down-right and the next
    		// button.
    		if(isNextLevel || isFailed){
    			paint.setARGB(100, 255, 255, 255);
    			canvas.drawBitmap(overlay, 0, 0, paint);
    			
            	paint.setARGB(resultOpac, 255, 255, 255);
    			canvas.drawBitmap(resultImg, finalResultX, finalResultY+resultPosY, paint);
    			
    			paint.setTextSize(textSizeMedium);
            	paint.setColor(Color.rgb(22, 113, 145));
            	canvas.drawText("Total Skor", pointPlusX+3, (finalResultY+resultImg.getHeight()-(textSizeBigger*2)+3)+resultPosY, paint);
            	paint.setColor(Color.WHITE);
            	canvas.drawText("Total Skor", pointPlusX, (finalResultY+resultImg.getHeight()-(textSizeBigger*2))+resultPosY, paint);
            	
            	paint.setTextSize(textSizeBigger);
            	if(isNextLevel){
        			paint.setColor(Color.rgb(0, 102, 14));
            	}else if(isFailed){
        			paint.setColor(Color.rgb(185, 14, 6));
            	}
            	canvas.drawText(""+playerTotalScore, pointPlusX+3, (finalResultY+resultImg.getHeight()-textSizeBigger+3)+resultPosY, paint);
            	paint.setColor(Color.WHITE);
            	canvas.drawText(""+playerTotalScore, pointPlusX, (finalResultY+resultImg.getHeight()-textSizeBigger)+resultPosY, paint);
            	if(!btn_next_clicked)
            		canvas.drawBitmap(button_next, resultCenterBtnX, resultCenterBtnY, paint);
            	else
    				canvas.drawBitmap(button_next_click, resultCenterBtnX, resultCenterBtnY, paint);
    		}else{
    			canvas.drawBitmap(resultImg, resultX, resultY, paint);
    			if(isPoint){
    				paint.setTextSize(textSizeBigger);
    				// The colour of the gained points goes by bands: 80 or more, 65 to 79, 50 to
    				// 64, and below 50; for example +70 falls in the second band.
    				if(scorePlus >= 80){
    					paint.setColor(Color.rgb(0, 102, 14));
    				}else if(scorePlus >= 65){
    					paint.setColor(Color.rgb(22, 113, 145));
    				}else if(scorePlus >= 50){
    					paint.setColor(Color.rgb(179, 185, 6));
    				}else{
    					paint.setColor(Color.rgb(185, 14, 6));
    				}
    				canvas.drawText("+"+scorePlus, pointPlusX+3, pointPlusY+3, paint);
    				paint.setColor(Color.WHITE);
    				canvas.drawText("+"+scorePlus, pointPlusX, pointPlusY, paint);
    			}
    			paint.setTextSize(textSizeBig);
            	paint.setColor(Color.BLACK);
    		}
    	}
    	if(isIntro){
			paint.setARGB(100, 255, 255, 255);
			canvas.drawBitmap(overlay, 0, 0, paint);
    		
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(textSizeTitle);
        	paint.setColor(Color.BLACK);
        	canvas.drawText(introShow, introX+introMove+3, introY+3, paint);
        	paint.setColor(Color.WHITE);
        	canvas.drawText(introShow, introX+introMove, introY, paint);
    	}
    }

    /**
     * Advances one step of state: pause accounting, then the question fade-in, countdown, hint
     * animation or intro countdown, and after grading the result fade, the flying points, the
     * score count-up and the final slide.
     */
    public void update() {
    	// While the activity is paused, timePause grows from what had already accumulated; while
    	// running, that total is saved. A 3 s pause and then a 2 s pause give timePause 3000 and
    	// then 3000 + 2000 = 5000, so timer excludes both.
    	if(act.isPause()){
    		timePause = currTimePause+(System.currentTimeMillis()-act.getTimePause());
    	}else{
    		currTimePause = timePause;
    	}
    	if(!isPause){
	    	if(isPlay){
	    		if(!canChoose){
	    			// Rises by 25 per update and clamps at 255, so the fade takes 11 updates (0,
	    			// 25, ..., 250, 255).
	    			if(questionOpac < 255){
	    				questionOpac += 25;
	    				if(questionOpac > 255)
	    					questionOpac = 255;
	    			}else{
	    				// timeChoose was set in startGame, so the one second includes the fade.
	    				// timeStart restarts here so the countdown begins only when the answers
	    				// appear.
	    				if((System.currentTimeMillis()-timeChoose) > 1000){
	    					canChoose = true;
	    					timeStart = System.currentTimeMillis();
	    				}
	    			}
	    		}else{
			    	timer = (System.currentTimeMillis() - timeStart) - timePause;
					if(timer >= timeOut){
						checkAnswer();
					}
					// Hidden buttons slide off by a step that grows by 5 each update until it
					// reaches half the screen width. The first hidden slot moves left and the
					// second moves right, by 25, 30, 35 ... px per update.
					if(!hint_list.isEmpty()){
						if(buttonXCount < (disp.getWidth()/2)){
							buttonXCount += 5;
					    	int anim_check = 0;
					    	for(int i=0; i<4; i++){
					    		if(hint_list.contains(i)){
					    			if(anim_check%2 == 0)
					    				buttonXAnim[i] -= buttonXCount;
					    			else
					    				buttonXAnim[i] += buttonXCount;
					    			anim_check++;
					    		}
					    	}
						}
					}
	    		}
	    	}else if(isIntro){
	    		// introCounter shows 3, 2, 1 and then "Go !!!" at 0. Each label enters from the
	    		// left edge at 96 px per update, is held at the centre for 500 ms, then leaves to
	    		// the right.
	    		if(introCounter == 0){
	    			introShow = "Go !!!";
	    		}else{
	    			introShow = ""+introCounter;
	    		}
	    		introMove += 96;
	    		// introMove is reset to 0 on every update while centred and not released, which
	    		// holds the label in place until introGoOn is set. With a 480 px screen, it takes
	    		// 5 updates to arrive and 6 more after the hold to pass 480.
	    		if(introMove >= 0 && !introCenter){
		    		introStart = System.currentTimeMillis();
	    			introCenter = true;
	    		}
	    		if(introCenter && !introGoOn){
	    			introMove = 0;
	    			introTimer = (System.currentTimeMillis() - introStart);
	    			if(introTimer >= 500){
	    				introGoOn = true;
	    			}
	    		}
	    		if(introMove > disp.getWidth()){
	    			introCounter--;
	    			introMove = -disp.getWidth();
	    			introCenter = false;
	    			introGoOn = false;
	    			// Going below zero means "Go !!!" has left the screen, so the first question
	    			// starts with a full reset.
	    			if(introCounter < 0){
	    				isIntro = false;
	    				startGame(true);
	    			}
	    		}
	    	}
	    	if(confirmed){
	    		if(resultOpac < 255)
	    			resultOpac += 25;
				if(resultOpac > 255)
					resultOpac = 255;
				// The "+points" text climbs from the correct button toward the score in about 15
				// equal steps. Once it passes scoreY it is parked at -height as an arrival marker,
				// and the shown score then counts up by 5 per update before being set to
				// playerScore.
				if(isPoint){
					if(pointPlusY > scoreY && pointPlusY != -disp.getHeight()){
		    			pointPlusY -= (buttonY[correctAnswer]-scoreY)/15;
		    		}else{
		    			pointPlusY = -disp.getHeight();
		    			if(score < playerScore)
		    				score += 5;
		    			else
		    				score = playerScore;
		    		}
				}
				// resultPosY starts negative in checkAnswer, and its step grows by 5 each update
				// (5, 10, 15 ...), so the panel accelerates down until it is clamped at 0.
				if(gameEnd){
					if(resultPosY < 0){
						resultPosCount += 5;
						resultPosY += resultPosCount;
					}else{
						resultPosY = 0;
					}
				}
	    	}
    	}
    }
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread is stopped, and its last frame waited for, before the bitmaps are recycled,
		// because painting draws all of them.
		if(thread != null){
			thread.setRunning(false);
			try {
				thread.join();
			} catch (InterruptedException e) {
				System.out.println(e);
			}
			thread = null;
		}
		clearImages();
		act.finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// Buttons and the hint work as press-and-release: ACTION_DOWN inside arms the target, and
		// ACTION_UP acts only if that same target is still armed.
		final int action = MotionEventCompat.getActionMasked(ev);
		final float dx = ev.getX();
		final float dy = ev.getY();
		// While answering, a touch outside every answer button and the hint clears both
		// selections, so sliding off a target cancels it.
		if(!confirmed){
			if(checkButton(dx, dy, action, 0) || checkButton(dx, dy, action, 1)
					|| checkButton(dx, dy, action, 2) || checkButton(dx, dy, action, 3)){
			}else if(dx > hintX && dx < (hintX+hintBtn.getWidth())
					&& dy > hintY && dy < (hintY+hintBtn.getHeight())){
				if(!hintUsed){
					if(action == MotionEvent.ACTION_DOWN){
						hintClick = true;
					}else if(action == MotionEvent.ACTION_UP && hintClick){
						hintClick = false;
						checkHint();
					}
				}
			}else{
				playerAnswer = -1;
				hintClick = false;
			}
		}else{
			// After the last question, the first touch builds the final panel through
			// checkEndGame. That sets isNextLevel, so later touches only reach the next button.
			if(gameEnd){
				if(isNextLevel || isFailed){
					if(dx > resultCenterBtnX && dx < (resultCenterBtnX+button_next.getWidth())
							&& dy > resultCenterBtnY && dy < (resultCenterBtnY+button_next.getHeight())){
						if(action == MotionEvent.ACTION_DOWN){
							btn_next_clicked = true;
						}else if(action == MotionEvent.ACTION_UP && btn_next_clicked){
							btn_next_clicked = false;
							// Saves the stage score and flags the challenge screens in MainApp for
							// refresh before closing the activity.
							MainApp.getInstance().saveData(playerScore);
							synchronized (this) {
								MainApp.getInstance().refreshChallenge = true;
								MainApp.getInstance().refreshDetailChallenge = true;
								act.finish();
							}
						}
					}
				}else{
					checkEndGame();
				}
			}else{
	    		// Between questions, releasing anywhere loads the next one; isFailed decides
	    		// whether the stage restarts from scratch.
	    		if(!isPlay){
	    			if(action == MotionEvent.ACTION_UP){
	    				startGame(isFailed);
	    			}
	    		}
			}
		}
		return true;
	}
	
	/**
	 * Works only while answering and with hints left. It hides two distinct wrong slots, spends
	 * one hint and saves the new count. hintUsed, reset only in startGame, limits it to one use
	 * per question.
	 */
	private boolean checkHint(){
		if(playerHint > 0){
			if(isPlay){
				hintUsed = true;
				playerHint--;
				int random;
				for(int i=0; i<2; i++){
					// This loop ends, because three wrong slots exist and hint_list was cleared
					// for this question, so both picks can always find a free one.
					while(true){
						random = rand.nextInt(4);
						if(random != correctAnswer && !hint_list.contains(random)){
							hint_list.add(random);
							break;
						}
					}
				}
				MainApp.getInstance().saveHint(playerHint);
			}
			return true;
		}
		return true;
	}
	
	private boolean checkButton(float dx, float dy, int action, int id){
		// Hidden answers ignore touches, and so do all answers while the question fades in. The
		// hit box uses the resting buttonX, not the animated position.
		if(!hint_list.contains(id) && isPlay && canChoose
				&& dx > buttonX[id] && dx < (buttonX[id]+button_bar.getWidth())
				&& dy > buttonY[id] && dy < (buttonY[id]+button_bar.getHeight())){
			if(action == MotionEvent.ACTION_DOWN){
	    		playerAnswer = id;
			}else if(action == MotionEvent.ACTION_UP && playerAnswer == id){
				checkAnswer();
			}
			return true;
		}
		return false;
	}
	
	private synchronized void checkAnswer(){
		// The timeout on the game thread and a release on the UI thread can both get here; only
		// the first one grades the question.
		if(confirmed){
			return;
		}
		isPlay = false;
		confirmed = true;
		// playerAnswer is set on press, so an answer still held down when time runs out is graded
		// as if chosen.
		if(playerAnswer == correctAnswer){
			// countTime is the whole seconds used: a timer of 4500 gives 4, and the points are 100
			// - getScoreMinus(4).
			int countTime = (int)((timer%60000)/1000);
			scorePlus = 100 - qManager.getScoreMinus(countTime);
			playerScore += scorePlus;
			playerTotalScore += scorePlus;
			isPoint = true;
			resultImg = correctImg;
		}else{
			scorePlus = 0;
			isPoint = false;
			if(timer >= timeOut){
				resultImg = timesUpImg;
			}else{
				resultImg = wrongImg;
			}
		}
		
		pointPlusX = (disp.getWidth()/2);
		pointPlusY = buttonY[correctAnswer];
		
		// The post-increment compares the old level, so grading question 8 of 8 ends the game (8
		// >= 8) and leaves level at 9, while questions 1 to 7 continue.
		if(level++ >= totalLevel){
			gameEnd = true;
		}
		// resultPosY starts above the screen by the result's offset plus its height, and update
		// slides it to 0.
		resultPosY = -resultY-resultImg.getHeight();
		
		MainApp.getInstance().checkScore(playerTotalScore);
	}
	
	/**
	 * Switches to the completed-stage panel and reports the result to the activity. isCreateNew()
	 * equal to 1 creates a challenge with the score and the played ids, 0 updates the existing
	 * one, and any other value does neither.
	 */
	private void checkEndGame(){
		isNextLevel = true;
		allClear = true;
		resultImg = resCompleteImg;
		synchronized (this) {
			act.updateScore(playerHint);
			if(act.isCreateNew() == 1){
				System.out.println(">>>CREATE CHALLENGE");
				act.createChallenge(playerScore, implodeParam());
			}else if(act.isCreateNew() == 0){
				System.out.println(">>>UPDATE CHALLENGE");
				act.updateChallenge(playerScore, 1);
			}
		}
	}
	
	/**
	 * Joins played_id in play order with commas: [12, 5, 30] gives "12,5,30" and an empty list
	 * gives "".
	 */
	private String implodeParam(){
		String result = "";
		for(int i=0; i<played_id.size(); i++){
			if(i > 0)
				result += ",";
			result += played_id.elementAt(i);
		}
		return result;
	}
	
	/**
	 * Draws outlined text. The text is turned into a Path, then stroked in strokeColor and filled
	 * in textColor on top, so the fill covers the inner half of the stroke. The stroke width is
	 * scaled by the config scale: 2 at scale 1.5 becomes 3 px.
	 */
	public void drawStroke(Canvas canvas, String text, int posX, int posY, int textSize, int textColor, int strokeColor, int strokeWidth, Align textAlign, Typeface typeFace) {
		  Path path		= new Path();
		  Paint tp 		= new Paint();
		  Paint sp 		= new Paint();
		  int strokeWidthScale = (int) (strokeWidth * MainApp.getConfig().getScale());
		//TextPaint
		  tp.setColor(textColor);
		  tp.setTextAlign(textAlign);
		  tp.setTextSize(textSize);
		  tp.setTypeface(typeFace);
		
		//StrokePaint 
		  sp.setColor(strokeColor);
		  sp.setTextAlign(textAlign);
		  sp.setTextSize(textSize);
		  sp.setTypeface(typeFace);
		  sp.setStyle(Paint.Style.STROKE);
		  sp.setStrokeWidth(strokeWidthScale);
		
		//draw text to path
		  tp.getTextPath(text, 0, text.length(), posX, posY, path);
		  canvas.drawPath(path, sp);
		  canvas.drawPath(path, tp);
	}

	/**
	 * Decodes each drawable and rescales it to the display. It depends on disp, boxHeight,
	 * confImgSize and space. box_bg must be scaled before the answer bars, and resFailedImg before
	 * the result buttons, because their sizes are derived from them.
	 */
	private void define_images() {
		background 			= BitmapFactory.decodeResource(getResources(), R.drawable.background);
		background 			= Tools.resizeImage(background, disp.getWidth(), disp.getHeight(), true);
		overlay 			= BitmapFactory.decodeResource(getResources(), R.drawable.black);
		overlay				= Tools.resizeImage(overlay, disp.getWidth(), disp.getHeight(), true);
		time_bar_bg			= BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_bg);
		time_bar_bg			= Tools.resizeImage(time_bar_bg, disp.getWidth()/2, boxHeight, true);
		time_bar_border		= BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_border);
		time_bar_border		= Tools.resizeImage(time_bar_border, disp.getWidth()/2, boxHeight, true);
		time_bar			= new Bitmap[3];
		time_bar[0]			= BitmapFactory.decodeResource(getResources(), R.drawable.time_bar);
		time_bar[1]			= BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_orange);
		time_bar[2]			= BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_red);
		for(int i=0; i<time_bar.length; i++){
			time_bar[i]		= Tools.resizeImage(time_bar[i], disp.getWidth()/2, boxHeight, true);
		}
		hintBtn				= BitmapFactory.decodeResource(getResources(), R.drawable.btn_hint);
		hintBtn 			= Tools.resizeImageByHeight(hintBtn, boxHeight, true);
		hintBtnClick		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_hint_click);
		hintBtnClick		= Tools.resizeImageByHeight(hintBtnClick, boxHeight, true);
		box_bg = BitmapFactory.decodeResource(getResources(), R.drawable.box_bg);
		// The question box is 6/7 of the screen width and half that width tall. On a 720 px screen
		// that is 720 - 102 = 618 by 309.
		box_bg = Tools.resizeImage(box_bg, disp.getWidth() - (disp.getWidth()/7), ((disp.getWidth() - (disp.getWidth()/7))/2), true);
		button_bar			= BitmapFactory.decodeResource(getResources(), R.drawable.btn_long);
		button_bar_click	= BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_click);
		button_bar_true		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_true);
		button_bar_false	= BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_false);
		button_bar			= Tools.resizeImageByWidth(button_bar, box_bg.getWidth(), true);
		button_bar_click	= Tools.resizeImageByWidth(button_bar_click, box_bg.getWidth(), true);
		button_bar_true		= Tools.resizeImageByWidth(button_bar_true, box_bg.getWidth(), true);
		button_bar_false	= Tools.resizeImageByWidth(button_bar_false, box_bg.getWidth(), true);
		correctImg			= BitmapFactory.decodeResource(getResources(), R.drawable.correct_answer);
		correctImg			= Tools.resizeImageByWidth(correctImg, confImgSize, true);
		wrongImg			= BitmapFactory.decodeResource(getResources(), R.drawable.wrong_answer);
		wrongImg			= Tools.resizeImageByWidth(wrongImg, confImgSize, true);
		timesUpImg		= BitmapFactory.decodeResource(getResources(), R.drawable.times_up_answer);
		timesUpImg			= Tools.resizeImageByWidth(timesUpImg, confImgSize, true);
		resSuccessImg	= BitmapFactory.decodeResource(getResources(), R.drawable.stage_complete);
		resSuccessImg		= Tools.resizeImageByWidth(resSuccessImg, box_bg.getWidth(), true);
		resFailedImg	= BitmapFactory.decodeResource(getResources(), R.drawable.stage_failed);
		resFailedImg		= Tools.resizeImageByWidth(resFailedImg, box_bg.getWidth(), true);
		resCompleteImg		= BitmapFactory.decodeResource(getResources(), R.drawable.stage_all_complete);
		resCompleteImg		= Tools.resizeImageByWidth(resCompleteImg, box_bg.getWidth(), true);
		button_next		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_next);
		// Each result button is scaled to half the panel width minus space, so two of them fit
		// side by side with a gap.
		button_next 		= Tools.resizeImageByWidth(button_next, (int)((resFailedImg.getWidth()/2)-space), true);
		button_next_click		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_next_click);
		button_next_click 		= Tools.resizeImageByWidth(button_next_click, (int)((resFailedImg.getWidth()/2)-space), true);
		button_retry		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_retry);
		button_retry 		= Tools.resizeImageByWidth(button_retry, (int)((resFailedImg.getWidth()/2)-space), true);
		button_retry_click		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_retry_click);
		button_retry_click 		= Tools.resizeImageByWidth(button_retry_click, (int)((resFailedImg.getWidth()/2)-space), true);
		button_play_again		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_play_again);
		button_play_again 		= Tools.resizeImageByWidth(button_play_again, (int)((resFailedImg.getWidth()/2)-space), true);
		button_play_again_click		= BitmapFactory.decodeResource(getResources(), R.drawable.btn_play_again_click);
		button_play_again_click 		= Tools.resizeImageByWidth(button_play_again_click, (int)((resFailedImg.getWidth()/2)-space), true);
		button_main_menu	= BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_menu);
		button_main_menu 	= Tools.resizeImageByWidth(button_main_menu, (int)((resFailedImg.getWidth()/2)-space), true);
		button_main_menu_click	= BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_menu_click);
		button_main_menu_click 	= Tools.resizeImageByWidth(button_main_menu_click, (int)((resFailedImg.getWidth()/2)-space), true);
	}

	/**
	 * The context must be a ChallengeGameActivity. disp, boxHeight, confImgSize and space have to
	 * be set before define_images runs.
	 */
	private void defineVariables() {
		act						= (ChallengeGameActivity) context;
		WindowManager wm		= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        disp 					= wm.getDefaultDisplay();
		question_list			= act.getParam();
		playerHint				= MainApp.getInstance().getUserData().getHint();
		playerAnswer			= -1;		
		introCounter			= 3;
		hint_list				= new Vector<Integer>();
		
	    textSizeSmall    		= (int) (20*MainApp.getConfig().getScale());
	    textSizeMedium   		= (int) (25*MainApp.getConfig().getScale());
	    textSizeBig      		= (int) (35*MainApp.getConfig().getScale());
	    textSizeBigger   		= (int) (50*MainApp.getConfig().getScale());
	    textSizeTitle    		= (int) (75*MainApp.getConfig().getScale());
	    textSizeClick    		= (int) (32*MainApp.getConfig().getScale());
	    
	    qManager				= new QuestionManager();
	    played_id				= new Vector<Integer>();
        rand					= new Random();
        surfaceHolder 			= getHolder();
        surfaceHolder.addCallback( this );
        totalQuestion			= qManager.getTotalQuestion();
        playerScore				= 0;
        // The answer time limit is 12 s, stored in ms because timer is in ms.
        timeOut					= 12f;
    	timeOut 				*= 1000f;
    	confImgSize 			= disp.getWidth()/2;
    	// boxHeight, one eighth of the screen width, sets the height of the timer bar and the hint
    	// button.
    	boxHeight				= (int) (disp.getWidth()/8f);
		space					= (int)(20 * MainApp.getConfig().getScale());
    	
		define_images();
		tf 						= Typeface.create("Arial", Typeface.BOLD);
		paint 					= new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(tf);
		paint.setTextSize(textSizeBig);
		
		timeBarWidth			= time_bar[time_color].getWidth();
		timeX					= (disp.getWidth()-time_bar[time_color].getWidth())/2;
		timeY					= (int)(space);
		
		paint.setTextSize(textSizeSmall);
		stageX					= 10;
		// Vertically centres the stage label on the timer row, using the small text size set just
		// above.
		stageY					= timeY+(int)((boxHeight-paint.getTextSize())/2f);
		scoreX					= (disp.getWidth()/2);
		scoreY					= (timeY+boxHeight)+((int)space*2);
		hintX					= disp.getWidth()-hintBtn.getWidth()-10;
		hintY					= 10;
		questionX				= (disp.getWidth()/7)/2;
		questionY				= (int) (scoreY+space);
		
		buttonX					= new int [4];
		buttonY					= new int [4];
		buttonXAnim				= new int [4];
		for(int i=0; i<4; i++){
			buttonX[i]			= questionX;
			// The answer buttons stack below the box, one button height plus space apart. With
			// questionY 200, a box 309 tall, a bar 60 tall and space 20, the rows start at 529,
			// 609, 689 and 769.
			buttonY[i]			= (questionY+box_bg.getHeight())+((button_bar.getHeight()+(int)space)*i)+(int)(space);
			buttonXAnim[i]		= buttonX[i];
		}
		
		resultX					= (disp.getWidth()-correctImg.getWidth())/2;
		resultY					= questionY;
		
		finalResultX			= (disp.getWidth()-resSuccessImg.getWidth())/2;
		finalResultY			= (disp.getHeight()-resSuccessImg.getHeight())/2;
		
		resultCenterBtnX 	= (disp.getWidth()-button_main_menu.getWidth())/2;
		resultCenterBtnY 	= (int) (finalResultY+resSuccessImg.getHeight()+(space));
		resultLeftBtnX 		= (int) (((disp.getWidth()/2)-button_main_menu.getWidth())-(space/2));
		resultLeftBtnY 		= resultCenterBtnY;
		resultRightBtnX		= (int) ((disp.getWidth()/2)+(space/2));
		resultRightBtnY 	= resultCenterBtnY;

		introX = disp.getWidth()/2;
		introY = disp.getHeight()/2;
		// The intro label starts one full screen width left of centre, which is off-screen.
		introMove = -disp.getWidth();
		introCenter = false;
		introGoOn = false;
	}

	/**
	 * Recycles every bitmap that painting draws. It may run only after the drawing thread has
	 * stopped, as surfaceDestroyed ensures, since a recycled bitmap cannot be drawn.
	 */
	private void clearImages() {
		background.recycle();
		overlay.recycle();
		time_bar_bg.recycle();
		time_bar_border.recycle();
		for(int i=0; i<time_bar.length; i++){
			time_bar[i].recycle();
		}
		hintBtn.recycle();
		hintBtnClick.recycle();
		box_bg.recycle();
		button_bar.recycle();
		button_bar_click.recycle();
		button_bar_true.recycle();
		button_bar_false.recycle();
		correctImg.recycle();
		wrongImg.recycle();
		timesUpImg.recycle();
		resSuccessImg.recycle();
		resFailedImg.recycle();
		resCompleteImg.recycle();
		button_next.recycle();
		button_next_click.recycle();
		button_retry.recycle();
		button_retry_click.recycle();
		button_play_again.recycle();
		button_play_again_click.recycle();
		button_main_menu.recycle();
		button_main_menu_click.recycle();
	}
}
