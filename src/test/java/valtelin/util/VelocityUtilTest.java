/*
 * Renders a one-line Velocity template with VelocityUtil.builder into a temporary file. A true
 * flag appends, as the doubled text shows, while false, including in the overload that takes an
 * encoding name, replaces the file. A template that does not exist makes builder return false.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.velocity.VelocityContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VelocityUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersOverwritesAndAppends() throws Exception {
		File vm = tmp.newFile("hello.vm");
		// The template bytes are plain ASCII, which reads the same in GBK and UTF-8, so the UTF-8
		// call still renders it unchanged.
		Files.write(vm.toPath(), "Hello $name;".getBytes("GBK"));
		File out = new File(tmp.getRoot(), "out.txt");
		VelocityContext ctx = new VelocityContext();
		ctx.put("name", "Ann");
		assertTrue(VelocityUtil.builder(vm.getPath(), out.getPath(), ctx, false));
		assertTrue(VelocityUtil.builder(vm.getPath(), out.getPath(), ctx, true));
		assertEquals("Hello Ann;Hello Ann;", new String(Files.readAllBytes(out.toPath())));
		assertTrue(VelocityUtil.builder(vm.getPath(), out.getPath(), ctx, "UTF-8", false));
		assertEquals("Hello Ann;", new String(Files.readAllBytes(out.toPath())));
		assertFalse(VelocityUtil.builder(new File(tmp.getRoot(), "none.vm").getPath(), out.getPath(), ctx, false));
	}
}
