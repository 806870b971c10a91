/*
 * Outgoing data side of a flow-controlled stream. write queues bytes in sendBuffer and emits
 * frames while 16384 or more are buffered. emitFrame waits on the stream's monitor until
 * writeBytesTotal is below writeBytesMaximum, reserves credit and then writes through the
 * connection outside the lock. flush drains the buffer and flushes the connection after each
 * frame. close drains the buffer with its last frame marked as final, or sends an empty final
 * frame, then flushes and lets the stream cancel itself if needed.
 */
package app.core;

import java.io.InterruptedIOException;

public final class FlowControlSink implements DataSink {
   public final DataBuffer sendBuffer = new DataBuffer();
   public final FramedStream stream;
   /**
    * When true, emitFrame sends without waiting for window credit.
    */
   public final boolean finished;
   public boolean closed;

   public FlowControlSink(FramedStream stream, boolean finished) {
      this.stream = stream;
      this.finished = finished;
   }

   @Override
   public final TimeoutPolicy getTimeout() {
      return this.stream.writeTimeout;
   }

   @Override
   public final void write(DataBuffer source, long byteCount) {
      byte[] empty = ByteArrays.EMPTY;
      this.sendBuffer.write(source, byteCount);

      while(true) {
         DataBuffer buffer = this.sendBuffer;
         // Fewer than 16384 buffered bytes stay queued. With 10000 bytes of credit left, a
         // 40000-byte buffer sends 10000 bytes, then waits for more credit.
         if(buffer.size < 16384L) {
            return;
         }

         this.emitFrame(false);
      }
   }

   @Override
   public final void close() {
      byte[] empty = ByteArrays.EMPTY;
      FramedStream lockedStream = this.stream;
      boolean noError;
      synchronized(lockedStream) {
         // A second close returns here without sending anything.
         if(this.closed) {
            return;
         }

         // noError decides whether an empty end-of-stream frame may be sent when nothing is
         // buffered.
         if(this.stream.getErrorCode() == 0) {
            noError = true;
         } else {
            noError = false;
         }
      }

      FramedStream current = this.stream;
      if(!current.sink.finished) {
         if(this.sendBuffer.size > 0L) {
            // Each pass marks its frame as final only if that frame empties the buffer, so only
            // the last chunk carries the end flag.
            while(this.sendBuffer.size > 0L) {
               this.emitFrame(true);
            }
         } else if(noError) {
            current.connection.writeData(current.id, true, null, 0L);
         }
      }

      // closed is set only after the final frames have gone out; from then on, emitFrame stops
      // waiting for credit.
      synchronized(this.stream) {
         this.closed = true;
      }

      this.stream.connection.flush();
      this.stream.cancelIfNecessary();
   }

   @Override
   public final void flush() {
      byte[] empty = ByteArrays.EMPTY;
      FramedStream lockedStream = this.stream;
      synchronized(lockedStream) {
         // The stream is checked under its lock before any buffered data is sent.
         this.stream.checkNotClosed();
      }

      while(this.sendBuffer.size > 0L) {
         this.emitFrame(false);
         this.stream.connection.flush();
      }
   }

   // Waits for flow-control credit, then writes as much buffered data as the window allows.
   public final void emitFrame(boolean outFinished) {
      try {
         long toWrite;
         boolean lastFrame;
         synchronized(this.stream) {
            this.stream.writeTimeout.enter();
            try {
               while(true) {
                  FramedStream current = this.stream;
                  // The wait ends when credit is available, or when finished, closed or an error
                  // makes further waiting pointless.
                  if(current.writeBytesTotal < current.writeBytesMaximum || this.finished || this.closed || current.getErrorCode() != 0) {
                     break;
                  }

                  try {
                     // wait releases the stream's lock, so other threads can change the window
                     // counters meanwhile.
                     this.stream.wait();
                  } catch(InterruptedException e) {
                     Thread.currentThread().interrupt();
                     // The interrupt is restored on the thread and surfaced as an
                     // InterruptedIOException.
                     throw new InterruptedIOException();
                  }
               }
            } finally {
               this.stream.writeTimeout.exit();
            }

            // The stream is checked again after the wait and before any credit is reserved.
            this.stream.checkNotClosed();
            FramedStream current = this.stream;
            // With a maximum of 65535, a total of 60000 and 10000 bytes buffered, toWrite is 5535
            // and writeBytesTotal becomes 65535.
            toWrite = Math.min(current.writeBytesMaximum - current.writeBytesTotal, this.sendBuffer.size);
            current.writeBytesTotal += toWrite;
            // The frame is final only when closing, when this chunk empties the buffer, and when
            // the stream has no error.
            lastFrame = outFinished && toWrite == this.sendBuffer.size && current.getErrorCode() == 0;
         }

         this.stream.writeTimeout.enter();
         try {
            FramedStream current = this.stream;
            // The write runs outside the stream's lock and is bounded only by the write timeout.
            current.connection.writeData(current.id, lastFrame, this.sendBuffer, toWrite);
         } finally {
            this.stream.writeTimeout.exit();
         }
      } catch(Throwable thrown) {
         // Checked exceptions pass through without wrapping.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
