/*
 * Runs an in-game shop where the player spends collected coins on upgrades. The constructor copies
 * saved counts and coins through setAllData, derives prices in setCost, and places one sprite per
 * power in a strip two screens wide. Each frame, paint draws names, prices, level boxes, the coin
 * total and the selected power's description, and steps the page-slide and purchase-bounce
 * animations. onTouchEvent handles selecting, paging, buying and leaving; each purchase updates
 * the local copies, writes them back to dataCenter and recomputes prices. Powers are keyed by
 * index 0 to 8, with 4 an empty slot that also stands for "nothing selected".
 */
package com.lorralor.theneonlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.lorralor.theneonlight.GameArea.Body;
import com.lorralor.theneonlight.GameArea.BodyPart;
import com.lorralor.theneonlight.GameArea.Sprite;

public class ShopPage extends Page {
	
	public ShopPage(MyCanvas myCanvas){
		this.myCanvas = myCanvas;
		// Loading the saved data comes first because setCost derives every price from the counts
		// it copies.
		setAllData();
		setCost();
		
		
		// The buy button starts at transparency 100, the look used while nothing purchasable is
		// selected.
		buy_button = new Sprite();
		buy_button.imageGroup.addImage(getBitmap(R.drawable.buy_button),"Buy");
		buy_button.setScale(50f);
		buy_button.x = getWidth()/2f;
		buy_button.y = getHeight()-250;
		buy_button.setTransparency(100);
		Body buy_button_body = new Body();
		buy_button_body.setOuterPart(new BodyPart(-300,-100,590,200));
		buy_button.imageGroup.setCommonBody(buy_button_body);
		addSprite(buy_button);
		
		// The first argument is the power's index, which also fixes its x. Index i sits at (i+1)/5
		// of the width, so 0 to 3 fill the first screen (1/5 to 4/5) and 5 to 8 lie one screen to
		// the right (6/5 to 9/5); index 4 has no sprite.
		fast = getPowerSprite(0, R.drawable.shop_power_fast, "Fast");
		scoreIncrease = getPowerSprite(1, R.drawable.shop_power_score_increase, "Score Increase");
		smallPlayer = getPowerSprite(2, R.drawable.shop_power_small_size, "Small Player");
		life = getPowerSprite(3, R.drawable.shop_power_life, "Life");
		square = getPowerSprite(5, R.drawable.shop_power_square,"Square");
		hide = getPowerSprite(6, R.drawable.shop_power_hide,"Hide");
		missile = getPowerSprite(7, R.drawable.shop_power_missile,"Missile");
		autoMove = getPowerSprite(8, R.drawable.shop_power_auto_move,"Auto Move");
		
		backButton = addBackButton();
		
		// The arrow buttons slide the strip of power sprites by one screen; their touch area is
		// larger than the image.
		buttonRight = new Sprite();
		buttonRight.imageGroup.addImage(getBitmap(R.drawable.shop_arrow_right), "Right Button");
		buttonRight.x = getWidth()-92;
		buttonRight.y = getHeight()*2/5f+60;
		buttonRight.setScale(50f);
		Body buttonRightBody = new Body();
		buttonRightBody.setOuterPart(new BodyPart(-200, -180, 260, 300));
		buttonRight.imageGroup.setCommonBody(buttonRightBody);
		addSprite(buttonRight);
		
		buttonLeft = new Sprite();
		buttonLeft.imageGroup.addImage(getBitmap(R.drawable.shop_arrow_left), "Left Button");
		buttonLeft.x = 250f;
		buttonLeft.y = getHeight()*2/5f+60;
		buttonLeft.setScale(50f);
		Body buttonLeftBody = new Body();
		buttonLeftBody.setOuterPart(new BodyPart(-200, -180, 260, 300));
		buttonLeft.imageGroup.setCommonBody(buttonLeftBody);
		addSprite(buttonLeft);
		
		setCost();
	}
	
	/**
	 * Stepped prices grow with the count already owned: fast costs 20, 50, 80 at counts 0, 1, 2,
	 * and life scales with level, e.g. 16+8*3=40 at level 3. Slot 4 is never written here and
	 * keeps its -1. Paint overwrites a maxed power's price with -1; each call here restores the
	 * numbers, and the next frame marks them again.
	 */
	public void setCost(){
		powerCost[0] = 20 + 30*power_fast;
		powerCost[1] = 30 + 40*power_slow_motion;
		powerCost[2] = 15 + 25*power_small_player;
		powerCost[3] = 16 + 8*level;
		powerCost[5] = 500;
		powerCost[6] = 30;
		powerCost[7] = 60 + 80*power_missile;
		powerCost[8] = 700;
	}
	
	/**
	 * Builds one power sprite, adds it to the page with addSprite, and returns it so the caller
	 * can keep it in a field. Every power shares the height 2/5 of the screen; only x varies with
	 * srNo.
	 */
	public Sprite getPowerSprite(int srNo, int resID, String name){
		Sprite powerSprite = new Sprite();
		Bitmap bitmap = getBitmap(resID);
		powerSprite.imageGroup.addImage(bitmap, name, bitmap.getWidth()/2f, bitmap.getHeight()/2f);
		powerSprite.setScale(60f);
		powerSprite.x = getWidth()/5f + srNo*getWidth()/5f;
		powerSprite.y = getHeight()*2/5f;
		Body powerSpriteBody = new Body();
		powerSpriteBody.setOuterPart(new BodyPart(-200, -150, 430, 410));
		powerSprite.imageGroup.setCommonBody(powerSpriteBody);
		addSprite(powerSprite);
		return powerSprite;
	}
	
	@Override
	public void setAllData(){
		// Copies the persistent values from myCanvas.dataCenter into the fields that paint and
		// onTouchEvent read, then recomputes prices from them.
		coin_collected = myCanvas.dataCenter.coin_collected;
		power_fast = myCanvas.dataCenter.power_fast;
		power_slow_motion = myCanvas.dataCenter.power_slow_motion;
		power_small_player = myCanvas.dataCenter.power_small_size;
		power_life = myCanvas.dataCenter.power_life;
		power_hide = myCanvas.dataCenter.power_hide;
		power_missile = myCanvas.dataCenter.power_missile;
		sound = myCanvas.dataCenter.sound_effect;
		power_square = myCanvas.dataCenter.power_square;
		power_auto_move = myCanvas.dataCenter.power_auto_move;
		level = myCanvas.dataCenter.level;
		setCost();
	}
	
	/**
	 * Maps an index to its sprite and returns null for 4 or anything outside 0 to 8. Paint skips
	 * slot 4, so it never asks for that index.
	 */
	public Sprite getPowerSpriteFromIndex(int i){
		if(i==0)
			return fast;
		if(i==1)
			return scoreIncrease;
		if(i==2)
			return smallPlayer;
		if(i==3)
			return life;
		if(i==5)
			return square;
		
		if(i==6)
			return hide;
		if(i==7)
			return missile;
		
		if(i==8)
			return autoMove;
		return null;
		
/*		0-fast	1-score increase	2-small player	3-life	4-none	5-square	6-hide	7-missile	8-auto move	*/
	}
	

	
	@Override
	public void paint(Paint paint, Canvas canvas) {
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setStyle(Paint.Style.FILL);
		// Draws each power's name below its slot and its price above it. Positions are offset from
		// fast's current x by i fifths of the width, so the text follows the sprites while the
		// strip slides.
		for(int i = 0; i < 9; i++){
			
			if(i==4)
				continue;
			
			paint.setColor(Color.rgb(255, 255, 255));
			paint.setTextSize(getHeight()/20f);
			String text = powerName[i];
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// A selected power's name is drawn faded at alpha 100; alpha goes back to 255 right
			// after so later text is unaffected.
			if(selectedSprite==getPowerSpriteFromIndex(i)){
				paint.setAlpha(100);
			}
			canvas.drawText(text, fast.getX() + getWidth()*i/5f-bounds.width()/2f, fast.getY()+210, paint);
			paint.setAlpha(255);
			
			// A price of -1 means not for sale, so no price text is drawn.
			if(powerCost[i]==-1)
				continue;
			
			// Caps: fast at 3, slow motion at 5, small player at 5, life at 1, missile at 3, and
			// square or auto move once owned; hide has no cap. Marking the price -1 here is what
			// makes the buy handler refuse further purchases.
			if( (i==0 && power_fast==3) || (i==1 && power_slow_motion==5) || (i==2 && power_small_player==5) || (i==3 && power_life==1) || (i==5 && power_square) || (i==7 && power_missile==3) || (i==8 && power_auto_move)){
				powerCost[i] = -1;
				continue;
			}
			
			paint.setColor(Color.rgb(255, 255, 0));
			paint.setTextSize(getHeight()/18f);
			text = "$" + powerCost[i];
			bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawText(text, fast.getX() + getWidth()*i/5f-bounds.width()/2f, fast.getY()-110, paint);
			
		}
		
		paint.setColor(Color.rgb(255, 255, 0));
		// Level boxes are 40-pixel squares 70 apart, filled for each level owned and outlined
		// otherwise. Three boxes start at -90 and span -90 to 90 around the sprite; five start at
		// -160 and span -160 to 160.
		for(int i = 0; i < 3; i++){
			if(power_fast>i)
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			else
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(fast.getX()-90+70*i,fast.getY()+230,fast.getX()-50+70*i,fast.getY()+270,paint);
		}
		
		for(int i = 0; i < 5; i++){
			if(power_slow_motion>i)
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			else
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(scoreIncrease.getX()-160+70*i,scoreIncrease.getY()+230,scoreIncrease.getX()-120+70*i,scoreIncrease.getY()+270,paint);
		}
		
		for(int i = 0; i < 5; i++){
			if(power_small_player>i)
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			else
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(smallPlayer.getX()-160+70*i,smallPlayer.getY()+230,smallPlayer.getX()-120+70*i,smallPlayer.getY()+270,paint);
		}
		
		// Life has a single box centred on the sprite.
		for(int i = 0; i < 1; i++){
			if(power_life>i)
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			else
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(life.getX()-20,life.getY()+230,life.getX()+20,life.getY()+270,paint);
		}		
		
		paint.setStyle(Paint.Style.FILL);
		
		// Hide shows a plain count instead of boxes because it has no limit.
		paint.setTextSize(getHeight()/15f);
		String text = power_hide + "";
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, hide.getX()-bounds.width()/2f, fast.getY()+270, paint);
		
		for(int i = 0; i < 3; i++){
			if(power_missile>i)
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			else
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(missile.getX()-90+70*i,missile.getY()+230,missile.getX()-50+70*i,missile.getY()+270,paint);
		}
		
		
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(Color.rgb(255, 255, 0));
		paint.setTextSize(100);
		text = "$" + coin_collected;
		bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The coin total is right-aligned 50 pixels from the edge and rises with bounceLoop during
		// the purchase bounce.
		canvas.drawText(text, getWidth()-50-bounds.width(), 150-bounceLoop, paint);
		
		
		paint.setTextSize(120);
		// Index stays 4 when nothing is selected, which picks the empty description string.
		int index = 4;
		if(selectedSprite==fast)
			index=0;
		else if(selectedSprite==scoreIncrease)
			index=1;
		else if(selectedSprite==smallPlayer)
			index=2;
		else if(selectedSprite==life)
			index=3;
		else if(selectedSprite==square)
			index=5;
		
		else if(selectedSprite==hide)
			index=6;
		else if(selectedSprite==missile)
			index=7;
		
		else if(selectedSprite==autoMove)
			index=8;
		
		/*0-fast	1-score increase	2-small player	3-life	4-none	5-square	6-hide	7-missile	8-auto move	*/
		
		text = description[index];
		bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, getWidth()/2f-bounds.width()/2f, getHeight()-30, paint);
		
		// A press on an arrow sets movementLoop to 1. Each frame then moves all eight power
		// sprites width/20 in movementDirection and counts up, stopping after the pass at 20.
		// Those 20 steps shift the strip by exactly one screen width.
		if(movementLoop>0){
			moveSprite(fast);
			moveSprite(scoreIncrease);
			moveSprite(smallPlayer);
			moveSprite(life);
			moveSprite(square);
			moveSprite(hide);
			moveSprite(missile);
			moveSprite(autoMove);
			movementLoop++;
			if(movementLoop>20){
				movementLoop = 0;
			}
		}
		
		// bounce all sprites up and back down after a purchase
		if(bounceLoop!=0){
			// Trace: bounceLoop starts at 1 on purchase and climbs 17, 33, 49, 65. Past 50 it
			// turns and falls 49, 33, 17, 1, -15. The last changeYOfAllSpriteBy(-bounceLoop) moves
			// the sprites back by the amount bounceLoop went below zero before it is reset, and
			// isBounceLoopPositive is re-armed for the next purchase.
			if(isBounceLoopPositive){
				bounceLoop+=16;
				changeYOfAllSpriteBy(16);
				if(bounceLoop>50){
					isBounceLoopPositive = false;
				}
			}
			else{
				bounceLoop-=16;
				changeYOfAllSpriteBy(-16);
				if(bounceLoop<=0){
					changeYOfAllSpriteBy(-bounceLoop);
					bounceLoop = 0;
					isBounceLoopPositive = true;
				}
				
			}
		}
	}
	
	/**
	 * Passes -y to each sprite's changeY, so callers give the amount bounceLoop changes by. The
	 * coin text, drawn at 150-bounceLoop, then moves in step with the sprites.
	 */
	public void changeYOfAllSpriteBy(int y){
		buy_button.changeY(-y);
		fast.changeY(-y);
		scoreIncrease.changeY(-y);
		smallPlayer.changeY(-y);
		life.changeY(-y);
		square.changeY(-y);
		hide.changeY(-y);
		missile.changeY(-y);
		autoMove.changeY(-y);
		buttonRight.changeY(-y);
		buttonLeft.changeY(-y);
		backButton.changeY(-y);
	}
	
	
	public void moveSprite(Sprite sprite){
		// updateBody follows the x change so the sprite's body is refreshed for its new position.
		sprite.x += movementDirection*getWidth()/20f;
		sprite.updateBody();
	}
	
	@Override
	public boolean onTouchEvent(float x1, float y1, int action) {
		
		if(backButton.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				backButton.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && backButton.getTransparency()==100){
				backButton.setTransparency(255);
				// Page 0 refreshes its data before it becomes active, so it shows values changed
				// in the shop.
				myCanvas.pages.get(0).setAllData();
				myCanvas.activePage = myCanvas.pages.get(0);
				
				// Undoes any bounce in progress so the sprites are back at resting height when the
				// shop is shown again.
				changeYOfAllSpriteBy(-bounceLoop);
				bounceLoop = 0;
				
				// Clears the selection and its highlight so the shop reopens with nothing chosen.
				if(selectedSprite!=null){
					selectedSprite.setTransparency(255);
					selectedSprite = null;
					buy_button.setTransparency(100);
				}
				
				if(sound)
					playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			backButton.setTransparency(255);
			
		}
		
		
		if(buttonRight.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				buttonRight.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && buttonRight.getTransparency()==100){
				buttonRight.setTransparency(255);				
				// Slides only when idle and while autoMove is still off to the right, i.e. the
				// first screen is showing; direction -1 moves the sprites left.
				if(movementLoop==0 && autoMove.x>getWidth()){
					movementLoop = 1;
					movementDirection = -1;
				}
				if(sound)
					playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			buttonRight.setTransparency(255);
			
		}
		
		if(buttonLeft.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				buttonLeft.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && buttonLeft.getTransparency()==100){
				buttonLeft.setTransparency(255);
				// Slides only when fast is off to the left, i.e. the second screen is showing;
				// direction 1 moves the sprites right.
				if(movementLoop==0 && fast.x<0){
					movementLoop = 1;
					movementDirection = 1;
				}
				if(sound)
					playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			buttonLeft.setTransparency(255);
			
		}
		
		// Unlike the other controls, buy is not gated on transparency; whether a purchase happens
		// depends only on the selected index's price.
		if(buy_button.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				return true;
			}
			else if(action==MotionEvent.ACTION_UP){
				int index = 4;
				if(selectedSprite==fast)
					index=0;
				else if(selectedSprite==scoreIncrease)
					index=1;
				else if(selectedSprite==smallPlayer)
					index=2;
				else if(selectedSprite==life)
					index=3;
				else if(selectedSprite==square)
					index=5;
				
				else if(selectedSprite==hide)
					index=6;
				else if(selectedSprite==missile)
					index=7;
				
				else if(selectedSprite==autoMove)
					index=8;
				
				// Nothing selected gives index 4, whose price is -1, and paint marks maxed powers
				// -1, so both fall through. A price equal to the coins is allowed: 50 coins buy a
				// 50 price and leave 0. The fall sound below plays whether or not anything was
				// bought.
				if(powerCost[index]!=-1 && powerCost[index]<=coin_collected){
					coin_collected-=powerCost[index];
					myCanvas.dataCenter.setCoinCollected(coin_collected);					
					
					// Starts the bounce only if none is running, so a quick second purchase does
					// not restart it midway.
					if(bounceLoop==0){
						bounceLoop=1;
						isBounceLoopPositive = true;
					}
					if(selectedSprite==fast){
						
						power_fast++;
						myCanvas.dataCenter.setPowerFast(power_fast);
						// Reaching the cap clears the selection and greys the buy button. setCost
						// then sets a new price, which the next paint replaces with -1.
						if(power_fast==3){
							selectedSprite = null;
							fast.setTransparency(255);
							buy_button.setTransparency(100);
						}
						setCost();
					}
					else if(selectedSprite==scoreIncrease){
						
						power_slow_motion++;
						myCanvas.dataCenter.setPowerSlowMotion(power_slow_motion);
						if(power_slow_motion==5){
							selectedSprite = null;
							scoreIncrease.setTransparency(255);
							buy_button.setTransparency(100);
						}
						setCost();
					}
					else if(selectedSprite==smallPlayer){
						
						power_small_player++;
						myCanvas.dataCenter.setPowerSmallSize(power_small_player);
						if(power_small_player==5){
							selectedSprite = null;
							smallPlayer.setTransparency(255);
							buy_button.setTransparency(100);
						}
						setCost();
					}
					else if(selectedSprite==life){
						
						power_life++;
						myCanvas.dataCenter.setPowerLife(power_life);
						if(power_life==1){
							selectedSprite = null;
							life.setTransparency(255);
							buy_button.setTransparency(100);
						}
						setCost();
					}
					else if(selectedSprite==square){
						
						// Square is a one-time purchase; besides marking it owned, it also
						// switches the player's shape to DataCenter.PLAYER_SQUARE.
						power_square = true;
						myCanvas.dataCenter.setPowerSquareOn();
						myCanvas.dataCenter.setPlayerShape(DataCenter.PLAYER_SQUARE);
						selectedSprite = null;
						square.setTransparency(255);
						buy_button.setTransparency(100);
						setCost();
					}
					
					
					else if(selectedSprite==hide){
						// Hide has no cap, so the selection stays and it can be bought again as
						// long as coins allow.
						power_hide++;
						myCanvas.dataCenter.setPowerHide(power_hide);
						setCost();
					}
					
					else if(selectedSprite==missile){
						power_missile++;
						myCanvas.dataCenter.setPowerMissile(power_missile);
						if(power_missile==3){
							selectedSprite = null;
							missile.setTransparency(255);
							buy_button.setTransparency(100);
						}
						setCost();
					}
					else if(selectedSprite==autoMove){
						power_auto_move = true;
						myCanvas.dataCenter.setPowerAutoMoveOn();
						selectedSprite = null;
						autoMove.setTransparency(255);
						buy_button.setTransparency(100);
						setCost();
					}
				}
				if(sound)
					playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.fall));					
				return true;
			}
		}
		
		// Selecting a power first restores the old selection's look, then keeps this one dimmed at
		// 100 as the highlight. The buy button is greyed if the power is already at its cap.
		if(fast.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				fast.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && fast.getTransparency()==100){
				fast.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				fast.setTransparency(100);
				selectedSprite = fast;
				if(power_fast!=3)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			// Moving off an unselected power restores its look; the selected one stays dimmed.
			if(selectedSprite!=fast){
				fast.setTransparency(255);
			}
		}
		
		if(scoreIncrease.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				scoreIncrease.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && scoreIncrease.getTransparency()==100){
				scoreIncrease.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				scoreIncrease.setTransparency(100);
				selectedSprite = scoreIncrease;
				if(power_slow_motion!=5)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			if(selectedSprite!=scoreIncrease){
				scoreIncrease.setTransparency(255);

			}
			
		}
		
		if(smallPlayer.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				smallPlayer.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && smallPlayer.getTransparency()==100){
				smallPlayer.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				smallPlayer.setTransparency(100);
				selectedSprite = smallPlayer;
				if(power_small_player!=5)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				

				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			if(selectedSprite!=smallPlayer){
				smallPlayer.setTransparency(255);

			}
		}
		
		if(life.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				life.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && life.getTransparency()==100){
				life.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				life.setTransparency(100);
				selectedSprite = life;
				if(power_life!=1)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			if(selectedSprite!=life){
				life.setTransparency(255);

			}
			
		}
		
		if(square.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				square.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && square.getTransparency()==100){
				square.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				square.setTransparency(100);
				selectedSprite = square;
				if(!power_square)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			
			if(selectedSprite!=square){
				square.setTransparency(255);

			}
		}
		
		if(hide.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				hide.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && hide.getTransparency()==100){
				hide.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				hide.setTransparency(100);
				selectedSprite = hide;
					// Hide can always be bought again, so the buy button is always shown active
					// for it.
					buy_button.setTransparency(255);
				
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			
			if(selectedSprite!=hide){
				hide.setTransparency(255);

			}
		}
		
		if(missile.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				missile.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && missile.getTransparency()==100){
				missile.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				missile.setTransparency(100);
				selectedSprite = missile;
				if(power_missile!=3)
					buy_button.setTransparency(255);
				else
					buy_button.setTransparency(100);
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			
			if(selectedSprite!=missile){
				missile.setTransparency(255);

			}
		}
		
		if(autoMove.isColliding(x1, y1)){
			if(action==MotionEvent.ACTION_DOWN){
				autoMove.setTransparency(100);
				return true;
			}
			else if(action==MotionEvent.ACTION_UP && autoMove.getTransparency()==100){
				autoMove.setTransparency(255);
				if(selectedSprite!=null)
					selectedSprite.setTransparency(255);
				autoMove.setTransparency(100);
				selectedSprite = autoMove;
				if(!power_auto_move)
				buy_button.setTransparency(255);
				else 
				buy_button.setTransparency(100);
				if(sound)
				playAndRelease(MediaPlayer.create(myCanvas.getContext(), R.raw.clap));					
				return true;
			}
		}
		else{
			if(selectedSprite!=autoMove){
				autoMove.setTransparency(255);

			}
		}
		
		return false;		
	}

	/**
	 * The power chosen for buying, or null. Paint and the buy handler map it to an index 0 to 8 by
	 * identity.
	 */
	Sprite selectedSprite;
	/**
	 * Local copies of values read from dataCenter; the handlers update them and write each change
	 * back through the dataCenter setters.
	 */
	int coin_collected, power_fast, power_slow_motion, power_small_player,power_life;
	boolean power_square;
	/**
	 * 0 means idle, and 1 to 20 count slide steps.
	 */
	int movementLoop = 0;
	/**
	 * Set to -1 or 1 when a slide starts.
	 */
	int movementDirection = 0;
	boolean power_auto_move;
	int power_hide,power_missile;
	int level;
	
	boolean sound;
	/**
	 * Indexed 0 to 8 by power, with slot 4 blank.
	 */
	String[] powerName = {"Speed", "Increase Score", "Small Player", "Life", "", "Square", "Hide", "Missile", "Auto Move"};
	String[] description = {"Buy Me! I will give you more speed", "Chance to get more score","I will make you small","Gives one more chance on dying","","I will make you square","I will hide myself from red squares","\"Missile\" Blast, Blast, Blast","\"Auto-Move\" Buy me, I am overpowered"};
	/**
	 * The -1 in slot 4 marks it not for sale; paint also writes -1 for maxed powers.
	 */
	int[] powerCost = {0,0,0,0,-1,0,0,0,0};
	
	/**
	 * The current rise in pixels of the purchase bounce, 0 when at rest.
	 */
	int bounceLoop = 0;
	boolean isBounceLoopPositive = true;
	
	Sprite buy_button,fast,scoreIncrease,smallPlayer,life,square,hide,missile,autoMove,backButton,buttonRight,buttonLeft;
}
