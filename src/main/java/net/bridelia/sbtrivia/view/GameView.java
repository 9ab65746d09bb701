/*
 * Runs the trivia game screen on a SurfaceView. update() advances timers, fades and slides, and
 * painting() draws a full frame; both are public, and the view hands itself to a GameThread, while
 * onTouchEvent changes the same fields from the UI thread. Play starts with a 3-2-1-Go intro. Each
 * round then picks an unused question through generateQuestion, renders its text with
 * createQuestion, and grades it in checkAnswer on a tap or on timeout. After a stage's last
 * question, a tap runs checkEndGame, which shows next, retry, play-again or menu buttons.
 * defineVariables must run before any frame, since it loads every bitmap and derives all positions
 * from the display size.
 */
package net.bridelia.sbtrivia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.activity.GameActivity;
import net.bridelia.sbtrivia.manager.QuestionManager;
import net.bridelia.sbtrivia.thread.GameThread;

import tools.Tools;

/**
 * The view is its own SurfaceHolder.Callback, registered in defineVariables, so creating and
 * destroying the surface starts and stops the game thread.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private GameActivity act;
	private TextView tv,tvShadow;
	private SurfaceHolder surfaceHolder;
	private GameThread thread;
	private Display disp;
	private Bitmap background,time_bar_bg,time_bar_border,hintBtn,hintBtnClick,box_bg,button_bar,overlay,
					button_bar_click,button_bar_true,button_bar_false,correctImg,wrongImg,timesUpImg,
					resSuccessImg,resCompleteImg,resFailedImg,resultImg,button_next, button_next_click,
					button_retry, button_retry_click,button_play_again, button_play_again_click,
					button_main_menu, button_main_menu_click;
	/**
	 * buttonX and buttonY are the fixed hit-test positions of the four answer bars. buttonXAnim
	 * starts equal to buttonX and holds the drawn x; it only differs while bars removed by a hint
	 * slide off screen.
	 */
	private int[] buttonX,buttonY,buttonXAnim;
	private Bitmap[] time_bar;
	private String[] answer_list;
	private QuestionManager qManager;
	/**
	 * Ids already asked since the last full reset, so generateQuestion does not pick the same
	 * question twice in one run.
	 */
	private Vector<Integer> played_id;
	private Random rand;
	private Paint paint;
	private Typeface tf;
	/** When true, introduction will be shown and go out of the center. */
	private boolean isIntro=true,isPlay=false,isPause,isNextLevel,isFailed, allClear;
	/**
	 * Indexes (0 to 3) of the two wrong answers removed by this question's hint; cleared by each
	 * startGame.
	 */
	private Vector<Integer> hint_list;
	/**
	 * timeOut is in milliseconds (12 s, set in defineVariables). timeBarWidth is the full width
	 * the time bar shrinks from.
	 */
	private float space,timeBarWidth,timeOut;
	private int time_color=0,timeX,timeY, hintX,hintY,stageX,stageY,scoreX,scoreY,questionX,questionY,questionOpac,score,playerScore,
				playerTotalScore, resultX,resultY,finalResultX,finalResultY,boxHeight,confImgSize, curr_id,correctAnswer,
				playerAnswer,resultPosY, resultPosCount, totalLevel=8,level,stage,totalQuestion,resultOpac,targetScore=500,
				playerHint,scorePlus,pointPlusX,pointPlusY,levelShow,resultCenterBtnX,resultCenterBtnY,resultLeftBtnX, resultLeftBtnY,
				resultRightBtnX, resultRightBtnY;
	private int textSizeSmall,textSizeMedium,textSizeBig,textSizeBigger,textSizeTitle,textSizeClick,
				introX, introY, introMove,introCounter;
	private boolean confirmed=false,gameEnd=false,isPoint,canChoose,hintUsed, hintClick, btn_next_clicked,
					btn_retry_clicked,btn_again_clicked,btn_menu_clicked,introCenter,introGoOn;
	/**
	 * timer is the elapsed answer time in ms: now minus timeStart minus timePause, where timePause
	 * is the total time spent paused during this question.
	 */
	private long timeStart, timeChoose,timePause,timer,currTimePause,introStart,introTimer;
	private int buttonXCount;
	private Context context;

	public GameView(Context context) {
		super(context);
		this.context = context;
		// Both constructors start the thread at once, so all resources are loaded during
		// construction.
		startThread();
	}
	
	public GameView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		startThread();
	}
	
	/**
	 * Acts only while no thread exists. The constructors and surfaceCreated all call it, but state
	 * is built and a thread started once, until surfaceDestroyed sets thread back to null.
	 * defineVariables has to come before the GameThread constructor because it assigns
	 * surfaceHolder, which is passed in.
	 */
	private void startThread(){
		if(thread==null){
			System.out.println(">>>>Creating Thread");
			isPlay=false;
			defineVariables();
			introStart=System.currentTimeMillis();
			thread = new GameThread(surfaceHolder, this);
			thread.start();
		}
	}

	/**
	 * Builds two TextViews with the same text: the coloured question and a black copy used as a
	 * shadow. Drawing caches are enabled so painting can blit them as bitmaps without attaching
	 * them to a layout.
	 */
	private void createQuestion(String s, int color, int size){
		// Set up question //
		tv = new TextView(context);
		tv.setText(s);
		tv.setTypeface(tf);
		tv.setTextColor(color);
		tv.setTextSize(size);
		tv.setGravity(Gravity.CENTER);
		tv.setDrawingCacheEnabled(true);
		// Width is the question box minus 50 scaled px and height is the box minus 10, both
		// EXACTLY, so Gravity.CENTER centres the text in the box. For a 618x309 box at scale 1,
		// that is 568x299.
		tv.measure(MeasureSpec.makeMeasureSpec
				(box_bg.getWidth()-(int)(50*MainApp.getConfig().getScale()),
						MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec
						(box_bg.getHeight()-10, MeasureSpec.EXACTLY));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		
		tvShadow = new TextView(context);
		tvShadow.setText(s);
		tvShadow.setTypeface(tf);
		tvShadow.setTextColor(Color.BLACK);
		tvShadow.setTextSize(size);
		tvShadow.setGravity(Gravity.CENTER);
		tvShadow.setDrawingCacheEnabled(true);
		tvShadow.measure(MeasureSpec.makeMeasureSpec
				(box_bg.getWidth()-(int)(50*MainApp.getConfig().getScale()),
						MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec
						(box_bg.getHeight()-10, MeasureSpec.EXACTLY));
		tvShadow.layout(0, 0, tvShadow.getMeasuredWidth(), tvShadow.getMeasuredHeight());
	}

	/**
	 * Picks a random question id that has not been played and whose difficulty fits the current
	 * stage, then builds a four-answer list with the correct one at a random index. It leaves
	 * curr_id, answer_list and correctAnswer for painting and checkAnswer.
	 */
	private boolean generateQuestion(){
		boolean all_clear=false;
		// Retries random ids until one is unplayed and passes checkDiffPerLevel for this stage.
		while(true){
			int random_id=rand.nextInt(totalQuestion);
			if(!played_id.contains(random_id)){
				if(qManager.checkDiffPerLevel(stage, random_id)){
					curr_id=random_id;
					break;
				}
			}
		}
		played_id.add(curr_id);
		
		// Answers are stored as one ';'-separated string whose first entry is the correct answer,
		// so at least four entries are needed to fill the list.
		String[] temp=qManager.getAnswer(curr_id).split(";");

		// Randomize answer position //
		// ============================================ //
		answer_list=new String[4];
		String correct_txt=temp[0];
		answer_list[0]=correct_txt;
		// Shuffles the answers, then takes the first three that are not the correct text as
		// distractors. Example: "A;B;C;D" with A correct, shuffled to [C,A,D,B]: slot 1 gets C, A
		// is skipped, slot 2 gets D and slot 3 gets B, giving [A,C,D,B].
		Tools.shuffleArray(temp);
		int j=0;
		for(int i=1;i < answer_list.length;i++){
			if(temp[j].equals(correct_txt)){
				j++;
			}
			answer_list[i]=temp[j];
			j++;
		}
		// A second shuffle moves the correct answer away from slot 0.
		Tools.shuffleArray(answer_list);
		// ============================================ //
		
		for(int i=0;i < answer_list.length;i++){
			// Compares references: correct_txt is the very String object stored in slot 0 before
			// the shuffle, so identity finds where it ended up.
			if(answer_list[i]==correct_txt){
				correctAnswer=i;
				break;
			}
		}
		
		return all_clear;		
	}
	
	/**
	 * Prepares a round. With reset the whole run restarts from stage 0 with scores, level and
	 * played ids cleared. After a passed stage (isNextLevel) it moves to the next stage with level
	 * and stage score cleared. Otherwise it only advances to the next question and keeps stage and
	 * score. Every call clears per-question flags and loads a new question.
	 */
	private void startGame(boolean reset){
		// To make sure it doesn't count last click from result screen
		timeStart=System.currentTimeMillis();
		timePause=0;
		timer = System.currentTimeMillis()-timeStart-timePause;
		// ==================================//
		
		resultOpac=0;
		playerAnswer=-1;
		synchronized(this){
			act.setPause(false);
		}
		if(!hint_list.isEmpty()){
			hint_list.clear();
		}
		// Starting step of the hint slide animation in update; it grows by 5 each frame.
		buttonXCount=20;
		for(int i=0;i < 4;i++){
			buttonXAnim[i]=buttonX[i];
		}
		
		// isNextLevel is checked before reset, so a reset overrides the stage increment back to 0.
		if(isNextLevel){
			stage++;
			level=1;
			playerScore=0;
		}
		if(reset){
			stage=0;
			level=1;
			playerScore=0;
			score=0;
			playerTotalScore=0;
			if(!played_id.isEmpty()){
				played_id.clear();
			}
		}
		// levelShow is frozen here because checkAnswer increments level as soon as an answer is
		// graded, which would otherwise change the "n/8" label while the result is on screen.
		levelShow=level;
		score=playerScore;
		confirmed=false;
		isPlay=true;
		isPause=false;
		hintUsed=false;
		isPoint=false;
		isNextLevel=false;
		isFailed=false;
		gameEnd=false;
		allClear=false;
		// Marks the end of the fade; update waits a further second after the question is fully
		// opaque before answers can be chosen.
		timeChoose=System.currentTimeMillis();
		canChoose=false;
		questionOpac=0;
		// Failures in either step are only printed, so the round continues with whatever question
		// state was left.
		try{
			synchronized(this){
				generateQuestion();
			}
		}
		catch(Exception e){
			System.out.println(e);
			System.out.println("Something wrong when generating question");
		}
		try{
			synchronized(this){
				createQuestion(qManager.getQuestion(curr_id), Color.WHITE, 20);
			}
		}
		catch(Exception e){
			System.out.println(e);
			System.out.println("Something wrong when creating question");
		}

	}
	
    /**
     * The int parameter is not read; this delegates to the single-argument constructor.
     */
    public GameView(final Context context, final int charaSelect) {
    	this(context);
    }

    /**
     * Draws a whole frame in layers: background, the top bar (time bar, stage, level, hint count,
     * score), the question box, the four answer bars, the result overlay once an answer is
     * confirmed, and the intro countdown on top. Later layers cover earlier ones.
     */
    public void painting(Canvas canvas) {
    	paint.setARGB(255, 255, 255, 255);
    	paint.setColor(Color.WHITE);
    	canvas.drawRect(new Rect(0, 0, disp.getWidth(), disp.getHeight()), paint);
    	canvas.drawBitmap(background, (disp.getWidth()-background.getWidth())/2, (disp.getHeight()-background.getHeight())/2,paint);
    	
    	// Draw question bar //
    	canvas.drawBitmap(time_bar_bg, (disp.getWidth() - time_bar_bg.getWidth())/2, 10, paint);
    	// The source is the whole bar image, stretched into a width that shrinks linearly with
    	// timer. Example: a 360 px bar with a 12000 ms timeOut is 360 - 0.03*3000 = 270 px wide
    	// after 3 s and empty at timeout.
    	canvas.drawBitmap(time_bar[time_color], new Rect(0, 0, time_bar[time_color].getWidth(), time_bar[time_color].getHeight()), new RectF(timeX,10,timeX+timeBarWidth-(timeBarWidth/timeOut)*timer, 10+time_bar[time_color].getHeight()), paint);
    	canvas.drawBitmap(time_bar_border, (disp.getWidth() - time_bar_bg.getWidth())/2, 10, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    	paint.setTextSize(textSizeBig);
    	drawStroke(canvas, "Tahap "+(stage+1), stageX, stageY, textSizeBig, Color.WHITE,Color.BLACK,5,Paint.Align.LEFT,Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextSize(textSizeMedium);
    	// The x is the centre of the margin left of the time bar, so the "level/total" label sits
    	// under the stage name.
    	drawStroke(canvas, levelShow+"/"+totalLevel, (disp.getWidth() - time_bar_bg.getWidth())/2/2, stageY+textSizeBig, textSizeMedium, Color.WHITE,Color.BLACK,5,Paint.Align.CENTER,Typeface.DEFAULT_BOLD);
        if(hintClick){
        	canvas.drawBitmap(hintBtnClick, hintX, hintY, paint);
        }
        else{
        	canvas.drawBitmap(hintBtn, hintX, hintY, paint);
        }
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setTextSize(textSizeSmall);
    	// The hint count is centred under the hint button, one space below it.
    	drawStroke(canvas, "x"+playerHint, hintX+hintBtn.getWidth()/2, (int)(hintY+hintBtn.getHeight()+space), textSizeSmall, Color.WHITE,Color.BLACK,5,Paint.Align.CENTER,Typeface.DEFAULT_BOLD);
    	paint.setTextSize(textSizeBig);
    	drawStroke(canvas, "Skor : "+score+"/"+targetScore, scoreX, scoreY, textSizeBig, Color.WHITE,Color.BLACK,5,Paint.Align.CENTER,Typeface.DEFAULT_BOLD);
    	
    	// Question and Answer //
    	canvas.drawBitmap(box_bg, questionX, questionY, paint);
    	// Question //
    	if(tv!=null){
    		paint.setARGB(questionOpac, 255, 255, 255);
    		canvas.drawBitmap(tvShadow.getDrawingCache(), (disp.getWidth()-tvShadow.getDrawingCache().getWidth())/2+5, questionY+10, paint);
    		canvas.drawBitmap(tv.getDrawingCache(), (disp.getWidth()-tvShadow.getDrawingCache().getWidth())/2, questionY+5, paint);
    	}
    	// Answer //
    	paint.setARGB(255, 255, 255, 255);
    	for(int i=0;i < 4;i++){
    		// Before grading, the touched bar is highlighted. After grading, the correct bar is
    		// marked true and the player's wrong pick is marked false; the rest stay plain.
    		if(!confirmed){
           		if(playerAnswer==i){
           	    	paint.setTextSize(textSizeClick);
           			canvas.drawBitmap(button_bar_click, buttonXAnim[i], buttonY[i], paint);
           		}
           		else{
           	    	paint.setTextSize(textSizeBig);
           			canvas.drawBitmap(button_bar, buttonXAnim[i], buttonY[i], paint);
           		}
    		}
    		else{
       			if(i==correctAnswer){
       				canvas.drawBitmap(button_bar_true, buttonXAnim[i], buttonY[i], paint);
       			}
       			else{
       				if(i==playerAnswer){
       					canvas.drawBitmap(button_bar_false, buttonXAnim[i], buttonY[i], paint);
       				}
       				else{
       					canvas.drawBitmap(button_bar, buttonXAnim[i], buttonY[i], paint);
       				}
       			}
    		}
    		paint.setColor(Color.WHITE);
    		// Answer labels stay hidden during the intro and the one-second wait, so answers
    		// cannot be read before the timer starts. The baseline sits one text size above the
    		// bar's bottom edge.
    		if(!isIntro && canChoose){
    			canvas.drawText(answer_list[i], buttonXAnim[i]+(int)(button_bar.getWidth()/2f), buttonY[i]+(button_bar.getHeight()-paint.getTextSize()), paint);
    		}
    		
    	}
    	// Show result //
    	if(confirmed){
    		paint.setARGB(resultOpac, 255, 255, 255);
    		// At stage end, a dimmed overlay covers the board. The stage result slides in by
    		// resultPosY with the run's total score, whose number colour depends on pass or fail,
    		// and the buttons that match the outcome.
    		if(isNextLevel || isFailed){
    			paint.setARGB(100, 255, 255, 255);
    			canvas.drawBitmap(overlay, 0, 0, paint);
        		paint.setARGB(resultOpac, 255, 255, 255);
    			canvas.drawBitmap(resultImg, finalResultX, finalResultY+resultPosY, paint);
            	paint.setTextSize(textSizeMedium);
            	paint.setColor(Color.rgb(22, 113, 145));
    			// Each text is drawn twice, coloured 3 px right and down and then white on top,
    			// giving a drop shadow.
    			canvas.drawText("Total Skor",pointPlusX+3, (finalResultY+resultImg.getHeight()-textSizeBigger*2)+3+resultPosY,paint);
        		paint.setColor(Color.WHITE);
    			canvas.drawText("Total Skor",pointPlusX, (finalResultY+resultImg.getHeight()-textSizeBigger*2)+resultPosY,paint);
            	paint.setTextSize(textSizeBigger);
            	if(isNextLevel){
            		paint.setColor(Color.rgb(0, 102, 14));
            	}
            	else if(isFailed){
            		paint.setColor(Color.rgb(185, 14, 6));
            	}
    			canvas.drawText(playerTotalScore+"",pointPlusX+3, (finalResultY+resultImg.getHeight()-textSizeBigger)+3+resultPosY,paint);
        		paint.setColor(Color.WHITE);
    			canvas.drawText(playerTotalScore+"",pointPlusX, (finalResultY+resultImg.getHeight()-textSizeBigger)+resultPosY,paint);
    			
    			if(isNextLevel){
        			if(allClear){
            			if(!btn_again_clicked){
            				canvas.drawBitmap(button_play_again, resultLeftBtnX, resultLeftBtnY, paint);
            			}
            			else{
            				canvas.drawBitmap(button_play_again_click, resultLeftBtnX, resultLeftBtnY, paint);
            			}
                		if(!btn_menu_clicked){
                    		canvas.drawBitmap(button_main_menu, resultRightBtnX, resultRightBtnY, paint);
                    	}
                    	else{
                    		canvas.drawBitmap(button_main_menu_click, resultRightBtnX, resultRightBtnY, paint);
                    	}
        			}
        			else{
            			if(!btn_next_clicked){
            				canvas.drawBitmap(button_next, resultCenterBtnX, resultCenterBtnY, paint);
            			}
            			else{
            				canvas.drawBitmap(button_next_click, resultCenterBtnX, resultCenterBtnY, paint);
            			}
        			}
        		}
        		else{
        			if(!btn_retry_clicked){
        				canvas.drawBitmap(button_retry, resultLeftBtnX, resultLeftBtnY, paint);
        			}
        			else{
        				canvas.drawBitmap(button_retry_click, resultLeftBtnX, resultLeftBtnY, paint);
        			}
            		if(!btn_menu_clicked){
                		canvas.drawBitmap(button_main_menu, resultRightBtnX, resultRightBtnY, paint);
                	}
                	else{
                		canvas.drawBitmap(button_main_menu_click, resultRightBtnX, resultRightBtnY, paint);
                	}
        		}
    		}
    		else{
    			// For a single answer, a correct, wrong or time-up image is shown. When points
    			// were scored, "+n" rises from the correct bar toward the score, coloured by
    			// thresholds of 80, 65 and 50 points.
    			canvas.drawBitmap(resultImg, resultX, resultY, paint);
            	// Points gained //
            	if(isPoint){
                	paint.setTextSize(textSizeBigger);
            		if(scorePlus>=80){
                		paint.setColor(Color.rgb(0, 102, 14));
            		}
            		else if(scorePlus>=65){
                		paint.setColor(Color.rgb(22, 113, 145));
            		}
            		else if(scorePlus>=50){
                		paint.setColor(Color.rgb(179, 185, 6));
            		}
            		else{
                		paint.setColor(Color.rgb(185, 14, 6));
            		}
            		canvas.drawText("+"+ scorePlus,pointPlusX+3,pointPlusY+3,paint);
            		paint.setColor(Color.WHITE);
                	canvas.drawText("+"+ scorePlus,pointPlusX,pointPlusY,paint);
            	}
            	paint.setTextSize(textSizeBig);
            	paint.setColor(Color.BLACK);
    		}
    	}
    	// The countdown is drawn last so it overlays everything; introMove shifts it horizontally
    	// as it slides across.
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
     * Text of the current countdown step: "3", "2", "1", then "Go !!!".
     */
    private String introShow;
    
    /**
     * Advances one frame of state: pause bookkeeping, the question fade-in and answer timer, the
     * hint slide, the intro countdown, and the result animations. It must run repeatedly for the
     * game to progress.
     */
    public void update() {
    	// While the activity is paused, timePause is the pause total saved before this pause plus
    	// the current pause's length. Once unpaused, that total is saved in currTimePause.
    	// Example: 2000 ms saved plus 1500 ms in the current pause gives 3500, which timer
    	// subtracts.
    	if(act.isPause()){
        	timePause=currTimePause+(System.currentTimeMillis()-act.getTimePause());
    	}
    	else{
    		currTimePause=timePause;
    	}
    	if(!isPause){
            if(isPlay){
            	// Fading in at 25 per frame reaches 255 in 11 frames (250 and then clamped). After
            	// one more second answers open, and timeStart is reset so the fade and wait do not
            	// count against the player.
            	if(!canChoose){
            		if(questionOpac<255){
            			questionOpac+=25;
            			if(questionOpac>255){
            				questionOpac=255;
            			}
            		}
            		else if(System.currentTimeMillis()-timeChoose>1000){
            			canChoose=true;
            			timeStart=System.currentTimeMillis(); // To make sure the time calc is accurate
            		}
            	}
            	else{
                	// Time //
                	timer = System.currentTimeMillis()-timeStart-timePause;
                	// A timeout grades the question with whatever playerAnswer holds, usually -1,
                	// which counts as wrong.
                	if(timer>=timeOut){
                		checkAnswer();
                	}
                	
                	// Update text and button position if hint is used //
                	if(!hint_list.isEmpty() && buttonXCount<disp.getWidth()/2){
                		buttonXCount+=5;
                		int anim_check=0;
                    	for(int i=0;i < 4;i++){
                    		if(hint_list.contains(i)){
                        		if(anim_check%2 == 0){
                        			buttonXAnim[i]-=buttonXCount;
                        		}
                        		else{
                        			buttonXAnim[i]+=buttonXCount;
                        		}
                        		anim_check++;
                    		}
                    		
                    	}
                	}
                	
            	}
            }
            else if(isIntro){
            	// introCounter counts 3, 2, 1, 0; step 0 shows "Go !!!".
            	if(introCounter == 0){
            		introShow="Go !!!";
            	}
            	else{
                	introShow=introCounter+"";
            	}
            	// Moves 96 px per frame from -width. The first frame at or past 0 stamps
            	// introStart, and from then introMove is held at 0 until 500 ms pass. After that
            	// it slides on to the right.
            	introMove+=96;
            	if(introMove>=0 && !introCenter){
            		introStart=System.currentTimeMillis();
            		introCenter=true;
            	}
            	if(introCenter && !introGoOn){
                	introMove=0;
                	introTimer = System.currentTimeMillis()-introStart;
                	if(introTimer>=500){
                		introGoOn=true;
                	}
            	}
            	// Past the right edge, the next step begins from the left. After "Go !!!" (counter
            	// below 0) the intro ends and a fresh game starts.
            	if(introMove>disp.getWidth()){
            		introCounter--;
            		introMove=-disp.getWidth();
            		introCenter=false;
            		introGoOn=false;
            		if(introCounter<0){
                		isIntro=false;
            			startGame(true);
            		}
            	}
            }
            
            // Result Action //
            // ============================== //
            if(confirmed){
            	if(resultOpac<255){
            		resultOpac+=25;
            	}
            	if(resultOpac>255){
            		resultOpac=255;
            	}
            	if(isPoint){
                	// "+n" rises by a fixed step until it passes scoreY. Example: from 700 to 150
                	// it moves (700-150)/15 = 36 px per frame. Then -height marks it as finished,
                	// and the shown score counts up 5 per frame until it meets playerScore, which
                	// the else branch snaps to exactly.
                	if(pointPlusY>scoreY && pointPlusY!=-disp.getHeight()){
                		pointPlusY-=(buttonY[correctAnswer]-scoreY)/15;
                	}
                	else{
                		pointPlusY=-disp.getHeight();
                		if(score<playerScore){
                    		score+=5;
                		}
                		else{
                			score=playerScore;
                		}
                	}
            	}
            	// At stage end, the result panel falls from above with a speed that grows by 5
            	// each frame, then settles at offset 0.
            	if(gameEnd){
                	if(resultPosY<0){
                		resultPosCount+=5;
                		resultPosY += resultPosCount;
                	}
                	else{
                		resultPosY=0;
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
    	// Restarts the thread only if surfaceDestroyed cleared it; the one started during
    	// construction is kept otherwise.
    	startThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	if(thread != null){
    		// The thread is stopped, and its last frame waited for, before the bitmaps it draws
    		// are recycled.
    		thread.setRunning(false);
    		try{
    			thread.join();
    		}
    		catch(InterruptedException e){
    			System.out.println(e);
    		}
    		thread = null;
    	}
    	// Bitmaps are recycled only after the thread has been joined, and the activity is then
    	// closed, so the screen does not outlive its surface.
    	clearImages();
    	act.finish();
    }

    /**
     * Routes touches by game phase: answer and hint taps while a question is open, a tap to
     * continue after a graded answer, a tap to evaluate the stage after its last answer, and then
     * the result buttons. It always returns true so the gesture's later events keep arriving.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent evt) {

        final int eventAction =  MotionEventCompat.getActionMasked(evt);
        
        final float x = evt.getX();
        final float y = evt.getY();
        
        if(!confirmed && canChoose){
        	// checkButton returns true when the touch lies on any visible answer bar, so the hint
        	// button is tested only when no bar was hit.
        	if(!checkButton(x,y,eventAction,0) && !checkButton(x,y,eventAction,1) && !checkButton(x,y,eventAction,2) && !checkButton(x,y,eventAction,3)){
        		// The hint works as press then release on the button, and at most once per
        		// question because hintUsed is cleared only by startGame.
        		if(x>hintX && x<hintX+hintBtn.getWidth() && y>hintY && y<hintY+hintBtn.getHeight()){
        			if(!hintUsed){
                		if(eventAction == MotionEvent.ACTION_DOWN){
                			hintClick=true;
                		}
                		else if(eventAction == MotionEvent.ACTION_UP){
                			if(hintClick){
                    			hintClick=false;
                				checkHint();
                			}
                		}
        			}
        		}
        		else{
        			// Touching anywhere else clears both the selected answer and the hint press,
        			// so a release elsewhere cannot confirm.
        			playerAnswer=-1;
        			hintClick=false;
        		}
        	}
        }
        else if(!gameEnd){
        	// Between a confirmed answer and the stage end, any release starts the next question,
        	// keeping stage and score. During the countdown the intro starts the game itself.
        	if(!isPlay && !isIntro && eventAction==MotionEvent.ACTION_UP){
        		startGame(isFailed);
        	}
        }
        else{
        	// The first tap after a stage's last answer only evaluates the stage; the result
        	// buttons respond from the next touch on.
        	if(!isNextLevel && !isFailed){
        		checkEndGame();
        	}
        	else if(isNextLevel){
            	if(allClear){
                	// All result buttons are hit-tested with button_next's size, since every
                	// result button is scaled to the same width in define_images.
                	if(x>resultLeftBtnX && x<resultLeftBtnX+button_next.getWidth() && y>resultLeftBtnY && y<resultLeftBtnY+button_next.getHeight()){
                		if(eventAction==MotionEvent.ACTION_DOWN){
                			btn_again_clicked=true;
                		}
                		else if(eventAction==MotionEvent.ACTION_UP && btn_again_clicked){
                			startGame(true);                    			
                		}
                	}
                	else if(x>resultRightBtnX && x<resultRightBtnX+button_next.getWidth() && y>resultRightBtnY && y<resultRightBtnY+button_next.getHeight()){
                		if(eventAction==MotionEvent.ACTION_DOWN){
                			btn_menu_clicked=true;
                		}
                		else if(eventAction==MotionEvent.ACTION_UP && btn_menu_clicked){
                			// Leaving for the menu saves the stage score and closes the activity.
                			MainApp.getInstance().saveData(playerScore);
                			synchronized(this){
                				act.finish();
                			}
                		}
                	}
            	}
            	else{
                	// Next stage: startGame(isFailed) runs with isFailed false and isNextLevel
                	// true, so the stage advances without a full reset.
                	if(x>resultCenterBtnX && x<resultCenterBtnX+button_next.getWidth() && y>resultCenterBtnY && y<resultCenterBtnY+button_next.getHeight()){
                		if(eventAction==MotionEvent.ACTION_DOWN){
                			btn_next_clicked=true;
                		}
                		else if(eventAction==MotionEvent.ACTION_UP && btn_next_clicked){
                			btn_next_clicked=false;
                			MainApp.getInstance().saveData(playerScore);
                			startGame(isFailed);                    			
                		}
                	}
            	}
        	}
        	else {
            	// Retry calls startGame with isFailed true, which is a full reset from stage 0.
            	if(x>resultLeftBtnX && x<resultLeftBtnX+button_next.getWidth() && y>resultLeftBtnY && y<resultLeftBtnY+button_next.getHeight()){
            		if(eventAction==MotionEvent.ACTION_DOWN){
            			btn_retry_clicked=true;
            		}
            		else if(eventAction==MotionEvent.ACTION_UP && btn_retry_clicked){
            			startGame(isFailed);                    			
            		}
            	}
            	else if(x>resultRightBtnX && x<resultRightBtnX+button_next.getWidth() && y>resultRightBtnY && y<resultRightBtnY+button_next.getHeight()){
            		if(eventAction==MotionEvent.ACTION_DOWN){
            			btn_menu_clicked=true;
            		}
            		else if(eventAction==MotionEvent.ACTION_UP && btn_menu_clicked){
            			MainApp.getInstance().saveData(playerScore);
            			synchronized(this){
            				act.finish();
            			}
            		}
            	}
            	// Releasing anywhere clears the pressed look of every result button.
            	if(eventAction==MotionEvent.ACTION_UP){
            		btn_next_clicked=false;
            		btn_retry_clicked=false;
            		btn_menu_clicked=false;
            		btn_again_clicked=false;
            	}
        	}
        }
        

        return true;
    }
    
    /**
     * Uses one hint from the player's stock while a question is open, marking two distinct wrong
     * answers for removal, and saves the new count. With no hints left it does nothing.
     */
    private boolean checkHint(){
    	if(playerHint>0 && isPlay){
    		hintUsed=true;
    		playerHint--;
    		// Random indexes are drawn until each is neither the correct answer nor already
    		// chosen. Three wrong answers exist, so two picks always finish.
    		for(int i=0;i < 2;i++){
    			while(true){
        			int random_hint_id=rand.nextInt(4);
        			if(random_hint_id != correctAnswer){
        				if(!hint_list.contains(random_hint_id)){
        					hint_list.add(random_hint_id);
        					break;
        				}
        			}
    			}
        		
    		}
    		MainApp.getInstance().saveHint(playerHint);
    		return true;
    	}
    	else{
        	return true;    		
    	}
    }
    
    /**
     * Hit-tests answer bar id at its fixed position. Bars removed by a hint cannot be touched.
     * Press selects the bar, and release confirms only if the same bar is still selected, so
     * dragging from one bar to another does not answer.
     */
    private boolean checkButton(float x, float y, int action, int id){
		if(!hint_list.contains(id) && isPlay){
			if(x>buttonX[id] && x<buttonX[id]+button_bar.getWidth() && y>buttonY[id] && y<buttonY[id]+button_bar.getHeight()){
				System.out.println(">>>Button "+id+" clicked !");
				
				if(action == MotionEvent.ACTION_DOWN){
					playerAnswer=id;
				}
				else if(action == MotionEvent.ACTION_UP){
					if(playerAnswer==id){
						checkAnswer();
					}
				}
				
				return true;
			}
		}
		return false;
    }
    
    // The timeout on the game thread and a release on the UI thread can both get here; only the
    // first one grades the question.
    private synchronized void checkAnswer(){
    	// Grading can happen only once per question; startGame clears confirmed for the next
    	// question.
    	if(confirmed){
    		return;
    	}
    	// Clearing isPlay stops the timer branch in update and blocks hint and answer taps.
    	isPlay=false;
    	confirmed=true;
    	if(playerAnswer==correctAnswer){
    		// Seconds taken, used to look up a deduction. Example: timer 4500 ms gives 4, and the
    		// gain is 100 minus getScoreMinus(4).
    		int countTime=(int)((timer % 60000) / 1000);
    		scorePlus=100-qManager.getScoreMinus(countTime);
    		playerScore+=scorePlus;
    		playerTotalScore+=scorePlus;
    		isPoint=true;
    		resultImg=correctImg;
    	}
    	else{
    		scorePlus=0;
        	isPoint=false;
        	if(timer>=timeOut){
        		resultImg=timesUpImg;
        	}
        	else{        	
        		resultImg=wrongImg;
        	}
    	}
    	pointPlusX=disp.getWidth()/2;
    	// The "+n" starts at the correct bar's height and rises from there in update.
    	pointPlusY=buttonY[correctAnswer];
    	
    	// Checking when the game is over in a certain level //
    	// ============================================= //
    	if(level++>=totalLevel){
    		gameEnd=true;
    	}
    	// ============================================= //
    	
    	// Pushing result to be shown from the top of the screen //
    	// ============================================= //
    	resultPosY=-resultY-resultImg.getHeight();
    	
    	// Save total score //
    	// ============================================= //
    	MainApp.getInstance().checkScore(playerTotalScore);
    }
    
    /**
     * Decides the stage outcome. A stage score of at least targetScore (500) passes and awards one
     * hint. Passing the last stage counts as clearing everything. Otherwise the stage fails. It
     * picks the matching panel and reports the hint count to the activity.
     */
    private void checkEndGame(){
    	if(playerScore>=targetScore){
    		isNextLevel=true;
    		playerHint++;
    		MainApp.getInstance().getUserData().setHint(playerHint);
    		MainApp.getInstance().saveHint(playerHint);
    		// stage is zero-based, so stage + 1 is the number of stages finished.
    		if(stage+1>=qManager.countTotalStages()){
    			allClear=true;
        		resultImg=resCompleteImg;
    		}
    		else{
    			resultImg=resSuccessImg;
    		}
    	}
    	else{
    		isFailed=true;
    		resultImg=resFailedImg;
    	}
    	synchronized(this){
    		act.updateScore(playerHint);
    	}
    }
	    
    /**
     * Draws outlined text: the glyphs are turned into a Path, stroked with the stroke colour, then
     * filled with the text colour on top, so the outline frames the letters. The passed paint
     * state is not used.
     */
    public void drawStroke(Canvas canvas, String text, int posX, int posY, int textSize, int textColor, int strokeColor, int strokeWidth, Paint.Align textAlign, Typeface typeFace) {
        Path path = new Path();

        Paint tp = new Paint();
        Paint sp = new Paint();
        // The stroke width scales with the display; for example 5 at scale 1.5 becomes 7.
        int strokeWidthScale=(int)(strokeWidth*MainApp.getConfig().getScale());
        
        tp.setColor(textColor); 
        tp.setTextAlign(textAlign);
        tp.setTextSize(textSize);
        tp.setTypeface(typeFace);

        sp.setColor(strokeColor); 
        sp.setTextAlign(textAlign);
        sp.setTextSize(textSize);
        sp.setTypeface(typeFace);
        sp.setStyle(Paint.Style.STROKE); 
        sp.setStrokeWidth(strokeWidthScale); 

        tp.getTextPath(text, 0, text.length(), posX, posY, path);
        canvas.drawPath(path, sp); 
        canvas.drawPath(path, tp); 
    } 
    
    /**
     * Decodes every bitmap and resizes it to the display. It depends on boxHeight, confImgSize and
     * space from defineVariables, and later code places elements from the sizes produced here.
     */
    private void define_images(){
        background=BitmapFactory.decodeResource(getResources(), R.drawable.background);
        background=Tools.resizeImage(background, disp.getWidth(), disp.getHeight(), true);
	    overlay=BitmapFactory.decodeResource(getResources(), R.drawable.black);
	    overlay=Tools.resizeImage(overlay, disp.getWidth(), disp.getHeight(), true);
	    
        // Question Bar //
        // ======== //
	    time_bar_bg=BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_bg);
	    // The time bar parts are half the display wide and boxHeight tall, so the fill, background
	    // and border line up.
	    time_bar_bg=Tools.resizeImage(time_bar_bg, disp.getWidth()/2, boxHeight, true);
        time_bar_border=BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_border);
        time_bar_border=Tools.resizeImage(time_bar_border, disp.getWidth()/2, boxHeight, true);
        time_bar=new Bitmap[3];
	    time_bar[0]=BitmapFactory.decodeResource(getResources(), R.drawable.time_bar);
	    time_bar[1]=BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_orange);
	    time_bar[2]=BitmapFactory.decodeResource(getResources(), R.drawable.time_bar_red);
	    for(int i=0;i < time_bar.length;i++){
		    time_bar[i]=Tools.resizeImage(time_bar[i], disp.getWidth()/2, boxHeight, true);

	    }
	    
        hintBtn=BitmapFactory.decodeResource(getResources(), R.drawable.btn_hint);
        hintBtn=Tools.resizeImageByHeight(hintBtn, boxHeight, true);
        hintBtnClick=BitmapFactory.decodeResource(getResources(), R.drawable.btn_hint_click);
        hintBtnClick=Tools.resizeImageByHeight(hintBtnClick, boxHeight, true);
        
        // Question and Answer //
        box_bg=BitmapFactory.decodeResource(getResources(), R.drawable.box_bg);
        // The question box is 6/7 of the display wide and half as tall as wide. On a 720 px
        // display that is 618x309, leaving a 51 px margin on each side.
        box_bg=Tools.resizeImage(box_bg, disp.getWidth()-disp.getWidth()/7, (disp.getWidth()-disp.getWidth()/7)/2, true);
        button_bar=BitmapFactory.decodeResource(getResources(), R.drawable.btn_long);
        button_bar_click=BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_click);
        button_bar_true=BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_true);
        button_bar_false=BitmapFactory.decodeResource(getResources(), R.drawable.btn_long_false);
        // Answer bars match the box width, keeping their aspect ratio.
        button_bar=Tools.resizeImageByWidth(button_bar, box_bg.getWidth(), true);
        button_bar_click=Tools.resizeImageByWidth(button_bar_click, box_bg.getWidth(), true);
        button_bar_true=Tools.resizeImageByWidth(button_bar_true, box_bg.getWidth(), true);
        button_bar_false=Tools.resizeImageByWidth(button_bar_false, box_bg.getWidth(), true);
        correctImg=BitmapFactory.decodeResource(getResources(), R.drawable.correct_answer);
        correctImg=Tools.resizeImageByWidth(correctImg, confImgSize, true);
        wrongImg=BitmapFactory.decodeResource(getResources(), R.drawable.wrong_answer);
        wrongImg=Tools.resizeImageByWidth(wrongImg, confImgSize, true);
        timesUpImg=BitmapFactory.decodeResource(getResources(), R.drawable.times_up_answer);
        timesUpImg=Tools.resizeImageByWidth(timesUpImg, confImgSize, true);
        
        // Result //
        resSuccessImg=BitmapFactory.decodeResource(getResources(), R.drawable.stage_complete);
        resSuccessImg=Tools.resizeImageByWidth(resSuccessImg, box_bg.getWidth(), true);
        resFailedImg=BitmapFactory.decodeResource(getResources(), R.drawable.stage_failed);
        resFailedImg=Tools.resizeImageByWidth(resFailedImg, box_bg.getWidth(), true);
        resCompleteImg=BitmapFactory.decodeResource(getResources(), R.drawable.stage_all_complete);
        resCompleteImg=Tools.resizeImageByWidth(resCompleteImg, box_bg.getWidth(), true);
        
        button_next=BitmapFactory.decodeResource(getResources(), R.drawable.btn_next);
        // Each result button is half the panel width minus space, so two fit side by side under
        // the panel with a space-wide gap.
        button_next=Tools.resizeImageByWidth(button_next, (int)(resFailedImg.getWidth()/2-space), true);
        button_next_click=BitmapFactory.decodeResource(getResources(), R.drawable.btn_next_click);
        button_next_click=Tools.resizeImageByWidth(button_next_click, (int)(resFailedImg.getWidth()/2-space), true);
        
        button_retry=BitmapFactory.decodeResource(getResources(), R.drawable.btn_retry);
        button_retry=Tools.resizeImageByWidth(button_retry, (int)(resFailedImg.getWidth()/2-space), true);
        button_retry_click=BitmapFactory.decodeResource(getResources(), R.drawable.btn_retry_click);
        button_retry_click=Tools.resizeImageByWidth(button_retry_click, (int)(resFailedImg.getWidth()/2-space), true);
        
        button_play_again=BitmapFactory.decodeResource(getResources(), R.drawable.btn_play_again);
        button_play_again=Tools.resizeImageByWidth(button_play_again, (int)(resFailedImg.getWidth()/2-space), true);
        button_play_again_click=BitmapFactory.decodeResource(getResources(), R.drawable.btn_play_again_click);
        button_play_again_click=Tools.resizeImageByWidth(button_play_again_click, (int)(resFailedImg.getWidth()/2-space), true);
        
        button_main_menu=BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_menu);
        button_main_menu=Tools.resizeImageByWidth(button_main_menu, (int)(resFailedImg.getWidth()/2-space), true);
        button_main_menu_click=BitmapFactory.decodeResource(getResources(), R.drawable.btn_main_menu_click);
        button_main_menu_click=Tools.resizeImageByWidth(button_main_menu_click, (int)(resFailedImg.getWidth()/2-space), true);
    }
    
    /**
     * Sets up all game state and layout from the display size and scale. It loads stored hints,
     * builds the question manager, registers the surface callback, loads images, and computes
     * every position used by painting and the hit tests. The context must be a GameActivity.
     */
    private void defineVariables(){
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        disp=wm.getDefaultDisplay();
        // Hints persist between sessions through MainApp; checkHint and checkEndGame save changes
        // back.
        playerHint=MainApp.getInstance().getUserData().getHint();
        playerAnswer=-1;
        // Countdown starts at 3, giving the steps 3, 2, 1 and Go.
        introCounter=3;
        hint_list=new Vector<Integer>();
        
	    textSizeSmall = (int)(20*MainApp.getConfig().getScale());	    	    
	    textSizeMedium = (int)(25*MainApp.getConfig().getScale());	    	    
	    textSizeBig = (int)(35*MainApp.getConfig().getScale());
	    textSizeBigger = (int)(50*MainApp.getConfig().getScale());
	    textSizeTitle = (int)(75*MainApp.getConfig().getScale());
	    textSizeClick = (int)(32*MainApp.getConfig().getScale());
	
        // Question Manager //
        qManager=new QuestionManager();
        played_id=new Vector<Integer>();
        rand=new Random();
           
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        act=(GameActivity) context;
        
        // Define total question //
        // ============================================ //
        totalQuestion=qManager.getTotalQuestion();
        
        // Score //
        // ============================================ //
        playerScore=0;
    
        // Timer //
        // ============================================ //
        timeOut=12;
        // Stored in milliseconds to match timer.
        timeOut*=1000;
	    confImgSize=disp.getWidth()/2;
	    // boxHeight, confImgSize and space must be set before define_images, which sizes bitmaps
	    // from them.
	    boxHeight=(int)(disp.getWidth()/8f);
	    space=(int)(20*MainApp.getConfig().getScale());
	    
	    define_images();
        
	    // ============================================= //
	    tf = Typeface.create("Arial", Typeface.BOLD);
	    paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setTypeface(tf);
    	paint.setTextSize(textSizeBig);
    	// Taken after define_images, since the bar width only exists once the bitmap is scaled.
    	timeBarWidth=time_bar[time_color].getWidth();
	    timeX=(disp.getWidth()-time_bar[time_color].getWidth())/2;
	    timeY=(int)space;
    	paint.setTextSize(textSizeSmall);
        stageX=10;
        // Vertically centres the stage text within the top bar, using the small text size set just
        // before.
        stageY=timeY+(int)((boxHeight-paint.getTextSize())/2f);
        scoreX=disp.getWidth()/2;
        // The score line sits below the top bar with two spaces of gap, and the question box
        // starts one space below it.
        scoreY=timeY+boxHeight+(int)(space)*2;
	    hintX=disp.getWidth()-hintBtn.getWidth()-10;
	    hintY=10;
	    
        // Half of the 1/7 margin left over by the box width, which centres the box horizontally.
        questionX=disp.getWidth()/7/2;
        questionY=(int)(scoreY+space);
        
        // Button Bar //
        // ======== //
        buttonX=new int[4];
        buttonY=new int[4];
        buttonXAnim=new int[4];
        
        for(int i=0;i < 4;i++){
        	buttonX[i]=questionX;
	        // Bars stack under the question box, each one bar height plus space below the
	        // previous. With bar height h, bar i starts at questionY + box height + space + i*(h +
	        // space).
	        buttonY[i]=questionY+box_bg.getHeight()+(button_bar.getHeight()+(int)(space))*i+(int)space;
	        buttonXAnim[i]=buttonX[i];
        }
        
        // Result //
        // ======== //
        resultX=(disp.getWidth()-correctImg.getWidth())/2;
        resultY=questionY;
        
        finalResultX=(disp.getWidth()-resSuccessImg.getWidth())/2;
        finalResultY=(disp.getHeight()-resSuccessImg.getHeight())/2;
        
        resultCenterBtnX=(disp.getWidth()-button_main_menu.getWidth())/2;
        resultCenterBtnY=(int)(finalResultY+resSuccessImg.getHeight()+space);
        
        // The left and right buttons sit half a space either side of the centre line; all three
        // result buttons share one row, a space below the stage panel.
        resultLeftBtnX=(int)(disp.getWidth()/2-button_main_menu.getWidth()-space/2f);
        resultLeftBtnY=resultCenterBtnY;
        
        resultRightBtnX=(int)(disp.getWidth()/2+space/2f);
        resultRightBtnY=resultCenterBtnY;
        
        // Introduction //
        introX=disp.getWidth()/2;
        introY=disp.getHeight()/2;
        // The intro text starts one full width to the left, so it slides in from off screen.
        introMove=-disp.getWidth();
        introCenter=false;
        introGoOn=false;
    }
    
    /**
     * Releases every bitmap's pixels; after this no frame may be drawn, which is why it runs only
     * after the thread has been joined.
     */
    private void clearImages(){
        background.recycle();
        overlay.recycle();
        time_bar_bg.recycle();
        time_bar_border.recycle();
        time_bar[0].recycle();
        time_bar[1].recycle();
        time_bar[2].recycle();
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
