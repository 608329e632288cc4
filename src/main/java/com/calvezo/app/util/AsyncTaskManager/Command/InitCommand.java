package com.calvezo.app.util.AsyncTaskManager.Command;

import android.content.Context;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.channel.ChannelGroup;
import com.calvezo.app.api.model.channel.ChannelList;
import com.calvezo.app.util.PrefUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Opens a session, logs in with the saved credentials when made with a context, and loads the
 * channel list. Result: "groups" (Vector of ChannelGroup) and "channels" (Hashtable of Channel by id).
 */
public class InitCommand extends Command {

    private final Context mContext;

    /**
     * Init with login.
     */
    public InitCommand(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Init without login.
     */
    public InitCommand() {
        mContext = null;
    }

    @Override
    public Object execute() {
        API api = API.getInstance();
        api.initSession();
        String login = mContext == null ? null : PrefUtils.getLogin(mContext);
        if (login != null) {
            api.login(login, PrefUtils.getPassword(mContext));
        } else {
            api.setUser(null, true);
        }
        ChannelList list = api.getChannels();
        Hashtable<Integer, Channel> channels = new Hashtable<>();
        for (Channel channel : list.getChannels()) {
            channels.put(channel.getId(), channel);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("groups", new Vector<ChannelGroup>(list.getGroups()));
        result.put("channels", channels);
        return result;
    }
}
