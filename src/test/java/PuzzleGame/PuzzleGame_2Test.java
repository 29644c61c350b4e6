/*
 * Starts PuzzleGame_2 on the headless phone, checks that its canvas holds a picture and a message,
 * then presses Exit.
 */
package PuzzleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import phone.Phone;

public class PuzzleGame_2Test {
	@Test
	public void showsThePictureAndTheNameUntilExit() throws Exception {
		assertTrue(Phone.start("PuzzleGame.PuzzleGame_2") instanceof PuzzleCanvas);
		assertNotNull(PuzzleCanvas.image[0]);
		assertEquals("Hirosue", PuzzleCanvas.mes);
		// True only if the Exit command ended the MIDlet.
		assertTrue(Phone.exit());
	}
}
