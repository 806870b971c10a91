package app.core;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Activityse.SRccc;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.R;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.firebase.messaging.FirebaseMessaging;

import eightbitlab.com.blurview.BlurView;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

/**
 * One Runnable whose action is picked by type. Target and payload are cast per case, so a wrong
 * pairing fails with ClassCastException when run, not when built. Negative types and types above
 * 28 fall into the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always type 18. The list argument is not stored.
     */
    public DispatchRunnable(RtspSender endpoint, byte[] bytes, List connectionErrorListener) {
        this.type = 18;
        this.target = endpoint;
        this.payload = bytes;
    }

    /**
     * Target must be a CallbackHolder whose second is the RtspSession. Payload is the message as
     * lines: a start line, header lines, one empty line, then body lines. A status line is handled
     * as a reply to a pending request. A request line from the server is answered with 405.
     */
    private final void handleResponse() {
        CallbackHolder connection = (CallbackHolder) target;
        FrozenList data = (FrozenList) payload;
        RtspSession session = (RtspSession) connection.second;
        // getClass() is called only for its null check: it throws NullPointerException when the
        // value is null. The same applies to the other bare getClass() calls in this file.
        session.getClass();
        ValueHolder listener = session.requestSender;
        SparseArray pendingCallbacks = session.pendingRequests;
        Matcher responseCodeMatcher = RtspMessages.STATUS_LINE_PATTERN.matcher((CharSequence) data.get(0));
        if (!responseCodeMatcher.matches()) {
            // A request sent by the server: it is answered with 405 Method Not Allowed.
            Matcher rangeMatcher = RtspMessages.REQUEST_LINE_PATTERN.matcher((CharSequence) data.get(0));
            // A first line matching neither the status pattern nor the request pattern fails here.
            // This is outside the try below, so the IllegalArgumentException reaches the caller
            // instead of dispatchError.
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
            // A non-numeric CSeq throws NumberFormatException here, outside the try block.
            int requestCSeq = Integer.parseInt(cSeqHeader);

            RtspSession owner = (RtspSession) listener.first;
            HeaderBuilder builder = new HeaderBuilder(owner.sessionId, requestCSeq);
            ValueHolder rtspRequest = new ValueHolder(405, new RtspHeaderSet(builder), "", 15);
            RtspHeaderSet requestHeaders = (RtspHeaderSet) rtspRequest.second;
            int statusCode = rtspRequest.number;
            Checks.checkArgument(requestHeaders.get("CSeq") != null);
            FrozenListBuilder lines = new FrozenListBuilder();

            String statusText;
            // Any code not listed calls Failures.unexpected() and leaves statusText null, so no
            // lines are built and response stays null. Code 405 is listed, so this path always
            // builds a reply.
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
                // The reply is the status line, one "Name: value" line per header value in key
                // order, a blank line, then the body. For this reply that is "RTSP/1.0 405 Method
                // Not Allowed", "CSeq: 3", "", "".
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
            // Keeps the client's CSeq counter ahead of the CSeq the server used, and never lowers
            // it. With number 5 and a server CSeq of 7, it becomes 8. With number 9, it stays 9.
            int lastSequence = listener.number;
            requestCSeq++;
            listener.number = Math.max(lastSequence, requestCSeq);
            return;
        }

        String statusCode = responseCodeMatcher.group(1);
        statusCode.getClass();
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
        int sequenceNumber = Integer.parseInt(sequenceHeader);
        SessionListener sessionListener = session.sessionListener;

        // A response whose CSeq matches no pending request is dropped without any callback. The
        // entry is removed before it is handled, so a second response with the same CSeq is
        // ignored.
        PendingRequest pendingRequest = (PendingRequest) pendingCallbacks.get(sequenceNumber);
        if (pendingRequest == null) return;

        pendingCallbacks.remove(sequenceNumber);

        int requestType = pendingRequest.method;
        FrozenMap noExtraHeaders = FrozenMap.EMPTY;

        // Only ParseFailure and IllegalArgumentException (which includes NumberFormatException
        // from parseInt) raised inside this block are turned into dispatchError. The
        // IllegalStateException from checkState or from an unknown method code passes through to
        // the caller, as do failures in the parsing above this block.
        try {
            // Status 200: handle the response according to the request method
            if (statusValue == 200) {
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
                        connection.onDescribeResponse(new DescribeResult(headers, 12, SdpParser.parse(bodyText)));
                        break;
                    case 4: // OPTIONS
                        FrozenList response_types = FrozenList.copyOf(RtspMessages.parsePublicHeader(headers.get("Public")));
                        // Once keepAlive is set, an OPTIONS reply triggers nothing more. Before
                        // that, it leads to a DESCRIBE request.
                        if (session.keepAlive != null) break;
                        // An empty or missing Public list counts as allowing DESCRIBE. Only a
                        // non-empty list without method 2 is reported.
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
                        RangeHeader rangeParams = rangeHeader == null ? RangeHeader.DEFAULT : RangeHeader.parse(rangeHeader);
                        FrozenArrayList rtpHeader;
                        // A malformed RTP-Info header is not an error. It is treated as if absent
                        // and gives an empty list.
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
                        int connectionState = session.state;
                        boolean validSetupState = true;
                        // A PLAY reply is accepted only in state 1 or 2, and it leaves the session
                        // in state 2. Any other state throws IllegalStateException, which the
                        // catch below does not handle.
                        if (connectionState != 1) {
                            validSetupState = connectionState == 2;
                        }
                        Checks.checkState(validSetupState);
                        session.state = 2;
                        // Only one keep-alive task is created per session. Its first run is 30 s
                        // later, and the scheduled flag stops it from being posted twice.
                        if (session.keepAlive == null) {
                            KeepAliveTask retryClientTimeout = new KeepAliveTask(session);
                            session.keepAlive = retryClientTimeout;
                            if (!retryClientTimeout.scheduled) {
                                retryClientTimeout.scheduled = true;
                                retryClientTimeout.handler.postDelayed(retryClientTimeout, 30_000L);
                            }
                        }
                        // Resets pendingSeekUs to Long.MIN_VALUE + 1, the same sentinel that case
                        // 14 compares durations against.
                        session.pendingSeekUs = -9223372036854775807L;
                        session.playbackListener.onPlaybackStarted(MediaUtil.msToUs(rangeParams.startMs), rtpRange);
                        break;
                    case 10: // SETUP
                        String setupSessionResponse = headers.get("Session");
                        String setupTransportResponse = headers.get("Transport");
                        // Both headers must be present. Transport is only checked for presence
                        // here.
                        if (setupSessionResponse == null || setupTransportResponse == null)
                            throw ParseFailure.create("Missing mandatory session or transport header", null);

                        SessionHeader sessionInfo = RtspMessages.parseSessionHeader(setupSessionResponse);
                        // State -1 is rejected. SETUP moves the session to state 1 and stores the
                        // server's session id before continueSetup runs.
                        Checks.checkState(session.state != -1);
                        session.state = 1;
                        session.sessionId = sessionInfo.id;
                        session.continueSetup();
                        break;
                    default:
                        // A 200 for a method code not listed throws, and the exception is not
                        // routed to dispatchError.
                        throw new IllegalStateException();
                }
            } else switch (statusValue) {
                case 461: // Unsupported transport
                    String unsupportedTransportNotice = RtspMessages.methodName(requestType) + " " + statusValue;
                    String failedTransport = pendingRequest.headers.get("Transport");
                    failedTransport.getClass();
                    // Every 461 reply requires the original request to carry a Transport header,
                    // whatever its method. Only a SETUP whose Transport lacks "TCP" gets
                    // UnsupportedTransportException.
                    session.dispatchError(requestType == 10 && !failedTransport.contains("TCP")
                            ? new UnsupportedTransportException(unsupportedTransportNotice)
                            : new RtspRequestException(unsupportedTransportNotice));
                    break;

                case 301:
                case 302: // Redirect (move temporarily/permanently)
                    // A redirect resets the state to 0 unless it is -1, which is kept.
                    if (session.state != -1) {
                        session.state = 0;
                    }
                    String redirectLocation = headers.get("Location");
                    if (redirectLocation == null) {
                        sessionListener.onSessionError("Redirection without new location.", null);
                        break;
                    }

                    // User info is stripped from the new URI and kept separately in userInfo.
                    // DESCRIBE is then resent to the new URI with the current session id.
                    Uri redirectedUri = Uri.parse(redirectLocation);
                    session.uri = RtspMessages.stripUserInfo(redirectedUri);
                    session.userInfo = RtspMessages.parseUserInfo(redirectedUri);
                    Uri redirectUriForSetup = session.uri;
                    listener.sendRequest(listener.buildRequest(2, session.sessionId, noExtraHeaders, redirectUriForSetup));
                    break;

                case 401: // Unauthorized: retry once with credentials
                    // Credentials are retried once: a second 401, or a 401 without userInfo,
                    // becomes an error.
                    if (session.userInfo != null && !session.authRetried) {
                        FrozenList authChallenges = headers.values.get(RtspHeaderSet.normalizeName("WWW-Authenticate"));
                        if (authChallenges.isEmpty()) {
                            throw ParseFailure.create("Missing WWW-Authenticate header in a 401 response.", null);
                        }

                        // Stops at the first challenge with mechanism 2. Otherwise the last one
                        // parsed stays. For challenges of mechanisms [1, 2, 1], the second is
                        // kept.
                        for (int i = 0; i < authChallenges.size(); i++) {
                            session.authInfo = RtspMessages.parseAuthHeader((String) authChallenges.get(i));
                            if (session.authInfo.mechanism == 2) break;
                        }

                        listener.retryLastRequest();
                        session.authRetried = true;
                    } else {
                        session.dispatchError(new RtspRequestException(RtspMessages.methodName(requestType) + " " + statusValue));
                    }
                    break;

                default:
                    session.dispatchError(new RtspRequestException(RtspMessages.methodName(requestType) + " " + statusValue));
                    break;
            }
        } catch (ParseFailure | IllegalArgumentException error) {
            session.dispatchError(new RtspRequestException(error));
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                TaskResultSource taskCompletionSource = (TaskResultSource) payload;
                try {
                    taskCompletionSource.setResult(firebaseMessaging.VSD());
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }
                break;
            case 1:

                HeaderBuilder searchBarController = (HeaderBuilder) target;
                String string = (String) payload;
                SearchController controllerRef = (SearchController) searchBarController.owner;
                String liveQueryText = SearchController.normalize(string);
                // A query is searched when its normalized form has at least 3 characters or
                // matches QUERY_PATTERN. The raw string, not the normalized one, is passed on.
                if (liveQueryText.length() >= 3 || SearchController.QUERY_PATTERN.matcher(liveQueryText).matches()) {
                    controllerRef.search(string);
                    break;
                }
                break;
            case 2:
                DelayedValueSetter durationCallback = (DelayedValueSetter) target;
                Long l = (Long) payload;
                durationCallback.updateValue(l);
                break;
            case 3:
            // Every failure path, including any exception, calls markFailed. On success the
            // duration is stored and the waiters are notified.
            GmSizeCache track1 = (GmSizeCache) target;
            String track_id_2 = (String) payload;
            try {
                String track1Id = track_id_2;
                if (track1Id == null) {

                    track1.markFailed(track_id_2);
                    break;
                }

                String cleanId = track1Id.trim();
                // Plain http sources are refused.
                if (cleanId.regionMatches(true, 0, "http://", 0, 7)) {

                    track1.markFailed(track_id_2);
                    break;
                }

                // Anything other than an https address is resolved first
                String downloadUrl = cleanId;
                // Sources that are not https are server keys, resolved to a temporary URL first.
                // A null or empty result counts as failure.
                if (!cleanId.regionMatches(true, 0, "https://", 0, 8)) {
                    downloadUrl = track1.resolver.fetchTempUrl(cleanId);
                }
                if (downloadUrl == null || downloadUrl.isEmpty()) {

                    track1.markFailed(track_id_2);
                    break;
                }

                long downloadedDuration = GmSizeCache.probeSize(downloadUrl);
                // A size of zero or less is treated as failure.
                if (downloadedDuration <= 0) {

                    track1.markFailed(track_id_2);
                    break;
                }

                track1.memoryCache.put(track_id_2, downloadedDuration);
                track1.prefs.edit().putString(track_id_2, downloadedDuration + "|" + System.currentTimeMillis()).apply();
                List callbacks;
                synchronized (track1) {
                    // Waiters are removed under the lock, so each callback list is taken once. The
                    // notification runs on mainHandler's thread.
                    callbacks = (List) track1.waitingCallbacks.remove(track_id_2);
                }
                if (callbacks != null) {
                    for (Object callback : callbacks) {
                        track1.mainHandler.post(new DispatchRunnable(callback, 2, downloadedDuration));
                    }
                }
            } catch (Exception e) {

                track1.markFailed(track_id_2);
            }
            break;

                case 4:
                SecureCoinStore purchaseManager = (SecureCoinStore) target;
                ArrayList productIdLists = (ArrayList) payload;
                DialogUtils networkClient = GMddd.coinDialogs;
                try {
                    purchaseManager.getClass();
                    int totalProducts = productIdLists.size();
                    int index = 0;
                    boolean productAdded = false;
                    // Only names not already registered are added. The list is persisted only when
                    // at least one was added. Any exception ends the task silently.
                    while (index < totalProducts) {
                        Object productId = productIdLists.get(index++);
                        String asString = (String) productId;
                        if (purchaseManager.isTrackedKey(asString)) {
                            continue;
                        }
                        purchaseManager.trackKey(asString);
                        productAdded = true;
                    }
                    if (productAdded) {
                        BackupManager.markDirty(purchaseManager.appContext);
                        break;
                    }
                    break;
                } catch (Exception ignored) {
                    break;
                }
            case 5:
                StartAction navFragment = (StartAction) target;
                JsonObject gameLayoutData = (JsonObject) payload;
                GMddd.coinDialogs.dismissAll();
                GMddd gameMenuActivity = (GMddd) navFragment.activity;
                // All menu collections are cleared before the build, so a failed build leaves them
                // empty.
                gameMenuActivity.displayItems.clear();
                ArrayList<GameItem> flatItems = gameMenuActivity.allItems;
                flatItems.clear();
                gameMenuActivity.itemMap.clear();
                gameMenuActivity.orderedKeys.clear();
                HashMap<Integer, List<CardData>> sectionMap = gameMenuActivity.sectionItems;
                sectionMap.clear();
                gameMenuActivity.scheduleScrollSync(-1);

                MenuHeader finalizedLayout;
                try {
                    finalizedLayout = gameMenuActivity.buildLayout(gameLayoutData);
                } catch (Exception e) {
                    // The cached layout could not be used: drop it and show the error screen
                    RequestSender handler = gameMenuActivity.networkClient.cache.sender;
                    handler.evictCache("ps2/ps2gamesv100022/ItemAdapter.json");
                    RequestSender.memoryCache.remove("ps2/ps2gamesv100022/ItemAdapter.json");
                    handler.prefs.storeSecure("has_error_ps2/ps2gamesv100022/ItemAdapter.json", "false");
                    GMddd.coinDialogs.dismissAll();
                    GMddd.coinDialogs.showServerError();
                    return;
                }

                gameMenuActivity.refreshBilling();

                ArrayList<String> allFlatNames = new ArrayList<>();

                // Collects the names of items and of entries in enabled sections. An exception
                // midway leaves a partial list, which is still registered.
                try {
                    int count = flatItems.size();
                    for (int i = 0; i < count; i++) {
                        GameItem item = flatItems.get(i);
                        if (item != null && item.key != null) {
                            allFlatNames.add(item.key);
                        }
                    }

                    for (List<CardData> sectionList : sectionMap.values()) {
                        for (CardData section : sectionList) {
                            if (section != null && section.hasExtras()) {
                                ArrayList<PurchaseRecord> subItems = section.extras;
                                int subCount = subItems.size();
                                for (int j = 0; j < subCount; j++) {
                                    PurchaseRecord sub = subItems.get(j);
                                    if (sub != null && sub.title != null) {
                                        allFlatNames.add(sub.title);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                if (!allFlatNames.isEmpty()) {
                    SecureCoinStore billing = gameMenuActivity.coinStore;
                    if (billing != null) {
                        // Registration runs on its own thread (case 4), not on the thread running
                        // this case.
                        new Thread(new DispatchRunnable(billing, 4, allFlatNames), "ps2-bk-reg").start();
                    }
                }
                TextView gmTitleTv = (TextView) gameMenuActivity.findViewById(R.id.gmTitle);
                TextView gmSubtitleTv = (TextView) gameMenuActivity.findViewById(R.id.gmSubtitle);
                if (gmTitleTv != null && finalizedLayout.title != null) {
                    gmTitleTv.setText(finalizedLayout.title);
                }
                View gmDotView = gameMenuActivity.findViewById(R.id.gmTitleDot);
                if (gmDotView != null) {
                    gmDotView.setVisibility(
                            finalizedLayout.title != null ? View.VISIBLE : View.GONE
                    );
                }

                if (gmSubtitleTv != null && finalizedLayout.subtitle != null) {
                    gmSubtitleTv.setText(finalizedLayout.subtitle);
                }
                // Both lists are hidden here and faded in over 400 ms further down.
                gameMenuActivity.horizontalList.setAlpha(0f);
                gameMenuActivity.verticalList.setAlpha(0f);
                gameMenuActivity.horizontalAdapter.notifyDataSetChanged();
                if (gameMenuActivity.displayItems.isEmpty()) {
                    GMddd.coinDialogs.showServerError();
                } else {
                    NetworkHelper retryInfo = gameMenuActivity.retryState;
                    if (retryInfo != null) {
                        ((View) retryInfo.stateView).setVisibility(View.GONE);
                    }
                }

                // Focus the item of the running download, if it is still listed
                int focusIndex = -1;

                DownloadController state = (DownloadController) AdManager.getInstance().value;
                String lastItemId;

                // Focus is restored only if the download is running or its archive is being
                // extracted, and its item is still listed.
                if (state != null &&
                        (state.isDownloading || state.isExtractPending) &&
                        (lastItemId = state.destinationDir) != null &&
                        !gameMenuActivity.orderedKeys.isEmpty()) {

                    GameItem matchedItem = gameMenuActivity.findItem(lastItemId);
                    if (matchedItem != null && matchedItem.section != null) {
                        focusIndex = gameMenuActivity.orderedKeys.indexOf(matchedItem.section);
                    }
                }

                SectionPager pager = gameMenuActivity.listPager;
                GameCardAdapter adapter = gameMenuActivity.horizontalAdapter;
                // Only an index above 0 moves the pager. Index 0 and no match both post
                // DeferredTask 10 when the adapter has items.
                if (focusIndex > 0) {
                    if (pager.isSelected(focusIndex)) {
                        pager.selectedIndex = focusIndex;
                        pager.targetIndex = focusIndex;
                    } else {
                        pager.targetIndex = focusIndex;
                        pager.scrollToSection(focusIndex, adapter);
                    }
                } else {
                    pager.getClass();
                    if (adapter != null && adapter.getItemCount() != 0) {
                        pager.tabList.post(() -> pager.tabList.scrollToPosition(pager.selectedIndex));
                    }
                }

                // Focus index 0 takes the default path above, yet still schedules MenuTask 1 here
                // after 300 ms.
                if (focusIndex >= 0 && gameMenuActivity.downloadController != null) {
                    gameMenuActivity.horizontalList.postDelayed(new MenuTask(gameMenuActivity, 7), 300L);
                }

                gameMenuActivity.horizontalList.post(new MenuTask(gameMenuActivity, 2));
                gameMenuActivity.horizontalList.animate().alpha(1f).setDuration(400).start();
                gameMenuActivity.verticalList.animate().alpha(1f).setDuration(400).start();
                gameMenuActivity.verticalList.post(new MenuTask(gameMenuActivity, 6));

                String pending = gameMenuActivity.pendingKey;
                if (pending != null) {
                    gameMenuActivity.focusItem(pending);
                }
                break;

            case 6:
                BackgroundCall backgroundCall = (BackgroundCall) target;
                TaskResultSource resultSource = (TaskResultSource) payload;
                try {
                    resultSource.setResult(backgroundCall.call());
                } catch (Exception e) {
                    resultSource.setException(e);
                }
                break;
            case 7:
                PlayerOverlay2 fxHandler = (PlayerOverlay2) target;
                FrameLayout playerRoot = (FrameLayout) payload;
                // The player is released before its root view is detached from its parent.
                fxHandler.release();

                if (playerRoot != null) {
                    playerRoot.removeAllViews();

                    ViewGroup rootParentView = playerRoot.getParent() instanceof ViewGroup
                            ? ((ViewGroup) playerRoot.getParent())
                            : null;

                    if (rootParentView != null) {
                        rootParentView.removeView(playerRoot);
                    }
                }
                break;
            case 8:

                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParams = (JobParameters) payload;
                int serviceConstant = JobInfoSchedulerService.l;
                // false tells JobScheduler not to reschedule this job.
                jobService.jobFinished(jobParams, false);
                break;
            case 9:
                RecyclerView recycler = (RecyclerView) target;
                View tabsView = (View) payload;
                // Nothing is done until both views have been laid out with a non-zero size.
                if (recycler.getWidth() == 0 || tabsView.getHeight() == 0) {
                    break;
                }

                int[] tabsLocation = new int[2];
                int[] recyclerLocation = new int[2];

                tabsView.getLocationInWindow(tabsLocation);
                recycler.getLocationInWindow(recyclerLocation);

                int tabsBottom = tabsLocation[1] + tabsView.getHeight();
                int recyclerTop = recyclerLocation[1];


                // Padding is how far the tabs' bottom reaches below the list's top, plus 5 dp.
                // With tabs bottom 300, list top 200 and density 2, that is 100 + 10 = 110 px.
                int heightDiff = tabsBottom - recyclerTop;

                int extraPaddingPx = Math.round(5.0F * recycler.getResources().getDisplayMetrics().density);

                int desiredPadding = Math.max(0, heightDiff + extraPaddingPx);

                // Padding only grows, with a 1 px tolerance. It is never reduced.
                if (recycler.getPaddingTop() < desiredPadding - 1) {
                    recycler.setPadding(
                            recycler.getPaddingLeft(),
                            desiredPadding,
                            recycler.getPaddingRight(),
                            recycler.getPaddingBottom()
                    );
                    if (!recycler.canScrollVertically(-1)) {
                        recycler.iGL(0);
                    }
                }
                break;


            case 10:

                ResultProvider adsManager = (ResultProvider) target;
                ResultCallback adLoader = (ResultCallback) payload;
                adLoader.deliver(adsManager.fetch());
                break;

            case 11:
                TaskWatcher innerNetworkManager = (TaskWatcher) target;
                Runnable callback = (Runnable) payload;
                // The callback is skipped once the watcher is stopped or its context is suspended.
                if (!innerNetworkManager.stopped && !Helpers.isSuspended(innerNetworkManager.context)) {
                    callback.run();
                }
                break;

            case 12:
                TaskWatcher nm = (TaskWatcher) target;
                Activity currentActivity = (Activity) payload;
                if (nm.stopped) break;

                // The two attempts are independent. Each one's failure is ignored, and the second
                // still runs.
                try {
                    Intent intent = new Intent(currentActivity, currentActivity.getClass());
                    // REORDER_TO_FRONT brings an existing instance of this activity forward
                    // instead of starting a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    currentActivity.startActivity(intent);
                } catch (Throwable ignored) {

                }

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
                // When streamMetadata is present the index is replaced by an unseekable one.
                // durationUs is still taken from the original index.
                period.seekMap = (period.streamMetadata == null)
                        ? seekIndex
                        : new UnseekableIndex(-9223372036854775807L);

                period.durationUs = seekIndex.durationUs();
                // Live means the length is unknown and the duration is the Long.MIN_VALUE + 1
                // sentinel.
                period.live = (!period.lengthKnown && seekIndex.durationUs() == -9223372036854775807L) ;

                period.dataType = period.live ? 7 : 1;
                period.listener.onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.live);
                // maybeFinishPrepare is called only while not yet prepared.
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
                // A failed write is ignored, so the message is dropped without notice.
                try {
                    ((OutputStream) endpoint.stream).write(outgoingMessage);
                } catch (Exception e) {
                }
                break;

            case 19:
                StoreLoader container = (StoreLoader) target;
                RemoteConfig remoteConfig = (RemoteConfig) payload;
                SRccc coinStoreActivity = (SRccc) container.activity;
                try {
                    String[] scrips = SRccc.ITEM_IDS;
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
                // The new surface is handed to every player before the old texture and surface are
                // released.
                final Surface surface = new Surface(incomingTexture);
                surfaceView.kL = incomingTexture;
                surfaceView.qOY = surface;
                // The loop reads a snapshot of the list, so listeners added or removed meanwhile
                // do not cause ConcurrentModificationException.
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
            case 21:
             Splashactivity activity = (Splashactivity) target;
            View btn = (TextView) payload;
                int stage = Splashactivity.stage;
                // Shows the button over 550 ms, then runs SplashTask 3.
                btn.animate()
                    .alpha(1f)
                    .translationY((float) 0.0f)
                    .setDuration(550)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new SplashTask(activity, 3))
                    .start();
                break;

            case 22:
            AnimationHost host = (AnimationHost) target;
            View targetView = (View) payload;
            targetView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .withEndAction(new ChainedTask(host, 15))
                    .start();
            break;
            case 23:
                StartAction failedLoader = (StartAction) target;
                Throwable throwa = (Throwable) payload;
                // getMessage() may be null and is passed on as is.
                failedLoader.showError(throwa.getMessage());
                break;
            case 24:
                StartAction messageLoader = (StartAction) target;
                String message = (String) payload;
                messageLoader.showError(message);
                break;
            case 25:

                TimeSync timeSync = (TimeSync) target;
                Exception error = (Exception) payload;
                Exception failure = new Exception("Time request failed after 3 tries", error);
                timeSync.onRequestFailed();
                break;
            case 26:
                TimeSync timeSync2 = (TimeSync) target;
                String string2 = (String) payload;
                timeSync2.onTimeReceived(string2);
                break;
            case 27:
                PreviewOverlay overlay = (PreviewOverlay) target;
                FrameLayout elementPlayer = (FrameLayout) payload;

                final View previewView = overlay.background;
                final View containerView = overlay.container;
                final View playerSurface = overlay.focusView;
                try {
                    // The pending hide task is removed first so it cannot run after this teardown.
                    containerView.removeCallbacks(overlay.hideTask);
                } catch (Exception ignored) {
                }
                overlay.posterView.animate().cancel();
                containerView.animate().cancel();
                playerSurface.animate().cancel();
                try {
                    // Failures in removing the overlay or in the blur calls are ignored, so the
                    // player and views are still detached.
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

                PlayerCallbacks bridgedCallbacks = (PlayerCallbacks) surfaceHolder.callbacks;
                int sdkLevel = MediaUtil.SDK_INT;

                PlayerImpl views = bridgedCallbacks.player;
                views.videoSize = videoSize;
                views.listeners.queueEvent(25, new VideoSizeEvent(videoSize));
                break;
            default:
                ListenerBridge paymentWrapper = (ListenerBridge) target;
                Object counterPayload = payload;
                CounterSet icmpErr;
                CounterSet icmpOver = icmpErr = (CounterSet) counterPayload;
                // The empty block acquires and releases the counter set's monitor, so this waits
                // for any thread holding it at that moment.
                synchronized (icmpOver) {
                }
                PlayerCallbacks bridgeCallbacks = (PlayerCallbacks) paymentWrapper.callbacks;
                int sdkVersion = MediaUtil.SDK_INT;
                AnalyticsCollector audio = bridgeCallbacks.player.analytics;
                PeriodId readingPeriod = (PeriodId) audio.periodQueue.readingPeriod;
                EventStamp clearState = audio.eventTimeFor(readingPeriod);
                audio.sendEvent(clearState, 1020, new AnalyticsTask(clearState, icmpErr, 3));
                break;
        }
    }
}
