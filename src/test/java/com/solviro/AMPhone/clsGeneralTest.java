/*
 * Tests clsGeneral's word match, bracket swap and digit filter.
 */
package com.solviro.AMPhone;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class clsGeneralTest {

	@Test
	public void MatchesWhenEveryWordIsInTheLine() {
		// Query words match in any order, "03" matches part of a longer field, and double spaces
		// add no empty word.
		assertTrue(clsGeneral.IsWordsExists("Dan Cohen,03-1234567", "Cohen,03 Dan"));
		assertTrue(clsGeneral.IsWordsExists("Dan Cohen", "Dan  Cohen"));
		assertFalse(clsGeneral.IsWordsExists("Dan Cohen", "Dan Levi"));
	}

	@Test
	public void SwapsParentheses() {
		// Traced: ")" becomes "(", "(" becomes ")" and ">" becomes ")".
		assertEquals("(a) b)", clsGeneral.ToHeb(")a( b>"));
	}

	@Test
	public void KeepsDigitsAndDots() {
		// Only digits and dots are kept; everything else is dropped.
		assertEquals("0312.5", new clsGeneral().ToNum("03-12.5a"));
		assertEquals("", new clsGeneral().ToNum("Dan"));
	}
}
