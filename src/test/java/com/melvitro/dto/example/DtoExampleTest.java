/*
 * Runs the example's main with standard output captured and checks what it prints after each of
 * its four steps.
 */
package com.melvitro.dto.example;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DtoExampleTest {

	@Test
	public void exampleStoresChangesAndFilters() throws Exception {
		PrintStream stdout=System.out;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		System.setOut(new PrintStream(out,true));
		try{
			DtoExample.main(new String[0]);
		}finally{
			System.setOut(stdout);
		}
		// Splitting on the marker gives the text before the first step plus one piece per step, so
		// four steps make five pieces.
		String[] steps=out.toString().split("--- after ");
		assertEquals(5,steps.length);
		assertTrue(steps[1].contains("WST_USER=alice"));
		assertTrue(steps[2].contains("WST_USER=bob"));
		assertTrue(steps[3].contains("POLREP_POLID=policy-2"));
		// After the last step only the policy-2 record is shown, as field 1.
		assertFalse(steps[4].contains("POLREP_POLID=policy-1"));
		assertTrue(steps[4].contains("  field 1 = 'policy-2'"));
	}
}
