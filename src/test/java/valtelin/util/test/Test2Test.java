/*
 * Runs Test2.main and compares its exact console output. The Test2.test lines name the runtime
 * class: Test2 first, then Test3 for both calls.
 */
package valtelin.util.test;

import static org.junit.Assert.*;

import org.junit.Test;

import valtelin.util.ADebugTest;

public class Test2Test {
	@Test
	public void demoMainShowsRuntimeClasses() {
		String out = ADebugTest.console(new Runnable() {
			public void run() {
				Test2.main(new String[0]);
			}
		});
		assertEquals("Test222222222222\nTest2.test: valtelin.util.test.Test2\nTest333333333333\n"
				+ "Test2.test: valtelin.util.test.Test3\nTest3.test: valtelin.util.test.Test3\n", out);
	}
}
