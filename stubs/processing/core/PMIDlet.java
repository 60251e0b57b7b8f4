// Stand-in for Mobile Processing's PMIDlet, written from the sketch's calls: a MIDlet whose
// full-screen Canvas calls setup() once, draw() every frame and keyPressed() on each key.
package processing.core;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class PMIDlet extends MIDlet implements Runnable {

	public int width, height, keyCode;
	private Canvas canvas;
	private Graphics g;
	private volatile Thread thread;
	private int framerate = 30;
	private Font font = Font.getDefaultFont();
	private final Random random = new Random();

	public void setup() {
	}

	public void draw() {
	}

	public void keyPressed() {
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new Canvas() {
				protected void paint(Graphics graphics) {
					g = graphics;
					draw();
				}

				protected void keyPressed(int key) {
					keyCode = getGameAction(key);
					PMIDlet.this.keyPressed();
				}
			};
			canvas.setFullScreenMode(true);
			width = canvas.getWidth();
			height = canvas.getHeight();
			setup();
			Display.getDisplay(this).setCurrent(canvas);
		}
		thread = new Thread(this);
		thread.start();
	}

	protected void pauseApp() {
		thread = null;
	}

	protected void destroyApp(boolean unconditional) {
		thread = null;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			canvas.repaint();
			canvas.serviceRepaints();
			try {
				Thread.sleep(1000 / framerate);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void framerate(int fps) {
		framerate = fps;
	}

	/**
	 * This stub ignores noStroke and draws no outlines at all, while Mobile Processing's noStroke
	 * turns off outlines for the shapes drawn after it.
	 */
	public void noStroke() {
	}

	public void background(int gray) {
		g.setColor(gray, gray, gray);
		g.fillRect(0, 0, width, height);
	}

	public void fill(int r, int gr, int b) {
		g.setColor(r, gr, b);
	}

	public PFont loadFont(int face, int style, int size) {
		return new PFont(Font.getFont(face, style, size));
	}

	public void textFont(PFont pfont) {
		font = pfont.font;
	}

	public void text(String s, int x, int y) {
		g.setFont(font);
		g.drawString(s, x, y, Graphics.BASELINE | Graphics.LEFT);
	}

	public PImage loadImage(String name) {
		try {
			return new PImage(Image.createImage("/" + name));
		} catch (IOException e) {
			throw new RuntimeException(name + ": " + e);
		}
	}

	public void image(PImage img, int x, int y) {
		g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int random(int n) {
		return random.nextInt(n);
	}

	public int constrain(int value, int low, int high) {
		return Math.min(Math.max(value, low), high);
	}

	public String str(int i) {
		return String.valueOf(i);
	}
}
