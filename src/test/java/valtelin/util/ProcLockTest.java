/*
 * Checks that ProcLock creates the lock file, including its missing parent directory, and holds a
 * file lock on it until release. A second release must not throw.
 */
package valtelin.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcLockTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both locks live in one JVM, so a lock held by ProcLock makes tryLock throw
	 * OverlappingFileLockException, and that is what returns false.
	 */
	static boolean lockable(File file) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		FileChannel ch = raf.getChannel();
		try {
			FileLock lock = ch.tryLock();
			lock.release();
			return true;
		} catch (OverlappingFileLockException e) {
			return false;
		} finally {
			raf.close();
		}
	}

	@Test
	public void holdsTheFileUntilRelease() throws Exception {
		File file = new File(tmp.getRoot(), "run/app.lock");
		ProcLock lock = new ProcLock();
		lock.lock(file.getPath());
		assertTrue(file.exists());
		assertFalse(lockable(file));
		lock.release();
		assertTrue(lockable(file));
		// Releasing twice is allowed.
		lock.release();
	}
}
