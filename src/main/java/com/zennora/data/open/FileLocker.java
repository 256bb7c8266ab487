/*
 * Wraps an exclusive lock on a file so cooperating processes can run one at a time. lock() creates
 * the file if needed, opens it read-write and blocks in FileChannel.lock(). release() frees that
 * lock and closes the file. Both methods synchronize on the instance, and the open file, channel
 * and lock are kept in fields between the calls, so lock must be called before release.
 */
package com.zennora.data.open;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public final class FileLocker {

    private FileChannel _chann;

    private FileLock _locker;

    private final File _file;

    private RandomAccessFile _filerw;

    public FileLocker(final String filePath) {
        _file = new File(filePath);
    }

    public final synchronized void lock() {
        try {
            if (!_file.exists()) {
                if (!_file.createNewFile()) {
                    Logger.Error("create new lock file failed");
                    return;
                }
            }
            _filerw = new RandomAccessFile(_file, "rw");
            _chann = _filerw.getChannel();
            // Blocks until no other process holds the lock.
            _locker = _chann.lock();
        } catch (OverlappingFileLockException ex) {
            // file locked by same process... ignore
        } catch (Throwable ex) {
            Logger.logger.error(ex);
            // Cleanup happens only when no lock was obtained, closing the file opened in this
            // call.
            if (_locker == null && _filerw != null) {
                try {
                    _filerw.close();
                } catch (Throwable ignored) {
                    Logger.logger.error(ignored);
                }
                _filerw = null;
                _chann = null;
            }
        }
    }

    public final synchronized void release() {
        if (_locker != null) {
            // Whether the release succeeds or throws, the file and channel are closed. The catch
            // path closes them, clears _locker and returns, and the outer finally then finds them
            // null. After either path _locker is null, so a second release() does nothing.
            try {
                _locker.release();
            } catch (Throwable ex) {
                try {
                    Logger.Error(ex, "release lock error");
                } finally {
                    try {
                        if (_filerw != null) {
                            _filerw.close();
                            _filerw = null;
                        }
                        if (_chann != null) {
                            _chann.close();
                            _chann = null;
                        }
                    } catch (Throwable ignored) {
                        Logger.logger.error(ignored);
                    } finally {
                        _locker = null;
                    }
                }
                return;
            } finally {
                try {
                    if (_filerw != null) {
                        _filerw.close();
                        _filerw = null;
                    }
                    if (_chann != null) {
                        _chann.close();
                        _chann = null;
                    }
                } catch (Throwable ignored) {
                    Logger.logger.error(ignored);
                }
            }
            _locker = null;
        }
    }
}
