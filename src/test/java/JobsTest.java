/*
 * Starts the game MIDlet once in MicroEmulator's headless mode on a 240 by 320 screen, then plays
 * five jobs by pressing game-action keys and by setting game fields directly. Standard output is
 * copied into a buffer, so played() can check the MIDI notes that the sound stub prints. Before
 * each job the game is forced into game over and FIRE restarts it. Field writes go through
 * onEventThread so they land between frames instead of racing the draw loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The jobs of ../shared/JOBS.md, played on the sketch started in MicroEmulator's headless mode.
public class JobsTest {

	/**
	 * One running MIDlet is shared by every test, because start() launches it only once.
	 */
	static bad_frogger_clone_mobile game;
	static DisplayAccess display;
	/**
	 * Collects everything printed after start(), so played() can search it; it is cleared in
	 * restart() so each test sees only its own notes.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() {
		System.setProperty("java.awt.headless", "true");
		final PrintStream console = System.out;
		// Each write goes to the buffer and also to the real console, so the run's output still
		// shows.
		System.setOut(new PrintStream(out, true) {
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		// The device size given here is what j1 expects for width and height.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"bad_frogger_clone_mobile" });
		game = (bad_frogger_clone_mobile) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
	}

	// Every job starts from a fresh level 1, by the restart that FIRE gives after game over.
	@Before
	public void restart() throws Exception {
		onEventThread(() -> game.gameover = true);
		press(Canvas.FIRE);
		// Cleared after the FIRE press, so notes played during the restart are not counted by the
		// test.
		out.reset();
	}

	static void press(int gameAction) throws Exception {
		display.keyPressed(((Canvas) display.getCurrent()).getKeyCode(gameAction));
		// Waiting on an empty serial call gives the game time to handle the key before the caller
		// reads fields.
		onEventThread(() -> {});
	}

	// Runs r between frames and key presses, on the emulator's own event thread.
	static void onEventThread(Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(game).callSerially(() -> {
			r.run();
			done.countDown();
		});
		// Fails the test if the task has not run within 5 seconds, such as when the event thread
		// is stuck.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	static void waitFor(BooleanSupplier state) throws Exception {
		// Polls every 10 ms for up to 10 seconds, reading state off the event thread; the later
		// empty serial call lets a frame in progress finish before the asserts.
		for (long end = System.currentTimeMillis() + 10000; !state.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
		onEventThread(() -> {});
	}

	static boolean played(int note) {
		// Matches the line printed by the MMidi stub: channel 9, the given note and velocity 120,
		// so played(49) looks for "noteOn 9 49 120".
		return out.toString().contains("noteOn 9 " + note + " 120");
	}

	// Puts a still car over the frog.
	static void crash() throws Exception {
		onEventThread(() -> {
			bad_frogger_clone_mobile.Car car = game.roads[4].cars[0];
			car.speed = 0;
			// Speed 0 keeps the car from driving away, and sitting 10 px left of the frog on its
			// row puts the car on top of it.
			car.xy(game.plr.x - 10, game.plr.y);
		});
	}

	@Test
	public void j1StartDrawsLevelOne() throws Exception {
		assertEquals(240, game.width);
		assertEquals(320, game.height);
		assertEquals(20, game.finish.y);
		assertEquals(120, game.plr.x);
		assertEquals(250, game.plr.y);
		for (int r = 0; r < 5; r++) {
			assertEquals(60 + 40 * r, game.roads[r].y);
			assertEquals(2, game.roads[r].cars.length);
			assertEquals(60 + 40 * r, game.roads[r].cars[1].y);
		}
		bad_frogger_clone_mobile.Car car = game.roads[0].cars[0];
		// Puts the car just past the edge it drives toward: a rightward car goes to x 260, beyond
		// width 240, and the wait then expects it back with x below 0.
		onEventThread(() -> car.x = car.direction > 0 ? 260 : -20);
		waitFor(() -> car.direction > 0 ? car.x < 0 : car.x > game.width);
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		assertEquals(3, game.lives);
	}

	@Test
	public void j2HopsMoveTheWorldAndTheFrog() throws Exception {
		// One DOWN hop moves the world up by 20 and the frog down by 2: finish 20 to 0, road 60 to
		// 40, frog 250 to 252.
		press(Canvas.DOWN);
		assertEquals(0, game.finish.y);
		assertEquals(40, game.roads[0].y);
		assertEquals(252, game.plr.y);
		press(Canvas.UP);
		assertEquals(20, game.finish.y);
		assertEquals(60, game.roads[0].cars[0].y);
		assertEquals(250, game.plr.y);
		press(Canvas.RIGHT);
		assertEquals(140, game.plr.x);
		for (int i = 0; i < 8; i++) {
			press(Canvas.LEFT);
		}
		// Eight hops of 20 from x 140 would reach -20, so expecting 0 means the frog stops at the
		// left edge.
		assertEquals(0, game.plr.x);
		assertTrue(played(42));
		for (int i = 0; i < 5; i++) {
			press(Canvas.DOWN);
		}
		assertTrue(game.silly_text_y < game.height);
	}

	@Test
	public void j3CrashTakesOneLifeThenRespawns() throws Exception {
		bad_frogger_clone_mobile.Player frog = game.plr;
		crash();
		waitFor(() -> frog.respawn_timer > 10);
		assertEquals(2, game.lives);
		assertTrue(frog.img == frog.dead_img);
		assertTrue(played(49));
		press(Canvas.UP);
		// The finish stays at 20, so the hop is not taken while the frog is dead.
		assertEquals(20, game.finish.y);
		waitFor(() -> game.plr != frog);
		assertFalse(game.plr.dead);
		assertEquals(250, game.plr.y);
		assertEquals(2, game.lives);
	}

	@Test
	public void j4WaterFinishesTheLevel() throws Exception {
		// Puts the frog 22 px below the finish, so one UP hop reaches the water.
		onEventThread(() -> game.plr.y = game.finish.y + 22);
		press(Canvas.UP);
		waitFor(() -> game.level == 2);
		assertEquals(1, game.score);
		assertTrue(played(50));
		for (int r = 0; r < 5; r++) {
			int speed = game.roads[r].cars[0].speed;
			assertTrue(speed >= 1 && speed <= 2);
		}
		// Over ten rebuilt levels, cars drive both ways.
		int[] directions = new int[3];
		onEventThread(() -> {
			for (int i = 0; i < 10; i++) {
				game.generate_level(game.level);
				for (int r = 0; r < 5; r++) {
					// Offsetting by one maps direction -1, 0 and 1 to slots 0, 1 and 2.
					directions[game.roads[r].cars[0].direction + 1]++;
				}
			}
		});
		assertTrue(directions[0] > 0 && directions[2] > 0);
	}

	@Test
	public void j5GameOverWaitsForFire() throws Exception {
		onEventThread(() -> game.lives = 1);
		bad_frogger_clone_mobile.Player frog = game.plr;
		crash();
		// The game replaces the Player object after the crash, so waiting for a new one avoids
		// reading the dead frog.
		waitFor(() -> game.gameover && game.plr != frog);
		int y = game.plr.y;
		press(Canvas.UP);
		assertEquals(y, game.plr.y);
		press(Canvas.FIRE);
		assertFalse(game.gameover);
		assertEquals(1, game.level);
		assertEquals(3, game.lives);
		assertEquals(0, game.score);
	}
}
