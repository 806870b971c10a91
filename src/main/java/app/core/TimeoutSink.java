/*
 * Byte sink with two modes chosen by the constructor. Kind 1 writes segment data straight to an
 * OutputStream and checks the deadline before each segment. Kind 0 forwards write, flush and close
 * to another TimeoutSink between enter and exit calls on a TimeoutGuard. In kind 0, a deadline hit
 * turns an IOException, or a call that otherwise succeeded, into the guard's timeout exception.
 * Checked exceptions leave through sneakyThrow, since the interface methods declare none.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public final class TimeoutSink implements ByteSink {
	
	public final TimeoutGuard timeout;
	
	public final Object target;
	/**
	 * 0 for the guarded wrapper over a TimeoutSink, 1 for the OutputStream writer.
	 */
	public final int kind;
	
	@Override
	public void write(final SegmentBuffer source, long byteCount) {
		try {
			switch (this.kind) {
				case 0: {
					// Fails when byteCount is negative or larger than source.size.
					RangeChecks.checkOffsetAndCount(source.size, 0L, byteCount);
					long remaining = byteCount;
					while (remaining > 0L) {
						BufferSegment head = source.head;
						NullChecks.checkNotNull(head);
						long toWrite = 0;
						// Gather whole segments up to 64 KiB, never more than what is left to write.
						while (toWrite < 65536) {
							// The 65536 check runs only before each segment is added, so one large
							// segment can carry the chunk past it. Example: two 60000-byte
							// segments with 100000 remaining give 60000, then 120000, which is
							// capped to 100000.
							toWrite += head.limit - head.pos;
							if (toWrite >= remaining) {
								toWrite = remaining;
								break;
							}
							head = head.next;
							NullChecks.checkNotNull(head);
						}
						final TimeoutGuard timeout = this.timeout;
						timeout.enter();
						try {
							// The wrapped sink consumes the bytes from source; only remaining is
							// tracked here.
							try {
								((TimeoutSink)target).write(source, toWrite);
							} catch (Throwable ex) {
								// An I/O failure is replaced by the timeout's exception when the deadline was hit.
								if (ex instanceof IOException) {
									throw timeout.exit() ? timeout.timeoutException((IOException)ex) : ex;
								}
								throw ex;
							}
						} catch (Throwable ex) {
							timeout.exit();
							throw ex;
						}
						// A write that finished but overran the deadline still fails with the
						// timeout exception.
						if (timeout.exit()) {
							throw timeout.timeoutException(null);
						}
						remaining -= toWrite;
					}
					return;
				}
				default: {
					RangeChecks.checkOffsetAndCount(source.size, 0L, byteCount);
					long remaining = byteCount;
					while (remaining > 0L) {
						// Fails as soon as the deadline has passed, checked before each segment is
						// written.
						this.timeout.throwIfReached();
						final BufferSegment head2 = source.head;
						NullChecks.checkNotNull(head2);
						// Writes at most one segment's readable bytes per pass.
						final int toWrite2 = (int)Math.min(remaining, head2.limit - head2.pos);
						((OutputStream)this.target).write(head2.data, head2.pos, toWrite2);
						final int pos = head2.pos + toWrite2;
						head2.pos = pos;
						final long nBytes = toWrite2;
						remaining -= nBytes;
						// source.size is reduced in step, so it keeps matching the unread bytes.
						source.size -= nBytes;
						// A drained segment is unlinked from the source and handed to
						// SegmentRecycler.
						if (pos == head2.limit) {
							source.head = head2.pop();
							SegmentRecycler.recycle(head2);
						}
					}
					return;
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	public TimeoutSink(OutputStream target, TimeoutGuard timeout) {
		this.kind = 1;
		this.target = target;
		this.timeout = timeout;
	}
	
	public TimeoutSink(final TimeoutGuard timeout, final TimeoutSink target) {
		this.kind = 0;
		this.timeout = timeout;
		this.target = target;
	}
	
	@Override
	public void flush() {
		try {
			switch (kind) {
				case 0: {
					final TimeoutGuard timeout = this.timeout;
					// Same guarded pattern as write: the timeout exception replaces an
					// IOException, or a successful flush, when the deadline has passed.
					timeout.enter();
					try {
						try {
							((TimeoutSink)target).flush();
						} catch (Throwable ex) {
							if (ex instanceof IOException) {
								throw timeout.exit() ? timeout.timeoutException((IOException)ex) : ex;
							}
							throw ex;
						}
					} catch (Throwable ex) {
						timeout.exit();
						throw ex;
					}
					if (timeout.exit()) {
						throw timeout.timeoutException(null);
					}
					return;
				}
				default: {
					((OutputStream)target).flush();
					return;
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	public void close() {
		try {
			switch (kind) {
				case 0: {
					final TimeoutGuard timeout = this.timeout;
					// Guarded the same way as flush.
					timeout.enter();
					try {
						try {
							((TimeoutSink)target).close();
						} catch (Throwable ex) {
							if (ex instanceof IOException) {
								throw timeout.exit() ? timeout.timeoutException((IOException)ex) : ex;
							}
							throw ex;
						}
					} catch (Throwable ex) {
						timeout.exit();
						throw ex;
					}
					if (timeout.exit()) {
						throw timeout.timeoutException(null);
					}
					return;
				}
				default: {
					((OutputStream)target).close();
					return;
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	public TimeoutPolicy timeout() {
		switch (kind) {
			default: {
				return timeout;
			}
			case 0: {
				return timeout;
			}
		}
	}
	
	@Override
	public String toString() {
		switch (kind) {
			default: {
				return "sink(" + (OutputStream)target + ")";
			}
			case 0: {
				return "AsyncTimeout.sink(" + (TimeoutSink)target + ")";
			}
		}
	}
	
	// Rethrows checked exceptions that the sink interface does not declare.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
