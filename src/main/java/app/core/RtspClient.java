/*
 * Holds the client side of one RTSP session: the session id, a state integer starting at -1, the
 * last seek position and a queue of pending transports. Requests go out through messageSender,
 * which builds each one with the session id and the current uri, then sends it. Errors are routed
 * to one of two holders depending on isReady. processQueue sends one queued Transport request per
 * call; once the queue is empty, it calls play from the pending or last position.
 */
package app.core;

import android.net.Uri;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Objects;

import javax.net.SocketFactory;

/** Client side of an RTSP session. */
public final class RtspClient implements Closeable {

  public final MultiTypeHolder dataSource;
  public final MultiTypeHolder secondarySource;
  public final SocketFactory socketFactory;
  public final ArrayDeque<PendingTransport> pendingTransports;
  public final SparseArray pendingRequests;
  /** Builds and sends the RTSP requests of this client. */
  public final ButtonSpec messageSender;

  public SessionTracker sessionTracker;
  public RtspConnection connection;
  public Uri uri;
  public SessionData transportSelector;

  public String session;
  public ConnectionMonitor connectionMonitor;
  public long position; // Position passed to the last seek.
  public int state; // Current RTSP state, -1 before setup.
  public boolean isReady;
  /** Set once a pause request has been sent. */
  public boolean isPlaying;
  public boolean isClosed;

  public RtspClient(
      MultiTypeHolder dataSourceHolder,
      MultiTypeHolder secondarySource,
      Uri uri,
      SocketFactory socketFactory) {
    this.dataSource = dataSourceHolder;
    this.secondarySource = secondarySource;
    this.socketFactory = socketFactory;
    this.pendingTransports = new ArrayDeque<>();
    this.pendingRequests = new SparseArray<>();
    this.messageSender = new ButtonSpec(this);
    this.uri = UriUtils.normalizeUri(uri);
    this.sessionTracker = new SessionTracker(new NetworkHelper(this));
    this.transportSelector = UriUtils.createTransportSelector(uri);
    this.position = -9223372036854775807L; // unset
    this.state = -1;
  }

  /**
   * Only in state 2, with no pause sent yet, does seek send a pause request and set isPlaying on
   * the sender's client; the new position is stored in every case.
   */
  public void seek(long position) {
    if (state == 2 && !isPlaying) {
      Uri trackUri = uri;
      String session = this.session;
      Objects.requireNonNull(session);
      RtspClient client = (RtspClient) messageSender.client;
      Checks.checkState(client.state == 2);
      // Pause request without extra headers.
      messageSender.sendRequest(messageSender.buildRequest(5, session, HeaderMap.EMPTY, trackUri));
      client.isPlaying = true;
    }
    this.position = position;
  }

  public void play(long positionUs) {
    Uri trackUri = uri;
    String session = this.session;
    Objects.requireNonNull(session);
    int clientState = ((RtspClient) messageSender.client).state;
    Checks.checkState(clientState == 1 || clientState == 2);
    // The Range value is positionUs divided by 1000 with three decimals: 1500 becomes
    // "npt=1.500-", an open-ended range.
    Object[] headers = {"Range", String.format(Locale.US, "npt=%.3f-", positionUs / 1000.0)};
    messageSender.sendRequest(messageSender.buildRequest(6, session, HeaderMap.create(1, headers, null), trackUri));
  }

  @Override
  public void close() throws IOException {
    // The connection is closed and nulled once; a later close skips this block and only closes
    // sessionTracker.
    if (connection != null) {
      connection.close();
      connection = null;
      Uri trackUri = uri;
      String session = this.session;
      Objects.requireNonNull(session);
      RtspClient client = (RtspClient) messageSender.client;
      int clientState = client.state;
      // A request is sent only from a state other than -1 and 0, and state is set to 0 before it
      // is built.
      if (clientState != -1 && clientState != 0) {
        client.state = 0;
        messageSender.sendRequest(messageSender.buildRequest(12, session, HeaderMap.EMPTY, trackUri));
      }
    }
    sessionTracker.close();
  }

  /**
   * Errors before isReady go to dataSource as a load exception, later ones to secondarySource as a
   * playback error; a null message becomes an empty string.
   */
  public void handleError(RtspException e) {
    if (isReady) {
      secondarySource.setPlaybackError(e);
    } else {
      String message = e.getMessage();
      dataSource.setLoadException(message != null ? message : "", e);
    }
  }

  public void processQueue() {
    PendingTransport pendingTransport = pendingTransports.pollFirst();
    if (pendingTransport == null) {
      PlaybackState playbackState = (PlaybackState) secondarySource.target;
      // The pending position wins over the last position; both use the same unset marker, and with
      // neither set, playback starts at 0.
      long playbackStartTimeUs =
          playbackState.pendingPositionUs != -9223372036854775807L
              ? TimeUtils.toMicros(playbackState.pendingPositionUs)
              : playbackState.lastPositionUs != -9223372036854775807L
                  ? TimeUtils.toMicros(playbackState.lastPositionUs)
                  : 0;
      playbackState.client.play(playbackStartTimeUs);
    } else {
      Uri trackUri = pendingTransport.session.source.uri;
      Checks.checkNotNull(pendingTransport.transport);
      String transport = (String) pendingTransport.transport;
      Object[] headers = {"Transport", transport};
      String sessionId = session;
      ((RtspClient) messageSender.client).state = 0;
      MapChecks.checkEntryNotNull("Transport", transport);
      messageSender.sendRequest(messageSender.buildRequest(10, sessionId, HeaderMap.create(1, headers, null), trackUri));
    }
  }

  public Socket createSocket(Uri uri) throws IOException {
    // A uri without a host is rejected; with no explicit port, getPort returns -1, so 554 is used.
    Checks.checkArgument(uri.getHost() != null);
    // Default RTSP port.
    int port = uri.getPort() > 0 ? uri.getPort() : 554;
    return socketFactory.createSocket(Objects.requireNonNull(uri.getHost()), port);
  }
}
