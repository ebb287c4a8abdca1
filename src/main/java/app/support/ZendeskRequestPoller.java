package app.support;

public final class ZendeskRequestPoller {
    /**
     * One shared task; every post of it starts another self-repeating minute loop.
     */
    public static final RequestPollTask pollTask = new RequestPollTask();
}
