// Parts of src/main/java/app/core/DispatchRunnable.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Live types (constructed by live code): 2, 3 (GmSizeCache), 4 (from type 5), 5, 23 (StartAction kind 12, HandlerPoster,
// UpdateChecker), 7 (ItemDetailsFragment), 21 (TaskRunner2 15 on the splash), 25 (SignedRequestClient.retryOrFail),
// 26 (ResponseCallback). No code constructs the types below (nor calls the RTSP constructor).

// imports used only by the parts below
import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.top.Ps2Games.Activityse.SRccc;
import android.util.SparseArray;
import android.view.Surface;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.firebase.messaging.FirebaseMessaging;
import eightbitlab.com.blurview.BlurView;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

// class comment, sentence on the default branch (moved with the default branch)
 * pairing fails with ClassCastException when run, not when built. Negative types and types above
 * 28 fall into the default branch.

// constructor (type 18, the RTSP sender)
    public DispatchRunnable(RtspSender endpoint, byte[] bytes, List connectionErrorListener) {
        // Type 18 pairs an RtspSender target with the raw bytes of a message as payload; case 18
        // of run() casts them back and writes the bytes to the sender's stream.
        this.type = 18;
        this.target = endpoint;
        this.payload = bytes;
    }

// method handleResponse (type 17, RTSP response handling)
    private final void handleResponse() {
        // Expects target to be a CallbackHolder whose second element is the RtspSession, and
        // payload to be the message split into lines: a status or request line, header lines, one
        // empty line, then body lines.
        CallbackHolder connection = (CallbackHolder) target;
        FrozenList data = (FrozenList) payload;
        RtspSession session = (RtspSession) connection.second;
        // getClass() on a null session throws NullPointerException here, before any of its fields
        // are read.
        session.getClass();
        ValueHolder listener = session.requestSender;
        SparseArray pendingCallbacks = session.pendingRequests;
        // A first line matching the status-line pattern is a response to one of this client's
        // requests; anything else is handled as a request sent by the server.
        Matcher responseCodeMatcher = RtspMessages.STATUS_LINE_PATTERN.matcher((CharSequence) data.get(0));
        if (!responseCodeMatcher.matches()) {
            // A request sent by the server: it is answered with 405 Method Not Allowed.
            Matcher rangeMatcher = RtspMessages.REQUEST_LINE_PATTERN.matcher((CharSequence) data.get(0));
            // This check sits outside the try block further down, so whatever Checks.checkArgument
            // raises for a first line that is neither a status line nor a request line is not
            // caught in this method.
            Checks.checkArgument(rangeMatcher.matches());

            String method = rangeMatcher.group(1);
            method.getClass();
            RtspMessages.parseMethod(method);
            String rigidityRaw = rangeMatcher.group(2);
            rigidityRaw.getClass();
            Uri requestUri = Uri.parse(rigidityRaw);

            boolean localEndsNow = true;
            int emptyLineIndex = data.indexOf("");
            localEndsNow = emptyLineIndex > 0;

            Checks.checkArgument(localEndsNow);

            List headerLines = data.subList(1, emptyLineIndex);
            HeaderBuilder headerBuilder = new HeaderBuilder(21);
            headerBuilder.addAll(headerLines);
            RtspHeaderSet parsedHeaders = new RtspHeaderSet(headerBuilder);

            String body = RtspMessages.LINE_SEPARATOR;
            TextJoiner dump = new TextJoiner(body);

            List bodyLines = data.subList(emptyLineIndex + 1, data.size());
            String playerId = dump.join(bodyLines);

            String cSeqHeader = parsedHeaders.get("CSeq");
            cSeqHeader.getClass();
            // parseInt throws NumberFormatException for a non-numeric CSeq, and a missing CSeq
            // fails the getClass() null check above; neither is caught in this branch.
            int requestCSeq = Integer.parseInt(cSeqHeader);

            RtspSession owner = (RtspSession) listener.first;
            // The reply carries the server's own CSeq and the owner's session id, so the server
            // can pair the 405 with the request it sent.
            HeaderBuilder builder = new HeaderBuilder(owner.sessionId, requestCSeq);
            // Holds status 405 in number, the reply headers in second and an empty body in first;
            // the code below reads those three slots back.
            ValueHolder rtspRequest = new ValueHolder(405, new RtspHeaderSet(builder), "", 15);
            RtspHeaderSet requestHeaders = (RtspHeaderSet) rtspRequest.second;
            int statusCode = rtspRequest.number;
            Checks.checkArgument(requestHeaders.get("CSeq") != null);
            FrozenListBuilder lines = new FrozenListBuilder();

            String statusText;
            // Maps a status code to its reason phrase; with the 405 passed above it yields "Method
            // Not Allowed".
            switch (statusCode) {
                case 200: statusText = "OK"; break;
                case 301: statusText = "Move Permanently"; break;
                case 302: statusText = "Move Temporarily"; break;
                case 400: statusText = "Bad Request"; break;
                case 401: statusText = "Unauthorized"; break;
                case 404: statusText = "Not Found"; break;
                case 405: statusText = "Method Not Allowed"; break;
                case 454: statusText = "Session Not Found"; break;
                case 455: statusText = "Method Not Valid In This State"; break;
                case 456: statusText = "Header Field Not Valid"; break;
                case 457: statusText = "Invalid Range"; break;
                case 461: statusText = "Unsupported Transport"; break;
                case 500: statusText = "Internal Server Error"; break;
                case 505: statusText = "RTSP Version Not Supported"; break;
                default:
                    Failures.unexpected();
                    statusText = null;
                    break;
            }
            FrozenArrayList response = null;
            if (statusText != null) {
                int sdkInt = MediaUtil.SDK_INT;
                Locale locale = Locale.US;
                // The reply is the status line, e.g. "RTSP/1.0 405 Method Not Allowed", then one
                // "Name: value" line per header value in key order, an empty line, and the body.
                lines.add("RTSP/1.0 " + statusCode + " " + statusText);
                HeaderMultimap headerValues = requestHeaders.values;
                Iterator iterator = headerValues.map.keySet().orderedIterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    FrozenList values = headerValues.get(name);
                    for (int i = 0; i < values.size(); i++) {
                        lines.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                    }
                }
                lines.add("");
                lines.add((String) rtspRequest.first);
                response = lines.build();
            }
            owner.messageChannel.send(response);
            int lastSequence = listener.number;
            requestCSeq++;
            // Moves the sender's counter past the server's CSeq so later requests do not reuse it:
            // a counter of 4 with CSeq 7 becomes 8, while a counter of 10 stays 10.
            listener.number = Math.max(lastSequence, requestCSeq);
            return;
        }

        String statusCode = responseCodeMatcher.group(1);
        statusCode.getClass();
        // Parsing from here to the CSeq lookup is also outside the try block, so a bad status
        // number, a missing blank line or a bad CSeq leaves the method uncaught.
        int statusValue = Integer.parseInt(statusCode);

        int paramsEndIndex = data.indexOf("");
        Checks.checkArgument(paramsEndIndex > 0);

        List upfrontHeaderLines = data.subList(1, paramsEndIndex);
        HeaderBuilder headerBuilder = new HeaderBuilder(21);
        headerBuilder.addAll(upfrontHeaderLines);
        RtspHeaderSet headers = new RtspHeaderSet(headerBuilder);

        String responseBody = RtspMessages.LINE_SEPARATOR;
        TextJoiner converter = new TextJoiner(responseBody);

        List bodyEntries = data.subList(paramsEndIndex + 1, data.size());
        String bodyText = converter.join(bodyEntries);

        String sequenceHeader = headers.get("CSeq");
        sequenceHeader.getClass();
        // The response's CSeq is the key that ties it back to the request stored in
        // pendingRequests.
        int sequenceNumber = Integer.parseInt(sequenceHeader);
        SessionListener sessionListener = session.sessionListener;

        PendingRequest pendingRequest = (PendingRequest) pendingCallbacks.get(sequenceNumber);
        // A response whose CSeq has no pending request is ignored.
        if (pendingRequest == null) return;

        // Removing the entry before handling means a second response with the same CSeq finds
        // nothing and is dropped.
        pendingCallbacks.remove(sequenceNumber);

        int requestType = pendingRequest.method;
        FrozenMap noExtraHeaders = FrozenMap.EMPTY;

        // Inside this block ParseFailure and IllegalArgumentException, which includes
        // NumberFormatException, are reported through session.dispatchError instead of being
        // thrown.
        try {
            // Status 200: handle the response according to the request method
            if (statusValue == 200) {
                // requestType is the method code of the matched request; a code outside the listed
                // ones throws IllegalStateException, which the catch below does not handle.
                switch (requestType) {
                    case 1:
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                        // No extra processing needed for these
                        break;
                    case 2: // DESCRIBE
                        // DESCRIBE (code 2): the body is parsed as SDP and handed, with the
                        // headers, to the connection.
                        connection.onDescribeResponse(new DescribeResult(headers, 12, SdpParser.parse(bodyText)));
                        break;
                    case 4: // OPTIONS
                        // The Public header is turned into the list of method codes the server
                        // supports.
                        FrozenList response_types = FrozenList.copyOf(RtspMessages.parsePublicHeader(headers.get("Public")));
                        // Once a keep-alive task exists, which the first PLAY response creates, an
                        // OPTIONS response starts nothing further.
                        if (session.keepAlive != null) break;
                        // An empty Public list is not treated as a refusal; only a non-empty list
                        // without code 2 ends with a session error, otherwise DESCRIBE is sent to
                        // the session URI.
                        if (!response_types.isEmpty() && !response_types.contains(2)) {
                            sessionListener.onSessionError("DESCRIBE not supported.", null);
                            break;
                        }
                        Uri paramsDirectUri = session.uri;
                        listener.sendRequest(listener.buildRequest(2, session.sessionId, noExtraHeaders, paramsDirectUri));
                        break;
                    case 5:
                        connection.onPauseResponse();
                        break;
                    case 6: // PLAY
                        String rangeHeader = headers.get("Range");
                        // Without a Range header the default range is used.
                        RangeHeader rangeParams = rangeHeader == null ? RangeHeader.DEFAULT : RangeHeader.parse(rangeHeader);
                        FrozenArrayList rtpHeader;
                        // A missing RTP-Info header and one that fails to parse both give an empty
                        // list, so the PLAY response is still accepted.
                        try {
                            String rtpInfo = headers.get("RTP-Info");
                            if (rtpInfo == null) {
                                FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
                                rtpHeader = FrozenArrayList.EMPTY;
                            } else {
                                rtpHeader = RtpInfoParser.parse(session.uri, rtpInfo);
                            }
                        } catch (ParseFailure malformedRtpInfo) {
                            FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
                            rtpHeader = FrozenArrayList.EMPTY;
                        }
                        FrozenList rtpRange = FrozenList.copyOf(rtpHeader);
                        // A PLAY response is accepted only in state 1 or 2, and leaves the session
                        // in state 2.
                        int connectionState = session.state;
                        boolean validSetupState = true;
                        if (connectionState != 1) {
                            validSetupState = connectionState == 2;
                        }
                        Checks.checkState(validSetupState);
                        session.state = 2;
                        // The first successful PLAY creates the keep-alive task and posts it
                        // 30,000 ms (30 s) later; the scheduled flag stops the same task being
                        // posted twice.
                        if (session.keepAlive == null) {
                            KeepAliveTask retryClientTimeout = new KeepAliveTask(session);
                            session.keepAlive = retryClientTimeout;
                            if (!retryClientTimeout.scheduled) {
                                retryClientTimeout.scheduled = true;
                                retryClientTimeout.handler.postDelayed(retryClientTimeout, 30_000L);
                            }
                        }
                        // Clears any pending seek with the same -9223372036854775807 value that
                        // case 14 treats as an unknown duration.
                        session.pendingSeekUs = -9223372036854775807L;
                        // The range start arrives in milliseconds and is converted to microseconds
                        // for the listener, together with the RTP-Info entries.
                        session.playbackListener.onPlaybackStarted(MediaUtil.msToUs(rangeParams.startMs), rtpRange);
                        break;
                    case 10: // SETUP
                        String setupSessionResponse = headers.get("Session");
                        String setupTransportResponse = headers.get("Transport");
                        // A SETUP reply lacking Session or Transport raises ParseFailure, which
                        // the catch turns into a session error.
                        if (setupSessionResponse == null || setupTransportResponse == null)
                            throw ParseFailure.create("Missing mandatory session or transport header", null);

                        SessionHeader sessionInfo = RtspMessages.parseSessionHeader(setupSessionResponse);
                        // SETUP is refused in state -1; otherwise the state becomes 1 and the
                        // server's session id is stored before continueSetup runs, so the id is in
                        // place for it.
                        Checks.checkState(session.state != -1);
                        session.state = 1;
                        session.sessionId = sessionInfo.id;
                        session.continueSetup();
                        break;
                    default:
                        throw new IllegalStateException();
                }
            } else switch (statusValue) {
                case 461: // Unsupported transport
                    // The notice is the method name, a space and the status, so it ends in " 461".
                    String unsupportedTransportNotice = RtspMessages.methodName(requestType) + " " + statusValue;
                    String failedTransport = pendingRequest.headers.get("Transport");
                    // getClass() throws NullPointerException if the pending request carried no
                    // Transport header, and that exception is not caught below.
                    failedTransport.getClass();
                    // Only a SETUP whose requested transport does not contain "TCP" yields
                    // UnsupportedTransportException; every other 461 becomes a plain
                    // RtspRequestException.
                    session.dispatchError(requestType == 10 && !failedTransport.contains("TCP")
                            ? new UnsupportedTransportException(unsupportedTransportNotice)
                            : new RtspRequestException(unsupportedTransportNotice));
                    break;

                case 301:
                case 302: // Redirect (move temporarily/permanently)
                    // A redirect resets the state to 0 unless the session is at -1.
                    if (session.state != -1) {
                        session.state = 0;
                    }
                    String redirectLocation = headers.get("Location");
                    if (redirectLocation == null) {
                        sessionListener.onSessionError("Redirection without new location.", null);
                        break;
                    }

                    Uri redirectedUri = Uri.parse(redirectLocation);
                    // The user info of the new location is split off into session.userInfo and the
                    // bare URI is kept; DESCRIBE is then sent again to that URI.
                    session.uri = RtspMessages.stripUserInfo(redirectedUri);
                    session.userInfo = RtspMessages.parseUserInfo(redirectedUri);
                    Uri redirectUriForSetup = session.uri;
                    listener.sendRequest(listener.buildRequest(2, session.sessionId, noExtraHeaders, redirectUriForSetup));
                    break;

                case 401: // Unauthorized: retry once with credentials
                    // A 401 is retried only when credentials are known and no retry has happened
                    // yet; authRetried stops a second 401 from retrying forever.
                    if (session.userInfo != null && !session.authRetried) {
                        FrozenList authChallenges = headers.values.get(RtspHeaderSet.normalizeName("WWW-Authenticate"));
                        // An empty challenge list raises ParseFailure, which the catch below
                        // reports.
                        if (authChallenges.isEmpty()) {
                            throw ParseFailure.create("Missing WWW-Authenticate header in a 401 response.", null);
                        }

                        // Challenges are parsed in turn and the first with mechanism 2 is kept; if
                        // none has it, authInfo ends as the last challenge parsed.
                        for (int i = 0; i < authChallenges.size(); i++) {
                            session.authInfo = RtspMessages.parseAuthHeader((String) authChallenges.get(i));
                            if (session.authInfo.mechanism == 2) break;
                        }

                        listener.retryLastRequest();
                        session.authRetried = true;
                    } else {
                        // Without credentials, or after the one retry, the 401 is reported like
                        // any other failed status.
                        session.dispatchError(new RtspRequestException(RtspMessages.methodName(requestType) + " " + statusValue));
                    }
                    break;

                default:
                    // Every other non-200 status becomes an RtspRequestException named by method
                    // and status.
                    session.dispatchError(new RtspRequestException(RtspMessages.methodName(requestType) + " " + statusValue));
                    break;
            }
        } catch (ParseFailure | IllegalArgumentException error) {
            session.dispatchError(new RtspRequestException(error));
        }
    }

// from run() switch(type): cases 0 and 1
            case 0:
                /**
                 * Completes the task source with the value of VSD(); an Exception it throws fails
                 * the task instead of escaping run().
                 */
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                TaskResultSource taskCompletionSource = (TaskResultSource) payload;
                try {
                    taskCompletionSource.setResult(firebaseMessaging.VSD());
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }
                break;
            case 1:

                /**
                 * A search runs only for a normalized query of at least 3 characters or one
                 * matching QUERY_PATTERN, so "ab" runs only if it matches; the raw string, not the
                 * normalized one, is passed on.
                 */
                HeaderBuilder searchBarController = (HeaderBuilder) target;
                String string = (String) payload;
                SearchController controllerRef = (SearchController) searchBarController.owner;
                String liveQueryText = SearchController.normalize(string);
                if (liveQueryText.length() >= 3 || SearchController.QUERY_PATTERN.matcher(liveQueryText).matches()) {
                    controllerRef.search(string);
                    break;
                }
                break;

// from run() switch(type): case 6
            case 6:
                /**
                 * The same pattern as case 0 for any BackgroundCall: its value or its Exception
                 * goes to the task source.
                 */
                BackgroundCall backgroundCall = (BackgroundCall) target;
                TaskResultSource resultSource = (TaskResultSource) payload;
                try {
                    resultSource.setResult(backgroundCall.call());
                } catch (Exception e) {
                    resultSource.setException(e);
                }
                break;

// from run() switch(type): cases 8 to 20
            case 8:

                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParams = (JobParameters) payload;
                int serviceConstant = JobInfoSchedulerService.l;
                /**
                 * Ends the job with false, so the system is not asked to reschedule it.
                 */
                jobService.jobFinished(jobParams, false);
                break;
            case 9:
                RecyclerView recycler = (RecyclerView) target;
                View tabsView = (View) payload;
                /**
                 * A zero size means a view has not been laid out yet and its position is
                 * meaningless, so nothing changes.
                 */
                if (recycler.getWidth() == 0 || tabsView.getHeight() == 0) {
                    break;
                }

                int[] tabsLocation = new int[2];
                int[] recyclerLocation = new int[2];

                tabsView.getLocationInWindow(tabsLocation);
                recycler.getLocationInWindow(recyclerLocation);

                int tabsBottom = tabsLocation[1] + tabsView.getHeight();
                int recyclerTop = recyclerLocation[1];


                /**
                 * Overlap between the bottom of the tabs and the top of the list, both measured in
                 * window coordinates.
                 */
                int heightDiff = tabsBottom - recyclerTop;

                int extraPaddingPx = Math.round(5.0F * recycler.getResources().getDisplayMetrics().density);

                /**
                 * The target top padding is the overlap plus 5 dp, never negative; tabs ending at
                 * y 300, a list top at y 200 and a density of 2 give 100 + 10 = 110 px.
                 */
                int desiredPadding = Math.max(0, heightDiff + extraPaddingPx);

                /**
                 * Padding only grows: it is raised when more than 1 px short of the target and
                 * never reduced, which also tolerates a one-pixel rounding gap.
                 */
                if (recycler.getPaddingTop() < desiredPadding - 1) {
                    recycler.setPadding(
                            recycler.getPaddingLeft(),
                            desiredPadding,
                            recycler.getPaddingRight(),
                            recycler.getPaddingBottom()
                    );
                    // The list is repositioned only when it cannot scroll up, that is, when it
                    // already shows its top.
                    if (!recycler.canScrollVertically(-1)) {
                        recycler.iGL(0);
                    }
                }
                break;


            case 10:

                ResultProvider adsManager = (ResultProvider) target;
                ResultCallback adLoader = (ResultCallback) payload;
                /**
                 * The value is fetched and delivered on whichever thread runs this task.
                 */
                adLoader.deliver(adsManager.fetch());
                break;

            case 11:
                TaskWatcher innerNetworkManager = (TaskWatcher) target;
                Runnable callback = (Runnable) payload;
                /**
                 * The callback is skipped once the watcher is stopped or its context is reported
                 * suspended.
                 */
                if (!innerNetworkManager.stopped && !Helpers.isSuspended(innerNetworkManager.context)) {
                    callback.run();
                }
                break;

            case 12:
                TaskWatcher nm = (TaskWatcher) target;
                Activity currentActivity = (Activity) payload;
                if (nm.stopped) break;

                try {
                    // Starting the activity's own class with REORDER_TO_FRONT brings an existing
                    // instance forward instead of creating a new one, and NO_ANIMATION suppresses
                    // the transition.
                    Intent intent = new Intent(currentActivity, currentActivity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    currentActivity.startActivity(intent);
                } catch (Throwable ignored) {

                }

                /**
                 * Each step has its own try, so a failure of the first still lets moveTaskToFront
                 * run; every Throwable is ignored.
                 */
                try {
                    ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        am.moveTaskToFront(currentActivity.getTaskId(), 0);
                    }
                } catch (Throwable ignored) {
                }
                break;

            case 13:
                SelectionHost player = (SelectionHost) target;
                SelectionOverride qualityListener = (SelectionOverride) payload;
                player.apply(qualityListener, false);
                break;
            case 14:
                ProgressivePeriod period = (ProgressivePeriod) target;
                SeekIndex seekIndex = (SeekIndex) payload;
                /**
                 * With stream metadata present the seek index is not installed as the seek map,
                 * and an UnseekableIndex built with the unknown-duration value takes its place.
                 */
                period.seekMap = (period.streamMetadata == null)
                        ? seekIndex
                        : new UnseekableIndex(-9223372036854775807L);

                /**
                 * The duration still comes from the reported seek index even when that index is
                 * not installed.
                 */
                period.durationUs = seekIndex.durationUs();
                /**
                 * The source counts as live only when its length is not known and the index
                 * reports the -9223372036854775807 duration.
                 */
                period.live = (!period.lengthKnown && seekIndex.durationUs() == -9223372036854775807L) ;

                /**
                 * Live sources use data type 7, all others 1.
                 */
                period.dataType = period.live ? 7 : 1;
                period.listener.onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.live);
                /**
                 * Preparation is finished only while not yet prepared; a later seek index only
                 * refreshes the source info.
                 */
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                break;
            case 15:
               TypefaceTarget analyticsClient = (TypefaceTarget) target;
           Typeface navTypeface = (Typeface) payload;
                analyticsClient.applyTypeface(navTypeface);
                break;
            case 16:
                /**
                 * holder.first must be a View.OnClickListener; the click is forwarded to it with
                 * the clicked view.
                 */
                ValueHolder holder = (ValueHolder) target;
                View clickedView = (View) payload;
                ((View.OnClickListener) holder.first).onClick(clickedView);
                break;
            case 17:
                handleResponse();
                break;
            case 18:
                RtspSender endpoint = (RtspSender) target;
                byte[] outgoingMessage = (byte[]) payload;
                endpoint.getClass();
                /**
                 * getClass() rejects a null sender with NullPointerException; an exception from
                 * writing the bytes is caught and dropped, so run() returns normally either way.
                 */
                try {
                    ((OutputStream) endpoint.stream).write(outgoingMessage);
                } catch (Exception e) {
                }
                break;

            case 19:
                StoreLoader container = (StoreLoader) target;
                RemoteConfig remoteConfig = (RemoteConfig) payload;
                /**
                 * container.activity must be an SRccc, otherwise the cast throws before the try is
                 * reached.
                 */
                SRccc coinStoreActivity = (SRccc) container.activity;
                try {
                    String[] scrips = SRccc.ITEM_IDS;
                    // Any Throwable while reading the config is printed, and a UiTask of kind 3 is
                    // posted to the activity's UI thread.
                    coinStoreActivity.parseRemoteConfig(remoteConfig);
                    } catch (Throwable error) {
                    error.printStackTrace();
                    coinStoreActivity.runOnUiThread(new UiTask(container, 3));
                }
                break;

            case 20:
                SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView) target;
                SurfaceTexture incomingTexture = (SurfaceTexture) payload;
                final int number = SphericalGLSurfaceView.IAL;
                final SurfaceTexture oldSurfaceTexture = surfaceView.kL;
                final Surface oldSurface = surfaceView.qOY;
                /**
                 * A new Surface wraps the incoming texture, and both are stored on the view before
                 * any callback runs.
                 */
                final Surface surface = new Surface(incomingTexture);
                surfaceView.kL = incomingTexture;
                surfaceView.qOY = surface;
                /**
                 * Every registered callback's player is switched to the new surface first; only
                 * afterwards are the previous texture and surface released, so no player is left
                 * holding a released one.
                 */
                for (final PlayerCallbacks listener : (CopyOnWriteArrayList<PlayerCallbacks>) surfaceView.l) {
                    listener.player.setSurfaceInternal(surface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;

// from run() switch(type): case 22
            case 22:
            AnimationHost host = (AnimationHost) target;
            View targetView = (View) payload;
            /**
             * Animates the view back to full scale over 400 ms, then runs ChainedTask(host, 15).
             */
            targetView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .withEndAction(new ChainedTask(host, 15))
                    .start();
            break;

// from run() switch(type): case 24
            case 24:
                StartAction messageLoader = (StartAction) target;
                String message = (String) payload;
                messageLoader.showError(message);
                break;

// from run() switch(type): cases 27, 28 and default
            case 27:
                /**
                 * Tears down a preview overlay in order: pending hide task, running animations,
                 * its entry in the owner's activeOverlays, blur, player, listeners, and finally
                 * the hosting FrameLayout.
                 */
                PreviewOverlay overlay = (PreviewOverlay) target;
                FrameLayout elementPlayer = (FrameLayout) payload;

                final View previewView = overlay.background;
                final View containerView = overlay.container;
                final View playerSurface = overlay.focusView;
                /**
                 * Steps that may fail are wrapped one by one with their exceptions ignored, so the
                 * rest of the teardown still runs.
                 */
                try {
                    containerView.removeCallbacks(overlay.hideTask);
                } catch (Exception ignored) {
                }
                overlay.posterView.animate().cancel();
                containerView.animate().cancel();
                playerSurface.animate().cancel();
                try {
                    overlay.owner.activeOverlays.remove(overlay);
                } catch (Exception ignored) {
                }
                try {
                    if (previewView instanceof BlurView) {
                        ((BlurView) previewView).l.VSD(false);
                        ((BlurView) previewView).l.l();
                    }
                } catch (Throwable ignored) {
                }
                overlay.playerView.setPlayer(null);
                playerSurface.setOnKeyListener(null);
                playerSurface.setOnClickListener(null);
                /**
                 * A null FrameLayout skips this step; otherwise its children are removed and it is
                 * detached from its parent when that parent is a ViewGroup.
                 */
                if (elementPlayer != null) {
                    elementPlayer.removeAllViews();
                    View parentView = elementPlayer.getParent() instanceof ViewGroup
                            ? (View) elementPlayer.getParent()
                            : null;
                    if (parentView != null) {
                        ((ViewGroup) parentView).removeView(elementPlayer);
                    }
                }
                break;
            case 28:

                ListenerBridge surfaceHolder = (ListenerBridge) target;
                VideoDimensions videoSize = (VideoDimensions) payload;

                /**
                 * The bridged callbacks' player records the new video size, then queues event 25
                 * carrying that size on its listeners.
                 */
                PlayerCallbacks bridgedCallbacks = (PlayerCallbacks) surfaceHolder.callbacks;
                int sdkLevel = MediaUtil.SDK_INT;

                PlayerImpl views = bridgedCallbacks.player;
                views.videoSize = videoSize;
                views.listeners.queueEvent(25, new VideoSizeEvent(videoSize));
                break;
            default:
                /**
                 * The default branch requires a ListenerBridge target and a CounterSet payload;
                 * any other pairing fails at these casts.
                 */
                ListenerBridge paymentWrapper = (ListenerBridge) target;
                Object counterPayload = payload;
                CounterSet icmpErr;
                CounterSet icmpOver = icmpErr = (CounterSet) counterPayload;
                synchronized (icmpOver) {
                }
                PlayerCallbacks bridgeCallbacks = (PlayerCallbacks) paymentWrapper.callbacks;
                int sdkVersion = MediaUtil.SDK_INT;
                AnalyticsCollector audio = bridgeCallbacks.player.analytics;
                /**
                 * The event time is taken for the period currently being read, and event 1020 is
                 * sent with an AnalyticsTask of kind 3 carrying the counters.
                 */
                PeriodId readingPeriod = (PeriodId) audio.periodQueue.readingPeriod;
                EventStamp clearState = audio.eventTimeFor(readingPeriod);
                audio.sendEvent(clearState, 1020, new AnalyticsTask(clearState, icmpErr, 3));
                break;
