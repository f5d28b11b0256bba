package valtelin.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Process file lock. Use Java NIO.
 */
public class ProcLock {
    /**
     * One instance holds at most one lock at a time.
     */
    private FileLock _fileLock = null;
    private RandomAccessFile _raf = null;

    /**
     * Lock file name. If not exists will create this file. This is only a
     * file lock. Not a Mutech.
     * 
     * @param fileName file name to be locked.
     */
    public void lock(String fileName) {
        File file = new File(fileName);
        
        //Check the path of the file, if not exists, create it.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        
        //If not exists the file, create it.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                ADebug.printStackTrace(ADebug.DEBUG1, e);
            }
        }
        
        // Drops any lock this instance already holds, so locking again moves the lock instead of
        // keeping the old channel open.
        release();
        try {
            _raf = new RandomAccessFile(fileName, "rw");
            FileChannel ch = _raf.getChannel();
            // Blocks until no other process holds the file. On failure the error is only logged
            // and lock() returns with no lock held and the file closed.
            _fileLock = ch.lock();
        } catch (Exception e) {
            ADebug.printStackTrace(ADebug.DEBUG1, e);
            try {
                if (_raf != null) {
                    _raf.close();
                    _raf = null;
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Release the file lock.
     */
    public void release() {
        // When no lock is held this does nothing, so a second call has no effect.
        if (_fileLock != null) {
            try {
                _fileLock.release();
                _fileLock = null;
                if (_raf != null) {
                    _raf.close();
                    _raf = null;
                }
            } catch (Exception e) {
                ADebug.printStackTrace(ADebug.DEBUG1, e);
            }
        }
    }
}
