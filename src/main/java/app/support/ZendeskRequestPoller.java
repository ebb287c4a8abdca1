package app.support;

public final class ZendeskRequestPoller {
    /**
     * One shared task; TortaFen.init removes a pending post before it posts it, so one loop runs.
     */
    public static final RequestPollTask pollTask = new RequestPollTask();
}
