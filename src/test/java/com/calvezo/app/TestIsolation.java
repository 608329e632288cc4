package com.calvezo.app;

import com.calvezo.app.activity.helper.ChannelHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;
import com.calvezo.player.PlayerPluginManager;
import com.calvezo.player.ads.AdsManager;
import com.calvezo.player.output.OutputDeviceManager;

import de.greenrobot.event.EventBus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Before each test, before its Application starts (registered in META-INF/services), the app's
 * statics are put back as a new process has them, since Robolectric keeps a sandbox's statics from
 * test to test: nobody logged in and no session (a new API), no ad, player or output plugins, no
 * channel list, the default channel to play on load, high quality.
 * The default EventBus keeps its singletons' subscriptions, but Robolectric drops the main looper's
 * messages between tests: a main-thread event posted as a test ended would leave the bus's
 * main-thread poster waiting for a dropped message, and no main-thread event would arrive in any
 * later test. The poster forgets it and the events it held.
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            field(API.class, "sInstance").set(null, null);
            PlayerPluginManager plugins = PlayerPluginManager.getInstance();
            synchronized (plugins) {
                ((Map<?, ?>) field(PlayerPluginManager.class, "mFactories").get(plugins)).clear();
            }
            Object bus = field(EventBus.class, "defaultInstance").get(null);
            if (bus != null) {
                Object poster = field(EventBus.class, "mainThreadPoster").get(bus);
                synchronized (poster) {
                    Object queue = field(poster.getClass(), "queue").get(poster);
                    Method poll = queue.getClass().getDeclaredMethod("poll");
                    poll.setAccessible(true);
                    while (poll.invoke(queue) != null) {
                        // dropped with the test that posted it
                    }
                    field(poster.getClass(), "handlerActive").set(poster, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AdsManager.getInstance().destroy();
        while (OutputDeviceManager.getInstance().isConnected()) {
            OutputDeviceManager.getInstance().disconnect();
        }
        ChannelHelper.resetAdapter();
        Session.playDefaultChannelOnLoad(true);
        Stream.setCurrentStreamQuality(Stream.StreamQuality.HIGH);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
