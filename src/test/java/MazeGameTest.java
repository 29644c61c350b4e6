import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import phone.Phone;

/**
 * MazeGame as it runs on the phone: its own thread ticks every 50 ms, and the keys reach its canvas.
 */
public class MazeGameTest {
	private static MazeGame game;
	private static MazeCanvas canvas;
	private static int startedOn;

	@BeforeClass
	public static void start() throws Exception {
		canvas = (MazeCanvas) Phone.start("MazeGame");
		game = (MazeGame) MIDletBridge.getCurrentMIDlet();
		startedOn = MazeCanvas.gameflag;
		// the phone paints the title, which cuts the tiles that play draws
		Phone.waitFor(() -> MazeCanvas.pict[6] != null);
	}

	/** Releases a key, then waits until the tick that read it has ended. */
	private static void press(int keyCode) throws Exception {
		canvas.keyReleased(keyCode);
		Phone.waitFor(() -> canvas.action == MazeCanvas.NULL);
		if (keyCode != 0) {
			// 0 is no key of the game's: the tick that reads it starts after the last one ended.
			press(0);
		}
	}

	/** Ends the round where it stands (3: nothing moves), so that a test can lay out the board. */
	private static void stop() throws Exception {
		MazeCanvas.gameflag = 3;
		press(0);
	}

	/** Puts the player, the enemy and the goal on cells, both sprites at rest. */
	private static void place(int player, int enemy, int goal) {
		MazeCanvas.list[0] = player;
		MazeCanvas.list[1] = enemy;
		for (int i = 0; i < 2; i++) {
			MazeCanvas.cardX[i] = MazeCanvas.x[MazeCanvas.list[i]];
			MazeCanvas.cardY[i] = MazeCanvas.y[MazeCanvas.list[i]];
			MazeCanvas.moveflag[i] = 0;
		}
		MazeCanvas.hole = goal;
		MazeCanvas.card[goal] = 0;
	}

	/** Which of the three layouts the goal, the player and the enemy stand on. */
	private static int layout() {
		for (int x = 0; x < 3; x++) {
			if (MazeCanvas.g_point[x] == MazeCanvas.hole) {
				assertEquals(MazeCanvas.p_point[x], MazeCanvas.list[0]);
				assertEquals(MazeCanvas.e_point[x], MazeCanvas.list[1]);
				return x;
			}
		}
		throw new AssertionError("the goal is on no layout: " + MazeCanvas.hole);
	}

	@Test
	public void startsOnTheTitleAndDealsTheBoardAnewEachTick() throws Exception {
		assertEquals(0, startedOn);
		stop();
		press(53);
		Image shot = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(shot.getGraphics());
		int[] pixel = new int[1];
		shot.getRGB(pixel, 0, 1, 12, 55, 1, 1);
		// the red frame around "PUSH 5 BUTTON"
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
		int[] dealt = MazeCanvas.card.clone();
		Phone.waitFor(() -> !Arrays.equals(dealt, MazeCanvas.card));
	}

	@Test
	public void key5StartsPlayAndTheSpritesSlideAlongTheArrowsToTheEdge() throws Exception {
		// 5 after the end goes back to the title, and 5 there starts play
		stop();
		press(53);
		press(53);
		assertEquals(1, MazeCanvas.gameflag);
		layout();

		stop();
		Arrays.fill(MazeCanvas.card, 2);
		place(12, 2, 24);
		MazeCanvas.gameflag = 1;
		Phone.waitFor(() -> MazeCanvas.list[0] == 14 && MazeCanvas.list[1] == 4);
		press(0);
		assertArrayEquals(new int[2], MazeCanvas.moveflag);
		assertArrayEquals(new int[]{MazeCanvas.x[14], MazeCanvas.x[4]}, MazeCanvas.cardX);
		assertArrayEquals(new int[]{MazeCanvas.y[14], MazeCanvas.y[4]}, MazeCanvas.cardY);
	}

	@Test
	public void keys4And6TurnEveryArrowAndLeaveTheGoal() throws Exception {
		stop();
		for (int i = 0; i < 25; i++) {
			MazeCanvas.card[i] = i % 3 + 1;
		}
		// In the top corners both sprites stay under arrows that point off the board, turned or not.
		place(0, 4, 12);
		MazeCanvas.gameflag = 1;
		int[] dealt = MazeCanvas.card.clone();
		press(52);
		for (int i = 0; i < 25; i++) {
			assertEquals(i == 12 ? 0 : (dealt[i] + 2) % 4 + 1, MazeCanvas.card[i]);
		}
		press(54);
		assertArrayEquals(dealt, MazeCanvas.card);
		assertEquals(1, MazeCanvas.gameflag);
	}

	@Test
	public void key8DealsNewArrowsAndPlayGoesOn() throws Exception {
		stop();
		Arrays.fill(MazeCanvas.card, 1);
		place(0, 4, 12);
		MazeCanvas.gameflag = 1;
		press(56);
		assertEquals(1, MazeCanvas.gameflag);
		assertEquals(0, MazeCanvas.card[12]);
		boolean dealt = false;
		for (int i = 0; i < 25; i++) {
			if (i != 12) {
				assertTrue(MazeCanvas.card[i] >= 1 && MazeCanvas.card[i] <= 4);
				dealt |= MazeCanvas.card[i] != 1;
			}
		}
		assertTrue(dealt);
	}

	@Test
	public void shufflesDealEveryLayoutAndEveryArrow() throws Exception {
		stop();
		boolean[] layouts = new boolean[3];
		// 0 for the goal, 1 to 4 for the arrows
		boolean[] cards = new boolean[5];
		for (int round = 0; round < 300; round++) {
			game.shuffle();
			layouts[layout()] = true;
			for (int i = 0; i < 25; i++) {
				assertEquals(i == MazeCanvas.hole, MazeCanvas.card[i] == 0);
				cards[MazeCanvas.card[i]] = true;
			}
		}
		assertArrayEquals(new boolean[]{true, true, true}, layouts);
		assertArrayEquals(new boolean[]{true, true, true, true, true}, cards);
	}

	@Test
	public void theGoalWinsTheEnemyLosesAndEitherHoldsTheBoardUntil5() throws Exception {
		stop();
		Arrays.fill(MazeCanvas.card, 1);
		MazeCanvas.card[23] = 2;
		place(23, 15, 24);
		// the enemy half way up out of cell 15, so that it is mid-slide when the player wins
		MazeCanvas.moveflag[1] = 1;
		MazeCanvas.moveP[1] = 9;
		MazeCanvas.gameflag = 1;
		Phone.waitFor(() -> MazeCanvas.gameflag == 2);
		press(0);
		int enemyY = MazeCanvas.cardY[1];
		press(35);
		press(52);
		assertEquals(2, MazeCanvas.gameflag);
		assertEquals(enemyY, MazeCanvas.cardY[1]);
		assertEquals(1, MazeCanvas.card[0]);
		press(53);
		assertEquals(0, MazeCanvas.gameflag);

		// the enemy slides left onto the player
		stop();
		Arrays.fill(MazeCanvas.card, 1);
		MazeCanvas.card[3] = 4;
		MazeCanvas.card[4] = 4;
		place(2, 4, 24);
		MazeCanvas.gameflag = 1;
		Phone.waitFor(() -> MazeCanvas.gameflag == 3);

		// the enemy slides right onto the goal
		stop();
		Arrays.fill(MazeCanvas.card, 1);
		MazeCanvas.card[23] = 2;
		place(0, 23, 24);
		MazeCanvas.gameflag = 1;
		Phone.waitFor(() -> MazeCanvas.gameflag == 3);
	}

	/** Runs last: after Exit no loop reads the keys. */
	@AfterClass
	public static void exitEndsTheGame() throws Exception {
		stop();
		// the loop started on resume takes over from the one before
		Phone.pauseAndResume();
		Phone.waitFor(() -> Phone.loops(MazeGame.class) == 1);
		assertTrue(Phone.exit());
		assertEquals(0, MazeCanvas.gameflag);
		Phone.waitFor(() -> Phone.loops(MazeGame.class) == 0);
	}
}
