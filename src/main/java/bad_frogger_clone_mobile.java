/*
 * A frog road-crossing game for a mobile Processing sketch. setup builds level 1, and draw runs
 * each frame: it checks collisions, draws roads, finish, player and cars, then the score display.
 * keyPressed moves the frog, and on vertical moves update_bg shifts the whole scene by offset.
 * generate_level rebuilds the player, roads and cars on start, on reaching the finish, on respawn
 * and on restart. The phone is created in the constructor, so it exists before collision_detect
 * can vibrate it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import mjs.processing.mobile.msound.MMidi;

import processing.core.PFont;
import processing.core.PImage;
import processing.core.PMIDlet;
import processing.phone.Phone;
import processing.sound.Sound;

public class bad_frogger_clone_mobile extends PMIDlet {

	final int cowBell = 56;
	final int crashCymbal = 49;
	final int hiTom = 50;
	final int closeHitHat = 42;
	int level = 1, score = 0, lives = 3;
	boolean gameover = false;
	int numroads = 5;
	int numcars = 2;
	int jumpsize, stepsize;
	
	Player plr;
	Road roads[];
	Finish finish;
	
	/**
	 * Set to plus or minus jumpsize by each vertical key press, then added to every scene y
	 * position in update_bg.
	 */
	int offset = 0;
	// silly text for story
	int silly_text_y = 400;
	PFont font;
	MMidi midi;
	Phone phone;
	
	
  public void setup() {
    framerate(30);
    // sound init
    midi = new MMidi();
    noStroke();
    font = loadFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    textFont(font);
    generate_level(level);
  }

  public void generate_level(int diff) {
	font = loadFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    textFont(font);
    plr = new Player("frog.png", "frog_splat.png");
    jumpsize = plr.img.height;
    stepsize = plr.img.width;
    // Create the roads
    roads = new Road[numroads];
    
    // curroadhight is overwritten with each road image's height, so after the loop it holds the
    // last road's height, used to place the finish and the player.
    int cury=0, curroadhight=height / numroads;
    Car cars[];
    Road rd;
    
    for (int i = 0; i < numroads; i++) {
      rd = new Road("road.png");
      curroadhight = rd.img.height;
      // Stacks roads downward; with height h=40 and 5 roads, (5*40)/2-40 = 60, so y runs 60, 100,
      // 140, 180, 220.
      cury = (i*curroadhight) + ((numroads*curroadhight)/2) - curroadhight;
      rd.xy(width/2, cury);
      roads[i] = rd;
      
      // create some cars for this road
      cars = new Car[numcars];
      // The +1 keeps every road's speed at least 1, while the upper bound grows with the level.
      int car_speed = random(diff)+1;
      int car_direction = random(2);
      String car_type = "car2.png";
      // A roll of 0 sends this road's cars left using car.png; otherwise they move right with
      // car2.png.
      if (car_direction == 0){
    	  car_direction = -1;
    	  car_type = "car.png";
      }
      for (int cc=0; cc<numcars; cc++){
    	  // Spaces cars evenly across the road; with 2 cars and width 240 they start at x=0 and
    	  // x=120.
    	  Car car = new Car(car_type, (width*cc) / numcars, cury);
    	  car.speed = car_speed;
    	  car.direction = car_direction;

    	  cars[cc] = car;
      }
      rd.cars = cars;
    }
    // Places the finish half a road above the first road; with h=40 that is 100-80=20, while the
    // first road is at 60.
    finish = new Finish("water.png", width / 2, curroadhight * numroads / 2 - curroadhight*2);
    // Puts the frog on the bottom half of the last road, using cury left by the final loop pass.
    plr.y = cury+curroadhight-(plr.img.height/2);
    plr.x = width/2;
  }

  public void playnote(int note){
    // Channel 9 is the General MIDI percussion channel, so note numbers pick drum sounds; noteOff
    // right away gives a short hit.
    midi.noteOn(9, note, 120);
    midi.noteOff(9, note);
  }

  public void keyPressed(){
	  // While the game is over, only FIRE does anything, and it restarts from level 1.
	  if (gameover) { 
	    	if (keyCode == Canvas.FIRE){
	    		gameover = false;
		        level = 1;
		        lives = 3;
		        score = 0;
		        generate_level(level);
	    	} else {
	    		return;
	    	}
	    }
	    if (plr.dead) return;
	    // Jump up
	    if (keyCode == Canvas.UP) {
	      // The frog moves only a tenth of a jump, while update_bg moves the scene a full jump
	      // down, so mostly the world scrolls past the frog.
	      plr.y -= jumpsize/10;
	      offset = jumpsize;
	      playnote(closeHitHat); 
	      update_bg();
	    }
	    // Jump down
	    else if (keyCode == Canvas.DOWN) {
	      offset = -1*jumpsize;
	      plr.y += jumpsize/10;
	      playnote(closeHitHat);
	      update_bg();
	    }
	    // Hop Left
	    else if (keyCode == Canvas.LEFT) {
	      plr.x -= stepsize;
	      playnote(closeHitHat);
	    }
	    // Hop Right
	    else if (keyCode == Canvas.RIGHT) {
	      plr.x += stepsize;
	      playnote(closeHitHat);
	    }
	    // Only the frog is clamped to the screen; the scene offset has no bound.
	    plr.y = constrain(plr.y,0,height);
	    plr.x = constrain(plr.x,0,width);
  }

  public void update_bg() {
    // Move the background and roads by the current offset
    finish.y = finish.y + offset;
    for (int i = 0; i < roads.length; i++){
      Road rd = roads[i];
      rd.xy(rd.x, rd.y + offset);
      Car cars[] = roads[i].cars;
      for (int c = 0; c < cars.length; c++){
    	  Car cr = cars[c];
    	  cr.xy(cr.x, cr.y + offset);
      }
    }
    // The story text scrolls with the scene, so it appears only after moving far down.
    silly_text_y += offset;
  }

  public void collision_detect() {
    // Collision Detection
    for (int r = 0; r < numroads; r++){
      Car cars[] = roads[r].cars;
      for (int c=0; c < numcars; c++){
    	  Car car = cars[c];
    	  // A hit needs horizontal overlap of edges plus the car's vertical middle lying strictly
    	  // between the frog's top and bottom.
    	  if (car.left < plr.right && car.right > plr.left){
    	        int car_y = car.y+(car.img.height/2);
    	        if (car_y < plr.bottom && car_y > plr.top){
    	          Sound.playTone(44, 50, 99);
    	          phone.vibrate(50);
    	          playnote(crashCymbal);
    	          // plr.dead stays true until respawn, so a car touching over several frames costs
    	          // only one life.
    	          if (!plr.dead){
    	            lives--;
    	          } 
    	          plr.dead = true;
    	        } 
    	  } 
      } 
    } 
    // Are we finished?
    if (finish.y + (finish.img.height/2) > plr.y){
    	score++;
    	phone.vibrate(10);
    	playnote(hiTom); 
    	//next level
    	level++;
    	// Rebuilding the level resets the frog and scene but keeps the score and the raised level.
    	generate_level(level);
    } 
  }

  public void draw() {
	// Collisions use edges from the previous frame's update and draw.
	collision_detect();
	background(0);
    for (int r = 0; r < numroads; r++){
      Road rd =  roads[r];
      rd.draw();
    }
    finish.draw();
    // May call generate_level when the respawn timer expires, replacing plr and roads mid-frame.
    plr.update();
    plr.draw();
    for (int r = 0; r < numroads; r++){
      Car cars[] = roads[r].cars;
      for (int c = 0; c < numcars; c++){
    	  Car car =  cars[c];
          car.update();
          car.draw();
      }
    }
    // UI STUFF
    fill(255, 128, 0);
    text("Score: "+str(score),10,20);
    fill(255, 255, 0);
    text("Level: "+str(level),width-70,40);
    fill(0, 255, 0);
    text("Lives: "+str(lives),width-70,20);
    //silly story text
    fill(255, 255, 255);
    text("There is nothing down here", 20, silly_text_y);
    fill(255, 128, 0);
    text("Seriously, you are wasting your time", 20, (silly_text_y + 400));
    fill(0, 0, 255);
    text("Okay ... um ... you win.", 20, (silly_text_y + 800));
    text("Pat yourself on the back.", 20, (silly_text_y + 830));
    text("Now go and do something productive.", 20, (silly_text_y + 860));
    // GAME OVER MAN!
    if (lives <= 0){
      // Set on each frame while lives are gone; keyPressed then ignores every key except FIRE, and
      // generate_level restores the medium font.
      gameover = true;
      font = loadFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      textFont(font);
      fill(255, 128, 0);
      text("GAME OVER SLIMY LOSER",20,(height/2));
      text("PRESS FIRE TO PLAY AGAIN",20,(height/2)+20);
    } 
  }

	private final void init() {
		phone = new Phone(this);
	}
	
	public bad_frogger_clone_mobile() {
		init();
	}
	
	class Sprite {
		
		PImage img;
		int x,y,top,bottom,left,right;

		public void update_edges() {
			top = y;
			bottom = top+img.height;
			left = x;
			right = x+img.width;
		}

		public void xy(int i, int j) {
		    x = i;
		    y = j;
		}

		public void draw() {
			update_edges();
		    image(img,x-(img.width/2),y-(img.height/2));
		}

		/**
		 * update_edges runs before x and y are assigned, so the edges stay at their defaults until
		 * the next update or draw.
		 */
		Sprite(String fn, int new_x, int new_y){
			img = loadImage(fn);
		    update_edges();
		    x = new_x;
		    y = new_y;
		}
		Sprite(String fn){
			img = loadImage(fn);
		    x = 0;
		    y = 0;
		}
	}
  
  // The Player Class
  class Player extends Sprite {

    PImage dead_img;
    int respawn_timer;
    boolean dead;

    public void update() {
      if (dead){
    	  img = dead_img;
          respawn_timer++;
      }
      // At 30 frames per second, 101 dead frames is about 3.4 seconds before the level regenerates
      // with a fresh Player.
      if (respawn_timer > 100){
        respawn_timer = 0;
        dead = false;
        generate_level(level);
      } 
      update_edges();
    }

	private final void init() {
		respawn_timer = 0;
	}
	  
    Player(String fn, String fn2, int new_x, int new_y){
		super(fn, new_x, new_y);
		init();
	    dead_img = loadImage(fn2);
    }
    Player(String fn, String fn2){
		super(fn);
		init();
	    dead_img = loadImage(fn2);
    }
  }

  class Car extends Sprite{

    int direction,speed;

    public void update(){
      x = x + (direction*speed);
      // Wraps cars around the screen; with width 240 and a 40-wide car, x past 260 becomes -20,
      // and x below -20 becomes 260.
      if (x > (width+(img.width/2)) ){
        x = -(img.width/2);
      } 
      if ( x < (-1*(img.width/2)) ){
        x = (width+(img.width/2));
      }
      update_edges();
    }

	private final void init() {
		direction = 1;
	    speed = 2;
	}
	
    Car(String fn, int new_x, int new_y){
		super(fn, new_x, new_y);
		init();
    }
    Car(String fn){
		super(fn);
		init();
    }
  }

  class Road extends Sprite{
    /**
     * Filled by generate_level; update_bg and draw walk it together with its road.
     */
    Car cars[];
    Road(String fn, int new_x, int new_y){
		super(fn, new_x, new_y);
    }
    Road(String fn){
		super(fn);
    }
  }

  class Finish extends Sprite{
	  Finish(String fn, int new_x, int new_y){
			super(fn, new_x, new_y);
	    }
	  Finish(String fn){
			super(fn);
	    }
  }
}
