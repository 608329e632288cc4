/*
 * Holds one shared RequestInterceptor instance, handed out by lambdaFactory$, whose intercept
 * passes each request facade straight to EventLogService._lambda$onCreate$0.
 */
package com.calvezo.app.eventlog;

import retrofit.RequestInterceptor;

final class EventLogService$$Lambda$1 implements RequestInterceptor {
    private static final EventLogService$$Lambda$1 instance = new EventLogService$$Lambda$1();

    private EventLogService$$Lambda$1() {
    }

    public static RequestInterceptor lambdaFactory$() {
        return instance;
    }

    public void intercept(RequestFacade facade) {
        EventLogService._lambda$onCreate$0(facade);
    }
}
