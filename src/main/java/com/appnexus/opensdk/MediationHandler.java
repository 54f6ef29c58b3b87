/*
 * Runs a mediation pass over a queue of ads. start() launches a RequestTask that reports back to
 * onResult, which keeps the response text. Callers install the ad list with setQueue and then take
 * ads in order with pollNext. pollNext records the class name of each ad whose content source is
 * "csm", and logMediatedClasses prints and clears those names. Video ads fire their notify URL
 * through sendRequest.
 */
package com.appnexus.opensdk;

import ads.AdItem;
import ads.BaseAd;
import ads.CsmAd;
import request.RequestListener;
import request.RequestResult;
import request.RequestTask;
import utils.HttpResponse;
import utils.HttpTask;
import utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class MediationHandler implements RequestListener {
    String responseContent;
    RequestTask mediationTask;
    private LinkedList mediationQueue;
    private ArrayList mediatedClassNames = new ArrayList();

    @Override
    public void onResult(RequestResult result) {
        // A null result leaves any earlier responseContent unchanged.
        if (result != null) {
            responseContent = result.getContent();
        }
    }

    @Override
    public void start() {
        // Each call builds a new task, and this handler is its listener, so the result arrives in
        // onResult.
        mediationTask = new RequestTask(this);
        mediationTask.execute();
    }

    protected void handleVideo(final AdItem videoAd) {
        // The type check ignores case, and ads of any other type send nothing.
        if ("video".equalsIgnoreCase(videoAd.getAdType())) {
            final String url = videoAd.getNotifyUrl();
            final String prefix = Logger.getString(ResourceIds.resIdLowerP0);
            sendRequest(url, prefix);
        }
    }

    protected void sendRequest(final String url, final String prefix) {
        // A null or empty URL sends no request.
        if (url != null && !url.isEmpty()) {
            new HttpTask() {
                @Override
                protected void onResponse(HttpResponse response) {
                    // Logs only on a successful response, and failures pass silently.
                    if (response != null && response.isSucceeded()) {
                        // Any exception from building or writing the log line is swallowed so the
                        // callback never throws.
                        try {
                            Logger.log(Logger.baseLogTag, prefix.concat(Logger.getString(ResourceIds.resIdLowerS)));
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                protected String getUrl() {
                    return url;
                }
            }.execute();
        }
    }

    public LinkedList getQueue() {
        // Returns the same list that pollNext removes from, so callers see each removal.
        return mediationQueue;
    }

    protected BaseAd pollNext() {
        BaseAd nextAd = null;
        // Returns null for a null or empty queue or a null head, and a null head is not removed.
        if (mediationQueue != null && !mediationQueue.isEmpty() && mediationQueue.getFirst() != null) {
            if (((BaseAd) mediationQueue.getFirst()).getContentSource() != null && ((BaseAd) mediationQueue.getFirst()).getContentSource().equalsIgnoreCase("csm")) {
                // Assumes any ad with a "csm" content source is a CsmAd, and records its name
                // before the ad is removed.
                CsmAd csmAd = (CsmAd) mediationQueue.getFirst();
                mediatedClassNames.add(csmAd.getClassName());
            }
            if (mediationQueue != null && !mediationQueue.isEmpty()) {
                nextAd = (BaseAd) mediationQueue.removeFirst();
            }
        }
        return nextAd;
    }

    protected void logMediatedClasses() {
        if (mediatedClassNames.isEmpty()) {
            return;
        }

        StringBuilder classNameBuilder = new StringBuilder("Mediated Classes: \n");
        // Counts down, so the latest name prints first: for names [A, B] the output is "2: B" then
        // "1: A".
        for (int i = mediatedClassNames.size(); i > 0; i--) {
            classNameBuilder.append(String.format("%d: %s\n", i, mediatedClassNames.get(i - 1)));
        }

        Logger.log(Logger.mediationLogTag, classNameBuilder.toString());
        // Clearing makes the next log show only classes polled after this one.
        mediatedClassNames.clear();
    }

    protected void setQueue(LinkedList mediationQueue) {
        // Stores the caller's list itself, not a copy.
        this.mediationQueue = mediationQueue;
    }


}
