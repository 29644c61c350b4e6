import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/**
 * PuzzleGame as it runs on the phone: its own thread reads the canvas's key every 50 ms.
 */
public class PuzzleGameTest {
	private static PuzzleCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = (PuzzleCanvas) Phone.start("PuzzleGame");
		// the phone paints the title, which cuts the pieces that play draws
		Phone.waitFor(() -> PuzzleCanvas.pict[8] != null);
	}

	/** Releases a key, then waits until the tick that read it has ended. */
	private static void press(int keyCode) throws Exception {
		canvas.keyReleased(keyCode);
		Phone.waitFor(() -> canvas.action == PuzzleCanvas.NULL);
		if (keyCode != 0) {
			press(0);
		}
	}

	/** Slides the pieces below and right of the hole into it until the hole is in the last cell. */
	private static void holeToTheCorner() throws Exception {
		while (PuzzleCanvas.hole != 8) {
			int hole = PuzzleCanvas.hole;
			int from = hole < 6 ? hole + 3 : hole + 1;
			int piece = PuzzleCanvas.card[from];
			press(hole < 6 ? 50 : 52);
			assertEquals(from, PuzzleCanvas.hole);
			assertEquals(piece, PuzzleCanvas.card[hole]);
			assertEquals(8, PuzzleCanvas.card[from]);
		}
	}

	@Test
	public void selectScramblesAndTheLastSlideSolves() throws Exception {
		assertEquals(0, PuzzleCanvas.gameflag);
		press(-5);
		assertEquals(1, PuzzleCanvas.gameflag);
		int[] pieces = PuzzleCanvas.card.clone();
		Arrays.sort(pieces);
		assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, pieces);
		assertEquals(8, PuzzleCanvas.card[PuzzleCanvas.hole]);
		holeToTheCorner();

		// one slide from solved, laid out so that no board on the way is solved
		PuzzleCanvas.card[8] = 7;
		PuzzleCanvas.card[7] = 8;
		for (int i = 0; i < 7; i++) {
			PuzzleCanvas.card[i] = i;
		}
		PuzzleCanvas.hole = 7;
		press(52);
		assertEquals(2, PuzzleCanvas.gameflag);
		press(-5);
		assertEquals(0, PuzzleCanvas.gameflag);
	}

	@Test
	public void aKeyWithNoPieceOnItsSideChangesNothingAndSelectGivesUp() throws Exception {
		press(-5);
		holeToTheCorner();
		int[] board = PuzzleCanvas.card.clone();
		press(50);
		press(52);
		assertArrayEquals(board, PuzzleCanvas.card);
		assertEquals(8, PuzzleCanvas.hole);
		assertEquals(1, PuzzleCanvas.gameflag);
		press(-5);
		assertEquals(3, PuzzleCanvas.gameflag);
		press(-5);
		assertEquals(0, PuzzleCanvas.gameflag);
	}

	/** Runs last: after Exit no loop reads the keys. */
	@AfterClass
	public static void exitEndsTheLoop() throws Exception {
		Phone.pauseAndResume();
		Phone.waitFor(() -> Phone.loops(PuzzleGame.class) == 1);
		assertTrue(Phone.exit());
		Phone.waitFor(() -> Phone.loops(PuzzleGame.class) == 0);
	}
}
